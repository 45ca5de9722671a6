/*
 * Shows a dialog that lists the given shifts, rebuilt for today, so one can be picked. The
 * constructor inflates the layout and copies each shift into a today entry with seconds appended
 * to its times, a fresh UUID and its absolute distance in milliseconds from now. It then flags the
 * closest entry, and any tied with it, when that entry is within two hours, and orders the list by
 * start time before handing it to DiaLogAdapter. Callers reach the list view, close icon and
 * refresh area through the getters, and the height is capped once the window gains focus.
 */
package com.brabevio.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brabevio.R;
import com.brabevio.adapter.DiaLogAdapter;
import com.brabevio.db.ormbean.ORMShift;
import com.brabevio.utils.TimeUtil;
import com.brabevio.utils.UUIDUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ListDialogShift extends Dialog {

    private final Context mContext;
    private ListView lv_shifts;
    /**
     * Shifts as supplied by the caller; getOrmShiftList only reads them and builds new objects
     * from them.
     */
    private List<ORMShift> ormMyShiftList = new ArrayList<>();
    /**
     * Per-shift copies built for today, each with its own UUID and time difference from now.
     */
    private List<ORMShift> ormTodayShiftList = new ArrayList<>();
    /**
     * Sorted and flagged list the adapter displays; it is a separate list but holds the same
     * ORMShift objects as ormTodayShiftList.
     */
    private List<ORMShift> ormMyShiftListShow = new ArrayList<>();

    private TextView tv_title;
    private ImageView image_close;
    private LinearLayout layout_refresh;

    public ListDialogShift(Context context, int themeResId, List<ORMShift> ormMyShiftList, String title) {
        super(context, themeResId);
        this.mContext = context;
        this.ormMyShiftList = ormMyShiftList;
        // Views must be inflated first because the title is set on tv_title right after.
        initView_shift();

        if (title == null) {
            tv_title.setText(R.string.select_shift);
        } else {
            tv_title.setText(title);
        }
        // The order matters, since the display list is derived from the today list.
        this.ormTodayShiftList = getOrmShiftList(ormMyShiftList);
        this.ormMyShiftListShow = getOrmMyShiftListShow();

        // The cast holds because OptimizationShift returns an ArrayList it created.
        DiaLogAdapter adapter = new DiaLogAdapter(context, (ArrayList<ORMShift>) ormMyShiftListShow);
        lv_shifts.setAdapter(adapter);

    }

    public List<ORMShift> getOrmMyShiftList() {
        return ormMyShiftList;
    }

    /**
     * Only replaces the field; the adapter keeps the list built in the constructor.
     */
    public void setOrmMyShiftList(List<ORMShift> ormMyShiftList) {
        this.ormMyShiftList = ormMyShiftList;
    }


    public LinearLayout getLayout_refresh() {
        return this.layout_refresh;
    }

    /**
     * Replaces the field only; the view already in the layout is unchanged.
     */
    public void setLayout_refresh(LinearLayout layout_refresh) {
        this.layout_refresh = layout_refresh;
    }

    public ImageView getImage_close() {
        return this.image_close;
    }

    /**
     * Replaces the field only; the close icon shown in the layout is unchanged.
     */
    public void setImage_close(ImageView image_close) {
        this.image_close = image_close;
    }

    public ListView getListView() {
        return lv_shifts;
    }

    /**
     * 出来排序后的临近签到任务列表
     */
    private List<ORMShift> getOrmMyShiftListShow() {
        // A copy is passed so sorting does not reorder ormTodayShiftList, though the ORMShift
        // objects and their optimization flags are shared.
        return OptimizationShift(new ArrayList<>(this.ormTodayShiftList));

    }

    /**
     * 将班次信息转换为今天的班次信息，并计算上班时间与当前时间的差值。
     *
     * @param ormMyShiftList 所有班次信息
     * @return 今天的班次信息
     */
    private List<ORMShift> getOrmShiftList(List<ORMShift> ormMyShiftList) {

        List<ORMShift> ormShifts = new ArrayList<>();
        Date currentTimeDate = new Date();// 当前时间

        for (ORMShift ormShift : ormMyShiftList) {
            // A new object is built so the caller's shift keeps its original time format.
            ORMShift ormShift_today = new ORMShift();

            // Appending ':00' turns, for example, '08:30' into '08:30:00' to fit the 'HH:mm:ss'
            // part of the parse pattern below.
            ormShift_today.setOff_hours(ormShift.getOff_hours() + ":00");
            ormShift_today.setWorking_hours(ormShift.getWorking_hours() + ":00");
            ormShift_today.setShift_id(ormShift.getShift_id());
            ormShift_today.setShift_name(ormShift.getShift_name());
            ormShift_today.setUser_id(ormShift.getUser_id());
            ormShift_today.setCheckin_error_duration(ormShift.getCheckin_error_duration());
            ormShift_today.setCheckout_error_duration(ormShift.getCheckout_error_duration());
            ormShift_today.setAllowable_checkin_time(ormShift.getAllowable_checkin_time());
            ormShift_today.setDay_name(mContext.getString(R.string.string_today));

            try {
                Date ormShiftWorkingHours = TimeUtil.getDate(TimeUtil.showDate() + " " + ormShift_today.getWorking_hours(), "yyyy-MM-dd HH:mm:ss");
                // The value is absolute, so shifts starting 20 minutes ago and 20 minutes from now
                // both get 1,200,000 ms. If parsing throws, the difference is left unset and the
                // shift is still added.
                ormShift_today.setTime_difference(Math.abs(currentTimeDate.getTime() - ormShiftWorkingHours.getTime()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A fresh UUID per copy lets OptimizationShift match entries individually even when
            // two shifts share a shift_id.
            ormShift_today.setShift_uuid(UUIDUtil.getUUID());
            ormShifts.add(ormShift_today);
        }
        return ormShifts;
    }


    /**
     * 标记与当前时间最近（两小时内）的班次，然后按上班时间排序返回。
     *
     * @param ormMyShiftList 所有今天的班次信息
     * @return 整理后的班次信息
     */
    private List<ORMShift> OptimizationShift(List<ORMShift> ormMyShiftList) {

        List<ORMShift> ormMyShifts_BeSorted = new ArrayList<>(ormMyShiftList);

        // This guard is needed because the code below reads element 0.
        if (ormMyShiftList.size() == 0) {
            return ormMyShifts_BeSorted;
        }

        //冒泡排序
        for (int i = 0; i < ormMyShifts_BeSorted.size() - 1; i++) {
            for (int j = 0; j < ormMyShifts_BeSorted.size() - i - 1; j++) {
                // Sorting by ascending difference puts the shift closest to now first.
                if (ormMyShifts_BeSorted.get(j).getTime_difference() > ormMyShifts_BeSorted.get(j + 1).getTime_difference()) {
                    ORMShift ormShift = ormMyShifts_BeSorted.get(j + 1);
                    ormMyShifts_BeSorted.set(j + 1, ormMyShifts_BeSorted.get(j));
                    ormMyShifts_BeSorted.set(j, ormShift);
                }
            }
        }

        long firstTime = ormMyShifts_BeSorted.get(0).getTime_difference();

        // 区分是否为严重迟到 两个小时. 只取最小的那一个。
        if (firstTime <= 2 * 3600 * 1000) {
            ormMyShifts_BeSorted.get(0).setOptimization(true);
            int i = 1;
            // Ties with the minimum sit directly after index 0 in the sorted list, so the loop
            // stops at the first larger difference.
            while (i < ormMyShifts_BeSorted.size()
                    && firstTime == ormMyShifts_BeSorted.get(i).getTime_difference()) {
                ormMyShifts_BeSorted.get(i).setOptimization(true);
                i++;
            }
        }

        //结果集里面做标记
        for (ORMShift ormShift : ormMyShiftList) {
            for (ORMShift ormShift_be_sorted : ormMyShifts_BeSorted) {
                // Matching relies on the UUIDs assigned in getOrmShiftList.
                if (ormShift.getShift_uuid().equals(ormShift_be_sorted.getShift_uuid())) {
                    if (ormShift_be_sorted.isOptimization()) {
                        ormShift.setOptimization(true);
                    }
                }
            }
        }

        // 按上班时间排序
        try {
            for (int i = 0; i < ormMyShifts_BeSorted.size() - 1; i++) {
                for (int j = 0; j < ormMyShifts_BeSorted.size() - i - 1; j++) {
                    // Both times are re-parsed on every comparison. If parsing throws, the catch
                    // ends the whole sort and the list keeps whatever order it has reached.
                    Date date0 = TimeUtil.getDate(TimeUtil.showDate() + " " + ormMyShifts_BeSorted.get(j).getWorking_hours(), "yyyy-MM-dd HH:mm:ss");
                    Date date1 = TimeUtil.getDate(TimeUtil.showDate() + " " + ormMyShifts_BeSorted.get(j + 1).getWorking_hours(), "yyyy-MM-dd HH:mm:ss");
                    if (date0.getTime() > date1.getTime()) {
                        ORMShift ormShift = ormMyShifts_BeSorted.get(j + 1);
                        ormMyShifts_BeSorted.set(j + 1, ormMyShifts_BeSorted.get(j));
                        ormMyShifts_BeSorted.set(j, ormShift);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The result is ordered by start time and keeps the flags from the closeness pass; for
        // example, 14:00 and 09:00 come out as 09:00, 14:00.
        return ormMyShifts_BeSorted;
    }

    private void initView_shift() {
        View view = View.inflate(mContext, R.layout.dialog_attendance_list, null);
        lv_shifts = (ListView) view.findViewById(R.id.lv_shifts);
        this.tv_title = (TextView) view.findViewById(R.id.tv_title);
        this.image_close = (ImageView) view.findViewById(R.id.image_close);
        this.layout_refresh = (LinearLayout) view.findViewById(R.id.layout_refresh);

        setContentView(view);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Window sizes are measured by the time focus is gained, so the cap is applied then;
        // losing focus changes nothing.
        if (!hasFocus) {
            return;
        }
        setHeight();
    }

    private void setHeight() {
        Window dialogWindow = getWindow();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // The cap is 60% of the screen height and applies only when the content is already that
        // tall. On a 2000 px screen a 1500 px dialog becomes 1200 px, while an 800 px dialog keeps
        // its size.
        if (dialogWindow.getDecorView().getHeight() >= (int) (d.heightPixels * 0.6)) {
            p.height = (int) (d.heightPixels * 0.6);
        }
        dialogWindow.setAttributes(p);
    }

    private void setWidth() {
        Window dialogWindows = getWindow();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics();
        WindowManager.LayoutParams p = dialogWindows.getAttributes();
        // Same rule for width, capped at 80% of the screen width.
        if (dialogWindows.getDecorView().getWidth() >= (int) (d.widthPixels * 0.8)) {
            p.width = (int) (d.widthPixels * 0.8);
        }
        dialogWindows.setAttributes(p);
    }

    /**
     * Parses strTime as today's 'HH:mm:ss', shifts it by timeZoneID hours and formats only the
     * time, so '23:00:00' with 2 gives '01:00:00'. Returns null when parsing or formatting throws.
     */
    public String getDateTime(String strTime, int timeZoneID) {

        Date date = null;
        Date newDate = null;
        Calendar cal = null;

        try {
            String showYYYYMMDD = TimeUtil.showDate();
            date = TimeUtil.getDate(showYYYYMMDD + " " + strTime, "yyyy-MM-dd HH:mm:ss");
            cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.HOUR, timeZoneID);
            newDate = cal.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
            return sdf.format(newDate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

}
