/*
 * Lists ORMMySch schedules as select_task_patrol rows with a start and end time, the site name, a
 * schedule-type label and a checkbox. The checkbox writes straight into the selected flag of the
 * ORMMySch it shows, so the list itself holds the selection and callers read it back through
 * getOrmMySchList. How the times are shortened, and whether the label appears, depend on
 * getSch_type.
 */
package com.brabevio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.brabevio.R;
import com.brabevio.db.ormbean.ORMMySch;

import java.util.List;

public class SelectTaskFragmentAdapter extends BaseAdapter {
    private List<ORMMySch> ormMySchList;
    private Context context;

    public List<ORMMySch> getOrmMySchList() {
        return ormMySchList;
    }

    /**
     * Replacing the list does not refresh the view; the caller must do that.
     */
    public void setOrmMySchList(List<ORMMySch> ormMySchList) {
        this.ormMySchList = ormMySchList;
    }

    public SelectTaskFragmentAdapter(Context context, List<ORMMySch> ormMySchList) {
        this.context = context;
        this.ormMySchList = ormMySchList;
    }


    @Override
    public int getCount() {
        return ormMySchList.size();
    }

    @Override
    public Object getItem(int position) {
        return ormMySchList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    public static class ViewHolder{
        public TextView tv_starting_time; // 巡更起始时间
        public TextView tv_over_time;     // 巡更结束时间
        public TextView tv_task_title;    // 任务标题(这里是位置)
        public CheckBox cb_select_task;   // 任务可选框
        public TextView tv_sch_type;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        if (convertView == null){
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.select_task_patrol,null);
            viewHolder.tv_starting_time = (TextView) view.findViewById(R.id.tv_starting_time);
            viewHolder.tv_over_time = (TextView) view.findViewById(R.id.tv_over_time);
            viewHolder.tv_task_title = (TextView) view.findViewById(R.id.tv_task_title);
            viewHolder.cb_select_task = (CheckBox) view.findViewById(R.id.cb_select_task);
            viewHolder.tv_sch_type = view.findViewById(R.id.tv_sch_type);
            view.setTag(viewHolder);
        }else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        // Held final so the listener created below updates this row's item, not whatever item the
        // recycled view shows later.
        final ORMMySch ormMySch = ormMySchList.get(position);
        // 复用的视图上还挂着上一项的监听，先解除，避免改到上一项的选中状态
        viewHolder.cb_select_task.setOnCheckedChangeListener(null);
        viewHolder.cb_select_task.setChecked(ormMySch.getSelected());   //设置任务可选框的默认值
        // Hidden on every bind and shown again only for the types with a label, so a recycled row
        // never keeps a stale label.
        viewHolder.tv_sch_type.setVisibility(View.GONE);
        String str_start_time = null;
        String str_end_time = null;
        // A type of -1 or a dynamic task (1001, built without times) leaves both times null, which
        // clears the time text views.
        if (ormMySch.getSch_type() == -1 || ormMySch.getSch_type() == 1001) {
            // 类型为 -1 时不显示时间
        } else if (ormMySch.getSch_type() == 0) {
            // Type 0 times are split on the space between date and time. From "yyyy-MM-dd
            // HH:mm:ss", the start shows "MM-dd HH:mm:ss" after dropping the first five
            // characters, and the end shows only "HH:mm:ss". Both strings must contain a space and
            // a date of at least five characters.
            str_start_time = ormMySch.getStart_time().split(" ")[0].substring(5);
            str_start_time += " " + ormMySch.getStart_time().split(" ")[1];
            str_end_time = ormMySch.getEnd_time().split(" ")[1];
        } else {
            // Other types show only the dates, such as "MM-dd" for start and end, plus a label: 1
            // is weekly, 2 is monthly, and any other value is recurring.
            str_start_time = ormMySch.getStart_time().split(" ")[0].substring(5);
            str_end_time = ormMySch.getEnd_time().split(" ")[0].substring(5);
            viewHolder.tv_sch_type.setVisibility(View.VISIBLE);
            if (ormMySch.getSch_type() == 1)
                viewHolder.tv_sch_type.setText(R.string.weekly_schedule);
            else if (ormMySch.getSch_type() == 2)
                viewHolder.tv_sch_type.setText(R.string.monthly_schedule);
            else viewHolder.tv_sch_type.setText(R.string.recurring_schedule);
        }
        viewHolder.tv_starting_time.setText(str_start_time);         //设置巡更起始时间
        viewHolder.tv_over_time.setText(str_end_time);              //设置巡更结束时间
        viewHolder.tv_task_title.setText(ormMySch.getSite_name());  //设置任务位置
        //绑定复选框的选中事件
        viewHolder.cb_select_task.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ormMySch.setSelected(isChecked);  //设置当前被选中的任务的选中状态，选中为true，没选中为false；
            }
        });
        return view;
    }
}
