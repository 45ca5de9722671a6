/*
 * Builds the rows of an inspection or work-order form from per-item JSON objects. Each init_item_*
 * method inflates a layout, stores its widgets in a WoItemClass holder, fills in missing JSON
 * keys, and most attach listeners that write edits back into the same JSONObject, so callers read
 * results from the JSON. A mode flag (is_editable, show_method, init_or_not, isEdit, editable or
 * fill_mode) switches between filling and read-only display; in read-only display, option items
 * read "value" instead of "group". Media items post a "GET" message to the caller's Handler when a
 * file is not stored locally. Editors, the camera and pickers are started for a result through the
 * activity, or through the fragment when the activity is null.
 */
package com.brabevio.wo_item_class;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import com.bigkoo.pickerview.TimePickerView;
import com.brabevio.MyApplication;
import com.brabevio.MyMediaPlayer;
import com.brabevio.R;
import com.brabevio.adapter.CategoryAdapter;
import com.brabevio.adapter.FormPhotoAdapter;
import com.brabevio.adapter.FormVoiceAdapter;
import com.brabevio.adapter.WoFollowAdapter;
import com.brabevio.addimage.utils.ToastUtils;
import com.brabevio.bean.CategoryBean;
import com.brabevio.bean.LocationBean;
import com.brabevio.bean.RadioMediaBean;
import com.brabevio.constant.Constant;
import com.brabevio.db.ormbean.ORMCustomer;
import com.brabevio.db.ormbean.ORMDepartment;
import com.brabevio.db.ormbean.ORMFormRecord;
import com.brabevio.db.ormbean.ORMMyContents;
import com.brabevio.db.ormbean.ORMWorksheetRecord;
import com.brabevio.ui.activity.HandleInputMediaActivity;
import com.brabevio.ui.activity.PhotoPreviewActivity;
import com.brabevio.ui.activity.WoBDSelectAddressActivity;
import com.brabevio.ui.activity.WoGMSelectAddressActivity;
import com.brabevio.ui.custom_camera.CustomCameraActivity;
import com.brabevio.utils.AlertDoSomething;
import com.brabevio.utils.OtherUtil;
import com.brabevio.utils.PixelTool;
import com.brabevio.utils.TimeUtil;
import com.brabevio.utils.UUIDUtil;
import com.xujiaji.happybubble.Auto;
import com.xujiaji.happybubble.BubbleDialog;
import com.xujiaji.happybubble.BubbleLayout;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import org.json.JSONArray;
import org.json.JSONObject;

public class ItemViewII {

    /**
     * Gives the field focus and then asks the input method to show the keyboard with
     * SHOW_IMPLICIT. requireNonNull makes a null activity fail at once with a
     * NullPointerException, but only after focus has already been requested.
     */
    public static void showInput(Activity activity, EditText et) {
        // showSoftInput works on the view that currently holds focus, so focus is requested before
        // the keyboard is asked for.
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) Objects.requireNonNull(activity).getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Hides the soft keyboard for the activity's window. Nearly every row's background touch
     * listener calls this, so touching outside a field dismisses the keyboard.
     */
    public static void hideInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) Objects.requireNonNull(activity).getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null when the window has no decor view yet, and hiding is skipped
        // in that case. Unlike getDecorView, it does not force the decor view to be created.
        View v = activity.getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Inflates the thin divider layout and binds its text view into a new holder. Any exception is
     * printed, and the holder is returned with whatever was bound before the failure.
     */
    public static WoItemClass.ViewHolderDividerThin init_item_divider_thin(Activity activity,JSONObject item_data, String sub_form_title){
        WoItemClass.ViewHolderDividerThin viewHolder = new WoItemClass.ViewHolderDividerThin();
        try {
            LayoutInflater inflater2 = activity.getLayoutInflater();
            viewHolder.convertView = inflater2.inflate(R.layout.form_category_divider_thin, null);
            viewHolder.tv_divider = viewHolder.convertView.findViewById(R.id.tv_divider_thin);

            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) viewHolder.tv_divider.getLayoutParams();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewHolder;
    }

    /**
     * Inflates the bold divider and copies the item's int "height" and string "color" into the
     * holder, where the caller can apply them.
     */
    public static WoItemClass.ViewHolderDividerBold init_item_divider_bold(Activity activity,JSONObject item_data,String sub_form_title){
        WoItemClass.ViewHolderDividerBold viewHolder = new WoItemClass.ViewHolderDividerBold();
        try {
            LayoutInflater inflater2 = activity.getLayoutInflater();
            viewHolder.convertView = inflater2.inflate(R.layout.form_category_divider_bold, null);
            viewHolder.tv_divider = viewHolder.convertView.findViewById(R.id.tv_divider_bold);
            // "height" is read before "color". A missing or non-int height makes getInt throw, so
            // color also stays unset when the holder is returned.
            viewHolder.height = item_data.getInt("height");
            viewHolder.color = item_data.getString("color");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewHolder;
    }

    /**
     * Top rounded corner row: only the layout, "height" and "color" are stored, and no child view
     * is looked up.
     */
    public static WoItemClass.ViewHolderCornerUp init_item_corner_up(Activity activity,JSONObject item_data,String sub_form_title){
        WoItemClass.ViewHolderCornerUp viewHolder = new WoItemClass.ViewHolderCornerUp();
        try {
            LayoutInflater inflater2 = activity.getLayoutInflater();
            viewHolder.convertView = inflater2.inflate(R.layout.form_category_up_corner, null);
            // getInt throws JSONException when "height" is missing or not numeric. The catch below
            // prints it and the holder keeps its default height and color.
            viewHolder.height = item_data.getInt("height");
            viewHolder.color = item_data.getString("color");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewHolder;
    }

    /**
     * Bottom rounded corner row, built the same way as the top corner with a different layout.
     */
    public static WoItemClass.ViewHolderCornerBelow init_item_corner_below(Activity activity,JSONObject item_data,String sub_form_title){
        WoItemClass.ViewHolderCornerBelow viewHolder = new WoItemClass.ViewHolderCornerBelow();
        try {
            LayoutInflater inflater2 = activity.getLayoutInflater();
            viewHolder.convertView = inflater2.inflate(R.layout.form_category_below_corner, null);
            viewHolder.height = item_data.getInt("height");
            viewHolder.color = item_data.getString("color");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewHolder;
    }

    /**
     * Builds a multi-line free-text row. Missing keys get defaults, an empty value is replaced by
     * the item's default text, and every edit is capped at 1000 characters and stored trimmed in
     * "value". In editable mode a "needs maintenance" toggle can flip the item's "fault" flag.
     */
    public static WoItemClass.ViewHolderText init_item_text(Activity activity,Fragment fragment,JSONObject jsonObject,int i,boolean is_editable,String sub_form_title) {
        WoItemClass.ViewHolderText viewHolder = new WoItemClass.ViewHolderText();
        try {
            LayoutInflater inflater2 = activity.getLayoutInflater();
            viewHolder.convertView = inflater2.inflate(R.layout.form_category_text, null);
            viewHolder.form_text_title = viewHolder.convertView.findViewById(R.id.form_text_title);
            viewHolder.text_value = viewHolder.convertView.findViewById(R.id.text_value);
            viewHolder.form_required = viewHolder.convertView.findViewById(R.id.form_text_required);
            viewHolder.is_error = viewHolder.convertView.findViewById(R.id.linearLayout_text_need_maintenance);
            viewHolder.text_method = viewHolder.convertView.findViewById(R.id.text_method);
            viewHolder.text_need_maintenance= viewHolder.convertView.findViewById(R.id.text_need_maintenance);
            viewHolder.text_need_maintenance_check_img = viewHolder.convertView.findViewById(R.id.text_need_maintenance_check_img);
            viewHolder.layout_text = viewHolder.convertView.findViewById(R.id.layout_text);
            viewHolder.layout_title = viewHolder.convertView.findViewById(R.id.layout_title);


            // "WO" and "FORM" get the plain background and every other title gets the yellow one.
            // A null sub_form_title throws NullPointerException here, and the outer catch returns
            // a holder with only its views bound.
            if(sub_form_title.equals("WO")||sub_form_title.equals("FORM")){
                viewHolder.layout_text.setBackground(activity.getDrawable(R.drawable.layout_style_none));
            }else{
                viewHolder.layout_text.setBackground(activity.getDrawable(R.drawable.layout_style_none_yellow));
            }

            // The touch listener only hides the keyboard. Returning false lets the touch carry on
            // to normal handling.
            viewHolder.convertView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideInput(activity);
                    return false;
                }
            });
            // "value" is normalized to a string. A missing key becomes "", and the text "null",
            // which getString yields for a JSON null, is also turned into "".
            if(!jsonObject.has("value")){
                jsonObject.put("value","");
            }
            if (jsonObject.getString("value").equals("null")) {
                jsonObject.put("value", "");
            }
            if(!jsonObject.has("required")) {
                jsonObject.put("required", false);
            }
            // The default applies only while the stored value is empty. For example, default "N/A"
            // with value "" stores "N/A", while value "abc" stays "abc".
            if(!jsonObject.has("default_value")){
                jsonObject.put("default_value","");
            }
            String default_value = jsonObject.getString("default_value");
            String jsonObjectString = jsonObject.getString("value");
            if(!default_value.equals("")&&jsonObjectString.equals("")){
                jsonObject.put("value",default_value);
            }
            viewHolder.text_value.setText(jsonObject.getString("value"));
            // On down and move the field asks its parent not to intercept the gesture, so drags go
            // to the multi-line field instead of an enclosing scrolling container. Interception is
            // released again on up.
            viewHolder.text_value.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }

                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    // Returning false leaves the EditText's own touch handling (cursor, focus,
                    // selection) working after the parent has been told not to intercept.
                    return false;
                }
            });
            // "required" is guaranteed by the defaults above. "fault_switch", "method", "fault"
            // and "name" get no defaults, so a missing one throws and skips the rest of the setup,
            // including the text watcher.
            boolean required = jsonObject.getBoolean("required");
            if (is_editable) {
                if (required) {
                    viewHolder.form_required.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.form_required.setVisibility(View.GONE);
                }
                // fault_switch decides whether this item offers the "needs maintenance" toggle at
                // all.
                if (jsonObject.getBoolean("fault_switch")){
                    viewHolder.is_error.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.is_error.setVisibility(View.GONE);
                }
                // The method text is set before it may be hidden. When the text is "null" or
                // empty, the view is removed from the layout with GONE.
                viewHolder.text_method.setText(jsonObject.getString("method"));
                if (jsonObject.getString("method").equals("null")||jsonObject.getString("method").equals("")){
                    viewHolder.text_method.setVisibility(View.GONE);
                }
            } else {
                // Read-only: the field cannot take focus, react to clicks or show a cursor. The
                // fault toggle is disabled and hidden together with the required star and the
                // method hint.
                viewHolder.text_value.setFocusable(false);
                viewHolder.text_value.setClickable(false);
                viewHolder.text_value.setCursorVisible(false);
                viewHolder.is_error.setEnabled(false);
                viewHolder.form_required.setVisibility(View.GONE);
                viewHolder.is_error.setVisibility(View.GONE);
                viewHolder.text_method.setVisibility(View.GONE);
            }

            // Tapping the method hint shows its full text in a bubble placed around the hint view.
            // isFastClick drops rapid repeat taps so two bubbles are not stacked.
            viewHolder.text_method.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    if (MyApplication.isFastClick()) {
                        return;
                    }

                    View view = LayoutInflater.from(activity).inflate(R.layout.dialog_bubble_text, null);
                    TextView textView = view.findViewById(R.id.tv_bubble);
                    textView.setText(viewHolder.text_method.getText());

                    BubbleDialog dialog = new BubbleDialog(activity)
                            .addContentView(view)
                            .setClickedView(viewHolder.text_method)
                            .autoPosition(Auto.AROUND)
                            .setThroughEvent(false, true); //监听是否穿透触摸
                    dialog.show();
                }
            });
            // Flips the item's "fault" flag. For example, false becomes true and paints the label
            // and title red with a checked box, and a second tap reverts both. The JSON is written
            // only after the colors change, and a missing "fault" key throws before anything
            // changes.
            viewHolder.is_error.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        boolean fault = !jsonObject.getBoolean("fault");
                        if(fault){
                            viewHolder.text_need_maintenance.setTextColor(activity.getResources().getColor(R.color.red_text));
                            viewHolder.form_text_title.setTextColor(activity.getResources().getColor(R.color.red_text));
                            viewHolder.text_need_maintenance_check_img.setImageResource(R.drawable.device_checkd_64);
                        }else{
                            viewHolder.text_need_maintenance.setTextColor(activity.getResources().getColor(R.color.heise_2));
                            viewHolder.text_need_maintenance_check_img.setImageResource(R.drawable.device_uncheckd_64);
                            viewHolder.form_text_title.setTextColor(activity.getResources().getColor(R.color.heise_1));
                        }
                        jsonObject.put("fault",fault);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            // The starting colors come from the saved "fault", so a row built again keeps showing
            // the maintenance state chosen earlier.
            if(jsonObject.getBoolean("fault")){
                viewHolder.text_need_maintenance.setTextColor(activity.getResources().getColor(R.color.red_text));
                viewHolder.text_need_maintenance_check_img.setImageResource(R.drawable.device_checkd_64);
                viewHolder.form_text_title.setTextColor(activity.getResources().getColor(R.color.red_text));
            }else{
                viewHolder.text_need_maintenance.setTextColor(activity.getResources().getColor(R.color.heise_2));
                viewHolder.text_need_maintenance_check_img.setImageResource(R.drawable.device_uncheckd_64);
                viewHolder.form_text_title.setTextColor(activity.getResources().getColor(R.color.heise_1));
            }
            viewHolder.form_text_title.setText(jsonObject.getString("name"));
            String form_name = jsonObject.getString("name");
            // A blank or whitespace-only name hides the whole title bar, not just the text.
            if(form_name==null||form_name.trim().equals("")){
                viewHolder.layout_title.setVisibility(View.GONE);
            }else{
                viewHolder.layout_title.setVisibility(View.VISIBLE);
            }
            //自动换行显示
            viewHolder.text_value.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE|InputType.TYPE_CLASS_TEXT);
            // Writes the trimmed text back before the watcher is attached, so this store does not
            // reach the watcher. For example, "  abc " is stored and shown as "abc".
            jsonObject.put("value", viewHolder.text_value.getText().toString().trim());
            viewHolder.text_value.setText(jsonObject.getString("value"));
            // On every change the watcher enforces the 1000-character cap and then stores the
            // trimmed text in "value".
            viewHolder.text_value.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Editable editable = viewHolder.text_value.getText();
                    int len = editable.length();
                    // Over the cap, the text is cut to its first 1000 characters and the cursor is
                    // clamped to the new end. For example, a paste reaching 1005 characters with
                    // the cursor at 1005 ends with 1000 characters and the cursor at 1000. setText
                    // re-enters this watcher, and that inner pass finds 1000 characters and only
                    // stores them.
                    if (len > 1000) {
                        ToastUtils.showToast(activity, activity.getResources().getString(R.string.enter_event_detail));
                        int selEndIndex = Selection.getSelectionEnd(editable);
                        String str = editable.toString();
                        //截取新字符串
                        String newStr = str.substring(0, 1000);
                        viewHolder.text_value.setText(newStr);
                        editable = viewHolder.text_value.getText();
                        //新字符串的长度
                        int newLen = editable.length();
                        //旧光标位置超过字符串长度
                        if (selEndIndex > newLen) {
                            selEndIndex = editable.length();
                        }
                        //设置新光标所在的位置
                        Selection.setSelection(editable, selEndIndex);

                    }
                    try {
                        // The stored value is trimmed while the field keeps any spaces being
                        // typed. A trailing space stays on screen but is missing from the JSON
                        // until more text follows it.
                        String enter_text = viewHolder.text_value.getText().toString().trim();
                        jsonObject.put("value",enter_text);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewHolder;
    }

    /**
     * Builds a numeric input row with a format check and an inclusive range check. In fill mode
     * (show_method), start, end and format become numberFormat, and the starting value is checked
     * at once. The watcher removes disallowed characters, rolls back text that fails the format,
     * and sets "fault" when the value lies outside the range.
     */
    @SuppressLint("SetTextI18n")
    public static WoItemClass.ViewHolderNumerical init_item_numerical(final Activity activity, final JSONObject numerical, final int position, boolean show_method, String check_page) {
        final WoItemClass.ViewHolderNumerical viewHolderNumerical = new WoItemClass.ViewHolderNumerical();
        try {

            LayoutInflater inflater = activity.getLayoutInflater();//调用Activity的getLayoutInflater()
            viewHolderNumerical.convertView = inflater.inflate(R.layout.form_category_numerical, null); //加载布局

            viewHolderNumerical.form_numerical_title = (TextView) viewHolderNumerical.convertView.findViewById(R.id.form_numerical_title);
            viewHolderNumerical.numerical_method = (TextView) viewHolderNumerical.convertView.findViewById(R.id.numerical_method);
            viewHolderNumerical.numerical_unit = (TextView) viewHolderNumerical.convertView.findViewById(R.id.numerical_unit);
            viewHolderNumerical.layout_numerical = (LinearLayout) viewHolderNumerical.convertView.findViewById(R.id.layout_numerical);
            viewHolderNumerical.numerical_value = (EditText) viewHolderNumerical.convertView.findViewById(R.id.numerical_value);
            viewHolderNumerical.form_required = (TextView) viewHolderNumerical.convertView.findViewById(R.id.form_required);
            viewHolderNumerical.layout_title = (LinearLayout) viewHolderNumerical.convertView.findViewById(R.id.layout_title);
            viewHolderNumerical.numerical_tips = (TextView) viewHolderNumerical.convertView.findViewById(R.id.numerical_tips);
            // The range tip starts hidden and is shown only when a range check fails.
            viewHolderNumerical.numerical_tips.setVisibility(View.GONE);

            if (check_page.equals("WO") || check_page.equals("FORM")) {
                viewHolderNumerical.layout_numerical.setBackground(activity.getDrawable(R.drawable.layout_style_none));
            } else {
                viewHolderNumerical.layout_numerical.setBackground(activity.getDrawable(R.drawable.layout_style_none_yellow));
            }

            if (!numerical.has("value")) {
                numerical.put("value", "");
            }
            // Touching the row background dismisses the keyboard, and returning false passes the
            // touch on.
            viewHolderNumerical.convertView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideInput(activity); //隐藏软键盘
                    return false;
                }
            });

            // Method hint bubble, guarded against rapid repeat taps like the other rows.
            viewHolderNumerical.numerical_method.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MyApplication.isFastClick()) {
                        return;
                    }
                    @SuppressLint("InflateParams") View view1 = LayoutInflater.from(activity).inflate(R.layout.dialog_bubble_text, null);
                    TextView tv_bubble = (TextView) view1.findViewById(R.id.tv_bubble);
                    tv_bubble.setText(viewHolderNumerical.numerical_method.getText());
                    //气泡
                    BubbleDialog myBubbleDialog = new BubbleDialog(activity);
                    myBubbleDialog.addContentView(view1).setClickedView(viewHolderNumerical.numerical_method)
                            .autoPosition(Auto.AROUND).setThroughEvent(false, true).show();
                }
            });
            //设置可输入数字、符号、小数点
            viewHolderNumerical.numerical_value.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);

            // The value is captured before any defaulting, so the code below can tell a saved
            // answer from an empty one.
            String text_value_temp = numerical.getString("value");

            String title_name;
            if (!numerical.has("required")) {
                numerical.put("required", false);
            }
                //下面是non-title部分刷新
            if (show_method) {
                if (numerical.getBoolean("required")) {
                    viewHolderNumerical.form_required.setVisibility(View.VISIBLE);
                } else {
                    viewHolderNumerical.form_required.setVisibility(View.GONE);
                }
                viewHolderNumerical.numerical_method.setText(numerical.getString("method"));
                if (numerical.getString("method").equals("null") || numerical.getString("method").equals("")) {
                    viewHolderNumerical.numerical_method.setVisibility(View.GONE);
                }
                // numberFormat is built only in fill mode. The starting range check below is also
                // limited to fill mode, and in read-only mode the field is disabled.
                viewHolderNumerical.numberFormat = ItemView.get_number_format(numerical.getString("start"), numerical.getString("end"), numerical.getString("format"));

                String default_value;
                if (numerical.has("default_value")) {
                    default_value = numerical.getString("default_value");
                } else {
                    default_value = "";
                    numerical.put("default_value", "");
                }
                // A default that is not numeric is discarded, so for example "abc" is treated as
                // no default.
                if (!OtherUtil.isNumeric(default_value)) {
                    default_value = "";
                }
                // Cases: default "5" with stored "" stores "5"; default "" with stored "7" keeps
                // "7". When both are non-empty or both are empty, the JSON is not changed.
                if (!default_value.equals("") && text_value_temp.equals("")) {
                    numerical.put("value", default_value);
                } else if (default_value.equals("") && !text_value_temp.equals("")) {
                    numerical.put("value", text_value_temp);
                }
            } else {
                viewHolderNumerical.form_required.setVisibility(View.GONE);
                viewHolderNumerical.numerical_method.setVisibility(View.GONE);
                viewHolderNumerical.numerical_value.setHint(null);
                viewHolderNumerical.numerical_value.setEnabled(false);
            }
            // "fault" is read without a default here, so an item without it throws and skips the
            // rest of the setup.
            if (numerical.getBoolean("fault")) {
                viewHolderNumerical.numerical_value.setTextColor(activity.getResources().getColor(R.color.red_text));
                viewHolderNumerical.form_numerical_title.setTextColor(activity.getResources().getColor(R.color.red_text));
            } else {
                viewHolderNumerical.form_numerical_title.setTextColor(activity.getResources().getColor(R.color.heise_1));
                viewHolderNumerical.numerical_value.setTextColor(activity.getResources().getColor(R.color.heise_2));
            }
            title_name = numerical.getString("name");
            String unit;
            // A missing "unit" is written back as "", so later reads of the key do not throw.
            if (numerical.has("unit")) {
                unit = numerical.getString("unit");
                viewHolderNumerical.numerical_unit.setText(numerical.getString("unit"));
            } else {
                unit = "";
                viewHolderNumerical.numerical_unit.setText("");
                numerical.put("unit", "");
            }
            // A non-empty unit is appended in brackets, so name "Pressure" with unit "kPa" shows
            // "Pressure(kPa)".
            if (unit.equals("")) {
                viewHolderNumerical.form_numerical_title.setText(title_name);
            } else {
                viewHolderNumerical.form_numerical_title.setText(title_name + "(" + unit + ")");
            }
            //标题不为空才展示
            if (viewHolderNumerical.form_numerical_title.getText().toString().equals("")) {
                viewHolderNumerical.layout_numerical.setVisibility(View.GONE);
            } else {
                viewHolderNumerical.layout_numerical.setVisibility(View.VISIBLE);
            }

            // The shown value is read back trimmed and stored, so the JSON matches what the field
            // displays.
            viewHolderNumerical.numerical_value.setText(numerical.getString("value"));
            //刚生成界面也要判断是否错误
            String value_temp_ge_zi = viewHolderNumerical.numerical_value.getText().toString().trim();
            numerical.put("value", value_temp_ge_zi);
            // Only a non-empty value in fill mode is checked, against inclusive bounds. For
            // example, with start 0 and end 100, "120" sets fault true with a red tip and "100"
            // passes. Unlike the watcher, this tip has no "(start~end)" suffix. A non-numeric
            // stored value makes parseDouble throw, and the watcher is then never attached.
            if (!value_temp_ge_zi.equals("") && show_method) {
                double fl = Double.parseDouble(value_temp_ge_zi);
                if (fl < viewHolderNumerical.numberFormat.getValue_start()) {
                    viewHolderNumerical.numerical_value.setTextColor(activity.getResources().getColor(R.color.red_text));
                    viewHolderNumerical.form_numerical_title.setTextColor(activity.getResources().getColor(R.color.red_text));
                    String temp_text = activity.getString(R.string.over_standard_value_range);
                    viewHolderNumerical.numerical_tips.setText(temp_text);
                    viewHolderNumerical.numerical_tips.setVisibility(View.VISIBLE);
                    numerical.put("fault", true);
                } else if (fl > viewHolderNumerical.numberFormat.getValue_end()) {
                    viewHolderNumerical.numerical_value.setTextColor(activity.getResources().getColor(R.color.red_text));
                    viewHolderNumerical.form_numerical_title.setTextColor(activity.getResources().getColor(R.color.red_text));
                    viewHolderNumerical.numerical_tips.setVisibility(View.VISIBLE);
                    String temp_text = activity.getString(R.string.over_standard_value_range);
                    viewHolderNumerical.numerical_tips.setText(temp_text);
                    numerical.put("fault", true);

                } else {
                    viewHolderNumerical.numerical_value.setTextColor(activity.getResources().getColor(R.color.heise_2));
                    viewHolderNumerical.form_numerical_title.setTextColor(activity.getResources().getColor(R.color.heise_1));
                    viewHolderNumerical.numerical_tips.setVisibility(View.GONE);
                    numerical.put("fault", false);

                }
            }

            //这个输入框变化会重复调用
            viewHolderNumerical.numerical_value.addTextChangedListener(new TextWatcher() {
                // Saves the text as it was before each edit, so an edit that fails the format
                // check can be rolled back to it.
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    viewHolderNumerical.origin_value = s.toString();
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // When decimals are not allowed, every "." is removed and a toast explains
                    // why, so "12." becomes "12". setText re-enters this watcher, so the filtered
                    // text is fully processed in that inner pass before this outer pass goes on.
                    String new_value = viewHolderNumerical.numerical_value.getText().toString();
                    if (!viewHolderNumerical.numberFormat.getAllow_decimal() && new_value.contains(".")) {
                        String filtered_value = new_value.replace(".", "");
                        viewHolderNumerical.numerical_value.setText(filtered_value);
                        //手动设置光标到最后
                        Editable etext = viewHolderNumerical.numerical_value.getText();
                        Selection.setSelection(etext, etext.length());
                        ToastUtils.showToast(activity, activity.getString(R.string.integers_allowed));
                    }
                    // A "+" sign is removed without a message, so "+5" becomes "5".
                    if (new_value.contains("+")) {
                        String filtered_value = new_value.replace("+", "");
                        viewHolderNumerical.numerical_value.setText(filtered_value);
                        //手动设置光标到最后
                        Editable etext = viewHolderNumerical.numerical_value.getText();
                        Selection.setSelection(etext, etext.length());
                    }

                    // The field is read again after filtering, so the checks below see the cleaned
                    // text and not new_value.
                    String value_temp = viewHolderNumerical.numerical_value.getText().toString().trim();
                    try {

                        //只有符号或小数点时不校验
                        if (value_temp.equals("-") || value_temp.equals(".") || value_temp.equals("+")) {
                            numerical.put("fault", false);
                            numerical.put("value", "");
                            return;
                        }

                        // ItemView.check_number_value decides whether the text fits numberFormat.
                        // On failure a toast shows the configured "format", the field goes back to
                        // origin_value, and the cursor moves to the end.
                        boolean value_check = ItemView.check_number_value(viewHolderNumerical.numberFormat, value_temp);
                        //规定好了取值范围
                        String range_value = "(" + numerical.getString("start") + "~" + numerical.getString("end") + ")";
                        if (!value_check) {
                            ToastUtils.showToast(activity, activity.getString(R.string.input_format_error) + ":" + numerical.getString("format"));
                            //没通过校验，补位原始值
                            viewHolderNumerical.numerical_value.setText(viewHolderNumerical.origin_value);
                            //手动设置光标到最后
                            Editable etext = viewHolderNumerical.numerical_value.getText();
                            Selection.setSelection(etext, etext.length());
                        }
                        //获取输入框value
                        String value_number = viewHolderNumerical.numerical_value.getText().toString().trim();
                        boolean fault = false;
                        // Bounds are inclusive. With start 10 and end 20, "25" and "9" show the
                        // red tip "...(10~20)" and set fault, while "10" and "20" pass. Empty text
                        // is not a fault and hides the tip.
                        if (!value_number.equals("")) {
                            //取数范围
                            double value = Double.parseDouble(value_number);
                            if (value < viewHolderNumerical.numberFormat.getValue_start()) {
                                String tips = activity.getString(R.string.over_standard_value_range) + range_value;
                                viewHolderNumerical.numerical_tips.setText(tips);
                                viewHolderNumerical.numerical_tips.setVisibility(View.VISIBLE);
                                viewHolderNumerical.numerical_value.setTextColor(activity.getResources().getColor(R.color.red_text));
                                viewHolderNumerical.form_numerical_title.setTextColor(activity.getResources().getColor(R.color.red_text));
                                fault = true;
                            } else if (value > viewHolderNumerical.numberFormat.getValue_end()) {
                                String tips = activity.getString(R.string.over_standard_value_range) + range_value;
                                viewHolderNumerical.numerical_tips.setText(tips);
                                viewHolderNumerical.numerical_tips.setVisibility(View.VISIBLE);
                                viewHolderNumerical.numerical_value.setTextColor(activity.getResources().getColor(R.color.red_text));
                                viewHolderNumerical.form_numerical_title.setTextColor(activity.getResources().getColor(R.color.red_text));
                                fault = true;
                            } else {
                                viewHolderNumerical.numerical_tips.setVisibility(View.GONE);
                                viewHolderNumerical.numerical_value.setTextColor(activity.getResources().getColor(R.color.heise_2));
                                viewHolderNumerical.form_numerical_title.setTextColor(activity.getResources().getColor(R.color.heise_1));
                            }
                        } else {
                            viewHolderNumerical.numerical_tips.setVisibility(View.GONE);
                            viewHolderNumerical.numerical_value.setTextColor(activity.getResources().getColor(R.color.heise_2));
                            viewHolderNumerical.form_numerical_title.setTextColor(activity.getResources().getColor(R.color.heise_1));
                        }
                        // fault and value are written together at the end, so the JSON matches the
                        // last text this pass processed.
                        numerical.put("fault", fault);
                        //设置数值
                        numerical.put("value", value_number);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewHolderNumerical;

    }

    /**
     * Builds a checklist where each option has its own ok/wrong pair. An option's int "value" of 0
     * selects neither image and 1 selects ok; any other value selects wrong and makes the item
     * faulty. Option rows are built here, and init_radio_group_view paints them and attaches their
     * listeners.
     */
    public static WoItemClass.ViewHolderRadioGroup init_item_radio_group(final Activity activity, final JSONObject radio_group, boolean show_method, String check_page) {

        final WoItemClass.ViewHolderRadioGroup viewHolderRadioGroup = new WoItemClass.ViewHolderRadioGroup();
        try {
            LayoutInflater inflater = activity.getLayoutInflater();//调用Activity的getLayoutInflater()
            viewHolderRadioGroup.convertView = inflater.inflate(R.layout.form_category_radio_group, null); //加载布局
            viewHolderRadioGroup.layout_radio = (LinearLayout) viewHolderRadioGroup.convertView.findViewById(R.id.layout_radio);
            viewHolderRadioGroup.form_radio_title = (TextView) viewHolderRadioGroup.convertView.findViewById(R.id.form_radio_title);
            viewHolderRadioGroup.radio_method = (TextView) viewHolderRadioGroup.convertView.findViewById(R.id.radio_method);
            viewHolderRadioGroup.form_required = (TextView) viewHolderRadioGroup.convertView.findViewById(R.id.form_radio_required);
            viewHolderRadioGroup.form_layout_radio = (LinearLayout) viewHolderRadioGroup.convertView.findViewById(R.id.form_layout_radio);
            viewHolderRadioGroup.layout_title = (LinearLayout) viewHolderRadioGroup.convertView.findViewById(R.id.layout_title);
            // Same background rule as the other rows: plain for "WO" or "FORM", yellow otherwise.
            if (check_page.equals("WO") || check_page.equals("FORM")) {
                viewHolderRadioGroup.form_layout_radio.setBackground(activity.getDrawable(R.drawable.layout_style_none));
            } else {
                viewHolderRadioGroup.form_layout_radio.setBackground(activity.getDrawable(R.drawable.layout_style_none_yellow));
            }
            viewHolderRadioGroup.convertView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideInput(activity); //隐藏软键盘
                    return false;
                }
            });
            viewHolderRadioGroup.radio_method.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MyApplication.isFastClick()) {
                        return;
                    }
                    @SuppressLint("InflateParams") View view1 = LayoutInflater.from(activity).inflate(R.layout.dialog_bubble_text, null);
                    TextView tv_bubble = (TextView) view1.findViewById(R.id.tv_bubble);
                    tv_bubble.setText(viewHolderRadioGroup.radio_method.getText());
                    //气泡
                    BubbleDialog myBubbleDialog = new BubbleDialog(activity);
                    myBubbleDialog.addContentView(view1).setClickedView(viewHolderRadioGroup.radio_method)
                            .autoPosition(Auto.AROUND).setThroughEvent(false, true).show();
                }
            });
            viewHolderRadioGroup.form_radio_title.setText(radio_group.getString("name"));

            String temp = radio_group.getString("name");
            // The null check cannot fail for a getString result. An empty or blank name hides the
            // title bar.
            if (temp != null && !temp.trim().equals("")) {
                viewHolderRadioGroup.layout_title.setVisibility(View.VISIBLE);
            } else {
                viewHolderRadioGroup.layout_title.setVisibility(View.GONE);
            }
            if (!radio_group.has("required")) {
                radio_group.put("required", false);
            }
            // In fill mode the method text is first shown and then hidden again if it is "null" or
            // empty. The required star follows the item's "required" flag.
            if (show_method) {
                viewHolderRadioGroup.radio_method.setText(radio_group.getString("method"));
                viewHolderRadioGroup.radio_method.setVisibility(View.VISIBLE);

                if (radio_group.getString("method").equals("null") || radio_group.getString("method").equals("")) {
                    viewHolderRadioGroup.radio_method.setVisibility(View.GONE);
                } else {
                    viewHolderRadioGroup.radio_method.setVisibility(View.VISIBLE);
                }
                if (radio_group.getBoolean("required")) {
                    viewHolderRadioGroup.form_required.setVisibility(View.VISIBLE);
                } else {
                    viewHolderRadioGroup.form_required.setVisibility(View.GONE);
                }
            } else {
                viewHolderRadioGroup.radio_method.setVisibility(View.GONE);
                viewHolderRadioGroup.form_required.setVisibility(View.GONE);
            }
            // The outer container is disabled. Taps are handled by the ok and wrong images inside
            // each option row.
            viewHolderRadioGroup.form_layout_radio.setEnabled(false);

            // The item's fault is reset here and recomputed by init_radio_group_view from the
            // option states.
            radio_group.put("fault", false);

            if (!radio_group.has("value")) {
                radio_group.put("value", new JSONArray());
            }

            // Fill mode lists the template options in "group"; read-only mode lists the saved
            // options in "value". Each entry needs an int "id" and a string "name", or getInt or
            // getString throws and ends the loop.
            JSONArray radio_group_data;
            if (show_method) {
                radio_group_data = radio_group.getJSONArray("group");
            } else {
                radio_group_data = radio_group.getJSONArray("value");
            }
            viewHolderRadioGroup.radioGroupViewClassList = new ArrayList<>();

            for (int i = 0; i < radio_group_data.length(); i++) {
                JSONObject radio_item = radio_group_data.getJSONObject(i);

                View view_radio_group = activity.getLayoutInflater().inflate(R.layout.item_radio_group, null); //加载布局
                LinearLayout radio_group_layout = (LinearLayout) view_radio_group.findViewById(R.id.radio_group_layout);
                if (check_page.equals("WO") || check_page.equals("FORM")) {
                    radio_group_layout.setBackground(activity.getDrawable(R.drawable.layout_style_none));
                } else {
                    radio_group_layout.setBackground(activity.getDrawable(R.drawable.layout_style_none_yellow));
                }

                final WoItemClass.RadioGroupViewClass unit_radioGroupView = new WoItemClass.RadioGroupViewClass();

                // An option without "default_value" gets 0, and one without "value" takes its
                // default, so untouched options start in their default state.
                if (!radio_item.has("default_value")) {
                    radio_item.put("default_value", 0);
                }

                if (!radio_item.has("value")) {
                    radio_item.put("value", radio_item.getInt("default_value"));
                }

                // radio_index records the option's position in the JSON array, so later taps can
                // write back to the same element.
                unit_radioGroupView.radio_id = radio_item.getInt("id");
                unit_radioGroupView.default_value = radio_item.getInt("default_value");
                unit_radioGroupView.value = radio_item.getInt("value");
                unit_radioGroupView.view_radio_group = view_radio_group;
                unit_radioGroupView.radio_name = radio_item.getString("name");
                unit_radioGroupView.radio_index = i;
                unit_radioGroupView.radio_img_ok = (ImageView) view_radio_group.findViewById(R.id.radio_img_ok);
                unit_radioGroupView.radio_img_wrong = (ImageView) view_radio_group.findViewById(R.id.radio_img_wrong);
                unit_radioGroupView.tv_radio_name = (TextView) view_radio_group.findViewById(R.id.tv_radio_name);
                unit_radioGroupView.tv_radio_name.setText(radio_item.getString("name"));

                // Rows are added to the layout and to the holder list in array order, so list
                // index and radio_index match.
                viewHolderRadioGroup.layout_radio.addView(view_radio_group);
                viewHolderRadioGroup.radioGroupViewClassList.add(unit_radioGroupView);
            }
            //下面是触发的代码
            init_radio_group_view(activity, viewHolderRadioGroup.radioGroupViewClassList, radio_group_data, viewHolderRadioGroup, radio_group, show_method);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewHolderRadioGroup;


    }

    /**
     * Paints each option from its state and computes the item's starting fault, set when any
     * option is in a state other than 0 or 1. In edit mode, ok taps cycle 0→1, 1→0 and 2→1, and
     * wrong taps cycle 0→2, 2→0 and 1→2. Each tap writes the new state to
     * jsonArrayRadio[radio_index]["value"] and recomputes fault as "any option equals 2". For
     * example, states [1,0] become [1,2] after a wrong tap on the second option, and the title
     * turns red.
     */
    public static void init_radio_group_view(Activity mActivity, final ArrayList<WoItemClass.RadioGroupViewClass> radioGroupViewClassList, final JSONArray jsonArrayRadio, final WoItemClass.ViewHolderRadioGroup viewHolderRadioGroup, final JSONObject jsonObject_item, boolean isEdit){
        boolean fault = false;
        for(int index = 0; index < radioGroupViewClassList.size(); index++){
            View view_radio_group = radioGroupViewClassList.get(index).view_radio_group;
            final WoItemClass.RadioGroupViewClass radioGroupViewClass = radioGroupViewClassList.get(index);
            final ImageView radio_img_ok = view_radio_group.findViewById(R.id.radio_img_ok);
            final ImageView radio_img_wrong = view_radio_group.findViewById(R.id.radio_img_wrong);
            try{
                // Starting images: 0 selects neither, 1 selects ok, and any other value selects
                // wrong and counts as a fault.
                if(radioGroupViewClass.value == 0){
                    radio_img_ok.setImageResource(R.drawable.button_right_normal_96);
                    radio_img_wrong.setImageResource(R.drawable.button_wrong_normal_96);
                }else if(radioGroupViewClass.value == 1){
                    radio_img_ok.setImageResource(R.drawable.button_right_selected_96);
                    radio_img_wrong.setImageResource(R.drawable.button_wrong_normal_96);
                }else{
                    radio_img_ok.setImageResource(R.drawable.button_right_normal_96);
                    radio_img_wrong.setImageResource(R.drawable.button_wrong_selected_96);
                    fault = true;
                }
            }catch(Exception e){
                e.printStackTrace();
            }
            // Read-only rows are disabled and get no listeners, so their images only show the
            // saved state.
            if(!isEdit){
                view_radio_group.setEnabled(false);
            }else{
                radio_img_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try{
                            if(radioGroupViewClass.value == 0){
                                radioGroupViewClass.value = 1;
                            }else if(radioGroupViewClass.value == 1){
                                radioGroupViewClass.value = 0;
                            }else{
                                radioGroupViewClass.value = 1;
                            }
                            // The JSON option is found by radio_index, the position recorded while
                            // the rows were built, not by its id.
                            JSONObject jsonObject_radio = jsonArrayRadio.getJSONObject(radioGroupViewClass.radio_index);
                            jsonObject_radio.put("value", radioGroupViewClass.value);
                            if(radioGroupViewClass.value == 0){
                                radio_img_ok.setImageResource(R.drawable.button_right_normal_96);
                                radio_img_wrong.setImageResource(R.drawable.button_wrong_normal_96);
                            }else if(radioGroupViewClass.value == 1){
                                radio_img_ok.setImageResource(R.drawable.button_right_selected_96);
                                radio_img_wrong.setImageResource(R.drawable.button_wrong_normal_96);
                            }else{
                                radio_img_ok.setImageResource(R.drawable.button_right_normal_96);
                                radio_img_wrong.setImageResource(R.drawable.button_wrong_selected_96);
                            }
                            // After a tap, fault is recomputed across every option and stops at
                            // the first one in state 2.
                            boolean fault = false;
                            for(int index = 0; index < radioGroupViewClassList.size(); index++){
                                if(radioGroupViewClassList.get(index).value == 2){
                                    fault = true;
                                    break;
                                }
                            }
                            if(fault){
                                viewHolderRadioGroup.form_radio_title.setTextColor(mActivity.getResources().getColor(R.color.red_text));
                            }else{
                                viewHolderRadioGroup.form_radio_title.setTextColor(mActivity.getResources().getColor(R.color.heise_1));
                            }
                            // The item fault written here replaces the value from the previous
                            // tap, so clearing the last wrong option resets it to false.
                            jsonObject_item.put("fault", fault);
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                radio_img_wrong.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try{
                            // Wrong taps mirror the ok cycle: 0 and 1 become 2, and 2 goes back to
                            // 0.
                            if(radioGroupViewClass.value == 0){
                                radioGroupViewClass.value = 2;
                            }else if(radioGroupViewClass.value == 2){
                                radioGroupViewClass.value = 0;
                            }else{
                                radioGroupViewClass.value = 2;
                            }
                            JSONObject jsonObject_radio = jsonArrayRadio.getJSONObject(radioGroupViewClass.radio_index);
                            jsonObject_radio.put("value", radioGroupViewClass.value);
                            if(radioGroupViewClass.value == 0){
                                radio_img_ok.setImageResource(R.drawable.button_right_normal_96);
                                radio_img_wrong.setImageResource(R.drawable.button_wrong_normal_96);
                            }else if(radioGroupViewClass.value == 1){
                                radio_img_ok.setImageResource(R.drawable.button_right_selected_96);
                                radio_img_wrong.setImageResource(R.drawable.button_wrong_normal_96);
                            }else{
                                radio_img_ok.setImageResource(R.drawable.button_right_normal_96);
                                radio_img_wrong.setImageResource(R.drawable.button_wrong_selected_96);
                            }
                            boolean fault = false;
                            for(int index = 0; index < radioGroupViewClassList.size(); index++){
                                if(radioGroupViewClassList.get(index).value == 2){
                                    fault = true;
                                    break;
                                }
                            }
                            if(fault){
                                viewHolderRadioGroup.form_radio_title.setTextColor(mActivity.getResources().getColor(R.color.red_text));
                            }else{
                                viewHolderRadioGroup.form_radio_title.setTextColor(mActivity.getResources().getColor(R.color.heise_1));
                            }
                            jsonObject_item.put("fault", fault);
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
        // The starting title color and fault come from the painting loop, before any tap.
        if(fault){
            viewHolderRadioGroup.form_radio_title.setTextColor(mActivity.getResources().getColor(R.color.red_text));
        }else{
            viewHolderRadioGroup.form_radio_title.setTextColor(mActivity.getResources().getColor(R.color.heise_1));
        }
        try{
            jsonObject_item.put("fault", fault);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds a single-choice item whose selected option can carry a note made of text and media.
     * Item keys are normalized, one OptionViewMediaClass is built per option from "group" (fill)
     * or "value" (read-only), and init_radio_view_media does the painting and attaches the
     * listeners.
     */
    public static WoItemClass.ViewHolderRadioMedia init_item_radio_media(Activity mActivity, Fragment mFragment, final JSONObject jsonObject_item, final boolean isEdit, String type, final int position_form, final Handler handler, final ORMWorksheetRecord ormWorksheetRecord, final ORMFormRecord ormFormRecord, int level, int item_index){
        final WoItemClass.ViewHolderRadioMedia viewHolderRadioMedia = new WoItemClass.ViewHolderRadioMedia();
        // the activity as passed in (possibly null) is handed on to init_radio_view_media
        final Activity mActivity_param = mActivity;
        // Inflation and drawables need an Activity, so a null one is replaced here by the
        // fragment's host activity.
        if(mActivity == null){
            mActivity = mFragment.getActivity();
        }
        try{
            viewHolderRadioMedia.convertView = mActivity.getLayoutInflater().inflate(R.layout.form_category_radio_media, null);
            viewHolderRadioMedia.layout_radio = viewHolderRadioMedia.convertView.findViewById(R.id.layout_radio);
            viewHolderRadioMedia.form_radio_title = viewHolderRadioMedia.convertView.findViewById(R.id.form_radio_title);
            viewHolderRadioMedia.radio_method = viewHolderRadioMedia.convertView.findViewById(R.id.radio_method);
            viewHolderRadioMedia.form_required = viewHolderRadioMedia.convertView.findViewById(R.id.form_radio_required);
            viewHolderRadioMedia.form_layout_radio = viewHolderRadioMedia.convertView.findViewById(R.id.form_layout_radio);
            viewHolderRadioMedia.tv_note = viewHolderRadioMedia.convertView.findViewById(R.id.tv_note);
            viewHolderRadioMedia.rv_medias = viewHolderRadioMedia.convertView.findViewById(R.id.rv_medias);

            viewHolderRadioMedia.layout_title = viewHolderRadioMedia.convertView.findViewById(R.id.layout_title);
            viewHolderRadioMedia.layout_note = viewHolderRadioMedia.convertView.findViewById(R.id.layout_note);
            viewHolderRadioMedia.layout_button = viewHolderRadioMedia.convertView.findViewById(R.id.layout_button);
            viewHolderRadioMedia.tv_ok = viewHolderRadioMedia.convertView.findViewById(R.id.tv_ok);
            viewHolderRadioMedia.tv_cancel = viewHolderRadioMedia.convertView.findViewById(R.id.tv_cancel);
            viewHolderRadioMedia.layout_note_title = viewHolderRadioMedia.convertView.findViewById(R.id.layout_note_title);
            // The note prompt starts hidden. init_radio_view_media shows it according to the
            // checked option's fill_type.
            viewHolderRadioMedia.layout_note_title.setVisibility(View.GONE);
            viewHolderRadioMedia.tv_star = viewHolderRadioMedia.convertView.findViewById(R.id.tv_star);
            viewHolderRadioMedia.tv_fill_note = viewHolderRadioMedia.convertView.findViewById(R.id.tv_fill_note);
            // Underlines the "fill note" prompt and turns on anti-aliasing for its text.
            viewHolderRadioMedia.tv_fill_note.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            viewHolderRadioMedia.tv_fill_note.getPaint().setAntiAlias(true);
            viewHolderRadioMedia.tv_note.setVisibility(View.GONE);

            if(type.equals("WO") || type.equals("FORM")){
                viewHolderRadioMedia.form_layout_radio.setBackground(mActivity.getDrawable(R.drawable.layout_style_none));
            }else{
                viewHolderRadioMedia.form_layout_radio.setBackground(mActivity.getDrawable(R.drawable.layout_style_none_yellow));
            }
            viewHolderRadioMedia.form_radio_title.setText(jsonObject_item.getString("name"));
            String item_name = jsonObject_item.getString("name");
            if((item_name == null) || (item_name.trim().equals(""))){
                viewHolderRadioMedia.layout_title.setVisibility(View.GONE);
            }else{
                viewHolderRadioMedia.layout_title.setVisibility(View.VISIBLE);
            }
            if(!jsonObject_item.has("required")){
                jsonObject_item.put("required", false);
            }
            // In edit mode the method text is stored but kept hidden, and only the required star
            // follows the item flag.
            if(isEdit){
                viewHolderRadioMedia.radio_method.setText(jsonObject_item.getString("method"));
                viewHolderRadioMedia.radio_method.setVisibility(View.GONE);
                if(jsonObject_item.getBoolean("required")){
                    viewHolderRadioMedia.form_required.setVisibility(View.VISIBLE);
                }else{
                    viewHolderRadioMedia.form_required.setVisibility(View.GONE);
                }
            }else{
                viewHolderRadioMedia.radio_method.setVisibility(View.GONE);
                viewHolderRadioMedia.form_required.setVisibility(View.GONE);
            }
            // mActivity is assigned again above and so is not effectively final. The touch
            // listener captures this final copy.
            final Activity Finalm_activity = mActivity;
            viewHolderRadioMedia.convertView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideInput(Finalm_activity);
                    return false;
                }
            });
            // fault starts false and is set again from the checked option's "qualified" flag in
            // init_radio_view_media.
            jsonObject_item.put("fault", false);
            if(!jsonObject_item.has("value")){
                jsonObject_item.put("value", new JSONArray());
            }
            if(!jsonObject_item.has("url")){
                jsonObject_item.put("url", null);
            }
            // Fill mode shows the template options in "group"; read-only mode shows the saved
            // answers in "value".
            final JSONArray jsonArray_option;
            if(isEdit){
                jsonArray_option = jsonObject_item.getJSONArray("group");
            }else{
                jsonArray_option = jsonObject_item.getJSONArray("value");
            }
            viewHolderRadioMedia.optionViewRadioMediaList = new ArrayList<>();

            viewHolderRadioMedia.tv_note.setText("");
            viewHolderRadioMedia.rv_medias.setVisibility(View.GONE);
            viewHolderRadioMedia.tv_note.setVisibility(View.GONE);
            if(type.equals("WO") || type.equals("FORM")){
                viewHolderRadioMedia.rv_medias.setBackground(mActivity.getDrawable(R.drawable.layout_style_none));
                viewHolderRadioMedia.tv_note.setBackground(mActivity.getDrawable(R.drawable.layout_style_none));
                viewHolderRadioMedia.layout_note.setBackground(mActivity.getDrawable(R.drawable.layout_style_none));
            }else{
                viewHolderRadioMedia.rv_medias.setBackground(mActivity.getDrawable(R.drawable.layout_style_none_yellow));
                viewHolderRadioMedia.tv_note.setBackground(mActivity.getDrawable(R.drawable.layout_style_none_yellow));
                viewHolderRadioMedia.layout_note.setBackground(mActivity.getDrawable(R.drawable.layout_style_none_yellow));
            }
            // The media grid uses 4 staggered columns. The adapter shares ormMyContentsList, so
            // clearing or adding to the list and calling notifyDataSetChanged refreshes the grid.
            viewHolderRadioMedia.rv_medias.setHasFixedSize(true);
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
            viewHolderRadioMedia.rv_medias.setLayoutManager(layoutManager);
            viewHolderRadioMedia.ormMyContentsList.clear();
            MyMediaPlayer myMediaPlayer = new MyMediaPlayer();
            viewHolderRadioMedia.woFollowAdapter = new WoFollowAdapter(mActivity, viewHolderRadioMedia.ormMyContentsList, false, myMediaPlayer, true, false);
            viewHolderRadioMedia.rv_medias.setItemAnimator(new DefaultItemAnimator());
            viewHolderRadioMedia.rv_medias.setAdapter(viewHolderRadioMedia.woFollowAdapter);

            for (int index3 = 0; index3 < jsonArray_option.length(); index3++) {
                final JSONObject jsonObject_radio = jsonArray_option.getJSONObject(index3);
                final View view_radio = mActivity.getLayoutInflater().inflate(R.layout.item_check_media, null);
                LinearLayout option_layout = view_radio.findViewById(R.id.option_layout);
                if(type.equals("WO") || type.equals("FORM")){
                    option_layout.setBackground(mActivity.getDrawable(R.drawable.layout_style_none));
                }else{
                    option_layout.setBackground(mActivity.getDrawable(R.drawable.layout_style_none_yellow));
                }
                WoItemClass.OptionViewMediaClass optionViewMediaClass = new WoItemClass.OptionViewMediaClass();
                // note_content must be a JSONArray. A missing key or any other type, such as a
                // string, is replaced with an empty array before it is cached below.
                if(!(jsonObject_radio.has("note_content") && (jsonObject_radio.get("note_content").getClass().getSimpleName().equals("JSONArray")))){
                    jsonObject_radio.put("note_content", new JSONArray());
                }
                // An option without "qualified" or "api" gets false for both.
                if(!jsonObject_radio.has("qualified")){
                    jsonObject_radio.put("qualified", false);
                }
                if(!jsonObject_radio.has("api")){
                    jsonObject_radio.put("api", false);
                }
                optionViewMediaClass.option_index = index3;
                optionViewMediaClass.jsonArrayNoteContent = jsonObject_radio.getJSONArray("note_content");
                viewHolderRadioMedia.layout_radio.addView(view_radio);
                if(!jsonObject_radio.has("checked")){
                    jsonObject_radio.put("checked", false);
                }
                // When the item has no saved value yet, each option's checked state is reset to
                // its "default" flag. "fill_type", "id", "name" and "default" are required in fill
                // mode, and a missing one throws.
                if(isEdit){
                    if(jsonObject_item.getJSONArray("value").length() == 0){
                        jsonObject_radio.put("checked", jsonObject_radio.getBoolean("default"));
                    }
                    jsonObject_radio.put("echo", 0);
                    optionViewMediaClass.fill_type = jsonObject_radio.getInt("fill_type");
                    optionViewMediaClass.option_id = jsonObject_radio.getInt("id");
                    optionViewMediaClass.option_name = jsonObject_radio.getString("name");
                    optionViewMediaClass.default_option = jsonObject_radio.getBoolean("default");
                    optionViewMediaClass.qualified = jsonObject_radio.getBoolean("qualified");
                    optionViewMediaClass.api = jsonObject_radio.getBoolean("api");
                    optionViewMediaClass.view_option = view_radio;
                }else{
                    jsonObject_radio.put("checked", true);
                    optionViewMediaClass.fill_type = 0;
                    optionViewMediaClass.option_id = jsonObject_radio.getInt("id");
                    optionViewMediaClass.option_name = jsonObject_radio.getString("name");
                    optionViewMediaClass.default_option = true;
                    optionViewMediaClass.qualified = jsonObject_radio.getBoolean("qualified");
                    optionViewMediaClass.api = jsonObject_radio.getBoolean("api");
                    optionViewMediaClass.view_option = view_radio;
                }
                // The cached checked state is copied after the mode-specific changes above, so it
                // matches the JSON.
                optionViewMediaClass.checked = jsonObject_radio.getBoolean("checked");
                viewHolderRadioMedia.optionViewRadioMediaList.add(optionViewMediaClass);
            }
            // The activity passed in is forwarded unchanged, so a null still means results go to
            // the fragment.
            init_radio_view_media(mActivity_param, mFragment, viewHolderRadioMedia.optionViewRadioMediaList, jsonObject_item, viewHolderRadioMedia, isEdit, type, position_form, handler, ormFormRecord, level);
        }catch(Exception e){
            e.printStackTrace();
        }
        return viewHolderRadioMedia;
    }

    /*
     * Builds the radio-option media view: binds each option's row, sets its check and fault
     * state, loads attached note contents, and wires the click handlers that open
     * the media input screen.
     */
    private static void init_radio_view_media(Activity activity, Fragment fragment, ArrayList<WoItemClass.OptionViewMediaClass> optionMediaViewList, JSONObject formItemsJSON, final WoItemClass.ViewHolderRadioMedia viewHolderRadioMedia, final boolean fill_mode, String request_type, final int item_index, final Handler handler, final ORMFormRecord ormFormRecord, final int form_page) {
        // 选项
        Activity a;

        // Picks an Activity for resources and strings. The original activity parameter still
        // decides where the editor is started from.
        if (activity != null) {
            a = activity;
        } else {
            a = fragment.getActivity();
        }

        // Set when any checked option has "api" true. It decides whether layout_button is visible
        // once the loop ends.
        boolean if_has_api_option = false;
        for (int i = 0; i < optionMediaViewList.size(); i++) {
            View view = optionMediaViewList.get(i).view_option;
            final WoItemClass.OptionViewMediaClass optionViewMediaClass = optionMediaViewList.get(i);
            TextView items_option_check_tv = view.findViewById(R.id.check_option);
            items_option_check_tv.setText(optionViewMediaClass.option_name);

            ImageView items_option_check_img = view.findViewById(R.id.check_img);
            try {
                if (optionViewMediaClass.checked) {

                    JSONArray jsonArray = new JSONArray();
                    JSONObject jsonObject1;

                    jsonObject1 = new JSONObject();
                    // 有 api 时，显示检测按钮
                    if (optionViewMediaClass.api) {
                        if_has_api_option = true;
                    }

                    // "value" is seeded only while it is empty, so a saved selection is not
                    // overwritten. For example, option id 3 named "Normal" and checked gives
                    // [{"id":3,"name":"Normal"}], and later checked options find it non-empty.
                    if (formItemsJSON.getJSONArray("value").length() == 0) {
                        jsonObject1.put("id", optionViewMediaClass.option_id);
                        jsonObject1.put("name", optionViewMediaClass.option_name);
                        jsonArray.put(jsonObject1);
                        formItemsJSON.put("value", jsonArray);
                    }

                    items_option_check_img.setImageResource(R.drawable.option_checked);

                    // 设置合格不合格
                    if (optionViewMediaClass.qualified) {
                        viewHolderRadioMedia.form_radio_title.setTextColor(a.getResources().getColor(R.color.heise_1));
                        formItemsJSON.put("fault", false);
                    } else {
                        viewHolderRadioMedia.form_radio_title.setTextColor(a.getResources().getColor(R.color.red_text));
                        formItemsJSON.put("fault", true);
                    }

                    // 是否显示 **备注 布局，及是否显示*号
                    if (optionViewMediaClass.fill_type == 0) {
                        viewHolderRadioMedia.layout_note_title.setVisibility(View.GONE);
                    } else if (optionViewMediaClass.fill_type == 2) {
                        viewHolderRadioMedia.layout_note_title.setVisibility(View.VISIBLE);
                        viewHolderRadioMedia.tv_star.setVisibility(View.GONE);
                        viewHolderRadioMedia.tv_fill_note.setTextColor(a.getResources().getColor(R.color.heise_2));
                        viewHolderRadioMedia.tv_fill_note.setText(a.getString(R.string.fill_note));
                    } else {
                        viewHolderRadioMedia.layout_note_title.setVisibility(View.VISIBLE);
                        viewHolderRadioMedia.tv_star.setVisibility(View.VISIBLE);
                        viewHolderRadioMedia.tv_fill_note.setTextColor(a.getResources().getColor(R.color.red_text));
                        viewHolderRadioMedia.tv_fill_note.setText(a.getString(R.string.fill_note));
                    }

                    // Cleared before loading, so only the checked option's notes appear. The last
                    // TEXT entry sets the visible note.
                    viewHolderRadioMedia.ormMyContentsList.clear();
                    viewHolderRadioMedia.tv_note.setVisibility(View.GONE);
                    viewHolderRadioMedia.rv_medias.setVisibility(View.GONE);

                    // 备注
                    JSONArray jsonArrayNoteContent = optionViewMediaClass.jsonArrayNoteContent;

                    for (int j = 0; j < jsonArrayNoteContent.length(); j++) {
                        JSONObject jsonObject2 = jsonArrayNoteContent.getJSONObject(j);

                        if (jsonObject2.getString("type").equals("TEXT")) {
                            viewHolderRadioMedia.tv_note.setText(jsonObject2.getString("value"));
                            viewHolderRadioMedia.tv_note.setVisibility(View.VISIBLE);
                        } else {
                            // 根据 record_content 从数据库找出对应数据
                            ORMMyContents ormMyContents = MyApplication.daoMyContents.queryBuilder().where().eq("record_content", jsonObject2.getString("value")).queryForFirst();
                            if (ormMyContents == null) {
                                // 本地不存在媒体，交给 handler 获取
                                Message msg = new Message();
                                Bundle b = new Bundle();
                                // The bundle carries the file name, the media type, item category
                                // 17, the action "GET" and the holder itself. The handler receives
                                // everything it needs to fetch the media for this row.
                                b.putString("file_name", jsonObject2.getString("value"));
                                b.putSerializable("view_holder", viewHolderRadioMedia);
                                b.putString("media_type", jsonObject2.getString("type"));
                                b.putInt("item_category", 17);
                                b.putString("action", "GET");
                                msg.setData(b);
                                handler.sendMessage(msg);
                            } else {
                                viewHolderRadioMedia.ormMyContentsList.add(ormMyContents);
                                viewHolderRadioMedia.rv_medias.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    // Refreshes the grid once after all the local media for the option has been
                    // added.
                    viewHolderRadioMedia.woFollowAdapter.notifyDataSetChanged();

                } else {
                    items_option_check_img.setImageResource(R.drawable.option_unchecked);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Read-only option rows are disabled. A disabled view does not deliver clicks, so the
            // row listener below only acts in fill mode.
            if (!fill_mode) {
                view.setEnabled(false);
            }

            // Set on every pass of the loop, so the listener from the last option stays in place.
            // It looks for the first checked option, and its own option is used only as a
            // fallback, in which case option_id stays 0.
            viewHolderRadioMedia.woFollowAdapter.setOnItemClickListener(new WoFollowAdapter.OnItemClickListener() {
                @Override
                public void onClick(View view, int position) {
                    // 启动备注输入界面
                    int option_id = 0;
                    WoItemClass.OptionViewMediaClass checkedOption = optionViewMediaClass;
                    for (int j = 0; j < optionMediaViewList.size(); j++) {
                        if (optionMediaViewList.get(j).checked) {
                            option_id = optionMediaViewList.get(j).option_id;
                            checkedOption = optionMediaViewList.get(j);
                            break;
                        }
                    }
                    RadioMediaBean radioMediaBean = new RadioMediaBean();
                    radioMediaBean.setItem_index(item_index);
                    radioMediaBean.setOption_id(option_id);
                    radioMediaBean.setRequest_type(request_type);
                    radioMediaBean.setName(checkedOption.option_name);
                    radioMediaBean.setQualified(checkedOption.qualified);
                    try {
                        JSONArray jsonArray;
                        // Notes are read from "group" when filling and also in read-only FORM and
                        // RECEIPT records, and from "value" otherwise. The note_content of the
                        // entry whose "id" equals option_id is copied; if none matches, the bean's
                        // note list stays empty.
                        if (fill_mode) {
                            // 填写状态
                            jsonArray = formItemsJSON.getJSONArray("group");
                        } else {
                            // 非填状态
                            if (request_type.equals("FORM") || request_type.equals("RECEIPT")) {
                                // 收单和表单
                                jsonArray = formItemsJSON.getJSONArray("group");
                            } else {
                                jsonArray = formItemsJSON.getJSONArray("value");
                            }
                        }
                        JSONArray note_content = new JSONArray();
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                            if (option_id == jsonObject1.getInt("id")) {
                                note_content = jsonObject1.getJSONArray("note_content");
                            }
                        }
                        for (int j = 0; j < note_content.length(); j++) {
                            RadioMediaBean.NoteContent noteContent = new RadioMediaBean.NoteContent();
                            noteContent.setType(note_content.getJSONObject(j).getString("type"));
                            noteContent.setValue(note_content.getJSONObject(j).getString("value"));
                            radioMediaBean.getNote_content().add(noteContent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The editor is started from the activity when one was given, otherwise from
                    // the fragment, so request code 2006 returns to that caller. item_category 17
                    // is sent along.
                    Intent intent;
                    if (activity != null) {
                        intent = new Intent(activity, HandleInputMediaActivity.class);
                    } else {
                        intent = new Intent(fragment.getActivity(), HandleInputMediaActivity.class);
                    }
                    radioMediaBean.setForm_page(form_page);
                    intent.putExtra("radioMediaBean", radioMediaBean);
                    intent.putExtra("ormFormRecord", ormFormRecord);
                    intent.putExtra("record_type", request_type);
                    intent.putExtra("fill_mode", fill_mode);
                    intent.putExtra("note_title", viewHolderRadioMedia.form_radio_title.getText().toString());
                    intent.putExtra("item_category", 17);
                    if (activity != null) {
                        activity.startActivityForResult(intent, 2006);
                    } else {
                        fragment.startActivityForResult(intent, 2006);
                    }
                }
            });

            // The note area starts the same editor as the grid. This listener is also replaced on
            // each pass, so the last one stays.
            viewHolderRadioMedia.layout_note.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 启动备注输入界面
                    int option_id = 0;
                    WoItemClass.OptionViewMediaClass checkedOption = optionViewMediaClass;
                    for (int j = 0; j < optionMediaViewList.size(); j++) {
                        if (optionMediaViewList.get(j).checked) {
                            option_id = optionMediaViewList.get(j).option_id;
                            checkedOption = optionMediaViewList.get(j);
                            break;
                        }
                    }
                    RadioMediaBean radioMediaBean = new RadioMediaBean();
                    radioMediaBean.setItem_index(item_index);
                    radioMediaBean.setOption_id(option_id);
                    radioMediaBean.setRequest_type(request_type);
                    radioMediaBean.setName(checkedOption.option_name);
                    radioMediaBean.setQualified(checkedOption.qualified);
                    try {
                        JSONArray jsonArray;
                        if (fill_mode) {
                            // 填写状态
                            jsonArray = formItemsJSON.getJSONArray("group");
                        } else {
                            // 非填状态
                            if (request_type.equals("FORM") || request_type.equals("RECEIPT")) {
                                // 收单和表单
                                jsonArray = formItemsJSON.getJSONArray("group");
                            } else {
                                jsonArray = formItemsJSON.getJSONArray("value");
                            }
                        }
                        JSONArray note_content = new JSONArray();
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                            if (option_id == jsonObject1.getInt("id")) {
                                note_content = jsonObject1.getJSONArray("note_content");
                            }
                        }
                        for (int j = 0; j < note_content.length(); j++) {
                            RadioMediaBean.NoteContent noteContent = new RadioMediaBean.NoteContent();
                            noteContent.setType(note_content.getJSONObject(j).getString("type"));
                            noteContent.setValue(note_content.getJSONObject(j).getString("value"));
                            radioMediaBean.getNote_content().add(noteContent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Intent intent;
                    if (activity != null) {
                        intent = new Intent(activity, HandleInputMediaActivity.class);
                    } else {
                        intent = new Intent(fragment.getActivity(), HandleInputMediaActivity.class);
                    }
                    radioMediaBean.setForm_page(form_page);
                    intent.putExtra("radioMediaBean", radioMediaBean);
                    intent.putExtra("ormFormRecord", ormFormRecord);
                    intent.putExtra("record_type", request_type);
                    intent.putExtra("fill_mode", fill_mode);
                    intent.putExtra("note_title", viewHolderRadioMedia.form_radio_title.getText().toString());
                    intent.putExtra("item_category", 17);
                    if (activity != null) {
                        activity.startActivityForResult(intent, 2006);
                    } else {
                        fragment.startActivityForResult(intent, 2006);
                    }
                }
            });

            final Activity finalA = a;
            // Single-choice click. Tapping the option that is already checked does nothing, so an
            // option cannot be unchecked this way. Any other tap clears every row and its group
            // entry, checks this option, and updates the api button, fault, note prompt, value and
            // notes.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (optionViewMediaClass.checked) {
                            return;
                        }
                        viewHolderRadioMedia.form_radio_title.setTextColor(finalA.getResources().getColor(R.color.heise_1));
                        boolean new_check = !optionViewMediaClass.checked;

                        // group is indexed by list position j. This matches only because, in fill
                        // mode where rows are clickable, the list was built from "group" in the
                        // same order.
                        JSONArray jsonArray = formItemsJSON.getJSONArray("group");

                        for (int j = 0; j < optionMediaViewList.size(); j++) {
                            WoItemClass.OptionViewMediaClass o = optionMediaViewList.get(j);
                            ImageView items_option_check_img = o.view_option.findViewById(R.id.check_img);
                            items_option_check_img.setImageResource(R.drawable.option_unchecked);
                            if (optionMediaViewList.get(j).checked) {
                                optionMediaViewList.get(j).checked = false;
                                jsonArray.getJSONObject(j).put("checked", false);
                            }
                        }

                        // new_check is true here, because a checked option returned early above.
                        optionViewMediaClass.checked = new_check;
                        jsonArray.getJSONObject(optionViewMediaClass.option_index).put("checked", new_check);

                        if (optionViewMediaClass.checked) {
                            // items_option_check_img is the check image from this option's own
                            // row, captured in this pass of the loop.
                            items_option_check_img.setImageResource(R.drawable.option_checked);
                            if (optionViewMediaClass.api) {
                                viewHolderRadioMedia.layout_button.setVisibility(View.VISIBLE);
                            } else {
                                viewHolderRadioMedia.layout_button.setVisibility(View.GONE);
                            }

                            // 设置合格不合格
                            if (optionViewMediaClass.qualified) {
                                items_option_check_img.setImageResource(R.drawable.option_checked);
                                viewHolderRadioMedia.form_radio_title.setTextColor(finalA.getResources().getColor(R.color.heise_1));
                                formItemsJSON.put("fault", false);
                            } else {
                                formItemsJSON.put("fault", true);
                                viewHolderRadioMedia.form_radio_title.setTextColor(finalA.getResources().getColor(R.color.red_text));
                            }

                            if (optionViewMediaClass.fill_type == 0) {
                                viewHolderRadioMedia.layout_note_title.setVisibility(View.GONE);
                            } else if (optionViewMediaClass.fill_type == 2) {
                                viewHolderRadioMedia.layout_note_title.setVisibility(View.VISIBLE);
                                viewHolderRadioMedia.tv_star.setVisibility(View.GONE);
                                viewHolderRadioMedia.tv_fill_note.setTextColor(finalA.getResources().getColor(R.color.heise_2));
                                viewHolderRadioMedia.tv_fill_note.setText(finalA.getString(R.string.fill_note));
                            } else {
                                viewHolderRadioMedia.layout_note_title.setVisibility(View.VISIBLE);
                                viewHolderRadioMedia.tv_star.setVisibility(View.VISIBLE);
                                viewHolderRadioMedia.tv_fill_note.setTextColor(finalA.getResources().getColor(R.color.red_text));
                                viewHolderRadioMedia.tv_fill_note.setText(finalA.getString(R.string.fill_note));
                            }

                        } else {
                            viewHolderRadioMedia.layout_button.setVisibility(View.GONE);
                        }

                        // 设置value
                        JSONArray jsonArray1 = new JSONArray();
                        for (WoItemClass.OptionViewMediaClass o : optionMediaViewList) {
                            if (o.checked) {
                                JSONObject jsonObject2 = new JSONObject();
                                jsonObject2.put("id", o.option_id);
                                jsonObject2.put("name", o.option_name);
                                jsonArray1.put(jsonObject2);
                            }
                        }
                        formItemsJSON.put("value", jsonArray1);

                        viewHolderRadioMedia.ormMyContentsList.clear();
                        viewHolderRadioMedia.tv_note.setVisibility(View.GONE);
                        viewHolderRadioMedia.rv_medias.setVisibility(View.GONE);

                        // 备注
                        JSONArray jsonArrayNoteContent = jsonArray.getJSONObject(optionViewMediaClass.option_index).getJSONArray("note_content");
                        for (int j = 0; j < jsonArrayNoteContent.length(); j++) {
                            JSONObject jsonObject3 = jsonArrayNoteContent.getJSONObject(j);

                            if (jsonObject3.getString("type").equals("TEXT")) {
                                viewHolderRadioMedia.tv_note.setText(jsonObject3.getString("value"));
                                viewHolderRadioMedia.tv_note.setVisibility(View.VISIBLE);

                                // A non-empty text note hides the "fill note" prompt, since a note
                                // already exists.
                                if (!viewHolderRadioMedia.tv_note.getText().toString().equals("")) {
                                    viewHolderRadioMedia.layout_note_title.setVisibility(View.GONE);
                                }

                            } else {
                                // 根据 record_content 从数据库找出对应数据
                                ORMMyContents ormMyContents = MyApplication.daoMyContents.queryBuilder().where().eq("record_content", jsonObject3.getString("value")).queryForFirst();
                                viewHolderRadioMedia.ormMyContentsList.add(ormMyContents);
                                viewHolderRadioMedia.rv_medias.setVisibility(View.VISIBLE);
                            }
                        }
                        viewHolderRadioMedia.woFollowAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        // The api button's starting visibility comes from the checked options found while
        // painting.
        if (if_has_api_option) {
            viewHolderRadioMedia.layout_button.setVisibility(View.VISIBLE);
        } else {
            viewHolderRadioMedia.layout_button.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a photo grid item. "value" holds file names; each is looked up locally as a PHOTO
     * row, and a missing one is requested from the handler with item category 4. items_uuid links
     * the photos to this item: it is taken from the JSON or generated, and then replaced by the
     * uuid of each local photo found. Deleting a photo removes its row, its file and its name from
     * "value".
     */
    public static WoItemClass.ViewHolderPhoto init_item_photo(
            Activity activity,
            Fragment fragment,
            JSONObject jsonObject,
            int wo_index,
            int item_category,
            boolean isEditable,
            String request_type,
            Handler handler) {
        WoItemClass.ViewHolderPhoto viewHolderPhoto = new WoItemClass.ViewHolderPhoto();
        try {
            // A null activity falls back to the fragment's host for inflation, dialogs and the
            // preview screen.
            final Activity lambdaActivity = (activity != null) ? activity : fragment.getActivity();
            viewHolderPhoto.convertView = lambdaActivity.getLayoutInflater().inflate(R.layout.form_category_photo, null);
            viewHolderPhoto.form_photo_title = (TextView) viewHolderPhoto.convertView.findViewById(R.id.form_photo_title);
            viewHolderPhoto.photo_method = (TextView) viewHolderPhoto.convertView.findViewById(R.id.photo_method);
            viewHolderPhoto.is_error = (LinearLayout) viewHolderPhoto.convertView.findViewById(R.id.linearLayout_photo_need_maintenance);
            viewHolderPhoto.photo_required = (TextView) viewHolderPhoto.convertView.findViewById(R.id.form_photo_required);
            viewHolderPhoto.recyclerView_photo = (RecyclerView) viewHolderPhoto.convertView.findViewById(R.id.rv_form_photo);
            viewHolderPhoto.form_layout_photo = (LinearLayout) viewHolderPhoto.convertView.findViewById(R.id.form_layout_photo);
            viewHolderPhoto.layout_title = (LinearLayout) viewHolderPhoto.convertView.findViewById(R.id.layout_title);
            // Method hint bubble, guarded against rapid repeat taps.
            viewHolderPhoto.photo_method.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    if (MyApplication.isFastClick()) {
                        return;
                    } else {
                        View view = LayoutInflater.from(lambdaActivity).inflate(R.layout.dialog_bubble_text, null);
                        TextView tv_bubble = (TextView) view.findViewById(R.id.tv_bubble);
                        tv_bubble.setText(viewHolderPhoto.photo_method.getText());
                        new BubbleDialog(lambdaActivity)
                                .addContentView(view)
                                .setClickedView(viewHolderPhoto.photo_method)
                                .autoPosition(Auto.AROUND)
                                .setThroughEvent(false, true)
                                .show();
                    }
                }
            }
            );
            if (request_type.equals("WO") || request_type.equals("FORM"))
                viewHolderPhoto.form_layout_photo.setBackground(lambdaActivity.getDrawable(R.drawable.layout_style_none));
            else
                viewHolderPhoto.form_layout_photo.setBackground(lambdaActivity.getDrawable(R.drawable.layout_style_none_yellow));
            TextView photo_need_maintenance = (TextView) viewHolderPhoto.convertView.findViewById(R.id.photo_need_maintenance);
            ImageView photo_need_maintenance_check_img = (ImageView) viewHolderPhoto.convertView.findViewById(R.id.photo_need_maintenance_check_img);
            // A missing "value" becomes an empty array before it is read as JSON below.
            if (!jsonObject.has("value")) {
                jsonObject.put("value", new JSONArray());
            }
            viewHolderPhoto.convertView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideInput(lambdaActivity);
                    return false;
                }
            });
            viewHolderPhoto.form_photo_title.setText(jsonObject.getString("name"));
            String title = jsonObject.getString("name");
            if (title == null || title.trim().equals("")) {
                viewHolderPhoto.layout_title.setVisibility(View.GONE);
            } else {
                viewHolderPhoto.layout_title.setVisibility(View.VISIBLE);
            }
            // "fault" is read here before its default is written below. An item without it throws
            // and is returned with only its views and the method listener set.
            if (jsonObject.getBoolean("fault")) {
                viewHolderPhoto.form_photo_title.setTextColor(lambdaActivity.getResources().getColor(R.color.red_text));
                photo_need_maintenance.setTextColor(lambdaActivity.getResources().getColor(R.color.red_text));
                photo_need_maintenance_check_img.setImageResource(R.drawable.device_checkd_64);
            } else {
                photo_need_maintenance.setTextColor(lambdaActivity.getResources().getColor(R.color.heise_2));
                viewHolderPhoto.form_photo_title.setTextColor(lambdaActivity.getResources().getColor(R.color.heise_1));
                photo_need_maintenance_check_img.setImageResource(R.drawable.device_uncheckd_64);
            }
            if (!jsonObject.has("fault"))
                jsonObject.put("fault", false);
            if (!jsonObject.has("required"))
                jsonObject.put("required", false);
            // In edit mode, an item without "echo" has its value reset to an empty array, so a new
            // fill starts with no photos. A string value is replaced as well.
            if (isEditable) {
                if (!jsonObject.has("echo"))
                    jsonObject.put("value", new JSONArray());
                if (jsonObject.get("value").getClass().getSimpleName().equals("String"))
                    jsonObject.put("value", new JSONArray());

                if (jsonObject.getBoolean("required"))
                    viewHolderPhoto.photo_required.setVisibility(View.VISIBLE);
                else
                    viewHolderPhoto.photo_required.setVisibility(View.GONE);

                if (jsonObject.getString("method").equals("null") || jsonObject.getString("method").equals(""))
                    viewHolderPhoto.photo_method.setVisibility(View.GONE);
                else
                    viewHolderPhoto.photo_method.setVisibility(View.VISIBLE);

                viewHolderPhoto.photo_method.setText(jsonObject.getString("method"));

                // The "needs maintenance" toggle appears only when the item's fault_switch is
                // true.
                if (jsonObject.getBoolean("fault_switch"))
                    viewHolderPhoto.is_error.setVisibility(View.VISIBLE);
                else
                    viewHolderPhoto.is_error.setVisibility(View.GONE);
            } else {
                viewHolderPhoto.is_error.setVisibility(View.GONE);
                viewHolderPhoto.is_error.setEnabled(false);
                viewHolderPhoto.photo_required.setVisibility(View.GONE);
                viewHolderPhoto.photo_method.setVisibility(View.GONE);
            }

            // Keeps a saved uuid, or generates one, and writes it back so camera results can be
            // matched to this item.
            if (jsonObject.has("items_uuid"))
                viewHolderPhoto.photo_item_uuid = jsonObject.getString("items_uuid");
            else
                viewHolderPhoto.photo_item_uuid = UUIDUtil.getUUID();
            jsonObject.put("items_uuid", viewHolderPhoto.photo_item_uuid);
            viewHolderPhoto.ormMyContentsItemList.clear();

            // Replaces a string value again, covering read-only mode, where the edit-mode check
            // above did not run.
            if (jsonObject.get("value").getClass().getSimpleName().equals("String"))
                jsonObject.put("value", new JSONArray());
            JSONArray subJsonPicArray = jsonObject.getJSONArray("value");
            for (int m = 0; m < subJsonPicArray.length(); m++) {
                String fileName = subJsonPicArray.getString(m);
                // Only PHOTO contents with a matching record_content are accepted, and the first
                // match is used.
                ORMMyContents ormMyContents = (ORMMyContents) MyApplication.daoMyContents.queryBuilder().where().eq("event_category", "PHOTO").and().eq("record_content", fileName).queryForFirst();
                if (ormMyContents == null) {
                    // Not stored locally: ask the handler to fetch the file
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("file_name", fileName);
                    bundle.putSerializable("view_holder", viewHolderPhoto);
                    bundle.putString("media_type", "PHOTO");
                    bundle.putInt("item_category", 4);
                    bundle.putString("action", "GET");
                    message.setData(bundle);
                    handler.sendMessage(message);
                } else {
                    // A found photo's own items_uuid replaces the holder's. With several photos,
                    // the last one found sets the uuid.
                    viewHolderPhoto.photo_item_uuid = ormMyContents.getItems_uuid();
                    jsonObject.put("items_uuid", viewHolderPhoto.photo_item_uuid);
                    viewHolderPhoto.ormMyContentsItemList.add(ormMyContents);
                }
            }

            viewHolderPhoto.formPhotoAdapter = new FormPhotoAdapter(lambdaActivity, viewHolderPhoto.ormMyContentsItemList, 1, isEditable);
            // In read-only mode an empty grid is hidden. In edit mode it stays visible so the add
            // cell can be reached.
            if (!isEditable && viewHolderPhoto.ormMyContentsItemList.size() == 0)
                viewHolderPhoto.recyclerView_photo.setVisibility(View.GONE);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(lambdaActivity, 4);
            viewHolderPhoto.recyclerView_photo.setLayoutManager(gridLayoutManager);
            viewHolderPhoto.recyclerView_photo.setAdapter(viewHolderPhoto.formPhotoAdapter);

            // Flips "fault" and repaints label, checkbox and title. Hiding the keyboard first
            // keeps a text field elsewhere from keeping focus.
            viewHolderPhoto.is_error.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideInput(lambdaActivity);
                    try {
                        boolean b = jsonObject.getBoolean("fault");
                        if (!b) {
                            photo_need_maintenance.setTextColor(lambdaActivity.getResources().getColor(R.color.red_text));
                            photo_need_maintenance_check_img.setImageResource(R.drawable.device_checkd_64);
                            viewHolderPhoto.form_photo_title.setTextColor(lambdaActivity.getResources().getColor(R.color.red_text));
                        } else {
                            photo_need_maintenance.setTextColor(lambdaActivity.getResources().getColor(R.color.heise_2));
                            photo_need_maintenance_check_img.setImageResource(R.drawable.device_uncheckd_64);
                            viewHolderPhoto.form_photo_title.setTextColor(lambdaActivity.getResources().getColor(R.color.heise_1));
                        }
                        jsonObject.put("fault", !b);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            viewHolderPhoto.formPhotoAdapter.setOnItemClickListener(new FormVoiceAdapter.OnItemClickListener() {
                @Override
                public void onClick(View view, int pic_position) {
                    hideInput(lambdaActivity);

                    // The delete button asks for confirmation in a dialog that cannot be dismissed
                    // by tapping outside it.
                    if (view.getId() == R.id.tvDeletePhoto) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(lambdaActivity);
                        builder.setTitle(R.string.dialog_hint);
                        builder.setMessage(R.string.delete_image);
                        builder.setCancelable(false);
                        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @SuppressLint("NotifyDataSetChanged")
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The photo is taken from the adapter's list at pic_position and
                                // removed from the holder list as an object.
                                ORMMyContents ormMyContents = (ORMMyContents) viewHolderPhoto.formPhotoAdapter.getListContentItem().get(pic_position);
                                viewHolderPhoto.ormMyContentsItemList.remove(ormMyContents);
                                // Only a row with a non-zero id is deleted from the database. The
                                // file at content_path is deleted in every case.
                                if (ormMyContents.getId() != 0)
                                    try {
                                        MyApplication.daoMyContents.delete(ormMyContents);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                AlertDoSomething.FileUtils.delete_file(ormMyContents.getContent_path());

                                // value is rebuilt from the record_content of the photos that
                                // remain, in grid order.
                                JSONArray subJsonPicArray = new JSONArray();
                                for (ORMMyContents ormMyContents2 : viewHolderPhoto.ormMyContentsItemList) {
                                    subJsonPicArray.put(ormMyContents2.getRecord_content());
                                }
                                try {
                                    jsonObject.put("value", subJsonPicArray);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                viewHolderPhoto.formPhotoAdapter.notifyDataSetChanged();

                                if (viewHolderPhoto.ormMyContentsItemList.size() == 0)
                                    viewHolderPhoto.recyclerView_photo.setVisibility(View.GONE);
                                else
                                    viewHolderPhoto.recyclerView_photo.setVisibility(View.VISIBLE);
                            }
                        });

                        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.create().show();
                    } else {
                        // A position equal to the list size is treated as the add cell after the
                        // last photo.
                        if (pic_position == viewHolderPhoto.ormMyContentsItemList.size()) {
                            try {
                                // Item category 14 opens the camera directly. Other categories
                                // offer a choice where index 0 is the album and index 1 is the
                                // camera.
                                if (item_category == 14) {
                                    photo(activity, fragment, jsonObject.getString("items_uuid"), request_type, wo_index);
                                } else {
                                    String items[] = {lambdaActivity.getString(R.string.album), lambdaActivity.getString(R.string.take_photo_2)};
                                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(lambdaActivity);
                                    builder.setTitle(R.string.dialog_hint);
                                    builder.setItems(items, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (which == 0) {
                                                // The album picker gets wo_index as the item
                                                // position it should return to.
                                                choose_photo(activity, fragment, request_type, wo_index);
                                            } else {
                                                try {
                                                    photo(activity, fragment, jsonObject.getString("items_uuid"), request_type, wo_index);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    });
                                    builder.setCancelable(false);
                                    builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    });
                                    builder.create().show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Any other cell opens a full preview of that photo's file with
                            // request code 0, always through lambdaActivity.
                            String photoPath = ((ORMMyContents) viewHolderPhoto.formPhotoAdapter.getListContentItem().get(pic_position)).getContent_path();
                            Intent intent = new Intent(lambdaActivity, PhotoPreviewActivity.class);
                            intent.putExtra("path", photoPath);
                            lambdaActivity.startActivityForResult(intent, 0);
                        }
                    }
                }
            });

            // The normal path returns inside the try block. The return below is reached only after
            // an exception.
            return viewHolderPhoto;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return viewHolderPhoto;
    }

    /**
     * Opens the custom camera for one item. An activity always receives TAKE_PICTURE_ITEM. A fragment
     * receives TAKE_PICTURE_ITEM for WO and FORM and TAKE_PICTURE_ITEM_RECEIPT for RECEIPT. Any other
     * request type starts nothing.
     */
    public static void photo(Activity activity, Fragment fragment, String item_uuid, String require_type, int wo_index) {
        Intent intent = (activity != null) ? new Intent(activity, CustomCameraActivity.class) : new Intent(fragment.getActivity(), CustomCameraActivity.class);
        // The camera gets the item's uuid and wo_index, with countdown off and camera switching
        // on.
        intent.putExtra("allow_count_down", false);
        intent.putExtra("switch_camera", true);
        intent.putExtra("items_uuid", item_uuid);
        intent.putExtra("wo_index", wo_index);
        if (activity != null) activity.startActivityForResult(intent, Constant.TAKE_PICTURE_ITEM);
        else if (require_type.equals("WO") || require_type.equals("FORM")) {
            fragment.startActivityForResult(intent, Constant.TAKE_PICTURE_ITEM);
        } else if (require_type.equals("RECEIPT")) {
            fragment.startActivityForResult(intent, Constant.TAKE_PICTURE_ITEM_RECEIPT);
        }
    }

    /**
     * Opens the system image picker. RC_CHOOSE_PHOTO is used for an activity or for WO and FORM in
     * a fragment, and RC_CHOOSE_PHOTO_RECEIPT for RECEIPT in a fragment. Other types start nothing.
     */
    public static void choose_photo(Activity activity, Fragment fragment, String require_type, int item_position) {
        Intent local = new Intent("android.intent.action.PICK", null);
        local.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // The target position is kept in the static ItemView.item_position, not in the intent, so
        // a later call overwrites it.
        ItemView.item_position = item_position;
        if (activity != null) activity.startActivityForResult(local, Constant.RC_CHOOSE_PHOTO);
        else if (require_type.equals("WO") || require_type.equals("FORM")) {
            fragment.startActivityForResult(local, Constant.RC_CHOOSE_PHOTO);
        } else if (require_type.equals("RECEIPT")) {
            fragment.startActivityForResult(local, Constant.RC_CHOOSE_PHOTO_RECEIPT);
        }
    }

    //spinner 控件
    public static WoItemClass.ViewHolderSpinner init_item_spinner(final Activity activity, final JSONObject jsonObject_spinner, int index, final int viewType, boolean init_or_not, String call_from_item) {
        /**
         * @param jsonObject_spinner jsonObject
         * @param index              位置
         * @param viewType           類別
         * @param init_or_not        用來區別做表單or item回顯
         * @param call_from_item     "WO" / "FORM" 使用一般背景，其他使用黃色背景
         */
        WoItemClass.ViewHolderSpinner viewHolderSpinner = new WoItemClass.ViewHolderSpinner();
        // Builds a single-choice dropdown. In fill mode (init_or_not) the template "group" is
        // shown and picks write "value" as an array holding the chosen name, with "fault" set when
        // that option is not qualified. In read-only mode the saved "value" is shown and the
        // picker is disabled.
        try {
            viewHolderSpinner.convertView = activity.getLayoutInflater().inflate(R.layout.form_category_spinner, null);

            viewHolderSpinner.form_spinner_title = viewHolderSpinner.convertView.findViewById(R.id.form_spinner_title);
            viewHolderSpinner.spinner_required = viewHolderSpinner.convertView.findViewById(R.id.form_spinner_required);
            viewHolderSpinner.form_layout_spinner = viewHolderSpinner.convertView.findViewById(R.id.form_layout_spinner);
            viewHolderSpinner.layout_title = viewHolderSpinner.convertView.findViewById(R.id.layout_title);
            viewHolderSpinner.tv_spinner_text = viewHolderSpinner.convertView.findViewById(R.id.tv_spinner_text);
            viewHolderSpinner.iv_spinner = viewHolderSpinner.convertView.findViewById(R.id.iv_spinner);
            viewHolderSpinner.ll_spinner = viewHolderSpinner.convertView.findViewById(R.id.ll_spinner);
            viewHolderSpinner.spinnerCategoryBeanList = new ArrayList<CategoryBean>();

            if (call_from_item.equals("WO") || call_from_item.equals("FORM")) {
                viewHolderSpinner.form_layout_spinner.setBackground(activity.getDrawable(R.drawable.layout_style_none));
            } else {
                viewHolderSpinner.form_layout_spinner.setBackground(activity.getDrawable(R.drawable.layout_style_none_yellow));
            }

            viewHolderSpinner.form_spinner_title.setText(jsonObject_spinner.getString("name"));
            String category_name = jsonObject_spinner.getString("name");
            if (category_name != null && !category_name.trim().equals("")) {
                viewHolderSpinner.layout_title.setVisibility(View.VISIBLE);
            } else {
                viewHolderSpinner.layout_title.setVisibility(View.GONE);
            }

            //當點在背景時隱藏輸入法
            viewHolderSpinner.convertView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideInput(activity);
                    return false;
                }
            });

            // value_jsonArray is never filled, so the length check below passes for every option.
            // now_position ends on the last checked option, or 0 when none is checked.
            JSONArray value_jsonArray = new JSONArray();
            if (!jsonObject_spinner.has("value")) {
                jsonObject_spinner.put("value", new JSONArray());
            }

            int now_position = 0;
            // "required" is read without a default, so a missing key throws here in fill mode.
            if (init_or_not) {
                //做表單
                jsonObject_spinner.put("fault", false);

                if (jsonObject_spinner.getBoolean("required")) {
                    viewHolderSpinner.spinner_required.setVisibility(View.VISIBLE);
                } else {
                    viewHolderSpinner.spinner_required.setVisibility(View.GONE);
                }
                viewHolderSpinner.jsonArraySpinner = jsonObject_spinner.getJSONArray("group");
            } else {
                //ITEM回顯(檢視巡檢紀錄回顯)
                viewHolderSpinner.ll_spinner.setEnabled(false);

                viewHolderSpinner.spinner_required.setVisibility(View.GONE);
                viewHolderSpinner.jsonArraySpinner = jsonObject_spinner.getJSONArray("value");
            }
            //紀錄選到第幾項
            for (int j = 0; j < viewHolderSpinner.jsonArraySpinner.length(); j++) {
                JSONObject subItem = viewHolderSpinner.jsonArraySpinner.getJSONObject(j);

                // In fill mode an option without "echo" takes its checked state from "default".
                // "echo" is set afterwards, so building the item again keeps the user's earlier
                // choice.
                if (init_or_not && !subItem.has("echo")) {
                    subItem.put("checked", subItem.getBoolean("default"));
                }

                // Missing "qualified" counts as qualified and missing "checked" counts as
                // unchecked.
                if (!subItem.has("qualified")) {
                    subItem.put("qualified", true);
                }
                if (!subItem.has("checked")) {
                    subItem.put("checked", false);
                }

                if (value_jsonArray.length() == 0) {
                    if (subItem.getBoolean("checked")) {
                        now_position = j;
                    }
                }
                subItem.put("echo", 0);

                CategoryBean categoryBean = new CategoryBean();
                // Each bean copies the option's id, name and qualified flag. The bean list order
                // matches the JSON array, so list positions map straight to array indexes.
                categoryBean.setCategory_id(subItem.getInt("id"));
                categoryBean.setCategory_name(subItem.getString("name"));
                categoryBean.setQualified(subItem.getBoolean("qualified"));

                viewHolderSpinner.spinnerCategoryBeanList.add(categoryBean);
            }


            JSONArray jsonArray = new JSONArray();
            //顯示先前紀錄點選的項目
            if (viewHolderSpinner.spinnerCategoryBeanList.size() > 0) {

                // Only runs when there are options. The option at now_position is shown and marked
                // checked, value becomes a one-element array of its name, and fault is its
                // inverted "qualified". For example, a checked unqualified "B" gives value ["B"]
                // and fault true.
                viewHolderSpinner.tv_spinner_text.setText(viewHolderSpinner.spinnerCategoryBeanList.get(now_position).getCategory_name());

                //紀錄回顯
                viewHolderSpinner.jsonArraySpinner.getJSONObject(now_position).put("checked", true);
                jsonArray.put(viewHolderSpinner.jsonArraySpinner.getJSONObject(now_position).getString("name"));
                jsonObject_spinner.put("value", jsonArray);
                jsonObject_spinner.put("fault", !viewHolderSpinner.jsonArraySpinner.getJSONObject(now_position).getBoolean("qualified"));
            }

            // Title color follows "fault", which the fill branch or the echo block above has just
            // set.
            if(jsonObject_spinner.getBoolean("fault")) {
                viewHolderSpinner.form_spinner_title.setTextColor(activity.getResources().getColor(R.color.red_text));
            } else {
                viewHolderSpinner.form_spinner_title.setTextColor(activity.getResources().getColor(R.color.heise_1));
            }

            if (init_or_not) {
                // The picker is attached only in fill mode, and rapid repeat taps are ignored.
                viewHolderSpinner.ll_spinner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MyApplication.isFastClick())
                            return;

                        BubbleLayout bl = new BubbleLayout(activity);
                        bl.setBubbleColor(activity.getResources().getColor(R.color.heise_2));
                        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_bubble_list, null);
                        ((TextView) view.findViewById(R.id.tv_bubble)).setVisibility(View.GONE);

                        ListView listView = (ListView) view.findViewById(R.id.main_list);
                        // The list bubble opens to the LEFT of the arrow icon, and its background
                        // color is set through a separate BubbleLayout.
                        final BubbleDialog mCurrentDialog = new BubbleDialog(activity)
                                .addContentView(view)
                                .setClickedView(viewHolderSpinner.iv_spinner)
                                .setBubbleLayout(bl)
                                .setBubbleLayout(bl)
                                .setPosition(BubbleDialog.Position.LEFT)
                                .setThroughEvent(false, true);

                        CategoryAdapter adapter = new CategoryAdapter(activity, viewHolderSpinner.spinnerCategoryBeanList, 0);
                        listView.setAdapter(adapter);
                        adapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
                            @Override
                            public void onClick(final View v, final int position) {
                                JSONArray jsonArray = new JSONArray();
                                try {
                                    // group is fetched again at pick time. Every option is
                                    // unchecked, the picked one is checked, and value, fault and
                                    // title color are updated before the bubble is dismissed.
                                    viewHolderSpinner.jsonArraySpinner = jsonObject_spinner.getJSONArray("group");
                                    for (int i = 0; i < viewHolderSpinner.jsonArraySpinner.length(); i++) {
                                        viewHolderSpinner.jsonArraySpinner.getJSONObject(i).put("checked", false);
                                    }
                                    viewHolderSpinner.jsonArraySpinner.getJSONObject(position).put("checked", true);
                                    jsonArray.put(viewHolderSpinner.jsonArraySpinner.getJSONObject(position).getString("name"));
                                    jsonObject_spinner.put("value", jsonArray);

                                    jsonObject_spinner.put("fault", !viewHolderSpinner.jsonArraySpinner.getJSONObject(position).getBoolean("qualified"));

                                    if(jsonObject_spinner.getBoolean("fault")) {
                                        viewHolderSpinner.form_spinner_title.setTextColor(activity.getResources().getColor(R.color.red_text));
                                    } else {
                                        viewHolderSpinner.form_spinner_title.setTextColor(activity.getResources().getColor(R.color.heise_1));
                                    }

                                    viewHolderSpinner.tv_spinner_text.setText(viewHolderSpinner.spinnerCategoryBeanList.get(position).getCategory_name());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                mCurrentDialog.dismiss();
                            }
                        });

                        mCurrentDialog.show();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewHolderSpinner;
    }

    public static String getTime(Date date, String format) {
        // An empty or null format (TextUtils.isEmpty covers both) falls back to "yyyy-MM-dd".
        if(TextUtils.isEmpty(format))
            format = "yyyy-MM-dd";

        // Formats with the device's default locale, so month and day names follow the system
        // language.
        SimpleDateFormat df = new SimpleDateFormat(format, Locale.getDefault());
        return df.format(date);
    }


    //日期時間選擇器
    public static WoItemClass.ViewHolderDateTime init_item_datetime(final Activity activity, final JSONObject jsonObject_datetime, int index, final int viewType, boolean init_or_not, String call_from_item){
        /**
         * @param jsonObject_datetime jsonObject
         * @param index               位置
         * @param viewType            8 = 日期, 9 = 時間, 其他 = 日期時間
         * @param init_or_not         用來區別做表單or item回顯
         * @param call_from_item      "WO" / "FORM" 使用一般背景，其他使用黃色背景
         */
        WoItemClass.ViewHolderDateTime viewHolderDatetime = new WoItemClass.ViewHolderDateTime();

        try {
            viewHolderDatetime.convertView = activity.getLayoutInflater().inflate(R.layout.form_category_datetime, null);

            // Builds a date, time or date-time row: the display format, the default fill-in and
            // the fault toggle come from the item JSON. Tapping the value opens the picker in
            // date_time_selector.
            viewHolderDatetime.form_datetime_title = viewHolderDatetime.convertView.findViewById(R.id.form_datetime_title);
            viewHolderDatetime.datetime_method = viewHolderDatetime.convertView.findViewById(R.id.datetime_method);
            viewHolderDatetime.is_error = viewHolderDatetime.convertView.findViewById(R.id.linearLayout_datetime_need_maintenance);
            viewHolderDatetime.datetime_required = viewHolderDatetime.convertView.findViewById(R.id.form_datetime_required);

            viewHolderDatetime.form_layout_date = viewHolderDatetime.convertView.findViewById(R.id.form_layout_date);
            viewHolderDatetime.select_datetime = viewHolderDatetime.convertView.findViewById(R.id.select_datetime);
            viewHolderDatetime.layout_title = viewHolderDatetime.convertView.findViewById(R.id.layout_title);

            if (call_from_item.equals("WO") || call_from_item.equals("FORM")) {
                viewHolderDatetime.form_layout_date.setBackground(activity.getDrawable(R.drawable.layout_style_none));
            } else {
                viewHolderDatetime.form_layout_date.setBackground(activity.getDrawable(R.drawable.layout_style_none_yellow));
            }

            viewHolderDatetime.datetime_method.setOnClickListener(new View.OnClickListener(){

                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    if (MyApplication.isFastClick())
                        return;

                    final View view = LayoutInflater.from(activity).inflate(R.layout.dialog_bubble_text, null);
                    ((TextView)view.findViewById(R.id.tv_bubble)).setText(viewHolderDatetime.datetime_method.getText());
                    final BubbleDialog mCurrentDialog = new BubbleDialog(activity)
                            .addContentView(view)
                            .setClickedView(viewHolderDatetime.datetime_method)
                            .autoPosition(Auto.AROUND)
                            .setThroughEvent(false, true);
                    mCurrentDialog.show();
                }
            });


            // The maintenance label and checkbox are not kept in the holder. The fault listener
            // captures these final locals.
            final TextView datetime_need_maintenance = viewHolderDatetime.convertView.findViewById(R.id.datetime_need_maintenance);
            final ImageView datetime_need_maintenance_check_img = viewHolderDatetime.convertView.findViewById(R.id.datetime_need_maintenance_check_img);



            viewHolderDatetime.form_datetime_title.setText(jsonObject_datetime.getString("name"));
            String category_name = jsonObject_datetime.getString("name");
            if (category_name != null && !category_name.trim().equals("")) {
                viewHolderDatetime.layout_title.setVisibility(View.VISIBLE);
            } else {
                viewHolderDatetime.layout_title.setVisibility(View.GONE);
            }

            //當點在背景時隱藏輸入法
            viewHolderDatetime.convertView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideInput(activity);
                    return false;
                }
            });

            // In read-only mode this stays "0", so an empty value shows the "click to add" prompt
            // instead of a default time.
            String default_value = "0";//預設無預設值
            if (!jsonObject_datetime.has("value")) {
                jsonObject_datetime.put("value", "");
            }

            if (init_or_not) {
                //做表單
                if (!jsonObject_datetime.has("fault_switch")) {
                    jsonObject_datetime.put("fault_switch", false);
                }
                if (jsonObject_datetime.getBoolean("fault_switch")) {//可選是否異常
                    viewHolderDatetime.is_error.setVisibility(View.VISIBLE);
                } else {
                    viewHolderDatetime.is_error.setVisibility(View.GONE);
                }
                // "default_value", "method", "required" and "format" are read without defaults in
                // fill mode, so a missing one throws.
                default_value = jsonObject_datetime.getString("default_value");
                if (jsonObject_datetime.getString("method").equals("null") || jsonObject_datetime.getString("method").equals("") ) {
                    viewHolderDatetime.datetime_method.setVisibility(View.GONE);
                }
                viewHolderDatetime.datetime_method.setText(jsonObject_datetime.getString("method"));



                if (jsonObject_datetime.getBoolean("required")) {
                    viewHolderDatetime.datetime_required.setVisibility(View.VISIBLE);
                } else {
                    viewHolderDatetime.datetime_required.setVisibility(View.GONE);
                }

                viewHolderDatetime.datetime_format = jsonObject_datetime.getString("format");
                // An empty format is chosen from viewType: 8 gives "yyyy-MM-dd", 9 gives
                // "HH:mm:ss", and any other type gives "yyyy-MM-dd HH:mm:ss".
                if (viewHolderDatetime.datetime_format.equals("")) {
                    if (viewType == 8)
                        viewHolderDatetime.datetime_format = "yyyy-MM-dd";
                    else if (viewType == 9)
                        viewHolderDatetime.datetime_format = "HH:mm:ss";
                    else
                        viewHolderDatetime.datetime_format = "yyyy-MM-dd HH:mm:ss";
                }

                // Every lowercase h becomes H, so a 12-hour pattern like "yyyy-MM-dd hh:mm" turns
                // into the 24-hour "yyyy-MM-dd HH:mm". Any h inside quoted literal text is changed
                // as well.
                viewHolderDatetime.datetime_format = viewHolderDatetime.datetime_format.replace("h", "H");
            } else {
                //巡檢的時候回顯
                viewHolderDatetime.is_error.setEnabled(false);
                viewHolderDatetime.select_datetime.setEnabled(false);
                viewHolderDatetime.datetime_required.setVisibility(View.GONE);
                viewHolderDatetime.datetime_method.setVisibility(View.GONE);
                viewHolderDatetime.is_error.setVisibility(View.GONE);
            }

            String value = jsonObject_datetime.getString("value");
            // With an empty value, default "0" shows the prompt in blue. For dates, "1" fills in
            // yesterday and any other value fills in today. For the other two types, any default
            // other than "0" fills in the current time. A filled-in time is also stored in
            // "value".
            if (value.equals("")) {//若無先前所選時間，則按照預設
                if (viewType == 8) {
                    if (default_value.equals("0")) {
                        viewHolderDatetime.select_datetime.setText(R.string.click_to_add);

                        viewHolderDatetime.select_datetime.setTextColor(activity.getResources().getColor(R.color.blue_text));
                    } else if (default_value.equals("1")) {
                        Calendar calendar = Calendar.getInstance();
                        // Moves back one day, so a date with default "1" shows yesterday formatted
                        // with the item's format.
                        calendar.add(Calendar.DATE, -1);
                        Date date = calendar.getTime();

                        String time = getTime(date, viewHolderDatetime.datetime_format);
                        viewHolderDatetime.select_datetime.setText(time);
                        viewHolderDatetime.select_datetime.setTextColor(activity.getResources().getColor(R.color.heise_2));

                        jsonObject_datetime.put("value", time);
                    } else {
                        Date now = new Date();
                        String time = getTime(now, viewHolderDatetime.datetime_format);
                        viewHolderDatetime.select_datetime.setText(time);
                        viewHolderDatetime.select_datetime.setTextColor(activity.getResources().getColor(R.color.heise_2));

                        jsonObject_datetime.put("value", time);
                    }
                } else if (viewType == 9) {
                    if (default_value.equals("0")) {
                        viewHolderDatetime.select_datetime.setText(R.string.click_to_add);
                        viewHolderDatetime.select_datetime.setTextColor(activity.getResources().getColor(R.color.blue_text));
                    } else {
                        Date now = new Date();
                        String time = getTime(now, viewHolderDatetime.datetime_format);
                        viewHolderDatetime.select_datetime.setText(time);
                        viewHolderDatetime.select_datetime.setTextColor(activity.getResources().getColor(R.color.heise_2));

                        jsonObject_datetime.put("value", time);
                    }
                } else {
                    if (default_value.equals("0")) {
                        viewHolderDatetime.select_datetime.setText(R.string.click_to_add);
                        viewHolderDatetime.select_datetime.setTextColor(activity.getResources().getColor(R.color.blue_text));
                    } else {
                        Date now = new Date();
                        String time = getTime(now, viewHolderDatetime.datetime_format);
                        viewHolderDatetime.select_datetime.setText(time);
                        viewHolderDatetime.select_datetime.setTextColor(activity.getResources().getColor(R.color.heise_2));

                        jsonObject_datetime.put("value", time);
                    }
                }
            } else {
                // A saved value is shown as it is, without being parsed or checked against the
                // format.
                viewHolderDatetime.select_datetime.setText(value);
                viewHolderDatetime.select_datetime.setTextColor(activity.getResources().getColor(R.color.heise_2));
            }

            // Flips "fault" and repaints. A missing key makes getBoolean throw, so the first tap
            // on such an item changes nothing.
            viewHolderDatetime.is_error.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideInput(activity);
                    boolean fault;

                    try {
                        fault = !jsonObject_datetime.getBoolean("fault");

                        if (fault) {
                            datetime_need_maintenance.setTextColor(activity.getResources().getColor(R.color.red_text));
                            datetime_need_maintenance_check_img.setImageResource(R.drawable.device_checkd_64);
                            viewHolderDatetime.form_datetime_title.setTextColor(activity.getResources().getColor(R.color.red_text));
                        } else {
                            datetime_need_maintenance.setTextColor(activity.getResources().getColor(R.color.heise_2));
                            datetime_need_maintenance_check_img.setImageResource(R.drawable.device_uncheckd_64);
                            viewHolderDatetime.form_datetime_title.setTextColor(activity.getResources().getColor(R.color.heise_1));
                        }

                        jsonObject_datetime.put("fault", fault);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            //依json中的異常狀態顯示顏色
            if(jsonObject_datetime.getBoolean("fault")) {
                datetime_need_maintenance.setTextColor(activity.getResources().getColor(R.color.red_text));
                datetime_need_maintenance_check_img.setImageResource(R.drawable.device_checkd_64);
                viewHolderDatetime.form_datetime_title.setTextColor(activity.getResources().getColor(R.color.red_text));
            } else {
                datetime_need_maintenance.setTextColor(activity.getResources().getColor(R.color.heise_2));
                datetime_need_maintenance_check_img.setImageResource(R.drawable.device_uncheckd_64);
                viewHolderDatetime.form_datetime_title.setTextColor(activity.getResources().getColor(R.color.heise_1));
            }

            // Hides the keyboard and opens the picker, which starts from the saved or default
            // time.
            viewHolderDatetime.select_datetime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideInput(activity);
                    date_time_selector(activity, viewHolderDatetime.select_datetime, jsonObject_datetime, viewHolderDatetime.datetime_format, viewType);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewHolderDatetime;
    }

    public static void date_time_selector(Activity activity, final TextView select_datetime, final JSONObject jsonObject_date_time, final String datetime_format, int viewType) {
        /**
         * @param select_datetime           選擇項
         * @param jsonObject_date_time      jsonObject
         * @param datetime_format           時間格式
         * @param viewType                  8 = 日期, 9 = 時間, 其他 = 日期時間
         */
        Calendar calendar = Calendar.getInstance();
        //讀取儲存的時間
        try {
            // The picker starts at the saved value, parsed with the item's format. An empty value
            // with viewType 8 and default "1" starts at yesterday, and anything else starts at
            // now. A parse error is printed and the current time is kept.
            String time = jsonObject_date_time.getString("value");
            if (time.equals("")) {
                String default_value = jsonObject_date_time.getString("default_value");
                if (viewType == 8 && default_value.equals("1")) {
                    calendar.add(Calendar.DATE, -1);
                }
            } else {
                calendar.setTime(TimeUtil.getDate(time, datetime_format));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The six flags choose the picker columns in the order year, month, day, hour, minute,
        // second.
        boolean[] type;
        if (viewType == 8) //日期
            type = new boolean[]{true, true, true, false, false, false};
        else if (viewType == 9) //時間
            type = new boolean[]{false, false, false, true, true, true};
        else //日期時間
            type = new boolean[]{true, true, true, true, true, true};

        TimePickerView pvTime = new TimePickerView.Builder(activity, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                try {
                    // The chosen date is formatted with the same pattern as the display, so saving
                    // and parsing it again gives the same value.
                    select_datetime.setText(getTime(date, datetime_format));
                    select_datetime.setTextColor(activity.getResources().getColor(R.color.heise_2));
                    // Writes "value" only when the formatted text is non-empty, which guards
                    // against a pattern that formats to nothing.
                    if (!select_datetime.getText().toString().equals("")) {
                        String datetime = select_datetime.getText().toString();
                        jsonObject_date_time.put("value", datetime);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        })
                .setType(type)
                .setLineSpacingMultiplier(1F) //調整item與item之間的距離
                .setContentSize(18) //調整item的字體大小
                .setDate(calendar)
                .setLabel("", "", "", "", "", "")//不顯示單位
                .build();
        pvTime.show();
    }

    public static WoItemClass.ViewHolderCustomer init_item_customer(Activity activity,JSONObject jsonObject_category, boolean editable, String str_status, int in_customer_id, int in_department_id){
        WoItemClass.ViewHolderCustomer viewHolderCustomer= new WoItemClass.ViewHolderCustomer();
        // first_init stays true until the user picks a customer, and then becomes false.
        viewHolderCustomer.first_init = true;
        try {
            viewHolderCustomer.convertView = activity.getLayoutInflater().inflate(R.layout.wo_category_customer, null);
            viewHolderCustomer.wo_layout_category_customer = (LinearLayout)viewHolderCustomer.convertView.findViewById(R.id.wo_layout_category_customer);
            viewHolderCustomer.layout_title = (LinearLayout)viewHolderCustomer.convertView.findViewById(R.id.layout_title);
            viewHolderCustomer.wo_customer_required = (TextView)viewHolderCustomer.convertView.findViewById(R.id.wo_customer_required);
            viewHolderCustomer.wo_customer_title = (TextView)viewHolderCustomer.convertView.findViewById(R.id.wo_customer_title);
            viewHolderCustomer.ll_spinner_customer = (LinearLayout)viewHolderCustomer.convertView.findViewById(R.id.ll_spinner_customer);
            viewHolderCustomer.tv_spinner_customer = (TextView)viewHolderCustomer.convertView.findViewById(R.id.tv_spinner_customer);
            viewHolderCustomer.iv_customer = (ImageView)viewHolderCustomer.convertView.findViewById(R.id.iv_customer);
            viewHolderCustomer.ll_spinner_department = (LinearLayout)viewHolderCustomer.convertView.findViewById(R.id.ll_spinner_department);
            viewHolderCustomer.tv_spinner_department = (TextView)viewHolderCustomer.convertView.findViewById(R.id.tv_spinner_department);
            viewHolderCustomer.iv_department = (ImageView)viewHolderCustomer.convertView.findViewById(R.id.iv_department);
            viewHolderCustomer.customerCategoryBeanList = new ArrayList<CategoryBean>();
            viewHolderCustomer.departmentCategoryBeanList = new ArrayList<CategoryBean>();


            if (str_status.equals("WO") || str_status.equals("FORM")) {
                viewHolderCustomer.wo_layout_category_customer.setBackground(activity.getDrawable(R.drawable.layout_style_none));
            } else {
                viewHolderCustomer.wo_layout_category_customer.setBackground(activity.getDrawable(R.drawable.layout_style_none_yellow));
            }
            // The required star is hidden for this item in every mode.
            viewHolderCustomer.wo_customer_required.setVisibility(View.GONE);
            viewHolderCustomer.convertView.setOnTouchListener(new View.OnTouchListener(){
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v,
                                       MotionEvent event) {
                    hideInput(activity);
                    return false;
                }
            });
            // "customer" and "department" are sub-objects. Each has a boolean "flag" that shows
            // its dropdown and a "value" object holding "id" and "name".
            JSONObject jsonObject_customer = jsonObject_category.getJSONObject("customer");
            JSONObject jsonObject_department = jsonObject_category.getJSONObject("department");
            viewHolderCustomer.wo_customer_title.setText(jsonObject_category.getString("name"));

            if (jsonObject_category.getString("name")==null||jsonObject_category.getString("name").trim().equals("")){
                viewHolderCustomer.layout_title.setVisibility(View.GONE);
            }else{
                viewHolderCustomer.layout_title.setVisibility(View.VISIBLE);
            }

            // A false flag hides that dropdown. The branches below also decide which lists are
            // loaded.
            if (!jsonObject_customer.getBoolean("flag")){
                viewHolderCustomer.ll_spinner_customer.setVisibility(View.GONE);
            }
            if (!jsonObject_department.getBoolean("flag")){
                viewHolderCustomer.ll_spinner_department.setVisibility(View.GONE);
            }
            if ( editable ) {
                // "droplist" enables or disables both dropdowns together.
                boolean droplist = jsonObject_category.getBoolean("droplist");
                viewHolderCustomer.ll_spinner_customer.setEnabled(droplist);
                viewHolderCustomer.ll_spinner_department.setEnabled(droplist);
                // A saved customer name of "" or "null" is treated as absent, so matching below
                // falls back to in_customer_id.
                String str_customer = jsonObject_customer.getJSONObject("value").getString("name");
                if (str_customer!=null&& (str_customer.equals("")|| str_customer.equals("null") )){
                    str_customer=null;
                }
                if ((jsonObject_customer.getBoolean("flag"))&&(jsonObject_department.getBoolean("flag"))){
                    // Customers are limited to the logged-in user's user_id and company_id and
                    // sorted by customer_id. A "none" entry with id 0 is appended last.
                    final List<ORMCustomer> ormCustomerList = MyApplication.daoCustomer.queryBuilder().orderBy("customer_id",true).where()
                            .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and()
                            .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).query();
                    ORMCustomer ormCustomer_none=new ORMCustomer();
                    ormCustomer_none.setCustomer_id(0);
                    ormCustomer_none.setCustomer_name(activity.getResources().getString(R.string.none));
                    ormCustomerList.add(ormCustomer_none);
                    int index_customer = 0;
                    for(int i=0;i<ormCustomerList.size();i++){

                        // Matches by saved name when there is one, otherwise by in_customer_id.
                        // The last match wins and no match leaves index 0. For example, no saved
                        // name and in_customer_id 0 selects the appended "none" entry.
                        if ((str_customer!=null)?(str_customer.equals(ormCustomerList.get(i).getCustomer_name()) ):(in_customer_id==ormCustomerList.get(i).getCustomer_id())){
                            index_customer=i;
                        }
                        CategoryBean customerCategoryBean = new CategoryBean();
                        customerCategoryBean.setCategory_id(ormCustomerList.get(i).getCustomer_id());
                        customerCategoryBean.setCategory_name(ormCustomerList.get(i).getCustomer_name());
                        viewHolderCustomer.customerCategoryBeanList.add(customerCategoryBean);
                    }

                    // The appended "none" entry means the list has at least one element here.
                    if (ormCustomerList.size()>0){
                        viewHolderCustomer.tv_spinner_customer.setText(viewHolderCustomer.customerCategoryBeanList.get(index_customer).getCategory_name());
                        jsonObject_customer.getJSONObject("value").put("id", ormCustomerList.get(index_customer).getCustomer_id());
                        jsonObject_customer.getJSONObject("value").put("name", ormCustomerList.get(index_customer).getCustomer_name());
                    }else{
                        jsonObject_customer.getJSONObject("value").put("id", -1);
                        jsonObject_customer.getJSONObject("value").put("name", "");
                        viewHolderCustomer.tv_spinner_customer.setText("");
                    }

                    /*   負责单位 名单设定*/
                    final List<ORMDepartment> ormDepartmentList = MyApplication.daoDepartment.queryBuilder().orderBy("department_id",true).where()
                            .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and()
                            .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).and()
                            .eq("customer_id", ormCustomerList.get(index_customer).getCustomer_id()).query();
                    ORMDepartment ormDepartment_none=new ORMDepartment();
                    ormDepartment_none.setDepartment_id(0);
                    ormDepartment_none.setDepartment_name(activity.getResources().getString(R.string.none));
                    ormDepartmentList.add(ormDepartment_none);


                    int index_department = 0;
                    String str_department = jsonObject_department.getJSONObject("value").getString("name");
                    if (str_department!=null&& (str_department.equals("")|| str_department.equals("null") )){
                        str_department=null;
                    }
                    viewHolderCustomer.departmentCategoryBeanList.clear();
                    CategoryBean departmentCategoryBean=null;
                    for(int i=0;i<ormDepartmentList.size();i++){
                        // Same matching as for customers: by saved department name when present,
                        // otherwise by in_department_id, with the last match winning.
                        if ((str_department!=null)?(str_department.equals(ormDepartmentList.get(i).getDepartment_name()) ):(in_department_id==ormDepartmentList.get(i).getDepartment_id())){
                            index_department=i;
                        }
                        departmentCategoryBean = new CategoryBean();
                        departmentCategoryBean.setCategory_id(ormDepartmentList.get(i).getDepartment_id());
                        departmentCategoryBean.setCategory_name(ormDepartmentList.get(i).getDepartment_name());
                        viewHolderCustomer.departmentCategoryBeanList.add(departmentCategoryBean);
                    }
                    if (ormDepartmentList.size()>0){
                        viewHolderCustomer.tv_spinner_department.setText( ormDepartmentList.get(index_department).getDepartment_name());
                        jsonObject_department.getJSONObject("value").put("id",ormDepartmentList.get(index_department).getDepartment_id());
                        jsonObject_department.getJSONObject("value").put("name", ormDepartmentList.get(index_department).getDepartment_name());
                    }else{
                        jsonObject_department.getJSONObject("value").put("id", -1);
                        jsonObject_department.getJSONObject("value").put("name", "");
                        viewHolderCustomer.tv_spinner_department.setText( "");
                    }
                    /*   接单客户 按键设定*/
                    viewHolderCustomer.ll_spinner_customer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (MyApplication.isFastClick()){
                                return ;
                            }
                            BubbleLayout bubbleLayout = new BubbleLayout(activity);
                            bubbleLayout.setBubbleColor(activity.getResources().getColor(R.color.heise_2));
                            View popupView = LayoutInflater.from(activity).inflate(R.layout.dialog_bubble_list, null);
                            TextView tv_info= popupView.findViewById(R.id.tv_bubble);
                            tv_info.setVisibility(View.GONE);
                            ListView listView= popupView.findViewById(R.id.main_list);
                            final BubbleDialog mCurrentDialog=new BubbleDialog(activity)
                                    .addContentView(popupView)
                                    .setClickedView(viewHolderCustomer.iv_customer)
                                    .setBubbleLayout(bubbleLayout)
                                    .autoPosition(Auto.AROUND)
                                    .setThroughEvent(false,true);

                            CategoryAdapter categoryAdapter= new CategoryAdapter(activity, viewHolderCustomer.customerCategoryBeanList,0);
                            listView.setAdapter(categoryAdapter);
                            categoryAdapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
                                @Override
                                public void onClick(View v,int position) {
                                    try {
                                        final int customer_id=   ormCustomerList.get(position).getCustomer_id();
                                        jsonObject_customer.getJSONObject("value").put("id", ormCustomerList.get(position).getCustomer_id());
                                        jsonObject_customer.getJSONObject("value").put("name", ormCustomerList.get(position).getCustomer_name());
                                        // The department query repeats the user and company
                                        // filters and adds the picked customer id. "none" is
                                        // appended as the last entry.
                                        final List<ORMDepartment> ormDepartmentList = MyApplication.daoDepartment.queryBuilder().orderBy("department_id",true).where()
                                                .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and()
                                                .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).and()
                                                .eq("customer_id",customer_id ).query();
                                        ORMDepartment ormDepartment_none=new ORMDepartment();
                                        ormDepartment_none.setDepartment_id(0);
                                        ormDepartment_none.setDepartment_name(activity.getResources().getString(R.string.none));
                                        ormDepartmentList.add(ormDepartment_none);
                                        String str_department = jsonObject_department.getJSONObject("value").getString("name");
                                        if (str_department!=null&& (str_department.equals("")|| str_department.equals("null") )){
                                            str_department=null;
                                        }
                                        int index_department = 0;
                                        viewHolderCustomer.tv_spinner_customer.setText( ormCustomerList.get(position).getCustomer_name());
                                        viewHolderCustomer.departmentCategoryBeanList.clear();
                                        for(int i=0;i<ormDepartmentList.size();i++){
                                            CategoryBean departmentCategoryBean = new CategoryBean();
                                            departmentCategoryBean.setCategory_id(ormDepartmentList.get(i).getDepartment_id());
                                            departmentCategoryBean.setCategory_name(ormDepartmentList.get(i).getDepartment_name());
                                            viewHolderCustomer.departmentCategoryBeanList.add(departmentCategoryBean);
                                        }
                                        if (ormDepartmentList.size()>0) {
                                            viewHolderCustomer.tv_spinner_department.setText(ormDepartmentList.get(index_department).getDepartment_name());
                                            jsonObject_department.getJSONObject("value").put("id", ormDepartmentList.get(index_department).getDepartment_id());
                                            jsonObject_department.getJSONObject("value").put("name", ormDepartmentList.get(index_department).getDepartment_name());
                                        }else{
                                            jsonObject_department.getJSONObject("value").put("id", -1);
                                            jsonObject_department.getJSONObject("value").put("name", "");
                                            viewHolderCustomer.tv_spinner_department.setText( "");
                                        }
                                        // Marks that the customer was chosen by the user rather
                                        // than set during setup.
                                        viewHolderCustomer.first_init = false;
                                    } catch (Exception e) {
                                        e.printStackTrace();

                                    }
                                    mCurrentDialog.dismiss();
                                }
                            });
                            mCurrentDialog.show();
                        }

                    });
                    /*   负责单位  按键设定*/
                    viewHolderCustomer.ll_spinner_department.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BubbleLayout bubbleLayout = new BubbleLayout(activity);
                            bubbleLayout.setBubbleColor(activity.getResources().getColor(R.color.heise_2));
                            View popupView = LayoutInflater.from(activity).inflate(R.layout.dialog_bubble_list, null);
                            TextView tv_info= popupView.findViewById(R.id.tv_bubble);
                            tv_info.setVisibility(View.GONE);
                            ListView listView= popupView.findViewById(R.id.main_list);
                            final BubbleDialog mCurrentDialogDept =new BubbleDialog(activity)
                                    .addContentView(popupView)
                                    .setClickedView(viewHolderCustomer.iv_department)
                                    .setBubbleLayout(bubbleLayout)
                                    .autoPosition(Auto.AROUND)
                                    .setThroughEvent(false,true);

                            CategoryAdapter categoryAdapter= new CategoryAdapter(activity, viewHolderCustomer.departmentCategoryBeanList,0);
                            listView.setAdapter(categoryAdapter);
                            categoryAdapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
                                @Override
                                public void onClick(View v,int position) {
                                    try {
                                        viewHolderCustomer.tv_spinner_department.setText(viewHolderCustomer.departmentCategoryBeanList.get(position).getCategory_name());
                                        jsonObject_department.getJSONObject("value").put("id",viewHolderCustomer.departmentCategoryBeanList.get(position).getCategory_id());
                                        jsonObject_department.getJSONObject("value").put("name",viewHolderCustomer.departmentCategoryBeanList.get(position).getCategory_name());
                                    } catch (Exception e) {
                                        e.printStackTrace();

                                    }
                                    mCurrentDialogDept.dismiss();
                                }
                            });
                            mCurrentDialogDept.show();

                        }
                    });

                }else if(  (!(jsonObject_customer.getBoolean("flag")))&&(jsonObject_department.getBoolean("flag"))    ) {
                    jsonObject_customer.getJSONObject("value").put("id", -1);
                    jsonObject_customer.getJSONObject("value").put("name", "");

                    /*   负责单位 有效查询*/
                    final List<ORMDepartment> ormDepartmentList = MyApplication.daoDepartment.queryBuilder().orderBy("department_id", true).where()
                            .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and()
                            .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).query();
                    String[]  items = new  String[ormDepartmentList.size()];

                    int index_department = 0;
                    viewHolderCustomer.departmentCategoryBeanList.clear();
                    CategoryBean departmentCategoryBean =null;
                    for (int i = 0; i < ormDepartmentList.size(); i++) {
                        // Matches only by in_department_id. No "none" entry is appended in this
                        // branch.
                        if ((in_department_id == ormDepartmentList.get(i).getDepartment_id())) {
                            index_department = i;
                        }
                        items[i]=ormDepartmentList.get(i).getDepartment_name();

                        departmentCategoryBean = new CategoryBean();
                        departmentCategoryBean.setCategory_id(ormDepartmentList.get(i).getDepartment_id());
                        departmentCategoryBean.setCategory_name(ormDepartmentList.get(i).getDepartment_name());
                        viewHolderCustomer.departmentCategoryBeanList.add(departmentCategoryBean);
                    }
                    // With no departments, the value is set to id -1 and an empty name, and the
                    // label is left as inflated.
                    if (ormDepartmentList.size()>0) {
                        viewHolderCustomer.tv_spinner_department.setText(ormDepartmentList.get(index_department).getDepartment_name());
                        jsonObject_department.getJSONObject("value").put("id", ormDepartmentList.get(index_department).getDepartment_id());
                        jsonObject_department.getJSONObject("value").put("name", ormDepartmentList.get(index_department).getDepartment_name());
                    }else{
                        jsonObject_department.getJSONObject("value").put("id",-1 );
                        jsonObject_department.getJSONObject("value").put("name", "");
                    }

                    // The picker reads from ormDepartmentList by position, which matches the order
                    // of the bean list.
                    viewHolderCustomer.ll_spinner_department.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BubbleLayout bubbleLayout = new BubbleLayout(activity);
                            bubbleLayout.setBubbleColor(activity.getResources().getColor(R.color.heise_2));
                            View popupView = LayoutInflater.from(activity).inflate(R.layout.dialog_bubble_list, null);
                            TextView tv_info= popupView.findViewById(R.id.tv_bubble);
                            tv_info.setVisibility(View.GONE);
                            ListView listView= popupView.findViewById(R.id.main_list);
                            final BubbleDialog mCurrentDialogDept =new BubbleDialog(activity)
                                    .addContentView(popupView)
                                    .setClickedView(viewHolderCustomer.iv_department)
                                    .setBubbleLayout(bubbleLayout)
                                    .autoPosition(Auto.AROUND)
                                    .setThroughEvent(false,true);

                            CategoryAdapter categoryAdapter= new CategoryAdapter(activity, viewHolderCustomer.departmentCategoryBeanList,0);
                            listView.setAdapter(categoryAdapter);
                            categoryAdapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
                                @Override
                                public void onClick(View v,int position) {
                                    try {
                                        viewHolderCustomer.tv_spinner_department.setText(ormDepartmentList.get(position).getDepartment_name());
                                        jsonObject_department.getJSONObject("value").put("id", ormDepartmentList.get(position).getDepartment_id());
                                        jsonObject_department.getJSONObject("value").put("name", ormDepartmentList.get(position).getDepartment_name());
                                    } catch (Exception e) {
                                        e.printStackTrace();

                                    }
                                    mCurrentDialogDept.dismiss();
                                }
                            });
                            mCurrentDialogDept.show();
                        }
                    });

                }else if(  (jsonObject_customer.getBoolean("flag"))&&(!(jsonObject_department.getBoolean("flag")))    ) {

                    final List<ORMCustomer> ormCustomerList = MyApplication.daoCustomer.queryBuilder().orderBy("customer_id",true).where()
                            .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and()
                            .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).query();
                    ORMCustomer ormCustomer_none=new ORMCustomer();
                    ormCustomer_none.setCustomer_id(0);
                    ormCustomer_none.setCustomer_name(activity.getResources().getString(R.string.none));
                    ormCustomerList.add(ormCustomer_none);
                    int index_customer = 0;
                    for(int i=0;i<ormCustomerList.size();i++){

                        if ((str_customer!=null)?(str_customer.equals(ormCustomerList.get(i).getCustomer_name()) ):(in_customer_id==ormCustomerList.get(i).getCustomer_id())){
                            index_customer=i;
                        }
                        CategoryBean customerCategoryBean = new CategoryBean();
                        customerCategoryBean.setCategory_id(ormCustomerList.get(i).getCustomer_id());
                        customerCategoryBean.setCategory_name(ormCustomerList.get(i).getCustomer_name());
                        viewHolderCustomer.customerCategoryBeanList.add(customerCategoryBean);
                    }
                    // The label is set before the size check. The appended "none" entry guarantees
                    // at least one element.
                    viewHolderCustomer.tv_spinner_customer.setText(viewHolderCustomer.customerCategoryBeanList.get(index_customer).getCategory_name());

                    if (ormCustomerList.size()>0){
                        jsonObject_customer.getJSONObject("value").put("id", ormCustomerList.get(index_customer).getCustomer_id());
                        jsonObject_customer.getJSONObject("value").put("name", ormCustomerList.get(index_customer).getCustomer_name());
                    }else{
                        jsonObject_customer.getJSONObject("value").put("id", -1);
                        jsonObject_customer.getJSONObject("value").put("name", "");
                    }

                    /*   接单客户 按键设定*/
                    viewHolderCustomer.ll_spinner_customer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (MyApplication.isFastClick()){
                                return ;
                            }
                            BubbleLayout bubbleLayout = new BubbleLayout(activity);
                            bubbleLayout.setBubbleColor(activity.getResources().getColor(R.color.heise_2));
                            View popupView = LayoutInflater.from(activity).inflate(R.layout.dialog_bubble_list, null);
                            TextView tv_info= popupView.findViewById(R.id.tv_bubble);
                            tv_info.setVisibility(View.GONE);
                            ListView listView= popupView.findViewById(R.id.main_list);
                            final BubbleDialog mCurrentDialog=new BubbleDialog(activity)
                                    .addContentView(popupView)
                                    .setClickedView(viewHolderCustomer.iv_customer)
                                    .setBubbleLayout(bubbleLayout)
                                    .autoPosition(Auto.AROUND)
                                    .setThroughEvent(false,true);

                            CategoryAdapter categoryAdapter= new CategoryAdapter(activity, viewHolderCustomer.customerCategoryBeanList,0);
                            listView.setAdapter(categoryAdapter);
                            categoryAdapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
                                @Override
                                public void onClick(View v,int position) {
                                    try {
                                        final int customer_id=   ormCustomerList.get(position).getCustomer_id();
                                        jsonObject_customer.getJSONObject("value").put("id", ormCustomerList.get(position).getCustomer_id());
                                        jsonObject_customer.getJSONObject("value").put("name", ormCustomerList.get(position).getCustomer_name());
                                        viewHolderCustomer.tv_spinner_customer.setText(ormCustomerList.get(position).getCustomer_name());
                                        final List<ORMDepartment> ormDepartmentList = MyApplication.daoDepartment.queryBuilder().orderBy("department_id",true).where()
                                                .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and()
                                                .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).and()
                                                .eq("customer_id",customer_id ).query();


                                        String  [] items_department = new String[ormDepartmentList.size()];
                                        String str_department = jsonObject_department.getJSONObject("value").getString("name");
                                        if (str_department!=null&& (str_department.equals("")|| str_department.equals("null") )){
                                            str_department=null;
                                        }
                                        int index_department = 0;
                                        for(int i=0;i<ormDepartmentList.size();i++){
                                            // Department matching here uses the saved name, or
                                            // in_department_id when the name is absent. The last
                                            // match wins and the default is index 0.
                                            if ((str_department!=null)?(str_department.equals(ormDepartmentList.get(i).getDepartment_name()) ):(in_department_id==ormDepartmentList.get(i).getDepartment_id())){
                                                index_department=i;
                                            }
                                            items_department[i]=ormDepartmentList.get(i).getDepartment_name();
                                        }


                                        if (ormDepartmentList.size()>0){
                                            jsonObject_department.getJSONObject("value").put("id", ormDepartmentList.get(index_department).getDepartment_id());
                                            jsonObject_department.getJSONObject("value").put("name", ormDepartmentList.get(index_department).getDepartment_name());
                                        }else{
                                            jsonObject_department.getJSONObject("value").put("id", -1);
                                            jsonObject_department.getJSONObject("value").put("name", "");
                                        }
                                        viewHolderCustomer.first_init = false;

                                    } catch (Exception     e) {
                                        e.printStackTrace();
                                    }
                                    mCurrentDialog.dismiss();
                                }
                            });
                            mCurrentDialog.show();
                        }
                    });

                }
            }else{
                // Read-only: both dropdowns are disabled and the saved names are shown, with a
                // "null" name shown as an empty string.
                viewHolderCustomer.ll_spinner_customer.setEnabled(false);
                viewHolderCustomer.ll_spinner_department.setEnabled(false);
                String customer = jsonObject_customer.getJSONObject("value").getString("name").equals("null") ? "" :
                        jsonObject_customer.getJSONObject("value").getString("name");
                viewHolderCustomer.tv_spinner_customer.setText(customer);
                String department = jsonObject_department.getJSONObject("value").getString("name").equals("null") ? "" :
                        jsonObject_department.getJSONObject("value").getString("name");
                viewHolderCustomer.tv_spinner_department.setText(department);
            }
        }catch (Exception e){
            e.printStackTrace();

        }

        return viewHolderCustomer;
    }

    /**
     * Builds a single-line text row with a 64-character cap. Edits are stored untrimmed in
     * "value".
     */
    public static WoItemClass.ViewHolderDeviceCode init_item_device_code(Activity activity, final JSONObject jsonObject,
                                                                         boolean fill_mode, String request_type) {
        WoItemClass.ViewHolderDeviceCode viewHolderDeviceCode = new WoItemClass.ViewHolderDeviceCode();
        try {
            viewHolderDeviceCode.convertView = activity.getLayoutInflater().inflate(R.layout.wo_category_device_code, null);
            viewHolderDeviceCode.wo_layout_category_device_code = (LinearLayout) viewHolderDeviceCode.convertView.findViewById(R.id.wo_layout_category_device_code);
            viewHolderDeviceCode.layout_title = (LinearLayout) viewHolderDeviceCode.convertView.findViewById(R.id.layout_title);
            viewHolderDeviceCode.wo_device_code_required = (TextView) viewHolderDeviceCode.convertView.findViewById(R.id.wo_device_code_required);
            viewHolderDeviceCode.wo_device_code_title = (TextView) viewHolderDeviceCode.convertView.findViewById(R.id.wo_device_code_title);
            viewHolderDeviceCode.wo_device_code_value = (EditText) viewHolderDeviceCode.convertView.findViewById(R.id.wo_device_code_value);

            if (request_type.equals("WO") || request_type.equals("FORM")) {
                viewHolderDeviceCode.wo_layout_category_device_code.setBackground(activity.getDrawable(R.drawable.layout_style_none));
            } else {
                viewHolderDeviceCode.wo_layout_category_device_code.setBackground(activity.getDrawable(R.drawable.layout_style_none_yellow));
            }

            viewHolderDeviceCode.convertView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideInput(activity);
                    return false;
                }
            });

            // "required", "name", "hint" and "value" are read without defaults, so a missing one
            // throws.
            if (jsonObject.getBoolean("required")) {
                viewHolderDeviceCode.wo_device_code_required.setVisibility(View.VISIBLE);
            } else {
                viewHolderDeviceCode.wo_device_code_required.setVisibility(View.GONE);
            }

            viewHolderDeviceCode.wo_device_code_title.setText(jsonObject.getString("name"));
            String title = jsonObject.getString("name");
            if (title == null || title.trim().equals("")) {
                viewHolderDeviceCode.layout_title.setVisibility(View.GONE);
            } else {
                viewHolderDeviceCode.layout_title.setVisibility(View.VISIBLE);
            }
            viewHolderDeviceCode.wo_device_code_value.setHint(jsonObject.getString("hint"));
            // The watcher is attached after the initial setText calls, so setting up the field
            // does not write "value" back.
            if (fill_mode) { //新任务  显示填写
                viewHolderDeviceCode.wo_device_code_value.setText("");
                viewHolderDeviceCode.wo_device_code_value.setText(jsonObject.getString("value"));
            } else { //查看
                viewHolderDeviceCode.wo_device_code_value.setText(jsonObject.getString("value"));
                // Read-only: the field is disabled and its hint removed, so only the saved text
                // shows.
                viewHolderDeviceCode.wo_device_code_value.setEnabled(false);
                viewHolderDeviceCode.wo_device_code_value.setHint(null);
            }

            viewHolderDeviceCode.wo_device_code_value.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Editable editable = viewHolderDeviceCode.wo_device_code_value.getText();
                    // Over 64 characters the text is cut to its first 64 and the cursor is
                    // clamped. For example, a 70-character paste keeps 64 characters and the
                    // cursor ends at 64. The setText re-enters this watcher, which then stores the
                    // truncated text.
                    if (editable.length() > 64) {
                        ToastUtils.showToast(activity, activity.getResources().getString(R.string.enter_event_title));
                        int selEndIndex = Selection.getSelectionEnd(editable);
                        String str = editable.toString();
                        //截取新字符串
                        String newStr = str.substring(0, 64);
                        viewHolderDeviceCode.wo_device_code_value.setText(newStr);
                        editable = viewHolderDeviceCode.wo_device_code_value.getText();

                        //新字符串的长度
                        int newLen = editable.length();
                        //旧光标位置超过字符串长度
                        if (selEndIndex > newLen) {
                            selEndIndex = editable.length();
                        }
                        //设置新光标所在的位置
                        Selection.setSelection(editable, selEndIndex);

                    }

                    try {
                        // editable points at the truncated text when truncation happened, so the
                        // stored value never exceeds 64 characters.
                        String value = editable.toString();
                        jsonObject.put("value", value);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return viewHolderDeviceCode;
    }

    /**
     * Builds an address row. The text can be typed (up to 64 characters, stored trimmed), and the
     * map icon opens an address picker with a LocationBean built from "value", "lat", "lng" and
     * wo_index. The picker is started for result code 100.
     */
    public static WoItemClass.ViewHolderLocation init_item_location(final Activity activity, final Fragment fragment,
                                                                    final JSONObject jsonObject, final int wo_index,
                                                                    final boolean fill_mode, final String request_type) {

        final WoItemClass.ViewHolderLocation viewHolderLocation = new WoItemClass.ViewHolderLocation();
        // A null activity falls back to the fragment's host activity.
        final Activity context_activity = (activity == null ? fragment.getActivity() : activity);

        try {
            viewHolderLocation.convertView = context_activity.getLayoutInflater().inflate(R.layout.wo_category_location, null);
            viewHolderLocation.wo_layout_category_location = (LinearLayout) viewHolderLocation.convertView.findViewById(R.id.wo_layout_category_location);
            viewHolderLocation.layout_title = (LinearLayout) viewHolderLocation.convertView.findViewById(R.id.layout_title);
            viewHolderLocation.wo_location_required = (TextView) viewHolderLocation.convertView.findViewById(R.id.wo_location_required);
            viewHolderLocation.wo_location_title = (TextView) viewHolderLocation.convertView.findViewById(R.id.wo_location_title);
            viewHolderLocation.wo_location_value = (EditText) viewHolderLocation.convertView.findViewById(R.id.wo_location_value);
            viewHolderLocation.wo_location_image = (ImageView) viewHolderLocation.convertView.findViewById(R.id.wo_location_image);
            viewHolderLocation.location_method = (TextView) viewHolderLocation.convertView.findViewById(R.id.location_method);

            viewHolderLocation.convertView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideInput(context_activity);
                    return false;
                }
            });

            // A scrolling movement method lets a long address scroll inside the field. The touch
            // listener below keeps the parent from taking the drag.
            viewHolderLocation.wo_location_value.setMovementMethod(ScrollingMovementMethod.getInstance());
            viewHolderLocation.wo_location_value.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    //通知父控件不要干扰
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    //通知父控件不要干扰
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    //通知父控件不要干扰
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    return false;
                }
            });


            viewHolderLocation.location_method.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    // 防止快速点击
                    if (MyApplication.isFastClick()) {
                        return;
                    }

                    View view = LayoutInflater.from(context_activity).inflate(R.layout.dialog_bubble_text, null);
                    TextView tv_bubble = (TextView) view.findViewById(R.id.tv_bubble);
                    tv_bubble.setText(viewHolderLocation.location_method.getText());

                    new BubbleDialog(context_activity)
                            .addContentView(view)
                            .setClickedView(viewHolderLocation.location_method)
                            .autoPosition(Auto.AROUND)
                            .setThroughEvent(false, true)
                            .show();
                }
            });

            viewHolderLocation.wo_location_title.setText(jsonObject.getString("name"));
            // An empty or blank name hides the title bar. Unlike some other rows there is no null
            // check, since getString returns a string.
            if (jsonObject.getString("name").trim().equals("")) {
                viewHolderLocation.layout_title.setVisibility(View.GONE);
            } else {
                viewHolderLocation.layout_title.setVisibility(View.VISIBLE);
            }

            if (request_type.equals("WO") || request_type.equals("FORM")) {
                viewHolderLocation.wo_layout_category_location.setBackground(context_activity.getDrawable(R.drawable.layout_style_none));
            } else {
                viewHolderLocation.wo_layout_category_location.setBackground(context_activity.getDrawable(R.drawable.layout_style_none_yellow));
            }

            viewHolderLocation.locationBean = new LocationBean();
            // The literal "null" becomes an empty address. "lat" and "lng" are read without
            // defaults, so missing keys throw.
            if (jsonObject.getString("value").equals("null")) {
                viewHolderLocation.locationBean.setAddress("");
            } else {
                viewHolderLocation.locationBean.setAddress(jsonObject.getString("value"));
            }
            viewHolderLocation.locationBean.setLatitude(jsonObject.getString("lat"));
            viewHolderLocation.locationBean.setLongitude(jsonObject.getString("lng"));
            viewHolderLocation.locationBean.setIndex(wo_index);

            // The field shows the raw string from "value", while the bean above holds "null" as an
            // empty address.
            viewHolderLocation.wo_location_value.setText(jsonObject.getString("value"));
            if (fill_mode) { //新任务  显示填写
                if (jsonObject.getBoolean("required")) {
                    viewHolderLocation.wo_location_required.setVisibility(View.VISIBLE);
                } else {
                    viewHolderLocation.wo_location_required.setVisibility(View.GONE);
                }

                //定位方式
                viewHolderLocation.location_method.setText(jsonObject.getString("method"));
                // The location method text is hidden when empty or "null". It is set first, so the
                // bubble listener has it available.
                if (jsonObject.getString("method").equals("") || jsonObject.getString("method").equals("null")) {
                    viewHolderLocation.location_method.setVisibility(View.GONE);
                }

            } else { //查看
                viewHolderLocation.wo_location_value.setHint(null);
                viewHolderLocation.location_method.setVisibility(View.GONE);
                viewHolderLocation.wo_location_value.setEnabled(false);
                // In read-only mode the field is disabled but the map icon stays enabled, so a
                // saved location can still be viewed. Without a latitude the icon is made
                // INVISIBLE, which keeps its space in the layout.
                viewHolderLocation.wo_location_image.setEnabled(true);
                viewHolderLocation.wo_location_required.setVisibility(View.GONE);

                if (viewHolderLocation.locationBean.getLatitude() == null || viewHolderLocation.locationBean.getLatitude().equals("")) {
                    viewHolderLocation.wo_location_image.setVisibility(View.INVISIBLE);
                }
            }


            viewHolderLocation.wo_location_value.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Editable editable = viewHolderLocation.wo_location_value.getText();
                    // Same 64-character cap as the device code row, but the stored value here is
                    // trimmed.
                    if (editable.length() > 64) {
                        ToastUtils.showToast(context_activity, context_activity.getResources().getString(R.string.enter_event_title));
                        int selEndIndex = Selection.getSelectionEnd(editable);
                        String str = editable.toString();
                        //截取新字符串
                        String newStr = str.substring(0, 64);
                        viewHolderLocation.wo_location_value.setText(newStr);
                        editable = viewHolderLocation.wo_location_value.getText();

                        //新字符串的长度
                        int newLen = editable.length();
                        //旧光标位置超过字符串长度
                        if (selEndIndex > newLen) {
                            selEndIndex = editable.length();
                        }
                        //设置新光标所在的位置
                        Selection.setSelection(editable, selEndIndex);

                    }

                    try {
                        String value = viewHolderLocation.wo_location_value.getText().toString().trim();
                        jsonObject.put("value", value);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            final Activity contextActivityRef = context_activity;
            viewHolderLocation.wo_location_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (activity != null) {
                        Intent intent;
                        // The user's map_type chooses the picker screen: 0 opens
                        // WoBDSelectAddressActivity and any other value opens
                        // WoGMSelectAddressActivity.
                        if (MyApplication.login_userBean.getOrmLoginUser().getMap_type() == 0) {
                            intent = new Intent(activity, WoBDSelectAddressActivity.class);
                        } else {
                            intent = new Intent(activity, WoGMSelectAddressActivity.class);
                        }
                        intent.putExtra("locationBean", viewHolderLocation.locationBean);
                        intent.putExtra("wo_index", wo_index);
                        intent.putExtra("request_type", request_type);
                        intent.putExtra("fill_mode", fill_mode);

                        // With an activity the picker starts from it. Otherwise it starts from the
                        // fragment, so request code 100 returns to the caller that built the row.
                        activity.startActivityForResult(intent, 100);
                    } else {
                        Intent intent;
                        if (MyApplication.login_userBean.getOrmLoginUser().getMap_type() == 0) {
                            intent = new Intent(contextActivityRef, WoBDSelectAddressActivity.class);
                        } else {
                            intent = new Intent(contextActivityRef, WoGMSelectAddressActivity.class);
                        }
                        intent.putExtra("locationBean", viewHolderLocation.locationBean);
                        intent.putExtra("wo_index", wo_index);
                        intent.putExtra("request_type", request_type);
                        intent.putExtra("fill_mode", fill_mode);

                        fragment.startActivityForResult(intent, 100);
                    }


                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return viewHolderLocation;
    }


    /**
     * Builds a star rating row. The rating is stored in "value" as an int, and "change_flag"
     * decides whether the user can change it.
     */
    public static WoItemClass.ViewHolderRatingBar init_item_wo_rating(final Activity activity, final JSONObject jsonObject,
                                                                      boolean fill_mode, String request_type) {
        WoItemClass.ViewHolderRatingBar viewHolderRatingBar = new WoItemClass.ViewHolderRatingBar();
        try {
            viewHolderRatingBar.convertView = activity.getLayoutInflater().inflate(R.layout.wo_category_rating, null);
            viewHolderRatingBar.wo_layout_category_rating = (LinearLayout) viewHolderRatingBar.convertView.findViewById(R.id.wo_layout_category_rating);
            viewHolderRatingBar.layout_title = (LinearLayout) viewHolderRatingBar.convertView.findViewById(R.id.layout_title);
            viewHolderRatingBar.wo_rating_required = (TextView) viewHolderRatingBar.convertView.findViewById(R.id.wo_rating_required);
            viewHolderRatingBar.wo_rating_title = (TextView) viewHolderRatingBar.convertView.findViewById(R.id.wo_rating_title);
            viewHolderRatingBar.wo_rating_bar = (RatingBar) viewHolderRatingBar.convertView.findViewById(R.id.wo_rating_bar);


            if (request_type.equals("WO") || request_type.equals("FORM")) {
                viewHolderRatingBar.wo_layout_category_rating.setBackground(activity.getDrawable(R.drawable.layout_style_none));
            } else {
                viewHolderRatingBar.wo_layout_category_rating.setBackground(activity.getDrawable(R.drawable.layout_style_none_yellow));
            }

            viewHolderRatingBar.convertView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideInput(activity);
                    return false;
                }
            });

            viewHolderRatingBar.wo_rating_title.setText(jsonObject.getString("name"));
            String title = jsonObject.getString("name");
            if (title == null || title.trim().equals("")) {
                viewHolderRatingBar.layout_title.setVisibility(View.GONE);
            } else {
                viewHolderRatingBar.layout_title.setVisibility(View.VISIBLE);
            }
            if (!jsonObject.has("required")) {
                jsonObject.put("required", false);
            }
            if (fill_mode) { //新任务  显示填写

                // "default_value" must be an int. An empty value shows the default and stores it,
                // so an untouched rating still saves a number.
                int default_value = jsonObject.getInt("default_value");
                if (jsonObject.getString("value").equals("")) {
                    viewHolderRatingBar.wo_rating_bar.setRating(default_value);
                    jsonObject.put("value", default_value);
                } else {
                    viewHolderRatingBar.wo_rating_bar.setRating(jsonObject.getInt("value"));
                }

                // A false change_flag makes the bar an indicator, which shows the stars but
                // ignores touches.
                viewHolderRatingBar.wo_rating_bar.setIsIndicator(!jsonObject.getBoolean("change_flag"));

                if (jsonObject.getBoolean("required")) {
                    viewHolderRatingBar.wo_rating_required.setVisibility(View.VISIBLE);
                } else {
                    viewHolderRatingBar.wo_rating_required.setVisibility(View.GONE);
                }


            } else {
                // Read-only: an empty value shows 0 stars and the bar is an indicator.
                if (jsonObject.getString("value").equals("")) {
                    viewHolderRatingBar.wo_rating_bar.setRating(0.0f);
                } else {
                    viewHolderRatingBar.wo_rating_bar.setRating(jsonObject.getInt("value"));
                }

                viewHolderRatingBar.wo_rating_bar.setIsIndicator(true);
                viewHolderRatingBar.wo_rating_required.setVisibility(View.GONE);
            }

            // The listener is attached after the initial setRating, so setup does not write
            // "value" again.
            viewHolderRatingBar.wo_rating_bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    try {
                        // The cast drops any fraction, so a 3.5 rating is stored as 3.
                        jsonObject.put("value", (int) rating);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return viewHolderRatingBar;
    }

    /**
     * Builds a multi-select item whose note, made of text and media, belongs to the item rather
     * than to each option. Options come from "group" (fill) or "value" (read-only).
     * init_check_view_media paints them and recomputes "value" and "fault" after each tap. Note
     * entries are loaded here, and missing media is requested from the handler with item category
     * 22.
     */
    public static WoItemClass.ViewHolderCheckMedia init_item_check_media(
            final Activity activity,
            Fragment fragment,
            final JSONObject jsonObject,
            final boolean fill_mode,
            final String request_type,
            int item_index,
            final Handler handler,
            ORMWorksheetRecord record,
            final ORMFormRecord ormFormRecord,
            final int form_page) {
        // A null activity falls back to the fragment's host activity for inflation, drawables and
        // dialogs.
        final Activity activity2;
        if (activity == null) {
            activity2 = fragment.getActivity();
        } else {
            activity2 = activity;
        }

        final WoItemClass.ViewHolderCheckMedia viewHolderCheckMedia = new WoItemClass.ViewHolderCheckMedia();
        try {
            final ArrayList<WoItemClass.OptionViewMediaClass> ovmc_array = new ArrayList<>();
            viewHolderCheckMedia.convertView = activity2.getLayoutInflater().inflate(R.layout.form_category_check_media, null);
            viewHolderCheckMedia.form_check_title = viewHolderCheckMedia.convertView.findViewById(R.id.form_check_title);
            viewHolderCheckMedia.check_method = viewHolderCheckMedia.convertView.findViewById(R.id.check_method);
            viewHolderCheckMedia.form_required = viewHolderCheckMedia.convertView.findViewById(R.id.form_check_required);
            viewHolderCheckMedia.form_layout_check = viewHolderCheckMedia.convertView.findViewById(R.id.form_layout_check);
            viewHolderCheckMedia.layout_check = viewHolderCheckMedia.convertView.findViewById(R.id.layout_check);

            viewHolderCheckMedia.tv_note = viewHolderCheckMedia.convertView.findViewById(R.id.tv_note);
            viewHolderCheckMedia.rv_medias = viewHolderCheckMedia.convertView.findViewById(R.id.rv_medias);
            viewHolderCheckMedia.tv_star = viewHolderCheckMedia.convertView.findViewById(R.id.tv_star);
            viewHolderCheckMedia.tv_fill_note = viewHolderCheckMedia.convertView.findViewById(R.id.tv_fill_note);
            viewHolderCheckMedia.layout_note_title = viewHolderCheckMedia.convertView.findViewById(R.id.layout_note_title);
            viewHolderCheckMedia.layout_title = viewHolderCheckMedia.convertView.findViewById(R.id.layout_title);
            viewHolderCheckMedia.layout_note = viewHolderCheckMedia.convertView.findViewById(R.id.layout_note);


            //(III)設定編輯輸入events
            viewHolderCheckMedia.tv_fill_note.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //underline

            viewHolderCheckMedia.tv_fill_note.getPaint().setAntiAlias(true);//抗鋸齒

            viewHolderCheckMedia.tv_note.setVisibility(View.GONE);
            // Opens the note editor with the item's current note_content, option id 0, no name and
            // qualified false. It is started from the activity, or from the fragment, with request
            // code 2011 and item category 22.
            viewHolderCheckMedia.layout_note.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    RadioMediaBean radioMediaBean = new RadioMediaBean();
                    radioMediaBean.setItem_index(item_index);
                    radioMediaBean.setOption_id(0);
                    radioMediaBean.setRequest_type(request_type);
                    radioMediaBean.setName(null);
                    radioMediaBean.setQualified(false);
                    radioMediaBean.setForm_page(form_page);
                    try {
                        JSONArray jsonArray = jsonObject.getJSONArray("note_content");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            RadioMediaBean.NoteContent noteContent = new RadioMediaBean.NoteContent();
                            noteContent.setType(jsonArray.getJSONObject(i).getString("type"));
                            noteContent.setValue(jsonArray.getJSONObject(i).getString("value"));
                            radioMediaBean.getNote_content().add(noteContent);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (activity != null) {
                        intent = new Intent(activity, HandleInputMediaActivity.class);
                    } else {
                        intent = new Intent(fragment.getActivity(), HandleInputMediaActivity.class);
                    }
                    intent.putExtra("radioMediaBean", radioMediaBean);
                    intent.putExtra("ormFormRecord", ormFormRecord);
                    intent.putExtra("record_type", request_type);
                    intent.putExtra("fill_mode", fill_mode);
                    intent.putExtra("note_title", viewHolderCheckMedia.form_check_title.getText());
                    intent.putExtra("item_category", 22);
                    if (activity != null) {
                        activity.startActivityForResult(intent, 2011);
                    } else {
                        fragment.startActivityForResult(intent, 2011);
                    }
                }
            });

            //(IV)media區檢查，以及設定嵌入events
            if (!jsonObject.has("note_content") || !jsonObject.get("note_content").getClass().getSimpleName().equals("JSONArray")) {
                jsonObject.put("note_content", new JSONArray());
            }


            viewHolderCheckMedia.check_method.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    if (MyApplication.isFastClick()) {
                        return;
                    }
                    View layout_bubble = LayoutInflater.from(activity2).inflate(R.layout.dialog_bubble_text, null);
                    TextView tv_bubble = layout_bubble.findViewById(R.id.tv_bubble);
                    tv_bubble.setText(viewHolderCheckMedia.check_method.getText());
                    new BubbleDialog(activity2)//this是上下文
                            .addContentView(layout_bubble)
                            .setClickedView(viewHolderCheckMedia.check_method)//點的位置
                            .autoPosition(Auto.AROUND)//設置位置
                            .setThroughEvent(false, true)//不可穿透
                            .show();
                }
            });
            // The media list is cleared before loading so that building the row again does not
            // duplicate entries.
            viewHolderCheckMedia.ormMyContentsList.clear();

            viewHolderCheckMedia.tv_note.setVisibility(View.GONE);
            viewHolderCheckMedia.tv_note.setText("");
            viewHolderCheckMedia.rv_medias.setVisibility(View.GONE);
            final JSONArray jsonArray = jsonObject.getJSONArray("note_content");
            for (int k = 0; k < jsonArray.length(); k++) {
                final JSONObject jsonObject_note = jsonArray.getJSONObject(k);
                // A TEXT entry sets the note text, and the last one wins. Other types are looked
                // up locally by record_content.
                if (jsonObject_note.getString("type").equals("TEXT")) {
                    viewHolderCheckMedia.tv_note.setText(jsonObject_note.getString("value"));

                    viewHolderCheckMedia.tv_note.setVisibility(View.VISIBLE);
                } else {
                    ORMMyContents ormMyContents = MyApplication.daoMyContents.queryBuilder().where().eq("record_content", jsonObject_note.getString("value")).queryForFirst();

                    // Media not found locally is requested through the handler. The bundle carries
                    // the holder so the fetched file can be matched to this row.
                    if (ormMyContents == null) {
                        // media not stored locally yet: ask the handler to fetch it
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putString("file_name", jsonObject_note.getString("value"));
                        bundle.putSerializable("view_holder", viewHolderCheckMedia);
                        bundle.putString("media_type", jsonObject_note.getString("type"));
                        bundle.putInt("item_category", 22);
                        bundle.putString("action", "GET");
                        message.setData(bundle);
                        handler.sendMessage(message);
                    } else {
                        viewHolderCheckMedia.ormMyContentsList.add(ormMyContents);
                        viewHolderCheckMedia.rv_medias.setVisibility(View.VISIBLE);
                    }
                }
            }

            // The media grid uses 4 staggered columns, backed by the same list that was filled
            // above.
            viewHolderCheckMedia.rv_medias.setHasFixedSize(true);
            final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
            viewHolderCheckMedia.rv_medias.setLayoutManager(layoutManager);
            final MyMediaPlayer myMediaPlayer = new MyMediaPlayer();
            viewHolderCheckMedia.woFollowAdapter = new WoFollowAdapter(activity2, viewHolderCheckMedia.ormMyContentsList, false, myMediaPlayer, true, false);
            if (request_type.equals("WO") || request_type.equals("FORM")) {
                viewHolderCheckMedia.rv_medias.setBackground(activity2.getDrawable(R.drawable.layout_style_none));
                viewHolderCheckMedia.tv_note.setBackground(activity2.getDrawable(R.drawable.layout_style_none));
                viewHolderCheckMedia.layout_note.setBackground(activity2.getDrawable(R.drawable.layout_style_none));
            } else {
                viewHolderCheckMedia.rv_medias.setBackground(activity2.getDrawable(R.drawable.layout_style_none_yellow));
                viewHolderCheckMedia.tv_note.setBackground(activity2.getDrawable(R.drawable.layout_style_none_yellow));
                viewHolderCheckMedia.layout_note.setBackground(activity2.getDrawable(R.drawable.layout_style_none_yellow));
            }

            viewHolderCheckMedia.rv_medias.setItemAnimator(new DefaultItemAnimator());
            viewHolderCheckMedia.rv_medias.setAdapter(viewHolderCheckMedia.woFollowAdapter);

            // Tapping a media cell opens the same note editor as tapping the note area.
            viewHolderCheckMedia.woFollowAdapter.setOnItemClickListener(new WoFollowAdapter.OnItemClickListener() {
                @Override
                public void onClick(View v, int position) {
                    Intent intent;
                    RadioMediaBean radioMediaBean = new RadioMediaBean();
                    radioMediaBean.setItem_index(item_index);
                    radioMediaBean.setOption_id(0);
                    radioMediaBean.setRequest_type(request_type);
                    radioMediaBean.setName(null);
                    radioMediaBean.setQualified(false);
                    radioMediaBean.setForm_page(form_page);
                    try {
                        JSONArray jsonArray = jsonObject.getJSONArray("note_content");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            RadioMediaBean.NoteContent noteContent = new RadioMediaBean.NoteContent();
                            noteContent.setType(jsonArray.getJSONObject(i).getString("type"));
                            noteContent.setValue(jsonArray.getJSONObject(i).getString("value"));
                            radioMediaBean.getNote_content().add(noteContent);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (activity != null) {
                        intent = new Intent(activity, HandleInputMediaActivity.class);
                    } else {
                        intent = new Intent(fragment.getActivity(), HandleInputMediaActivity.class);
                    }
                    intent.putExtra("radioMediaBean", radioMediaBean);
                    intent.putExtra("ormFormRecord", ormFormRecord);
                    intent.putExtra("record_type", request_type);
                    intent.putExtra("fill_mode", fill_mode);
                    intent.putExtra("note_title", viewHolderCheckMedia.form_check_title.getText());
                    intent.putExtra("item_category", 22);
                    if (activity != null) {
                        activity.startActivityForResult(intent, 2011);
                    } else {
                        fragment.startActivityForResult(intent, 2011);
                    }
                }
            });

            if (request_type.equals("WO") || request_type.equals("FORM")) {
                viewHolderCheckMedia.form_layout_check.setBackground(activity2.getDrawable(R.drawable.layout_style_none));
            } else {
                viewHolderCheckMedia.form_layout_check.setBackground(activity2.getDrawable(R.drawable.layout_style_none_yellow));
            }
            if (fill_mode) {
                // The method text is hidden when it is empty or "null". It is still set afterwards
                // for the bubble.
                if (jsonObject.getString("method").equals("") || jsonObject.getString("method").equals("null")) {
                    viewHolderCheckMedia.check_method.setVisibility(View.GONE);
                }
                viewHolderCheckMedia.check_method.setText(jsonObject.getString("method"));
                if (jsonObject.getBoolean("required")) {
                    viewHolderCheckMedia.form_required.setVisibility(View.VISIBLE);
                } else {
                    viewHolderCheckMedia.form_required.setVisibility(View.GONE);
                }
            } else {
                viewHolderCheckMedia.form_required.setVisibility(View.GONE);
                viewHolderCheckMedia.check_method.setVisibility(View.GONE);
            }
            viewHolderCheckMedia.form_check_title.setText(jsonObject.getString("name"));
            if (jsonObject.getString("name").trim().equals("")) {
                viewHolderCheckMedia.layout_title.setVisibility(View.GONE);
            } else {
                viewHolderCheckMedia.layout_title.setVisibility(View.VISIBLE);
            }
            if (!jsonObject.has("value")) {
                jsonObject.put("value", new JSONArray());
            }
            JSONArray jsonArray_item;
            // The outer container is disabled. Taps go to the individual option rows.
            viewHolderCheckMedia.form_layout_check.setEnabled(false);
            if (fill_mode) {
                jsonArray_item = jsonObject.getJSONArray("group");
            } else {
                jsonArray_item = jsonObject.getJSONArray("value");
            }
            for (int k = 0; k < jsonArray_item.length(); k++) {
                final JSONObject jsonObject_item = jsonArray_item.getJSONObject(k);
                // Missing "default" and "qualified" both count as true.
                if (!jsonObject_item.has("default")) {
                    jsonObject_item.put("default", true);
                }
                if (!jsonObject_item.has("qualified")) {
                    jsonObject_item.put("qualified", true);
                }
                View view = activity2.getLayoutInflater().inflate(R.layout.item_check, null);
                LinearLayout option_layout = view.findViewById(R.id.option_layout);
                if (request_type.equals("WO") || request_type.equals("FORM")) {
                    option_layout.setBackground(activity2.getDrawable(R.drawable.layout_style_none));
                } else {
                    option_layout.setBackground(activity2.getDrawable(R.drawable.layout_style_none_yellow));
                }
                final WoItemClass.OptionViewMediaClass ovmc = new WoItemClass.OptionViewMediaClass();
                viewHolderCheckMedia.layout_check.addView(view);
                if (!jsonObject_item.has("checked")) {
                    jsonObject_item.put("checked", false);
                }
                // In fill mode, options without "echo" take their checked state from "default",
                // and "echo" is set so a later rebuild keeps the user's choices. In read-only mode
                // every saved option is checked.
                if (fill_mode) {
                    if (!jsonObject_item.has("echo")) {
                        jsonObject_item.put("checked", jsonObject_item.getBoolean("default"));
                    }
                    jsonObject_item.put("echo", 0);
                } else {
                    jsonObject_item.put("checked", true);
                }
                if (fill_mode) {
                    if (!jsonObject_item.has("echo")) {
                        jsonObject_item.put("checked", jsonObject_item.getBoolean("default"));
                    }
                    // "fill_type" is read without a default in fill mode, so a missing one throws
                    // and ends the loop.
                    ovmc.fill_type = jsonObject_item.getInt("fill_type");
                    ovmc.option_id = jsonObject_item.getInt("id");
                    ovmc.option_name = jsonObject_item.getString("name");
                    ovmc.default_option = jsonObject_item.getBoolean("default");
                    ovmc.qualified = jsonObject_item.getBoolean("qualified");
                    ovmc.view_option = view;
                    ovmc.option_index = k;
                } else {
                    jsonObject_item.put("checked", true);
                    ovmc.fill_type = 0;
                    ovmc.option_id = jsonObject_item.getInt("id");
                    ovmc.option_name = jsonObject_item.getString("name");
                    ovmc.default_option = true;
                    ovmc.qualified = jsonObject_item.getBoolean("qualified");
                    ovmc.view_option = view;
                    ovmc.option_index = k;
                }
                ovmc.checked = jsonObject_item.getBoolean("checked");
                ovmc_array.add(ovmc);
            }
            // Options are passed in array order, so list position i matches group index i in the
            // painting step.
            init_check_view_media(activity2, ovmc_array, jsonObject, viewHolderCheckMedia, fill_mode);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return viewHolderCheckMedia;
    }

    /**
     * Paints each option, writes the selection to "value" as [{id,name}], mirrors checked flags
     * into "group" in edit mode, and sets "fault" when any checked option is unqualified.
     * fill_type values of the checked options decide the note prompt: 1 shows a red starred
     * prompt, 2 a grey one without a star, and neither hides it. Each tap repeats these steps from
     * the current states.
     */
    public static void init_check_view_media(Activity activity, ArrayList<WoItemClass.OptionViewMediaClass> optionViewCheckMediaList, JSONObject jsonObject, WoItemClass.ViewHolderCheckMedia viewHolderCheckMedia, boolean editable) {
        // Collects the checked options as the loop runs. It is written to "value" again at the
        // end, so with nothing checked "value" ends as an empty array.
        JSONArray arrSelected = new JSONArray();
        ArrayList fill_type_list=new ArrayList<>();
        boolean initFault = false;
        for (int i = 0; i < optionViewCheckMediaList.size(); i++) {
            View view_option = optionViewCheckMediaList.get(i).view_option;
            WoItemClass.OptionViewMediaClass optionViewClass = optionViewCheckMediaList.get(i);
            TextView items_check = (TextView) view_option.findViewById(R.id.check_option);
            items_check.setText(optionViewClass.option_name);
            ImageView items_option_check_img = (ImageView) view_option.findViewById(R.id.check_img);
            try {
                if (optionViewClass.checked == true) {
                    JSONObject objSelected = new JSONObject();
                    objSelected.put("id",optionViewClass.option_id);
                    objSelected.put("name",optionViewClass.option_name);
                    arrSelected.put(objSelected);
                    jsonObject.put("value",arrSelected);
                    items_option_check_img.setImageResource(R.drawable.multi_checked);
                    if (editable) {
                        // Mirrors the checked state into group[i]. This relies on the list order
                        // matching the group array.
                        jsonObject.getJSONArray("group").getJSONObject(i).put("checked", true);
                        // Any unqualified checked option sets "fault", and a later qualified one
                        // does not clear it.
                        if(optionViewClass.qualified && !initFault){
                            viewHolderCheckMedia.form_check_title.setTextColor(activity.getResources().getColor(R.color.heise_1));
                            jsonObject.put("fault",false);
                        }else {
                            initFault = true;
                            viewHolderCheckMedia.form_check_title.setTextColor(activity.getResources().getColor(R.color.red_text));
                            jsonObject.put("fault",true);
                        }
                    }
                } else {
                    if (editable) {
                        jsonObject.getJSONArray("group").getJSONObject(i).put("checked", false);
                    }
                    items_option_check_img.setImageResource(R.drawable.multi_unchecked);
                }
                // Only checked options add their fill_type, so unchecked options do not affect the
                // note prompt.
                if(optionViewClass.checked){
                    fill_type_list.add(optionViewClass.fill_type);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Disabled rows do not deliver clicks, so the toggle below only acts in edit mode.
            if (!editable) {
                view_option.setEnabled(false);
            }
            // Toggles this option, writes it to group[option_index], and rebuilds the selection,
            // the fill types and the fault over every option.
            view_option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        boolean isCheck = !optionViewClass.checked;
                        JSONArray group = jsonObject.getJSONArray("group");
                        optionViewClass.checked = isCheck;
                        group.getJSONObject(optionViewClass.option_index).put("checked", isCheck);
                        if (optionViewClass.checked) {
                            items_option_check_img.setImageResource(R.drawable.multi_checked);

                        } else {
                            items_option_check_img.setImageResource(R.drawable.multi_unchecked);
                        }
                        JSONArray arrSelected = new JSONArray();
                        ArrayList fill_type_list=new ArrayList<>();
                        boolean isFault=false;
                        for (WoItemClass.OptionViewMediaClass ovmc : optionViewCheckMediaList) {
                            if (ovmc.checked) {
                                JSONObject objSelected=new JSONObject();
                                objSelected.put("id",ovmc.option_id);
                                objSelected.put("name",ovmc.option_name);
                                arrSelected.put(objSelected);
                                fill_type_list.add(ovmc.fill_type);
                            }
                            // Any checked option that is not qualified makes the whole item
                            // faulty.
                            if (ovmc.checked && !ovmc.qualified) {
                                isFault=true;
                            }
                        }

                        // A checked option with fill_type 1 takes precedence over 2. For example,
                        // checked types [2,1] give the red starred prompt.
                        if(fill_type_list.contains(1)){// 1: note required, 2: note optional
                            viewHolderCheckMedia.layout_note_title.setVisibility(View.VISIBLE);
                            viewHolderCheckMedia.tv_star.setVisibility(View.VISIBLE);
                            viewHolderCheckMedia.tv_fill_note.setTextColor(activity.getResources().getColor(R.color.red_text));
                            viewHolderCheckMedia.tv_fill_note.setText(activity.getString(R.string.fill_note));
                            // With no media, the grid and the text are hidden and only the prompt
                            // shows. With media, the grid shows and a non-empty note text replaces
                            // the prompt.
                            if(viewHolderCheckMedia.ormMyContentsList.size()==0){
                                viewHolderCheckMedia.rv_medias.setVisibility(View.GONE);
                                viewHolderCheckMedia.tv_note.setVisibility(View.GONE);
                            }else {
                                viewHolderCheckMedia.rv_medias.setVisibility(View.VISIBLE);
                                if(viewHolderCheckMedia.tv_note.getText().toString().equals("")){
                                    viewHolderCheckMedia.layout_note_title.setVisibility(View.VISIBLE);
                                    viewHolderCheckMedia.tv_note.setVisibility(View.GONE);
                                }else {
                                    viewHolderCheckMedia.layout_note_title.setVisibility(View.GONE);
                                    viewHolderCheckMedia.tv_note.setVisibility(View.VISIBLE);
                                }
                            }
                        }else if(fill_type_list.contains(2)){
                            viewHolderCheckMedia.layout_note_title.setVisibility(View.VISIBLE);
                            viewHolderCheckMedia.tv_star.setVisibility(View.GONE);
                            viewHolderCheckMedia.tv_fill_note.setTextColor(activity.getResources().getColor(R.color.heise_2));
                            viewHolderCheckMedia.tv_fill_note.setText(activity.getString(R.string.fill_note));
                            if(viewHolderCheckMedia.ormMyContentsList.size()==0){
                                viewHolderCheckMedia.rv_medias.setVisibility(View.GONE);
                                viewHolderCheckMedia.tv_note.setVisibility(View.GONE);
                            }else {
                                viewHolderCheckMedia.rv_medias.setVisibility(View.VISIBLE);
                                if(viewHolderCheckMedia.tv_note.getText().toString().equals("")){
                                    viewHolderCheckMedia.layout_note_title.setVisibility(View.VISIBLE);
                                    viewHolderCheckMedia.tv_note.setVisibility(View.GONE);
                                }else {
                                    viewHolderCheckMedia.layout_note_title.setVisibility(View.GONE);
                                    viewHolderCheckMedia.tv_note.setVisibility(View.VISIBLE);
                                }
                            }
                        }else {
                            // No checked option asks for a note, so the grid, the text and the
                            // prompt are all hidden.
                            viewHolderCheckMedia.rv_medias.setVisibility(View.GONE);
                            viewHolderCheckMedia.tv_note.setVisibility(View.GONE);
                            viewHolderCheckMedia.layout_note_title.setVisibility(View.GONE);
                        }
                        // fault and value are written together from the states after the tap.
                        jsonObject.put("fault", isFault);
                        jsonObject.put("value",arrSelected);
                        if(isFault){
                            viewHolderCheckMedia.form_check_title.setTextColor(activity.getResources().getColor(R.color.red_text));
                        }else {
                            viewHolderCheckMedia.form_check_title.setTextColor(activity.getResources().getColor(R.color.heise_1));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }
        // This first paint differs from the tap handler: with media, tv_note is made visible even
        // when it is empty. When no option asks for a note, only the prompt is hidden.
        if(fill_type_list.contains(1)){
            viewHolderCheckMedia.layout_note_title.setVisibility(View.VISIBLE);
            viewHolderCheckMedia.tv_star.setVisibility(View.VISIBLE);
            viewHolderCheckMedia.tv_fill_note.setTextColor(activity.getResources().getColor(R.color.red_text));
            viewHolderCheckMedia.tv_fill_note.setText(activity.getString(R.string.fill_note));

            if(viewHolderCheckMedia.ormMyContentsList.size()==0){
                viewHolderCheckMedia.rv_medias.setVisibility(View.GONE);
                viewHolderCheckMedia.tv_note.setVisibility(View.GONE);
            }else {
                viewHolderCheckMedia.rv_medias.setVisibility(View.VISIBLE);
                viewHolderCheckMedia.tv_note.setVisibility(View.VISIBLE);
                if(viewHolderCheckMedia.tv_note.getText().toString().equals("")){
                    viewHolderCheckMedia.layout_note_title.setVisibility(View.VISIBLE);
                }else {
                    viewHolderCheckMedia.layout_note_title.setVisibility(View.GONE);
                }
            }
        }else if(fill_type_list.contains(2)){
            viewHolderCheckMedia.layout_note_title.setVisibility(View.VISIBLE);
            viewHolderCheckMedia.tv_star.setVisibility(View.GONE);
            viewHolderCheckMedia.tv_fill_note.setTextColor(activity.getResources().getColor(R.color.heise_2));
            viewHolderCheckMedia.tv_fill_note.setText(activity.getString(R.string.fill_note));
            if(viewHolderCheckMedia.ormMyContentsList.size()==0){
                viewHolderCheckMedia.rv_medias.setVisibility(View.GONE);
                viewHolderCheckMedia.tv_note.setVisibility(View.GONE);
            }else {
                viewHolderCheckMedia.rv_medias.setVisibility(View.VISIBLE);
                viewHolderCheckMedia.tv_note.setVisibility(View.VISIBLE);
                if(viewHolderCheckMedia.tv_note.getText().toString().equals("")){
                    viewHolderCheckMedia.layout_note_title.setVisibility(View.VISIBLE);
                }else {
                    viewHolderCheckMedia.layout_note_title.setVisibility(View.GONE);
                }
            }
        }else {
            viewHolderCheckMedia.layout_note_title.setVisibility(View.GONE);
        }
        // "value" is stored before "fault" is read, so an item that never had "fault" set throws
        // here with "value" already written.
        try {
            jsonObject.put("value",arrSelected);
            if(jsonObject.getBoolean("fault")){
                viewHolderCheckMedia.form_check_title.setTextColor(activity.getResources().getColor(R.color.red_text));
            }else {
                viewHolderCheckMedia.form_check_title.setTextColor(activity.getResources().getColor(R.color.heise_1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a dropdown whose selected option carries a note. Options become category beans for
     * the picker and OptionViewMediaClass entries. The checked option's fill_type controls the
     * note prompt, and its notes are loaded on a pick, in read-only mode, and when building
     * RECEIPT records. Missing media is requested from the handler with item category 26.
     */
    public static WoItemClass.ViewHolderSpinnerMedia init_item_spinner_media(Activity activity, Fragment fragment, JSONObject jsonObject, boolean fill_mode, String request_type, int item_index, Handler mHandler, ORMWorksheetRecord ormWorksheetRecord, ORMFormRecord ormFormRecord) {
        Activity temp_activity = activity != null ? activity : fragment.getActivity();
        WoItemClass.ViewHolderSpinnerMedia viewHolderSpinnerMedia = new WoItemClass.ViewHolderSpinnerMedia();
        try {
            viewHolderSpinnerMedia.convertView = temp_activity.getLayoutInflater().inflate(R.layout.form_category_spinner_media, null);
            viewHolderSpinnerMedia.form_spinner_title = (TextView) viewHolderSpinnerMedia.convertView.findViewById(R.id.form_spinner_title);
            viewHolderSpinnerMedia.spinner_required = (TextView) viewHolderSpinnerMedia.convertView.findViewById(R.id.form_spinner_required);
            viewHolderSpinnerMedia.form_layout_spinner = viewHolderSpinnerMedia.convertView.findViewById(R.id.form_layout_spinner);
            viewHolderSpinnerMedia.tv_note = viewHolderSpinnerMedia.convertView.findViewById(R.id.tv_note);
            viewHolderSpinnerMedia.rv_medias = viewHolderSpinnerMedia.convertView.findViewById(R.id.rv_medias);
            viewHolderSpinnerMedia.layout_title = viewHolderSpinnerMedia.convertView.findViewById(R.id.layout_title);
            viewHolderSpinnerMedia.tv_spinner_text = viewHolderSpinnerMedia.convertView.findViewById(R.id.tv_spinner_text);
            viewHolderSpinnerMedia.iv_spinner = (ImageView) viewHolderSpinnerMedia.convertView.findViewById(R.id.iv_spinner);
            viewHolderSpinnerMedia.ll_spinner = viewHolderSpinnerMedia.convertView.findViewById(R.id.ll_spinner);
            viewHolderSpinnerMedia.layout_note_title = viewHolderSpinnerMedia.convertView.findViewById(R.id.layout_note_title);
            viewHolderSpinnerMedia.tv_star = (TextView) viewHolderSpinnerMedia.convertView.findViewById(R.id.tv_star);
            viewHolderSpinnerMedia.tv_fill_note = (TextView) viewHolderSpinnerMedia.convertView.findViewById(R.id.tv_fill_note);
            viewHolderSpinnerMedia.layout_note = (LinearLayout) viewHolderSpinnerMedia.convertView.findViewById(R.id.layout_note);
            viewHolderSpinnerMedia.tv_fill_note.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            viewHolderSpinnerMedia.tv_fill_note.getPaint().setAntiAlias(true);//抗锯齿
            viewHolderSpinnerMedia.spinnerCategoryBeanList = new ArrayList();

            viewHolderSpinnerMedia.tv_note.setVisibility(View.GONE);
            if (request_type.equals("WO") || request_type.equals("FORM")) {
                viewHolderSpinnerMedia.form_layout_spinner.setBackground(temp_activity.getDrawable(R.drawable.layout_style_none));
            } else {
                viewHolderSpinnerMedia.form_layout_spinner.setBackground(temp_activity.getDrawable(R.drawable.layout_style_none_yellow));
            }
            viewHolderSpinnerMedia.form_spinner_title.setText(jsonObject.getString("name"));
            if (jsonObject.getString("name") != null && !jsonObject.getString("name").trim().equals("")) {
                viewHolderSpinnerMedia.layout_title.setVisibility(View.VISIBLE);
            } else {
                viewHolderSpinnerMedia.layout_title.setVisibility(View.GONE);
            }


            // jsonArrayValue is never filled, so checked_position ends on the last checked option,
            // or 0.
            JSONArray jsonArrayValue = new JSONArray();
            if (!jsonObject.has("value")) {
                jsonObject.put("value", new JSONArray());
            }
            // In fill mode fault is reset to false and "required" is read without a default. In
            // read-only mode the dropdown is disabled and the prompt hidden.
            if (fill_mode) {
                jsonObject.put("fault", false);
                if (jsonObject.getBoolean("required")) {
                    viewHolderSpinnerMedia.spinner_required.setVisibility(View.VISIBLE);
                } else {
                    viewHolderSpinnerMedia.spinner_required.setVisibility(View.GONE);
                }
                viewHolderSpinnerMedia.jsonArraySpinner = jsonObject.getJSONArray("group");
            } else {
                viewHolderSpinnerMedia.ll_spinner.setEnabled(false);
                viewHolderSpinnerMedia.spinner_required.setVisibility(View.GONE);
                viewHolderSpinnerMedia.jsonArraySpinner = jsonObject.getJSONArray("value");
                viewHolderSpinnerMedia.layout_note_title.setVisibility(View.GONE);
            }
            int checked_position = 0;
            ArrayList<WoItemClass.OptionViewMediaClass> optionViewMediaClassArrayList = new ArrayList<>();
            for (int option_index = 0; option_index < viewHolderSpinnerMedia.jsonArraySpinner.length(); ++option_index) {
                JSONObject jsonObjectOption = viewHolderSpinnerMedia.jsonArraySpinner.getJSONObject(option_index);
                // In fill mode, options without "echo" take "checked" from "default". The flag is
                // set so a rebuild keeps the choice.
                if (fill_mode) {
                    //巡检模式设置当前jsonObjectOption的默认值
                    if (!jsonObjectOption.has("echo")) {
                        jsonObjectOption.put("checked", jsonObjectOption.getBoolean("default"));
                    }
                    jsonObjectOption.put("echo", 0);
                }

                //设置正常情况为true
                if (!jsonObjectOption.has("qualified")) {
                    jsonObjectOption.put("qualified", true);
                }
                //新增default为空兼容
                if (!jsonObjectOption.has("checked")) {
                    jsonObjectOption.put("checked", false);
                }
                //首次选中索引
                if (jsonArrayValue.length() == 0 && jsonObjectOption.getBoolean("checked")) {
                    checked_position = option_index;
                }
                jsonObjectOption.put("echo", 0);

                CategoryBean categoryBean = new CategoryBean();
                categoryBean.setCategory_id(jsonObjectOption.getInt("id"));
                categoryBean.setCategory_name(jsonObjectOption.getString("name"));
                categoryBean.setQualified(jsonObjectOption.getBoolean("qualified"));
                viewHolderSpinnerMedia.spinnerCategoryBeanList.add(categoryBean);

                WoItemClass.OptionViewMediaClass optionViewMediaClass = new WoItemClass.OptionViewMediaClass();
                //设置备注：为空时设置默认备注
                if (!jsonObjectOption.has("note_content") || !jsonObjectOption.get("note_content").getClass().getSimpleName().equals("JSONArray")) {
                    jsonObjectOption.put("note_content", new JSONArray());
                }
                if (!jsonObjectOption.has("qualified")) {
                    jsonObjectOption.put("qualified", false);
                }

                // option_index ties the entry to its array position. In fill mode "fill_type",
                // "id", "name" and "default" must be present.
                optionViewMediaClass.option_index = option_index;
                optionViewMediaClass.jsonArrayNoteContent = jsonObjectOption.getJSONArray("note_content");
                if (fill_mode) {
                    optionViewMediaClass.fill_type = jsonObjectOption.getInt("fill_type");
                    optionViewMediaClass.option_id = jsonObjectOption.getInt("id");
                    optionViewMediaClass.option_name = jsonObjectOption.getString("name");
                    optionViewMediaClass.default_option = jsonObjectOption.getBoolean("default");
                    optionViewMediaClass.qualified = jsonObjectOption.getBoolean("qualified");
                } else {
                    // In read-only mode every saved option is marked checked and given fill_type
                    // 0.
                    jsonObjectOption.put("checked", true);
                    optionViewMediaClass.fill_type = 0;
                    optionViewMediaClass.option_id = jsonObjectOption.getInt("id");
                    optionViewMediaClass.option_name = jsonObjectOption.getString("name");
                    optionViewMediaClass.default_option = true;
                    optionViewMediaClass.qualified = jsonObjectOption.getBoolean("qualified");
                }
                optionViewMediaClass.checked = jsonObjectOption.getBoolean("checked");
                optionViewMediaClassArrayList.add(optionViewMediaClass);
            }

            // Marks the chosen position as checked. Unlike init_item_spinner, "value" and "fault"
            // are not rewritten here.
            if (viewHolderSpinnerMedia.jsonArraySpinner.length() > 0) {
                viewHolderSpinnerMedia.jsonArraySpinner.getJSONObject(checked_position).put("checked", true);
            }
            //点击后进入输入媒体状态界面
            viewHolderSpinnerMedia.layout_note.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        int checked_position = 0;
                        JSONArray jsonArraySpinner;
                        if (fill_mode) {
                            jsonArraySpinner = jsonObject.getJSONArray("group");
                        } else {
                            if (request_type.equals("FORM") || request_type.equals("RECEIPT")) {
                                jsonArraySpinner = jsonObject.getJSONArray("group");
                            } else {
                                jsonArraySpinner = jsonObject.getJSONArray("value");
                            }
                        }
                        //获取当前选中的位置
                        for (int i = 0; i < jsonArraySpinner.length(); ++i) {
                            if (jsonArraySpinner.getJSONObject(i).getBoolean("checked")) {
                                checked_position = i;
                            }
                        }
                        RadioMediaBean radioMediaBean = new RadioMediaBean();
                        //设置选项位置
                        radioMediaBean.setItem_index(item_index);
                        //设置选项id
                        radioMediaBean.setOption_id(checked_position);
                        radioMediaBean.setRequest_type(request_type);
                        JSONArray jsonArraySpinnerNote = jsonArraySpinner.getJSONObject(checked_position).getJSONArray("note_content");
                        for (int j = 0; j < jsonArraySpinnerNote.length(); ++j) {
                            RadioMediaBean.NoteContent noteContent = new RadioMediaBean.NoteContent();
                            noteContent.setType(jsonArraySpinnerNote.getJSONObject(j).getString("type"));
                            noteContent.setValue(jsonArraySpinnerNote.getJSONObject(j).getString("value"));
                            radioMediaBean.getNote_content().add(noteContent);
                        }
                        Intent intent = activity != null ? new Intent(activity, HandleInputMediaActivity.class) : new Intent(fragment.getActivity(), HandleInputMediaActivity.class);
                        intent.putExtra("radioMediaBean", radioMediaBean);
                        intent.putExtra("ormFormRecord", ormFormRecord);
                        intent.putExtra("record_type", request_type);
                        intent.putExtra("fill_mode", fill_mode);
                        intent.putExtra("note_title", viewHolderSpinnerMedia.form_spinner_title.getText());
                        // Started from the activity or the fragment with request code 2012, so the
                        // result returns to the caller that built the row.
                        intent.putExtra("item_category", 26);
                        if (activity != null)
                            activity.startActivityForResult(intent, 2012);
                        else
                            fragment.startActivityForResult(intent, 2012);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            if (request_type.equals("WO") || request_type.equals("FORM")) {
                viewHolderSpinnerMedia.rv_medias.setBackground(temp_activity.getDrawable(R.drawable.layout_style_none));
                viewHolderSpinnerMedia.tv_note.setBackground(temp_activity.getDrawable(R.drawable.layout_style_none));
                viewHolderSpinnerMedia.layout_note.setBackground(temp_activity.getDrawable(R.drawable.layout_style_none));
            } else {
                viewHolderSpinnerMedia.rv_medias.setBackground(temp_activity.getDrawable(R.drawable.layout_style_none_yellow));
                viewHolderSpinnerMedia.tv_note.setBackground(temp_activity.getDrawable(R.drawable.layout_style_none_yellow));
                viewHolderSpinnerMedia.layout_note.setBackground(temp_activity.getDrawable(R.drawable.layout_style_none_yellow));
            }

            // Cleared before the fill_type branches below, so at this point they find an empty
            // note and show the prompt.
            viewHolderSpinnerMedia.tv_note.setText("");

            viewHolderSpinnerMedia.rv_medias.setHasFixedSize(true);
            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
            viewHolderSpinnerMedia.rv_medias.setLayoutManager(staggeredGridLayoutManager);
            viewHolderSpinnerMedia.ormMyContentsList.clear();
            MyMediaPlayer myMediaPlayer = new MyMediaPlayer();
            viewHolderSpinnerMedia.woFollowAdapter = new WoFollowAdapter(temp_activity, viewHolderSpinnerMedia.ormMyContentsList, false, myMediaPlayer, true, false);
            viewHolderSpinnerMedia.rv_medias.setItemAnimator(new DefaultItemAnimator());
            viewHolderSpinnerMedia.rv_medias.setAdapter(viewHolderSpinnerMedia.woFollowAdapter);

            //点击后进入输入媒体状态界面
            viewHolderSpinnerMedia.woFollowAdapter.setOnItemClickListener(new WoFollowAdapter.OnItemClickListener() {
                @Override
                public void onClick(View v, int position) {
                    try {
                        int checked_position = 0;
                        JSONArray jsonArraySpinner;
                        if (fill_mode) {
                            jsonArraySpinner = jsonObject.getJSONArray("group");
                        } else {
                            if (request_type.equals("FORM") || request_type.equals("RECEIPT")) {
                                jsonArraySpinner = jsonObject.getJSONArray("group");
                            } else {
                                jsonArraySpinner = jsonObject.getJSONArray("value");
                            }
                        }
                        //获取当前选中的位置
                        for (int i = 0; i < jsonArraySpinner.length(); ++i) {
                            if (jsonArraySpinner.getJSONObject(i).getBoolean("checked")) {
                                checked_position = i;
                            }
                        }
                        RadioMediaBean radioMediaBean = new RadioMediaBean();
                        //设置选项位置
                        radioMediaBean.setItem_index(item_index);
                        //设置选项id
                        radioMediaBean.setOption_id(checked_position);
                        radioMediaBean.setRequest_type(request_type);
                        JSONArray jsonArraySpinnerNote = jsonArraySpinner.getJSONObject(checked_position).getJSONArray("note_content");
                        for (int j = 0; j < jsonArraySpinnerNote.length(); ++j) {
                            RadioMediaBean.NoteContent noteContent = new RadioMediaBean.NoteContent();
                            noteContent.setType(jsonArraySpinnerNote.getJSONObject(j).getString("type"));
                            noteContent.setValue(jsonArraySpinnerNote.getJSONObject(j).getString("value"));
                            radioMediaBean.getNote_content().add(noteContent);
                        }

                        Intent intent = activity != null ? new Intent(activity, HandleInputMediaActivity.class) : new Intent(fragment.getActivity(), HandleInputMediaActivity.class);
                        intent.putExtra("radioMediaBean", radioMediaBean);
                        intent.putExtra("ormFormRecord", ormFormRecord);
                        intent.putExtra("record_type", request_type);
                        intent.putExtra("fill_mode", fill_mode);
                        intent.putExtra("note_title", viewHolderSpinnerMedia.form_spinner_title.getText());
                        intent.putExtra("item_category", 26);
                        if (activity != null)
                            activity.startActivityForResult(intent, 2012);
                        else
                            fragment.startActivityForResult(intent, 2012);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            if (viewHolderSpinnerMedia.spinnerCategoryBeanList.size() > 0) {
                viewHolderSpinnerMedia.tv_spinner_text.setText(viewHolderSpinnerMedia.spinnerCategoryBeanList.get(checked_position).getCategory_name());
            } else {
                viewHolderSpinnerMedia.tv_spinner_text.setText("");
            }
            // The note prompt depends on the checked option's fill_type in fill mode. In read-only
            // mode it stays 0 and the prompt is hidden.
            int fill_type = 0;
            //获取填写类型
            if (viewHolderSpinnerMedia.jsonArraySpinner.length() > 0 && fill_mode)
                fill_type = viewHolderSpinnerMedia.jsonArraySpinner.getJSONObject(checked_position).getInt("fill_type");
            if (fill_type == 0) {
                //填写类型：无需填写
                viewHolderSpinnerMedia.layout_note_title.setVisibility(View.GONE);
            } else if (fill_type == 2) {
                //填写类型：选填
                viewHolderSpinnerMedia.layout_note_title.setVisibility(View.VISIBLE);
                viewHolderSpinnerMedia.tv_star.setVisibility(View.GONE);
                viewHolderSpinnerMedia.tv_fill_note.setTextColor(temp_activity.getResources().getColor(R.color.heise_2));
                viewHolderSpinnerMedia.tv_fill_note.setText(temp_activity.getString(R.string.fill_note));
                if (viewHolderSpinnerMedia.tv_note.getText().toString().equals("")) {
                    viewHolderSpinnerMedia.layout_note_title.setVisibility(View.VISIBLE);
                    viewHolderSpinnerMedia.tv_note.setVisibility(View.GONE);
                } else {
                    viewHolderSpinnerMedia.layout_note_title.setVisibility(View.GONE);
                    viewHolderSpinnerMedia.tv_note.setVisibility(View.VISIBLE);
                }
            } else {
                //填写类型：必填
                viewHolderSpinnerMedia.layout_note_title.setVisibility(View.VISIBLE);
                viewHolderSpinnerMedia.tv_star.setVisibility(View.VISIBLE);
                viewHolderSpinnerMedia.tv_fill_note.setTextColor(temp_activity.getResources().getColor(R.color.red_text));
                viewHolderSpinnerMedia.tv_fill_note.setText(temp_activity.getString(R.string.fill_note));
                if (viewHolderSpinnerMedia.tv_note.getText().toString().equals("")) {
                    viewHolderSpinnerMedia.layout_note_title.setVisibility(View.VISIBLE);
                    viewHolderSpinnerMedia.tv_note.setVisibility(View.GONE);
                } else {
                    viewHolderSpinnerMedia.layout_note_title.setVisibility(View.GONE);
                    viewHolderSpinnerMedia.tv_note.setVisibility(View.VISIBLE);
                }
            }
            if (!fill_mode) {
                //不可编辑状态
                viewHolderSpinnerMedia.layout_note_title.setVisibility(View.GONE);
            }
            // At build time notes are loaded here only for RECEIPT records. Read-only rows reload
            // from option 0 in the else branch further down, which clears the list first.
            if (viewHolderSpinnerMedia.jsonArraySpinner.length() > 0) {
                if (request_type.equals("RECEIPT")) {
                    JSONArray note_content = viewHolderSpinnerMedia.jsonArraySpinner.getJSONObject(checked_position).getJSONArray("note_content");
                    for (int j = 0; j < note_content.length(); ++j) {
                        JSONObject jsonObjectMedia = note_content.getJSONObject(j);
                        if (jsonObjectMedia.getString("type").equals("TEXT")) {
                            viewHolderSpinnerMedia.tv_note.setText(jsonObjectMedia.getString("value"));
                            viewHolderSpinnerMedia.tv_note.setVisibility(View.VISIBLE);
                            if (viewHolderSpinnerMedia.tv_note.getText().toString().equals("")) {
                                viewHolderSpinnerMedia.layout_note_title.setVisibility(View.VISIBLE);
                                viewHolderSpinnerMedia.tv_note.setVisibility(View.GONE);
                            } else {
                                viewHolderSpinnerMedia.layout_note_title.setVisibility(View.GONE);
                                viewHolderSpinnerMedia.tv_note.setVisibility(View.VISIBLE);
                            }
                            if (!fill_mode) {
                                viewHolderSpinnerMedia.layout_note_title.setVisibility(View.GONE);
                            }
                        } else {
                            ORMMyContents ormMyContents;
                            //查询属于Form子项的媒体（犄角旮旯）
                            ormMyContents = (ORMMyContents) MyApplication.daoMyContents.queryBuilder().where().eq("record_content", jsonObjectMedia.getString("value")).queryForFirst();
                            if (ormMyContents == null) {
                                Message message = new Message();
                                Bundle data = new Bundle();
                                data.putString("file_name", jsonObjectMedia.getString("value"));
                                data.putSerializable("view_holder", viewHolderSpinnerMedia);
                                data.putString("media_type", jsonObjectMedia.getString("type"));
                                data.putInt("item_category", 26);
                                data.putString("action", "GET");
                                message.setData(data);
                                mHandler.sendMessage(message);
                            } else {
                                viewHolderSpinnerMedia.ormMyContentsList.add(ormMyContents);
                                viewHolderSpinnerMedia.rv_medias.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    viewHolderSpinnerMedia.woFollowAdapter.notifyDataSetChanged();
                }
            }

            // "fault" is read without a default. In fill mode it was just reset to false, so a
            // read-only item without it throws here.
            if (jsonObject.getBoolean("fault")) {
                viewHolderSpinnerMedia.form_spinner_title.setTextColor(temp_activity.getResources().getColor(R.color.red_text));
            } else {
                viewHolderSpinnerMedia.form_spinner_title.setTextColor(temp_activity.getResources().getColor(R.color.heise_1));
            }
            if (fill_mode) {
                // The picker is attached only in fill mode, and rapid repeat taps are ignored.
                viewHolderSpinnerMedia.ll_spinner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MyApplication.isFastClick()) {
                            return;
                        }

                        BubbleLayout bl = new BubbleLayout(temp_activity);

                        bl.setBubbleColor(temp_activity.getResources().getColor(R.color.heise_2));
                        View view = LayoutInflater.from(temp_activity).inflate(R.layout.dialog_bubble_list, null);

                        TextView dialog_name = (TextView) view.findViewById(R.id.tv_bubble);
                        dialog_name.setVisibility(View.GONE);

                        ListView listView = (ListView) view.findViewById(R.id.main_list);


                        BubbleDialog mCurrentDialog = new BubbleDialog(temp_activity)
                                //加载自定义的View
                                .addContentView(view)

                                //设置点击位置，如果不设置则默认在屏幕中间
                                .setClickedView(viewHolderSpinnerMedia.iv_spinner)

                                //设置自定义布局
                                .setBubbleLayout(bl)
                                .setPosition(BubbleDialog.Position.LEFT)

                                //设置位置自动调整
                                .autoPosition(null)

                                //设置点击外部和按下返回键 bubbleDialog 是否消失
                                .setThroughEvent(false, true);

                        // The list shows spinnerCategoryBeanList, which was built in group order,
                        // so a tapped position indexes "group" directly.
                        CategoryAdapter categoryAdapter = new CategoryAdapter(temp_activity, viewHolderSpinnerMedia.spinnerCategoryBeanList, 0);
                        listView.setAdapter(categoryAdapter);
                        categoryAdapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
                            @Override
                            public void onClick(View v, int position) {
                                viewHolderSpinnerMedia.tv_spinner_text.setText(viewHolderSpinnerMedia.spinnerCategoryBeanList.get(position).getCategory_name());
                                hideInput(temp_activity);
                                //将选中值保存至 value
                                JSONArray jsonArrayValue = new JSONArray();
                                try {
                                    // group is fetched again at pick time: every option is
                                    // unchecked, the picked one is checked, value is set to
                                    // [name], and fault to the inverted "qualified".
                                    viewHolderSpinnerMedia.jsonArraySpinner = jsonObject.getJSONArray("group");
                                    for (int j = 0; j < viewHolderSpinnerMedia.jsonArraySpinner.length(); ++j) {
                                        viewHolderSpinnerMedia.jsonArraySpinner.getJSONObject(j).put("checked", false);
                                    }
                                    viewHolderSpinnerMedia.jsonArraySpinner.getJSONObject(position).put("checked", true);
                                    jsonArrayValue.put(viewHolderSpinnerMedia.jsonArraySpinner.getJSONObject(position).getString("name"));
                                    jsonObject.put("value", jsonArrayValue);
                                    jsonObject.put("fault", !viewHolderSpinnerMedia.jsonArraySpinner.getJSONObject(position).getBoolean("qualified"));
                                    if (jsonObject.getBoolean("fault")) {
                                        viewHolderSpinnerMedia.form_spinner_title.setTextColor(temp_activity.getResources().getColor(R.color.red_text));
                                    } else {
                                        viewHolderSpinnerMedia.form_spinner_title.setTextColor(temp_activity.getResources().getColor(R.color.heise_1));
                                    }

                                    //获取填写类型
                                    int fill_type = viewHolderSpinnerMedia.jsonArraySpinner.getJSONObject(position).getInt("fill_type");
                                    if (fill_type == 0) {
                                        //填写类型：无需填写
                                        viewHolderSpinnerMedia.layout_note_title.setVisibility(View.GONE);
                                    } else if (fill_type == 2) {
                                        //填写类型：选填
                                        viewHolderSpinnerMedia.layout_note_title.setVisibility(View.VISIBLE);
                                        viewHolderSpinnerMedia.tv_star.setVisibility(View.GONE);
                                        viewHolderSpinnerMedia.tv_fill_note.setTextColor(temp_activity.getResources().getColor(R.color.heise_2));
                                        viewHolderSpinnerMedia.tv_fill_note.setText(temp_activity.getString(R.string.fill_note));
                                    } else {
                                        //填写类型：必填
                                        viewHolderSpinnerMedia.layout_note_title.setVisibility(View.VISIBLE);
                                        viewHolderSpinnerMedia.tv_star.setVisibility(View.VISIBLE);
                                        viewHolderSpinnerMedia.tv_fill_note.setTextColor(temp_activity.getResources().getColor(R.color.red_text));
                                        viewHolderSpinnerMedia.tv_fill_note.setText(temp_activity.getString(R.string.fill_note));
                                    }

                                    // The media list and the note views are cleared before the
                                    // picked option's notes are loaded, so notes from the previous
                                    // option do not remain.
                                    viewHolderSpinnerMedia.ormMyContentsList.clear();
                                    viewHolderSpinnerMedia.tv_note.setVisibility(View.GONE);
                                    viewHolderSpinnerMedia.rv_medias.setVisibility(View.GONE);
                                    viewHolderSpinnerMedia.tv_note.setVisibility(View.GONE);

                                    JSONArray note_content = viewHolderSpinnerMedia.jsonArraySpinner.getJSONObject(position).getJSONArray("note_content");
                                    for (int j = 0; j < note_content.length(); ++j) {
                                        JSONObject jsonObjectMedia = note_content.getJSONObject(j);
                                        if (jsonObjectMedia.getString("type").equals("TEXT")) {
                                            viewHolderSpinnerMedia.tv_note.setText(jsonObjectMedia.getString("value"));
                                            // A non-empty text note hides the prompt and shows the
                                            // text. An empty one shows the prompt instead.
                                            if (viewHolderSpinnerMedia.tv_note.getText().toString().equals("")) {
                                                viewHolderSpinnerMedia.layout_note_title.setVisibility(View.VISIBLE);
                                                viewHolderSpinnerMedia.tv_note.setVisibility(View.GONE);
                                            } else {
                                                viewHolderSpinnerMedia.layout_note_title.setVisibility(View.GONE);
                                                viewHolderSpinnerMedia.tv_note.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            ORMMyContents ormMyContents;
                                            //查询属于Form子项的媒体（犄角旮旯）
                                            ormMyContents = (ORMMyContents) MyApplication.daoMyContents.queryBuilder().where().eq("record_content", jsonObjectMedia.getString("value")).queryForFirst();
                                            if (ormMyContents == null) {
                                                Message message = new Message();
                                                Bundle data = new Bundle();
                                                data.putString("file_name", jsonObjectMedia.getString("value"));
                                                data.putSerializable("view_holder", viewHolderSpinnerMedia);
                                                data.putString("media_type", jsonObjectMedia.getString("type"));
                                                data.putInt("item_category", 26);
                                                data.putString("action", "GET");
                                                message.setData(data);
                                                mHandler.sendMessage(message);
                                            } else {
                                                viewHolderSpinnerMedia.ormMyContentsList.add(ormMyContents);
                                                viewHolderSpinnerMedia.rv_medias.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                    viewHolderSpinnerMedia.woFollowAdapter.notifyDataSetChanged();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                mCurrentDialog.dismiss();
                            }
                        });

                        mCurrentDialog.show();
                    }
                });
            } else {
                // Read-only: notes come from the first entry of "value", the saved answer, and the
                // prompt stays hidden.
                viewHolderSpinnerMedia.ormMyContentsList.clear();
                viewHolderSpinnerMedia.tv_note.setVisibility(View.GONE);
                viewHolderSpinnerMedia.rv_medias.setVisibility(View.GONE);

                viewHolderSpinnerMedia.layout_note_title.setVisibility(View.GONE);
                if (viewHolderSpinnerMedia.jsonArraySpinner.length() > 0) {
                    JSONArray note_content = viewHolderSpinnerMedia.jsonArraySpinner.getJSONObject(0).getJSONArray("note_content");
                    for (int j = 0; j < note_content.length(); ++j) {
                        JSONObject jsonObjectMedia = note_content.getJSONObject(j);
                        if (jsonObjectMedia.getString("type").equals("TEXT")) {
                            viewHolderSpinnerMedia.tv_note.setText(jsonObjectMedia.getString("value"));

                            viewHolderSpinnerMedia.tv_note.setVisibility(View.VISIBLE);
                            // An empty saved text note keeps the note view hidden, so a blank box
                            // is not shown.
                            if (viewHolderSpinnerMedia.tv_note.getText().toString().equals("")) {
                                viewHolderSpinnerMedia.tv_note.setVisibility(View.GONE);
                            } else {
                                viewHolderSpinnerMedia.tv_note.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ORMMyContents ormMyContents;
                            //查询属于Form子项的媒体（犄角旮旯）
                            ormMyContents = (ORMMyContents) MyApplication.daoMyContents.queryBuilder().where().eq("record_content", jsonObjectMedia.getString("value")).queryForFirst();
                            if (ormMyContents == null) {
                                Message message = new Message();
                                Bundle data = new Bundle();
                                data.putString("file_name", jsonObjectMedia.getString("value"));
                                data.putSerializable("view_holder", viewHolderSpinnerMedia);
                                data.putString("media_type", jsonObjectMedia.getString("type"));
                                data.putInt("item_category", 26);
                                data.putString("action", "GET");
                                message.setData(data);
                                mHandler.sendMessage(message);
                            } else {
                                viewHolderSpinnerMedia.ormMyContentsList.add(ormMyContents);
                                viewHolderSpinnerMedia.rv_medias.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                viewHolderSpinnerMedia.woFollowAdapter.notifyDataSetChanged();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewHolderSpinnerMedia;
    }

    ////////  注释 note_media  ////////
    //  注释和多媒体
    /////////////////////////////////////////////////////////////////
    public static WoItemClass.ViewHolderNoteMedia init_item_note_media(Activity activity, Fragment fragment, final JSONObject jsonObject, boolean fill_mode, String request_type, final int item_index, final Handler handler, final ORMWorksheetRecord record, final ORMFormRecord ormFormRecord, final int form_page) {
        // A null activity falls back to the fragment's host for inflation, drawables and display
        // metrics.
        Activity ac;
        if (activity != null) {
            ac = activity;
        } else {
            ac = fragment.getActivity();
        }
        final WoItemClass.ViewHolderNoteMedia viewHolder = new WoItemClass.ViewHolderNoteMedia();
        try {
            // Builds a stand-alone note item made of text and media. Its "value" is a list of
            // {type, value} entries, and tapping the note area or a media cell opens the editor
            // with request code 2013 and item category 28. An optional "needs maintenance" toggle
            // flips "fault".
            viewHolder.convertView = ac.getLayoutInflater().inflate(R.layout.form_category_note_media, null);
            viewHolder.tv_note_title = (TextView) viewHolder.convertView.findViewById(R.id.tv_note_title);
            viewHolder.tv_note_required = (TextView) viewHolder.convertView.findViewById(R.id.tv_note_required);
            viewHolder.form_layout_note = (LinearLayout) viewHolder.convertView.findViewById(R.id.form_layout_note);
            viewHolder.tv_note = (TextView) viewHolder.convertView.findViewById(R.id.tv_note);
            viewHolder.rv_medias = (RecyclerView) viewHolder.convertView.findViewById(R.id.rv_medias);
            viewHolder.layout_note_title = (LinearLayout) viewHolder.convertView.findViewById(R.id.layout_note_title);
            viewHolder.layout_note = (LinearLayout) viewHolder.convertView.findViewById(R.id.layout_note);
            viewHolder.linearLayout_need_maintenance = (LinearLayout) viewHolder.convertView.findViewById(R.id.linearLayout_need_maintenance);
            viewHolder.iv_need_maintenance_check_img = (ImageView) viewHolder.convertView.findViewById(R.id.iv_need_maintenance_check_img);
            viewHolder.tv_need_maintenance = (TextView) viewHolder.convertView.findViewById(R.id.tv_need_maintenance);
            viewHolder.layout_note_title1 = (LinearLayout) viewHolder.convertView.findViewById(R.id.layout_note_title1);
            viewHolder.tv_star =(TextView) viewHolder.convertView.findViewById(R.id.tv_star);
            viewHolder.tv_fill_note = (TextView) viewHolder.convertView.findViewById(R.id.tv_fill_note);
            viewHolder.tv_fill_note.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            //设置下划线文字
            viewHolder.tv_fill_note.getPaint().setAntiAlias(true);
            //设置字体抗锯齿
            if (request_type.equals("WO") || request_type.equals("FORM")) {
                viewHolder.form_layout_note.setBackground(ac.getDrawable(R.drawable.layout_style_none));
            } else {
                viewHolder.form_layout_note.setBackground(ac.getDrawable(R.drawable.layout_style_none_yellow));
            }
            viewHolder.tv_note_title.setText(jsonObject.getString("name"));
            // The raw name is kept in the holder and sent to the editor as note_title.
            viewHolder.note_title = jsonObject.getString("name");


            //控制注释标题区的显示
            if (viewHolder.note_title != null && !viewHolder.note_title.trim().equals("")) {
                viewHolder.layout_note_title.setVisibility(View.VISIBLE);
            } else {
                viewHolder.layout_note_title.setVisibility(View.GONE);
            }




            //如果是填表状态的话，就需要显示
            if (fill_mode == true) {
                //强制注释是否显示
                if (jsonObject.getBoolean("required") == true) {
                    // "required" is read without a default in fill mode, so a missing key throws.
                    viewHolder.tv_note_required.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tv_note_required.setVisibility(View.GONE);
                }
            } else {
                // Read-only: the star and the "fill note" prompt are hidden, so only saved content
                // shows.
                viewHolder.tv_note_required.setVisibility(View.GONE);
                viewHolder.layout_note_title1.setVisibility(View.GONE);
            }




            // "value" must be a JSONArray. A missing key or any other type is replaced with an
            // empty array.
            if (jsonObject.has("value") == false) {
                jsonObject.put("value", new JSONArray());
            } else {
                if (jsonObject.get("value").getClass().getSimpleName().equals("JSONArray") == false) {
                    jsonObject.put("value", new JSONArray());
                }
            }

            //填写故障开关标志
            if (jsonObject.has("fill_fault_switch") == true) {
                // fill_fault_switch is an int. A missing key counts as 0.
                viewHolder.fill_fault_switch = jsonObject.getInt("fill_fault_switch");
            } else {
                viewHolder.fill_fault_switch = 0;
            }

            //填写故障开关打开，只有填表才显示
            if (viewHolder.fill_fault_switch == 1 &&  fill_mode == true) {
                // The maintenance toggle is shown only when fill_fault_switch is 1 and the form is
                // being filled.
                viewHolder.linearLayout_need_maintenance.setVisibility(View.VISIBLE);
            } else {
                viewHolder.linearLayout_need_maintenance.setVisibility(View.GONE);
            }


            // A missing "fault" is painted as not faulty, matching the toggle's optBoolean
            // default.
            if (jsonObject.has("fault") == true) {
                if (jsonObject.getBoolean("fault") == true) {
                    viewHolder.tv_need_maintenance.setTextColor(ac.getResources().getColor(R.color.red_text));
                    viewHolder.tv_note_title.setTextColor(ac.getResources().getColor(R.color.red_text));
                    viewHolder.iv_need_maintenance_check_img.setImageResource(R.drawable.device_checkd_64);
                } else {
                    viewHolder.tv_need_maintenance.setTextColor(ac.getResources().getColor(R.color.heise_2));
                    viewHolder.iv_need_maintenance_check_img.setImageResource(R.drawable.device_uncheckd_64);
                    viewHolder.tv_note_title.setTextColor(ac.getResources().getColor(R.color.heise_1));
                }
            } else {
                viewHolder.tv_need_maintenance.setTextColor(ac.getResources().getColor(R.color.heise_2));
                viewHolder.iv_need_maintenance_check_img.setImageResource(R.drawable.device_uncheckd_64);
                viewHolder.tv_note_title.setTextColor(ac.getResources().getColor(R.color.heise_1));
            }


            //故障标识点击事件
            final Activity clickActivity = ac;
            viewHolder.linearLayout_need_maintenance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        boolean fault = false;
                        // optBoolean treats a missing "fault" as false, so the first tap on such
                        // an item sets it to true.
                        fault = !jsonObject.optBoolean("fault", false);
                        if (fault == true) {
                            viewHolder.tv_need_maintenance.setTextColor(clickActivity.getResources().getColor(R.color.red_text));
                            viewHolder.tv_note_title.setTextColor(clickActivity.getResources().getColor(R.color.red_text));
                            viewHolder.iv_need_maintenance_check_img.setImageResource(R.drawable.device_checkd_64);
                        } else {
                            viewHolder.tv_need_maintenance.setTextColor(clickActivity.getResources().getColor(R.color.heise_2));
                            viewHolder.iv_need_maintenance_check_img.setImageResource(R.drawable.device_uncheckd_64);
                            viewHolder.tv_note_title.setTextColor(clickActivity.getResources().getColor(R.color.heise_1));
                        }
                        jsonObject.put("fault", fault);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            //点击区域调用可视框处理注释和多媒体
            viewHolder.layout_note.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The editor receives every saved entry as NoteContent, with option id 0, this
                    // item's index and the form page.
                    RadioMediaBean radioMediaBean = new RadioMediaBean();
                    radioMediaBean.setItem_index(item_index);
                    radioMediaBean.setOption_id(0);
                    radioMediaBean.setForm_page(form_page);
                    radioMediaBean.setRequest_type(request_type);
                    try {
                        JSONArray jsonArray_value = jsonObject.getJSONArray("value");
                        for (int j = 0; j < jsonArray_value.length(); j++) {
                            RadioMediaBean.NoteContent nc = new RadioMediaBean.NoteContent();
                            nc.setType(jsonArray_value.getJSONObject(j).getString("type"));
                            nc.setValue(jsonArray_value.getJSONObject(j).getString("value"));
                            radioMediaBean.getNote_content().add(nc);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Intent intent;
                    if (activity != null) {
                        intent = new Intent(activity, HandleInputMediaActivity.class);
                    } else {
                        intent = new Intent(fragment.getActivity(), HandleInputMediaActivity.class);
                    }
                    intent.putExtra("radioMediaBean", radioMediaBean);
                    intent.putExtra("ormFormRecord", ormFormRecord);
                    intent.putExtra("record_type", request_type);
                    intent.putExtra("note_title", viewHolder.note_title);
                    intent.putExtra("fill_mode", fill_mode);
                    intent.putExtra("item_category", 28);

                    // Started from the activity, or from the fragment when it is null, so request
                    // code 2013 returns to the caller that built the row.
                    if (activity != null) {
                        activity.startActivityForResult(intent, 2013);
                    } else {
                        fragment.startActivityForResult(intent, 2013);
                    }

                }
            });

            //初始化
            viewHolder.tv_note.setText("");


            viewHolder.rv_medias.setHasFixedSize(true);
            // The grid has 4 columns, or 5 when the display is wider than 1080 pixels. For
            // example, a 1440-pixel display gets 5 and a 1080-pixel one gets 4.
            Display display = PixelTool.getDisplay(ac);
            Point size = new Point();
            display.getSize(size);
            int x = size.x;
            int spanCount = 4;
            if (x > 1080) {
                spanCount = 5;
            }



            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
            viewHolder.rv_medias.setLayoutManager(staggeredGridLayoutManager);

            if (request_type.equals("WO") || request_type.equals("FORM")) {
                viewHolder.rv_medias.setBackground(ac.getDrawable(R.drawable.layout_style_none));
                viewHolder.tv_note.setBackground(ac.getDrawable(R.drawable.layout_style_none));
                viewHolder.layout_note.setBackground(ac.getDrawable(R.drawable.layout_style_none));
            } else {
                viewHolder.rv_medias.setBackground(ac.getDrawable(R.drawable.layout_style_none_yellow));
                viewHolder.tv_note.setBackground(ac.getDrawable(R.drawable.layout_style_none_yellow));
                viewHolder.layout_note.setBackground(ac.getDrawable(R.drawable.layout_style_none_yellow));
            }

            viewHolder.ormMyContentsList.clear();

            JSONArray jsonArray_value = jsonObject.getJSONArray("value");
            for (int j = 0; j < jsonArray_value.length(); j++) {
                JSONObject jsonObject_content = jsonArray_value.getJSONObject(j);
                // A TEXT entry sets the note, and the last one wins. Empty text shows the prompt
                // and non-empty text hides it; either way the note area is shown.
                if (jsonObject_content.getString("type").equals("TEXT")) {
                    viewHolder.tv_note.setText(jsonObject_content.getString("value"));
                    if (viewHolder.tv_note.getText().toString().equals("")) {
                        viewHolder.tv_note.setVisibility(View.GONE);
                        viewHolder.layout_note_title1.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.tv_note.setVisibility(View.VISIBLE);
                        viewHolder.layout_note_title1.setVisibility(View.GONE);
                    }
                    viewHolder.layout_note.setVisibility(View.VISIBLE);
                } else {
                    ORMMyContents ormMyContents = (ORMMyContents) MyApplication.daoMyContents.queryBuilder().where().eq("record_content", jsonObject_content.getString("value")).queryForFirst();
                    // Media not stored locally is requested through the handler with item category
                    // 28 and the holder, so it can be added to this row once it arrives.
                    if (ormMyContents == null) {
                        // 本地没有该媒体内容，交给handler去获取
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putString("file_name", jsonObject_content.getString("value"));
                        bundle.putSerializable("view_holder", viewHolder);
                        bundle.putString("media_type", jsonObject_content.getString("type"));
                        bundle.putInt("item_category", 28);
                        bundle.putString("action", "GET");

                        message.setData(bundle);
                        handler.sendMessage(message);
                    } else {
                        // Local media is added before the adapter is created below, so it appears
                        // without a separate notify call.
                        viewHolder.ormMyContentsList.add(ormMyContents);
                        viewHolder.rv_medias.setVisibility(View.VISIBLE);
                        viewHolder.layout_note.setVisibility(View.VISIBLE);
                    }
                }
            }

            MyMediaPlayer myMediaPlayer = new MyMediaPlayer();
            // The adapter wraps the holder's list, so later additions need notifyDataSetChanged to
            // show.
            viewHolder.woFollowAdapter = new WoFollowAdapter(ac,viewHolder.ormMyContentsList, false, myMediaPlayer, true, false);


            viewHolder.rv_medias.setItemAnimator(new DefaultItemAnimator());
            viewHolder.rv_medias.setAdapter(viewHolder.woFollowAdapter);

            // Tapping a media cell opens the same editor as the note area, with the item's current
            // entries.
            viewHolder.woFollowAdapter.setOnItemClickListener(new WoFollowAdapter.OnItemClickListener() {
                @Override
                public void onClick(View view, int position) {
                    RadioMediaBean radioMediaBean = new RadioMediaBean();
                    radioMediaBean.setItem_index(item_index);
                    radioMediaBean.setOption_id(0);
                    radioMediaBean.setForm_page(form_page);
                    radioMediaBean.setRequest_type(request_type);
                    try {
                        JSONArray jsonArray_value = jsonObject.getJSONArray("value");
                        for (int j = 0; j < jsonArray_value.length(); j++) {
                            RadioMediaBean.NoteContent nc = new RadioMediaBean.NoteContent();
                            nc.setType(jsonArray_value.getJSONObject(j).getString("type"));
                            nc.setValue(jsonArray_value.getJSONObject(j).getString("value"));
                            radioMediaBean.getNote_content().add(nc);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Intent intent;
                    if (activity != null) {
                        intent = new Intent(activity, HandleInputMediaActivity.class);
                    } else {
                        intent = new Intent(fragment.getActivity(), HandleInputMediaActivity.class);
                    }
                    intent.putExtra("radioMediaBean", radioMediaBean);
                    intent.putExtra("ormFormRecord", ormFormRecord);
                    intent.putExtra("record_type", request_type);
                    intent.putExtra("note_title", viewHolder.note_title);
                    intent.putExtra("fill_mode", fill_mode);
                    intent.putExtra("item_category", 28);


                    if (activity != null) {
                        activity.startActivityForResult(intent, 2013);
                    } else {
                        fragment.startActivityForResult(intent, 2013);
                    }


                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return viewHolder;
    }
}
