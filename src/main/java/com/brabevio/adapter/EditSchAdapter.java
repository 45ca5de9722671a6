/*
 * Binds a list of PlanBean objects to rows that show a site name, a check icon and a start/end
 * schedule range. The range text, and which of its parts are visible, depend on the bean's
 * sch_type. The check state lives on each bean: tapping the check area flips it and calls
 * notifyDataSetChanged, so getView redraws every visible row from the beans. Taps on the site-name
 * area go, with the row position, to an optional OnItemClickListener set by the caller. A second
 * list, selectBeanList, is held for callers through its getter and setter.
 */
package com.brabevio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabevio.R;
import com.brabevio.bean.PlanBean;

import java.util.ArrayList;
import java.util.List;

public class EditSchAdapter extends BaseAdapter {

    private Context context;
    private List<PlanBean> planBeanList;
    /**
     * Created empty in the constructor, so getSelectBeanList returns a non-null list unless a
     * caller later passes null to the setter; getView does not read it.
     */
    private List<PlanBean> selectBeanList;
    public List<PlanBean> getSelectBeanList() {
        return selectBeanList;
    }

    public void setSelectBeanList(List<PlanBean> selectBeanList) {
        this.selectBeanList = selectBeanList;
    }
    /**
     * Optional; while it is null, taps on the site-name area do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The list is kept by reference, not copied, so changes the caller makes to it show after
     * notifyDataSetChanged.
     */
    public EditSchAdapter(Context context, List<PlanBean> planBeanList) {
        this.context = context;
        this.planBeanList = planBeanList;
        selectBeanList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return planBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return planBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Child views are inflated and looked up only for a new row; a recycled convertView
        // carries its ViewHolder in its tag, which avoids repeated findViewById calls.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_sch_main, null);
            viewHolder.check_img = convertView.findViewById(R.id.check_img);
            viewHolder.tv_site_name = convertView.findViewById(R.id.tv_site_name);
            viewHolder.layout_check = convertView.findViewById(R.id.layout_check);
            viewHolder.layout_site_name = convertView.findViewById(R.id.layout_site_name);
            viewHolder.sch_start_time = convertView.findViewById(R.id.sch_start_time);
            viewHolder.sch_end_time = convertView.findViewById(R.id.sch_end_time);
            viewHolder.tv_connect = convertView.findViewById(R.id.tv_connect);
            viewHolder.has_records = convertView.findViewById(R.id.has_records);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final PlanBean planBean = planBeanList.get(position);
        viewHolder.tv_site_name.setText(planBean.getSite_name());

        // Looked up on every bind. Only the sch_type 1 branch indexes it, using start_date and
        // end_date directly as array positions, so those values must lie within the array's
        // bounds.
        String[] s = context.getResources().getStringArray(R.array.week_day_simplified);
        String start_time = "";
        String end_time = "";
        // The icon is set in both branches because a recycled row may still show the previous
        // bean's state.
        if (planBean.getChecked()) {
            viewHolder.check_img.setImageResource(R.drawable.multi_checked);
        } else {
            viewHolder.check_img.setImageResource(R.drawable.multi_unchecked);
        }
        // For sch_type -1 both texts are emptied but visibilities are not touched, so the start,
        // end and connector views keep whatever a recycled row last had.
        if (planBean.getSch_type() == -1) {
            start_time = "";
            end_time = "";
        } else if (planBean.getSch_type() == 0) {
            // Keeps the first five characters of each time string, e.g. "08:30:00" becomes
            // "08:30"; a string shorter than five characters makes substring throw.
            start_time = planBean.getStart_time().substring(0, 5);
            end_time = planBean.getEnd_time().substring(0, 5);
            viewHolder.sch_start_time.setVisibility(View.VISIBLE);
            viewHolder.sch_end_time.setVisibility(View.VISIBLE);
            viewHolder.tv_connect.setVisibility(View.VISIBLE);
        } else if (planBean.getSch_type() == 1) {
            start_time = s[planBean.getStart_date()];
            end_time = s[planBean.getEnd_date()];
            viewHolder.sch_start_time.setVisibility(View.VISIBLE);
            viewHolder.sch_end_time.setVisibility(View.VISIBLE);
            viewHolder.tv_connect.setVisibility(View.VISIBLE);
        } else if (planBean.getSch_type() == 2) {
            // day 32 stands for the end of the month
            start_time = planBean.getStart_date() == 32 ? context.getString(R.string.month_end) : String.valueOf(planBean.getStart_date());
            end_time = planBean.getEnd_date() == 32 ? context.getString(R.string.month_end) : String.valueOf(planBean.getEnd_date());
            viewHolder.sch_start_time.setVisibility(View.VISIBLE);
            viewHolder.sch_end_time.setVisibility(View.VISIBLE);
            viewHolder.tv_connect.setVisibility(View.VISIBLE);

        } else if (planBean.getSch_type() == 3) {
            // Only a single value is shown, e.g. 7 execution days gives "7 " followed by the days
            // string. The end text and the connector are therefore hidden, and end_time stays
            // empty.
            start_time = planBean.getExecution_days() + " " + context.getString(R.string.days);
            viewHolder.sch_start_time.setVisibility(View.VISIBLE);
            viewHolder.sch_end_time.setVisibility(View.GONE);
            viewHolder.tv_connect.setVisibility(View.GONE);
        } else {
            // Any other sch_type shows the raw start and end numbers.
            start_time = String.valueOf(planBean.getStart_date());
            end_time = String.valueOf(planBean.getEnd_date());
            viewHolder.sch_start_time.setVisibility(View.VISIBLE);
            viewHolder.sch_end_time.setVisibility(View.VISIBLE);
            viewHolder.tv_connect.setVisibility(View.VISIBLE);
        }
        viewHolder.sch_start_time.setText(start_time);
        viewHolder.sch_end_time.setText(end_time);


        viewHolder.layout_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the state on the bean rather than on the view, then redraws, so every row,
                // recycled or not, reads it back in getView.
                planBean.setChecked(!planBean.getChecked());
                notifyDataSetChanged();
            }
        });
        viewHolder.layout_site_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // Passes the tapped view and the position captured when the row was bound.
                    onItemClickListener.onClick(view, position);
                }
            }
        });
        return convertView;
    }

    /**
     * Holds the child views of one inflated row and is stored as that row view's tag.
     */
    public static class ViewHolder {
        public LinearLayout root;
        public ImageView check_img;
        public TextView tv_site_name;
        public LinearLayout layout_check;
        public LinearLayout layout_site_name;
        public TextView sch_start_time;
        public TextView sch_end_time;
        public TextView tv_connect;
        public ImageView has_records;
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }
}
