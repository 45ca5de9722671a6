/*
 * Builds one table-style form item whose rows and columns come from JSON, and wires every cell to
 * the screens that fill it in. init_item_multi_row_col inflates the item and adds the header row
 * from init_multi_row_col_title, then init_new_row adds data rows whose cells come from per-type
 * builders chosen by each column's type code. The holder keeps three parallel structures in step:
 * the table's children, tableRowList and arrayListMultiRowColViewClass, with index 0 always the
 * header. Cells launch child activities for result, post media download messages to a caller
 * handler, and can send their row to a remote function URL through call_function.
 */
package com.brabevio.wo_item_class;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.google.zxing.integration.android.IntentIntegrator;
import com.brabevio.MyApplication;
import com.brabevio.MyMediaPlayer;
import com.brabevio.R;
import com.brabevio.adapter.CategoryAdapter;
import com.brabevio.adapter.WoFollowAdapter;
import com.brabevio.bean.CategoryBean;
import com.brabevio.bean.EventBusBean;
import com.brabevio.bean.FormResultBean;
import com.brabevio.bean.RadioMediaBean;
import com.brabevio.constant.Constant;
import com.brabevio.db.ormbean.ORMFormRecord;
import com.brabevio.db.ormbean.ORMMyContents;
import com.brabevio.net.ServerReq;
import com.brabevio.net.bean.FunctionResponseBean;
import com.brabevio.net.callback.NetworkCallback;
import com.brabevio.recorder.AudioRecorderButtonText;
import com.brabevio.siganture.DoodleViewActivity;
import com.brabevio.ui.activity.FillMultiRowColNumActivity;
import com.brabevio.ui.activity.FillMultiRowColTextActivity;
import com.brabevio.ui.activity.HandleInputMediaActivity;
import com.brabevio.ui.activity.NfcBaseActivity;
import com.brabevio.ui.activity.PhotoPreviewActivity;
import com.brabevio.ui.activity.VideoPreviewActivity;
import com.brabevio.ui.custom_camera.CustomCameraActivity;
import com.brabevio.ui.dialog.ListDialogSelectScanMode;
import com.brabevio.utils.AlertDoSomething;
import com.brabevio.utils.OtherUtil;
import com.brabevio.utils.TimeUtil;
import com.brabevio.utils.UUIDUtil;
import com.brabevio.video.VideoActivity;
import com.brabevio.wo_item_class.WoItemClass.MultiRowColIndex;
import com.brabevio.wo_item_class.WoItemClass.MultiRowColViewClass;
import com.brabevio.wo_item_class.WoItemClass.ViewHolderMultiRowCol;
import com.brabevio.zxing.CustomScanAct;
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

/**
 * Only static methods and no fields of its own. All table state lives in the ViewHolderMultiRowCol
 * and MultiRowColViewClass objects passed in, and in the template and contents JSON. The builders
 * also change that JSON by writing missing keys back into it. Any method that takes both activity
 * and fragment uses activity when it is non-null and fragment otherwise, both to find a context
 * and to choose which of the two starts child activities. A result therefore always returns to the
 * object that launched it.
 */
public class ItemViewMultiRowCol {

    /**
     * Formats the date with the given pattern in the device's default locale. A null or empty
     * pattern falls back to a date-only pattern, which the date cell relies on when its own format
     * is empty. Example: with pattern HH:mm a time of half past two in the afternoon gives 14:30,
     * and with an empty pattern the same instant gives only its year, month and day.
     */
    public static String getTime(Date date, String format) {
        if (TextUtils.isEmpty(format)) {
            format = "yyyy-MM-dd";
        }
        // A new formatter is built on every call, so no SimpleDateFormat instance is shared
        // between calls; SimpleDateFormat is not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * Moves focus to the field and asks the input method to show the keyboard for it.
     * SHOW_IMPLICIT marks the request as not user-initiated, so the system may ignore it.
     * Objects.requireNonNull makes a null activity fail at once with a NullPointerException rather
     * than later inside the service lookup.
     */
    public static void showInput(Activity activity, EditText et) {
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) Objects.requireNonNull(activity).getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Hides the soft keyboard using the window token of the activity's decor view. peekDecorView
     * returns null when the window has no decor view yet, and then nothing is hidden. The date
     * cell calls this before opening its picker so the keyboard does not cover the wheel.
     */
    public static void hideInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) Objects.requireNonNull(activity).getSystemService(Activity.INPUT_METHOD_SERVICE);
        View v = activity.getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Builds the whole item and returns its holder, including when a step fails: every exception
     * is printed and swallowed, so the caller may get a holder whose views or rows are only partly
     * set. Either activity or fragment must be non-null. The template is mutated: missing value,
     * required, default_value and fault_switch keys are written into it before use. After the
     * header, one call to init_new_row adds the first data rows starting at table index 1.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static ViewHolderMultiRowCol init_item_multi_row_col(
            Activity activity, Fragment fragment,
            JSONObject jsonObjectFormContents, JSONObject jsonObjectTemplate,
            boolean fill_mode, String request_type, int wo_index,
            Handler mHandler, String wo_record_uuid,
            JSONArray jsonArray, List<Object> objectHolderList, String wo_task_name,
            Handler handlerFunction) {
        ViewHolderMultiRowCol viewHolderMultiRowCol = new ViewHolderMultiRowCol();
        viewHolderMultiRowCol.jsonObjectTemplate = jsonObjectTemplate;
        viewHolderMultiRowCol.jsonObjectFormContents = jsonObjectFormContents;
        // context only inflates and styles views; which object starts child activities is decided
        // separately by each listener, from whether activity is null.
        Activity context;
        if (activity != null) {
            context = activity;
        } else {
            // fragment.getActivity() returns null while the fragment is detached; the first
            // inflate then throws inside the try and the holder comes back with no views.
            context = fragment.getActivity();
        }
        try {
            // Inflated without a parent, so convertView is not attached anywhere; the caller must
            // add it to its own layout.
            viewHolderMultiRowCol.convertView = context.getLayoutInflater().inflate(R.layout.form_category_multi_row_col, null);
            viewHolderMultiRowCol.form_layout_multi_row_col = viewHolderMultiRowCol.convertView.findViewById(R.id.form_layout_multi_row_col);
            viewHolderMultiRowCol.id_horizontalScrollView = viewHolderMultiRowCol.convertView.findViewById(R.id.id_horizontalScrollView);
            viewHolderMultiRowCol.form_multi_row_col_title = viewHolderMultiRowCol.convertView.findViewById(R.id.form_multi_row_col_title);
            viewHolderMultiRowCol.tv_multi_row_col_required = viewHolderMultiRowCol.convertView.findViewById(R.id.tv_multi_row_col_required);
            // is_error is the layout that toggles the item's fault flag. It is only visible in
            // fill mode, and only when the template's fault_switch is true.
            viewHolderMultiRowCol.is_error = viewHolderMultiRowCol.convertView.findViewById(R.id.linearLayout_multi_row_col_need_maintenance);
            viewHolderMultiRowCol.tv_multi_row_col_method = viewHolderMultiRowCol.convertView.findViewById(R.id.tv_multi_row_col_method);
            viewHolderMultiRowCol.multi_row_col_need_maintenance_check_img = viewHolderMultiRowCol.convertView.findViewById(R.id.multi_row_col_need_maintenance_check_img);
            viewHolderMultiRowCol.tv_multi_row_col_need_maintenance = viewHolderMultiRowCol.convertView.findViewById(R.id.tv_multi_row_col_need_maintenance);
            viewHolderMultiRowCol.table = viewHolderMultiRowCol.convertView.findViewById(R.id.table);
            viewHolderMultiRowCol.layout_title = viewHolderMultiRowCol.convertView.findViewById(R.id.layout_title);

            // Holds one list of cell objects per table row, header first. The header builder
            // appends to it and init_new_row inserts into it at the same index it uses for the
            // table and tableRowList, which keeps all three aligned.
            viewHolderMultiRowCol.arrayListMultiRowColViewClass = new ArrayList<>();
            // WO and FORM share the plain background; any other request type, such as RECEIPT,
            // gets the yellow one. Every row and cell builder below repeats this same three-way
            // choice for its own views.
            if (request_type.equals("WO")) {
                viewHolderMultiRowCol.form_layout_multi_row_col.setBackground(context.getDrawable(R.drawable.layout_style_none));
            } else if (request_type.equals("FORM")) {
                viewHolderMultiRowCol.form_layout_multi_row_col.setBackground(context.getDrawable(R.drawable.layout_style_none));
            } else {
                viewHolderMultiRowCol.form_layout_multi_row_col.setBackground(context.getDrawable(R.drawable.layout_style_none_yellow));
            }

            // getString throws when the template has no name, which stops the whole build in the
            // outer catch before any row exists. A blank or whitespace-only name hides the title
            // bar instead of leaving an empty one.
            viewHolderMultiRowCol.form_multi_row_col_title.setText(jsonObjectTemplate.getString("name"));
            String title = jsonObjectTemplate.getString("name");
            if (title == null || title.trim().equals("")) {
                viewHolderMultiRowCol.layout_title.setVisibility(View.GONE);
            } else {
                viewHolderMultiRowCol.layout_title.setVisibility(View.VISIBLE);
            }

            // These defaults are written back into the template so later getString and getBoolean
            // calls on value and required cannot throw.
            if (!jsonObjectTemplate.has("value")) {
                jsonObjectTemplate.put("value", "");
            }
            if (!jsonObjectTemplate.has("required")) {
                jsonObjectTemplate.put("required", false);
            }

            // Tapping the method text opens a bubble with the full text anchored to it.
            // isFastClick drops a second tap that arrives too soon after the first, so double taps
            // do not stack bubbles. setThroughEvent(false, true) is passed straight to the bubble
            // library.
            viewHolderMultiRowCol.tv_multi_row_col_method.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    if (MyApplication.isFastClick()) return;

                    View bubble_text_view = LayoutInflater.from(context).inflate(R.layout.dialog_bubble_text, null);
                    ((TextView) bubble_text_view.findViewById(R.id.tv_bubble)).setText(viewHolderMultiRowCol.tv_multi_row_col_method.getText());
                    BubbleDialog bubbleDialog = new BubbleDialog(context)
                            .addContentView(bubble_text_view)
                            .setClickedView(viewHolderMultiRowCol.tv_multi_row_col_method)
                            .autoPosition(Auto.AROUND)
                            .setThroughEvent(false, true);
                    bubbleDialog.show();
                }
            });

            // required was defaulted to false just above, so this read never throws; true shows
            // the required marker next to the title.
            if (jsonObjectTemplate.getBoolean("required")) {
                viewHolderMultiRowCol.tv_multi_row_col_required.setVisibility(View.VISIBLE);
            } else {
                viewHolderMultiRowCol.tv_multi_row_col_required.setVisibility(View.GONE);
            }

            if (!jsonObjectTemplate.has("default_value")) {
                jsonObjectTemplate.put("default_value", "");
            }

            //如果是填写状态下
            if (fill_mode) {
                // getString throws when method is missing, so in fill mode every template must
                // carry a method key, even an empty one; an empty method hides the method text.
                // The text itself is still set, so the bubble shows it if the view is ever made
                // visible.
                if (jsonObjectTemplate.getString("method") == null || jsonObjectTemplate.getString("method").equals("")) {
                    viewHolderMultiRowCol.tv_multi_row_col_method.setVisibility(View.GONE);
                }
                viewHolderMultiRowCol.tv_multi_row_col_method.setText(jsonObjectTemplate.getString("method"));

                // optBoolean treats a missing fault_switch as false, so the toggle row appears
                // only when the template asks for it. Outside fill mode both the method text and
                // the toggle row are hidden regardless of the template.
                if (jsonObjectTemplate.optBoolean("fault_switch", false)) {
                    viewHolderMultiRowCol.is_error.setVisibility(View.VISIBLE);
                } else {
                    viewHolderMultiRowCol.is_error.setVisibility(View.GONE);
                }
            }
            //如果不是填写状态下，需要隐藏某些元件
            else {
                viewHolderMultiRowCol.tv_multi_row_col_method.setVisibility(View.GONE);
                viewHolderMultiRowCol.is_error.setVisibility(View.GONE);
            }
            // fault_switch is defaulted only after the optBoolean read above, so that read does
            // not depend on this; later readers of the template can then use getBoolean.
            if (!jsonObjectTemplate.has("fault_switch")) {
                jsonObjectTemplate.put("fault_switch", false);
            }
            // fault is not defaulted anywhere in this method, so a template without it throws here
            // and no table rows are built. When true, the label and title turn red and the checked
            // image is shown; check_box keeps the same state on the holder for readers of the
            // holder.
            if (jsonObjectTemplate.getBoolean("fault")) {
                viewHolderMultiRowCol.tv_multi_row_col_need_maintenance.setTextColor(context.getResources().getColor(R.color.red_text));
                viewHolderMultiRowCol.form_multi_row_col_title.setTextColor(context.getResources().getColor(R.color.red_text));
                viewHolderMultiRowCol.multi_row_col_need_maintenance_check_img.setImageResource(R.drawable.device_checkd_64);
                viewHolderMultiRowCol.check_box = true;
            } else {
                viewHolderMultiRowCol.tv_multi_row_col_need_maintenance.setTextColor(context.getResources().getColor(R.color.heise_2));
                viewHolderMultiRowCol.multi_row_col_need_maintenance_check_img.setImageResource(R.drawable.device_uncheckd_64);
                viewHolderMultiRowCol.form_multi_row_col_title.setTextColor(context.getResources().getColor(R.color.heise_1));
                viewHolderMultiRowCol.check_box = false;
            }

            // Each tap flips fault: the new state is the negation of the stored one, the views are
            // repainted to match, and only then is the template updated, so the next tap flips it
            // back. Example: stored false gives status true, a red title and label, the checked
            // image, check_box true and fault true in the template.
            viewHolderMultiRowCol.is_error.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        boolean status = !jsonObjectTemplate.getBoolean("fault");
                        if (status) {
                            viewHolderMultiRowCol.tv_multi_row_col_need_maintenance.setTextColor(context.getResources().getColor(R.color.red_text));
                            viewHolderMultiRowCol.form_multi_row_col_title.setTextColor(context.getResources().getColor(R.color.red_text));
                            viewHolderMultiRowCol.multi_row_col_need_maintenance_check_img.setImageResource(R.drawable.device_checkd_64);
                            viewHolderMultiRowCol.check_box = true;
                        } else {
                            viewHolderMultiRowCol.tv_multi_row_col_need_maintenance.setTextColor(context.getResources().getColor(R.color.heise_2));
                            viewHolderMultiRowCol.multi_row_col_need_maintenance_check_img.setImageResource(R.drawable.device_uncheckd_64);
                            viewHolderMultiRowCol.form_multi_row_col_title.setTextColor(context.getResources().getColor(R.color.heise_1));
                            viewHolderMultiRowCol.check_box = false;
                        }

                        jsonObjectTemplate.put("fault", status);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Sets the label colour, image and check_box from fault once more; the title colour
            // chosen above is left as it is.
            if (jsonObjectTemplate.getBoolean("fault")) {
                viewHolderMultiRowCol.tv_multi_row_col_need_maintenance.setTextColor(context.getResources().getColor(R.color.red_text));
                viewHolderMultiRowCol.multi_row_col_need_maintenance_check_img.setImageResource(R.drawable.device_checkd_64);
                viewHolderMultiRowCol.check_box = true;
            } else {
                viewHolderMultiRowCol.tv_multi_row_col_need_maintenance.setTextColor(context.getResources().getColor(R.color.heise_2));
                viewHolderMultiRowCol.multi_row_col_need_maintenance_check_img.setImageResource(R.drawable.device_uncheckd_64);
                viewHolderMultiRowCol.check_box = false;
            }
            // The table is cleared before the header goes in so that index 0 of the table, of
            // tableRowList and of arrayListMultiRowColViewClass all refer to the header row.
            viewHolderMultiRowCol.table.removeAllViewsInLayout();
            TableRow first_tableRow = init_multi_row_col_title(context, viewHolderMultiRowCol, fill_mode);
            viewHolderMultiRowCol.table.addView(first_tableRow);
            // The header must be in tableRowList before data rows are added: the following
            // init_new_row call inserts at index 1, which is only a valid list position once index
            // 0 exists. That call adds one row per saved row, or one blank row built from the
            // template when there are no saved rows or the request type is WO.
            viewHolderMultiRowCol.tableRowList.add(first_tableRow);
            //默认增加一行
            init_new_row(activity, fragment, 1, viewHolderMultiRowCol, fill_mode, request_type, wo_index, false, mHandler, wo_record_uuid, jsonArray, objectHolderList, wo_task_name, handlerFunction);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return viewHolderMultiRowCol;
    }

    /**
     * Builds the header row: one title cell per column and, in fill mode, a trailing empty cell
     * that lines up with the data rows' edit buttons. Column definitions come from the template in
     * fill mode and from the saved contents otherwise, preferring group over title in both. It
     * also appends the header's cell list to arrayListMultiRowColViewClass, so it must run before
     * any data row is inserted, and a failure part-way still returns the partly built row.
     */
    private static TableRow init_multi_row_col_title(
            Activity activity,
            ViewHolderMultiRowCol viewHolderMultiRowCol,
            boolean fill_mode) {
        TableRow tableRow = new TableRow(activity);
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        // The header uses wrap-content, centred row params; data rows use match-parent params
        // instead.
        TableLayout.LayoutParams tableParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
        tableParams.gravity = Gravity.CENTER;
        tableParams.setLayoutDirection(TableRow.HORIZONTAL);
        tableRow.setLayoutParams(tableParams);
        // Dividers before, between and after the cells draw the grid lines; data rows use the same
        // settings and drawable so their lines match the header.
        tableRow.setShowDividers(TableRow.SHOW_DIVIDER_BEGINNING | TableRow.SHOW_DIVIDER_MIDDLE | TableRow.SHOW_DIVIDER_END);
        tableRow.setDividerDrawable(ContextCompat.getDrawable(activity, R.drawable.table_h_divider));
        tableRow.removeAllViews();
        try {
            JSONArray jsonArrayTitle;
            if (fill_mode) {
                if (viewHolderMultiRowCol.jsonObjectTemplate.has("group")) {
                    jsonArrayTitle = viewHolderMultiRowCol.jsonObjectTemplate.getJSONArray("group");
                } else {
                    jsonArrayTitle = viewHolderMultiRowCol.jsonObjectTemplate.getJSONArray("title");
                }
            } else {
                if (viewHolderMultiRowCol.jsonObjectFormContents.has("group")) {
                    jsonArrayTitle = viewHolderMultiRowCol.jsonObjectFormContents.getJSONArray("group");
                } else {
                    jsonArrayTitle = viewHolderMultiRowCol.jsonObjectFormContents.getJSONArray("title");
                }
            }

            // An empty column array gives a header with no title cells, and in fill mode only the
            // trailing edit cell. A malformed entry stops the loop and leaves the remaining
            // columns without title cells.
            int length = jsonArrayTitle.length();
            ArrayList<MultiRowColViewClass> arrayList = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                // Each title cell is inflated separately and added at index i, so child i of the
                // header row is column i.
                View firstView = layoutInflater.inflate(R.layout.layout_tablerow_title, null);
                TextView tv_tablerow_title = firstView.findViewById(R.id.tv_tablerow_title);
                TextView tv_required = firstView.findViewById(R.id.tv_required);
                JSONObject jsonObjectItem = jsonArrayTitle.getJSONObject(i);
                // A missing required is written back into the column as false, so readers of the
                // same column object can use getBoolean on it.
                if (!jsonObjectItem.has("required")) {
                    jsonObjectItem.put("required", false);
                }
                if (jsonObjectItem.getBoolean("required")) {
                    tv_required.setVisibility(View.VISIBLE);
                } else {
                    tv_required.setVisibility(View.GONE);
                }
                // For type 0 columns the unit is appended in parentheses when it is present and
                // non-empty. Example: name Pressure with unit kPa shows Pressure(kPa); with an
                // empty unit or no unit key it shows Pressure. Other types always show the bare
                // name.
                if (jsonObjectItem.getInt("type") == 0) {
                    tv_tablerow_title.setText(jsonObjectItem.has("unit") ? (jsonObjectItem.getString("unit").equals("") ? jsonObjectItem.getString("name") : (jsonObjectItem.getString("name") + "(" + jsonObjectItem.getString("unit") + ")")) : jsonObjectItem.getString("name"));
                } else {
                    tv_tablerow_title.setText(jsonObjectItem.getString("name"));
                }
                tableRow.addView(firstView, i);

                // Tapping a header cell opens a bubble showing the cell's full title text at 16sp,
                // anchored to the title view.
                firstView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        View bubble_text_view = LayoutInflater.from(activity).inflate(R.layout.dialog_bubble_text, null);
                        TextView tv_bubble = bubble_text_view.findViewById(R.id.tv_bubble);
                        tv_bubble.setText(tv_tablerow_title.getText().toString());
                        tv_bubble.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        BubbleDialog bubbleDialog = new BubbleDialog(activity)
                                .addContentView(bubble_text_view)
                                .setClickedView(tv_tablerow_title)
                                .autoPosition(Auto.AROUND)
                                .setThroughEvent(false, true);
                        if (bubbleDialog != null) {
                            bubbleDialog.dismiss();
                        }
                        bubbleDialog.show();
                    }
                });


                // Header cell objects have row_id 0 and carry the column's metadata. They never
                // take input, but they keep arrayListMultiRowColViewClass aligned column for
                // column with the data rows.
                MultiRowColViewClass multiRowColViewClass = new MultiRowColViewClass();
                multiRowColViewClass.row_id = 0;
                multiRowColViewClass.name = jsonObjectItem.getString("name");
                multiRowColViewClass.type = jsonObjectItem.getInt("type");
                // value is defaulted into the column itself, so getString below cannot throw and
                // the header cell starts with the column's value or an empty string.
                if (!jsonObjectItem.has("value")) {
                    jsonObjectItem.put("value", "");
                }
                multiRowColViewClass.value = jsonObjectItem.getString("value");
                // function and api are kept as JSON text, or null when the column has none.
                if (jsonObjectItem.has("function")) {
                    multiRowColViewClass.function = jsonObjectItem.getJSONObject("function").toString();
                } else {
                    multiRowColViewClass.function = null;
                }
                if (jsonObjectItem.has("api")) {
                    multiRowColViewClass.api = jsonObjectItem.getJSONArray("api").toString();
                } else {
                    multiRowColViewClass.api = null;
                }
                // Only type 0 columns read unit here, and getString throws if such a column has no
                // unit key, ending the header at that column.
                if (jsonObjectItem.getInt("type") == 0) {
                    multiRowColViewClass.unit = jsonObjectItem.getString("unit");
                }
                if (jsonObjectItem.has("default_value")) {
                    multiRowColViewClass.default_value = jsonObjectItem.getString("default_value");
                } else {
                    multiRowColViewClass.default_value = null;
                }
                // col_id is the column index; the extra edit entry added below uses 0.
                multiRowColViewClass.col_id = i;
                multiRowColViewClass.media_value = null;
                multiRowColViewClass.itemView = firstView;

                arrayList.add(multiRowColViewClass);
            }
            // The extra entry, with type -1 and no view, stands for the edit-button column. In
            // fill mode the header list therefore has one more element than there are columns, the
            // same length as every data row's list.
            if (fill_mode) {
                MultiRowColViewClass multiRowColViewClass = new MultiRowColViewClass();
                multiRowColViewClass.row_id = 0;
                multiRowColViewClass.name = "";
                multiRowColViewClass.type = -1;
                multiRowColViewClass.value = "";
                multiRowColViewClass.function = null;
                multiRowColViewClass.default_value = null;
                multiRowColViewClass.col_id = 0;
                multiRowColViewClass.media_value = null;
                multiRowColViewClass.itemView = null;
                arrayList.add(multiRowColViewClass);
                // The header's edit cell keeps its menu button area hidden, leaving an empty cell
                // in that column above the data rows' edit buttons.
                View title_modify = layoutInflater.inflate(R.layout.layout_tablerow_modify, null);
                title_modify.setBackground(activity.getDrawable(R.drawable.textview_no_border_title));
                LinearLayout ll_modify_item = title_modify.findViewById(R.id.ll_modify_item);
                ll_modify_item.setBackground(activity.getDrawable(R.drawable.textview_no_border_title));
                ll_modify_item.setVisibility(View.GONE);
                LinearLayout layout_modify_item = title_modify.findViewById(R.id.layout_modify_item);
                layout_modify_item.setBackground(activity.getDrawable(R.drawable.textview_no_border_title));
                tableRow.addView(title_modify);
            }
            // Appended, not inserted, so this must be the first list added to the holder after it
            // is created.
            viewHolderMultiRowCol.arrayListMultiRowColViewClass.add(arrayList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tableRow;
    }

    /*
     * 新增一行
     * @param cur_row ：指定在哪一行前插入，从第1行开始计数 */
    private static void init_new_row(
            Activity activity,
            Fragment fragment,
            int cur_row,
            ViewHolderMultiRowCol viewHolderMultiRowCol,
            boolean fill_mode,
            String request_type,
            int wo_index,
            boolean from_insert,
            Handler mHandler,
            String wo_record_uuid,
            JSONArray jsonArray,
            List<Object> objectHolderList,
            String wo_task_name,
            Handler handlerFunction) {
        // Everything below runs in one try, so an exception in any row or cell stops all remaining
        // rows; rows added before the failure stay in the table and lists.
        Activity context;
        if (activity != null) {
            context = activity;
        } else {
            context = fragment.getActivity();
        }
        try {
            // jsonArrayTitle gives each column's definition and jsonArrayContents gives one JSON
            // array of cell objects per row to add. Rows built from the template are deep copies
            // made by reparsing its text, so filling cells never writes into the template's group.
            // For WO, and for any insert, exactly one blank row is added. For other types on first
            // build, the saved value is used when it is a non-empty JSONArray; otherwise one blank
            // row is added.
            JSONArray jsonArrayTitle;
            JSONArray jsonArrayContents;
            if (fill_mode) {
                jsonArrayTitle = new JSONArray();
                jsonArrayContents = new JSONArray();
                if (request_type.equals("WO")) {
                    jsonArrayContents.put(new JSONArray(viewHolderMultiRowCol.jsonObjectTemplate.getJSONArray("group").toString()));
                    jsonArrayTitle = viewHolderMultiRowCol.jsonObjectTemplate.getJSONArray("group");
                } else {
                    //填写模式下是另外一张表单的情况
                    jsonArrayTitle = viewHolderMultiRowCol.jsonObjectTemplate.getJSONArray("group");
                    if (from_insert) {
                        jsonArrayContents.put(new JSONArray(viewHolderMultiRowCol.jsonObjectTemplate.getJSONArray("group").toString()));
                    } else {
                        // The saved value may be missing, a string or some other type; only an
                        // object whose runtime class name is JSONArray is treated as saved rows.
                        if ((!viewHolderMultiRowCol.jsonObjectFormContents.has("value")) ||
                                !viewHolderMultiRowCol.jsonObjectFormContents.get("value").getClass().getSimpleName().equals("JSONArray")) {
                            jsonArrayContents.put(new JSONArray(viewHolderMultiRowCol.jsonObjectTemplate.getJSONArray("group").toString()));
                        } else {
                            if (viewHolderMultiRowCol.jsonObjectFormContents.getJSONArray("value").length() == 0) {
                                jsonArrayContents.put(new JSONArray(viewHolderMultiRowCol.jsonObjectTemplate.getJSONArray("group").toString()));
                            } else {
                                // Saved rows are used directly, not copied, so the cell builders
                                // write their defaults into the form contents object itself.
                                jsonArrayContents = viewHolderMultiRowCol.jsonObjectFormContents.getJSONArray("value");
                            }
                        }
                    }
                }
            } else {
                // Outside fill mode the columns come from the template's group or title and the
                // rows always come from the saved contents. A string value, such as an empty
                // placeholder, is replaced by an empty array, which adds no rows; a missing value
                // key makes get throw, and nothing is added.
                if (viewHolderMultiRowCol.jsonObjectTemplate.has("group")) {
                    jsonArrayTitle = viewHolderMultiRowCol.jsonObjectTemplate.getJSONArray("group");
                } else {
                    jsonArrayTitle = viewHolderMultiRowCol.jsonObjectTemplate.getJSONArray("title");
                }
                if (viewHolderMultiRowCol.jsonObjectFormContents.get("value").getClass().getSimpleName().equals("String")) {
                    viewHolderMultiRowCol.jsonObjectFormContents.put("value", new JSONArray());
                }
                jsonArrayContents = viewHolderMultiRowCol.jsonObjectFormContents.getJSONArray("value");
            }

            // cur_row advances with i so each new row goes directly below the one before. Example:
            // two saved rows added from index 1 land at table indexes 1 and 2, after the header at
            // 0.
            int add_count = jsonArrayContents.length();
            for (int i = 0; i < add_count; i++, cur_row++) {
                JSONArray jsonArrayRow = jsonArrayContents.getJSONArray(i);
                // Every data row gets its own TableRow with the header's divider settings so the
                // grid lines match.
                TableRow tableRow = new TableRow(context);
                TableLayout.LayoutParams tableParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT);
                tableRow.setLayoutParams(tableParams);
                tableRow.setShowDividers(TableRow.SHOW_DIVIDER_BEGINNING | TableRow.SHOW_DIVIDER_MIDDLE | TableRow.SHOW_DIVIDER_END);
                tableRow.setDividerDrawable(ContextCompat.getDrawable(context, R.drawable.table_h_divider));

                if (request_type.equals("WO")) {
                    tableRow.setBackground(context.getDrawable(R.drawable.layout_style_none));
                } else if (request_type.equals("FORM")) {
                    tableRow.setBackground(context.getDrawable(R.drawable.layout_style_none));
                } else {
                    tableRow.setBackground(context.getDrawable(R.drawable.layout_style_none_yellow));
                }

                // Disabling the row does not disable its child cells; each cell keeps its own
                // enabled state and listeners.
                tableRow.setEnabled(false);

                LayoutInflater layoutInflater = LayoutInflater.from(context);

                ArrayList<MultiRowColViewClass> arrayList = new ArrayList<>();
                // Cell j of the row is paired with column j of jsonArrayTitle; a row with more
                // cells than there are columns throws when getJSONObject(j) runs past the column
                // list.
                int num = jsonArrayRow.length();
                for (int j = 0; j < num; j++) {
                    JSONObject jsonObjectItem = jsonArrayRow.getJSONObject(j);
                    JSONObject jsonObjectTitle = jsonArrayTitle.getJSONObject(j);
                    int item_type = jsonObjectTitle.getInt("type");
                    MultiRowColViewClass multiRowColViewClass = new MultiRowColViewClass();
                    // row_id is 1 for every data row. The row's real position is recomputed from
                    // tableRowList whenever a cell is tapped, because inserts and deletes shift
                    // rows after they are built.
                    multiRowColViewClass.row_id = 1;
                    multiRowColViewClass.name = jsonObjectTitle.getString("name");
                    multiRowColViewClass.type = item_type;

                    //如果是填写模式下
                    if (fill_mode) {
                        // Missing value and fault are written into the cell JSON so the per-type
                        // builders can read them with getString and getBoolean. Outside fill mode
                        // no defaults are written here, and value, function, api, default_value
                        // and required are not assigned on the cell object.
                        if (!jsonObjectItem.has("value")) {
                            jsonObjectItem.put("value", "");
                        }
                        if (!jsonObjectItem.has("fault")) {
                            jsonObjectItem.put("fault", false);
                        }
                        multiRowColViewClass.value = jsonObjectItem.getString("value");
                        if (jsonObjectTitle.has("function")) {
                            multiRowColViewClass.function = jsonObjectTitle.getJSONObject("function").toString();
                        } else {
                            // A column without function gets an empty string, which the spinner,
                            // date and voice handlers check with trim().equals("") before parsing
                            // it as JSON.
                            multiRowColViewClass.function = "";
                        }
                        if (jsonObjectTitle.has("api")) {
                            multiRowColViewClass.api = jsonObjectTitle.getJSONArray("api").toString();
                        } else {
                            multiRowColViewClass.api = null;
                        }
                        if (jsonObjectTitle.has("default_value")) {
                            multiRowColViewClass.default_value = jsonObjectTitle.getString("default_value");
                        } else {
                            multiRowColViewClass.default_value = null;
                        }

                        // required must be present on the column; getBoolean throws otherwise and
                        // stops the remaining rows. The header builder writes a false default into
                        // the columns it reads.
                        multiRowColViewClass.required = jsonObjectTitle.getBoolean("required");
                    }

                    // col_id is the column index within the row; the position in the table is
                    // tracked separately by tableRowList.
                    multiRowColViewClass.col_id = j;
                    multiRowColViewClass.media_value = null;
                    arrayList.add(multiRowColViewClass);

                    View itemView;

                    // Dispatches on the column type code: 0 numeric, 1 text, 8 spinner, 3 photo, 6
                    // signature, 5 voice, 4 video, 2 album, 10 to 12 date and time, 7 scan code, 9
                    // note, anything else an unknown-item label. Each branch adds the cell view at
                    // column j and stores it on the cell object, so later code can find the cell's
                    // child views through itemView.
                    switch (item_type) {
                        case 0:
                            itemView = init_table_row_numerical(activity, fragment, request_type, layoutInflater, multiRowColViewClass, fill_mode, jsonObjectTitle, jsonObjectItem, viewHolderMultiRowCol, tableRow,
                                    wo_index, j);
                            tableRow.addView(itemView, j);
                            multiRowColViewClass.itemView = itemView;
                            break;
                        case 1:
                            itemView = init_table_row_text(activity, fragment, request_type, layoutInflater, multiRowColViewClass, fill_mode, jsonObjectTitle, jsonObjectItem, viewHolderMultiRowCol, tableRow,
                                    wo_index, j);
                            tableRow.addView(itemView, j);
                            multiRowColViewClass.itemView = itemView;
                            break;
                        case 8:
                            itemView = init_table_row_spinner(activity, fragment, request_type, layoutInflater, multiRowColViewClass, fill_mode, jsonObjectTitle,
                                    jsonObjectItem, viewHolderMultiRowCol, tableRow, wo_index, j, jsonArray, objectHolderList, wo_task_name, handlerFunction);
                            tableRow.addView(itemView, j);
                            multiRowColViewClass.itemView = itemView;
                            break;
                        // Media builders get cur_row only for the download messages they post
                        // while building; their tap handlers look the row up again.
                        case 3:
                            itemView = init_table_row_photo(activity, fragment, request_type, layoutInflater, multiRowColViewClass, fill_mode, jsonObjectTitle,
                                    jsonObjectItem, viewHolderMultiRowCol,
                                    tableRow, wo_index, j, mHandler, cur_row);
                            tableRow.addView(itemView, j);
                            multiRowColViewClass.itemView = itemView;
                            break;
                        case 6:
                            itemView = init_table_row_sign(activity, fragment, request_type, layoutInflater, multiRowColViewClass, fill_mode, jsonObjectTitle,
                                    jsonObjectItem, viewHolderMultiRowCol,
                                    tableRow, wo_index, j, mHandler, cur_row);
                            tableRow.addView(itemView, j);
                            multiRowColViewClass.itemView = itemView;
                            break;
                        case 5:
                            itemView = init_table_row_voice(activity, fragment, request_type, layoutInflater, multiRowColViewClass, fill_mode, jsonObjectTitle,
                                    jsonObjectItem, viewHolderMultiRowCol, tableRow, wo_index, j, mHandler, wo_record_uuid, jsonArray, objectHolderList, wo_task_name, handlerFunction, cur_row);
                            tableRow.addView(itemView, j);
                            multiRowColViewClass.itemView = itemView;
                            break;
                        case 4:
                            itemView = init_table_row_video(activity, fragment, request_type, layoutInflater, multiRowColViewClass, fill_mode, jsonObjectTitle,
                                    jsonObjectItem, viewHolderMultiRowCol,
                                    tableRow, wo_index, j, mHandler, cur_row);
                            tableRow.addView(itemView, j);
                            multiRowColViewClass.itemView = itemView;
                            break;
                        case 2:
                            itemView = init_table_row_album(activity, fragment, request_type, layoutInflater, multiRowColViewClass, fill_mode, jsonObjectTitle,
                                    jsonObjectItem, viewHolderMultiRowCol,
                                    tableRow, wo_index, j, mHandler, cur_row);
                            tableRow.addView(itemView, j);
                            multiRowColViewClass.itemView = itemView;
                            break;
                        case 10:
                        case 11:
                        case 12:
                            itemView = init_table_row_datetime(activity, fragment, request_type, layoutInflater, multiRowColViewClass, fill_mode, jsonObjectTitle,
                                    jsonObjectItem, viewHolderMultiRowCol,
                                    tableRow, wo_index, j, jsonArray, objectHolderList, wo_task_name, handlerFunction, item_type);
                            tableRow.addView(itemView, j);
                            multiRowColViewClass.itemView = itemView;
                            break;
                        case 7:
                            itemView = init_table_row_scan_code(activity, fragment, request_type, layoutInflater, multiRowColViewClass, fill_mode, jsonObjectTitle,
                                    jsonObjectItem, viewHolderMultiRowCol,
                                    tableRow, wo_index, j);
                            tableRow.addView(itemView, j);
                            multiRowColViewClass.itemView = itemView;
                            break;
                        case 9:
                            // Note cells are built inline. note_content is normalised to a
                            // JSONArray; TEXT entries are copied into the cell's note_content
                            // list, and media entries are copied only when a local record with
                            // that file name exists. A missing media entry is posted to mHandler
                            // as a GET message with the cell position and is not added to the list
                            // here.
                            itemView = layoutInflater.inflate(R.layout.layout_tablerow_note, null);
                            ImageView iv_note = itemView.findViewById(R.id.iv_note);
                            TextView tv_note = itemView.findViewById(R.id.tv_note);
                            LinearLayout ll_note = itemView.findViewById(R.id.ll_note);
                            LinearLayout layout_note = itemView.findViewById(R.id.layout_media);
                            if (request_type.equals("WO")) {
                                layout_note.setBackground(context.getDrawable(R.drawable.layout_style_none));
                            } else if (request_type.equals("FORM")) {
                                layout_note.setBackground(context.getDrawable(R.drawable.layout_style_none));
                            } else {
                                layout_note.setBackground(context.getDrawable(R.drawable.layout_style_none_yellow));
                            }
                            multiRowColViewClass.jsonObjectItem = jsonObjectItem;
                            // j and tableRow are captured as finals for the tap listener below.
                            final int co = j;
                            final TableRow tableRow_note = tableRow;
                            tableRow.addView(itemView, co);
                            multiRowColViewClass.itemView = itemView;

                            // A missing or non-array note_content is replaced by an empty array,
                            // written back into the cell JSON, so getJSONArray below cannot throw.
                            if (!jsonObjectItem.has("note_content")) {
                                jsonObjectItem.put("note_content", new JSONArray());
                            } else if (!jsonObjectItem.get("note_content").getClass().getSimpleName().equals("JSONArray")) {
                                jsonObjectItem.put("note_content", new JSONArray());
                            }
                            JSONArray arr = jsonObjectItem.getJSONArray("note_content");
                            for (int row_index = 0; row_index < arr.length(); row_index++) {
                                //如果是文本类型
                                if (arr.getJSONObject(row_index).getString("type").equals("TEXT")) {
                                    RadioMediaBean.NoteContent noteContent = new RadioMediaBean.NoteContent();
                                    noteContent.setValue(arr.getJSONObject(row_index).getString("value"));
                                    noteContent.setType(arr.getJSONObject(row_index).getString("type"));
                                    multiRowColViewClass.note_content.add(noteContent);
                                } else {
                                    // The local lookup matches record_content against the entry's
                                    // value, the same key every media cell uses for its files.
                                    ORMMyContents ormMyContents = MyApplication.daoMyContents.queryBuilder().where().eq("record_content", arr.getJSONObject(row_index).getString("value")).queryForFirst();
                                    //如果本地不存在该备注多媒体文件，需要从服务器下载
                                    if (ormMyContents == null) {
                                        // Each missing file gets its own Message. The holder
                                        // itself goes into the bundle as a Serializable along with
                                        // the file name, media type and position, and
                                        // item_category 18 is the same tag every media cell in
                                        // this file sends.
                                        Message message = new Message();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("file_name", arr.getJSONObject(row_index).getString("value"));
                                        bundle.putSerializable("view_holder", viewHolderMultiRowCol);
                                        bundle.putString("media_type", arr.getJSONObject(row_index).getString("type"));
                                        bundle.putInt("item_category", 18);
                                        bundle.putString("action", "GET");
                                        MultiRowColIndex multiRowColIndex = new MultiRowColIndex();
                                        multiRowColIndex.cur_col = j;
                                        multiRowColIndex.cur_row = cur_row;
                                        multiRowColIndex.wo_index = wo_index;
                                        bundle.putSerializable("multiRowColIndex", multiRowColIndex);
                                        message.setData(bundle);
                                        mHandler.sendMessage(message);
                                    }
                                    //如果本地存在该备注多媒体文件，直接加入到备注列表内
                                    else {
                                        RadioMediaBean.NoteContent noteContent = new RadioMediaBean.NoteContent();
                                        noteContent.setValue(arr.getJSONObject(row_index).getString("value"));
                                        noteContent.setType(arr.getJSONObject(row_index).getString("type"));
                                        multiRowColViewClass.note_content.add(noteContent);
                                    }
                                }
                            }
                            // The label counts JSON entries, not the list, so a note whose media
                            // are all still missing locally still reads as noted.
                            if (arr.length() > 0) {
                                tv_note.setText(R.string.noted);
                            } else {
                                tv_note.setText(R.string.remarks);
                            }
                            final JSONObject jsonObjectTitle_ = jsonObjectTitle;
                            ll_note.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The row is looked up at tap time because rows above may have
                                    // been inserted or removed since this cell was built.
                                    int cur_row = viewHolderMultiRowCol.tableRowList.indexOf(tableRow_note);
                                    // The position is stored in the static
                                    // ItemView.multiRowColIndex as well as in the bean sent to the
                                    // note screen; a later tap on any cell replaces the static
                                    // value.
                                    ItemView.multiRowColIndex = new MultiRowColIndex();
                                    ItemView.multiRowColIndex.cur_col = co;
                                    ItemView.multiRowColIndex.cur_row = cur_row;
                                    ItemView.multiRowColIndex.wo_index = wo_index;
                                    RadioMediaBean radioMediaBean = new RadioMediaBean();
                                    radioMediaBean.setMultiRowColIndex(ItemView.multiRowColIndex);
                                    radioMediaBean.setRequest_type(request_type);
                                    radioMediaBean.getNote_content().addAll(multiRowColViewClass.note_content);

                                    try {
                                        // The note screen gets a blank ORMFormRecord along with
                                        // the note list, title and fill_mode; its result comes
                                        // back with request code 2008 to whichever of activity or
                                        // fragment started it.
                                        Intent intent = new Intent(context, HandleInputMediaActivity.class);
                                        intent.putExtra("radioMediaBean", radioMediaBean);
                                        intent.putExtra("ormFormRecord", new ORMFormRecord());
                                        intent.putExtra("record_type", request_type);
                                        intent.putExtra("item_category", 18);
                                        intent.putExtra("note_title", jsonObjectTitle_.getString("name"));
                                        intent.putExtra("fill_mode", fill_mode);
                                        if (activity != null) {
                                            activity.startActivityForResult(intent, 2008);
                                        } else {
                                            fragment.startActivityForResult(intent, 2008);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            break;
                        default:
                            itemView = layoutInflater.inflate(R.layout.layout_tablerow_text, null);
                            TextView item_text = itemView.findViewById(R.id.tv_tablerow_text);
                            item_text.setText(R.string.unknown_item);
                            tableRow.addView(itemView, j);
                            multiRowColViewClass.itemView = itemView;
                            break;
                    }
                }

                // Fill mode appends an edit cell with a popup menu. Its cell object has type -1
                // and holds the edit view, keeping this row's list the same length as the
                // header's.
                if (fill_mode) {
                    View modify_row_col_view = layoutInflater.inflate(R.layout.layout_tablerow_modify, null);
                    LinearLayout ll_modify_item = modify_row_col_view.findViewById(R.id.ll_modify_item);
                    TextView tv_modify = modify_row_col_view.findViewById(R.id.tv_modify);
                    tableRow.addView(modify_row_col_view);
                    MultiRowColViewClass multiRowColViewClass = new MultiRowColViewClass();
                    multiRowColViewClass.row_id = 1;
                    multiRowColViewClass.name = null;
                    multiRowColViewClass.type = -1;
                    multiRowColViewClass.value = "";
                    multiRowColViewClass.function = null;
                    multiRowColViewClass.default_value = null;
                    multiRowColViewClass.col_id = 0;
                    multiRowColViewClass.media_value = null;
                    multiRowColViewClass.itemView = modify_row_col_view;
                    arrayList.add(multiRowColViewClass);

                    // The row's cell list and TableRow are captured so the delete action removes
                    // exactly these objects.
                    final ArrayList<MultiRowColViewClass> listMultiRowColViewClass = arrayList;
                    final TableRow tableRow1 = tableRow;
                    ll_modify_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PopupMenu popup = new PopupMenu(context, v);
                            popup.getMenuInflater().inflate(R.menu.menu_multi_row_col, popup.getMenu());
                            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @SuppressLint("NonConstantResourceId")
                                public boolean onMenuItemClick(MenuItem item) {
                                    // Both counts are read when a menu item is picked, not when
                                    // the row was built. c counts the header list too, so deletion
                                    // needs at least two data rows and the last data row can never
                                    // be removed. Example: header plus two rows gives c = 3 and
                                    // the row is deleted; header plus one row gives c = 2 and
                                    // nothing happens.
                                    int c = viewHolderMultiRowCol.arrayListMultiRowColViewClass.size();
                                    int cur_row = viewHolderMultiRowCol.tableRowList.indexOf(tableRow1);
                                    switch (item.getItemId()) {
                                        case R.id.down_insert_row:
                                            // Insert below passes cur_row + 1, with from_insert
                                            // true so one blank row is built from the template
                                            // whatever the saved contents hold. Example: acting on
                                            // the row at index 2 puts the new row at index 3.
                                            init_new_row(activity, fragment, cur_row + 1, viewHolderMultiRowCol, fill_mode, request_type, wo_index, true, mHandler, wo_record_uuid, jsonArray, objectHolderList, wo_task_name, handlerFunction);
                                            // Each change scrolls the horizontal container back to
                                            // its start.
                                            viewHolderMultiRowCol.id_horizontalScrollView.smoothScrollTo(0, 0);
                                            break;
                                        case R.id.delete_row:
                                            if (c > 2) {
                                                // The row leaves the table and both lists together
                                                // so their indexes stay aligned for every later
                                                // indexOf lookup.
                                                viewHolderMultiRowCol.table.removeView(tableRow1);
                                                viewHolderMultiRowCol.tableRowList.remove(tableRow1);
                                                viewHolderMultiRowCol.arrayListMultiRowColViewClass.remove(listMultiRowColViewClass);
                                                viewHolderMultiRowCol.id_horizontalScrollView.smoothScrollTo(0, 0);
                                            }
                                            break;
                                        case R.id.up_insert_row:
                                            // Insert above passes cur_row itself, so the new row
                                            // takes this row's index and this row moves down by
                                            // one.
                                            init_new_row(activity, fragment, cur_row, viewHolderMultiRowCol, fill_mode, request_type, wo_index, true, mHandler, wo_record_uuid, jsonArray, objectHolderList, wo_task_name, handlerFunction);
                                            viewHolderMultiRowCol.id_horizontalScrollView.smoothScrollTo(0, 0);
                                            break;
                                    }
                                    // Returning false reports the menu click as not consumed.
                                    return false;
                                }
                            });
                            popup.show();
                        }
                    });

                }
                // All three insertions use the same cur_row so the table child, the row list and
                // the cell list stay parallel. A cur_row beyond their sizes throws
                // IndexOutOfBoundsException and stops adding rows.
                viewHolderMultiRowCol.arrayListMultiRowColViewClass.add(cur_row, arrayList);
                viewHolderMultiRowCol.table.addView(tableRow, cur_row);
                viewHolderMultiRowCol.tableRowList.add(cur_row, tableRow);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a numeric cell. In fill mode the shown value is the column's default when it is
     * numeric, replaced by the saved value when that is non-empty, and then checked against the
     * column's start and end bounds. Outside fill mode the saved value is shown as it is, with no
     * bounds check and no tap listener. In fill mode a tap opens the numeric input screen with
     * request code 8802 and the cell position.
     */
    private static View init_table_row_numerical(
            Activity activity,
            Fragment fragment,
            String request_type,
            LayoutInflater layoutInflater,
            MultiRowColViewClass multiRowColViewClass,
            boolean fill_mode, final JSONObject jsonObjectTitle,
            final JSONObject jsonObjectItem,
            final ViewHolderMultiRowCol viewHolderMultiRowCol,
            final TableRow tableRow,
            final int wo_index,
            final int cur_col) {
        Activity context;
        if (activity != null) {
            context = activity;
        } else {
            context = fragment.getActivity();
        }
        View itemView = layoutInflater.inflate(R.layout.layout_tablerow_numerical, null);
        final TextView tv_tablerow_numerical = itemView.findViewById(R.id.tv_tablerow_numerical);
        LinearLayout layout_tablerow_text = itemView.findViewById(R.id.layout_tablerow_num);
        if (request_type.equals("WO")) {
            layout_tablerow_text.setBackground(context.getDrawable(R.drawable.layout_style_none));
            tv_tablerow_numerical.setBackground(context.getDrawable(R.drawable.form_textview_border_none));
        } else if (request_type.equals("FORM")) {
            layout_tablerow_text.setBackground(context.getDrawable(R.drawable.layout_style_none));
            tv_tablerow_numerical.setBackground(context.getDrawable(R.drawable.form_textview_border_none));
        } else {
            layout_tablerow_text.setBackground(context.getDrawable(R.drawable.layout_style_none_yellow));
            tv_tablerow_numerical.setBackground(context.getDrawable(R.drawable.form_textview_border_none_yellow));
        }
        try {
            // unit and fault must both be on the cell JSON; without either, getString or
            // getBoolean throws and the cell is returned with its default look and no listener.
            multiRowColViewClass.jsonObjectItem = jsonObjectItem;
            multiRowColViewClass.unit = jsonObjectItem.getString("unit");
            multiRowColViewClass.fault = jsonObjectItem.getBoolean("fault");
            if (fill_mode) {
                // format, start, end, method and default_value must all be on the column in fill
                // mode; a missing one throws before any text is set.
                multiRowColViewClass.format = jsonObjectTitle.getString("format");
                multiRowColViewClass.start = jsonObjectTitle.getString("start");
                multiRowColViewClass.end = jsonObjectTitle.getString("end");
                multiRowColViewClass.method = jsonObjectTitle.getString("method");
                multiRowColViewClass.default_value = jsonObjectTitle.getString("default_value").trim();
                // A non-numeric default is dropped so that parseDouble below never sees it.
                if (!OtherUtil.isNumeric(multiRowColViewClass.default_value)) {
                    multiRowColViewClass.default_value = "";
                }
                if (!multiRowColViewClass.default_value.equals("")) {
                    tv_tablerow_numerical.setText(multiRowColViewClass.default_value);
                    multiRowColViewClass.value = multiRowColViewClass.default_value;
                } else {
                    tv_tablerow_numerical.setText("");
                    multiRowColViewClass.value = "";
                }

                // A non-empty saved value overrides the default. It is not checked with isNumeric,
                // so a non-numeric saved value makes parseDouble throw and the cell gets no
                // listener.
                if (!jsonObjectItem.getString("value").equals("")) {
                    multiRowColViewClass.value = jsonObjectItem.getString("value");
                    tv_tablerow_numerical.setText(multiRowColViewClass.value);
                }

                boolean value_is_empty = multiRowColViewClass.value.equals("");
                //如果填写模式下，值不为空，需要判断范围是否合格
                if (!value_is_empty) {
                    double v = Double.parseDouble(multiRowColViewClass.value);
                    //范围下不通过
                    if ((!multiRowColViewClass.start.equals("")) && (v < Double.parseDouble(multiRowColViewClass.start))) {
                        tv_tablerow_numerical.setTextColor(context.getResources().getColor((R.color.red_text)));
                        multiRowColViewClass.fault = true;
                    }
                    //范围上不通过
                    else if ((!multiRowColViewClass.end.equals("")) && (v > Double.parseDouble(multiRowColViewClass.end))) {
                        tv_tablerow_numerical.setTextColor(context.getResources().getColor((R.color.red_text)));
                        multiRowColViewClass.fault = true;
                    } else {
                        tv_tablerow_numerical.setTextColor(context.getResources().getColor((R.color.heise_2)));
                        multiRowColViewClass.fault = false;
                    }
                }

                layout_tablerow_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both branches build the same intent and differ only in the launcher, so
                        // the result returns to the activity or to the fragment. The current value
                        // travels in the index object together with the cell and column JSON.
                        int cur_row = viewHolderMultiRowCol.tableRowList.indexOf(tableRow);
                        MultiRowColIndex multiRowColIndex = new MultiRowColIndex();
                        if (activity != null) {
                            Intent intent = new Intent(context, FillMultiRowColNumActivity.class);
                            intent.putExtra("jsonObjectItem", jsonObjectItem.toString());
                            intent.putExtra("jsonObjectTitle", jsonObjectTitle.toString());
                            multiRowColIndex.cur_col = cur_col;
                            multiRowColIndex.cur_row = cur_row;
                            multiRowColIndex.wo_index = wo_index;
                            multiRowColIndex.request_type = request_type;
                            multiRowColIndex.value = multiRowColViewClass.value;
                            intent.putExtra("multiRowColIndex", multiRowColIndex);
                            activity.startActivityForResult(intent, 8802);
                        } else {
                            Intent intent = new Intent(fragment.getActivity(), FillMultiRowColNumActivity.class);
                            intent.putExtra("jsonObjectItem", jsonObjectItem.toString());
                            intent.putExtra("jsonObjectTitle", jsonObjectTitle.toString());
                            multiRowColIndex.cur_col = cur_col;
                            multiRowColIndex.cur_row = cur_row;
                            multiRowColIndex.wo_index = wo_index;
                            multiRowColIndex.request_type = request_type;
                            multiRowColIndex.value = multiRowColViewClass.value;
                            intent.putExtra("multiRowColIndex", multiRowColIndex);
                            fragment.startActivityForResult(intent, 8802);
                        }
                    }
                });
            } else {
                multiRowColViewClass.value = jsonObjectItem.getString("value");
                tv_tablerow_numerical.setText(multiRowColViewClass.value);
            }

            ViewGroup.LayoutParams layoutParams = tv_tablerow_numerical.getLayoutParams();

            // Longer values get wider cells: 15 or more characters get 200dp, 10 to 14 get 160dp,
            // and shorter ones 100dp. Example: a 12-character value on a screen with density 2
            // gets 320 pixels.
            if (multiRowColViewClass.value.length() >= 15) {
                layoutParams.width = dip2px(context, 200);
            } else if (multiRowColViewClass.value.length() >= 10) {
                layoutParams.width = dip2px(context, 160);
            } else {
                layoutParams.width = dip2px(context, 100);
            }
            tv_tablerow_numerical.setLayoutParams(layoutParams);

            // The final colour follows fault, which after a range check holds the result of that
            // check and otherwise the saved flag.
            if (multiRowColViewClass.fault) {
                tv_tablerow_numerical.setTextColor(context.getResources().getColor((R.color.red_text)));
            } else {
                tv_tablerow_numerical.setTextColor(context.getResources().getColor((R.color.heise_2)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemView;
    }

    /**
     * Converts dp to pixels with the display density, adding 0.5 before the int cast so positive
     * results round to the nearest pixel. Example: 100dp at density 1.5 gives 150.5, which casts
     * to 150.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Builds a text cell. In fill mode the column's default is shown, then the saved value if it
     * is non-empty. Outside fill mode the saved value is shown and the cell area is disabled, so
     * taps do not reach its listener. The listener itself passes fill_mode on to the text input
     * screen, started with request code 8803.
     */
    @SuppressLint("ClickableViewAccessibility")
    private static View init_table_row_text(
            Activity activity,
            Fragment fragment,
            String request_type,
            LayoutInflater layoutInflater,
            MultiRowColViewClass multiRowColViewClass,
            boolean fill_mode, final JSONObject jsonObjectTemplate,
            final JSONObject jsonObjectItem, final ViewHolderMultiRowCol viewHolderMultiRowCol,
            final TableRow tableRow,
            final int wo_index, final int cur_col) {
        Activity context;
        if (activity != null) {
            context = activity;
        } else {
            context = fragment.getActivity();
        }
        View itemView = layoutInflater.inflate(R.layout.layout_tablerow_text, null);
        final TextView tv_tablerow_text = itemView.findViewById(R.id.tv_tablerow_text);
        final LinearLayout layout_tablerow_text = itemView.findViewById(R.id.layout_tablerow_text);

        if (request_type.equals("WO")) {
            layout_tablerow_text.setBackground(context.getDrawable(R.drawable.layout_style_none));
            tv_tablerow_text.setBackground(context.getDrawable(R.drawable.form_textview_border_none));
        } else if (request_type.equals("FORM")) {
            layout_tablerow_text.setBackground(context.getDrawable(R.drawable.layout_style_none));
            tv_tablerow_text.setBackground(context.getDrawable(R.drawable.form_textview_border_none));
        } else {
            layout_tablerow_text.setBackground(context.getDrawable(R.drawable.layout_style_none_yellow));
            tv_tablerow_text.setBackground(context.getDrawable(R.drawable.form_textview_border_none_yellow));
        }

        try {
            if (fill_mode) {
                multiRowColViewClass.jsonObjectItem = jsonObjectItem;
                multiRowColViewClass.method = jsonObjectTemplate.getString("method");
                // In fill mode fault comes from the column definition, while outside fill mode it
                // comes from the saved cell JSON.
                multiRowColViewClass.fault = jsonObjectTemplate.getBoolean("fault");
                multiRowColViewClass.default_value = jsonObjectTemplate.getString("default_value").trim();
                if (!multiRowColViewClass.default_value.equals("")) {
                    tv_tablerow_text.setText(multiRowColViewClass.default_value);
                    multiRowColViewClass.value = multiRowColViewClass.default_value;
                } else {
                    tv_tablerow_text.setText("");
                    multiRowColViewClass.value = "";
                }
                if (!jsonObjectItem.getString("value").equals("")) {
                    multiRowColViewClass.value = jsonObjectItem.getString("value");
                    tv_tablerow_text.setText(multiRowColViewClass.value);
                }
            } else {
                multiRowColViewClass.fault = jsonObjectItem.getBoolean("fault");
                multiRowColViewClass.value = jsonObjectItem.getString("value");
                tv_tablerow_text.setText(multiRowColViewClass.value);
                layout_tablerow_text.setEnabled(false);
            }

            layout_tablerow_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int cur_row = viewHolderMultiRowCol.tableRowList.indexOf(tableRow);
                    if (activity != null) {
                        Intent intent = new Intent(context, FillMultiRowColTextActivity.class);
                        intent.putExtra("jsonObjectItem", jsonObjectItem.toString());
                        MultiRowColIndex multiRowColIndex = new MultiRowColIndex();
                        multiRowColIndex.cur_col = cur_col;
                        multiRowColIndex.cur_row = cur_row;
                        multiRowColIndex.wo_index = wo_index;
                        multiRowColIndex.request_type = request_type;
                        multiRowColIndex.value = multiRowColViewClass.value;
                        multiRowColIndex.fill_mode = fill_mode;
                        intent.putExtra("multiRowColIndex", multiRowColIndex);
                        activity.startActivityForResult(intent, 8803);
                    } else {
                        Intent intent = new Intent(fragment.getActivity(), FillMultiRowColTextActivity.class);
                        intent.putExtra("jsonObjectItem", jsonObjectItem.toString());
                        MultiRowColIndex multiRowColIndex = new MultiRowColIndex();
                        multiRowColIndex.cur_col = cur_col;
                        multiRowColIndex.cur_row = cur_row;
                        multiRowColIndex.wo_index = wo_index;
                        multiRowColIndex.request_type = request_type;
                        multiRowColIndex.value = multiRowColViewClass.value;
                        multiRowColIndex.fill_mode = fill_mode;
                        intent.putExtra("multiRowColIndex", multiRowColIndex);
                        fragment.startActivityForResult(intent, 8803);
                    }
                }
            });

            if (multiRowColViewClass.fault) {
                tv_tablerow_text.setTextColor(context.getResources().getColor((R.color.red_text)));
            } else {
                tv_tablerow_text.setTextColor(context.getResources().getColor((R.color.heise_2)));
            }
            tv_tablerow_text.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemView;
    }

    /**
     * Builds a photo cell. The cell's value array holds file names, each looked up locally by
     * record_content. Found records join the cell's list and hide the add prompt; missing ones are
     * posted to handler as GET messages with media type PHOTO. value ends as the file name of the
     * last record found. In fill mode the prompt opens the camera, and the list handles delete and
     * preview taps.
     */
    private static View init_table_row_photo(
            Activity activity,
            Fragment fragment,
            String request_type,
            LayoutInflater layoutInflater,
            MultiRowColViewClass multiRowColViewClass,
            boolean fill_mode, JSONObject jsonObjectTemplate,
            final JSONObject jsonObjectItem,
            final ViewHolderMultiRowCol viewHolderMultiRowCol,
            final TableRow tableRow,
            final int wo_index,
            final int cur_col,
            Handler handler, int cur_row) {
        Activity context;
        if (activity != null) {
            context = activity;
        } else {
            context = fragment.getActivity();
        }
        View itemView = layoutInflater.inflate(R.layout.layout_tablerow_take_photo, null);
        ImageView img_take_photo = itemView.findViewById(R.id.img_take_photo);
        RecyclerView rv_medias = itemView.findViewById(R.id.rv_medias);
        LinearLayout layout_take_photo = itemView.findViewById(R.id.layout_take_photo);
        LinearLayout ll_photo_display = itemView.findViewById(R.id.ll_photo_display);

        // The media list keeps the plain background for every request type; only the add prompt
        // turns yellow for types other than WO and FORM.
        if (request_type.equals("WO")) {
            rv_medias.setBackground(context.getDrawable(R.drawable.layout_style_none));
            layout_take_photo.setBackground(context.getDrawable(R.drawable.layout_style_none));
        } else if (request_type.equals("FORM")) {
            rv_medias.setBackground(context.getDrawable(R.drawable.layout_style_none));
            layout_take_photo.setBackground(context.getDrawable(R.drawable.layout_style_none));
        } else {
            rv_medias.setBackground(context.getDrawable(R.drawable.layout_style_none));
            layout_take_photo.setBackground(context.getDrawable(R.drawable.layout_style_none_yellow));
        }

        try {
            multiRowColViewClass.jsonObjectItem = jsonObjectItem;
            multiRowColViewClass.fault = jsonObjectItem.getBoolean("fault");
            rv_medias.setHasFixedSize(true);
            // A one-column vertical staggered grid lays the files out as a single list.
            rv_medias.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
            multiRowColViewClass.ormMyContentsList.clear();
            // A missing or non-array value is replaced by an empty array, written back into the
            // cell JSON, so getJSONArray below cannot throw.
            if (!jsonObjectItem.has("value")) {
                jsonObjectItem.put("value", new JSONArray());
            } else if (!jsonObjectItem.get("value").getClass().getSimpleName().equals("JSONArray")) {
                jsonObjectItem.put("value", new JSONArray());
            }
            // The list stays invisible until at least one local record is found.
            rv_medias.setVisibility(View.INVISIBLE);
            JSONArray array = jsonObjectItem.getJSONArray("value");
            for (int k = 0; k < array.length(); k++) {
                ORMMyContents ormMyContents = MyApplication.daoMyContents.queryBuilder().where().eq("record_content", array.get(k)).queryForFirst();
                if (ormMyContents == null) {
                    final Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("file_name", array.get(k).toString());
                    bundle.putSerializable("view_holder", viewHolderMultiRowCol);
                    bundle.putString("media_type", "PHOTO");
                    bundle.putInt("item_category", 18);
                    bundle.putString("action", "GET");
                    MultiRowColIndex multiRowColIndex = new MultiRowColIndex();
                    multiRowColIndex.cur_col = cur_col;
                    multiRowColIndex.cur_row = cur_row;
                    multiRowColIndex.wo_index = wo_index;
                    bundle.putSerializable("multiRowColIndex", multiRowColIndex);
                    message.setData(bundle);
                    handler.sendMessage(message);
                } else {
                    multiRowColViewClass.value = ormMyContents.getRecord_content();
                    multiRowColViewClass.ormMyContentsList.add(ormMyContents);
                    rv_medias.setVisibility(View.VISIBLE);
                    ll_photo_display.setVisibility(View.GONE);
                }
            }

            MyMediaPlayer myMediaPlayer = new MyMediaPlayer();
            //加入多媒体列表组件
            multiRowColViewClass.woFollowAdapter = new WoFollowAdapter(context, multiRowColViewClass.ormMyContentsList, fill_mode, myMediaPlayer, false, true);
            // The adapter is given the same list object that the delete handler changes, so
            // notifyDataSetChanged after a change is enough to refresh it.
            rv_medias.setItemAnimator(new DefaultItemAnimator());
            rv_medias.setAdapter(multiRowColViewClass.woFollowAdapter);

            //加入监听
            if (fill_mode) {
                ll_photo_display.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The camera receives the row looked up at tap time, not the one used
                        // while building.
                        int cur_row = viewHolderMultiRowCol.tableRowList.indexOf(tableRow);
                        photo_multi_row_col(activity, fragment, cur_row, cur_col, request_type, wo_index);
                    }
                });
            }
            // Delete asks for confirmation first. On OK the record is removed from the list, from
            // the database and from disk, the add prompt is shown again and value is cleared; a
            // database error is printed and the file is still deleted. Cancel does nothing.
            multiRowColViewClass.woFollowAdapter.setOnItemClickListener(new WoFollowAdapter.OnItemClickListener() {
                @Override
                public void onClick(View view, int position) {
                    if (view.getId() == R.id.iv_delete_media) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle(R.string.dialog_hint);
                        builder.setMessage(R.string.ask_delete);
                        builder.setCancelable(false);
                        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // position is the adapter position at the time of the tap; the
                                // record is fetched from the list only when OK is pressed.
                                ORMMyContents ormMyContents = multiRowColViewClass.ormMyContentsList.get(position);
                                multiRowColViewClass.ormMyContentsList.remove(ormMyContents);
                                //删除数据库中记录
                                try {
                                    MyApplication.daoMyContents.delete(ormMyContents);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                AlertDoSomething.FileUtils.delete_file(ormMyContents.getContent_path());
                                multiRowColViewClass.woFollowAdapter.notifyDataSetChanged();
                                ll_photo_display.setVisibility(View.VISIBLE);
                                multiRowColViewClass.value = "";
                            }
                        });
                        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.create().show();
                    } else if (view.getId() == R.id.iv_thumbnail) {
                        ORMMyContents ormMyContents = multiRowColViewClass.ormMyContentsList.get(position);
                        switch (ormMyContents.getEvent_category()) {
                            case "PHOTO":
                            case "SIGN":
                                String path = ormMyContents.getContent_path();
                                // Previews always start from the host activity with request code
                                // 0, even when a fragment built the cell.
                                Intent intent = new Intent(context, PhotoPreviewActivity.class);
                                intent.putExtra("path", path);
                                context.startActivityForResult(intent, 0);
                                break;
                            case "VIDEO":
                                path = ormMyContents.getContent_path();
                                intent = new Intent(context, VideoPreviewActivity.class);
                                intent.putExtra("path", path);
                                context.startActivityForResult(intent, 0);
                                break;
                            case "VOICE":
                                break;
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemView;
    }

    /**
     * Builds a date and time cell for types 10, 11 and 12: 11 shows a date, 12 a time and 10 both,
     * in the placeholder label and in the default format when the column gives none. An empty
     * saved value is filled from default_value: 0 leaves it empty, and any other value inserts the
     * current time, or yesterday for type 11 with 1. Generated text is written back into the cell
     * JSON. In fill mode a tap opens the picker.
     */
    @SuppressLint("ClickableViewAccessibility")
    private static View init_table_row_datetime(
            Activity activity,
            Fragment fragment,
            String request_type,
            LayoutInflater layoutInflater,
            final MultiRowColViewClass multiRowColViewClass,
            boolean fill_mode,
            JSONObject jsonObjectTemplate,
            final JSONObject jsonObjectItem,
            final ViewHolderMultiRowCol viewHolderMultiRowCol,
            TableRow tableRow,
            int wo_index, int cur_col,
            final JSONArray jsonArray,
            final List<Object> objectHolderList,
            final String wo_task_name,
            final Handler handlerFunction,
            final int type) {
        Activity context;
        if (activity != null) {
            context = activity;
        } else {
            context = fragment.getActivity();
        }
        View itemView = layoutInflater.inflate(R.layout.layout_tablerow_date, null);
        try {
            ImageView iv_date = itemView.findViewById(R.id.iv_date);
            // The calendar icon is hidden in both modes.
            iv_date.setVisibility(View.GONE);
            final TextView tv_date = itemView.findViewById(R.id.tv_date);
            final TextView tv_date_display = itemView.findViewById(R.id.tv_date_display);
            LinearLayout ll_datetime = itemView.findViewById(R.id.ll_datetime);

            if (type == 11) {
                tv_date_display.setText(R.string.date_time);
            } else if (type == 10) {
                tv_date_display.setText(R.string.date_and_time);
            } else if (type == 12) {
                tv_date_display.setText(R.string.time);
            }
            multiRowColViewClass.jsonObjectItem = jsonObjectItem;
            LinearLayout layout_date = itemView.findViewById(R.id.layout_datetime);

            if (request_type.equals("WO")) {
                layout_date.setBackground(context.getDrawable(R.drawable.layout_style_none));
            } else if (request_type.equals("FORM")) {
                layout_date.setBackground(context.getDrawable(R.drawable.layout_style_none));
            } else {
                layout_date.setBackground(context.getDrawable(R.drawable.layout_style_none_yellow));
            }

            // fault must be on the cell JSON; getBoolean throws otherwise and the cell is returned
            // with no text and no listener.
            multiRowColViewClass.fault = jsonObjectItem.getBoolean("fault");

            // default_value_date starts as 0, the leave-empty case, and only fill mode reads the
            // column's default. Outside fill mode an empty saved value therefore always stays
            // empty.
            String default_value_date = "0";

            // A missing value is written as empty so getString at the end cannot throw.
            if (!jsonObjectItem.has("value")) {
                jsonObjectItem.put("value", "");
            }

            //填写状态下
            if (fill_mode) {
                if (jsonObjectTemplate.has("default_value")) {
                    default_value_date = jsonObjectTemplate.getString("default_value");
                }
                multiRowColViewClass.method = jsonObjectTemplate.getString("method");

                // A missing format is written back as empty into the column, and an empty format
                // is then replaced per type: date only for 11, time only for 12, both otherwise.
                if (!jsonObjectTemplate.has("format")) {
                    jsonObjectTemplate.put("format", "");
                }
                multiRowColViewClass.datetime_format = jsonObjectTemplate.getString("format");

                if (multiRowColViewClass.datetime_format.equals("")) {
                    if (type == 11) {
                        multiRowColViewClass.datetime_format = "yyyy-MM-dd";
                    } else if (type == 12) {
                        multiRowColViewClass.datetime_format = "HH:mm:ss";
                    } else {
                        multiRowColViewClass.datetime_format = "yyyy-MM-dd HH:mm:ss";
                    }
                }
                // Every lowercase h becomes H, turning 12-hour hour fields into 24-hour ones.
                // Example: yyyy-MM-dd hh:mm becomes yyyy-MM-dd HH:mm.
                multiRowColViewClass.datetime_format = multiRowColViewClass.datetime_format.replace("h", "H");
                final Activity final_context = context;
                ll_datetime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row is looked up at tap time, the keyboard is hidden, and the picker
                        // opens for this cell object, which by then holds itemView.
                        final int row = viewHolderMultiRowCol.tableRowList.indexOf(tableRow);
                        hideInput(final_context);
                        date_time_selector_multi_row_col(final_context, multiRowColViewClass, request_type, type, wo_index, cur_col, row, jsonArray, objectHolderList, wo_task_name, handlerFunction);
                    }
                });

            }
            //非填写状态下
            else {
                iv_date.setVisibility(View.GONE);
            }

            String item_value = jsonObjectItem.getString("value");
            if (item_value.equals("")) {
                // Example for type 11 with default 1 and no saved value: the calendar moves back
                // one day, is formatted with the cell's format, and that text becomes the shown
                // text, the cell value and the cell JSON value, while the placeholder is hidden.
                // With default 0 the date text is hidden and the placeholder stays.
                if (type == 11) {
                    if (default_value_date.equals("0")) {
                        tv_date.setText("");
                        tv_date.setVisibility(View.GONE);
                    } else if (default_value_date.equals("1")) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.add(Calendar.DATE, -1);
                        String date = getTime(calendar.getTime(), multiRowColViewClass.datetime_format);
                        tv_date.setText(date);
                        tv_date_display.setVisibility(View.GONE);
                        multiRowColViewClass.value = date;
                        multiRowColViewClass.jsonObjectItem.put("value", multiRowColViewClass.value);
                    } else {
                        String date = getTime(new Date(), multiRowColViewClass.datetime_format);
                        tv_date.setText(date);
                        multiRowColViewClass.value = date;
                        multiRowColViewClass.jsonObjectItem.put("value", multiRowColViewClass.value);
                        tv_date_display.setVisibility(View.GONE);
                    }
                } else if (type == 10) {
                    if (default_value_date.equals("0")) {
                        tv_date.setText("");
                        tv_date.setVisibility(View.GONE);
                    } else {
                        String date = getTime(new Date(), multiRowColViewClass.datetime_format);
                        tv_date.setText(date);
                        multiRowColViewClass.value = date;
                        multiRowColViewClass.jsonObjectItem.put("value", multiRowColViewClass.value);
                        tv_date_display.setVisibility(View.GONE);
                    }
                } else {
                    if (default_value_date.equals("0")) {
                        tv_date.setText("");
                        tv_date.setVisibility(View.GONE);
                    } else {
                        String date = getTime(new Date(), multiRowColViewClass.datetime_format);
                        tv_date.setText(date);
                        multiRowColViewClass.value = date;
                        multiRowColViewClass.jsonObjectItem.put("value", multiRowColViewClass.value);
                        tv_date_display.setVisibility(View.GONE);
                    }
                }
            } else {
                // A saved value is shown as it is, without being reparsed against the format.
                tv_date.setText(item_value);
                multiRowColViewClass.value = item_value;
                tv_date_display.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemView;
    }

    /**
     * Builds a single-choice cell. In fill mode the options are a deep copy of the column's group
     * array; outside fill mode the saved cell itself is the only option and the picker is
     * disabled. Each option gets echo, qualified and checked defaults and becomes a CategoryBean
     * for the list. The checked option sets the shown text and whether the cell is marked faulty.
     * Picking an option rechecks the copy, stores its index as value and may call the column's
     * function URL.
     */
    @SuppressLint("ClickableViewAccessibility")
    private static View init_table_row_spinner(
            Activity activity,
            Fragment fragment,
            String request_type,
            LayoutInflater layoutInflater, final MultiRowColViewClass multiRowColViewClass,
            boolean fill_mode, JSONObject jsonObjectTemplate, final JSONObject jsonObjectItem, final ViewHolderMultiRowCol viewHolderMultiRowCol, final TableRow tableRow,
            int wo_index, final int cur_col,
            final JSONArray jsonArray,
            final List<Object> objectHolderList,
            final String wo_task_name,
            final Handler handlerFunction) {
        Activity context;
        if (activity != null) {
            context = activity;
        } else {
            context = fragment.getActivity();
        }
        View itemView = layoutInflater.inflate(R.layout.layout_tablerow_spinner, null);
        LinearLayout layout_tablerow_spinner = itemView.findViewById(R.id.layout_tablerow_spinner);
        multiRowColViewClass.tv_spinner_text = itemView.findViewById(R.id.tv_spinner_text);
        multiRowColViewClass.iv_spinner = itemView.findViewById(R.id.iv_spinner);
        multiRowColViewClass.ll_spinner = itemView.findViewById(R.id.ll_spinner);
        multiRowColViewClass.spinnerCategoryBeanList = new ArrayList<>();

        if (request_type.equals("WO")) {
            layout_tablerow_spinner.setBackground(context.getDrawable(R.drawable.layout_style_none));
        } else if (request_type.equals("FORM")) {
            layout_tablerow_spinner.setBackground(context.getDrawable(R.drawable.layout_style_none));
        } else {
            layout_tablerow_spinner.setBackground(context.getDrawable(R.drawable.layout_style_none_yellow));
        }
        multiRowColViewClass.jsonObjectItem = jsonObjectItem;
        try {
            //如果在填写状态下
            if (fill_mode) {
                // For WO the cell JSON's fault is reset to false; for every request type the cell
                // object's fault is recomputed from the chosen option below.
                if (request_type.equals("WO")) {
                    jsonObjectItem.put("fault", false);
                    JSONArray jsonArrayTitle = jsonObjectTemplate.getJSONArray("group");
                    String jsonStringTemplate = jsonArrayTitle.toString();
                    // Reparsing the column's option array gives this cell its own copy, so
                    // checking an option in one row never changes another row or the template.
                    multiRowColViewClass.jsonArraySpinner = new JSONArray(jsonStringTemplate);
                } else {
                    JSONArray jsonArrayTitle = jsonObjectTemplate.getJSONArray("group");
                    String jsonStringTemplate = jsonArrayTitle.toString();
                    multiRowColViewClass.jsonArraySpinner = new JSONArray(jsonStringTemplate);
                }
            } else {
                multiRowColViewClass.ll_spinner.setEnabled(false);
                JSONArray jsonArray1 = new JSONArray();
                jsonArray1.put(jsonObjectItem);
                multiRowColViewClass.jsonArraySpinner = jsonArray1;
            }

            JSONArray select_array = new JSONArray();
            String[] SpinnerCate = new String[multiRowColViewClass.jsonArraySpinner.length()];
            boolean has_default = false;
            int pos = 0;
            for (int i = 0; i < multiRowColViewClass.jsonArraySpinner.length(); i++) {
                JSONObject jsonObject = multiRowColViewClass.jsonArraySpinner.getJSONObject(i);
                //如果是在填写状态下
                if (fill_mode) {
                    //如果是在 WO 的情况下
                    if (request_type.equals("WO")) {
                        //如果是第一次加入
                        if (!jsonObject.has("echo")) {
                            // On the WO path an option without echo takes its default as checked,
                            // and a true default sets has_default. Every option then receives echo
                            // 0. The array is a fresh copy on each build, so this step runs for
                            // every option each time.
                            jsonObject.put("checked", jsonObject.getBoolean("default"));
                            if (jsonObject.getBoolean("default")) {
                                has_default = true;
                            }
                        }
                    }
                    //在 FORM 的情况下
                    else {
                        // For other request types the saved choice is matched by id, read from a
                        // value object or from an id on the cell itself, and every matching option
                        // is marked checked.
                        if (jsonObjectItem.has("value") && jsonObjectItem.get("value").getClass().getSimpleName().equals("JSONObject")) {
                            if (jsonObject.getInt("id") == jsonObjectItem.getJSONObject("value").getInt("id")) {
                                jsonObject.put("checked", true);
                            }
                        } else {
                            if (jsonObjectItem.has("id") && jsonObject.getInt("id") == jsonObjectItem.getInt("id")) {
                                jsonObject.put("checked", true);
                            }
                        }

                    }
                }
                jsonObject.put("echo", 0);

                // Options without qualified count as qualified, so only an explicit false marks
                // the cell faulty.
                if (!jsonObject.has("qualified")) {
                    jsonObject.put("qualified", true);
                }

                SpinnerCate[i] = jsonObject.getString("name");
                if (!jsonObject.has("checked")) {
                    jsonObject.put("checked", false);
                }

                //获取当前行 checked = true 的选项
                if (select_array.length() == 0 && jsonObject.getBoolean("checked")) {
                    // select_array is never added to, so every checked option sets pos and the
                    // last checked index wins; with none checked pos stays 0.
                    pos = i;
                }

                // Each option becomes a CategoryBean in the same order as the JSON array, so a
                // position in the picker list is also an index into jsonArraySpinner.
                CategoryBean categoryBean = new CategoryBean();
                categoryBean.setCategory_id(jsonObject.getInt("id"));
                categoryBean.setCategory_name(jsonObject.getString("name"));
                categoryBean.setQualified(jsonObject.getBoolean("qualified"));
                multiRowColViewClass.spinnerCategoryBeanList.add(categoryBean);
            }

            //没有默认项时默认选择第一个
            if (!has_default) multiRowColViewClass.jsonArraySpinner.getJSONObject(0).put("checked", true);


            // has_default is set only on the WO path, so for other request types option 0 is
            // always marked checked in the JSON as well, next to any matched option. The shown
            // text and qualified come from pos, chosen before that change.
            if (multiRowColViewClass.spinnerCategoryBeanList.size() > 0) {
                multiRowColViewClass.tv_spinner_text.setText(multiRowColViewClass.spinnerCategoryBeanList.get(pos).getCategory_name());
                multiRowColViewClass.qualified = multiRowColViewClass.jsonArraySpinner.getJSONObject(pos).getBoolean("qualified");
            } else {
                multiRowColViewClass.tv_spinner_text.setText("");
            }

            // fault is the inverse of qualified, so an option with qualified false makes the cell
            // faulty and red.
            multiRowColViewClass.fault = !multiRowColViewClass.qualified;

            if (multiRowColViewClass.fault) {
                multiRowColViewClass.tv_spinner_text.setTextColor(context.getResources().getColor((R.color.red_text)));
            } else {
                multiRowColViewClass.tv_spinner_text.setTextColor(context.getResources().getColor((R.color.heise_1)));
            }

            if (fill_mode) {
                final Activity final_context = context;
                multiRowColViewClass.ll_spinner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The picker is a bubble list anchored to the arrow icon, showing
                        // spinnerCategoryBeanList in option order.
                        BubbleLayout bubbleLayout = new BubbleLayout(final_context);
                        bubbleLayout.setBubbleColor(final_context.getResources().getColor(R.color.heise_2));
                        View bubble_text_view = LayoutInflater.from(final_context).inflate(R.layout.dialog_bubble_list, null);
                        ((TextView) bubble_text_view.findViewById(R.id.tv_bubble)).setVisibility(View.GONE);
                        ListView main_list = bubble_text_view.findViewById(R.id.main_list);
                        final BubbleDialog mCurrentDialog = new BubbleDialog(final_context)
                                .addContentView(bubble_text_view)
                                .setClickedView(multiRowColViewClass.iv_spinner)
                                .setBubbleLayout(bubbleLayout)
                                .autoPosition(Auto.AROUND)
                                .setThroughEvent(false, true);
                        CategoryAdapter adapter = new CategoryAdapter(final_context, multiRowColViewClass.spinnerCategoryBeanList, 0);
                        main_list.setAdapter(adapter);
                        adapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
                            @Override
                            public void onClick(View view, int pos_local) {
                                multiRowColViewClass.tv_spinner_text.setText(multiRowColViewClass.spinnerCategoryBeanList.get(pos_local).getCategory_name());
                                multiRowColViewClass.qualified = multiRowColViewClass.spinnerCategoryBeanList.get(pos_local).getQualified();
                                multiRowColViewClass.fault = !multiRowColViewClass.qualified;
                                if (multiRowColViewClass.fault) {
                                    multiRowColViewClass.tv_spinner_text.setTextColor(final_context.getResources().getColor((R.color.red_text)));
                                } else {
                                    multiRowColViewClass.tv_spinner_text.setTextColor(final_context.getResources().getColor((R.color.heise_1)));
                                }
                                try {
                                    // All options are cleared and then the picked one is set, so
                                    // exactly one stays checked. value holds the index as text;
                                    // example: picking the third option stores 2.
                                    for (int i = 0; i < multiRowColViewClass.jsonArraySpinner.length(); i++) {
                                        multiRowColViewClass.jsonArraySpinner.getJSONObject(i).put("checked", false);
                                    }
                                    multiRowColViewClass.jsonArraySpinner.getJSONObject(pos_local).put("checked", true);
                                    multiRowColViewClass.value = String.valueOf(pos_local);
                                    // function is the column's function JSON as text, or empty.
                                    // Only a url key triggers call_function, with the row looked
                                    // up at pick time.
                                    if (!multiRowColViewClass.function.trim().equals("")) {
                                        JSONObject functionJsonObject = new JSONObject(multiRowColViewClass.function);
                                        if (functionJsonObject.has("url")) {
                                            int cur_row = viewHolderMultiRowCol.tableRowList.indexOf(tableRow);
                                            String url = functionJsonObject.getString("url");
                                            MultiRowColIndex multiRowColIndex = new MultiRowColIndex();
                                            multiRowColIndex.cur_col = cur_col;
                                            multiRowColIndex.cur_row = cur_row;
                                            multiRowColIndex.wo_index = wo_index;
                                            multiRowColIndex.request_type = request_type;
                                            call_function(final_context, multiRowColIndex, url, wo_task_name, jsonArray, objectHolderList, handlerFunction);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The bubble closes whether or not the function call could be
                                // prepared.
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
        return itemView;
    }

    /**
     * Opens the custom camera for one cell, passing row, column and item index plus a fresh
     * items_uuid. WO and FORM use TAKE_PICTURE_MULTI_ROW_COL and RECEIPT uses its own code; any
     * other request type builds the intent but starts nothing.
     */
    public static void photo_multi_row_col(Activity activity,
                                           Fragment fragment,
                                           int cur_row,
                                           int cur_col,
                                           String request_type,
                                           int wo_index) {
        Intent intent;
        if (activity != null) {
            intent = new Intent(activity, CustomCameraActivity.class);
        } else {
            intent = new Intent(fragment.getActivity(), CustomCameraActivity.class);
        }
        intent.putExtra("cur_row", cur_row);
        intent.putExtra("cur_col", cur_col);
        intent.putExtra("wo_index", wo_index);
        intent.putExtra("allow_count_down", false);
        intent.putExtra("switch_camera", true);
        intent.putExtra("items_uuid", UUIDUtil.getUUID());
        intent.putExtra("request_type", request_type);

        if (activity != null) {
            if (request_type.equals("WO")) {
                activity.startActivityForResult(intent, Constant.TAKE_PICTURE_MULTI_ROW_COL);
            } else if (request_type.equals("FORM")) {
                activity.startActivityForResult(intent, Constant.TAKE_PICTURE_MULTI_ROW_COL);
            } else if (request_type.equals("RECEIPT")) {
                activity.startActivityForResult(intent, Constant.TAKE_PICTURE_MULTI_ROW_COL_RECEIPT);
            }
        } else {
            if (request_type.equals("WO")) {
                fragment.startActivityForResult(intent, Constant.TAKE_PICTURE_MULTI_ROW_COL);
            } else if (request_type.equals("FORM")) {
                fragment.startActivityForResult(intent, Constant.TAKE_PICTURE_MULTI_ROW_COL);
            } else if (request_type.equals("RECEIPT")) {
                fragment.startActivityForResult(intent, Constant.TAKE_PICTURE_MULTI_ROW_COL_RECEIPT);
            }
        }
    }

    /*
     * 弹出时间选择器（单行）
     * 这个方法专供表格类触发使用，*/
    public static void date_time_selector_multi_row_col(final Activity activity,
                                                        final MultiRowColViewClass multiRowColViewClass,
                                                        final String request_type,
                                                        final int item_type,
                                                        final int wo_index,
                                                        final int col,
                                                        final int row,
                                                        final JSONArray jsonArray,
                                                        final List<Object> objectHolderList,
                                                        final String wo_task_name,
                                                        final Handler handlerFunction) {
        // Shows a date and time wheel for one cell, finding its text views through the cell's
        // itemView, which must already be set. The wheel starts at the saved value parsed with the
        // cell's format, or at the current time when the value is empty. A missing default_value
        // key or a parse error is printed, and the wheel then starts at the current time.
        Calendar selectedDate = Calendar.getInstance();
        View view_tablerow_date = multiRowColViewClass.itemView;
        final TextView tv_date = view_tablerow_date.findViewById(R.id.tv_date);
        final TextView tv_date_display = view_tablerow_date.findViewById(R.id.tv_date_display);
        try {
            String value = multiRowColViewClass.jsonObjectItem.getString("value");
            if (value.equals("")) {
                String default_value_date = multiRowColViewClass.jsonObjectItem.getString("default_value");
                if (item_type == 8 && default_value_date.equals("1")) {
                    selectedDate.add(Calendar.DATE, -1);
                }
            } else {
                selectedDate.setTime(TimeUtil.getDate(value, multiRowColViewClass.datetime_format));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The six flags choose the wheels in the picker's order of year, month, day, hour, minute
        // and second: type 11 shows only the date wheels, type 12 only the time wheels, and type
        // 10 all six.
        boolean[] datetime_type = {true, true, true, true, true, true};
        if (item_type == 11) {
            datetime_type = new boolean[]{true, true, true, false, false, false};
        } else if (item_type == 12) {
            datetime_type = new boolean[]{false, false, false, true, true, true};
        }
        TimePickerView.OnTimeSelectListener listener = new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                try {
                    tv_date.setText(getTime(date, multiRowColViewClass.datetime_format));
                    tv_date.setTextColor(activity.getResources().getColor(R.color.heise_2));
                    tv_date.setVisibility(View.VISIBLE);
                    tv_date_display.setVisibility(View.GONE);
                    if (!tv_date.getText().toString().equals("")) {
                        String value = tv_date.getText().toString();
                        multiRowColViewClass.value = value;
                        multiRowColViewClass.jsonObjectItem.put("value", value);

                        //增加对函数的调用
                        try {
                            if (!multiRowColViewClass.function.trim().equals("")) {
                                JSONObject functionJsonObject = new JSONObject(multiRowColViewClass.function);
                                if (functionJsonObject.has("url")) {
                                    String url = functionJsonObject.getString("url");
                                    MultiRowColIndex multiRowColIndex = new MultiRowColIndex();
                                    multiRowColIndex.cur_col = col;
                                    multiRowColIndex.cur_row = row;
                                    multiRowColIndex.wo_index = wo_index;
                                    multiRowColIndex.request_type = request_type;
                                    call_function(activity, multiRowColIndex, url, wo_task_name, jsonArray, objectHolderList, handlerFunction);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Unit labels are blanked and the wheel opens at selectedDate.
        TimePickerView pvTime = new TimePickerView.Builder(activity, listener)
                .setType(datetime_type)
                .setLineSpacingMultiplier(1f)
                .setContentSize(18)
                .setDate(selectedDate)
                .setLabel("", "", "", "", "", "")
                .build();
        pvTime.show();
    }

    /**
     * Builds an album cell with the same record lookup, list, delete and preview handling as the
     * photo cell, and missing files requested as PHOTO. In fill mode the add prompt offers a
     * choice: the album branch stores the cell position only in the static
     * ItemView.multiRowColIndex before opening the system picker, while the camera branch passes
     * the position in the intent through photo_multi_row_col.
     */
    private static View init_table_row_album(
            Activity activity,
            Fragment fragment,
            String request_type,
            LayoutInflater layoutInflater,
            MultiRowColViewClass multiRowColViewClass,
            boolean fill_mode, final JSONObject jsonObjectTemplate,
            final JSONObject jsonObjectItem,
            final ViewHolderMultiRowCol viewHolderMultiRowCol,
            final TableRow tableRow,
            final int wo_index,
            final int cur_col,
            Handler handler, int cur_row) {
        Activity context;
        if (activity != null) {
            context = activity;
        } else {
            context = fragment.getActivity();
        }
        View itemView = layoutInflater.inflate(R.layout.layout_tablerow_album, null);
        ImageView img_album = itemView.findViewById(R.id.img_album);
        RecyclerView rv_medias = itemView.findViewById(R.id.rv_medias);
        TextView tv_album = itemView.findViewById(R.id.tv_album);
        LinearLayout ll_photo_display = itemView.findViewById(R.id.ll_photo_display);
        LinearLayout layout_take_photo = itemView.findViewById(R.id.layout_take_photo);

        if (request_type.equals("WO")) {
            rv_medias.setBackground(context.getDrawable(R.drawable.layout_style_none));
            layout_take_photo.setBackground(context.getDrawable(R.drawable.layout_style_none));
        } else if (request_type.equals("FORM")) {
            rv_medias.setBackground(context.getDrawable(R.drawable.layout_style_none));
            layout_take_photo.setBackground(context.getDrawable(R.drawable.layout_style_none));
        } else {
            rv_medias.setBackground(context.getDrawable(R.drawable.layout_style_none));
            layout_take_photo.setBackground(context.getDrawable(R.drawable.layout_style_none_yellow));
        }

        try {
            multiRowColViewClass.jsonObjectItem = jsonObjectItem;
            multiRowColViewClass.fault = jsonObjectItem.getBoolean("fault");
            rv_medias.setHasFixedSize(true);
            rv_medias.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
            multiRowColViewClass.ormMyContentsList.clear();

            if (!jsonObjectItem.has("value")) {
                jsonObjectItem.put("value", new JSONArray());
            } else if (!jsonObjectItem.get("value").getClass().getSimpleName().equals("JSONArray")) {
                jsonObjectItem.put("value", new JSONArray());
            }
            rv_medias.setVisibility(View.INVISIBLE);
            JSONArray array = jsonObjectItem.getJSONArray("value");
            for (int k = 0; k < array.length(); k++) {
                // The lookup here compares the element's text form, while the photo cell passes
                // the raw element; for string entries both compare the same value.
                ORMMyContents ormMyContents = MyApplication.daoMyContents.queryBuilder().where().eq("record_content", array.get(k).toString()).queryForFirst();
                if (ormMyContents == null) {
                    final Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("file_name", array.get(k).toString());
                    bundle.putSerializable("view_holder", viewHolderMultiRowCol);
                    bundle.putString("media_type", "PHOTO");
                    bundle.putInt("item_category", 18);
                    bundle.putString("action", "GET");
                    MultiRowColIndex multiRowColIndex = new MultiRowColIndex();
                    multiRowColIndex.cur_col = cur_col;
                    multiRowColIndex.cur_row = cur_row;
                    multiRowColIndex.wo_index = wo_index;
                    bundle.putSerializable("multiRowColIndex", multiRowColIndex);
                    message.setData(bundle);
                    handler.sendMessage(message);
                } else {
                    multiRowColViewClass.ormMyContentsList.add(ormMyContents);
                    rv_medias.setVisibility(View.VISIBLE);
                    ll_photo_display.setVisibility(View.GONE);
                    multiRowColViewClass.value = ormMyContents.getRecord_content();
                }
            }

            MyMediaPlayer myMediaPlayer = new MyMediaPlayer();
            //加入多媒体列表组件
            multiRowColViewClass.woFollowAdapter = new WoFollowAdapter(context, multiRowColViewClass.ormMyContentsList, fill_mode, myMediaPlayer, false, true);
            rv_medias.setItemAnimator(new DefaultItemAnimator());
            rv_medias.setAdapter(multiRowColViewClass.woFollowAdapter);

            final Activity final_context = context;
            //加入监听
            if (fill_mode) {
                ll_photo_display.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Item 0 is the album and item 1 the camera, in the order of the strings
                        // array.
                        String[] strings = {final_context.getString(R.string.album), final_context.getString(R.string.take_photo_2)};
                        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(final_context);
                        builder.setTitle(R.string.dialog_hint);
                        builder.setItems(strings, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The row is looked up when a choice is made, so it reflects rows
                                // inserted or removed while the dialog was open.
                                int cur_row = viewHolderMultiRowCol.tableRowList.indexOf(tableRow);
                                if (which == 0) {
                                    ItemView.multiRowColIndex = new MultiRowColIndex();
                                    ItemView.multiRowColIndex.cur_col = cur_col;
                                    ItemView.multiRowColIndex.cur_row = cur_row;
                                    ItemView.multiRowColIndex.wo_index = wo_index;
                                    ItemView.multiRowColIndex.request_type = request_type;
                                    choose_photo_multi_row_col(activity, fragment, request_type);
                                } else {
                                    photo_multi_row_col(activity, fragment, cur_row, cur_col, request_type, wo_index);
                                }
                            }
                        });
                        builder.setCancelable(false);
                        // The only button is labelled cancel and just closes the dialog; the
                        // dialog cannot be cancelled by touching outside it.
                        builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        builder.create().show();
                    }
                });
            }
            multiRowColViewClass.woFollowAdapter.setOnItemClickListener(new WoFollowAdapter.OnItemClickListener() {
                @Override
                public void onClick(View view, int position) {
                    if (view.getId() == R.id.iv_delete_media) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(final_context);
                        builder.setTitle(R.string.dialog_hint);
                        builder.setMessage(R.string.ask_delete);
                        builder.setCancelable(false);
                        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ORMMyContents ormMyContents = multiRowColViewClass.ormMyContentsList.get(position);
                                multiRowColViewClass.ormMyContentsList.remove(ormMyContents);
                                //删除数据库中记录
                                try {
                                    MyApplication.daoMyContents.delete(ormMyContents);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                AlertDoSomething.FileUtils.delete_file(ormMyContents.getContent_path());
                                multiRowColViewClass.woFollowAdapter.notifyDataSetChanged();
                                ll_photo_display.setVisibility(View.VISIBLE);
                                multiRowColViewClass.value = "";
                            }
                        });
                        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.create().show();
                    } else if (view.getId() == R.id.iv_thumbnail) {
                        ORMMyContents ormMyContents = multiRowColViewClass.ormMyContentsList.get(position);
                        switch (ormMyContents.getEvent_category()) {
                            case "PHOTO":
                            case "SIGN":
                                String path = ormMyContents.getContent_path();
                                Intent intent = new Intent(final_context, PhotoPreviewActivity.class);
                                intent.putExtra("path", path);
                                final_context.startActivityForResult(intent, 0);
                                break;
                            case "VIDEO":
                                path = ormMyContents.getContent_path();
                                intent = new Intent(final_context, VideoPreviewActivity.class);
                                intent.putExtra("path", path);
                                final_context.startActivityForResult(intent, 0);
                                break;
                            case "VOICE":
                                break;
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemView;
    }

    /**
     * Builds a video cell: files missing locally are requested as VIDEO, and in fill mode the add
     * prompt opens the video recorder through take_video_multi_row_col with the row looked up at
     * tap time. Listing, delete and preview work as in the photo cell.
     */
    private static View init_table_row_video(
            Activity activity,
            Fragment fragment,
            String request_type,
            LayoutInflater layoutInflater,
            MultiRowColViewClass multiRowColViewClass,
            boolean fill_mode, final JSONObject jsonObjectTemplate,
            final JSONObject jsonObjectItem,
            final ViewHolderMultiRowCol viewHolderMultiRowCol,
            final TableRow tableRow,
            final int wo_index,
            final int cur_col,
            Handler handler, int cur_row) {
        Activity context;
        if (activity != null) {
            context = activity;
        } else {
            context = fragment.getActivity();
        }
        View itemView = layoutInflater.inflate(R.layout.layout_tablerow_video, null);
        ImageView img_video = itemView.findViewById(R.id.img_video);
        RecyclerView rv_medias = itemView.findViewById(R.id.rv_medias);
        LinearLayout layout_video = itemView.findViewById(R.id.layout_video);
        LinearLayout ll_photo_display = itemView.findViewById(R.id.ll_photo_display);
        // The list stays invisible until a local record is found below.
        rv_medias.setVisibility(View.INVISIBLE);


        if (request_type.equals("WO")) {
            rv_medias.setBackground(context.getDrawable(R.drawable.layout_style_none));
            layout_video.setBackground(context.getDrawable(R.drawable.layout_style_none));
        } else if (request_type.equals("FORM")) {
            rv_medias.setBackground(context.getDrawable(R.drawable.layout_style_none));
            layout_video.setBackground(context.getDrawable(R.drawable.layout_style_none));
        } else {
            rv_medias.setBackground(context.getDrawable(R.drawable.layout_style_none));
            layout_video.setBackground(context.getDrawable(R.drawable.layout_style_none_yellow));
        }
        multiRowColViewClass.jsonObjectItem = jsonObjectItem;
        try {
            multiRowColViewClass.fault = jsonObjectItem.getBoolean("fault");
            rv_medias.setHasFixedSize(true);
            rv_medias.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
            multiRowColViewClass.ormMyContentsList.clear();

            // A missing or non-array value becomes an empty array in the cell JSON, as in the
            // other media cells.
            if (!jsonObjectItem.has("value")) {
                jsonObjectItem.put("value", new JSONArray());
            } else if (!jsonObjectItem.get("value").getClass().getSimpleName().equals("JSONArray")) {
                jsonObjectItem.put("value", new JSONArray());
            }
            JSONArray array = jsonObjectItem.getJSONArray("value");
            for (int k = 0; k < array.length(); k++) {
                ORMMyContents ormMyContents = MyApplication.daoMyContents.queryBuilder().where().eq("record_content", array.get(k)).queryForFirst();
                if (ormMyContents == null) {
                    final Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("file_name", array.get(k).toString());
                    bundle.putSerializable("view_holder", viewHolderMultiRowCol);
                    bundle.putString("media_type", "VIDEO");
                    bundle.putInt("item_category", 18);
                    bundle.putString("action", "GET");
                    MultiRowColIndex multiRowColIndex = new MultiRowColIndex();
                    multiRowColIndex.cur_col = cur_col;
                    multiRowColIndex.cur_row = cur_row;
                    multiRowColIndex.wo_index = wo_index;
                    bundle.putSerializable("multiRowColIndex", multiRowColIndex);
                    message.setData(bundle);
                    handler.sendMessage(message);
                } else {
                    multiRowColViewClass.ormMyContentsList.add(ormMyContents);
                    rv_medias.setVisibility(View.VISIBLE);
                    ll_photo_display.setVisibility(View.GONE);
                    multiRowColViewClass.value = ormMyContents.getRecord_content();
                }
            }

            MyMediaPlayer myMediaPlayer = new MyMediaPlayer();
            //加入多媒体列表组件
            multiRowColViewClass.woFollowAdapter = new WoFollowAdapter(context, multiRowColViewClass.ormMyContentsList, fill_mode, myMediaPlayer, false, true);
            rv_medias.setItemAnimator(new DefaultItemAnimator());
            rv_medias.setAdapter(multiRowColViewClass.woFollowAdapter);

            //加入监听
            if (fill_mode) {
                ll_photo_display.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int cur_row = viewHolderMultiRowCol.tableRowList.indexOf(tableRow);
                        take_video_multi_row_col(activity, fragment, cur_row, cur_col, request_type, wo_index);
                    }
                });
            }
            multiRowColViewClass.woFollowAdapter.setOnItemClickListener(new WoFollowAdapter.OnItemClickListener() {
                @Override
                public void onClick(View view, int position) {
                    if (view.getId() == R.id.iv_delete_media) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle(R.string.dialog_hint);
                        builder.setMessage(R.string.ask_delete);
                        builder.setCancelable(false);
                        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ORMMyContents ormMyContents = multiRowColViewClass.ormMyContentsList.get(position);
                                multiRowColViewClass.ormMyContentsList.remove(ormMyContents);
                                //删除数据库中记录
                                try {
                                    MyApplication.daoMyContents.delete(ormMyContents);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                AlertDoSomething.FileUtils.delete_file(ormMyContents.getContent_path());
                                multiRowColViewClass.woFollowAdapter.notifyDataSetChanged();
                                ll_photo_display.setVisibility(View.VISIBLE);
                                multiRowColViewClass.value = "";
                            }
                        });
                        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.create().show();
                    } else if (view.getId() == R.id.iv_thumbnail) {
                        ORMMyContents ormMyContents = multiRowColViewClass.ormMyContentsList.get(position);
                        switch (ormMyContents.getEvent_category()) {
                            case "PHOTO":
                            case "SIGN":
                                String path = ormMyContents.getContent_path();
                                Intent intent = new Intent(context, PhotoPreviewActivity.class);
                                intent.putExtra("path", path);
                                context.startActivityForResult(intent, 0);
                                break;
                            case "VIDEO":
                                path = ormMyContents.getContent_path();
                                intent = new Intent(context, VideoPreviewActivity.class);
                                intent.putExtra("path", path);
                                context.startActivityForResult(intent, 0);
                                break;
                            case "VOICE":
                                break;
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemView;
    }

    /**
     * Builds a voice cell: saved files are looked up as in the photo cell and missing ones
     * requested as VOICE, with request_type also added to the message. The recorder button drives
     * recording, and a finished recording is refused with a dialog while the list already holds
     * one. The builder stores itemView on the cell object itself, because saveVoiceMultiRowCol
     * finds the list and prompt through it.
     */
    @SuppressLint("ClickableViewAccessibility")
    private static View init_table_row_voice(
            Activity activity,
            Fragment fragment,
            String request_type,
            LayoutInflater layoutInflater,
            final MultiRowColViewClass multiRowColViewClass,
            boolean fill_mode, JSONObject jsonObjectTemplate,
            final JSONObject jsonObjectItem,
            final ViewHolderMultiRowCol viewHolderMultiRowCol,
            final TableRow tableRow,
            int wo_index, int cur_col, Handler handler, String wo_record_uuid,
            final JSONArray jsonArray,
            final List<Object> objectHolderList,
            final String wo_task_name,
            final Handler handlerFunction,
            int cur_row) {
        Activity context;
        if (activity != null) {
            context = activity;
        } else {
            context = fragment.getActivity();
        }
        View itemView = layoutInflater.inflate(R.layout.layout_tablerow_voice, null);
        multiRowColViewClass.audioRecorderButton = itemView.findViewById(R.id.btn_recorder);
        RecyclerView rv_medias = itemView.findViewById(R.id.rv_medias);
        LinearLayout layout_voice = itemView.findViewById(R.id.layout_voice);
        LinearLayout ll_photo_display = itemView.findViewById(R.id.ll_photo_display);
        rv_medias.setVisibility(View.INVISIBLE);

        if (request_type.equals("WO")) {
            rv_medias.setBackground(context.getDrawable(R.drawable.layout_style_none));
            layout_voice.setBackground(context.getDrawable(R.drawable.layout_style_none));
        } else if (request_type.equals("FORM")) {
            rv_medias.setBackground(context.getDrawable(R.drawable.layout_style_none));
            layout_voice.setBackground(context.getDrawable(R.drawable.layout_style_none));
        } else {
            rv_medias.setBackground(context.getDrawable(R.drawable.layout_style_none));
            layout_voice.setBackground(context.getDrawable(R.drawable.layout_style_none_yellow));
        }
        multiRowColViewClass.jsonObjectItem = jsonObjectItem;
        try {
            multiRowColViewClass.fault = jsonObjectItem.getBoolean("fault");
            rv_medias.setHasFixedSize(true);
            rv_medias.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
            multiRowColViewClass.ormMyContentsList.clear();

            if (!jsonObjectItem.has("value")) {
                jsonObjectItem.put("value", new JSONArray());
            } else if (!jsonObjectItem.get("value").getClass().getSimpleName().equals("JSONArray")) {
                jsonObjectItem.put("value", new JSONArray());
            }
            JSONArray array = jsonObjectItem.getJSONArray("value");
            for (int k = 0; k < array.length(); k++) {
                ORMMyContents ormMyContents = MyApplication.daoMyContents.queryBuilder().where().eq("record_content", array.get(k)).queryForFirst();
                if (ormMyContents == null) {
                    final Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("file_name", array.get(k).toString());
                    bundle.putSerializable("view_holder", viewHolderMultiRowCol);
                    bundle.putString("media_type", "VOICE");
                    bundle.putInt("item_category", 18);
                    // Only the voice download message carries request_type; the other media cells
                    // leave it out.
                    bundle.putString("request_type", request_type);
                    bundle.putString("action", "GET");
                    MultiRowColIndex multiRowColIndex = new MultiRowColIndex();
                    multiRowColIndex.cur_col = cur_col;
                    multiRowColIndex.cur_row = cur_row;
                    multiRowColIndex.wo_index = wo_index;
                    bundle.putSerializable("multiRowColIndex", multiRowColIndex);
                    message.setData(bundle);
                    handler.sendMessage(message);
                } else {
                    multiRowColViewClass.ormMyContentsList.add(ormMyContents);
                    rv_medias.setVisibility(View.VISIBLE);
                    ll_photo_display.setVisibility(View.GONE);
                    multiRowColViewClass.value = ormMyContents.getRecord_content();
                }
            }

            MyMediaPlayer myMediaPlayer = new MyMediaPlayer();
            //加入多媒体列表组件
            multiRowColViewClass.woFollowAdapter = new WoFollowAdapter(context, multiRowColViewClass.ormMyContentsList, fill_mode, myMediaPlayer, false, true);
            rv_medias.setItemAnimator(new DefaultItemAnimator());
            rv_medias.setAdapter(multiRowColViewClass.woFollowAdapter);

            multiRowColViewClass.audioRecorderButton.setView_text(false);
            //加入监听
            final String final_wo_record_uuid = wo_record_uuid;
            final Activity final_context = context;
            multiRowColViewClass.audioRecorderButton.setAudioFinishRecorderListener(new AudioRecorderButtonText.AudioFinishRecorderListener() {
                @Override
                public void onFinish(int seconds, String filePath) {
                    // At most one recording per cell: any record already in the list blocks the
                    // new one and shows the limit message.
                    if (multiRowColViewClass.ormMyContentsList.size() >= 1) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(final_context);
                        builder.setMessage(final_context.getString(R.string.max_media_files));
                        builder.setTitle(R.string.dialog_hint);
                        builder.setCancelable(false);
                        builder.setPositiveButton(R.string.i_know, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        builder.create().show();
                    } else {
                        // The row is looked up when recording finishes, so it reflects rows
                        // inserted or deleted while recording.
                        saveVoiceMultiRowCol(seconds, filePath, multiRowColViewClass, request_type, wo_index, viewHolderMultiRowCol.tableRowList.indexOf(tableRow), cur_col, final_wo_record_uuid, final_context, jsonArray, objectHolderList, wo_task_name, handlerFunction);
                    }
                }
            });
            multiRowColViewClass.woFollowAdapter.setOnItemClickListener(new WoFollowAdapter.OnItemClickListener() {
                @Override
                public void onClick(View view, int position) {
                    if (view.getId() == R.id.iv_delete_media) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(final_context);
                        builder.setTitle(R.string.dialog_hint);
                        builder.setMessage(R.string.ask_delete);
                        builder.setCancelable(false);
                        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ORMMyContents ormMyContents = multiRowColViewClass.ormMyContentsList.get(position);
                                multiRowColViewClass.ormMyContentsList.remove(ormMyContents);
                                //删除数据库中记录
                                try {
                                    MyApplication.daoMyContents.delete(ormMyContents);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                AlertDoSomething.FileUtils.delete_file(ormMyContents.getContent_path());
                                multiRowColViewClass.woFollowAdapter.notifyDataSetChanged();
                                ll_photo_display.setVisibility(View.VISIBLE);
                                multiRowColViewClass.value = "";
                            }
                        });
                        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.create().show();
                    } else if (view.getId() == R.id.iv_thumbnail) {
                        ORMMyContents ormMyContents = multiRowColViewClass.ormMyContentsList.get(position);
                        switch (ormMyContents.getEvent_category()) {
                            case "PHOTO":
                            case "SIGN":
                                String path = ormMyContents.getContent_path();
                                Intent intent = new Intent(final_context, PhotoPreviewActivity.class);
                                intent.putExtra("path", path);
                                final_context.startActivityForResult(intent, 0);
                                break;
                            case "VIDEO":
                                path = ormMyContents.getContent_path();
                                intent = new Intent(final_context, VideoPreviewActivity.class);
                                intent.putExtra("path", path);
                                final_context.startActivityForResult(intent, 0);
                                break;
                            case "VOICE":
                                break;
                        }
                    }
                }
            });
            multiRowColViewClass.itemView = itemView;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemView;
    }

    /*
     * 保存录音文件
     * 在保存在数据库的同时也需要保存一份在 jsonObjectItem */
    private static void saveVoiceMultiRowCol(double seconds,
                                             String path,
                                             final MultiRowColViewClass multiRowColViewClass,
                                             String request_type,
                                             int wo_index,
                                             int cur_row,
                                             int cur_col,
                                             String wo_record_uuid,
                                             Activity activity,
                                             final JSONArray jsonArray,
                                             final List<Object> objectHolderList,
                                             final String wo_task_name,
                                             final Handler handlerFunction) {
        // Nothing is saved when the recorder reports no path.
        if (path == null) {
            return;
        }

        try {
            // The new record is created in the database before old ones are removed; an exception
            // while deleting jumps to the outer catch, leaving the new record stored but the list,
            // views and cell value unchanged.
            ORMMyContents ormMyContents = MyApplication.create_base_ORMMyContent(null, null, 0, "VOICE", "WO");
            ormMyContents.setContent_path(path);
            ormMyContents.setRecord_seconds(seconds);
            // The file name is the last path segment. Example: /sdcard/rec/a1.amr splits into four
            // parts and gives a1.amr, which becomes the record_content and the cell value.
            int length = path.split("/").length;
            String file_name = path.split("/")[length - 1];
            ormMyContents.setRecord_content(file_name);
            // The record gets the scan time, a fresh items_uuid and the owning record uuid;
            // is_over starts at 0.
            ormMyContents.setRecord_scantime(TimeUtil.showDateTime());
            ormMyContents.setItems_uuid(UUIDUtil.getUUID());
            ormMyContents.setRecord_uuid(wo_record_uuid);
            ormMyContents.setIs_over(0);

            MyApplication.daoMyContents.create(ormMyContents);
            /* 只允许有一个录音存在，先从数据库/Item删除已有记录 */
            for (ORMMyContents toBeDeletedOrmMyContent : multiRowColViewClass.ormMyContentsList) {
                //删除文件
                AlertDoSomething.FileUtils.delete_file(toBeDeletedOrmMyContent.getContent_path());
                MyApplication.daoMyContents.delete(toBeDeletedOrmMyContent);
            }

            // The list now holds only the new record; the adapter shares this list, so
            // notifyDataSetChanged shows it.
            multiRowColViewClass.ormMyContentsList.clear();
            multiRowColViewClass.ormMyContentsList.add(ormMyContents);
            View itemView = multiRowColViewClass.itemView;
            RecyclerView rv_medias = itemView.findViewById(R.id.rv_medias);
            LinearLayout ll_photo_display = itemView.findViewById(R.id.ll_photo_display);
            rv_medias.setVisibility(View.VISIBLE);
            ll_photo_display.setVisibility(View.GONE);
            multiRowColViewClass.woFollowAdapter.notifyDataSetChanged();
            multiRowColViewClass.value = file_name;

            try {
                // The cell JSON value becomes a one-element array of the file name, the array form
                // the voice builder normalises to. call_function follows only if function is
                // non-empty and has a url; a null function throws and is printed after the save
                // has already happened.
                JSONArray jsonArray1 = new JSONArray();
                jsonArray1.put(multiRowColViewClass.value);
                multiRowColViewClass.jsonObjectItem.put("value", jsonArray1);
                if (!multiRowColViewClass.function.trim().equals("")) {
                    JSONObject functionJsonObject = new JSONObject(multiRowColViewClass.function);
                    if (functionJsonObject.has("url")) {
                        String url = functionJsonObject.getString("url");
                        MultiRowColIndex multiRowColIndex = new MultiRowColIndex();
                        multiRowColIndex.cur_col = cur_col;
                        multiRowColIndex.cur_row = cur_row;
                        multiRowColIndex.wo_index = wo_index;
                        multiRowColIndex.request_type = request_type;

                        call_function(activity, multiRowColIndex, url, wo_task_name, jsonArray, objectHolderList, handlerFunction);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a signature cell. Unlike the other media cells, the cell JSON value is a single file
     * name string, not an array; a non-empty name is looked up locally or requested as SIGN. In
     * fill mode the prompt opens the drawing screen with a fresh sign_record_uuid and the cell
     * position, using the receipt request code for request types other than WO and FORM. Both the
     * prompt and the list taps ignore fast repeated clicks.
     */
    private static View init_table_row_sign(
            Activity activity,
            Fragment fragment,
            String request_type,
            LayoutInflater layoutInflater,
            MultiRowColViewClass multiRowColViewClass,
            boolean fill_mode, final JSONObject jsonObjectTemplate,
            final JSONObject jsonObjectItem,
            final ViewHolderMultiRowCol viewHolderMultiRowCol,
            final TableRow tableRow,
            final int wo_index,
            final int cur_col,
            Handler handler, int cur_row) {
        final Activity context;
        if (activity != null) {
            context = activity;
        } else {
            context = fragment.getActivity();
        }
        View itemView = layoutInflater.inflate(R.layout.layout_tablerow_sign, null);
        ImageView img_sign = itemView.findViewById(R.id.img_sign);
        RecyclerView rv_medias = itemView.findViewById(R.id.rv_medias);
        LinearLayout layout_sign = itemView.findViewById(R.id.layout_sign);
        LinearLayout ll_photo_display = itemView.findViewById(R.id.ll_photo_display);
        rv_medias.setVisibility(View.INVISIBLE);

        multiRowColViewClass.jsonObjectItem = jsonObjectItem;
        try {
            if (request_type.equals("WO")) {
                rv_medias.setBackground(context.getDrawable(R.drawable.layout_style_none));
                layout_sign.setBackground(context.getDrawable(R.drawable.layout_style_none));
            } else if (request_type.equals("FORM")) {
                rv_medias.setBackground(context.getDrawable(R.drawable.layout_style_none));
                layout_sign.setBackground(context.getDrawable(R.drawable.layout_style_none));
            } else {
                rv_medias.setBackground(context.getDrawable(R.drawable.layout_style_none));
                layout_sign.setBackground(context.getDrawable(R.drawable.layout_style_none_yellow));
            }

            multiRowColViewClass.fault = jsonObjectItem.getBoolean("fault");
            rv_medias.setHasFixedSize(true);
            rv_medias.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
            multiRowColViewClass.ormMyContentsList.clear();

            // getString throws when value is missing, leaving the cell without listeners;
            // init_new_row writes an empty default only in fill mode.
            if (!jsonObjectItem.getString("value").equals("")) {
                ORMMyContents ormMyContents = MyApplication.daoMyContents.queryBuilder().where().eq("record_content", jsonObjectItem.getString("value")).queryForFirst();
                if (ormMyContents == null) {
                    final Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("file_name", jsonObjectItem.getString("value"));
                    bundle.putSerializable("view_holder", viewHolderMultiRowCol);
                    bundle.putString("media_type", "SIGN");
                    bundle.putInt("item_category", 18);
                    bundle.putString("action", "GET");
                    MultiRowColIndex multiRowColIndex = new MultiRowColIndex();
                    multiRowColIndex.cur_col = cur_col;
                    multiRowColIndex.cur_row = cur_row;
                    multiRowColIndex.wo_index = wo_index;
                    bundle.putSerializable("multiRowColIndex", multiRowColIndex);
                    message.setData(bundle);
                    handler.sendMessage(message);
                } else {
                    multiRowColViewClass.ormMyContentsList.add(ormMyContents);
                    rv_medias.setVisibility(View.VISIBLE);
                    ll_photo_display.setVisibility(View.GONE);
                    multiRowColViewClass.value = ormMyContents.getRecord_content();
                }
            }

            MyMediaPlayer myMediaPlayer = new MyMediaPlayer();
            //加入多媒体列表组件
            multiRowColViewClass.woFollowAdapter = new WoFollowAdapter(context, multiRowColViewClass.ormMyContentsList, fill_mode, myMediaPlayer, false, true);
            rv_medias.setItemAnimator(new DefaultItemAnimator());
            rv_medias.setAdapter(multiRowColViewClass.woFollowAdapter);

            //加入监听
            if (fill_mode) {
                //增加签名
                ll_photo_display.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MyApplication.isFastClick()) return;
                        // The row is looked up at tap time and travels in the intent along with
                        // column and item index.
                        int cur_row = viewHolderMultiRowCol.tableRowList.indexOf(tableRow);
                        try {
                            hideInput(context);
                            Intent intent;
                            String sign_uuid;
                            if (activity != null) {
                                intent = new Intent(activity, DoodleViewActivity.class);
                            } else {
                                intent = new Intent(fragment.getActivity(), DoodleViewActivity.class);
                            }
                            sign_uuid = UUIDUtil.getUUID();
                            intent.putExtra("sign_record_uuid", sign_uuid);
                            intent.putExtra("cur_row", cur_row);
                            intent.putExtra("cur_col", cur_col);
                            intent.putExtra("wo_index", wo_index);

                            if (activity != null) {
                                if (request_type.equals("WO")) {
                                    activity.startActivityForResult(intent, Constant.REQUEST_SIGN_MULTI_ROW_COL);
                                } else if (request_type.equals("FORM")) {
                                    activity.startActivityForResult(intent, Constant.REQUEST_SIGN_MULTI_ROW_COL);
                                } else {
                                    activity.startActivityForResult(intent, Constant.REQUEST_RECEIPT_SIGN_MULTI_ROW_COL);
                                }
                            } else {
                                if (request_type.equals("WO")) {
                                    fragment.startActivityForResult(intent, Constant.REQUEST_SIGN_MULTI_ROW_COL);
                                } else if (request_type.equals("FORM")) {
                                    fragment.startActivityForResult(intent, Constant.REQUEST_SIGN_MULTI_ROW_COL);
                                } else {
                                    fragment.startActivityForResult(intent, Constant.REQUEST_RECEIPT_SIGN_MULTI_ROW_COL);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }


            multiRowColViewClass.woFollowAdapter.setOnItemClickListener(new WoFollowAdapter.OnItemClickListener() {
                @Override
                public void onClick(View view, int position) {
                    if (MyApplication.isFastClick()) return;

                    if (view.getId() == R.id.iv_delete_media) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle(R.string.dialog_hint);
                        builder.setMessage(R.string.ask_delete);
                        builder.setCancelable(false);
                        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ORMMyContents ormMyContents = multiRowColViewClass.ormMyContentsList.get(position);
                                multiRowColViewClass.ormMyContentsList.remove(ormMyContents);
                                //删除数据库中记录
                                try {
                                    MyApplication.daoMyContents.delete(ormMyContents);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                AlertDoSomething.FileUtils.delete_file(ormMyContents.getContent_path());
                                multiRowColViewClass.woFollowAdapter.notifyDataSetChanged();
                                ll_photo_display.setVisibility(View.VISIBLE);
                                multiRowColViewClass.value = "";
                            }
                        });
                        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.create().show();
                    } else if (view.getId() == R.id.iv_thumbnail) {
                        ORMMyContents ormMyContents = multiRowColViewClass.ormMyContentsList.get(position);
                        switch (ormMyContents.getEvent_category()) {
                            case "PHOTO":
                            case "SIGN":
                                String path = ormMyContents.getContent_path();
                                Intent intent = new Intent(context, PhotoPreviewActivity.class);
                                intent.putExtra("path", path);
                                context.startActivityForResult(intent, 0);
                                break;
                            case "VIDEO":
                                path = ormMyContents.getContent_path();
                                intent = new Intent(context, VideoPreviewActivity.class);
                                intent.putExtra("path", path);
                                context.startActivityForResult(intent, 0);
                                break;
                            case "VOICE":
                                break;
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemView;
    }

    /**
     * Sends the current values of one table row to a function URL. The whole form is serialised
     * through ItemView.get_result_contents, the item at wo_index is picked, and its value array is
     * indexed with cur_row - 1 because table index 0 is the header. Each column becomes a key, cat
     * and val object; any error while building the body returns without a request. A response with
     * flag 1 goes to handlerFunction with the cell position, and a non-null comment or an error is
     * shown in a dialog.
     */
    public static void call_function(
            final Activity activity,
            final MultiRowColIndex multiRowColIndex,
            String url,
            String wo_task_name,
            JSONArray jsonArray,
            List<Object> objectHolderList,
            Handler handlerFunction) {
        // An empty URL means no call at all.
        if (url.equals("")) return;
        String request_body = "";
        try {
            // The form is read as it is now, so values set just before this call, such as a new
            // pick or recording, are included.
            FormResultBean formResultBean = ItemView.get_result_contents(false, jsonArray, objectHolderList, activity, wo_task_name, multiRowColIndex.request_type, -1, -1);
            JSONObject jsonObjectRequest = new JSONObject();
            // The request starts with a fixed platform label and the logged-in user's company id
            // from MyApplication.
            jsonObjectRequest.put("Platform", "example_platform");
            jsonObjectRequest.put("CompanyID", MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
            JSONArray jsonArrayColumn_val = new JSONArray();
            JSONObject jsonObjectWoContents = new JSONArray(formResultBean.getContents()).getJSONObject(multiRowColIndex.wo_index);
            // Example: a tap on the first data row has cur_row 1 and reads value index 0.
            JSONArray jsonArraySelectedRow = jsonObjectWoContents.getJSONArray("value").getJSONArray(multiRowColIndex.cur_row - 1);

            // Columns come from the serialised item's title array and are paired by index with the
            // row's cells.
            JSONArray jsonArrayTitle = jsonObjectWoContents.getJSONArray("title");
            for (int j = 0; j < jsonArrayTitle.length(); j++) {
                JSONObject jsonObjectTitle = jsonArrayTitle.getJSONObject(j);
                int type = jsonObjectTitle.getInt("type");
                JSONObject jsonObjectContent = jsonArraySelectedRow.getJSONObject(j);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("key", jsonObjectTitle.getString("name").trim());
                jsonObject.put("cat", type);
                // Types 2 to 5 send their first file name or an empty string; 8 sends the chosen
                // option's name; 7 sends cat, a colon and value; 9 sends the whole note_content
                // array; all others send value as text. Example: a scan cell with cat QR and value
                // 123 sends QR:123.
                switch (type) {
                    case 2:
                    case 3:
                    case 4:
                    case 5: {
                        JSONArray jsonArray1 = jsonObjectContent.getJSONArray("value");
                        if (jsonArray1.length() > 0) {
                            jsonObject.put("val", jsonArray1.getString(0));
                        } else {
                            jsonObject.put("val", "");
                        }
                    }
                    break;
                    case 8:
                        jsonObject.put("val", jsonObjectContent.getString("name"));
                        break;
                    case 7:
                        jsonObject.put("val", jsonObjectContent.getString("cat") + ":" + jsonObjectContent.getString("value"));
                        break;
                    case 9:
                        jsonObject.put("val", jsonObjectContent.getJSONArray("note_content"));
                        break;
                    default:
                        jsonObject.put("val", jsonObjectContent.getString("value"));
                        break;
                }
                jsonArrayColumn_val.put(jsonObject);
            }
            jsonObjectRequest.put("column_val", jsonArrayColumn_val);
            request_body = jsonObjectRequest.toString();
        } catch (Exception e) {
            e.printStackTrace();
            request_body = "";
            return;
        }

        // noNetwork, onStart and onFinish do nothing, so with no network the user sees no message
        // from this request.
        ServerReq.function_net_request(url, request_body, new NetworkCallback<FunctionResponseBean>() {
            @Override
            public void callback(FunctionResponseBean responseBean) {
                // Only flag 1 is forwarded to handlerFunction; the comment dialog is shown
                // regardless of the flag.
                if (responseBean.getFlag() == 1) {
                    Message message1 = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("functionResponseBean", responseBean);
                    bundle.putSerializable("multiRowColIndex", multiRowColIndex);
                    message1.setData(bundle);
                    handlerFunction.sendMessage(message1);
                }
                if (responseBean.getComment() != null) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage(responseBean.getComment());
                    builder.setTitle(R.string.dialog_hint);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.create().show();
                }
            }

            @Override
            public void requestError(String erroInfo) {
                // Request errors are shown as they are in a dialog that can only be closed with
                // its button.
                final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(erroInfo);
                builder.setTitle(R.string.dialog_hint);
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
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
     * Builds a scan cell. In fill mode a non-empty saved value shows as cat, a colon and value, or
     * value alone when cat is empty; the cell value stores the whole cell JSON as text. A tap
     * reads scan_mode from the cell: 2 offers NFC or code scanning in a dialog, 1 scans codes
     * directly, and any other value goes to NFC. Each path stores the position in the static
     * ItemView.multiRowColIndex and sets scan flags on MyApplication before launching, because
     * neither launch carries the position.
     */
    private static View init_table_row_scan_code(
            Activity activity,
            Fragment fragment,
            String request_type,
            LayoutInflater layoutInflater,
            MultiRowColViewClass multiRowColViewClass,
            boolean fill_mode,
            final JSONObject jsonObjectTemplate,
            final JSONObject jsonObjectItem,
            final ViewHolderMultiRowCol viewHolderMultiRowCol,
            final TableRow tableRow,
            int wo_index, final int cur_col) {
        Activity context;
        if (activity != null) {
            context = activity;
        } else {
            context = fragment.getActivity();
        }
        View itemView = layoutInflater.inflate(R.layout.layout_tablerow_scan_code, null);
        ImageView iv_scan_code = itemView.findViewById(R.id.iv_scan_code);
        final TextView tv_iv_scan_code = itemView.findViewById(R.id.tv_iv_scan_code);
        final TextView tv_scan_code = itemView.findViewById(R.id.tv_scan_code);
        LinearLayout layout_scan_code = itemView.findViewById(R.id.layout_scan_code);

        if (request_type.equals("WO")) {
            layout_scan_code.setBackground(context.getDrawable(R.drawable.layout_style_none));
        } else if (request_type.equals("FORM")) {
            layout_scan_code.setBackground(context.getDrawable(R.drawable.layout_style_none));
        } else {
            layout_scan_code.setBackground(context.getDrawable(R.drawable.layout_style_none_yellow));
        }

        multiRowColViewClass.jsonObjectItem = jsonObjectItem;
        try {
            if (fill_mode) {
                if (!jsonObjectItem.getString("value").equals("")) {
                    // getString throws when a cell with a value has no cat key, leaving the
                    // display unset and the cell without a listener.
                    multiRowColViewClass.value = jsonObjectItem.toString();
                    if (jsonObjectItem.getString("value") == null || jsonObjectItem.getString("value").equals("")) {
                        tv_iv_scan_code.setText("");
                    } else {
                        if (!(jsonObjectItem.getString("cat") == null || jsonObjectItem.getString("cat").equals(""))) {
                            tv_iv_scan_code.setText(jsonObjectItem.getString("cat") + ":" + jsonObjectItem.getString("value"));
                        } else {
                            tv_iv_scan_code.setText(jsonObjectItem.getString("value"));
                        }
                    }

                    tv_iv_scan_code.setVisibility(View.VISIBLE);
                    tv_scan_code.setVisibility(View.GONE);
                } else {
                    tv_iv_scan_code.setText("");
                    tv_iv_scan_code.setVisibility(View.GONE);
                    tv_scan_code.setVisibility(View.VISIBLE);
                }

                final Activity final_context = context;
                layout_scan_code.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // scan_mode defaults to 1 when it is absent or cannot be read as an int.
                        int scan_mode = 1;
                        if (jsonObjectItem.has("scan_mode")) {
                            try {
                                scan_mode = jsonObjectItem.getInt("scan_mode");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        if (scan_mode == 2) {
                            // The mode dialog cannot be cancelled by touching outside; it closes
                            // through its close icon or after either choice.
                            final ListDialogSelectScanMode listDialogSelectScanMode = new ListDialogSelectScanMode(final_context, R.style.DialogTheme, final_context.getString(R.string.select_scan_mode));
                            listDialogSelectScanMode.setCancelable(false);
                            listDialogSelectScanMode.show();
                            listDialogSelectScanMode.getImage_close().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (listDialogSelectScanMode != null) {
                                        listDialogSelectScanMode.dismiss();
                                    }
                                }
                            });

                            listDialogSelectScanMode.getLayout_scan_nfc().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int cur_row = viewHolderMultiRowCol.tableRowList.indexOf(tableRow);

                                    ItemView.multiRowColIndex = new MultiRowColIndex();
                                    ItemView.multiRowColIndex.cur_col = cur_col;
                                    ItemView.multiRowColIndex.cur_row = cur_row;
                                    ItemView.multiRowColIndex.wo_index = wo_index;
                                    ItemView.multiRowColIndex.request_type = request_type;
                                    // The NFC choice sets scan_qr_category to 3 and starts the NFC
                                    // screen with request code 9998.
                                    MyApplication.scan_qr_category = 3;
                                    if (activity != null) {
                                        Intent intent = new Intent(activity, NfcBaseActivity.class);
                                        activity.startActivityForResult(intent, 9998);
                                    } else {
                                        Intent intent = new Intent(fragment.getActivity(), NfcBaseActivity.class);
                                        fragment.startActivityForResult(intent, 9998);
                                    }

                                    if (listDialogSelectScanMode != null) {
                                        listDialogSelectScanMode.dismiss();
                                    }
                                }
                            });
                            listDialogSelectScanMode.getLayout_scan_qr().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int cur_row = viewHolderMultiRowCol.tableRowList.indexOf(tableRow);

                                    ItemView.multiRowColIndex = new MultiRowColIndex();
                                    ItemView.multiRowColIndex.cur_col = cur_col;
                                    ItemView.multiRowColIndex.cur_row = cur_row;
                                    ItemView.multiRowColIndex.wo_index = wo_index;
                                    ItemView.multiRowColIndex.request_type = request_type;
                                    // The code-scanning path also sets scan_ble_always and turns
                                    // off the scanner's bottom menu through MyApplication flags
                                    // before scanning.
                                    MyApplication.scan_ble_always = true;
                                    MyApplication.scan_qr_show_bottom_menu = false;
                                    MyApplication.scan_qr_category = 3;

                                    // The scanner receives an EventBusBean with no code, the
                                    // default scan type and LINE_ACTIVITY as origin.
                                    EventBusBean eventBusBean = new EventBusBean();
                                    eventBusBean.setScan_code(null);
                                    eventBusBean.setScan_type(Constant.ScanType.DEFAULT);
                                    eventBusBean.setOrmMySch(null);
                                    eventBusBean.setFromActivity(Constant.FromActivity.LINE_ACTIVITY);
                                    eventBusBean.setHomeActivityFragmentIndex(0);

                                    if (activity != null) {
                                        // Scans any code format with CustomScanAct as the capture
                                        // screen. IntentIntegrator.REQUEST_CODE must match what the result
                                        // handler checks.
                                        new IntentIntegrator(activity)
                                                .setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES)
                                                .setPrompt(activity.getString(R.string.can_be_automatically_scanned))
                                                .setOrientationLocked(false)
                                                .setCaptureActivity(CustomScanAct.class)
                                                .setRequestCode(IntentIntegrator.REQUEST_CODE)
                                                .addExtra("eventBusBean", eventBusBean)
                                                .setBeepEnabled(true)
                                                .initiateScan();
                                    } else {
                                        new IntentIntegrator(fragment.getActivity())
                                                .setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES)
                                                .setPrompt(fragment.getActivity().getString(R.string.can_be_automatically_scanned))
                                                .setOrientationLocked(false)
                                                .setCaptureActivity(CustomScanAct.class)
                                                .setRequestCode(IntentIntegrator.REQUEST_CODE)
                                                .addExtra("eventBusBean", eventBusBean)
                                                .setBeepEnabled(true)
                                                .initiateScan();
                                    }

                                    if (listDialogSelectScanMode != null) {
                                        listDialogSelectScanMode.dismiss();
                                    }
                                }
                            });
                        } else if (scan_mode == 1) {
                            // Direct code scanning repeats the dialog's code-scanning choice
                            // without showing the dialog.
                            int cur_row = viewHolderMultiRowCol.tableRowList.indexOf(tableRow);

                            ItemView.multiRowColIndex = new MultiRowColIndex();
                            ItemView.multiRowColIndex.cur_col = cur_col;
                            ItemView.multiRowColIndex.cur_row = cur_row;
                            ItemView.multiRowColIndex.wo_index = wo_index;
                            ItemView.multiRowColIndex.request_type = request_type;
                            MyApplication.scan_ble_always = true;
                            MyApplication.scan_qr_show_bottom_menu = false;
                            MyApplication.scan_qr_category = 3;

                            EventBusBean eventBusBean = new EventBusBean();
                            eventBusBean.setScan_code(null);
                            eventBusBean.setScan_type(Constant.ScanType.DEFAULT);
                            eventBusBean.setOrmMySch(null);
                            eventBusBean.setFromActivity(Constant.FromActivity.LINE_ACTIVITY);
                            eventBusBean.setHomeActivityFragmentIndex(0);

                            if (activity != null) {
                                new IntentIntegrator(activity)
                                        .setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES)
                                        .setPrompt(activity.getString(R.string.can_be_automatically_scanned))
                                        .setOrientationLocked(false)
                                        .setCaptureActivity(CustomScanAct.class)
                                        .setRequestCode(IntentIntegrator.REQUEST_CODE)
                                        .addExtra("eventBusBean", eventBusBean)
                                        .setBeepEnabled(true)
                                        .initiateScan();
                            } else {
                                new IntentIntegrator(fragment.getActivity())
                                        .setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES)
                                        .setPrompt(fragment.getActivity().getString(R.string.can_be_automatically_scanned))
                                        .setOrientationLocked(false)
                                        .setCaptureActivity(CustomScanAct.class)
                                        .setRequestCode(IntentIntegrator.REQUEST_CODE)
                                        .addExtra("eventBusBean", eventBusBean)
                                        .setBeepEnabled(true)
                                        .initiateScan();
                            }
                        } else {
                            // Every other scan_mode goes straight to NFC, as the dialog's NFC
                            // choice does.
                            int cur_row = viewHolderMultiRowCol.tableRowList.indexOf(tableRow);

                            ItemView.multiRowColIndex = new MultiRowColIndex();
                            ItemView.multiRowColIndex.cur_col = cur_col;
                            ItemView.multiRowColIndex.cur_row = cur_row;
                            ItemView.multiRowColIndex.wo_index = wo_index;
                            ItemView.multiRowColIndex.request_type = request_type;
                            MyApplication.scan_qr_category = 3;

                            if (activity != null) {
                                Intent intent = new Intent(activity, NfcBaseActivity.class);
                                activity.startActivityForResult(intent, 9998);
                            } else {
                                Intent intent = new Intent(fragment.getActivity(), NfcBaseActivity.class);
                                fragment.startActivityForResult(intent, 9998);
                            }
                        }
                    }
                });
            } else {
                //非填写状态下
                if (jsonObjectItem.has("value")) {
                    // Outside fill mode a present value key is displayed the same way, even when
                    // empty, and the prompt is hidden; only a missing key shows the prompt and
                    // clears the cell value.
                    multiRowColViewClass.value = jsonObjectItem.toString();
                    if (jsonObjectItem.getString("value") == null || jsonObjectItem.getString("value").equals("")) {
                        tv_iv_scan_code.setText("");
                    } else {
                        if (!(jsonObjectItem.getString("cat") == null || jsonObjectItem.getString("cat").equals(""))) {
                            tv_iv_scan_code.setText(jsonObjectItem.getString("cat") + ":" + jsonObjectItem.getString("value"));
                        } else {
                            tv_iv_scan_code.setText(jsonObjectItem.getString("value"));
                        }
                    }
                    tv_iv_scan_code.setVisibility(View.VISIBLE);
                    tv_scan_code.setVisibility(View.GONE);
                } else {
                    multiRowColViewClass.value = "";
                    tv_iv_scan_code.setVisibility(View.GONE);
                    tv_scan_code.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemView;
    }

    /**
     * Opens the system image picker on external images. The intent carries no cell position, so
     * the caller must set ItemView.multiRowColIndex first, as the album cell does. WO and FORM
     * share one request code, RECEIPT has its own, and other request types start nothing.
     */
    public static void choose_photo_multi_row_col(Activity activity,
                                                  Fragment fragment,
                                                  String request_type) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

        if (activity != null) {
            if (request_type.equals("WO")) {
                activity.startActivityForResult(intent, Constant.RC_CHOOSE_PHOTO_MULTI_ROW_COL);
            } else if (request_type.equals("FORM")) {
                activity.startActivityForResult(intent, Constant.RC_CHOOSE_PHOTO_MULTI_ROW_COL);
            } else if (request_type.equals("RECEIPT")) {
                activity.startActivityForResult(intent, Constant.RC_CHOOSE_PHOTO_RECEIPT_MULTI_ROW_COL);
            }
        } else {
            if (request_type.equals("WO")) {
                fragment.startActivityForResult(intent, Constant.RC_CHOOSE_PHOTO_MULTI_ROW_COL);
            } else if (request_type.equals("FORM")) {
                fragment.startActivityForResult(intent, Constant.RC_CHOOSE_PHOTO_MULTI_ROW_COL);
            } else if (request_type.equals("RECEIPT")) {
                fragment.startActivityForResult(intent, Constant.RC_CHOOSE_PHOTO_RECEIPT_MULTI_ROW_COL);
            }
        }
    }

    /**
     * Opens the video recorder with a fresh items_uuid and the cell position. Unlike the photo
     * helpers, every request type other than WO and FORM uses the receipt request code, so some
     * activity is always started.
     */
    public static void take_video_multi_row_col(Activity activity,
                                                Fragment fragment,
                                                int cur_row,
                                                int cur_col,
                                                String request_type,
                                                int wo_index) {
        Intent intent = null;
        if (activity != null) {
            intent = new Intent(activity, VideoActivity.class);
        } else {
            intent = new Intent(fragment.getActivity(), VideoActivity.class);
        }
        String items_uuid = UUIDUtil.getUUID();
        intent.putExtra("items_uuid", items_uuid);
        intent.putExtra("cur_row", cur_row);
        intent.putExtra("cur_col", cur_col);
        intent.putExtra("wo_index", wo_index);
        if (activity != null) {
            if (request_type.equals("WO")) {
                activity.startActivityForResult(intent, Constant.TAKE_VIDEO_MULTI_ROW_COL);
            } else if (request_type.equals("FORM")) {
                activity.startActivityForResult(intent, Constant.TAKE_VIDEO_MULTI_ROW_COL);
            } else {
                activity.startActivityForResult(intent, Constant.TAKE_VIDEO_RECEIPT_MULTI_ROW_COL);
            }
        } else {
            if (request_type.equals("WO")) {
                fragment.startActivityForResult(intent, Constant.TAKE_VIDEO_MULTI_ROW_COL);
            } else if (request_type.equals("FORM")) {
                fragment.startActivityForResult(intent, Constant.TAKE_VIDEO_MULTI_ROW_COL);
            } else {
                fragment.startActivityForResult(intent, Constant.TAKE_VIDEO_RECEIPT_MULTI_ROW_COL);
            }
        }
    }
}
