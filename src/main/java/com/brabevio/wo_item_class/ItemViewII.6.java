package com.brabevio.wo_item_class;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.adapter.CategoryAdapter;
import com.brabevio.bean.CategoryBean;
import com.brabevio.utils.TimeUtil;
import com.xujiaji.happybubble.Auto;
import com.xujiaji.happybubble.BubbleDialog;
import com.xujiaji.happybubble.BubbleLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds the spinner and date/time rows of a form from their JSON objects. Each builder edits the
 * passed JSONObject in place, so the caller's object always holds the current selection and fault
 * state.
 */
public class ItemViewII {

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
        // Any JSON or view error lands in the catch below and the holder is still returned,
        // possibly with only some views bound and no listeners. call_from_item must be non-null,
        // or the equals call throws here.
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
                    // Returning false leaves the touch unconsumed, so child views still get their
                    // own clicks after the input method is hidden.
                    return false;
                }
            });

            JSONArray value_jsonArray = new JSONArray();
            // The key is created so that echo mode can read "value" as an array without throwing
            // when nothing was saved before.
            if (!jsonObject_spinner.has("value")) {
                jsonObject_spinner.put("value", new JSONArray());
            }

            int now_position = 0;
            if (init_or_not) {
                //做表單
                jsonObject_spinner.put("fault", false);

                // In form mode the object must carry "required" and "group"; a missing key throws
                // and the remaining setup is skipped.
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
                // In echo mode "value" is expected to hold full option objects (id, name,
                // qualified), not the plain name list that a selection writes.
                viewHolderSpinner.jsonArraySpinner = jsonObject_spinner.getJSONArray("value");
            }
            //紀錄選到第幾項
            for (int j = 0; j < viewHolderSpinner.jsonArraySpinner.length(); j++) {
                JSONObject subItem = viewHolderSpinner.jsonArraySpinner.getJSONObject(j);

                // Only entries never seen before take "checked" from "default". The "echo" mark
                // written below stops a rebuild from the same object resetting the user's choice
                // to the defaults.
                if (init_or_not && !subItem.has("echo")) {
                    subItem.put("checked", subItem.getBoolean("default"));
                }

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
                categoryBean.setCategory_id(subItem.getInt("id"));
                categoryBean.setCategory_name(subItem.getString("name"));
                categoryBean.setQualified(subItem.getBoolean("qualified"));

                viewHolderSpinner.spinnerCategoryBeanList.add(categoryBean);
            }


            JSONArray jsonArray = new JSONArray();
            //顯示先前紀錄點選的項目
            if (viewHolderSpinner.spinnerCategoryBeanList.size() > 0) {

                viewHolderSpinner.tv_spinner_text.setText(viewHolderSpinner.spinnerCategoryBeanList.get(now_position).getCategory_name());

                //紀錄回顯
                viewHolderSpinner.jsonArraySpinner.getJSONObject(now_position).put("checked", true);
                jsonArray.put(viewHolderSpinner.jsonArraySpinner.getJSONObject(now_position).getString("name"));
                // "value" becomes a one-element array holding the chosen name. "fault" is true
                // when that option is not qualified.
                jsonObject_spinner.put("value", jsonArray);
                jsonObject_spinner.put("fault", !viewHolderSpinner.jsonArraySpinner.getJSONObject(now_position).getBoolean("qualified"));
            }

            // In echo mode nothing above sets "fault", so it must already be in the object when
            // the option list is empty, or this throws.
            if(jsonObject_spinner.getBoolean("fault")) {
                viewHolderSpinner.form_spinner_title.setTextColor(activity.getResources().getColor(R.color.red_text));
            } else {
                viewHolderSpinner.form_spinner_title.setTextColor(activity.getResources().getColor(R.color.heise_1));
            }

            if (init_or_not) {
                viewHolderSpinner.ll_spinner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ignores repeated taps so that only one bubble dialog opens.
                        if (MyApplication.isFastClick())
                            return;

                        BubbleLayout bl = new BubbleLayout(activity);
                        bl.setBubbleColor(activity.getResources().getColor(R.color.heise_2));
                        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_bubble_list, null);
                        ((TextView) view.findViewById(R.id.tv_bubble)).setVisibility(View.GONE);

                        ListView listView = (ListView) view.findViewById(R.id.main_list);
                        final BubbleDialog mCurrentDialog = new BubbleDialog(activity)
                                .addContentView(view)
                                .setClickedView(viewHolderSpinner.iv_spinner)
                                .setBubbleLayout(bl)
                                .setBubbleLayout(bl)
                                .setPosition(BubbleDialog.Position.LEFT)
                                .setThroughEvent(false, true);

                        // The adapter shows the same bean list, which was built in "group" order,
                        // so the clicked position also indexes "group".
                        CategoryAdapter adapter = new CategoryAdapter(activity, viewHolderSpinner.spinnerCategoryBeanList, 0);
                        listView.setAdapter(adapter);
                        adapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
                            @Override
                            public void onClick(final View v, final int position) {
                                JSONArray jsonArray = new JSONArray();
                                try {
                                    // Re-read from "group" so the write-back targets the form's
                                    // option objects; only one entry ends up checked.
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
                                // The dialog is dismissed even when the JSON update above fails.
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

    /**
     * A null or empty format falls back to "yyyy-MM-dd". Output uses the device's default locale,
     * so digits and names may vary by locale.
     */
    public static String getTime(Date date, String format) {
        if(TextUtils.isEmpty(format))
            format = "yyyy-MM-dd";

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

            // "0" means no default value. In echo mode it stays "0", so an empty saved value shows
            // the add prompt instead of a generated time.
            String default_value = "0";//預設無預設值
            // An empty string marks "no time chosen yet" for the display logic below and for the
            // picker.
            if (!jsonObject_datetime.has("value")) {
                jsonObject_datetime.put("value", "");
            }

            if (init_or_not) {
                //做表單
                if (!jsonObject_datetime.has("fault_switch")) {
                    // Missing "fault_switch" is stored as false, so the fault toggle stays hidden
                    // by default.
                    jsonObject_datetime.put("fault_switch", false);
                }
                if (jsonObject_datetime.getBoolean("fault_switch")) {//可選是否異常
                    viewHolderDatetime.is_error.setVisibility(View.VISIBLE);
                } else {
                    viewHolderDatetime.is_error.setVisibility(View.GONE);
                }
                default_value = jsonObject_datetime.getString("default_value");
                // getString returns the text "null" for a JSON null, so both that and an empty
                // string hide the method hint.
                if (jsonObject_datetime.getString("method").equals("null") || jsonObject_datetime.getString("method").equals("") ) {
                    viewHolderDatetime.datetime_method.setVisibility(View.GONE);
                }
                viewHolderDatetime.datetime_method.setText(jsonObject_datetime.getString("method"));



                if (jsonObject_datetime.getBoolean("required")) {
                    viewHolderDatetime.datetime_required.setVisibility(View.VISIBLE);
                } else {
                    viewHolderDatetime.datetime_required.setVisibility(View.GONE);
                }

                // In echo mode datetime_format stays unset. That is reached only where the picker
                // and defaults are not used, because select_datetime is disabled there.
                viewHolderDatetime.datetime_format = jsonObject_datetime.getString("format");
                if (viewHolderDatetime.datetime_format.equals("")) {
                    if (viewType == 8)
                        viewHolderDatetime.datetime_format = "yyyy-MM-dd";
                    else if (viewType == 9)
                        viewHolderDatetime.datetime_format = "HH:mm:ss";
                    else
                        viewHolderDatetime.datetime_format = "yyyy-MM-dd HH:mm:ss";
                }

                // Forces a 24-hour clock. For example "yyyy-MM-dd hh:mm" becomes "yyyy-MM-dd
                // HH:mm", so a picked afternoon hour is written as 14 rather than 02.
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
            // Defaults differ by type. For dates, "1" means yesterday and any other non-"0" means
            // today. For times and date-times, any non-"0" means now.
            if (value.equals("")) {//若無先前所選時間，則按照預設
                if (viewType == 8) {
                    if (default_value.equals("0")) {
                        viewHolderDatetime.select_datetime.setText(R.string.click_to_add);

                        viewHolderDatetime.select_datetime.setTextColor(activity.getResources().getColor(R.color.blue_text));
                    } else if (default_value.equals("1")) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.add(Calendar.DATE, -1);
                        Date date = calendar.getTime();

                        String time = getTime(date, viewHolderDatetime.datetime_format);
                        viewHolderDatetime.select_datetime.setText(time);
                        viewHolderDatetime.select_datetime.setTextColor(activity.getResources().getColor(R.color.heise_2));

                        // The generated default is written back to "value", so it is saved even if
                        // the user never opens the picker.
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
                viewHolderDatetime.select_datetime.setText(value);
                viewHolderDatetime.select_datetime.setTextColor(activity.getResources().getColor(R.color.heise_2));
            }

            // Toggles "fault". If the key is missing, getBoolean throws, the catch leaves
            // everything as it was, and the tap does nothing.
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

            viewHolderDatetime.select_datetime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideInput(activity);
                    // datetime_format is passed in both to format the picked date and to parse the
                    // saved value back.
                    date_time_selector(activity, viewHolderDatetime.select_datetime, jsonObject_datetime, viewHolderDatetime.datetime_format, viewType);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewHolderDatetime;
    }

    /**
     * Opens a wheel picker that starts at the saved time, or at the same default rule used when
     * the row was built. The picked time is written to "value" and to the TextView.
     */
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
            // With no saved value the picker opens at now, or at yesterday for a date row whose
            // default_value is "1". This matches the default shown on the row.
            String time = jsonObject_date_time.getString("value");
            if (time.equals("")) {
                String default_value = jsonObject_date_time.getString("default_value");
                if (viewType == 8 && default_value.equals("1")) {
                    calendar.add(Calendar.DATE, -1);
                }
            } else {
                // If the saved text does not parse with this format and an exception is thrown,
                // the catch keeps the calendar at the current time.
                calendar.setTime(TimeUtil.getDate(time, datetime_format));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean[] type;
        // The flags are year, month, day, hour, minute and second. Date rows show only the first
        // three wheels and time rows only the last three.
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
                    select_datetime.setText(getTime(date, datetime_format));
                    select_datetime.setTextColor(activity.getResources().getColor(R.color.heise_2));
                    // "value" is written only when the formatted text is non-empty. An empty
                    // result leaves the previous value as it was.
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


}
