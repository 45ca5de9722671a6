/*
 * Date, time and schedule helpers, all static and with no fields, so the class keeps no state
 * between calls. Each SimpleDateFormat is built per call in the default locale. getDate is the
 * common parser and returns the current moment for null or unparseable text. The getWeek overloads
 * number days 0 for Sunday to 6 for Saturday, and the weekly span helpers remap these to 1 for
 * Monday through 7 for Sunday. Schedule methods reduce an ORMSch or ScheduleRecordBean to at most
 * one SchBean span near now. Shift methods test an ORMShift's check-in window against now and
 * write resolved times into it.
 */
package com.brabevio.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.bean.SchBean;
import com.brabevio.bean.base_bean.ScheduleRecordBean;
import com.brabevio.db.ormbean.ORMSch;
import com.brabevio.db.ormbean.ORMShift;
import com.brabevio.net.bean.ShiftRecordBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TimeUtil {

    //秒数转换为秒/分/小时/天的描述
    public static String getTimeDesc(Context context, long seconds) {
        // Picks the largest unit whose threshold the value reaches and truncates by integer
        // division. So 59 gives 59 seconds, 3599 gives 59 minutes, 7199 gives 1 hour and 172800
        // gives 2 days. Negative input falls into the seconds branch.
        if (seconds < 60L) {
            return seconds + context.getString(R.string.seconds);
        } else if (seconds < 3600L) {
            return seconds / 60L + context.getString(R.string.shift_minute);
        } else if (seconds < 86400L) {
            return seconds / 3600L + context.getString(R.string.shift_hours);
        } else {
            return seconds / 86400L + context.getString(R.string.days);
        }
    }

    /**
     * 显示时间格式
     */
    public static String showTime(Date time) {
        // Keeps only the clock part of the given time in 24-hour form, for example 14:05:09; the
        // date part is dropped.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        Date myDate = new Date(System.currentTimeMillis());
        return format.format(time);
    }

    public static String getcurrentTime() {
        // Current clock time to the minute in 24-hour form, for example 09:30.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        Date myDate = new Date(System.currentTimeMillis());
        return format.format(myDate);
    }

    public static String showTimeHMS() {
        // Same layout as showTime, but for the current moment instead of an argument.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        Date myDate = new Date(System.currentTimeMillis());
        return format.format(myDate);
    }

    public static String showSchTime(Date time) {
        // Hours and minutes of the given time in 24-hour form. Seconds are cut, not rounded, so
        // 08:59:59 shows as 08:59.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        Date myDate = new Date(System.currentTimeMillis());
        return format.format(time);
    }

    public static String getTime(Date time) {//精确到分钟
        // Date and minute of the given time in the layout yyyy-MM-dd HH:mm; seconds are truncated,
        // not rounded.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        String dateString = formatter.format(time);
        return dateString;
    }

    public static String getTimeWithSecond(Date time) {//精确到秒
        // This is the same layout that cs, getIsMatch and the shift methods hand to getDate, so
        // text produced here parses back there.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String dateString = formatter.format(time);
        return dateString;
    }

    public static String getTime() {//精确到分钟
        // Current moment in the minute-level layout yyyy-MM-dd HH:mm.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        Date currentTime = new Date(System.currentTimeMillis());
        String dateString = formatter.format(currentTime);
        return dateString;
    }

    public static String getStringTime(Date date, String pattern) {//格式设置
        // pattern is any SimpleDateFormat pattern, and an invalid one makes the constructor throw
        // IllegalArgumentException. The shift methods call this with yyyy-MM-dd, HH:mm and
        // yyyy-MM-dd HH:mm:ss.
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.getDefault());
        String dateString = formatter.format(date);
        return dateString;
    }

    public static String showDate() {
        // Today as zero-padded yyyy-MM-dd in local time.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date currentTime = new Date(System.currentTimeMillis());
        String dateString = formatter.format(currentTime);
        return dateString;
    }

    //获取昨天日期
    public static String getYesterday() {
        SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // Calendar.add rolls across month and year boundaries, so on a month's first day the
        // result is the previous month's last day.
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, -1);// 把日期往前减少一天
        date = calendar.getTime();
        String showDate = dft.format(date);
        return showDate;
    }

    //获取某一天的日期
    public static String getDayFromToday(int i) {
        // The offset may be negative or positive. The result has the same zero-padded yyyy-MM-dd
        // layout as showDate, so it can be compared to date strings with equals.
        SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, i);
        date = calendar.getTime();
        String showDate = dft.format(date);
        return showDate;
    }


    //获取明天日期
    public static String getTomorrow() {
        SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // Calendar.add carries over month ends, so the last day of a month gives the first day of
        // the next.
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, 1);// 把日期往后增加一天
        date = calendar.getTime();
        String showDate = dft.format(date);
        return showDate;
    }

    public static String showDateTime() {//精确到秒
        // Current moment to the second, in the same layout getTimeWithSecond produces for a given
        // Date.
        SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date currentTime = new Date(System.currentTimeMillis());
        String dateString = dft.format(currentTime);
        return dateString;
    }


    public static Date getDateTime() {//精确到秒
        // Returns the current instant as a Date with its milliseconds intact, since nothing is
        // formatted or truncated.
        Date time = new Date();
        return time;
    }

    //日期相差天数
    public static Long getDay(String date) {
        // Stays null when either string fails to parse, so callers must check for null before
        // unboxing the result.
        Long day = null;
        // Formatting now and parsing it back drops the milliseconds, so both instants are compared
        // at whole seconds. The other date must use the same yyyy-MM-dd HH:mm:ss layout.
        SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date tday = new Date();
        String today_day = dft.format(tday);
        try {
            Date today = dft.parse(today_day);
            Date otherDay = dft.parse(date);
            //从对象中拿到时间戳
            long time1 = today.getTime();
            long time2 = otherDay.getTime();
            // The difference is divided by 86,400,000 ms, truncating toward zero, and then 1 is
            // added. So 36 hours ahead gives 1 + 1 = 2, 12 hours ahead gives 1, 12 hours back also
            // gives 1, and 36 hours back gives 0.
            day = ((time2 - time1) / (1000 * 60 * 60 * 24)) + 1;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return day;
    }

    /**
     * The result starts as the current moment and is kept when dateTime is null or parsing throws.
     * A failed parse therefore looks the same as a valid string naming now, and every range check
     * in this class that calls getDate inherits that fallback.
     */
    public static Date getDate(String dateTime, String format) {
        Date dateTime1 = new Date();
        try {
            if (dateTime != null)
                dateTime1 = new SimpleDateFormat(format, Locale.getDefault()).parse(dateTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateTime1;
    }

    public static Date getCurDate() {
        // Local midnight at the start of today: formatting with yyyy-MM-dd drops the clock, and
        // parsing the text back yields 00:00:00.000.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String datetime = format.format(new Date());
        Date date = new Date();
        try {
            date = format.parse(datetime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    //times在time1与time2之间返回0,否则返回1
    public static int cs(String times, String time1, String time2) {
        // Starts at 1, so an exception thrown during the checks still reports the time as outside.
        int status_=1;
        try {
            // All three strings go through getDate, so each must be in the form yyyy-MM-dd
            // HH:mm:ss; an unparseable one turns into the current moment.
            Date date1 = TimeUtil.getDate(time1,"yyyy-MM-dd HH:mm:ss");
            Date date2 = TimeUtil.getDate(time2,"yyyy-MM-dd HH:mm:ss");

            Date date3 = TimeUtil.getDate(times,"yyyy-MM-dd HH:mm:ss");
            // Both comparisons are strict, so a time equal to either bound gives 1. With bounds
            // 08:00:00 and 10:00:00, 09:00:00 gives 0 and 10:00:00 gives 1.
            boolean b3 = date3.getTime() > date1.getTime();
            boolean b4 = date3.getTime() < date2.getTime();

            // The non-short-circuit & evaluates both booleans, which gives the same result as &&
            // here.
            if(b3 & b4){
                status_ =0;
            }

            return status_;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return status_;
    }
    /*
    判断网络状态,有网络返回 1
     */
    public static int netWork(Context context) {
        //获得ConnectivityManager对象
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        //获取ConnectivityManager对象对应的NetworkInfo对象
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // Gives 1 only when an active network exists and reports itself available, otherwise 0.
        // Reading it needs the ACCESS_NETWORK_STATE permission.
        if (networkInfo != null && networkInfo.isAvailable()) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Adds changeData units of the Calendar field calendar_ to a copy of date; the argument itself
     * is not changed. Calendar.add pins the day to the month's length, so one year after February
     * 29 is February 28. One month after January 31 is the last day of February. Negative amounts
     * move back.
     */
    public static Date dateChange(Date date, int calendar_, int changeData){

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(calendar_, changeData);
        Date date1 = calendar.getTime();
        return date1;
    }

    /**
     * Counts non-overlapping occurrences of key by cutting parent just after each match. So ':'
     * occurs once in '08:30' and twice in '08:30:00', and 'aa' occurs once in 'aaa'. key must be
     * non-empty: an empty key is always contained and cutting at index 0 leaves parent as it was.
     */
    public static int char_count(String parent, String key){

        int count = 0;

        while(true){
            if(parent.contains(key)){
                parent = parent.substring(parent.indexOf(key)+key.length());
                count++;
            }else{
                break;
            }
        }

        return count;

    }

    //获取两个时间段之间后续是否有任务安排
    public static boolean getIsMatch(Date date_start, Date date_end, String start_date, String end_date, Date valid_date_start, Date valid_date_end) {
        // Two tests must both pass. The ranges date_start to date_end and start_date to end_date
        // must overlap, and start_date must lie between valid_date_start and one day before
        // valid_date_end. Any exception leaves the result false.
        boolean isMatch = false;
        Date date1 ;
        try{

            // A start with exactly one colon is read as ending in HH:mm, and both strings get
            // ':00' so they fit the seconds pattern. end_date is padded on the strength of
            // start_date's count alone.
            if(TimeUtil.char_count(start_date, ":") == 1){
                start_date = start_date+":00";
                end_date = end_date+":00";
            }
            date1 = TimeUtil.getDate(start_date,"yyyy-MM-dd HH:mm:ss");
            Date date2 = TimeUtil.getDate(end_date,"yyyy-MM-dd HH:mm:ss");

            // This is a strict overlap test, so ranges that only touch at an end do not match.
            // With date_start 08:00 and date_end 09:00, a task from 09:00 to 10:00 fails b1 while
            // b2 holds, giving false; a task from 08:30 to 10:00 matches.
            boolean b1 = date_end.getTime() > date1.getTime();
            boolean b2 = date_start.getTime() < date2.getTime();
            isMatch = b1 & b2;
            boolean b3 = false;
            boolean b4 = false;
            b3 = date1.getTime() >= valid_date_start.getTime();
            // date1 must be at or before valid_date_end minus 86,400,000 ms. If valid_date_end is
            // 00:00 on some day, a task starting after 00:00 of the previous day is rejected.
            b4 = date1.getTime() <= (valid_date_end.getTime()-1000*60*60*24);
            isMatch = isMatch&b3;
            isMatch = isMatch&b4;
            return isMatch;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isMatch;
    }

    //获取当前自然日的星期数,周日为0-周六为6
    public static int getWeek(String dateTime) throws ParseException {//输入日期
        // Input is yyyy-MM-dd. Unlike getDate, an unparseable string throws ParseException to the
        // caller instead of becoming today.
        Calendar cd = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        cd.setTime(sdf.parse(dateTime));
        int week = cd.get(Calendar.DAY_OF_WEEK) - 1;// 1代表星期天，2代表星期1，以此类推
        return week;
    }



    //获取相应的星期数,周日为0-周六为6
    public static int getWeekByDateTime(String dateTime) throws ParseException {//输入日期
        Calendar cd = Calendar.getInstance();
        // Input carries a time after the date in the layout yyyy-MM-dd hh:mm; only the day of week
        // of the parsed instant is returned.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm", Locale.getDefault());
        cd.setTime(sdf.parse(dateTime));
        int week = cd.get(Calendar.DAY_OF_WEEK) - 1;// 1代表星期天，2代表星期1，以此类推
        return week;
    }

    public static String getWeek(int i){

        // Looks up the localized week_day string array through the application context. i must be
        // a valid index into that array, or ArrayIndexOutOfBoundsException is thrown. The weekly
        // span helpers pass the schedule's other start and end values here.
        String weekday[] = MyApplication.getMyContext().getResources().getStringArray(R.array.week_day);

        return weekday[i];
    }

    //周期性任务开始至结束时间获取
    public static List<SchBean> getStartEndDateForCyclePeriodArray(ORMSch sch){
        // Finds the first run of working days, execution_days long, that contains today or starts
        // after it inside the schedule's validity window, and returns it as one SchBean. The
        // window is resolved first, either open-ended or shifted into the current year for yearly
        // schedules. It is then walked day by day.
        List<SchBean> schDateList = new ArrayList<>();
        // getDate gives the current moment for a null string, so a missing start or end becomes
        // now, clock included, unless a branch below replaces it.
        Date date_end = TimeUtil.getDate(sch.getValid_date_end(),"yyyy-MM-dd");
        Date date_start =TimeUtil.getDate(sch.getValid_date_start(),"yyyy-MM-dd");

        // Midnight today. The span tests below compare against this value, while the yearly window
        // test uses the full current moment.
        Date date_now = TimeUtil.getCurDate();

        Date[] valid_date_array = new Date[2];

        // When cycle_year is 0, the validity dates are used as given, with no year shifting.
        if(sch.getCycle_year() == 0){
            if(sch.getValid_date_end() == null){
                // A missing end is replaced by the last second of 2099, which leaves the window
                // open-ended in practice.
                date_end = TimeUtil.getDate("2099-12-31 23:59:59","yyyy-MM-dd HH:mm:ss");
            }

            valid_date_array[0] = date_start;
            valid_date_array[1] = date_end;
            // A reversed window empties both slots, and the empty first slot later returns the
            // empty list.
            if(date_start.getTime()>date_end.getTime()){
                valid_date_array[0] = null;
                valid_date_array[1] = null;
            }
            if(date_end.getTime()<date_start.getTime()){
                valid_date_array[0] = null;
                valid_date_array[1] = null;
            }
        }else{
            // Yearly schedules need both ends; without them no span is produced.
            if(sch.getValid_date_end() == null||sch.getValid_date_start() == null){
                return schDateList;
            }
            // At most one calendar year: 2024-01-01 to 2025-01-01 (366 days, the plan editor's
            // yearly default in a leap year) is kept.
            if(date_end.getTime() > TimeUtil.dateChange(date_start,Calendar.YEAR,1).getTime()){
                return schDateList;
            }
            // The start moves into the current year by adding the year difference, keeping month
            // and day. A February 29 start lands on February 28 in a common year.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date_now);
            int now_year = calendar.get(Calendar.YEAR);

            calendar.setTime(date_start);
            int start_year = calendar.get(Calendar.YEAR);
            calendar.add(Calendar.YEAR,(now_year-start_year));

            Date date_start_new = calendar.getTime();

            calendar.setTime(date_end);
            int end_year = calendar.get(Calendar.YEAR);

            Date date_end_new = new Date();

            // The current moment with its clock, unlike date_now, so the yearly window checks
            // below use the exact time.
            Date date = new Date();


            // The window lies within one calendar year, so the end is shifted by the same year
            // count. The window is kept only if now lies inside it: one stored as 03-01 to 05-31
            // counts from 03-01 00:00 to 05-31 00:00 of the current year.
            if(start_year == end_year){
                calendar.add(Calendar.YEAR,(now_year-end_year));

                date_end_new = calendar.getTime();
                if((date.getTime() <= date_end_new.getTime())&&(date.getTime() >= date_start_new.getTime())){
                    valid_date_array[0] = date_start_new;
                    valid_date_array[1] = date_end_new;
                }else{
                    valid_date_array[0] = null;
                    valid_date_array[1] = null;
                }
            }else{
                // A validity range that crosses a year boundary ends in the year after the shifted
                // start. Example: 2019-11-01 to 2020-02-28 in 2020 becomes 2020-11-01 to
                // 2021-02-28, or stays 2019-11-01 to 2020-02-28 before 2020-11-01.
                calendar.add(Calendar.YEAR,(now_year-end_year+1));
                date_end_new = calendar.getTime();
                if(date.getTime() < date_start_new.getTime()){
                    date_start_new = TimeUtil.dateChange(date_start,Calendar.YEAR,now_year-start_year-1);
                    date_end_new = TimeUtil.dateChange(date_end,Calendar.YEAR,now_year-end_year);
                }
                valid_date_array[0] = date_start_new;
                valid_date_array[1] = date_end_new;

                // Whichever of the two placements was chosen, a window that does not contain now
                // is emptied.
                if((date.getTime() > date_end_new.getTime())||(date.getTime() < date_start_new.getTime())){
                    valid_date_array[0] = null;
                    valid_date_array[1] = null;
                }

            }
        }

        String work_day = sch.getWorking_day();
        String[] start_end_date_array = new String[4];
        // An empty validity window gives an empty list. Otherwise the list holds at most one span.
        if(valid_date_array[0] == null){
            return schDateList;
        }else{
            // The search starts at first_plan_direct_date when it is set and lies inside the
            // window; otherwise it starts at the window start.
            Date first_plan_direct_date = TimeUtil.getCurDate();
            if(sch.getFirst_plan_direct_date() != null){
                first_plan_direct_date = TimeUtil.getDate(sch.getFirst_plan_direct_date(),"yyyy-MM-dd");
            }
            Date[] plan_date_array = new Date[2];
            Date[] last_plan_date_array = new Date[2];
            last_plan_date_array[0] = null;
            last_plan_date_array[1] = null;
            // Number of working days a span covers. A value of 1 or less gives a one-day span,
            // because the inner loop does not run.
            int execution_days = sch.getExecution_days();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            SimpleDateFormat format_new = new SimpleDateFormat("MM-dd",Locale.getDefault());
            if(sch.getFirst_plan_direct_date()!=null){
                if(first_plan_direct_date.getTime() > (valid_date_array[1].getTime())||first_plan_direct_date.getTime()< (valid_date_array[0].getTime())){
                    plan_date_array[0] = valid_date_array[0];
                }else{
                    plan_date_array[0] = first_plan_direct_date;
                }
            }else{
                plan_date_array[0] = valid_date_array[0];
            }


            // Look for the first span that contains today or starts after it. work_day is matched
            // by digit (0 for Sunday to 6 for Saturday), so it must contain at least one of those
            // digits, or no day ever qualifies and the search runs on to the validity end.
            while(true){
                // Ends the search once the candidate start passes the window end, leaving the list
                // empty.
                if(plan_date_array[0].getTime() > valid_date_array[1].getTime()){
                    break;
                }
                // With work_day '12345', a Saturday or Sunday candidate is skipped by moving one
                // day forward. work_day must not be null here, since contains is called on it.
                int start_week = TimeUtil.getWeek(plan_date_array[0]);
                if(!work_day.contains(Integer.toString(start_week))){
                    plan_date_array[0] = TimeUtil.dateChange(plan_date_array[0],Calendar.DAY_OF_MONTH,1);
                }else{
                    plan_date_array[1] = plan_date_array[0];
                    // Extends the end one day at a time, and i-- undoes the count on non-working
                    // days, so the span covers execution_days working days. With work_day '12345',
                    // execution_days 3 and a Friday start, Saturday and Sunday are not counted,
                    // Monday makes 2 and Tuesday makes 3. The span therefore runs from Friday to
                    // Tuesday.
                    for(int i = 1;i<execution_days;i++) {
                        plan_date_array[1] = TimeUtil.dateChange(plan_date_array[1],Calendar.DAY_OF_MONTH,1);
                        int afterWeek = TimeUtil.getWeek(plan_date_array[1]);
                        start_end_date_array[0] = format.format(plan_date_array[0]);
                        start_end_date_array[2] = format_new.format(plan_date_array[0]);
                        start_end_date_array[1] = format.format(plan_date_array[1]);
                        start_end_date_array[3] = format_new.format(plan_date_array[1]);
                        if(!work_day.contains(Integer.toString(afterWeek))){
                            i--;
                        }
                    }

                    // The span is accepted if today at midnight falls within it or the span has
                    // not started yet. Otherwise it has already ended, and the search resumes the
                    // day after its end.
                    if((date_now.getTime() <= plan_date_array[1].getTime()&&date_now.getTime() >= plan_date_array[0].getTime())//新规则1：基准当前时间建立当前的执行基准时间段
                            ||(date_now.getTime() <= plan_date_array[0].getTime())){//新规则2：基准当前时间建立将来一次的执行基准时间段
                        start_end_date_array[0] = format.format(plan_date_array[0]);
                        start_end_date_array[2] = format_new.format(plan_date_array[0]);
                        start_end_date_array[1] = format.format(plan_date_array[1]);
                        start_end_date_array[3] = format_new.format(plan_date_array[1]);


                        Date now = new Date();
                        SchBean schBean = new SchBean();
                        // Patrol times join the span's dates with the schedule's own start and end
                        // times. An 08:00 to 17:00 schedule over a Friday to Tuesday span runs
                        // from Friday 08:00 to Tuesday 17:00.
                        schBean.setPatrolStartTime(format.format(plan_date_array[0])+" "+sch.getStart_time());
                        schBean.setPatrolEndTime(format.format(plan_date_array[1])+" "+sch.getEnd_time());

                        schBean.setOtherEndDatetime(format_new.format(plan_date_array[1]));
                        schBean.setOtherStartDatetime(format_new.format(plan_date_array[0]));
                        schBean.setSch_type(sch.getSch_type());

                        // Both strings are parsed back with yyyy-MM-dd HH:mm, so start_time and
                        // end_time must begin with HH:mm or getDate substitutes now.
                        Date date_s = TimeUtil.getDate(schBean.getPatrolStartTime(),"yyyy-MM-dd HH:mm");
                        Date date_e = TimeUtil.getDate(schBean.getPatrolEndTime(),"yyyy-MM-dd HH:mm");

                        // sch_overdue is false only while now lies within the patrol times. A span
                        // that has not begun yet, or the current span before its start time, is
                        // flagged true.
                        if((now.getTime()>=date_s.getTime())&&(now.getTime()<=date_e.getTime())){
                            schBean.setSch_overdue(false);
                        }else{
                            schBean.setSch_overdue(true);
                        }


                        schDateList.add(schBean);
                        break;
                    }else{
                        last_plan_date_array = plan_date_array;
                        // The next candidate start is the day after this span's last day.
                        plan_date_array[0] = TimeUtil.dateChange(plan_date_array[1],Calendar.DAY_OF_MONTH,1);
                    }
                }
            }
        }
        return schDateList;
    }

    //周期性任务开始至结束时间获取
    public static List<SchBean> getStartEndDateForCyclePeriodArray(ScheduleRecordBean sch){
        // Repeats the ORMSch overload's steps line for line on a ScheduleRecordBean, so both
        // record types give the same span for the same field values. They stay in agreement only
        // if an edit to one is mirrored in the other.
        List<SchBean> schDateList = new ArrayList<>();
        Date date_end = TimeUtil.getDate(sch.getValid_date_end(),"yyyy-MM-dd");
        Date date_start =TimeUtil.getDate(sch.getValid_date_start(),"yyyy-MM-dd");

        Date date_now = TimeUtil.getCurDate();

        Date[] valid_date_array = new Date[2];

        // Non-yearly branch: dates are used as given, and a missing end is stretched to the end of
        // 2099.
        if(sch.getCycle_year() == 0){
            if(sch.getValid_date_end() == null){
                date_end = TimeUtil.getDate("2099-12-31 23:59:59","yyyy-MM-dd HH:mm:ss");
            }

            valid_date_array[0] = date_start;
            valid_date_array[1] = date_end;

            if(date_start.getTime()>date_end.getTime()){
                valid_date_array[0] = null;
                valid_date_array[1] = null;
            }
            if(date_end.getTime()<date_start.getTime()){
                valid_date_array[0] = null;
                valid_date_array[1] = null;
            }
        }else{
            if(sch.getValid_date_end() == null||sch.getValid_date_start() == null){
                return schDateList;
            }
            // At most one calendar year: 2024-01-01 to 2025-01-01 (366 days, the plan editor's
            // yearly default in a leap year) is kept.
            if(date_end.getTime() > TimeUtil.dateChange(date_start,Calendar.YEAR,1).getTime()){
                return schDateList;
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date_now);
            int now_year = calendar.get(Calendar.YEAR);

            calendar.setTime(date_start);
            int start_year = calendar.get(Calendar.YEAR);
            // A start dated one year back moves forward one year, with month and day unchanged.
            calendar.add(Calendar.YEAR,(now_year-start_year));

            Date date_start_new = calendar.getTime();

            calendar.setTime(date_end);
            int end_year = calendar.get(Calendar.YEAR);

            Date date_end_new = new Date();

            Date date = new Date();


            if(start_year == end_year){
                calendar.add(Calendar.YEAR,(now_year-end_year));

                date_end_new = calendar.getTime();
                if((date.getTime() <= date_end_new.getTime())&&(date.getTime() >= date_start_new.getTime())){
                    valid_date_array[0] = date_start_new;
                    valid_date_array[1] = date_end_new;
                }else{
                    valid_date_array[0] = null;
                    valid_date_array[1] = null;
                }
            }else{
                // The window crosses a year end, so its end is placed one year after the shifted
                // start's year. If now precedes the shifted start, the whole window is taken one
                // year earlier instead. Seen in January, an 11-01 to 02-28 window covers 11-01 of
                // last year to 02-28 of this year.
                calendar.add(Calendar.YEAR,(now_year-end_year+1));
                date_end_new = calendar.getTime();
                if(date.getTime() < date_start_new.getTime()){
                    date_start_new = TimeUtil.dateChange(date_start,Calendar.YEAR,now_year-start_year-1);
                    date_end_new = TimeUtil.dateChange(date_end,Calendar.YEAR,now_year-end_year);
                }
                valid_date_array[0] = date_start_new;
                valid_date_array[1] = date_end_new;

                if((date.getTime() > date_end_new.getTime())||(date.getTime() < date_start_new.getTime())){
                    valid_date_array[0] = null;
                    valid_date_array[1] = null;
                }

            }
        }

        String work_day = sch.getWorking_day();
        String[] start_end_date_array = new String[4];
        // Without a window there is no span; the walk below runs only for a non-empty window.
        if(valid_date_array[0] == null){
            return schDateList;
        }else{
            Date first_plan_direct_date = TimeUtil.getCurDate();
            if(sch.getFirst_plan_direct_date() != null){
                first_plan_direct_date = TimeUtil.getDate(sch.getFirst_plan_direct_date(),"yyyy-MM-dd");
            }
            Date[] plan_date_array = new Date[2];
            Date[] last_plan_date_array = new Date[2];
            last_plan_date_array[0] = null;
            last_plan_date_array[1] = null;
            int execution_days = sch.getExecution_days();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            SimpleDateFormat format_new = new SimpleDateFormat("MM-dd",Locale.getDefault());
            // A first_plan_direct_date outside the window is ignored, and the walk starts at the
            // window start.
            if(sch.getFirst_plan_direct_date()!=null){
                if(first_plan_direct_date.getTime() > (valid_date_array[1].getTime())||first_plan_direct_date.getTime()< (valid_date_array[0].getTime())){
                    plan_date_array[0] = valid_date_array[0];
                }else{
                    plan_date_array[0] = first_plan_direct_date;
                }
            }else{
                plan_date_array[0] = valid_date_array[0];
            }


            // The loop exits either by break after one span is stored or when the candidate start
            // passes the window end.
            while(true){
                if(plan_date_array[0].getTime() > valid_date_array[1].getTime()){
                    break;
                }
                int start_week = TimeUtil.getWeek(plan_date_array[0]);
                if(!work_day.contains(Integer.toString(start_week))){
                    plan_date_array[0] = TimeUtil.dateChange(plan_date_array[0],Calendar.DAY_OF_MONTH,1);
                }else{
                    plan_date_array[1] = plan_date_array[0];
                    // Each pass moves one calendar day on, and non-working days give i--, so only
                    // working days advance the count toward execution_days.
                    for(int i = 1;i<execution_days;i++) {
                        plan_date_array[1] = TimeUtil.dateChange(plan_date_array[1],Calendar.DAY_OF_MONTH,1);
                        int afterWeek = TimeUtil.getWeek(plan_date_array[1]);
                        start_end_date_array[0] = format.format(plan_date_array[0]);
                        start_end_date_array[2] = format_new.format(plan_date_array[0]);
                        start_end_date_array[1] = format.format(plan_date_array[1]);
                        start_end_date_array[3] = format_new.format(plan_date_array[1]);
                        if(!work_day.contains(Integer.toString(afterWeek))){
                            i--;
                        }
                    }

                    // The test compares against date_now at midnight, so a span whose last day is
                    // today still qualifies for the whole of that day.
                    if((date_now.getTime() <= plan_date_array[1].getTime()&&date_now.getTime() >= plan_date_array[0].getTime())//新规则1：基准当前时间建立当前的执行基准时间段
                            ||(date_now.getTime() <= plan_date_array[0].getTime())){//新规则2：基准当前时间建立将来一次的执行基准时间段
                        start_end_date_array[0] = format.format(plan_date_array[0]);
                        start_end_date_array[2] = format_new.format(plan_date_array[0]);
                        start_end_date_array[1] = format.format(plan_date_array[1]);
                        start_end_date_array[3] = format_new.format(plan_date_array[1]);

                        Date now = new Date();
                        SchBean schBean = new SchBean();
                        schBean.setPatrolStartTime(format.format(plan_date_array[0])+" "+sch.getStart_time());
                        schBean.setPatrolEndTime(format.format(plan_date_array[1])+" "+sch.getEnd_time());

                        schBean.setOtherEndDatetime(format_new.format(plan_date_array[1]));
                        schBean.setOtherStartDatetime(format_new.format(plan_date_array[0]));
                        schBean.setSch_type(sch.getSch_type());
                        Date date_s = TimeUtil.getDate(schBean.getPatrolStartTime(),"yyyy-MM-dd HH:mm");
                        Date date_e = TimeUtil.getDate(schBean.getPatrolEndTime(),"yyyy-MM-dd HH:mm");
                        // The overdue flag uses the exact current moment, unlike the span test
                        // above, which uses midnight.
                        if((now.getTime()>=date_s.getTime())&&(now.getTime()<=date_e.getTime())){
                            schBean.setSch_overdue(false);
                        }else{
                            schBean.setSch_overdue(true);
                        }
                        schDateList.add(schBean);
                        break;
                    }else{
                        last_plan_date_array = plan_date_array;
                        // The search continues from the day after the finished span.
                        plan_date_array[0] = TimeUtil.dateChange(plan_date_array[1],Calendar.DAY_OF_MONTH,1);
                    }
                }
            }
        }
        return schDateList;
    }

    //按月重复的任务开始至结束时间获取
    public static List<SchBean> getArrayDayOfMonth(int dayOfMonth, int dayOfMonth_end, ORMSch sch){

        // Builds this month's span from dayOfMonth to dayOfMonth_end and the equivalent span one
        // month earlier. Here 32 stands for the month's last day, and an end day below the start
        // day places the end in the following month. Every boundary keeps the current clock time,
        // because each Calendar starts from getInstance and only date fields change.
        List<SchBean> valid_date_array = new ArrayList<>();

        // Validity runs from 00:00:00 on the start day to 23:59:59 on the end day. A missing end
        // becomes the last second of 3099.
        Date date_start = TimeUtil.getDate(sch.getValid_date_start()+" 00:00:00","yyyy-MM-dd HH:mm:ss");
        Date date_end;
        if(sch.getValid_date_end() !=null){
            date_end = TimeUtil.getDate(sch.getValid_date_end()+" 23:59:59","yyyy-MM-dd HH:mm:ss");
        }else{
            date_end = TimeUtil.getDate("3099-12-31 23:59:59","yyyy-MM-dd HH:mm:ss");
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat format_day = new SimpleDateFormat("MM-dd",Locale.getDefault());

        Calendar currentDate = Calendar.getInstance();

        // A value of 32 selects the last day: adding a month and setting DATE to 0 lands on the
        // day before that month's first day. That is the last day of the current month, 28 to 31
        // as the month requires.
        if(dayOfMonth == 32){
            currentDate.add(Calendar.MONTH,1);
            currentDate.set(Calendar.DATE,0);
        }else{
            currentDate.add(Calendar.MONTH,0);
            // Otherwise the day is set directly. The default lenient Calendar rolls a day past the
            // month's end into the next month, so 31 in a 30-day month becomes the 1st of the
            // next.
            currentDate.set(Calendar.DATE,dayOfMonth);
        }

        Date currentDate_date = currentDate.getTime();

        Calendar lastDate_pre = Calendar.getInstance();

        // The same day rule applied one month earlier gives the previous cycle's start.
        lastDate_pre.add(Calendar.MONTH,-1);
        if(dayOfMonth == 32){
            lastDate_pre.add(Calendar.MONTH,1);
            lastDate_pre.set(Calendar.DATE,0);
        }else{
            lastDate_pre.add(Calendar.MONTH,0);
            lastDate_pre.set(Calendar.DATE,dayOfMonth);
        }

        Date lastDate_pre_date = lastDate_pre.getTime();

        Calendar nextDate = Calendar.getInstance();

        // End of this month's span. It is the last day for 32, the end day in this month when that
        // day is not before the start day, or the end day in the next month when the span wraps.
        // So start 25 with end 5 runs from the 25th to the next month's 5th.
        if(dayOfMonth_end == 32){
            nextDate.add(Calendar.MONTH,1);
            nextDate.set(Calendar.DATE,0);
        }else{
            if(dayOfMonth<=dayOfMonth_end){
                nextDate.add(Calendar.MONTH,0);
                nextDate.set(Calendar.DATE,dayOfMonth_end);
            }else{
                nextDate.add(Calendar.MONTH,1);
                nextDate.set(Calendar.DATE,dayOfMonth_end);
            }
        }

        Date nextDate_date = nextDate.getTime();

        Calendar nextDate_next = Calendar.getInstance();

        // End of last month's span, built the same way one month back. With start 25 and end 5,
        // last month's span runs from last month's 25th to this month's 5th.
        nextDate_next.add(Calendar.MONTH, -1);
        if(dayOfMonth_end == 32){
            nextDate_next.add(Calendar.MONTH,1);
            nextDate_next.set(Calendar.DATE,0);
        }else{
            if(dayOfMonth<=dayOfMonth_end){
                nextDate_next.add(Calendar.MONTH,0);
                nextDate_next.set(Calendar.DATE,dayOfMonth_end);
            }else{
                nextDate_next.add(Calendar.MONTH,1);
                nextDate_next.set(Calendar.DATE,dayOfMonth_end);
            }
        }
        Date nextDate_next_date = nextDate_next.getTime();
        // Example: on the 3rd with start 25 and end 5, this month's span starts on the 25th, after
        // now. Last month's span, from the 25th to this month's 5th, is chosen instead.
        Date now = new Date();

        // This month's span is checked first, then last month's. Each must fit inside the validity
        // days and contain the current moment, so the list holds at most one entry.
        if((currentDate_date.getTime() >= date_start.getTime())&&
                (nextDate_date.getTime() <= date_end.getTime())&&
                (now.getTime() >= currentDate_date.getTime())
                &&(now.getTime() <= nextDate_date.getTime())){
            SchBean schBean = new SchBean();
            // The date parts come from the chosen span and the clock parts from the schedule's
            // start and end times.
            schBean.setPatrolStartTime(format.format(currentDate_date.getTime())+" "+sch.getStart_time());
            schBean.setPatrolEndTime(format.format(nextDate_date.getTime())+" "+sch.getEnd_time());
            schBean.setOtherEndDatetime(format_day.format(nextDate_date.getTime()));
            schBean.setOtherStartDatetime(format_day.format(currentDate_date));
            schBean.setSch_type(sch.getSch_type());
            // Set false without checking the patrol hours, since the span was accepted because it
            // contains now.
            schBean.setSch_overdue(false);
            valid_date_array.add(schBean);
        }else if((lastDate_pre_date.getTime() >= date_start.getTime())&&
                (nextDate_next_date.getTime() <= date_end.getTime())&&
                (now.getTime() >= lastDate_pre_date.getTime())
                &&(now.getTime() <= nextDate_next_date.getTime())){
            SchBean schBean = new SchBean();
            schBean.setPatrolStartTime(format.format(lastDate_pre_date.getTime())+" "+sch.getStart_time());
            schBean.setPatrolEndTime(format.format(nextDate_next_date.getTime())+" "+sch.getEnd_time());
            schBean.setOtherEndDatetime(format_day.format(nextDate_next_date.getTime()));
            schBean.setOtherStartDatetime(format_day.format(lastDate_pre_date));
            schBean.setSch_type(sch.getSch_type());
            schBean.setSch_overdue(false);
            valid_date_array.add(schBean);
        }
        return valid_date_array;

    }

    /**
     * Same construction as the ORMSch overload, reading the validity dates, times and type from a
     * ScheduleRecordBean.
     */
    public static List<SchBean> getArrayDayOfMonth(int dayOfMonth, int dayOfMonth_end, ScheduleRecordBean sch){

        List<SchBean> valid_date_array = new ArrayList<>();

        // A null start becomes the text 'null 00:00:00', which fails to parse, so getDate
        // substitutes the current moment.
        Date date_start = TimeUtil.getDate(sch.getValid_date_start()+" 00:00:00","yyyy-MM-dd HH:mm:ss");
        Date date_end;
        if(sch.getValid_date_end() !=null){
            date_end = TimeUtil.getDate(sch.getValid_date_end()+" 23:59:59","yyyy-MM-dd HH:mm:ss");
        }else{
            date_end = TimeUtil.getDate("3099-12-31 23:59:59","yyyy-MM-dd HH:mm:ss");
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat format_day = new SimpleDateFormat("MM-dd",Locale.getDefault());

        Calendar currentDate = Calendar.getInstance();

        // dayOfMonth 32 maps to the last day of the current month via DATE 0 of the next month.
        if(dayOfMonth == 32){
            currentDate.add(Calendar.MONTH,1);
            currentDate.set(Calendar.DATE,0);
        }else{
            currentDate.add(Calendar.MONTH,0);
            currentDate.set(Calendar.DATE,dayOfMonth);
        }

        Date currentDate_date = currentDate.getTime();

        Calendar lastDate_pre = Calendar.getInstance();

        // Moves back a month before applying the same day rule, which gives last month's start.
        lastDate_pre.add(Calendar.MONTH,-1);
        if(dayOfMonth == 32){
            lastDate_pre.add(Calendar.MONTH,1);
            lastDate_pre.set(Calendar.DATE,0);
        }else{
            lastDate_pre.add(Calendar.MONTH,0);
            lastDate_pre.set(Calendar.DATE,dayOfMonth);
        }

        Date lastDate_pre_date = lastDate_pre.getTime();

        Calendar nextDate = Calendar.getInstance();

        if(dayOfMonth_end == 32){
            nextDate.add(Calendar.MONTH,1);
            nextDate.set(Calendar.DATE,0);
        }else{
            if(dayOfMonth<=dayOfMonth_end){
                nextDate.add(Calendar.MONTH,0);
                nextDate.set(Calendar.DATE,dayOfMonth_end);
            }else{
                // Wrapping end: an end day smaller than the start day is placed in the following
                // month.
                nextDate.add(Calendar.MONTH,1);
                nextDate.set(Calendar.DATE,dayOfMonth_end);
            }
        }


        Date nextDate_date = nextDate.getTime();

        Calendar nextDate_next = Calendar.getInstance();

        // Last month's end mirrors the rule above, one month back.
        nextDate_next.add(Calendar.MONTH, -1);
        if(dayOfMonth_end == 32){
            nextDate_next.add(Calendar.MONTH,1);
            nextDate_next.set(Calendar.DATE,0);
        }else{
            if(dayOfMonth<=dayOfMonth_end){
                nextDate_next.add(Calendar.MONTH,0);
                nextDate_next.set(Calendar.DATE,dayOfMonth_end);
            }else{
                nextDate_next.add(Calendar.MONTH,1);
                nextDate_next.set(Calendar.DATE,dayOfMonth_end);
            }
        }

        Date nextDate_next_date = nextDate_next.getTime();

        // now is read once, so all four comparisons in each branch use a single instant.
        Date now = new Date();

        // At most one span: this month's, else last month's, and only if it fits the validity days and contains now.
        if((currentDate_date.getTime() >= date_start.getTime())&&
                (nextDate_date.getTime() <= date_end.getTime())&&
                (now.getTime() >= currentDate_date.getTime())
                &&(now.getTime() <= nextDate_date.getTime())){
            SchBean schBean = new SchBean();
            schBean.setPatrolStartTime(format.format(currentDate_date.getTime())+" "+sch.getStart_time());
            schBean.setPatrolEndTime(format.format(nextDate_date.getTime())+" "+sch.getEnd_time());

            schBean.setOtherEndDatetime(format_day.format(nextDate_date.getTime()));
            schBean.setOtherStartDatetime(format_day.format(currentDate_date));
            schBean.setSch_type(sch.getSch_type());
            // The flag is not derived from start_time and end_time here, so a span that is found
            // is never marked overdue.
            schBean.setSch_overdue(false);
            valid_date_array.add(schBean);
        }else if((lastDate_pre_date.getTime() >= date_start.getTime())&&
                (nextDate_next_date.getTime() <= date_end.getTime())&&
                (now.getTime() >= lastDate_pre_date.getTime())
                &&(now.getTime() <= nextDate_next_date.getTime())){
            SchBean schBean = new SchBean();
            schBean.setPatrolStartTime(format.format(lastDate_pre_date.getTime())+" "+sch.getStart_time());
            schBean.setPatrolEndTime(format.format(nextDate_next_date.getTime())+" "+sch.getEnd_time());

            schBean.setOtherEndDatetime(format_day.format(nextDate_next_date.getTime()));
            schBean.setOtherStartDatetime(format_day.format(lastDate_pre_date));
            schBean.setSch_type(sch.getSch_type());
            schBean.setSch_overdue(false);
            valid_date_array.add(schBean);
        }
        return valid_date_array;
    }
    //按周重复的任务开始至结束时间获取
    public static List<SchBean> getArrayDayOfWeek(int dayOfWeek, int dayOfWeek_end, ORMSch sch){
        // Checks last week's, this week's and next week's span from weekday dayOfWeek to
        // dayOfWeek_end, in that order. It returns the first span that fits the validity days and
        // contains now. Days are numbered 1 to 7 with Sunday as 7, so each week runs Monday to
        // Sunday.
        List<SchBean> valid_date_array = new ArrayList<>();

        // Validity bounds are built as in the monthly helper: the start of the first day, then the
        // last second of the end day, or of 3099 when no end is set.
        Date date_start = TimeUtil.getDate(sch.getValid_date_start()+" 00:00:00","yyyy-MM-dd HH:mm:ss");
        Date date_end;
        if(sch.getValid_date_end() !=null){
            date_end = TimeUtil.getDate(sch.getValid_date_end()+" 23:59:59","yyyy-MM-dd HH:mm:ss");
        }else{
            date_end = TimeUtil.getDate("3099-12-31 23:59:59","yyyy-MM-dd HH:mm:ss");
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        Calendar calendar = Calendar.getInstance();
        Date now = new Date();
        Date currentDate_date = new Date();
        Date currentDate_end_date = new Date();
        Date nextDate_date = new Date();
        Date nextDate_end_date = new Date();
        Date nextDate_next_date = new Date();
        Date nextDate_next_end_date = new Date();

        // DAY_OF_WEEK minus 1 gives 0 for Sunday. Moving it to 7 makes the week Monday-based, so
        // on a Sunday this week's Monday is six days back.
        int currentday = calendar.get(Calendar.DAY_OF_WEEK) -1;//解决首日变成7的问题 0即为7
        if(currentday == 0){
            currentday = 7;
        }
        // Schedule weekdays use the same 0 for Sunday, so they get the same remap and stay
        // comparable with currentday.
        if(dayOfWeek == 0){
            dayOfWeek = 7;
        }
        if(dayOfWeek_end == 0){
            dayOfWeek_end = 7;
        }
        //currentDate
        Calendar currentDate = Calendar.getInstance();
        // Shifts today by the weekday difference and keeps the current clock time. On a Wednesday
        // with dayOfWeek Friday the start is two days ahead; with dayOfWeek Monday it is two days
        // back.
        currentDate.add(Calendar.DAY_OF_MONTH,(dayOfWeek-currentday));
        Calendar currentDate_end = Calendar.getInstance();
        // An end weekday that is not before the start stays in the same week. An earlier one moves
        // a week on, so a Friday to Monday span ends three days after its start.
        if(dayOfWeek<=dayOfWeek_end){
            currentDate_end.add(Calendar.DAY_OF_MONTH,(dayOfWeek_end-currentday));
        }else{
            currentDate_end.add(Calendar.DAY_OF_MONTH,(dayOfWeek_end-currentday+7));
        }

        currentDate_date = currentDate.getTime();
        currentDate_end_date = currentDate_end.getTime();
        // Last week's span is this week's span moved back 7 days; adding 14 to the same calendars
        // then gives next week's span.
        currentDate_end.add(Calendar.DAY_OF_MONTH, -7);
        currentDate.add(Calendar.DAY_OF_MONTH, -7);
        Date lastDate = currentDate.getTime();
        Date lastDate_end = currentDate_end.getTime();
        //nextDate
        currentDate_end.add(Calendar.DAY_OF_MONTH, 14);
        currentDate.add(Calendar.DAY_OF_MONTH, 14);
        nextDate_date = currentDate.getTime();
        nextDate_end_date = currentDate_end.getTime();

        // Example with a Friday to Monday span. On a Saturday, last week's span ended on the
        // previous Monday, while this week's runs from yesterday to the coming Monday, so the
        // second branch fills the list. On a Wednesday none of the three spans contains now, and
        // the list stays empty.
        if((lastDate.getTime() >= date_start.getTime())&&
                (lastDate_end.getTime() <= date_end.getTime())&&
                (now.getTime() >= lastDate.getTime())&&
                (now.getTime() <= lastDate_end.getTime())){

            SchBean schBean = new SchBean();
            schBean.setPatrolStartTime(format.format(lastDate.getTime())+" "+sch.getStart_time());
            schBean.setPatrolEndTime(format.format(lastDate_end.getTime())+" "+sch.getEnd_time());
            // The other start and end fields are parsed as integers and turned into weekday names
            // through getWeek(int). A non-numeric value throws NumberFormatException, which is not
            // caught here.
            schBean.setOtherEndDatetime(TimeUtil.getWeek(Integer.parseInt(sch.getOther_end_date())));
            schBean.setOtherStartDatetime(TimeUtil.getWeek(Integer.parseInt(sch.getOther_start_date())));

            schBean.setSch_type(sch.getSch_type());
            schBean.setSch_overdue(false);
            valid_date_array.add(schBean);
        }else if((currentDate_date.getTime() >= date_start.getTime())&&
                (currentDate_end_date.getTime() <= date_end.getTime())&&
                (now.getTime() >= currentDate_date.getTime())&&
                (now.getTime() <= currentDate_end_date.getTime())){
            SchBean schBean = new SchBean();
            schBean.setPatrolStartTime(format.format(currentDate_date.getTime())+" "+sch.getStart_time());
            schBean.setPatrolEndTime(format.format(currentDate_end_date.getTime())+" "+sch.getEnd_time());
            schBean.setOtherEndDatetime(TimeUtil.getWeek(Integer.parseInt(sch.getOther_end_date())));
            schBean.setOtherStartDatetime(TimeUtil.getWeek(Integer.parseInt(sch.getOther_start_date())));
            schBean.setSch_type(sch.getSch_type());
            schBean.setSch_overdue(false);
            valid_date_array.add(schBean);
        }else if((nextDate_date.getTime() >= date_start.getTime())&&
                (nextDate_end_date.getTime() <= date_end.getTime())&&
                (now.getTime() >= nextDate_date.getTime())&&
                (now.getTime() <= nextDate_end_date.getTime())){
            SchBean schBean = new SchBean();
            schBean.setPatrolStartTime(format.format(nextDate_date.getTime())+" "+sch.getStart_time());
            schBean.setPatrolEndTime(format.format(nextDate_end_date.getTime())+" "+sch.getEnd_time());

            schBean.setOtherEndDatetime(TimeUtil.getWeek(Integer.parseInt(sch.getOther_end_date())));
            schBean.setOtherStartDatetime(TimeUtil.getWeek(Integer.parseInt(sch.getOther_start_date()))+" "+sch.getStart_time());
            schBean.setSch_type(sch.getSch_type());
            schBean.setSch_overdue(false);
            valid_date_array.add(schBean);
        }
        return valid_date_array;
    }

    /**
     * Same three-week search for a ScheduleRecordBean; here the other start and end values are
     * passed to getWeek as they are, without string parsing.
     */
    public static List<SchBean> getArrayDayOfWeek(int dayOfWeek, int dayOfWeek_end, ScheduleRecordBean sch){
        List<SchBean> valid_date_array = new ArrayList<>();

        Date date_start = TimeUtil.getDate(sch.getValid_date_start()+" 00:00:00","yyyy-MM-dd HH:mm:ss");
        Date date_end;
        if(sch.getValid_date_end() !=null){
            date_end = TimeUtil.getDate(sch.getValid_date_end()+" 23:59:59","yyyy-MM-dd HH:mm:ss");
        }else{
            date_end = TimeUtil.getDate("3099-12-31 23:59:59","yyyy-MM-dd HH:mm:ss");
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        Calendar calendar = Calendar.getInstance();
        Date now = new Date();
        Date currentDate_date = new Date();
        Date currentDate_end_date = new Date();
        Date nextDate_date = new Date();
        Date nextDate_end_date = new Date();
        Date nextDate_next_date = new Date();
        Date nextDate_next_end_date = new Date();

        // Sunday moves from 0 to 7, so weeks run Monday to Sunday.
        int currentday = calendar.get(Calendar.DAY_OF_WEEK) -1;//解决首日变成7的问题 0即为7
        if(currentday == 0){
            currentday = 7;
        }
        if(dayOfWeek == 0){
            dayOfWeek = 7;
        }
        if(dayOfWeek_end == 0){
            dayOfWeek_end = 7;
        }
        //currentDate
        Calendar currentDate = Calendar.getInstance();
        // Start weekday of this week, with the current clock time kept.
        currentDate.add(Calendar.DAY_OF_MONTH,(dayOfWeek-currentday));
        Calendar currentDate_end = Calendar.getInstance();
        if(dayOfWeek<=dayOfWeek_end){
            currentDate_end.add(Calendar.DAY_OF_MONTH,(dayOfWeek_end-currentday));
        }else{
            currentDate_end.add(Calendar.DAY_OF_MONTH,(dayOfWeek_end-currentday+7));
        }

        // The current span is captured before the calendars move back one week and then forward
        // two.
        currentDate_date = currentDate.getTime();
        currentDate_end_date = currentDate_end.getTime();
        currentDate_end.add(Calendar.DAY_OF_MONTH, -7);
        currentDate.add(Calendar.DAY_OF_MONTH, -7);
        Date lastDate = currentDate.getTime();
        Date lastDate_end = currentDate_end.getTime();
        //nextDate
        currentDate_end.add(Calendar.DAY_OF_MONTH, 14);
        currentDate.add(Calendar.DAY_OF_MONTH, 14);
        nextDate_date = currentDate.getTime();
        nextDate_end_date = currentDate_end.getTime();

        // The first of the three spans that contains now and fits the validity days wins; later
        // branches are not tried.
        if((lastDate.getTime() >= date_start.getTime())&&
                (lastDate_end.getTime() <= date_end.getTime())&&
                (now.getTime() >= lastDate.getTime())&&
                (now.getTime() <= lastDate_end.getTime())){

            SchBean schBean = new SchBean();
            schBean.setPatrolStartTime(format.format(lastDate.getTime())+" "+sch.getStart_time());
            schBean.setPatrolEndTime(format.format(lastDate_end.getTime())+" "+sch.getEnd_time());
            schBean.setOtherEndDatetime(TimeUtil.getWeek(sch.getOther_end_date()));
            schBean.setOtherStartDatetime(TimeUtil.getWeek(sch.getOther_start_date()));

            schBean.setSch_type(sch.getSch_type());
            schBean.setSch_overdue(false);
            valid_date_array.add(schBean);
        }else if((currentDate_date.getTime() >= date_start.getTime())&&
                (currentDate_end_date.getTime() <= date_end.getTime())&&
                (now.getTime() >= currentDate_date.getTime())&&
                (now.getTime() <= currentDate_end_date.getTime())){
            SchBean schBean = new SchBean();
            schBean.setPatrolStartTime(format.format(currentDate_date.getTime())+" "+sch.getStart_time());
            schBean.setPatrolEndTime(format.format(currentDate_end_date.getTime())+" "+sch.getEnd_time());

            schBean.setOtherEndDatetime(TimeUtil.getWeek(sch.getOther_end_date()));
            schBean.setOtherStartDatetime(TimeUtil.getWeek(sch.getOther_start_date()));
            schBean.setSch_type(sch.getSch_type());
            schBean.setSch_overdue(false);
            valid_date_array.add(schBean);
        }else if((nextDate_date.getTime() >= date_start.getTime())&&
                (nextDate_end_date.getTime() <= date_end.getTime())&&
                (now.getTime() >= nextDate_date.getTime())&&
                (now.getTime() <= nextDate_end_date.getTime())){
            SchBean schBean = new SchBean();
            schBean.setPatrolStartTime(format.format(nextDate_date.getTime())+" "+sch.getStart_time());
            schBean.setPatrolEndTime(format.format(nextDate_end_date.getTime())+" "+sch.getEnd_time());

            schBean.setOtherEndDatetime(TimeUtil.getWeek(sch.getOther_end_date()));
            schBean.setOtherStartDatetime(TimeUtil.getWeek(sch.getOther_start_date())+" "+sch.getStart_time());
            schBean.setSch_type(sch.getSch_type());
            schBean.setSch_overdue(false);
            valid_date_array.add(schBean);
        }
        return valid_date_array;
    }


    /**
     * Tests whether now_time lies in the start-to-end window widened by beforeMin minutes on both
     * sides. When oneHour is true, the window is widened by beforeMin before the start and by
     * exactly one hour after the end. Both bounds are inclusive. oneHour is unboxed, so it must
     * not be null.
     */
    public static boolean isInSch(String startTime, String endTime, Date now_time, int beforeMin, Boolean oneHour) {
        boolean isBetweenString = false;
        // Both strings must begin with yyyy-MM-dd HH:mm; unparseable ones become the current
        // moment through getDate.
        Date date1 = TimeUtil.getDate(startTime,"yyyy-MM-dd HH:mm");
        Date date2 = TimeUtil.getDate(endTime,"yyyy-MM-dd HH:mm");
        if(!oneHour){
            // Multiplying by 60L and 1000L keeps the offset in long arithmetic. Example: 09:00 to
            // 10:00 with beforeMin 15 accepts 08:45 through 10:15.
            if((now_time.getTime()<=(date2.getTime()+beforeMin*60L*1000L))&&(now_time.getTime()>=(date1.getTime()-beforeMin*60L*1000L))){
                isBetweenString =true;
            }
        }else{
            // With oneHour, the same 09:00 to 10:00 window and beforeMin 15 accepts 08:45 through
            // 11:00.
            if((now_time.getTime()<=(date2.getTime()+1*60*60*1000l))&&(now_time.getTime()>=(date1.getTime()-beforeMin*60L*1000L))){
                isBetweenString =true;
            }
        }

        return isBetweenString;
    }

    /**
     * Turns a yyyy-MM-dd HH:mm:ss string into a short label. Today's date gives HH:mm, yesterday
     * gives the localized yesterday text, other days of the current year give month and day, and
     * other years give the full date. Chinese locales get 年月日 characters and others get hyphenated
     * numbers. Null input returns null.
     */
    public static String displayDatetime_ii(String dateTimestr) {
        String dateStr = null;
        if (dateTimestr != null) {
            // getDayFromToday(n) is today moved by n days, so -1 is yesterday and 0 is today.
            String yesterday = TimeUtil.getDayFromToday(-1);
            String dayBeforeYesterday = TimeUtil.getDayFromToday(-2);
            String today = TimeUtil.getDayFromToday(0);

            // The text must contain a space with at least five characters after it, or split and
            // substring throw. Only the part before the space is compared with the day strings.
            String date = dateTimestr.split(" ")[0];
            // First five characters of the time part, for example 14:32 from 14:32:05.
            String time = dateTimestr.split(" ")[1].substring(0,5);
            String yearstr = date.substring(0, 4);
            SimpleDateFormat format = new SimpleDateFormat("yyyy", Locale.getDefault());
            Date now = new Date();
            String yearstr_now = format.format(now);

            String language = Locale.getDefault().getLanguage().toLowerCase();
            // Day strings are compared with equals, so the date part must be zero-padded
            // yyyy-MM-dd exactly as getDayFromToday produces it.
            if (date.equals(today)) {
                dateStr = time;
            }
            else if(date.equals(yesterday)){
                // The resource is read through the application context, so no Context parameter is
                // needed.
                dateStr = MyApplication.getMyContext().getResources().getString(R.string.string_yesterday);
            }
            else {
                // The year test compares the first four characters of the text with the current
                // year.
                if (yearstr_now.equals(yearstr)) {
                    Date date_ = null;
                    try {
                        date_ = TimeUtil.getDate(dateTimestr, "yyyy-MM-dd HH:mm:ss");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SimpleDateFormat format_new = new SimpleDateFormat("MM月dd日HH:mm", Locale.getDefault());
                    // language is the lower-cased default locale language, so any zh locale gets
                    // the 03月02日 style and others get 03-02.
                    if (language.contains("zh")) {//chinese
                        format_new = new SimpleDateFormat("MM月dd日", Locale.getDefault());
                    } else {
                        format_new = new SimpleDateFormat("MM-dd", Locale.getDefault());
                    }
                    dateStr = format_new.format(date_);
                } else {
                    SimpleDateFormat format_new;
                    if (language.contains("zh")) {//chinese
                        format_new = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
                    } else {
                        format_new = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    }
                    // Text without seconds fails this parse, and getDate's fallback then shows the
                    // current date.
                    dateStr = format_new.format(TimeUtil.getDate(dateTimestr, "yyyy-MM-dd HH:mm:ss"));
                }
            }
        }
        return dateStr;
    }
    /*
     *  判断字符串是否是一个有效的日期字符串
     * @param datestr 日期字符串
     * @param DATE_FORMAT 日期格式
     * @return true or false
     */
    public static boolean isValidDate(String datestr,String DATE_FORMAT) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
        try {
            // Non-lenient parsing rejects out-of-range fields, so with yyyy-MM-dd a month of 13 or
            // a February 30 returns false. The default lenient parser would roll them over
            // instead.
            dateFormat.setLenient(false);
            dateFormat.parse(datestr);
        } catch (ParseException e) {
            // Only ParseException is caught, so any other exception reaches the caller.
            return false;
        }
        return true;
    }


    //获取日期对应的星期数,周日为0-周六为6
    public static int getStringDateWeek(String date) throws ParseException {//输入日期
        // Same computation as getWeek(String): yyyy-MM-dd in, 0 for Sunday through 6 for Saturday
        // out, and ParseException on bad input.
        Calendar cd = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        cd.setTime(sdf.parse(date));
        int week = cd.get(Calendar.DAY_OF_WEEK) - 1;// 1代表星期天，2代表星期1，以此类推
        return week;
    }

    /**
     * Date variant used by the cycle span walk, where the resulting digit is matched against
     * work_day.
     */
    public static int getWeek(Date date_){
        Calendar cd = Calendar.getInstance();
        cd.setTime(date_);
        int week = cd.get(Calendar.DAY_OF_WEEK) - 1;// 1代表星期天，2代表星期1，以此类推
        return week;
    }

    /**
     * Returns true when now falls in a 24-hour window that opens some hours before the shift
     * start, on the day calendarDay away from today. On a match, the shift's working and off hours
     * are replaced by full yyyy-MM-dd HH:mm:ss datetimes. Shift id 0 returns true at once and
     * leaves the shift untouched, and any exception gives false.
     */
    public static Boolean getShiftOffDateTime(ORMShift shift, int calendarDay) {
        if(shift.getShift_id() == 0){
            return true;
        }
        try{
            Date now = new Date();
            Calendar calendar_ = Calendar.getInstance();
            calendar_.setTime(new Date());
            // calendarDay offsets the date from today, so -1 tests yesterday's shift. With
            // 22:00:00 to 06:00:00 and -1, a now of 02:00 falls inside a window that opened
            // yesterday evening.
            calendar_.add(Calendar.DAY_OF_MONTH, calendarDay);
            String displayDate = getStringTime(calendar_.getTime(), "yyyy-MM-dd");

            String working_hours_ = shift.getWorking_hours();
            // A value containing '-' is taken as a full datetime, the form written back on a
            // match, and only its time after the space is kept. Plain times are used as they are.
            // Times must include seconds, since the joined text is parsed with HH:mm:ss.
            if(working_hours_.contains("-")){
                working_hours_ = working_hours_.split(" ")[1];
            }

            String off_hours_ = shift.getOff_hours();
            if(off_hours_.contains("-")){
                off_hours_ = off_hours_.split(" ")[1];
            }

            // Both datetimes are built on the chosen day. A malformed time makes getDate return
            // now rather than throw.
            Date start_date = TimeUtil.getDate(displayDate+" "+working_hours_,"yyyy-MM-dd HH:mm:ss");
            Date end_date = TimeUtil.getDate(displayDate+" "+off_hours_,"yyyy-MM-dd HH:mm:ss");

            // An off time not after the start means the shift runs past midnight, so the end moves
            // to the next day. 22:00:00 to 06:00:00 ends at 06:00:00 the following day, and equal
            // times give a 24-hour shift.
            if(start_date.getTime()>=end_date.getTime()){
                calendar_.setTime(end_date);
                calendar_.add(Calendar.DAY_OF_MONTH, 1);
                end_date = calendar_.getTime();
            }
            // The lead defaults to two hours. allow_early replaces it when either allowance in the
            // JSON is non-zero, so an early allowance of 0 with a non-zero delay opens the window
            // exactly at the start.
            int beforeHour = 2;

            if(shift.getAllowable_checkin_time() != null){
                // Gson parse errors land in the catch below and yield false.
                ShiftRecordBean.AllowableCheckinTime allowableCheckinTime = new Gson().fromJson(shift.getAllowable_checkin_time(), ShiftRecordBean.AllowableCheckinTime.class);
                if((allowableCheckinTime.getAllow_early() == 0)&&(allowableCheckinTime.getAllow_delay() == 0)){
                    beforeHour = 2;
                }else{
                    beforeHour = allowableCheckinTime.getAllow_early();
                }
            }

            // Example: a start of 08:00 with the default lead opens the window at 06:00 and closes
            // it 24 hours later at 06:00 the next day, both ends inclusive. The shift's end time
            // plays no part in this window.
            calendar_.setTime(start_date);
            calendar_.add(Calendar.HOUR, beforeHour*-1);
            Date start_date_before = calendar_.getTime();

            calendar_.setTime(start_date_before);
            calendar_.add(Calendar.HOUR, 24);
            Date end_date_before = calendar_.getTime();

            if((now.getTime()>= start_date_before.getTime())&&(now.getTime() <= end_date_before.getTime())){
                // The shift object is changed in place, so callers read the resolved datetimes
                // from it. A later call still works because of the '-' handling above.
                shift.setWorking_hours(getStringTime(start_date,"yyyy-MM-dd HH:mm:ss"));
                shift.setOff_hours(getStringTime(end_date,"yyyy-MM-dd HH:mm:ss"));
                return true;
            }else{
                return false;
            }


        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Like getShiftOffDateTime, but the window depends on the check-in allowance. When either
     * allowance is non-zero, it runs from allow_early hours before the start to allow_delay hours
     * after it. Otherwise it runs from two hours before the start to the shift end, capped at 22
     * hours after the start. Unless the method returns early or fails, it writes the window as
     * HH:mm check-in and check-out times.
     */
    public static Boolean getShiftDateTime(ORMShift shift, int calendarDay) {
        // Id 0 skips every check and leaves the check-in and check-out fields as they were.
        if(shift.getShift_id() == 0){
            return true;
        }
        try {
            Date now = new Date();
            Calendar calendar_ = Calendar.getInstance();
            calendar_.setTime(new Date());
            calendar_.add(Calendar.DAY_OF_MONTH, calendarDay);
            String displayDate = getStringTime(calendar_.getTime(), "yyyy-MM-dd");

            String working_hours_ = shift.getWorking_hours();
            if (working_hours_.contains("-")) {
                working_hours_ = working_hours_.split(" ")[1];
            }

            String off_hours_ = shift.getOff_hours();
            if (off_hours_.contains("-")) {
                off_hours_ = off_hours_.split(" ")[1];
            }

            Date start_date = TimeUtil.getDate(displayDate + " " + working_hours_, "yyyy-MM-dd HH:mm:ss");
            Date end_date = TimeUtil.getDate(displayDate + " " + off_hours_, "yyyy-MM-dd HH:mm:ss");

            // Overnight handling as in getShiftOffDateTime: an end at or before the start moves to
            // the next day.
            if (start_date.getTime() >= end_date.getTime()) {
                calendar_.setTime(end_date);
                calendar_.add(Calendar.DAY_OF_MONTH, 1);
                end_date = calendar_.getTime();
            }

            ShiftRecordBean.AllowableCheckinTime checkinTime = null;

            if (shift.getAllowable_checkin_time() != null) {
                ShiftRecordBean.AllowableCheckinTime allowableCheckinTime = new Gson().fromJson(shift.getAllowable_checkin_time(), ShiftRecordBean.AllowableCheckinTime.class);
                // The allowance counts only when at least one value is non-zero; both zero fall
                // through to the default window.
                if ((allowableCheckinTime.getAllow_early() != 0) || (allowableCheckinTime.getAllow_delay() != 0)) {
                    checkinTime = allowableCheckinTime;
                }
            }

            Date start_date_before;
            Date end_date_before;
            if (checkinTime != null) {
                calendar_.setTime(start_date);
                // Allowances are applied as hours. Example: start 08:00, allow_early 1 and
                // allow_delay 2 give a window from 07:00 to 10:00, and the shift end does not
                // matter here.
                calendar_.add(Calendar.HOUR, checkinTime.getAllow_early() * -1);
                start_date_before = calendar_.getTime();

                calendar_.setTime(start_date);
                calendar_.add(Calendar.HOUR, checkinTime.getAllow_delay());
                end_date_before = calendar_.getTime();
            } else {
                //未设置允许打卡时间:提前2小时开始
                calendar_.setTime(start_date);
                calendar_.add(Calendar.HOUR, -2);
                start_date_before = calendar_.getTime();
                // If the default window, from two hours before the start to the end, would last 24
                // hours or more, it is cut to end 22 hours after the start, giving exactly 24
                // hours. Example: 08:00:00 to 08:00:00 ends at 08:00 the next day, 26 hours after
                // the 06:00 opening, so the window closes at 06:00 next day.
                if ((end_date.getTime() - start_date_before.getTime()) >= 1000 * 60 * 60 * 24) {
                    calendar_.setTime(start_date);
                    calendar_.add(Calendar.HOUR, 22);
                    end_date_before = calendar_.getTime();
                } else {
                    // A normal shift such as 08:00:00 to 17:00:00 gets a window from 06:00 to
                    // 17:00.
                    end_date_before = end_date;
                }
            }

            // Written before the match test, so the shift carries the window times even when false
            // is returned.
            shift.setCheckin_time(getStringTime(start_date_before, "HH:mm"));
            shift.setCheckout_time(getStringTime(end_date_before, "HH:mm"));

            // The upper bound is exclusive here, unlike in getShiftOffDateTime, so a window ending
            // at 17:00 rejects exactly 17:00.
            if ((now.getTime() >= start_date_before.getTime()) && (now.getTime() < end_date_before.getTime())) {
                shift.setWorking_hours(getStringTime(start_date, "yyyy-MM-dd HH:mm:ss"));
                shift.setOff_hours(getStringTime(end_date, "yyyy-MM-dd HH:mm:ss"));
                return true;
            } else {
                return false;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
