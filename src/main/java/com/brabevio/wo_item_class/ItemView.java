/*
 * Each public init_item_* builder inflates one form row, binds it to the item JSONObject and
 * returns a WoItemClass view holder. The page keeps these holders in objectHolderList at the same
 * indexes as the items array. Pictures, videos, voices and signatures found in daoMyContents are
 * shown at once; the rest are requested from the page through a Handler message. Pickers run as
 * separate activities under request codes, and the page writes their answers back. The static
 * fields carry that pending state between launch and result. get_result_contents walks a copy of
 * every item, reshapes each answer by category and gathers the media from the holders.
 */
package com.brabevio.wo_item_class;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brabevio.MyApplication;
import com.brabevio.MyMediaPlayer;
import com.brabevio.R;
import com.brabevio.adapter.FormVideoAdapter;
import com.brabevio.adapter.FormVoiceAdapter;
import com.brabevio.adapter.WoFollowAdapter;
import com.brabevio.bean.FormResultBean;
import com.brabevio.bean.RadioMediaBean;
import com.brabevio.constant.Constant;
import com.brabevio.db.ormbean.ORMDepartment;
import com.brabevio.db.ormbean.ORMFormRecord;
import com.brabevio.db.ormbean.ORMMyContents;
import com.brabevio.db.ormbean.ORMWoCategory;
import com.brabevio.db.ormbean.ORMWorksheetRecord;
import com.brabevio.net.ServerReq;
import com.brabevio.net.bean.ApiResponseBean;
import com.brabevio.net.callback.NetworkCallback;
import com.brabevio.recorder.AudioRecorderButton;
import com.brabevio.siganture.DoodleViewActivity;
import com.brabevio.ui.activity.FillMultiLevelActivity;
import com.brabevio.ui.activity.HandleInputMediaActivity;
import com.brabevio.ui.activity.SelectDepartmentActivity;
import com.brabevio.ui.activity.SpinnerSearchActivity;
import com.brabevio.ui.activity.VideoPreviewActivity;
import com.brabevio.utils.AlertDoSomething;
import com.brabevio.utils.TimeUtil;
import com.brabevio.utils.UUIDUtil;
import com.brabevio.video.VideoActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builders of the form items that ItemViewII and ItemViewMultiRowCol do not build, and the reading
 * of a whole filled form (get_result_contents). Like their siblings, the builders keep the item's
 * answer in the item JSON itself ("value", "fault", the options' "checked").
 */
public class ItemView {

    //多行多列：当前操作的单元格（选图、扫码、备注的结果回来时读取）
    public static WoItemClass.MultiRowColIndex multiRowColIndex = new WoItemClass.MultiRowColIndex();
    //相册选图：发起选图的表单项位置
    public static int item_position;
    //当前表单所属节点表单
    public static int node_form_id;

    /**
     * These three forwarders let the builders here share one keyboard hide, one dp conversion and
     * one table-cell action with ItemViewII and ItemViewMultiRowCol.
     */
    public static void hideInput(Activity activity) {
        ItemViewII.hideInput(activity);
    }

    public static int dip2px(Activity activity, float dpValue) {
        return ItemViewMultiRowCol.dip2px(activity, dpValue);
    }

    public static void call_function(Activity activity, WoItemClass.MultiRowColIndex multiRowColIndex, String url, String wo_task_name,
                                     JSONArray jsonArray, List<Object> objectHolderList, Handler handlerFunction) {
        ItemViewMultiRowCol.call_function(activity, multiRowColIndex, url, wo_task_name, jsonArray, objectHolderList, handlerFunction);
    }

    /**
     * format gives the allowed decimals: "" any number, "0" integers only, "0.00" at most two
     * decimals. An empty or unreadable start or end leaves that side open.
     */
    public static WoItemClass.NumberFormat get_number_format(String start, String end, String format) {
        // Open bounds start at ±Double.MAX_VALUE, so a range check against them always passes.
        // -Double.MAX_VALUE is used because Double.MIN_VALUE is the smallest positive double, not
        // the most negative. A null start or end throws inside its try and is also treated as
        // open.
        double value_start = -Double.MAX_VALUE;
        double value_end = Double.MAX_VALUE;
        try {
            value_start = Double.parseDouble(start.trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            value_end = Double.parseDouble(end.trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // decimal_count is the number of characters after the first dot: "0.00" gives 4-1-1 = 2
        // and "0" gives 0. A null, blank or "null" format keeps -1, meaning no limit on decimals.
        int decimal_count = -1;
        if (format != null && !format.trim().equals("") && !format.equals("null")) {
            int dot = format.indexOf('.');
            decimal_count = dot < 0 ? 0 : format.length() - dot - 1;
        }
        return new WoItemClass.NumberFormat(value_start, value_end, decimal_count);
    }

    //只校验格式（数字、小数位数），不校验取值范围
    public static boolean check_number_value(WoItemClass.NumberFormat numberFormat, String value) {
        // An empty value is accepted, so required-ness is left to the form check rather than to
        // this format test.
        if (value == null || value.equals("")) {
            return true;
        }
        // The pattern allows an optional minus, digits, and one optional dot followed by digits,
        // so "12." and "-.5" pass. A lone "-" or "." is rejected explicitly, and forms such as
        // "1e3" or "1,5" never match.
        if (!value.matches("-?\\d*(\\.\\d*)?") || value.equals("-") || value.equals(".")) {
            return false;
        }
        int dot = value.indexOf('.');
        if (dot >= 0) {
            // A dot is refused outright when decimals are not allowed. Otherwise, with a limit of
            // 2, "3.14" has 4-1-1 = 2 digits after the dot and passes, while "3.141" fails; a
            // limit of -1 accepts any count.
            if (!numberFormat.getAllow_decimal()) {
                return false;
            }
            return numberFormat.getDecimal_count() < 0 || value.length() - dot - 1 <= numberFormat.getDecimal_count();
        }
        return true;
    }

    private static void set_background(Activity activity, View view, String request_type) {
        // WO and FORM rows get the plain background; every other request type, such as RECEIPT,
        // gets the yellow one.
        if (request_type.equals("WO") || request_type.equals("FORM")) {
            view.setBackground(activity.getDrawable(R.drawable.layout_style_none));
        } else {
            view.setBackground(activity.getDrawable(R.drawable.layout_style_none_yellow));
        }
    }

    //标题、必填星号；空标题隐藏整个标题行
    private static void set_title(View convertView, int title_id, int required_id, JSONObject item, boolean editable) {
        TextView title = convertView.findViewById(title_id);
        String name = item.optString("name", "");
        title.setText(name);
        // The literal text "null" is treated like an empty name, and an empty name hides the whole
        // title line. A required_id of 0 means the layout has no star, as with template media
        // rows; otherwise the star shows only while editing a required item.
        convertView.findViewById(R.id.layout_title).setVisibility(name.trim().equals("") || name.equals("null") ? View.GONE : View.VISIBLE);
        if (required_id != 0) {
            convertView.findViewById(required_id).setVisibility(editable && item.optBoolean("required", false) ? View.VISIBLE : View.GONE);
        }
    }

    private static void hide_input_on_touch(final Activity activity, View convertView) {
        convertView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideInput(activity);
                // Returning false lets the touch go on to child views after the keyboard is
                // hidden, so taps inside the row still work.
                return false;
            }
        });
    }

    //带标题行的表单项：layout_id 为取背景的外框
    private static View item_view(Activity activity, int layout, int layout_id, int title_id, int required_id, JSONObject item, boolean editable, String request_type) {
        // The row is titled, given its background and hooked for touch in that order. layout_id
        // picks the inner frame that takes the request-type background, not the inflated root.
        View convertView = activity.getLayoutInflater().inflate(layout, null);
        set_title(convertView, title_id, required_id, item, editable);
        set_background(activity, convertView.findViewById(layout_id), request_type);
        hide_input_on_touch(activity, convertView);
        return convertView;
    }

    private static View label_view(Activity activity, String request_type) {
        // Rows without a title line all reuse form_category_label: section titles, descriptions,
        // blanks and pages. The callers differ only in how they style tv_label.
        View convertView = activity.getLayoutInflater().inflate(R.layout.form_category_label, null);
        set_background(activity, convertView.findViewById(R.id.form_layout_label), request_type);
        hide_input_on_touch(activity, convertView);
        return convertView;
    }

    //编辑时选项取自 group（首次显示按 default 选中），查看时取自保存的 value（都为选中）
    private static JSONArray options(JSONObject item, boolean editable) throws Exception {
        // A value that is not an array is first replaced by an empty one, so getJSONArray("value")
        // cannot fail in view mode. A view-mode item with no saved choices then simply shows no
        // options.
        if (!(item.opt("value") instanceof JSONArray)) {
            item.put("value", new JSONArray());
        }
        JSONArray options = editable ? item.getJSONArray("group") : item.getJSONArray("value");
        for (int i = 0; i < options.length(); i++) {
            JSONObject option = options.getJSONObject(i);
            if (editable) {
                // "echo" marks an option that has been displayed. Only on its first display is
                // checked seeded from default; later rebuilds of the same item keep whatever the
                // user picked.
                if (!option.has("echo")) {
                    option.put("checked", option.optBoolean("default", false));
                }
                option.put("echo", 0);
            } else {
                option.put("checked", true);
            }
            // Options without a qualified flag count as qualified, so they never set fault.
            if (!option.has("qualified")) {
                option.put("qualified", true);
            }
        }
        return options;
    }

    //本地没有的媒体文件交给 handler 下载
    private static void request_media(Handler handler, Serializable viewHolder, String file_name, String media_type, int item_category,
                                      String request_type, int wo_ppm, int pos) {
        // Without a handler the file is not fetched and the row stays empty.
        if (handler == null) {
            return;
        }
        // The bundle carries everything the handler needs to fetch the file and find the row
        // again. view_holder is the holder, media_type and item_category say what kind of row it
        // is, wo_ppm is passed through, and pos is the picture's index for banners and 0 for every
        // other caller here.
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("action", "GET");
        bundle.putString("file_name", file_name);
        bundle.putSerializable("view_holder", viewHolder);
        bundle.putString("media_type", media_type);
        bundle.putInt("item_category", item_category);
        bundle.putString("request_type", request_type);
        bundle.putInt("wo_ppm", wo_ppm);
        bundle.putInt("pos", pos);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    private static ORMMyContents find_content(String record_content, String event_category) {
        try {
            // A null event_category matches records of any category. A query error is printed and
            // read as not found, so the caller then requests a download.
            if (event_category == null) {
                return MyApplication.daoMyContents.queryBuilder().where().eq("record_content", record_content).queryForFirst();
            }
            return MyApplication.daoMyContents.queryBuilder().where().eq("record_content", record_content).and().eq("event_category", event_category).queryForFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //value 为文件名数组（兼容单个文件名字符串）
    private static JSONArray file_names(JSONObject item) {
        // The result is the item's own array when value already is one, so later edits write
        // through to it. A single non-empty string is wrapped in a one-element array; an empty
        // string, a missing value or any other type gives an empty array.
        JSONArray names = new JSONArray();
        Object value = item.opt("value");
        if (value instanceof JSONArray) {
            names = (JSONArray) value;
        } else if (value instanceof String && !((String) value).equals("")) {
            names.put(value);
        }
        return names;
    }

    private static String items_uuid(JSONObject item) throws Exception {
        // A UUID is assigned once and stored in the item. Media recorded for the item therefore
        // keep the same items_uuid across rebuilds and saves.
        if (!item.has("items_uuid") || item.getString("items_uuid").equals("")) {
            item.put("items_uuid", UUIDUtil.getUUID());
        }
        return item.getString("items_uuid");
    }

    /**
     * setCancelable(false) blocks both back and outside taps, so the user must pick a button. Only
     * OK runs the action; cancel just closes the dialog.
     */
    private static void confirm(Activity activity, int message, DialogInterface.OnClickListener ok) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.dialog_hint);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(android.R.string.ok, ok);
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.create().show();
    }

    //提交按钮（点击由页面设置）
    public static WoItemClass.ViewHolderCommit init_commit_button(Activity activity, JSONObject item, Boolean editable) {
        WoItemClass.ViewHolderCommit viewHolder = new WoItemClass.ViewHolderCommit();
        try {
            viewHolder.convertView = activity.getLayoutInflater().inflate(R.layout.form_category_commit, null);
            viewHolder.button_form_commit = viewHolder.convertView.findViewById(R.id.button_form_commit);
            String name = item.optString("name", "");
            // A blank or "null" name falls back to the localized submit label. The button is
            // disabled when the form is read-only.
            viewHolder.button_form_commit.setText(name.trim().equals("") || name.equals("null") ? activity.getString(R.string.submit) : name);
            viewHolder.button_form_commit.setEnabled(editable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewHolder;
    }

    //标题
    public static WoItemClass.ViewHolderTitle init_item_text_title(Activity activity, JSONObject item, String request_type) {
        WoItemClass.ViewHolderTitle viewHolder = new WoItemClass.ViewHolderTitle();
        try {
            viewHolder.convertView = label_view(activity, request_type);
            TextView tv_label = viewHolder.convertView.findViewById(R.id.tv_label);
            tv_label.setText(item.optString("name", ""));
            // Section titles reuse the label row and differ from page rows only by 18sp bold dark
            // text, against the blue bold text used for pages.
            tv_label.setTypeface(Typeface.DEFAULT_BOLD);
            tv_label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tv_label.setTextColor(activity.getResources().getColor(R.color.heise_1));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewHolder;
    }

    //说明、温馨提示：有 url 时文字带下划线，点击由页面处理
    public static WoItemClass.ViewHolderDescription init_item_description(Activity activity, JSONObject item, String request_type, int item_category) {
        WoItemClass.ViewHolderDescription viewHolder = new WoItemClass.ViewHolderDescription();
        try {
            viewHolder.convertView = label_view(activity, request_type);
            viewHolder.tv_description = viewHolder.convertView.findViewById(R.id.tv_label);
            // The text comes from value and falls back to name when value is empty or "null".
            String text = item.optString("value", "");
            if (text.equals("") || text.equals("null")) {
                text = item.optString("name", "");
            }
            viewHolder.tv_description.setText(text);
            viewHolder.tv_description.setTextColor(activity.getResources().getColor(R.color.heise_2));
            viewHolder.text_url = item.optString("url", "");
            // url "null" is cleared like a missing url, so the link test below sees "".
            if (viewHolder.text_url.equals("null")) {
                viewHolder.text_url = "";
            }
            viewHolder.link_api_type = item.optInt("link_api_type", 0);
            // Only a non-empty url with link_api_type 1 gets the underlined blue link look. The
            // page wires the click from text_url and link_api_type kept on the holder.
            if (!viewHolder.text_url.equals("") && viewHolder.link_api_type == 1) {
                viewHolder.tv_description.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                viewHolder.tv_description.getPaint().setAntiAlias(true);
                viewHolder.tv_description.setTextColor(activity.getResources().getColor(R.color.blue_text));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewHolder;
    }

    //空白项："height" 为 dp
    public static WoItemClass.ViewHolderBlank init_item_blank(Activity activity, JSONObject item, String request_type) {
        WoItemClass.ViewHolderBlank viewHolder = new WoItemClass.ViewHolderBlank();
        try {
            viewHolder.convertView = label_view(activity, request_type);
            TextView tv_label = viewHolder.convertView.findViewById(R.id.tv_label);
            tv_label.setText("");
            // A missing height gives 20 dp, converted to pixels. The text is emptied so only the
            // height shows.
            tv_label.setHeight(dip2px(activity, item.optInt("height", 20)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewHolder;
    }

    //分页信息
    public static WoItemClass.ViewHolderPage init_item_page(Activity activity, JSONObject item, String request_type) {
        WoItemClass.ViewHolderPage viewHolder = new WoItemClass.ViewHolderPage();
        try {
            viewHolder.convertView = label_view(activity, request_type);
            TextView tv_label = viewHolder.convertView.findViewById(R.id.tv_label);
            tv_label.setText(item.optString("name", ""));
            tv_label.setTypeface(Typeface.DEFAULT_BOLD);
            tv_label.setTextColor(activity.getResources().getColor(R.color.blue_text));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewHolder;
    }

    //单选
    public static WoItemClass.ViewHolderRadio init_item_radio(Activity activity, JSONObject item, Boolean editable, String request_type) {
        WoItemClass.ViewHolderRadio viewHolder = new WoItemClass.ViewHolderRadio();
        // Single and multiple choice share init_options; the only difference is the multiple flag.
        viewHolder.convertView = init_options(activity, item, editable, request_type, false);
        return viewHolder;
    }

    //多选
    public static WoItemClass.ViewHolderCheck init_item_check(Activity activity, JSONObject item, Boolean editable, String request_type) {
        WoItemClass.ViewHolderCheck viewHolder = new WoItemClass.ViewHolderCheck();
        viewHolder.convertView = init_options(activity, item, editable, request_type, true);
        return viewHolder;
    }

    /**
     * Options come from "group" while editing and from the saved "value" otherwise. A pick sets the
     * options' "checked", writes "value" as [{id, name}] and "fault" when a picked option is not
     * qualified.
     */
    private static View init_options(final Activity activity, final JSONObject item, final boolean editable, String request_type, final boolean multiple) {
        View convertView = null;
        try {
            convertView = item_view(activity, R.layout.form_category_option, R.id.form_layout_option, R.id.form_option_title, R.id.form_option_required, item, editable, request_type);
            final TextView title = convertView.findViewById(R.id.form_option_title);
            LinearLayout layout_option = convertView.findViewById(R.id.layout_option);
            final JSONArray options = options(item, editable);
            final List<ImageView> check_images = new ArrayList<>();
            for (int i = 0; i < options.length(); i++) {
                final JSONObject option = options.getJSONObject(i);
                View view_option = activity.getLayoutInflater().inflate(R.layout.item_check, null);
                set_background(activity, view_option.findViewById(R.id.option_layout), request_type);
                ((TextView) view_option.findViewById(R.id.check_option)).setText(option.getString("name"));
                check_images.add((ImageView) view_option.findViewById(R.id.check_img));
                layout_option.addView(view_option);
                final int index = i;
                view_option.setEnabled(editable);
                view_option.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // For single choice, tapping the already checked option does nothing,
                            // so exactly one option stays picked once any is picked. Tapping
                            // another clears all options and checks only that index. For multiple
                            // choice the tap just toggles the option.
                            boolean checked = !option.getBoolean("checked");
                            if (!multiple) {
                                if (!checked) {
                                    return;
                                }
                                for (int j = 0; j < options.length(); j++) {
                                    options.getJSONObject(j).put("checked", j == index);
                                }
                            } else {
                                option.put("checked", checked);
                            }
                            // After every tap, value, fault, the check icons and the title colour
                            // are all rebuilt from the options, so they cannot drift apart.
                            write_options(activity, item, options, check_images, title);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            // This first call paints the saved state and normalises value into [{id, name,
            // qualified}] before any tap happens.
            write_options(activity, item, options, check_images, title);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * check_images lines up with options by index because both are filled in the same loop. For
     * example, options A (qualified) and B (not qualified) both checked give value [{A},{B}] and
     * fault true, which turns the title red.
     */
    private static void write_options(Activity activity, JSONObject item, JSONArray options, List<ImageView> check_images, TextView title) throws Exception {
        JSONArray value = new JSONArray();
        boolean fault = false;
        for (int j = 0; j < options.length(); j++) {
            JSONObject option = options.getJSONObject(j);
            boolean checked = option.getBoolean("checked");
            check_images.get(j).setImageResource(checked ? R.drawable.option_checked : R.drawable.option_unchecked);
            if (checked) {
                JSONObject picked = new JSONObject();
                picked.put("id", option.getInt("id"));
                picked.put("name", option.getString("name"));
                picked.put("qualified", option.getBoolean("qualified"));
                value.put(picked);
                if (!option.getBoolean("qualified")) {
                    fault = true;
                }
            }
        }
        item.put("value", value);
        item.put("fault", fault);
        title.setTextColor(activity.getResources().getColor(fault ? R.color.red_text : R.color.heise_1));
    }

    //表格：每个 group 项一行（名称 + 输入框）
    public static WoItemClass.ViewHolderTable init_item_table(Activity activity, JSONObject item, Boolean editable, String request_type) {
        WoItemClass.ViewHolderTable viewHolder = new WoItemClass.ViewHolderTable();
        viewHolder.convertView = init_columns(activity, item, editable, request_type, LinearLayout.VERTICAL);
        return viewHolder;
    }

    //多列：group 项横向排列
    public static WoItemClass.ViewHolderMultiColumn init_item_multi_column(Activity activity, JSONObject item, int index, int item_category, Boolean editable, String request_type) {
        WoItemClass.ViewHolderMultiColumn viewHolder = new WoItemClass.ViewHolderMultiColumn();
        viewHolder.convertView = init_columns(activity, item, editable, request_type, LinearLayout.HORIZONTAL);
        return viewHolder;
    }

    //每个 group 项的 "value" 随输入更新
    private static View init_columns(final Activity activity, JSONObject item, boolean editable, String request_type, int orientation) {
        View convertView = null;
        try {
            convertView = item_view(activity, R.layout.form_category_option, R.id.form_layout_option, R.id.form_option_title, R.id.form_option_required, item, editable, request_type);
            LinearLayout layout_option = convertView.findViewById(R.id.layout_option);
            layout_option.setOrientation(orientation);
            JSONArray group = item.getJSONArray("group");
            for (int i = 0; i < group.length(); i++) {
                final JSONObject column = group.getJSONObject(i);
                // A missing or "null" column value becomes "", so the EditText and later reads
                // always see text.
                if (!column.has("value") || column.getString("value").equals("null")) {
                    column.put("value", "");
                }
                View view_column = activity.getLayoutInflater().inflate(R.layout.item_form_column, null);
                ((TextView) view_column.findViewById(R.id.tv_column_name)).setText(column.optString("name", ""));
                EditText et_column_value = view_column.findViewById(R.id.et_column_value);
                et_column_value.setText(column.getString("value"));
                et_column_value.setEnabled(editable);
                et_column_value.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        try {
                            // Each change writes the trimmed text into the group entry itself.
                            // get_result_contents reads these group values back as {name, value}
                            // for categories 11 and 12.
                            column.put("value", s.toString().trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Horizontal columns get width 0 and weight 1, so they share the row equally; for
                // example, three columns each take a third. Vertical rows fill the width and have
                // no weight.
                layout_option.addView(view_column, new LinearLayout.LayoutParams(
                        orientation == LinearLayout.HORIZONTAL ? 0 : ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, orientation == LinearLayout.HORIZONTAL ? 1 : 0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    //选择行：标题 + 显示所选值的文字
    private static View select_view(Activity activity, JSONObject item, boolean editable, String request_type) {
        return item_view(activity, R.layout.form_category_select, R.id.form_layout_select, R.id.form_select_title, R.id.form_select_required, item, editable, request_type);
    }

    /** The form item whose department SelectDepartmentActivity is picking (REQUEST_DEPARTMENT). */
    public static int departmentIndex;

    /** The department that SelectDepartmentActivity picked (REQUEST_DEPARTMENT) goes to the item being picked. */
    public static void take_department(Intent data, List<Object> objectHolderList, JSONArray items) {
        try {
            // Relies on departmentIndex having been set by the tap that opened the picker, and on
            // holders and items sharing indexes. A missing extra or a wrong holder type throws and
            // is only printed.
            ORMDepartment ormDepartment = (ORMDepartment) data.getSerializableExtra("ormDepartment");
            ((WoItemClass.ViewHolderDepartment) objectHolderList.get(departmentIndex)).tv_department.setText(ormDepartment.getDepartment_name());
            JSONObject item = items.getJSONObject(departmentIndex);
            item.put("value", ormDepartment.getDepartment_name());
            item.put("department_id", ormDepartment.getDepartment_id());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Department of the user's company: "value" holds the name and "department_id" the id. A saved
     * name wins, otherwise department_id is preselected. A tap opens SelectDepartmentActivity
     * (REQUEST_DEPARTMENT); the page takes its answer.
     */
    public static WoItemClass.ViewHolderDepartment init_item_department(final Fragment fragment, final JSONObject item, final int index, int item_category,
                                                                         Boolean editable, String request_type, int department_id) {
        WoItemClass.ViewHolderDepartment viewHolder = new WoItemClass.ViewHolderDepartment();
        try {
            viewHolder.convertView = select_view(fragment.getActivity(), item, editable, request_type);
            viewHolder.tv_department = viewHolder.convertView.findViewById(R.id.tv_select_value);
            // In view mode the saved name is shown as it is, with no database query and no click
            // handler.
            String saved = item.optString("value", "");
            if (saved.equals("null")) {
                saved = "";
            }
            if (!editable) {
                viewHolder.tv_department.setText(saved);
                return viewHolder;
            }
            // Looks up the preset department_id among the login user's departments in the user's
            // company. It fills in the name and department_id only when nothing was saved.
            ORMDepartment ormDepartment = MyApplication.daoDepartment.queryBuilder().where().eq("department_id", department_id).and()
                    .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and()
                    .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).queryForFirst();
            if (saved.equals("") && ormDepartment != null) {
                saved = ormDepartment.getDepartment_name();
                item.put("department_id", ormDepartment.getDepartment_id());
            }
            // value is written back even when unchanged, so a missing value becomes "". An empty
            // value shows the please-select hint instead.
            item.put("value", saved);
            if (saved.equals("")) {
                viewHolder.tv_department.setText(R.string.please_select);
            } else {
                viewHolder.tv_department.setText(saved);
            }
            viewHolder.tv_department.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MyApplication.isFastClick()) {
                        return;
                    }
                    // departmentIndex is static, so only one department pick can be pending at a
                    // time. The answer returns through take_department with this index.
                    departmentIndex = index;
                    fragment.startActivityForResult(new Intent(fragment.getActivity(), SelectDepartmentActivity.class), Constant.REQUEST_DEPARTMENT);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewHolder;
    }

    //工单内码：大类/中类（在建单时已选定，这里只显示并写入表单项）
    public static WoItemClass.ViewHolderInternal init_item_wo_category(FragmentActivity activity, JSONObject item, Boolean editable, String request_type,
                                                                      int large_category_id, int sub_category_id) {
        WoItemClass.ViewHolderInternal viewHolder = new WoItemClass.ViewHolderInternal();
        try {
            viewHolder.convertView = select_view(activity, item, editable, request_type);
            // Editable rows always take the ids passed in. Read-only rows keep saved ids and use
            // the passed ones only when none were stored. value is "large/sub" built from local
            // category names, with "" for an unknown id, so two unknown ids give "/".
            if (editable || !item.has("large_category_id")) {
                item.put("large_category_id", large_category_id);
                item.put("sub_category_id", sub_category_id);
                item.put("value", category_name(item.getInt("large_category_id")) + "/" + category_name(item.getInt("sub_category_id")));
            }
            ((TextView) viewHolder.convertView.findViewById(R.id.tv_select_value)).setText(item.optString("value", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewHolder;
    }

    private static String category_name(int wo_category_id) throws Exception {
        // Matches by category id and login user only, and takes the first row found.
        ORMWoCategory ormWoCategory = MyApplication.daoWoCategory.queryBuilder().where()
                .eq("wo_category_id", wo_category_id).and()
                .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).queryForFirst();
        return ormWoCategory == null ? "" : ormWoCategory.getWo_category_name();
    }

    //多级联动：点击进入 FillMultiLevelActivity（8804），结果由页面写回
    public static WoItemClass.ViewHolderMultiLevel init_item_multi_level(final Fragment fragment, final JSONObject item, final int index, final Boolean editable, final String request_type) {
        WoItemClass.ViewHolderMultiLevel viewHolder = new WoItemClass.ViewHolderMultiLevel();
        try {
            final Activity activity = fragment.getActivity();
            viewHolder.convertView = select_view(activity, item, editable, request_type);
            viewHolder.multi_level_value = viewHolder.convertView.findViewById(R.id.tv_select_value);
            if (!item.has("value") || item.getString("value").equals("null")) {
                item.put("value", "");
            }
            // An empty value shows the please-select hint only while editing; read-only rows stay
            // blank.
            viewHolder.multi_level_value.setText(item.getString("value").equals("") && editable ? activity.getString(R.string.please_select) : item.getString("value"));
            viewHolder.multi_level_value.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MyApplication.isFastClick()) {
                        return;
                    }
                    Intent intent = new Intent(activity, FillMultiLevelActivity.class);
                    // The whole item travels as JSON text, so FillMultiLevelActivity works on a
                    // copy. Its answer changes the form only when the page writes it back under
                    // request code 8804; this row's click is wired in view mode too.
                    intent.putExtra("jsonObject", item.toString());
                    intent.putExtra("wo_index", index);
                    intent.putExtra("fill_mode", editable);
                    intent.putExtra("request_type", request_type);
                    fragment.startActivityForResult(intent, 8804);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewHolder;
    }

    /**
     * Searchable drop-down with notes. The pick comes back to the screen from SpinnerSearchActivity
     * (2014) and the note from HandleInputMediaActivity (2015), with option_id the picked position.
     */
    public static WoItemClass.ViewHolderSpinnerSearch init_item_spinner_search(final Fragment fragment, final JSONObject item, final int index, int item_category,
                                                                               final Boolean editable, final String request_type, Handler handler,
                                                                               ORMWorksheetRecord ormWorksheetRecord, final ORMFormRecord ormFormRecord) {
        final WoItemClass.ViewHolderSpinnerSearch viewHolder = new WoItemClass.ViewHolderSpinnerSearch();
        try {
            final Activity activity = fragment.getActivity();
            viewHolder.convertView = item_view(activity, R.layout.form_category_spinner_search, R.id.form_layout_spinner, R.id.form_spinner_title, R.id.form_spinner_required,
                    item, editable, request_type);
            viewHolder.form_spinner_title = viewHolder.convertView.findViewById(R.id.form_spinner_title);
            viewHolder.tv_search_input = viewHolder.convertView.findViewById(R.id.tv_search_input);
            viewHolder.layout_note_title = viewHolder.convertView.findViewById(R.id.layout_note_title);
            viewHolder.tv_star = viewHolder.convertView.findViewById(R.id.tv_star);
            viewHolder.tv_fill_note = viewHolder.convertView.findViewById(R.id.tv_fill_note);
            viewHolder.tv_note = viewHolder.convertView.findViewById(R.id.tv_note);
            viewHolder.rv_medias = viewHolder.convertView.findViewById(R.id.rv_medias);
            View layout_note = viewHolder.convertView.findViewById(R.id.layout_note);
            viewHolder.tv_fill_note.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            viewHolder.tv_fill_note.getPaint().setAntiAlias(true);
            viewHolder.tv_fill_note.setText(activity.getString(R.string.fill_note));

            // options() fills jsonArraySpinner with checked and qualified defaults. Each option
            // also gets an empty note_content array when it has none, so the reads below need no
            // null checks.
            viewHolder.jsonArraySpinner = options(item, editable);
            final ArrayList<WoItemClass.SpinnerSearchClass> searchClassList = new ArrayList<>();
            int checked_position = -1;
            for (int i = 0; i < viewHolder.jsonArraySpinner.length(); i++) {
                JSONObject option = viewHolder.jsonArraySpinner.getJSONObject(i);
                if (!(option.opt("note_content") instanceof JSONArray)) {
                    option.put("note_content", new JSONArray());
                }
                // Only the first checked option is taken as the pick. Its position drives the
                // text, value, fault and notes shown below.
                if (option.getBoolean("checked") && checked_position < 0) {
                    checked_position = i;
                }
                WoItemClass.SpinnerSearchClass spinnerSearchClass = new WoItemClass.SpinnerSearchClass();
                spinnerSearchClass.setName(option.getString("name"));
                searchClassList.add(spinnerSearchClass);
            }

            viewHolder.rv_medias.setHasFixedSize(true);
            viewHolder.rv_medias.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
            viewHolder.ormMyContentsList.clear();
            viewHolder.woFollowAdapter = new WoFollowAdapter(activity, viewHolder.ormMyContentsList, false, new MyMediaPlayer(), true, false);
            viewHolder.rv_medias.setItemAnimator(new DefaultItemAnimator());
            viewHolder.rv_medias.setAdapter(viewHolder.woFollowAdapter);
            // Note text, note media and the fill-note prompt start hidden. They are shown below
            // only for a picked option that has them.
            viewHolder.tv_note.setVisibility(View.GONE);
            viewHolder.rv_medias.setVisibility(View.GONE);
            viewHolder.layout_note_title.setVisibility(View.GONE);

            if (checked_position >= 0) {
                JSONObject option = viewHolder.jsonArraySpinner.getJSONObject(checked_position);
                viewHolder.tv_search_input.setText(option.getString("name"));
                JSONArray value = new JSONArray();
                value.put(option.getString("name"));
                // While editing, value becomes a one-element array holding the picked name; in
                // view mode the saved value is kept. fault follows the picked option's qualified
                // flag.
                item.put("value", editable ? value : item.getJSONArray("value"));
                item.put("fault", !option.getBoolean("qualified"));
                // Any non-zero fill_type shows the note prompt. 2 shows it grey and without the
                // star; every other non-zero value shows it red with the star. View mode never
                // shows the prompt.
                int fill_type = editable ? option.optInt("fill_type", 0) : 0;
                if (fill_type != 0) {
                    viewHolder.layout_note_title.setVisibility(View.VISIBLE);
                    viewHolder.tv_star.setVisibility(fill_type == 2 ? View.GONE : View.VISIBLE);
                    viewHolder.tv_fill_note.setTextColor(activity.getResources().getColor(fill_type == 2 ? R.color.heise_2 : R.color.red_text));
                }
                JSONArray note_content = option.getJSONArray("note_content");
                for (int j = 0; j < note_content.length(); j++) {
                    JSONObject note = note_content.getJSONObject(j);
                    // A TEXT note fills tv_note and hides the prompt, since a note already exists.
                    // Any other type is a media file name: it is shown when stored locally, or
                    // else requested with item category 31.
                    if (note.getString("type").equals("TEXT")) {
                        viewHolder.tv_note.setText(note.getString("value"));
                        viewHolder.tv_note.setVisibility(View.VISIBLE);
                        viewHolder.layout_note_title.setVisibility(View.GONE);
                    } else {
                        ORMMyContents ormMyContents = find_content(note.getString("value"), null);
                        if (ormMyContents == null) {
                            request_media(handler, viewHolder, note.getString("value"), note.getString("type"), 31, request_type, 0, 0);
                        } else {
                            viewHolder.ormMyContentsList.add(ormMyContents);
                            viewHolder.rv_medias.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                viewHolder.tv_search_input.setText(editable ? activity.getString(R.string.please_select) : "");
            }
            // fault defaults to false when no option is picked, so the getBoolean for the title
            // colour below does not throw.
            if (!item.has("fault")) {
                item.put("fault", false);
            }
            viewHolder.form_spinner_title.setTextColor(activity.getResources().getColor(item.getBoolean("fault") ? R.color.red_text : R.color.heise_1));

            if (editable) {
                viewHolder.tv_search_input.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MyApplication.isFastClick()) {
                            return;
                        }
                        Intent intent = new Intent(activity, SpinnerSearchActivity.class);
                        // Only the option names go to the search screen, along with the item
                        // position and the title to show there. The answer arrives at the fragment
                        // under request code 2014.
                        intent.putExtra("searchClassList", searchClassList);
                        intent.putExtra("wo_index", index);
                        intent.putExtra("request_type", request_type);
                        intent.putExtra("note_title", viewHolder.form_spinner_title.getText().toString());
                        fragment.startActivityForResult(intent, 2014);
                    }
                });
            }
            View.OnClickListener open_note = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        JSONArray options = viewHolder.jsonArraySpinner;
                        // Scans for the checked option and keeps the last one found. With nothing
                        // checked there is no note to open, so the tap is ignored.
                        int position = -1;
                        for (int i = 0; i < options.length(); i++) {
                            if (options.getJSONObject(i).getBoolean("checked")) {
                                position = i;
                            }
                        }
                        if (position < 0) {
                            return;
                        }
                        RadioMediaBean radioMediaBean = new RadioMediaBean();
                        radioMediaBean.setItem_index(index);
                        // option_id carries the option's position in the array, not its id field.
                        // The existing notes are copied into the bean so the note screen starts
                        // from them.
                        radioMediaBean.setOption_id(position);
                        radioMediaBean.setRequest_type(request_type);
                        JSONArray note_content = options.getJSONObject(position).getJSONArray("note_content");
                        for (int j = 0; j < note_content.length(); j++) {
                            RadioMediaBean.NoteContent noteContent = new RadioMediaBean.NoteContent();
                            noteContent.setType(note_content.getJSONObject(j).getString("type"));
                            noteContent.setValue(note_content.getJSONObject(j).getString("value"));
                            radioMediaBean.getNote_content().add(noteContent);
                        }
                        Intent intent = new Intent(activity, HandleInputMediaActivity.class);
                        intent.putExtra("radioMediaBean", radioMediaBean);
                        intent.putExtra("ormFormRecord", ormFormRecord);
                        intent.putExtra("record_type", request_type);
                        intent.putExtra("fill_mode", editable);
                        intent.putExtra("note_title", viewHolder.form_spinner_title.getText().toString());
                        intent.putExtra("item_category", 31);
                        fragment.startActivityForResult(intent, 2015);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            layout_note.setOnClickListener(open_note);
            // Tapping a media thumbnail opens the same note screen as tapping the note row.
            viewHolder.woFollowAdapter.setOnItemClickListener(new WoFollowAdapter.OnItemClickListener() {
                @Override
                public void onClick(View v, int i) {
                    open_note.onClick(v);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewHolder;
    }

    //图片模板：value 为模板图片文件名
    public static WoItemClass.ViewHolderPicture init_item_picture(Activity activity, JSONObject item, String request_type, Handler handler, int wo_ppm) {
        WoItemClass.ViewHolderPicture viewHolder = new WoItemClass.ViewHolderPicture();
        try {
            viewHolder.convertView = template_media_view(activity, item, request_type);
            FrameLayout layout_media = viewHolder.convertView.findViewById(R.id.layout_media);
            viewHolder.ri_picture = new ImageView(activity);
            viewHolder.ri_picture.setAdjustViewBounds(true);
            layout_media.addView(viewHolder.ri_picture, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Only the first file name of the value is shown.
            JSONArray names = file_names(item);
            if (names.length() > 0) {
                String file_name = names.getString(0);
                ORMMyContents ormMyContents = find_content(file_name, null);
                if (ormMyContents == null) {
                    request_media(handler, viewHolder, file_name, "TEMPLATE", 25, request_type, wo_ppm, 0);
                } else if (!activity.isDestroyed()) {
                    Glide.with(activity).load(ormMyContents.getContent_path()).into(viewHolder.ri_picture);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewHolder;
    }

    private static View template_media_view(Activity activity, JSONObject item, String request_type) {
        // Template rows are never editable and pass required_id 0, so they have no star and show
        // only their title.
        return item_view(activity, R.layout.form_category_template_media, R.id.form_layout_media, R.id.form_media_title, 0, item, false, request_type);
    }

    //视频模板：播放模板视频
    public static WoItemClass.ViewHolderVideoPlay init_item_video_play(Activity activity, JSONObject item, String request_type, int wo_ppm, Handler handler) {
        WoItemClass.ViewHolderVideoPlay viewHolder = new WoItemClass.ViewHolderVideoPlay();
        try {
            viewHolder.convertView = template_media_view(activity, item, request_type);
            FrameLayout layout_media = viewHolder.convertView.findViewById(R.id.layout_media);
            viewHolder.mJcVideoPlayerStandard = new JCVideoPlayerStandard(activity);
            // The player is fixed at 200 dp high, converted to pixels, and fills the width.
            layout_media.addView(viewHolder.mJcVideoPlayerStandard, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip2px(activity, 200)));
            JSONArray names = file_names(item);
            if (names.length() > 0) {
                String file_name = names.getString(0);
                ORMMyContents ormMyContents = find_content(file_name, "VIDEO");
                if (ormMyContents == null) {
                    request_media(handler, viewHolder, file_name, "VIDEO", 32, request_type, wo_ppm, 0);
                } else {
                    // setUp receives the local file path and a blank title.
                    viewHolder.mJcVideoPlayerStandard.setUp(ormMyContents.getContent_path(), 0, " ");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewHolder;
    }

    /**
     * Banner of template pictures. Each "value" entry is a file name or {value, note, url}; the
     * pictures already on the device are shown at once, the others come through the handler.
     */
    public static WoItemClass.ViewHolderBanner init_item_banner(Activity activity, JSONObject item, Handler handler, String request_type, int wo_ppm) {
        WoItemClass.ViewHolderBanner viewHolder = new WoItemClass.ViewHolderBanner();
        try {
            viewHolder.convertView = template_media_view(activity, item, request_type);
            FrameLayout layout_media = viewHolder.convertView.findViewById(R.id.layout_media);
            viewHolder.banner = new BannerView(activity);
            layout_media.addView(viewHolder.banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip2px(activity, 180)));
            JSONArray pictures = file_names(item);
            for (int i = 0; i < pictures.length(); i++) {
                WoItemClass.BannerGroupClass bannerGroupClass = new WoItemClass.BannerGroupClass();
                Object picture = pictures.get(i);
                if (picture instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) picture;
                    // Object entries name the file in value, falling back to name. Plain entries
                    // are the file name itself.
                    bannerGroupClass.file_name = jsonObject.optString("value", jsonObject.optString("name", ""));
                    bannerGroupClass.note = jsonObject.optString("note", "");
                    bannerGroupClass.url = jsonObject.optString("url", "");
                } else {
                    bannerGroupClass.file_name = picture.toString();
                    bannerGroupClass.note = "";
                    bannerGroupClass.url = "";
                }
                // path first points into my_pic_dir and is replaced by the stored record's path
                // when one exists. Only local pictures enter data_pic, each keeping its position
                // i: pictures 0 and 2 on the device with 1 missing give indexes 0 and 2.
                bannerGroupClass.path = MyApplication.my_pic_dir + "/" + bannerGroupClass.file_name;
                viewHolder.bannerGroupClassList.add(bannerGroupClass);
                ORMMyContents ormMyContents = find_content(bannerGroupClass.file_name, null);
                if (ormMyContents == null) {
                    request_media(handler, viewHolder, bannerGroupClass.file_name, "PHOTO", 16, request_type, wo_ppm, i);
                } else {
                    bannerGroupClass.path = ormMyContents.getContent_path();
                    WoItemClass.EntryBean entryBean = new WoItemClass.EntryBean();
                    entryBean.setTitle(bannerGroupClass.note);
                    entryBean.setUrl(bannerGroupClass.path);
                    entryBean.setShare_url(bannerGroupClass.url);
                    entryBean.setIndex(i);
                    viewHolder.data_pic.add(entryBean);
                }
            }
            // Auto play runs only when at least two pictures are ready.
            viewHolder.banner.setAutoPlayAble(viewHolder.data_pic.size() > 1);
            viewHolder.banner.setBannerData(viewHolder.data_pic);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewHolder;
    }

    /**
     * Signature. "value" is the signature file name. Tapping opens DoodleViewActivity; the screen
     * saves the result (102 for WO and FORM, 202 for RECEIPT).
     */
    public static WoItemClass.ViewHolderSign init_item_sign(final Activity activity, final Fragment fragment, final JSONObject item, final int index, int item_category,
                                                            final Boolean editable, final String request_type, Handler handler) {
        final WoItemClass.ViewHolderSign viewHolder = new WoItemClass.ViewHolderSign();
        try {
            // The activity argument wins. Without one, the fragment's activity builds the views
            // and the fragment starts the signature screen through start_for_result.
            final Activity a = activity != null ? activity : fragment.getActivity();
            viewHolder.convertView = item_view(a, R.layout.form_category_sign, R.id.form_layout_sign, R.id.form_sign_title, R.id.form_sign_required, item, editable, request_type);
            viewHolder.sign_layout = viewHolder.convertView.findViewById(R.id.sign_layout);
            viewHolder.layout_sign_button = viewHolder.convertView.findViewById(R.id.layout_sign_button);
            viewHolder.signature_img = viewHolder.convertView.findViewById(R.id.signature_img);
            viewHolder.iv_delete = viewHolder.convertView.findViewById(R.id.iv_delete);
            ((TextView) viewHolder.convertView.findViewById(R.id.tv_sign_hint)).setText(R.string.signature);
            viewHolder.fill_mode = editable;
            viewHolder.sign_item_uuid = items_uuid(item);
            // Any value that is not a string becomes "", since a signature is a single file name.
            if (!item.has("value") || !(item.get("value") instanceof String) || item.getString("value").equals("null")) {
                item.put("value", "");
            }
            viewHolder.sign_layout.setVisibility(View.GONE);
            viewHolder.layout_sign_button.setVisibility(editable ? View.VISIBLE : View.GONE);
            String file_name = item.getString("value");
            // A locally stored signature shows its image and hides the sign button. A missing file
            // is requested from the handler and the row stays as set above until then.
            if (!file_name.equals("")) {
                ORMMyContents ormMyContents = find_content(file_name, "SIGN");
                if (ormMyContents == null) {
                    request_media(handler, viewHolder, file_name, "SIGN", 6, request_type, 0, 0);
                } else {
                    viewHolder.signature_img.setImageURI(Uri.fromFile(new File(ormMyContents.getContent_path())));
                    viewHolder.sign_layout.setVisibility(View.VISIBLE);
                    viewHolder.layout_sign_button.setVisibility(View.GONE);
                }
            }
            viewHolder.iv_delete.setVisibility(editable ? View.VISIBLE : View.GONE);
            viewHolder.layout_sign_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MyApplication.isFastClick()) {
                        return;
                    }
                    hideInput(a);
                    Intent intent = new Intent(a, DoodleViewActivity.class);
                    intent.putExtra("items_uuid", viewHolder.sign_item_uuid);
                    intent.putExtra("wo_index", index);
                    // RECEIPT pages use their own request code; every other request type uses the
                    // fragment code. The item uuid and position go along with the launch.
                    start_for_result(activity, fragment, intent, request_type.equals("RECEIPT") ? Constant.REQUEST_ITEM_SIGN_FRAGMENT_RECEIPT : Constant.REQUEST_ITEM_SIGN_FRAGMENT);
                }
            });
            viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirm(a, R.string.ask_delete, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // The record is looked up again by the current value at the moment
                                // of deletion. Its database row and file are removed, then value
                                // is cleared. A missing record still clears the value and the
                                // image.
                                ORMMyContents ormMyContents = find_content(item.getString("value"), "SIGN");
                                if (ormMyContents != null) {
                                    MyApplication.daoMyContents.delete(ormMyContents);
                                    AlertDoSomething.FileUtils.delete_file(ormMyContents.getContent_path());
                                }
                                item.put("value", "");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            viewHolder.signature_img.setImageDrawable(null);
                            viewHolder.sign_layout.setVisibility(View.GONE);
                            viewHolder.layout_sign_button.setVisibility(View.VISIBLE);
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewHolder;
    }

    /**
     * Videos. "value" lists the file names. The add cell opens VideoActivity; the screen saves the
     * result (12 for WO and FORM, 16 for RECEIPT).
     */
    public static WoItemClass.ViewHolderVideo init_item_video(final Activity activity, final Fragment fragment, final JSONObject item, final int index, int item_category,
                                                              final Boolean editable, final String request_type, Handler handler) {
        final WoItemClass.ViewHolderVideo viewHolder = new WoItemClass.ViewHolderVideo();
        try {
            final Activity a = activity != null ? activity : fragment.getActivity();
            viewHolder.convertView = item_view(a, R.layout.form_category_video, R.id.form_layout_video, R.id.form_video_title, R.id.form_video_required, item, editable, request_type);
            viewHolder.recyclerView_video = viewHolder.convertView.findViewById(R.id.rv_form_video);
            viewHolder.video_item_uuid = items_uuid(item);
            load_media(item, viewHolder.ormMyContentsItemList, handler, viewHolder, "VIDEO", 7, request_type);
            viewHolder.formVideoAdapter = new FormVideoAdapter(a, viewHolder.ormMyContentsItemList, 1, editable);
            viewHolder.recyclerView_video.setLayoutManager(new GridLayoutManager(a, 4));
            viewHolder.recyclerView_video.setAdapter(viewHolder.formVideoAdapter);
            if (!editable && viewHolder.ormMyContentsItemList.size() == 0) {
                viewHolder.recyclerView_video.setVisibility(View.GONE);
            }
            viewHolder.formVideoAdapter.setOnItemClickListener(new FormVoiceAdapter.OnItemClickListener() {
                @Override
                public void onClick(View view, final int position) {
                    hideInput(a);
                    // The delete badge asks before removing. A tap at position size is the add
                    // cell after the last video. Any other position previews that video.
                    if (view.getId() == R.id.tvDeletePhoto) {
                        confirm(a, R.string.ask_delete, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                delete_media(item, viewHolder.ormMyContentsItemList, position);
                                viewHolder.formVideoAdapter.notifyDataSetChanged();
                            }
                        });
                    } else if (position == viewHolder.ormMyContentsItemList.size()) {
                        // At most four videos per item; further add taps are ignored.
                        if (viewHolder.ormMyContentsItemList.size() >= 4) {
                            return;
                        }
                        Intent intent = new Intent(a, VideoActivity.class);
                        intent.putExtra("items_uuid", viewHolder.video_item_uuid);
                        intent.putExtra("wo_index", index);
                        start_for_result(activity, fragment, intent, request_type.equals("RECEIPT") ? Constant.TAKE_VIDEO_ITEM_RECEIPT : Constant.TAKE_VIDEO_ITEM);
                    } else {
                        Intent intent = new Intent(a, VideoPreviewActivity.class);
                        intent.putExtra("path", viewHolder.ormMyContentsItemList.get(position).getContent_path());
                        // The preview screen's result is not read; request code 0 only starts it.
                        a.startActivityForResult(intent, 0);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewHolder;
    }

    /**
     * Starting from the fragment delivers the result to the fragment's onActivityResult; starting
     * from the activity delivers it to the activity.
     */
    private static void start_for_result(Activity activity, Fragment fragment, Intent intent, int request_code) {
        if (activity != null) {
            activity.startActivityForResult(intent, request_code);
        } else {
            fragment.startActivityForResult(intent, request_code);
        }
    }

    //本地已有的媒体进入 list，其余交给 handler 下载
    private static void load_media(JSONObject item, List<ORMMyContents> list, Handler handler, Serializable viewHolder, String media_type, int item_category,
                                   String request_type) throws Exception {
        // value is rewritten as the normalised array. list is cleared first, so rebuilding a row
        // does not duplicate records. Each file missing on the device is requested in its own
        // message, all with pos 0.
        JSONArray names = file_names(item);
        item.put("value", names);
        list.clear();
        for (int i = 0; i < names.length(); i++) {
            ORMMyContents ormMyContents = find_content(names.getString(i), media_type);
            if (ormMyContents == null) {
                request_media(handler, viewHolder, names.getString(i), media_type, item_category, request_type, 0, 0);
            } else {
                list.add(ormMyContents);
            }
        }
    }

    private static void delete_media(JSONObject item, List<ORMMyContents> list, int position) {
        // The list entry is removed first, and the database row is deleted only for a record that
        // was saved (id not 0). The file is then deleted and value is rebuilt from what is left:
        // [a, b, c] minus position 1 gives [a, c].
        ORMMyContents ormMyContents = list.remove(position);
        try {
            if (ormMyContents.getId() != 0) {
                MyApplication.daoMyContents.delete(ormMyContents);
            }
            AlertDoSomething.FileUtils.delete_file(ormMyContents.getContent_path());
            item.put("value", record_contents(list));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null entries are skipped, so value lists only real file names, in list order.
     */
    private static JSONArray record_contents(List<ORMMyContents> ormMyContentsList) {
        JSONArray jsonArray = new JSONArray();
        for (ORMMyContents ormMyContents : ormMyContentsList) {
            if (ormMyContents != null) {
                jsonArray.put(ormMyContents.getRecord_content());
            }
        }
        return jsonArray;
    }

    /**
     * Voice notes recorded in place. A finished recording is stored at once (is_over 0 until the
     * form is saved) and "value" lists the file names.
     */
    public static WoItemClass.ViewHolderVoice init_item_voice(final Activity activity, final JSONObject item, int index, int item_category, Boolean editable,
                                                              final String request_type, Handler handler, JSONArray jsonArray, List<Object> objectHolderList,
                                                              final String record_uuid) {
        final WoItemClass.ViewHolderVoice viewHolder = new WoItemClass.ViewHolderVoice();
        try {
            viewHolder.convertView = item_view(activity, R.layout.form_category_voice, R.id.form_layout_voice, R.id.form_voice_title, R.id.form_voice_required, item, editable, request_type);
            final ListView lv_voice = viewHolder.convertView.findViewById(R.id.lv_voice);
            AudioRecorderButton btn_recorder = viewHolder.convertView.findViewById(R.id.btn_recorder);
            viewHolder.voice_item_uuid = items_uuid(item);
            load_media(item, viewHolder.ormMyContentsItemList, handler, viewHolder, "VOICE", 5, request_type);
            viewHolder.formVoiceAdapter = new FormVoiceAdapter(activity, viewHolder.ormMyContentsItemList, new MyMediaPlayer(), editable);
            lv_voice.setAdapter(viewHolder.formVoiceAdapter);
            //列表嵌在表单列表里，随条数调整高度
            viewHolder.formVoiceAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    fit_height(lv_voice);
                }
            });
            // The list is sized once now for the loaded records, and again on every change through
            // the observer above.
            fit_height(lv_voice);
            btn_recorder.setVisibility(editable ? View.VISIBLE : View.GONE);
            btn_recorder.setAudioFinishRecorderListener(new AudioRecorderButton.AudioFinishRecorderListener() {
                @Override
                public void onFinish(int seconds, String filePath) {
                    // A null path means the recorder produced no file, so nothing is stored.
                    if (filePath == null) {
                        return;
                    }
                    // A fifth recording is refused with a hint dialog, matching the four-file
                    // limit used for videos.
                    if (viewHolder.ormMyContentsItemList.size() >= 4) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle(R.string.dialog_hint);
                        builder.setMessage(R.string.max_media_files);
                        builder.setPositiveButton(R.string.i_know, null);
                        builder.create().show();
                        return;
                    }
                    try {
                        // The stored name is the last path segment: "a/b/c.x" gives "c.x". That
                        // name is what value lists and what find_content matches later.
                        String[] parts = filePath.split("/");
                        // The record is stored at once under the form record's uuid and this
                        // item's uuid. Its kind is FORM on FORM pages and WO for every other
                        // request type.
                        ORMMyContents ormMyContents = MyApplication.create_base_ORMMyContent(record_uuid, viewHolder.voice_item_uuid, 0, "VOICE", request_type.equals("FORM") ? "FORM" : "WO");
                        ormMyContents.setContent_path(filePath);
                        ormMyContents.setRecord_content(parts[parts.length - 1]);
                        ormMyContents.setRecord_seconds((double) seconds);
                        ormMyContents.setRecord_scantime(TimeUtil.showDateTime());
                        ormMyContents.setIs_over(0);
                        MyApplication.daoMyContents.create(ormMyContents);
                        viewHolder.ormMyContentsItemList.add(ormMyContents);
                        item.put("value", record_contents(viewHolder.ormMyContentsItemList));
                        item.put("echo", 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    viewHolder.formVoiceAdapter.notifyDataSetChanged();
                }
            });
            viewHolder.formVoiceAdapter.setOnItemClickListener(new FormVoiceAdapter.OnItemClickListener() {
                @Override
                public void onClick(View view, final int position) {
                    confirm(activity, R.string.delete_voice, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            delete_media(item, viewHolder.ormMyContentsItemList, position);
                            viewHolder.formVoiceAdapter.notifyDataSetChanged();
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewHolder;
    }

    /**
     * Measures each row unconstrained and adds one divider per row, then fixes the ListView height
     * so every row shows inside the scrolling form. For example, three rows of 60 px with 1 px
     * dividers give 183.
     */
    private static void fit_height(ListView listView) {
        int height = 0;
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            View row = listView.getAdapter().getView(i, null, listView);
            row.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += row.getMeasuredHeight() + listView.getDividerHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height;
        listView.setLayoutParams(params);
    }

    /**
     * An "api" entry of a table cell: its body is sent with the current form (vs_current_form),
     * the company and the node form, and the answer goes to handlerFunction as "apiResponseBean"
     * with the cell index.
     */
    public static void call_form_api(final FragmentActivity activity, final WoItemClass.MultiRowColIndex multiRowColIndex, JSONObject api_object, String wo_task_name,
                                     JSONArray jsonArray, List<Object> objectHolderList, final Handler handlerFunction) {
        String url;
        String request_body;
        try {
            url = api_object.getString("url");
            // An empty url sends nothing.
            if (url.equals("")) {
                return;
            }
            // body is the api entry's JSON text, or an empty object. vs_current_form and
            // vs_company_id are filled only when the body already names them; vs_node_form_id is
            // always set from the static node_form_id.
            JSONObject body = api_object.has("body") && !api_object.getString("body").equals("") ? new JSONObject(api_object.getString("body")) : new JSONObject();
            if (body.has("vs_current_form")) {
                // The current form is read without the required check, with -1 for both
                // categories.
                FormResultBean formResultBean = get_result_contents(false, jsonArray, objectHolderList, activity, wo_task_name, multiRowColIndex.request_type, -1, -1);
                body.put("vs_current_form", formResultBean.getContents());
            }
            if (body.has("vs_company_id")) {
                body.put("vs_company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
            }
            body.put("vs_node_form_id", node_form_id);
            request_body = body.toString();
        } catch (Exception e) {
            // Any JSON error aborts before the request is made.
            e.printStackTrace();
            return;
        }
        ServerReq.form_api_request(url, request_body, new NetworkCallback<ApiResponseBean>() {
            @Override
            public void callback(ApiResponseBean responseBean) {
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putSerializable("apiResponseBean", responseBean);
                bundle.putSerializable("multiRowColIndex", multiRowColIndex);
                message.setData(bundle);
                handlerFunction.sendMessage(message);
            }

            @Override
            public void requestError(String erroInfo) {
                // Request errors are shown in a dialog on the activity. noNetwork, onStart and
                // onFinish do nothing.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.dialog_hint);
                builder.setMessage(erroInfo);
                builder.setPositiveButton(R.string.confirm, null);
                builder.create().show();
            }

            @Override
            public void noNetwork() {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Reads the filled form. contents is the item array with every answer in the shape it is
     * saved and echoed back (choices [{id, name, ...}], tables [{name, value}], table rows,
     * file names); unqualified_contents the items whose fault is set. With check, a required item
     * left empty sets has_empty and the first such item's page and list position. The media of
     * the holders go into ormMyContentsList.
     */
    public static FormResultBean get_result_contents(boolean check, JSONArray jsonArray, List<Object> objectHolderList, Activity activity,
                                                     String wo_task_name, String request_type, int large_category_id, int sub_category_id) {
        FormResultBean formResultBean = new FormResultBean();
        formResultBean.setTask_name(wo_task_name);
        formResultBean.setLarge_category_id(large_category_id);
        formResultBean.setSub_category_id(sub_category_id);
        boolean has_empty = false;
        JSONArray contents = new JSONArray();
        JSONArray unqualified_contents = new JSONArray();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                // Each item is deep-copied by reparsing its JSON text, so reshaping value never
                // alters the live item the row views hold.
                JSONObject result = new JSONObject(item.toString());
                int category = item.optInt("category", -1);
                boolean empty = false;
                //必填列为空、必须备注的选项未备注：不论表单项是否必填
                boolean force_empty = false;
                // For the choice categories in this case list, the group's checked options become
                // [{id, name, qualified, note_content}]. If no option in the group has a checked
                // key, the item's own value stays.
                switch (category) {
                    case 2:
                    case 3:
                    case 13:
                    case 17:
                    case 22:
                    case 26:
                    case 31:
                    case 34: {
                        JSONArray group = item.optJSONArray("group");
                        if (group != null && has_checked(group)) {
                            JSONArray value = new JSONArray();
                            for (int j = 0; j < group.length(); j++) {
                                JSONObject option = group.getJSONObject(j);
                                if (!option.optBoolean("checked", false)) {
                                    continue;
                                }
                                JSONObject picked = new JSONObject();
                                picked.put("id", option.getInt("id"));
                                picked.put("name", option.optString("name"));
                                picked.put("qualified", option.optBoolean("qualified", true));
                                // Category 22 keeps its notes on the item, not on the options.
                                // They are not copied onto each pick, and the fill check below
                                // reads the item's note_content.
                                if (category != 22 && option.has("note_content")) {
                                    picked.put("note_content", option.get("note_content"));
                                }
                                value.put(picked);
                                //必须填写备注的选项
                                JSONArray note_content = category == 22 ? item.optJSONArray("note_content") : option.optJSONArray("note_content");
                                // For example, a picked option with fill_type 1 and note_content
                                // [] sets force_empty.
                                if (option.optInt("fill_type", 0) == 1 && (note_content == null || note_content.length() == 0)) {
                                    force_empty = true;
                                }
                            }
                            result.put("value", value);
                        }
                        break;
                    }
                    case 11:
                    case 12: {
                        JSONArray group = item.optJSONArray("group");
                        if (group != null) {
                            JSONArray value = new JSONArray();
                            // Each group entry becomes {name, value}. The item is empty only when
                            // every value is "": columns "", "3" give not empty.
                            boolean all_empty = true;
                            for (int j = 0; j < group.length(); j++) {
                                JSONObject column = new JSONObject();
                                column.put("name", group.getJSONObject(j).optString("name"));
                                column.put("value", group.getJSONObject(j).optString("value", ""));
                                all_empty &= column.getString("value").equals("");
                                value.put(column);
                            }
                            result.put("value", value);
                            empty = all_empty;
                        }
                        break;
                    }
                    case 27: {
                        JSONArray group = item.optJSONArray("group");
                        if (group != null) {
                            JSONArray value = new JSONArray();
                            for (int j = 0; j < group.length(); j++) {
                                JSONObject radio = group.getJSONObject(j);
                                JSONObject answer = new JSONObject();
                                answer.put("id", radio.optInt("id"));
                                answer.put("name", radio.optString("name"));
                                answer.put("value", radio.optInt("value", 0));
                                // Each entry keeps its int value, and any 0 marks the item empty,
                                // so every entry must be answered.
                                empty |= answer.getInt("value") == 0;
                                value.put(answer);
                            }
                            result.put("value", value);
                        }
                        break;
                    }
                    case 18:
                    case 36: {
                        // The holder built from this very JSONObject supplies the rows. state[0],
                        // state[1] and state[2] become force_empty, the copy's fault and empty.
                        WoItemClass.ViewHolderMultiRowCol holder = find_multi_row_col(objectHolderList, item);
                        if (holder != null && holder.arrayListMultiRowColViewClass != null) {
                            boolean[] state = new boolean[]{false, false, false};
                            result.put("value", multi_row_col_rows(holder, state));
                            force_empty = state[0];
                            empty = state[2];
                            if (state[1]) {
                                result.put("fault", true);
                            }
                        }
                        break;
                    }
                    // These categories feed header fields of the result instead of being reshaped.
                    // Stored ids override the categories passed in, a non-empty value becomes the
                    // input location, and importance and urgency default to -1.
                    case 10003:
                        if (item.has("large_category_id")) {
                            formResultBean.setLarge_category_id(item.getInt("large_category_id"));
                            formResultBean.setSub_category_id(item.getInt("sub_category_id"));
                        }
                        break;
                    case 10004:
                        if (!item.optString("value", "").equals("")) {
                            formResultBean.setInput_location(result);
                        }
                        break;
                    case 10005:
                        formResultBean.setWo_importance(item.optInt("value", -1));
                        break;
                    case 10006:
                        formResultBean.setWo_urgency(item.optInt("value", -1));
                        break;
                    default:
                        break;
                }
                // A value that is null, "null", blank or an empty array counts as empty for any
                // category, in addition to the cases above.
                if (result.has("value") && is_empty(result.opt("value"))) {
                    empty = true;
                }
                // Only the first failing item records its page and position, and page_list_index
                // falls back to the item's array index. With check false nothing is flagged and
                // has_empty stays false.
                if (check && ((item.optBoolean("required", false) && empty) || force_empty) && !has_empty) {
                    has_empty = true;
                    formResultBean.setFirst_wrong_page(item.optInt("page", -1));
                    formResultBean.setFirst_wrong_list(item.optInt("page_list_index", i));
                }
                // fault is read from the copy, so a table whose cells are at fault is listed among
                // the unqualified items too.
                if (result.optBoolean("fault", false)) {
                    unqualified_contents.put(result);
                }
                contents.put(result);
            }
            // Media is gathered once, after all items have been read.
            formResultBean.setOrmMyContentsList(holder_contents(objectHolderList));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After an exception, the contents gathered up to that point are still returned, with
        // has_empty as found so far.
        formResultBean.setHas_empty(has_empty);
        formResultBean.setContents(contents.toString());
        formResultBean.setUnqualified_contents(unqualified_contents.toString());
        return formResultBean;
    }

    private static boolean has_checked(JSONArray group) {
        for (int j = 0; j < group.length(); j++) {
            // Any option carrying a checked key counts, even a false one. It shows that the
            // options were initialised, not that one is picked.
            if (group.optJSONObject(j) != null && group.optJSONObject(j).has("checked")) {
                return true;
            }
        }
        return false;
    }

    private static boolean is_empty(Object value) {
        if (value == null || value == JSONObject.NULL) {
            return true;
        }
        if (value instanceof JSONArray) {
            return ((JSONArray) value).length() == 0;
        }
        if (value instanceof String) {
            // Whitespace-only text and the literal "null" both count as empty.
            return ((String) value).trim().equals("") || value.equals("null");
        }
        return false;
    }

    //多行多列的页面组件以同一个 JSONObject 建成
    private static WoItemClass.ViewHolderMultiRowCol find_multi_row_col(List<Object> objectHolderList, JSONObject item) {
        if (objectHolderList == null) {
            return null;
        }
        for (Object holder : objectHolderList) {
            if (holder instanceof WoItemClass.ViewHolderMultiRowCol) {
                WoItemClass.ViewHolderMultiRowCol viewHolder = (WoItemClass.ViewHolderMultiRowCol) holder;
                // Matched by reference, not by content, so a copied JSONObject would not find its
                // holder.
                if (viewHolder.jsonObjectTemplate == item || viewHolder.jsonObjectFormContents == item) {
                    return viewHolder;
                }
            }
        }
        return null;
    }

    /**
     * Data rows (row 0 is the header) as saved: one object per column with "value" and "fault";
     * media columns hold file names, a scan cell value and cat, a drop-down the picked option's
     * id, name and qualified, a note column note_content. state[0]: a required cell is empty;
     * state[1]: a cell is at fault; state[2]: no cell is filled.
     */
    private static JSONArray multi_row_col_rows(WoItemClass.ViewHolderMultiRowCol holder, boolean[] state) throws Exception {
        JSONArray rows = new JSONArray();
        boolean any_filled = false;
        // Row 0 is skipped as the header, and cells of type -1 are left out of the saved row.
        for (int r = 1; r < holder.arrayListMultiRowColViewClass.size(); r++) {
            JSONArray row = new JSONArray();
            for (WoItemClass.MultiRowColViewClass cell : holder.arrayListMultiRowColViewClass.get(r)) {
                if (cell.type == -1) {
                    continue;
                }
                JSONObject cell_json = cell.jsonObjectItem != null ? new JSONObject(cell.jsonObjectItem.toString()) : new JSONObject();
                String value = cell.value == null ? "" : cell.value;
                boolean filled;
                switch (cell.type) {
                    case 2:
                    case 3:
                    case 4:
                    case 5: {
                        // The cell's media records become their file names, and the cell counts as
                        // filled with at least one file.
                        JSONArray files = record_contents(cell.ormMyContentsList);
                        cell_json.put("value", files);
                        filled = files.length() > 0;
                        break;
                    }
                    case 7:
                        // A scan value stored as JSON text is split into value and cat; plain text
                        // keeps its value and gets an empty cat.
                        if (value.startsWith("{")) {
                            JSONObject scan = new JSONObject(value);
                            cell_json.put("value", scan.optString("value", ""));
                            cell_json.put("cat", scan.optString("cat", ""));
                        } else {
                            cell_json.put("value", value);
                            cell_json.put("cat", "");
                        }
                        filled = !cell_json.getString("value").equals("");
                        break;
                    case 8: {
                        JSONObject picked = null;
                        if (cell.jsonArraySpinner != null) {
                            // The last checked option is the pick. With none picked, the cell
                            // saves id -1, name "" and qualified true. group is dropped from the
                            // saved cell.
                            for (int j = 0; j < cell.jsonArraySpinner.length(); j++) {
                                if (cell.jsonArraySpinner.getJSONObject(j).optBoolean("checked", false)) {
                                    picked = cell.jsonArraySpinner.getJSONObject(j);
                                }
                            }
                        }
                        cell_json.remove("group");
                        cell_json.put("id", picked == null ? -1 : picked.optInt("id", -1));
                        cell_json.put("name", picked == null ? "" : picked.optString("name", ""));
                        cell_json.put("qualified", picked == null || picked.optBoolean("qualified", true));
                        cell_json.put("value", cell_json.getString("name"));
                        filled = picked != null;
                        break;
                    }
                    case 9: {
                        JSONArray note_content = new JSONArray();
                        // Each note becomes {type, value}, and the cell counts as filled with at
                        // least one note.
                        for (RadioMediaBean.NoteContent noteContent : cell.note_content) {
                            JSONObject note = new JSONObject();
                            note.put("type", noteContent.getType());
                            note.put("value", noteContent.getValue());
                            note_content.put(note);
                        }
                        cell_json.put("note_content", note_content);
                        filled = note_content.length() > 0;
                        break;
                    }
                    default:
                        cell_json.put("value", value);
                        filled = !value.equals("");
                        break;
                }
                cell_json.put("fault", cell.fault);
                if (cell.fault) {
                    state[1] = true;
                }
                // A required cell left empty in any data row sets state[0]. A table with no filled
                // data cell, or no data rows at all, sets state[2] even when no cell is required.
                if (cell.required && !filled) {
                    state[0] = true;
                }
                any_filled |= filled;
                row.put(cell_json);
            }
            rows.put(row);
        }
        state[2] = !any_filled;
        return rows;
    }

    //页面组件中的媒体记录（照片、视频、录音、签名、备注媒体、多行多列单元格）
    private static List<ORMMyContents> holder_contents(List<Object> objectHolderList) throws Exception {
        // An absent holder list gives no media. Sign holders keep no list, so their records are
        // read from the database by items_uuid and SIGN; every other holder contributes its
        // in-memory list.
        List<ORMMyContents> list = new ArrayList<>();
        if (objectHolderList == null) {
            return list;
        }
        for (Object holder : objectHolderList) {
            if (holder instanceof WoItemClass.ViewHolderPhoto) {
                list.addAll(((WoItemClass.ViewHolderPhoto) holder).ormMyContentsItemList);
            } else if (holder instanceof WoItemClass.ViewHolderVideo) {
                list.addAll(((WoItemClass.ViewHolderVideo) holder).ormMyContentsItemList);
            } else if (holder instanceof WoItemClass.ViewHolderVoice) {
                list.addAll(((WoItemClass.ViewHolderVoice) holder).ormMyContentsItemList);
            } else if (holder instanceof WoItemClass.ViewHolderSign) {
                String sign_item_uuid = ((WoItemClass.ViewHolderSign) holder).sign_item_uuid;
                if (sign_item_uuid != null) {
                    list.addAll(MyApplication.daoMyContents.queryBuilder().where().eq("items_uuid", sign_item_uuid).and().eq("event_category", "SIGN").query());
                }
            } else if (holder instanceof WoItemClass.ViewHolderRadioMedia) {
                list.addAll(((WoItemClass.ViewHolderRadioMedia) holder).ormMyContentsList);
            } else if (holder instanceof WoItemClass.ViewHolderCheckMedia) {
                list.addAll(((WoItemClass.ViewHolderCheckMedia) holder).ormMyContentsList);
            } else if (holder instanceof WoItemClass.ViewHolderSpinnerMedia) {
                list.addAll(((WoItemClass.ViewHolderSpinnerMedia) holder).ormMyContentsList);
            } else if (holder instanceof WoItemClass.ViewHolderNoteMedia) {
                list.addAll(((WoItemClass.ViewHolderNoteMedia) holder).ormMyContentsList);
            } else if (holder instanceof WoItemClass.ViewHolderSpinnerSearch) {
                list.addAll(((WoItemClass.ViewHolderSpinnerSearch) holder).ormMyContentsList);
            } else if (holder instanceof WoItemClass.ViewHolderMultiRowCol) {
                List<ArrayList<WoItemClass.MultiRowColViewClass>> rows = ((WoItemClass.ViewHolderMultiRowCol) holder).arrayListMultiRowColViewClass;
                if (rows != null) {
                    for (List<WoItemClass.MultiRowColViewClass> row : rows) {
                        for (WoItemClass.MultiRowColViewClass cell : row) {
                            list.addAll(cell.ormMyContentsList);
                        }
                    }
                }
            }
        }
        // Duplicates are removed through contains, which uses equals, keeping first-seen order and
        // dropping nulls. A record found in two holders' lists is returned once.
        List<ORMMyContents> result = new ArrayList<>();
        for (ORMMyContents ormMyContents : list) {
            if (ormMyContents != null && !result.contains(ormMyContents)) {
                result.add(ormMyContents);
            }
        }
        return result;
    }
}
