/*
 * Turns a list of ORMMySch schedules into list rows that show the site, time window, status
 * colour, post name and a done/total progress bar. getView reuses row views through ViewHolder and
 * lays each row out by getSch_type(). Rows of type 1001 get a switch whose listener starts or
 * stops that schedule. It writes the site, schedule and schedule-device rows through the
 * MyApplication DAOs, patches MyApplication.mListMyDaySch and edits the list items in place. Rows
 * of other types only display dates. The list reference is shared with the caller, and every
 * switch path ends in notifyDataSetChanged so the rows redraw from the updated items.
 */
package com.brabevio.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.custom_class.SwitchCompatColor;
import com.brabevio.db.ormbean.ORMMySch;
import com.brabevio.db.ormbean.ORMMySchDevice;
import com.brabevio.db.ormbean.ORMPost;
import com.brabevio.db.ormbean.ORMSite;
import com.brabevio.roundcornerprogressbar.RoundCornerProgressBar;
import com.brabevio.utils.TimeUtil;
import com.brabevio.utils.UUIDUtil;

import java.util.Date;
import java.util.List;

public class MyTaskFragmentAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference and read by position in getView; the switch listeners edit its elements in
     * place and save them.
     */
    private List<ORMMySch> ormMySchList;
    /**
     * Post name looked up for MyApplication.MOBILE_POST_ID within the logged-in user's company;
     * rows show it only when getFor_post() is true.
     */
    private String post_name = null;

    /**
     * Besides storing the arguments, fills post_name once; a failed query is only printed and
     * leaves post_name null until getView queries again.
     */
    public MyTaskFragmentAdapter(Context context, List<ORMMySch> ormMySchList) {
        this.context = context;
        this.ormMySchList = ormMySchList;
        try {
            ORMPost ormPost = MyApplication.daoPost.queryBuilder().where().eq("post_id", MyApplication.MOBILE_POST_ID).
                    and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).queryForFirst();
            if (ormPost != null) {
                post_name = ormPost.getPost_name();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<ORMMySch> getOrmMySchList() {
        return ormMySchList;
    }

    /**
     * Only swaps the reference; the list is not redrawn until the caller invokes
     * notifyDataSetChanged.
     */
    public void setOrmMySchList(List<ORMMySch> ormMySchList) {
        this.ormMySchList = ormMySchList;
    }

    @Override
    public int getCount() {
        return ormMySchList.size();
    }

    @Override
    public ORMMySch getItem(int i) {
        return ormMySchList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position serves as the id, so ids do not follow a schedule when the list is
        // reordered or replaced.
        return i;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View view, final ViewGroup viewGroup) {
        final ViewHolder finalHolder;
        if (view == null) {
            finalHolder = new ViewHolder();
            // Inflated without a parent, so the row's size comes from the list rather than the
            // layout's root attributes.
            view = LayoutInflater.from(context).inflate(R.layout.item_task_patrol, null); //调用R.java里面的工程里面的布局文件
            finalHolder.sch_start_time = (TextView) view.findViewById(R.id.sch_start_time);
            finalHolder.sch_end_time = (TextView) view.findViewById(R.id.sch_end_time);
            finalHolder.tv_sch_title = (TextView) view.findViewById(R.id.tv_sch_title);
            finalHolder.tv_sch_status = (TextView) view.findViewById(R.id.tv_sch_status);
            finalHolder.tv_current = (TextView) view.findViewById(R.id.tv_current);
            finalHolder.roundCornerProgressBar = (RoundCornerProgressBar) view.findViewById(R.id.progress_two);
            finalHolder.sch_type = (TextView) view.findViewById(R.id.sch_type);
            finalHolder.post_name = (TextView) view.findViewById(R.id.post_name);
            finalHolder.tv_random_patrol = (TextView) view.findViewById(R.id.tv_random_patrol);

            finalHolder.sch_switch = (SwitchCompat) view.findViewById(R.id.sch_switch);
            finalHolder.iv_time_img = (ImageView) view.findViewById(R.id.iv_time_img);
            view.setTag(finalHolder);
        } else {
            finalHolder = (ViewHolder) view.getTag();
        }

        // Recoloured on every bind, for new and recycled rows alike.
        SwitchCompatColor.setSwitchColor(finalHolder.sch_switch);
        // A recycled row still carries its former task's listener: setting the switch below must not start that task.
        finalHolder.sch_switch.setOnCheckedChangeListener(null);
        // Hidden by default; only the branches that set a type label make it visible again, so a
        // recycled row never keeps a stale label.
        finalHolder.sch_type.setVisibility(View.GONE);

        final ORMMySch ormMySch = ormMySchList.get(position);

        // Both start as the current time, so when the start string cannot be parsed the status
        // comparison below uses a second clock reading instead.
        Date currentDate = TimeUtil.getDateTime();
        Date sch_start_time = TimeUtil.getDateTime();
        try {
            // Expects "yyyy-MM-dd HH:mm"; a null or differently shaped start time throws, is
            // printed and keeps the fallback.
            sch_start_time = TimeUtil.getDate(ormMySch.getStart_time(), "yyyy-MM-dd HH:mm");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Grey is the baseline; every later branch may replace it.
        finalHolder.tv_sch_status.setBackgroundResource(R.color.huise);

        finalHolder.tv_sch_title.setText(ormMySch.getSite_name());
        // Queried again on each bind, so a row picks up a changed post name; when no post matches,
        // the name becomes empty rather than null.
        try {
            ORMPost ormPost = MyApplication.daoPost.queryBuilder()
                    .where().eq("post_id", MyApplication.MOBILE_POST_ID).and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).queryForFirst();
            if (ormPost != null) {
                post_name = ormPost.getPost_name();
            } else {
                post_name = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ormMySch.getFor_post()) {
            finalHolder.post_name.setText(post_name);
        } else {
            finalHolder.post_name.setText("");
        }
        if (ormMySch.getRandom_patrol()) {
            finalHolder.tv_random_patrol.setVisibility(View.VISIBLE);
        } else {
            finalHolder.tv_random_patrol.setVisibility(View.GONE);
        }
        // Schedules other than 1001 have fixed times and never show the switch.
        if (ormMySch.getSch_type() != 1001) {
            String sch_start_txt = null;
            String sch_end_txt = null;
            // Type -1 clears both time texts.
            if (ormMySch.getSch_type() == -1) {
                sch_start_txt = null;
                sch_end_txt = null;
            } else if (ormMySch.getSch_type() == 0) {
                // Type 0 shows date and time on the start side and only the time part on the end
                // side, for example "yyyy-MM-dd HH:mm" becomes "MM-dd  HH:mm" then "HH:mm".
                sch_start_txt = ormMySch.getStart_time().split(" ")[0].substring(5) + "  " + ormMySch.getStart_time().split(" ")[1];
                sch_end_txt = ormMySch.getEnd_time().split(" ")[1];
            } else {
                // Every other type shows dates only ("MM-dd" for each end) and gets a label: 1
                // weekly, 2 monthly, anything else recurring.
                sch_start_txt = ormMySch.getStart_time().split(" ")[0].substring(5);
                sch_end_txt = ormMySch.getEnd_time().split(" ")[0].substring(5);
                finalHolder.sch_type.setVisibility(View.VISIBLE);
                if (ormMySch.getSch_type() == 1) {
                    finalHolder.sch_type.setText(R.string.weekly_schedule);
                } else if (ormMySch.getSch_type() == 2) {
                    finalHolder.sch_type.setText(R.string.monthly_schedule);
                } else {
                    finalHolder.sch_type.setText(R.string.recurring_schedule);
                }
            }

            finalHolder.sch_start_time.setText(sch_start_txt);
            finalHolder.sch_end_time.setText(sch_end_txt);
            finalHolder.iv_time_img.setVisibility(View.VISIBLE);
            finalHolder.sch_end_time.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE, so the row keeps the switch's space and lines up with
            // type-1001 rows.
            finalHolder.sch_switch.setVisibility(View.INVISIBLE);
            // Red once the current time has reached the parsed start time; grey while it is still
            // ahead.
            if (currentDate.getTime() >= sch_start_time.getTime()) {
                //"未完成"
                finalHolder.tv_sch_status.setBackgroundResource(R.color.pure_red);
            } else {
                //"未开始"
                finalHolder.tv_sch_status.setBackgroundResource(R.color.huise);
            }

            // Checked last, so a value of 0 overrides the red or grey chosen above.
            if (ormMySch.getSch_isover() == 0) {
                //"已完成"
                finalHolder.tv_sch_status.setBackgroundResource(R.color.complete);
            }
        }

        // Type 1001 rows carry a switch; its checked state mirrors getSch_isstart() and its
        // listener drives starting and stopping.
        if (ormMySch.getSch_type() == 1001) {
            finalHolder.sch_switch.setVisibility(View.VISIBLE);
            finalHolder.sch_type.setText(R.string.dynamic_patrol);
            finalHolder.sch_type.setVisibility(View.VISIBLE);

            // An unstarted schedule shows the not-started text with the clock icon and end time
            // hidden.
            if (ormMySch.getSch_isstart() == 0) {
                finalHolder.sch_start_time.setText(R.string.not_started);

                finalHolder.iv_time_img.setVisibility(View.INVISIBLE);
                finalHolder.sch_end_time.setVisibility(View.GONE);

                finalHolder.tv_sch_status.setBackgroundResource(R.color.huise);
                // The listener is still null here, so setting the state does not trigger a start
                // or stop.
                finalHolder.sch_switch.setChecked(false);
            } else {
                String sch_start_txt = "";
                String sch_end_txt = "";

                finalHolder.iv_time_img.setVisibility(View.VISIBLE);
                finalHolder.sch_end_time.setVisibility(View.VISIBLE);


                if (ormMySch.getStart_time() != null && !ormMySch.getStart_time().equals("")) {
                    // Shows "MM-dd  HH:mm", cutting a "HH:mm:ss" time part to its first five
                    // characters.
                    sch_start_txt = ormMySch.getStart_time().split(" ")[0].substring(5) + "  " + ormMySch.getStart_time().split(" ")[1].substring(0, 5);

                } else {
                    sch_start_txt = context.getString(R.string.not_started);

                }
                finalHolder.sch_start_time.setText(sch_start_txt);
                // The end side stays blank while the schedule is running.
                finalHolder.sch_end_time.setText(sch_end_txt);
                //"进行中"
                finalHolder.tv_sch_status.setBackgroundResource(R.color.blue_text);
                finalHolder.sch_switch.setChecked(true);
            }
            // Attached only after the checked state is set; the listener captures this bind's
            // position, item and holder, so it acts on the schedule the row showed when it was
            // bound.
            finalHolder.sch_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                    if (isChecked) {
                        try {
                            // A schedule with no start time gets the current time as both start
                            // and end before anything is shown or saved.
                            if (ormMySch.getStart_time() == null || ormMySch.getStart_time().equals("")) {
                                ormMySch.setStart_time(TimeUtil.showDateTime());
                                ormMySch.setEnd_time(TimeUtil.showDateTime());
                            }
                            // The previous uuid is kept so the matching entry in
                            // MyApplication.mListMyDaySch can be found after the schedule receives
                            // a fresh one.
                            String old_uuid = ormMySch.getMy_sch_uuid();
                            String uuid = UUIDUtil.getUUID();
                            ormMySch.setMy_sch_uuid(uuid);

                            finalHolder.iv_time_img.setVisibility(View.VISIBLE);
                            finalHolder.sch_end_time.setVisibility(View.VISIBLE);
                            String sch_start_txt = "";
                            String sch_end_txt = "";

                            // Same "MM-dd  HH:mm" format as in getView, built from the start time
                            // just ensured above.
                            sch_start_txt = ormMySch.getStart_time().split(" ")[0].substring(5) + "  " + ormMySch.getStart_time().split(" ")[1].substring(0, 5);


                            finalHolder.sch_start_time.setText(sch_start_txt);
                            finalHolder.sch_end_time.setText(sch_end_txt);
                            //"进行中"
                            finalHolder.tv_sch_status.setBackgroundResource(R.color.blue_text);
                            ormMySch.setSch_isstart(1);

                            // The site row is matched on the logged-in user, company and this
                            // schedule's site id, then marked as started with the new uuid.
                            ORMSite ormSite = MyApplication.daoSite.queryBuilder().where().
                                    eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).
                                    and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).
                                    and().eq("site_id", ormMySch.getSite_id()).queryForFirst();

                            ormSite.setDynamic_uuid(ormMySch.getMy_sch_uuid());
                            ormSite.setDynamic_start(true);
                            MyApplication.daoSite.update(ormSite);

                            // Saves the schedule at this position, which now carries the new uuid
                            // and sch_isstart 1.
                            MyApplication.daoMySch.createOrUpdate(ormMySchList.get(position));
                            List<ORMMySchDevice> ormMySchDeviceList = ormMySch.getOrmMySchDeviceList();
                            // Each device record is reset to a fresh, unscanned state tied to the
                            // new uuid and gets its own record uuid before it is saved.
                            for (ORMMySchDevice ormMySchDevice : ormMySchDeviceList) {
                                ormMySchDevice.setRecord_event_type(0);
                                ormMySchDevice.setMy_sch_uuid(uuid);
                                ormMySchDevice.setId(0);
                                ormMySchDevice.setPhoto_name(null);
                                ormMySchDevice.setRecord_photo_flag(0);
                                ormMySchDevice.setRecord_must_photo(0);
                                ormMySchDevice.setRecord_uuid(UUIDUtil.getUUID());
                                ormMySchDevice.setRecord_gps_time(null);
                                ormMySchDevice.setRecord_latitude(null);
                                ormMySchDevice.setRecord_longitude(null);
                                ormMySchDevice.setRecord_location_category(null);
                                ormMySchDevice.setFace_photo_type(0);
                                ormMySchDevice.setAnti_photo_type(0);
                                // Every device copies the schedule's current start and end times,
                                // including times just filled in above.
                                ormMySchDevice.setRecord_sch_start_time(ormMySch.getStart_time());
                                ormMySchDevice.setRecord_sch_end_time(ormMySch.getEnd_time());
                                ormMySchDevice.setFace_photo(null);
                                ormMySchDevice.setIn_order(0);
                                ormMySchDevice.setRecord_generate_type(-1);
                                MyApplication.daoMySchDevice.createOrUpdate(ormMySchDevice);
                            }

                            // Any day-schedule entry that held the old uuid is replaced by this
                            // list's schedule object, so both lists share the same instance.
                            for (int i = 0; i < MyApplication.mListMyDaySch.size(); i++) {
                                String _uuid = MyApplication.mListMyDaySch.get(i).getMy_sch_uuid();
                                if (_uuid.equals(old_uuid)) {
                                    MyApplication.mListMyDaySch.set(i, ormMySchList.get(position));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs outside the try, so the list redraws even when a save above failed
                        // partway.
                        notifyDataSetChanged();
                    } else {
                        // When the miss count equals the device count, no device has been recorded
                        // yet and the schedule is stopped without asking.
                        if (ormMySch.getRecord_miss_count() == ormMySch.getRecord_sch_device_count()) {
                            finalHolder.sch_start_time.setText(R.string.not_started);

                            finalHolder.iv_time_img.setVisibility(View.INVISIBLE);
                            finalHolder.sch_end_time.setVisibility(View.GONE);

                            finalHolder.tv_sch_status.setBackgroundResource(R.color.huise);

                            try {
                                ORMSite ormSite = MyApplication.daoSite.queryBuilder().where().
                                        eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).
                                        and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).
                                        and().eq("site_id", ormMySch.getSite_id()).queryForFirst();
                                ormSite.setDynamic_uuid(null);
                                ormSite.setDynamic_start(false);
                                MyApplication.daoSite.update(ormSite);
                                // Resets the schedule to unstarted; setting the miss count to the
                                // device count makes the progress show 0 of n.
                                ormMySch.setSch_isstart(0);
                                ormMySch.setStart_time(null);
                                ormMySch.setRecord_miss_count(ormMySch.getRecord_sch_device_count());

                                // The schedule row is deleted first and its id then zeroed,
                                // leaving the in-memory item ready to be saved as a new row on the
                                // next start.
                                MyApplication.daoMySch.delete(ormMySchList.get(position));

                                ormMySch.setId(0);
                                List<ORMMySchDevice> ormMySchDeviceList = ormMySch.getOrmMySchDeviceList();
                                // Each device record is marked with event type 1 and device-over
                                // 4, its scan time cleared, then deleted and its id zeroed for
                                // reuse the same way.
                                for (ORMMySchDevice ormMySchDevice : ormMySchDeviceList) {
                                    ormMySchDevice.setRecord_event_type(1);
                                    ormMySchDevice.setIs_device_over(4);
                                    ormMySchDevice.setRecord_scantime(null);
                                    MyApplication.daoMySchDevice.delete(ormMySchDevice);
                                    ormMySchDevice.setId(0);
                                }
                                // Inside the try, so a failure above leaves the row with the views
                                // changed but the list not redrawn.
                                notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            // Keeps a reference to this listener so the cancel button can
                            // re-attach it after restoring the switch.
                            final CompoundButton.OnCheckedChangeListener listener = this;
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle(R.string.dialog_hint);
                            builder.setMessage(R.string.dynamic_patrol_not_completed);
                            // Not cancelable, so the user must pick OK or Cancel; dismissing the
                            // dialog any other way would leave the switch off while the schedule
                            // is still started.
                            builder.setCancelable(false);
                            builder.setPositiveButton(android.R.string.ok,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {

                                            // OK stops the schedule exactly as the no-records path
                                            // above does, discarding the devices already recorded.
                                            finalHolder.sch_start_time.setText(R.string.not_started);

                                            finalHolder.iv_time_img.setVisibility(View.INVISIBLE);
                                            finalHolder.sch_end_time.setVisibility(View.GONE);

                                            finalHolder.tv_sch_status.setBackgroundResource(R.color.huise);

                                            try {
                                                ORMSite ormSite = MyApplication.daoSite.queryBuilder().where().
                                                        eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).
                                                        and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).
                                                        and().eq("site_id", ormMySch.getSite_id()).queryForFirst();
                                                ormSite.setDynamic_uuid(null);
                                                ormSite.setDynamic_start(false);
                                                MyApplication.daoSite.update(ormSite);
                                                ormMySch.setSch_isstart(0);
                                                ormMySch.setStart_time(null);
                                                ormMySch.setRecord_miss_count(ormMySch.getRecord_sch_device_count());
                                                MyApplication.daoMySch.delete(ormMySchList.get(position));
                                                ormMySch.setId(0);
                                                List<ORMMySchDevice> ormMySchDeviceList = ormMySch.getOrmMySchDeviceList();
                                                for (ORMMySchDevice ormMySchDevice : ormMySchDeviceList) {
                                                    ormMySchDevice.setRecord_event_type(1);
                                                    ormMySchDevice.setIs_device_over(4);
                                                    ormMySchDevice.setRecord_scantime(null);
                                                    MyApplication.daoMySchDevice.delete(ormMySchDevice);
                                                    ormMySchDevice.setId(0);
                                                }
                                                notifyDataSetChanged();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                            builder.setNegativeButton(android.R.string.cancel,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            // Cancel turns the switch back on with the listener
                                            // detached, so the restore does not run the start
                                            // path, then re-attaches it.
                                            finalHolder.sch_switch.setOnCheckedChangeListener(null);
                                            finalHolder.sch_switch.setChecked(true);
                                            finalHolder.sch_switch.setOnCheckedChangeListener(listener);
                                        }
                                    });
                            builder.create().show();
                        }
                    }

                }
            });
        }

        // Progress is device count minus missed devices; for 10 devices with 3 missed the bar
        // reaches 7 of 10 and the text reads "7/10".
        try {
            finalHolder.roundCornerProgressBar.setSecondaryProgress(0);
            finalHolder.roundCornerProgressBar.setMax(ormMySch.getRecord_sch_device_count());
            finalHolder.roundCornerProgressBar.setProgress(ormMySch.getRecord_sch_device_count() - ormMySch.getRecord_miss_count());
            // The trailing empty string makes the whole expression a String, so setText receives
            // text rather than an int taken as a resource id.
            finalHolder.tv_current.setText(ormMySch.getRecord_sch_device_count() - ormMySch.getRecord_miss_count() + "/" + ormMySch.getRecord_sch_device_count() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }


        return view;
    }

    /**
     * Caches the row's child views in the row's tag, so a recycled row is rebound without calling
     * findViewById again.
     */
    public static class ViewHolder {
        public TextView sch_start_time;
        public TextView sch_end_time;
        public TextView tv_sch_title;
        public TextView tv_current;
        public RoundCornerProgressBar roundCornerProgressBar;
        public TextView tv_sch_status;
        public TextView sch_type;
        public TextView post_name;
        public TextView tv_random_patrol;
        public ImageView iv_time_img;
        public SwitchCompat sch_switch;
    }
}
