/*
 * A dialog with three constructors, each inflating its own layout: a schedule list whose title and
 * temporary-inspection button depend on a flag, a match-point confirmation with a title and point
 * name, and a scrolling title with a close image. Callers get the inflated views through the
 * getters and attach their own listeners; view fields that the chosen constructor does not look up
 * stay null unless a setter fills them. When the dialog gains focus, its window height is capped
 * at 60% of the screen. getDateTime turns a start and end time of day into full date-time strings,
 * moving an overnight end to the next day, and addTodayShiftList builds labelled ORMShift entries
 * from such strings.
 */
package com.brabevio.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.brabevio.R;
import com.brabevio.adapter.DiaLogMySchAdapter;
import com.brabevio.db.ormbean.ORMDepartment;
import com.brabevio.db.ormbean.ORMMySch;
import com.brabevio.db.ormbean.ORMShift;
import com.brabevio.utils.LogUtil;
import com.brabevio.utils.TimeUtil;
import com.brabevio.utils.UUIDUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ListDialog extends Dialog {

    private SmartRefreshLayout mRefreshLayout;
    private ListView mListView;
    private TextView dialog_quxiao;
    private TextView temporary_inspection;
    private LinearLayout scan_post_qr;
    private LinearLayout layout_scan_nfc;
    private final Context mContext;
    /**
     * Only the schedule-list constructor sets this; it reads the first element for the prompt and
     * hands the whole list to the adapter.
     */
    private List<ORMMySch> ormMySchList;

    public TextView getString_scan_post_qr() {
        return string_scan_post_qr;
    }

    public void setString_scan_post_qr(TextView string_scan_post_qr) {
        this.string_scan_post_qr = string_scan_post_qr;
    }

    /**
     * No layout lookup here assigns this view, nor scan_post_qr or layout_scan_nfc; they hold only
     * what the setters supply.
     */
    private TextView string_scan_post_qr;

    public TextView getDialog_cancel() {
        return dialog_cancel;
    }

    public void setDialog_cancel(TextView dialog_cancel) {
        this.dialog_cancel = dialog_cancel;
    }

    private TextView dialog_cancel;

    public TextView getDialog_ok() {
        return dialog_ok;
    }

    public void setDialog_ok(TextView dialog_ok) {
        this.dialog_ok = dialog_ok;
    }

    private TextView dialog_ok;
    private TextView tv_title;
    private TextView tv_point_name;
    private TextView tvTitle;
    private TextView tvPrompt;
    private List<ORMDepartment> ormDepartmentList;
    private List<ORMShift> ormMyShiftList = new ArrayList<>();
    private List<ORMShift> ormTodayShiftList = new ArrayList<>();
    private List<ORMShift> ormTomorrowShiftList = new ArrayList<>();
    private List<ORMShift> ormYesterdayShiftList = new ArrayList<>();
    private List<ORMShift> ormMyShiftListShow = new ArrayList<>();

    private ImageView image_close;

    public ImageView getImage_close() {
        return image_close;
    }

    public void setImage_close(ImageView image_close) {
        this.image_close = image_close;
    }




    public List<ORMMySch> getOrmMySchList() {
        return ormMySchList;
    }

    public void setOrmMySchList(List<ORMMySch> ormMySchList) {
        this.ormMySchList = ormMySchList;
    }

    public ListView getmListView() {
        return mListView;
    }

    public TextView getDialog_qx() {
        return dialog_quxiao;
    }

    public TextView getTemporary_inspection() {
        return temporary_inspection;
    }

    public LinearLayout getScan_post_qr() {
        return scan_post_qr;
    }

    public void setScan_post_qr(LinearLayout scan_post_qr) {
        this.scan_post_qr = scan_post_qr;
    }

    public LinearLayout getLayout_scan_nfc() {
        return layout_scan_nfc;
    }

    public void setLayout_scan_nfc(LinearLayout layout_scan_nfc) {
        this.layout_scan_nfc = layout_scan_nfc;
    }

    public void setTemporary_inspection(TextView temporary_inspection) {
        this.temporary_inspection = temporary_inspection;
    }

    /**
     * Precondition: the list is an ArrayList with at least one element, and that element's device
     * list has an entry at its device_position; otherwise the cast or lookups below throw.
     */
    public ListDialog(@NonNull Context context, int themeResId, List<ORMMySch> ormMySchList, int flag) {
        super(context, themeResId);
        mContext = context;
        this.ormMySchList = ormMySchList;
        initView(flag);
        // Flag 0 titles the dialog with the current time; any other flag shows the
        // temporary-inspection title, and initView hides that button and its divider.
        if (flag == 0) {
            tvTitle.setText(TimeUtil.showTimeHMS());
        } else {
            tvTitle.setText(R.string.temporary_inspection);
        }
        // The prompt names the device at the first schedule's current device_position.
        tvPrompt.setText(ormMySchList.get(0).getOrmMySchDeviceList().get(ormMySchList.get(0).getDevice_position()).getDevice_name());
        DiaLogMySchAdapter mySchAdapter = new DiaLogMySchAdapter(context, (ArrayList<ORMMySch>) ormMySchList);
        mListView.setAdapter(mySchAdapter);
    }

    public ListDialog(@NonNull Context context, int themeResId, String title, String point_name) {
        super(context, themeResId);
        mContext = context;
        // Only dialog_cancel, dialog_ok, tv_title and tv_point_name are looked up here, so the
        // list getters return null for this kind of dialog.
        initMatchView();
        tv_title.setText(title);
        tv_point_name.setText(point_name);
    }

    public ListDialog(Context context, int themeResId, String title) {
        super(context, themeResId);
        mContext = context;
        initView_title(title);
    }

    private void initView(int flag) {
        View show_content = View.inflate(mContext, R.layout.dialog_sch_list, null);
        mRefreshLayout = (SmartRefreshLayout) show_content.findViewById(R.id.refreshLayout);
        mListView = (ListView) show_content.findViewById(R.id.lv);
        dialog_quxiao = (TextView) show_content.findViewById(R.id.dialog_quxiao);
        tvTitle = (TextView) show_content.findViewById(R.id.tvTitle);
        tvPrompt = (TextView) show_content.findViewById(R.id.tvPrompt);
        TextView dividing_line = (TextView) show_content.findViewById(R.id.dividing_line);
        temporary_inspection = (TextView) show_content.findViewById(R.id.dialog_temporary_inspection);
        // A nonzero flag hides both the divider and the temporary-inspection button, leaving only
        // cancel visible.
        if (flag!=0) {
            dividing_line.setVisibility(View.GONE);
            temporary_inspection.setVisibility(View.GONE);
        }
        setContentView(show_content);
    }

    private void initView_title(String title) {
        View view_title = View.inflate(mContext, R.layout.dialog_view_title, null);
        tv_title = (TextView) view_title.findViewById(R.id.tv_title);
        tv_title.setText(title);
        // A scrolling movement method lets a long title scroll inside its text view instead of
        // stretching the dialog.
        tv_title.setMovementMethod(ScrollingMovementMethod.getInstance());
        image_close = (ImageView) view_title.findViewById(R.id.image_close);
        setContentView(view_title);
    }

    private void initMatchView() {
        View view_title = View.inflate(mContext, R.layout.dialog_match_point, null);
        dialog_cancel = (TextView) view_title.findViewById(R.id.dialog_cancel);
        dialog_ok = (TextView) view_title.findViewById(R.id.dialog_ok);
        tv_title = (TextView) view_title.findViewById(R.id.tv_title);
        tv_point_name = (TextView) view_title.findViewById(R.id.tv_point_name);
        setContentView(view_title);
    }

    //用来判断弹框的高度自适应
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Only gaining focus triggers resizing; by then the decor view has been laid out, so its
        // height is real.
        if (!hasFocus) {
            return;
        }
        setHeight();
    }

    private void setHeight() {
        Window window = getWindow();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics();
        WindowManager.LayoutParams attr = window.getAttributes();
        int viewHeight = window.getDecorView().getHeight();
        // With a 1920-pixel screen the cap is 1152: a 1300-pixel dialog is set to 1152, while a
        // 1000-pixel one keeps its height and the attributes are written back unchanged.
        if (viewHeight >= (int) (d.heightPixels * 0.6)) {
            attr.height = (int) (d.heightPixels * 0.6);
        }
        window.setAttributes(attr);
    }


    /**
     * Both times are joined to today's date; if start is before end they are returned as they are,
     * otherwise end moves forward one day, so 22:00 to 06:00 ends on the next morning and 08:00 to
     * 08:00 spans 24 hours. A parse failure is logged and null is returned.
     */
    public String[] getDateTime(String start_time, String end_time) {
        String[] date_time = null;
        try {
            String date = TimeUtil.showDate();
            Date shift_start_time = TimeUtil.getDate(date + " " + start_time, "yyyy-MM-dd HH:mm");
            Date shift_finish_time = TimeUtil.getDate(date + " " + end_time, "yyyy-MM-dd HH:mm");
            if (shift_start_time.getTime() < shift_finish_time.getTime()) {
                date_time = new String[2];
                date_time[0] = TimeUtil.getTime(shift_start_time);
                date_time[1] = TimeUtil.getTime(shift_finish_time);
            } else if (shift_start_time.getTime() >= shift_finish_time.getTime()) {
                date_time = new String[2];
                Date closing_date = TimeUtil.dateChange(shift_finish_time, Calendar.DATE, 1);
                date_time[0] = TimeUtil.getTime(shift_start_time);
                date_time[1] = TimeUtil.getTime(closing_date);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("异常信息：" + e);
        }
        return date_time;
    }

    /**
     * Copies id, name and user from the source shift, sets the given start and end strings, and
     * labels the day by the text before the first space in the start: today or yesterday when it
     * matches, tomorrow for anything else. The time difference is the absolute distance in ms from
     * date to the start, so one hour either way gives 3600000; a parse failure leaves it unset.
     * Each call assigns a new UUID, so adding the same shift twice yields distinct entries.
     * Appends to the given list and returns that same list.
     */
    private List<ORMShift> addTodayShiftList(String date_start_time, String date_end_time, ORMShift ormMyShift, String today_date, String yesterday_date, Date date, List<ORMShift> ormMyShiftList) {
        ORMShift ormShift = new ORMShift();
        ormShift.setOff_hours(date_end_time);
        ormShift.setWorking_hours(date_start_time);
        ormShift.setShift_id(ormMyShift.getShift_id());
        ormShift.setShift_name(ormMyShift.getShift_name());
        ormShift.setUser_id(ormMyShift.getUser_id());
        String start_day = date_start_time.split(" ")[0];
        if (start_day.equals(today_date)) {
            ormShift.setDay_name(mContext.getString(R.string.string_today));
        } else if (start_day.equals(yesterday_date)) {
            ormShift.setDay_name(mContext.getString(R.string.string_yesterday));
        } else {
            ormShift.setDay_name(mContext.getString(R.string.string_tomorrow));
        }
        try {
            Date shift_start = TimeUtil.getDate(date_start_time, "yyyy-MM-dd HH:mm");
            ormShift.setTime_difference(Math.abs(date.getTime() - shift_start.getTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ormShift.setShift_uuid(UUIDUtil.getUUID());
        ormMyShiftList.add(ormShift);
        return ormMyShiftList;
    }
}
