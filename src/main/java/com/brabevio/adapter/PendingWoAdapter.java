/*
 * Renders a list of work-order records as rows showing the task, device, urgency and importance
 * ratings, submit time, address, distance from the device, a state label, and an alarm or
 * shift-window countdown with a progress bar. getView parses the record's JSON fields (position,
 * alarm_duration, perform_tasks), hands each matching alarm to set_process, and writes a ppm_state
 * back onto the record it shows. Each row's button either calls get_wo_record, which refreshes the
 * record in the database and opens HandleQiandanActivity, or posts an accept request and answers
 * through dialogs and an EventBus refresh event. All of this reads static state on MyApplication:
 * the logged-in user, the last location and the database connection.
 */
package com.brabevio.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.bean.EventBusBean;
import com.brabevio.db.ormbean.ORMWorksheetRecord;
import com.brabevio.materialratingbar.MaterialRatingBar;
import com.brabevio.net.ServerReq;
import com.brabevio.net.bean.GeneralResponseBean;
import com.brabevio.net.bean.GetWoRecordRequestBean;
import com.brabevio.net.bean.GetWoRecordResponseBean;
import com.brabevio.net.bean.WoAcceptRequestBean;
import com.brabevio.net.bean.WoRecordBean;
import com.brabevio.net.callback.NetworkCallback;
import com.brabevio.roundcornerprogressbar.RoundCornerProgressBar;
import com.brabevio.ui.activity.HandleQiandanActivity;
import com.brabevio.ui.dialog.LoadingAlertDialog;
import com.brabevio.utils.DistanceUtil;
import com.brabevio.utils.TimeUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class PendingWoAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holds the caller's list object itself, so the removal made after a failed accept also
     * shrinks the caller's list.
     */
    private List<ORMWorksheetRecord> ormWorksheetRecordList;
    /**
     * Alarm categories that have a matching record type in getView; an alarm whose cat is outside
     * this list hides the alarm layout.
     */
    private List<Integer> cats = new ArrayList<>();

    public PendingWoAdapter(Context context, List<ORMWorksheetRecord> ormWorksheetRecordList) {
        this.context = context;
        this.ormWorksheetRecordList = ormWorksheetRecordList;
        // Replaces the list built by the field initializer, so the final contents are always [2,
        // 3, 4].
        cats = new ArrayList<>();
        cats.add(2);
        cats.add(3);
        cats.add(4);
    }

    /**
     * Caches the row's child views so a recycled row skips the findViewById lookups; it is kept as
     * the row view's tag.
     */
    public static class ViewHolder {
        public TextView tv_wo_ppm;//巡检

        public LinearLayout ll_wo_device;//设备属性
        public TextView tv_wo_device;

        public TextView tv_wo_task_name;//巡检任务名称

        public LinearLayout layout_wo_alarm;
        public RoundCornerProgressBar progress_wo;
        public TextView tv_wo_time;


        public LinearLayout layout_urgency;
        public TextView tv_wo_urgency_title;
        public MaterialRatingBar wo_urgency_rating_bar;

        public LinearLayout layout_importance;
        public TextView tv_wo_importance_title;
        public MaterialRatingBar wo_importance_rating_bar;

        public TextView tv_wo_datetime_title;//工单递交时间title
        public TextView tv_wo_datetime;//工单递交时间

        public LinearLayout ll_address;//工单地址
        public TextView tv_wo_address_title;
        public TextView tv_wo_address;
        public TextView tv_wo_distance;
        public LinearLayout layout_distance;

        public TextView tv_wo_state_title;
        public TextView tv_wo_state;//工单状态

        public Button button_qiandan;
        public TextView tv_wo_customer_title;//客户title
        public TextView tv_wo_customer;//客户
    }


    @Override
    public int getCount() {
        // The list must be non-null, because a null list fails here before any row is drawn.
        return ormWorksheetRecordList.size();
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids move whenever the list gains or loses entries.
        return i;
    }

    @Override
    public ORMWorksheetRecord getItem(int i) {
        return ormWorksheetRecordList.get(i);
    }

    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        final ViewHolder holder;
        final ORMWorksheetRecord ormWorksheetRecord = getItem(position);
        // Reset on every bind. Only the PPM branches below overwrite it: 1 when overdue, 0 when
        // state 6 is inside its window, 2 otherwise. Non-PPM records, and any record whose parsing
        // fails before those branches, keep -1.
        ormWorksheetRecord.setPpm_state(-1);
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.layout_ppm_record, null);
            holder.tv_wo_ppm = view.findViewById(R.id.tv_wo_ppm);
            holder.ll_wo_device = view.findViewById(R.id.ll_wo_device);
            holder.tv_wo_device = view.findViewById(R.id.tv_wo_device);
            holder.tv_wo_task_name = view.findViewById(R.id.tv_wo_task_name);

            holder.layout_wo_alarm = view.findViewById(R.id.layout_wo_alarm);
            holder.progress_wo = view.findViewById(R.id.progress_wo);
            holder.tv_wo_time = view.findViewById(R.id.tv_wo_time);


            holder.layout_urgency = view.findViewById(R.id.layout_urgency);
            holder.tv_wo_urgency_title = view.findViewById(R.id.tv_wo_urgency_title);
            holder.wo_urgency_rating_bar = view.findViewById(R.id.wo_urgency_rating_bar);

            holder.layout_importance = view.findViewById(R.id.layout_importance);
            holder.tv_wo_importance_title = view.findViewById(R.id.tv_wo_importance_title);
            holder.wo_importance_rating_bar = view.findViewById(R.id.wo_importance_rating_bar);

            holder.tv_wo_datetime_title = view.findViewById(R.id.tv_wo_datetime_title);
            holder.tv_wo_datetime = view.findViewById(R.id.tv_wo_datetime);

            holder.ll_address = view.findViewById(R.id.ll_address);
            holder.tv_wo_address_title = view.findViewById(R.id.tv_wo_address_title);
            holder.tv_wo_address = view.findViewById(R.id.tv_wo_address);
            holder.tv_wo_distance = view.findViewById(R.id.tv_wo_distance);
            holder.layout_distance = view.findViewById(R.id.layout_distance);


            holder.tv_wo_state_title = view.findViewById(R.id.tv_wo_state_title);
            holder.tv_wo_state = view.findViewById(R.id.tv_wo_state);

            holder.button_qiandan = view.findViewById(R.id.button_qiandan);
            holder.tv_wo_customer_title = view.findViewById(R.id.tv_wo_customer_title);
            holder.tv_wo_customer = view.findViewById(R.id.tv_wo_customer);

            // Stores the holder on the view so that a recycled row is recognised by the else
            // branch below.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Rows are recycled, so every view's visibility and text is set on each bind. A value left
        // over from the previous record would otherwise stay on screen.
        holder.tv_wo_ppm.setVisibility(View.GONE);
        // A wo_ppm of 0 hides both the label and the device row; any other value shows them and
        // fills in the device name.
        if (ormWorksheetRecord.getWo_ppm() == 0) {
            holder.tv_wo_ppm.setVisibility(View.GONE);
            holder.ll_wo_device.setVisibility(View.GONE);
        } else {
            holder.tv_wo_ppm.setVisibility(View.VISIBLE);
            holder.ll_wo_device.setVisibility(View.VISIBLE);
            holder.tv_wo_device.setText(ormWorksheetRecord.getDevice_name());
        }
        holder.tv_wo_task_name.setText(ormWorksheetRecord.getTask_name());
        // An urgency of -1 or 0 hides the rating. Any other value is shown on a read-only rating
        // bar, and the importance rating below follows the same rule.
        if (ormWorksheetRecord.getUrgency() == -1 || ormWorksheetRecord.getUrgency() == 0) {
            holder.layout_urgency.setVisibility(View.GONE);
        } else {
            holder.layout_urgency.setVisibility(View.VISIBLE);
            holder.wo_urgency_rating_bar.setIsIndicator(true);
            holder.wo_urgency_rating_bar.setRating(ormWorksheetRecord.getUrgency());
        }
        if (ormWorksheetRecord.getImportance() == -1 || ormWorksheetRecord.getImportance() == 0) {
            holder.layout_importance.setVisibility(View.GONE);
        } else {
            holder.layout_importance.setVisibility(View.VISIBLE);
            holder.wo_importance_rating_bar.setIsIndicator(true);
            holder.wo_importance_rating_bar.setRating(ormWorksheetRecord.getImportance());
        }
        // A null submit time leaves the field empty rather than passing null to the formatter.
        if (ormWorksheetRecord.getSubmit_datetime() == null) {
            holder.tv_wo_datetime.setText("");
        } else {
            holder.tv_wo_datetime.setText(TimeUtil.getStringTime(ormWorksheetRecord.getSubmit_datetime(), "yyyy-MM-dd HH:mm:ss"));
        }

        // Every JSON parse and numeric conversion below sits in this try. Any exception, such as a
        // missing key, malformed JSON or a bad state index, skips the rest of the block. The
        // customer text and the button listener set after it are still bound.
        try {
            JSONObject entryPositionJson = null;
            // input_position wins over entry_position; only the first non-null one is parsed, and
            // with neither present the address row is hidden.
            if (ormWorksheetRecord.getInput_position() != null) {
                entryPositionJson = new JSONObject(ormWorksheetRecord.getInput_position());
            } else if (ormWorksheetRecord.getEntry_position() != null) {
                entryPositionJson = new JSONObject(ormWorksheetRecord.getEntry_position());
            }
            if (entryPositionJson != null) {
                // getString throws if the key is absent, which jumps to the catch. A JSON null
                // comes back as the text "null", so that text is treated like an empty address.
                String address = entryPositionJson.getString("address");
                if (address != null && !address.equals("null") && !address.equals("")) {
                    holder.tv_wo_address.setText(address);
                    holder.ll_address.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_wo_address.setText("");
                    holder.ll_address.setVisibility(View.GONE);
                }
                // Only lat is checked for being empty or "null". lng is parsed as is, and a
                // non-numeric value throws NumberFormatException into the catch.
                String latStr = entryPositionJson.getString("lat");
                String longiStr = entryPositionJson.getString("lng");
                if (latStr.equals("") || latStr.equals("null")) {
                    holder.tv_wo_distance.setText("");
                    holder.layout_distance.setVisibility(View.GONE);
                } else {
                    // Without a last known device location there is nothing to measure from, so
                    // the distance row is hidden.
                    if (MyApplication.location != null) {
                        double distance = DistanceUtil.getLatLngDistance(
                                new LatLng(MyApplication.location.getLatitude(), MyApplication.location.getLongitude()),
                                new LatLng(Double.parseDouble(latStr), Double.parseDouble(longiStr)));
                        // Worked examples: 850 m shows "850m", 2360 m shows "2.4km" with one
                        // decimal, and 123456 m shows "123km" with no decimals. String.format uses
                        // the default locale, so the decimal mark can be a comma.
                        if (distance > 1000) {
                            if (distance > 100000) {
                                holder.tv_wo_distance.setText(String.format("%.0f", distance / 1000) + "km");
                            } else {
                                holder.tv_wo_distance.setText(String.format("%.1f", distance / 1000) + "km");
                            }
                        } else {
                            holder.tv_wo_distance.setText(String.format("%.0f", distance) + "m");
                        }
                        holder.tv_wo_distance.setVisibility(View.VISIBLE);
                        holder.layout_distance.setVisibility(View.VISIBLE);
                    } else {
                        holder.layout_distance.setVisibility(View.GONE);
                        holder.tv_wo_distance.setText("");
                    }
                }
            } else {
                holder.tv_wo_address.setText("");
                holder.ll_address.setVisibility(View.GONE);
            }

            // Hidden first; only set_process or the PPM handover branches below show them again.
            holder.layout_wo_alarm.setVisibility(View.GONE);
            holder.tv_wo_time.setVisibility(View.GONE);
            JSONArray alarmDurationJson = null;

            // Both columns are parsed for every record, even those that never use them. A failed
            // parse here skips the state label and all timers.
            alarmDurationJson = new JSONArray(ormWorksheetRecord.getAlarm_duration());
            JSONObject performTaskJson = new JSONObject(ormWorksheetRecord.getPerform_tasks());
            Date submitDate = ormWorksheetRecord.getSubmit_datetime();
            Date now = new Date();
            // expiry_time and grace_time are in minutes, and an expiry of -1 turns off the overdue
            // check and the countdown. grace is converted to milliseconds; for example, 15 minutes
            // becomes 900000 ms.
            long expiry = performTaskJson.getLong("expiry_time");
            performTaskJson.getLong("plan_duration");
            long grace = performTaskJson.getLong("grace_time") * 60 * 1000; //宽限预警

            // Non-PPM records pair alarm cat 2, 3 and 4 with record types 1, 2 and 4. Each
            // matching alarm overwrites the previous one's display, so the last match wins. A
            // later alarm whose cat is not in cats hides the layout again. A listed cat whose
            // record type does not match changes nothing.
            if (ormWorksheetRecord.getWo_ppm() == 0) {
                for (int at = 0; at < alarmDurationJson.length(); at++) {
                    JSONObject oneAlarm;
                    oneAlarm = alarmDurationJson.getJSONObject(at);
                    if (oneAlarm.getInt("cat") == 2 && ormWorksheetRecord.getWo_record_type() == 1) {
                        //巡检工单
                        set_process(holder, oneAlarm);

                    } else if (oneAlarm.getInt("cat") == 3 && ormWorksheetRecord.getWo_record_type() == 2) {
                        //交接班工单
                        set_process(holder, oneAlarm);

                    } else if (oneAlarm.getInt("cat") == 4 && ormWorksheetRecord.getWo_record_type() == 4) {
                        //抄表工单
                        set_process(holder, oneAlarm);

                    } else if (!cats.contains(oneAlarm.getInt("cat"))) {
                        holder.layout_wo_alarm.setVisibility(View.GONE);
                    }
                }
            }

            // current_state is used directly as an index into this resource array; an index out of
            // range throws into the catch.
            String[] current_state_array = context.getResources().getStringArray(R.array.current_state);

            if (ormWorksheetRecord.getWo_ppm() == 0) {
                holder.tv_wo_state.setText(current_state_array[ormWorksheetRecord.getCurrent_state()]);
                holder.tv_wo_state.setTextColor(context.getResources().getColor(R.color.executing));
            } else {
                // Among PPM records, only record type 2 gets the time window. Every other PPM type
                // just shows its state and sets ppm_state to 2.
                if (ormWorksheetRecord.getWo_record_type() == 2) //交接班
                {

                    // The window runs from submit minus grace to submit plus expiry. For example,
                    // with a submit time of 10:00, grace of 15 and expiry of 60: before 9:45 the
                    // record is not started, after 11:00 it is closed as overdue, and in between
                    // its current state is shown.
                    if (now.getTime() < (submitDate.getTime() - grace)) {
                        //未开始
                        ormWorksheetRecord.setPpm_state(-1);
                        holder.tv_wo_state.setText(context.getString(R.string.not_started));
                        holder.tv_wo_state.setTextColor(context.getResources().getColor(R.color.colorlogout));
                        // Whole minutes until the window opens, truncated. A value of 0 means
                        // under a minute, so seconds are shown instead. Below 60 minutes the count
                        // is shown in minutes, and below 1440 in hours rounded up to one decimal
                        // (100 minutes gives 1.7). Otherwise it is shown in days (3000 minutes
                        // gives 2.1).
                        long remainTime = (submitDate.getTime() - grace - now.getTime()) / 60 / 1000;
                        if (remainTime == 0) {
                            String remainTimeStr = (submitDate.getTime() - grace - now.getTime()) / 1000 + " " + context.getResources().getString(R.string.seconds);
                            holder.tv_wo_time.setText(remainTimeStr);
                        } else if (remainTime < 60) {
                            String remainTimeStr = remainTime + " " + context.getResources().getString(R.string.shift_minute);
                            holder.tv_wo_time.setText(remainTimeStr);
                        } else if (remainTime < 1440) {
                            String remainTimeStr = new BigDecimal(remainTime / 60.00).setScale(1, RoundingMode.UP).doubleValue() + " " + context.getResources().getString(R.string.shift_hours);
                            holder.tv_wo_time.setText(remainTimeStr);
                        } else {
                            String remainTimeStr = new BigDecimal(remainTime / 60.00 / 24).setScale(1, RoundingMode.UP).doubleValue() + " " + context.getResources().getString(R.string.days);
                            holder.tv_wo_time.setText(remainTimeStr);
                        }
                        holder.tv_wo_time.setTextColor(context.getResources().getColor(R.color.colorlogout));
                        holder.tv_wo_time.setVisibility(View.VISIBLE);

                    } else if (expiry != -1 && (now.getTime() > (submitDate.getTime() + (expiry * 60 * 1000)))) {
                        //关闭
                        ormWorksheetRecord.setPpm_state(1);
                        holder.tv_wo_state.setText(context.getString(R.string.overdue_closing));
                        holder.tv_wo_state.setTextColor(context.getResources().getColor(R.color.tr_biaotilan));

                        // Whole minutes since expiry passed, formatted with the same seconds,
                        // minutes, hours and days steps as the not-started case.
                        long remainTime = (now.getTime() - (submitDate.getTime() + ((expiry * 60 * 1000)))) / 60 / 1000;
                        if (remainTime == 0) {
                            String remainTimeStr = (now.getTime() - (submitDate.getTime() + ((expiry * 60 * 1000)))) / 1000 + " " + context.getResources().getString(R.string.seconds);
                            holder.tv_wo_time.setText(remainTimeStr);
                        } else if (remainTime < 60) {
                            String remainTimeStr = remainTime + " " + context.getResources().getString(R.string.shift_minute);
                            holder.tv_wo_time.setText(remainTimeStr);
                        } else if (remainTime < 1440) {
                            String remainTimeStr = new BigDecimal(remainTime / 60.00).setScale(1, RoundingMode.UP).doubleValue() + " " + context.getResources().getString(R.string.shift_hours);
                            holder.tv_wo_time.setText(remainTimeStr);
                        } else {
                            String remainTimeStr = new BigDecimal(remainTime / 60.00 / 24).setScale(1, RoundingMode.UP).doubleValue() + " " + context.getResources().getString(R.string.days);
                            holder.tv_wo_time.setText(remainTimeStr);
                        }
                        holder.tv_wo_time.setTextColor(context.getResources().getColor(R.color.tr_biaotilan));
                        holder.tv_wo_time.setVisibility(View.VISIBLE);

                        // Max and progress are equal, so the bar draws as completely filled in
                        // red.
                        float overDate = 10;
                        holder.progress_wo.setMax(overDate);
                        holder.progress_wo.setProgress(overDate);
                        holder.progress_wo.setProgressColor(context.getResources().getColor(R.color.red_text));
                        holder.progress_wo.setVisibility(View.VISIBLE);
                        holder.layout_wo_alarm.setVisibility(View.VISIBLE);
                    } else {
                        // Inside the window the state label comes from the array. Only state 6
                        // gets a green countdown and ppm_state 0; any other state sets ppm_state 2
                        // and hides the bar.
                        holder.tv_wo_state.setText(current_state_array[ormWorksheetRecord.getCurrent_state()]); //状态
                        if (ormWorksheetRecord.getCurrent_state() == 6) {
                            holder.tv_wo_state.setTextColor(context.getResources().getColor(R.color.custom_progress_green_progress));
                            long remainTime;
                            ormWorksheetRecord.setPpm_state(0);
                            // With no expiry (-1) no countdown is shown, and the time view stays
                            // hidden from the reset above.
                            if (expiry != -1) {
                                // Whole minutes left before expiry, truncated toward zero; 0 falls
                                // through to the seconds text.
                                remainTime = (submitDate.getTime() + (expiry * 60 * 1000) - now.getTime()) / 60 / 1000;
                                if (remainTime == 0) {
                                    long remainSeconds = (submitDate.getTime() + ((expiry * 60 * 1000)) - now.getTime()) / 1000;
                                    String remainTimeStr = remainSeconds + " " + context.getResources().getString(R.string.seconds);
                                    holder.tv_wo_time.setText(remainTimeStr);
                                } else if (remainTime < 60) {
                                    String remainTimeStr = remainTime + " " + context.getResources().getString(R.string.shift_minute);
                                    holder.tv_wo_time.setText(remainTimeStr);
                                } else if (remainTime < 1440) {
                                    String remainTimeStr = new BigDecimal(remainTime / 60.00).setScale(1, RoundingMode.UP).doubleValue() + " " + context.getResources().getString(R.string.shift_hours);
                                    holder.tv_wo_time.setText(remainTimeStr);
                                } else {
                                    String remainTimeStr = new BigDecimal(remainTime / 60.00 / 24).setScale(1, RoundingMode.UP).doubleValue() + " " + context.getResources().getString(R.string.days);
                                    holder.tv_wo_time.setText(remainTimeStr);
                                }
                                holder.tv_wo_time.setTextColor(context.getResources().getColor(R.color.custom_progress_green_progress));
                                holder.tv_wo_time.setVisibility(View.VISIBLE);

                                // For example, with expiry 60, grace 15 and 30 minutes left: max =
                                // 3600000 + 900000 = 4500000 ms and progress = 4500000 - 1800000 =
                                // 2700000, so the bar shows 60%.
                                long totalTime = expiry * 60 * 1000 + grace; //过期时长加宽限时间
                                holder.progress_wo.setMax(totalTime);
                                holder.progress_wo.setProgress(totalTime - remainTime * 60 * 1000);
                                holder.progress_wo.setProgressColor(context.getResources().getColor(R.color.custom_progress_green_progress));
                                holder.progress_wo.setVisibility(View.VISIBLE);
                                holder.layout_wo_alarm.setVisibility(View.VISIBLE);
                            }
                        } else {
                            holder.tv_wo_state.setTextColor(context.getResources().getColor(R.color.executing));
                            ormWorksheetRecord.setPpm_state(2);
                            holder.progress_wo.setVisibility(View.GONE);
                            holder.layout_wo_alarm.setVisibility(View.GONE);
                        }
                    }
                } else {
                    holder.tv_wo_state.setText(current_state_array[ormWorksheetRecord.getCurrent_state()]); //状态
                    holder.tv_wo_state.setTextColor(context.getResources().getColor(R.color.executing));
                    ormWorksheetRecord.setPpm_state(2);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside the try, so the customer field is filled even when JSON parsing failed: the
        // subordinate for non-PPM records, the task department for PPM records.
        if (ormWorksheetRecord.getWo_ppm() == 0) {
            holder.tv_wo_customer.setText(ormWorksheetRecord.getSubordinate());
        } else {
            holder.tv_wo_customer.setText(ormWorksheetRecord.getTask_department_name());
        }


        //按钮
        holder.button_qiandan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否有接单权限
                if (!MyApplication.login_userBean.getOrmLoginUser().getWo_attribute()) {
                    AlertDialog.Builder wo_attribute_builder = new AlertDialog.Builder(context).setMessage(context.getResources().getString(R.string.no_wo_attribute)).setCancelable(false)
                            .setTitle(R.string.dialog_hint)
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    wo_attribute_builder.show();
                    return;
                }
                // serializeNulls makes null bean fields appear as JSON null in the request instead
                // of being left out.
                Gson gson = new GsonBuilder().serializeNulls().create();

                WoAcceptRequestBean woAcceptRequestBean = new WoAcceptRequestBean();

                // States 1 or 16, and 10 or 15, refresh the record through get_wo_record; states 6
                // or 3 send the accept request. Any other state makes the button do nothing.
                if (ormWorksheetRecord.getCurrent_state() == 1 || ormWorksheetRecord.getCurrent_state() == 16) //签单
                {

                    // Reads the list entry at the captured position, which is the bound record as
                    // long as the list has not changed since the bind.
                    ORMWorksheetRecord thisWoRecord = ormWorksheetRecordList.get(position);
                    get_wo_record(thisWoRecord);

                } else if (ormWorksheetRecord.getCurrent_state() == 6 || ormWorksheetRecord.getCurrent_state() == 3) //接单
                {
                    woAcceptRequestBean.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
                    woAcceptRequestBean.setUser_name(MyApplication.login_userBean.getOrmLoginUser().getUser_name());
                    woAcceptRequestBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                    woAcceptRequestBean.setOrder_id(ormWorksheetRecord.getWo_record_id());
                    woAcceptRequestBean.setTime(TimeUtil.showDateTime());

                    String param = gson.toJson(woAcceptRequestBean);
                    final LoadingAlertDialog progressDialog = new LoadingAlertDialog(context);
                    progressDialog.show(context.getString(R.string.waiting));


                    // The accept request goes to the user's web base URL plus this path.
                    // progressDialog stays up until one of the callback, requestError or noNetwork
                    // handlers dismisses it.
                    ServerReq.general_net_request(MyApplication.login_userBean.getOrmLoginUser().getWeb_base_url() + "/workorder_do/i3_acceptorder", param, new NetworkCallback<GeneralResponseBean>() {
                        @Override
                        public void callback(GeneralResponseBean generalResponseBean) {
                            // Error code 0 means success. The server message is shown, and
                            // confirming it posts the refresh event without touching this
                            // adapter's list.
                            if (generalResponseBean.getError_code() == 0) {
                                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                                builder.setMessage(generalResponseBean.getMsg());
                                builder.setTitle(R.string.dialog_hint);
                                builder.setCancelable(false);
                                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        EventBusBean eventBusBean = new EventBusBean();
                                        eventBusBean.setX(MyApplication.EVENT_REFRESH_QIANGDAN_LIST);
                                        EventBus.getDefault().post(eventBusBean);
                                    }
                                });
                                builder.create().show();
                            } else {
                                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                                builder.setMessage(generalResponseBean.getMsg());
                                builder.setTitle(R.string.dialog_hint);
                                builder.setCancelable(false);
                                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        JSONArray jsonArray = new JSONArray();
                                        JSONArray newJsonarray = new JSONArray();
                                        ormWorksheetRecordList.remove(position);
                                        try {
                                            // With no stored ids, the rewrite, the save and the
                                            // refresh event are skipped, but the row is still
                                            // removed and the list redrawn.
                                            if (MyApplication.login_userBean.getOrmLoginUser().getQiangdan_ids() != null) {
                                                jsonArray = new JSONArray(MyApplication.login_userBean.getOrmLoginUser().getQiangdan_ids());
                                                // j and index always advance together, so every
                                                // stored id except this order's is copied. For
                                                // example, [5, 9, 12] with order 9 becomes [5, 12].
                                                for (int j = 0, index = 0; j < jsonArray.length(); j++, index++) {
                                                    if (jsonArray.getInt(index) != woAcceptRequestBean.getOrder_id()) {
                                                        newJsonarray.put(jsonArray.getInt(index));
                                                    }
                                                }
                                                MyApplication.login_userBean.getOrmLoginUser().setQiangdan_ids(newJsonarray.toString());
                                                // The trimmed id list is saved to the login-user
                                                // table before the refresh event is posted.
                                                MyApplication.daoLoginUser.update(MyApplication.login_userBean.getOrmLoginUser());
                                                EventBusBean eventBusBean = new EventBusBean();
                                                eventBusBean.setX(MyApplication.EVENT_REFRESH_QIANGDAN_LIST);
                                                EventBus.getDefault().post(eventBusBean);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }


                                        // Runs after the removal whether or not the id rewrite
                                        // succeeded, so the row disappears either way.
                                        notifyDataSetChanged();

                                    }
                                });
                                builder.create().show();
                            }
                            // Dismissed after the success or failure dialog has been shown.
                            progressDialog.dismiss();
                        }

                        @Override
                        public void requestError(String err_msg) {
                            progressDialog.dismiss();
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                            builder.setMessage(err_msg);
                            builder.setTitle(R.string.dialog_hint);
                            builder.setCancelable(false);
                            builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    EventBusBean eventBusBean = new EventBusBean();
                                    eventBusBean.setX(MyApplication.EVENT_REFRESH_QIANGDAN_LIST);
                                    EventBus.getDefault().post(eventBusBean);
                                }
                            });
                            builder.create().show();
                        }

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onFinish() {

                        }

                        @Override
                        public void noNetwork() {
                            progressDialog.dismiss();
                        }
                    });
                } else if (ormWorksheetRecord.getCurrent_state() == 10 || ormWorksheetRecord.getCurrent_state() == 15) {
                    ORMWorksheetRecord thisWoRecord_new = ormWorksheetRecordList.get(position);
                    get_wo_record(thisWoRecord_new);

                }
            }
        });

        return view;
    }

    /**
     * Treats val as the allowed duration in minutes, starting at starttime. Elapsed whole minutes,
     * truncated, decide the display. If the alarm has not started yet, the bar is empty and a
     * not-yet text is shown in blue. Within the duration the bar is green at elapsed/val with the
     * remaining time shown. Past the duration the bar is full and red and the overrun is shown.
     * For example, with val 120 and a start 45 minutes ago, the bar is at 45/120 and the text
     * reads 1.3 hours (75/60 rounded up).
     */
    private void set_process(ViewHolder holder, JSONObject oneAlarm) throws Exception {
        Date now = new Date();
        long duration = oneAlarm.getLong("val");
        // An alarm without starttime leaves the holder's views exactly as they were.
        if (oneAlarm.has("starttime")) { //没有预警开始时间的无需显示

            // Slashes become dashes so that either date separator parses with the one dash
            // pattern.
            Date startDate = TimeUtil.getDate(oneAlarm.getString("starttime").replace("/", "-"), "yyyy-MM-dd HH:mm:ss");
            holder.layout_wo_alarm.setVisibility(View.VISIBLE);
            holder.tv_wo_time.setVisibility(View.VISIBLE);
            long elapseDuration = (now.getTime() - startDate.getTime()) / (60 * 1000);
            if (elapseDuration < 0) {
                holder.progress_wo.setMax(duration);
                holder.progress_wo.setProgress(0);
                String remainTimeStr = context.getString(R.string.not_time);
                holder.tv_wo_time.setText(remainTimeStr);
                holder.tv_wo_time.setTextColor(context.getResources().getColor(R.color.bcs_blue));
            } else {
                // Unlike the PPM countdown there is no seconds step, so a value under one minute
                // shows as 0 minutes.
                long remainDuration = 0;
                if (elapseDuration <= duration) {
                    remainDuration = duration - elapseDuration;
                    holder.progress_wo.setMax(duration);
                    holder.progress_wo.setProgress(elapseDuration);
                    holder.progress_wo.setProgressColor(context.getResources().getColor(R.color.custom_progress_green_progress));
                    if (remainDuration < 60) {
                        String remainTimeStr = remainDuration + " " + context.getResources().getString(R.string.shift_minute);
                        holder.tv_wo_time.setText(remainTimeStr);
                        holder.tv_wo_time.setTextColor(context.getResources().getColor(R.color.custom_progress_green_progress));
                    } else if (remainDuration < 1440) {
                        String remainTimeStr = new BigDecimal(remainDuration / 60.00).setScale(1, RoundingMode.UP).doubleValue() + " " + context.getResources().getString(R.string.shift_hours);
                        holder.tv_wo_time.setText(remainTimeStr);
                        holder.tv_wo_time.setTextColor(context.getResources().getColor(R.color.custom_progress_green_progress));
                    } else {
                        String remainTimeStr = new BigDecimal(remainDuration / 60.00 / 24).setScale(1, RoundingMode.UP).doubleValue() + " " + context.getResources().getString(R.string.days);
                        holder.tv_wo_time.setText(remainTimeStr);
                        holder.tv_wo_time.setTextColor(context.getResources().getColor(R.color.custom_progress_green_progress));
                    }
                } else {
                    // For example, with val 120 and a start 200 minutes ago, the overrun is 80
                    // minutes and shows as 1.4 hours (1.333 rounded up).
                    remainDuration = elapseDuration - duration;
                    holder.progress_wo.setMax(1);
                    holder.progress_wo.setProgress(1);
                    holder.progress_wo.setProgressColor(context.getResources().getColor(R.color.red_text));
                    if (remainDuration < 60) {
                        String remainTimeStr = remainDuration + " " + context.getResources().getString(R.string.shift_minute);
                        holder.tv_wo_time.setText(remainTimeStr);
                        holder.tv_wo_time.setTextColor(context.getResources().getColor(R.color.red_text));
                    } else if (remainDuration < 1440) {
                        String remainTimeStr = new BigDecimal(remainDuration / 60.00).setScale(1, RoundingMode.UP).doubleValue() + " " + context.getResources().getString(R.string.shift_hours);
                        holder.tv_wo_time.setText(remainTimeStr);
                        holder.tv_wo_time.setTextColor(context.getResources().getColor(R.color.red_text));
                    } else {
                        String remainTimeStr = new BigDecimal(remainDuration / 60.00 / 24).setScale(1, RoundingMode.UP).doubleValue() + " " + context.getResources().getString(R.string.days);
                        holder.tv_wo_time.setText(remainTimeStr);
                        holder.tv_wo_time.setTextColor(context.getResources().getColor(R.color.red_text));
                    }
                }
            }
        }
    }

    /**
     * Fetches the latest copy of one record using the user's session id and the archives address
     * plus this path. On success it writes the server data into the local record and database,
     * then opens HandleQiandanActivity with it. Error code 6 sends the app-wide exit event; other
     * codes and transport errors show a toast.
     */
    private void get_wo_record(ORMWorksheetRecord thisWoRecord) {
        int wo_record_id = thisWoRecord.getWo_record_id();
        String session_id = MyApplication.login_userBean.getOrmLoginUser().getSession_id();
        String link_url = MyApplication.login_userBean.getOrmLoginUser().getArchives_address() + "/GET_WO_RECORD";

        GetWoRecordRequestBean getWoRecordRequestBean = new GetWoRecordRequestBean();
        getWoRecordRequestBean.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
        getWoRecordRequestBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
        getWoRecordRequestBean.setWo_record_id(wo_record_id);
        final LoadingAlertDialog progressDialog = new LoadingAlertDialog(context);
        progressDialog.show(context.getString(R.string.waiting));
        ServerReq.get_wo_record(link_url, session_id, getWoRecordRequestBean, new NetworkCallback<GetWoRecordResponseBean>() {
            @Override
            public void callback(GetWoRecordResponseBean getWoRecordResponseBean) {
                if (getWoRecordResponseBean.getError_code() == 0) {
                    try {
                        // Autocommit is turned off so the update is written as one commit and then
                        // switched back on. The catch below switches it back on too, so a failure
                        // does not leave the connection in manual mode.
                        MyApplication.databaseConnection.setAutoCommit(false);
                        WoRecordBean woRecordBean = getWoRecordResponseBean.getWo_record();
                        // Refers to the same object as the list entry, so the record-type change
                        // below also shows in the adapter's list.
                        ORMWorksheetRecord ormWorksheetRecord = thisWoRecord;
                        MyApplication.update_wo_record(ormWorksheetRecord, woRecordBean);
                        MyApplication.databaseConnection.commit(null);
                        MyApplication.databaseConnection.setAutoCommit(true);
                        ///////////////////工单下载/////////////////
                        Intent intent = new Intent(context, HandleQiandanActivity.class);
                        // Uses the state as it is after update_wo_record: 1 maps to type 4, 10
                        // maps to type 1, and every other state, including 15 and 16, maps to type
                        // 6.
                        if (ormWorksheetRecord.getCurrent_state() == 1) //签单
                        {
                            ormWorksheetRecord.setWo_record_type(4); //qiandan
                        } else if (ormWorksheetRecord.getCurrent_state() == 10) {
                            ormWorksheetRecord.setWo_record_type(1); //巡检工单
                        } else if (ormWorksheetRecord.getCurrent_state() == 6) {
                            ormWorksheetRecord.setWo_record_type(6);
                        } else {
                            ormWorksheetRecord.setWo_record_type(6);
                        }
                        intent.putExtra("ormWorksheetRecord", ormWorksheetRecord);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Reached when the update, the commit or the start of the activity throws;
                        // the activity is then not opened.
                        MyApplication.databaseConnection.setAutoCommit(true);
                    }
                    progressDialog.dismiss();
                } else if (getWoRecordResponseBean.getError_code() == 6) {
                    progressDialog.dismiss();
                    // Error code 6 closes the waiting dialog and sends the exit-activity event
                    // carrying the alert text.
                    MyApplication.sendEventExitActivity(context.getString(R.string.alert_dialog_content), 1);
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(context, "return error:" + getWoRecordResponseBean.getError_code() + "\n err_desc:" + getWoRecordResponseBean.getError_string(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void requestError(String err_msg) {
                progressDialog.dismiss();
                // Transport failures show a fixed download-failure toast instead of err_msg.
                Toast.makeText(context, R.string.failed_to_download_work_order, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void noNetwork() {
                progressDialog.dismiss();
            }
        });
    }
}
