/*
 * Fills a dialog list with schedule rows from a list of ORMMySch, showing the site name, an
 * optimization marker and a start and end time whose source depends on sch_type. Each row's text
 * is colored by comparing the current time with the schedule's parsed start and end times: red
 * once the end has passed, grey before the start, black in between, and always black for sch_type
 * -1. Rows are recycled through a ViewHolder kept in the view's tag, so every visibility and color
 * is set again on each bind.
 */
package com.brabevio.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabevio.R;
import com.brabevio.db.ormbean.ORMMySch;
import com.brabevio.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Date;

public class DiaLogMySchAdapter extends BaseAdapter {
    private Context context;
    private Activity activity;
    /**
     * Stored by reference, not copied, so getCount and getView always read the caller's current
     * list.
     */
    private ArrayList<ORMMySch> ormMySchList;

    public DiaLogMySchAdapter(Context context, ArrayList<ORMMySch> ormMySchList) {
        this.context = context;
        this.activity = activity;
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
        // The id is just the position, so an id follows the slot rather than the schedule when the
        // list changes.
        return position;
    }

    /**
     * Caches the child views of one inflated row so a recycled row skips the findViewById lookups.
     */
    public static class ViewHolder {
        public ImageView optimization;
        public TextView sch_site_name;
        public TextView sch_start_time;
        public TextView sch_end_time;
        public TextView line_connector;
    }

    @Override
    public View getView(int position, View getconverView, ViewGroup parent) {
        View rowView = getconverView;
        ViewHolder holder;
        if (rowView == null) {
            holder = new ViewHolder();
            // With a null parent the inflater does not apply layout_ attributes from the row root,
            // so those come from the list's defaults.
            rowView = LayoutInflater.from(context).inflate(R.layout.my_sch_dialoglist2, null);
            holder.optimization = rowView.findViewById(R.id.optimization);
            holder.sch_site_name = rowView.findViewById(R.id.sch_site_name);
            holder.sch_start_time = rowView.findViewById(R.id.sch_start_time);
            holder.sch_end_time = rowView.findViewById(R.id.sch_end_time);
            holder.line_connector = rowView.findViewById(R.id.line_connector);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        ORMMySch ormMySch = ormMySchList.get(position);

        // INVISIBLE rather than GONE keeps the marker's space, so site names line up whether or
        // not the marker is shown.
        if(ormMySch.isOptimization()){
            holder.optimization.setVisibility(View.VISIBLE);
        }else {
            holder.optimization.setVisibility(View.INVISIBLE);
        }

        // Hidden first so a recycled row never keeps the times of the schedule it showed before;
        // the branches below show them again where needed.
        holder.sch_start_time.setVisibility(View.INVISIBLE);
        holder.sch_end_time.setVisibility(View.INVISIBLE);
        holder.line_connector.setVisibility(View.INVISIBLE);

        // E3384C 红色
        // D0D0D0 灰色
        // 000000 黑色

        holder.sch_site_name.setText(ormMySch.getSite_name());

        if (ormMySch.getSch_type() == 0) {
            // For sch_type 0 the stored value is date and time separated by a space, and only the
            // part after the space is shown, for example "09:30". This line is outside the try, so
            // a value without a space throws here.
            String start_time = ormMySch.getStart_time().split(" ")[1];
            String end_time = ormMySch.getEnd_time().split(" ")[1];
            holder.sch_start_time.setText(start_time);
            holder.sch_end_time.setText(end_time);
            holder.sch_start_time.setVisibility(View.VISIBLE);
            holder.sch_end_time.setVisibility(View.VISIBLE);
            holder.line_connector.setVisibility(View.VISIBLE);
        } else if (ormMySch.getSch_type() == 1 || ormMySch.getSch_type() == 2 || ormMySch.getSch_type() == 3) {
            holder.sch_start_time.setText(ormMySch.getOther_start_date());
            holder.sch_end_time.setText(ormMySch.getOther_end_date());
            holder.sch_start_time.setVisibility(View.VISIBLE);
            holder.sch_end_time.setVisibility(View.VISIBLE);
            holder.line_connector.setVisibility(View.VISIBLE);
        } else {
            holder.sch_start_time.setVisibility(View.INVISIBLE);
            holder.sch_end_time.setVisibility(View.INVISIBLE);
            holder.line_connector.setVisibility(View.INVISIBLE);
        }


        // startDate and endDate start from the same source as nowDate, so they keep that value
        // when parsing fails or end_time is null.
        Date nowDate = TimeUtil.getDateTime();

        Date startDate = TimeUtil.getDateTime();

        Date endDate = TimeUtil.getDateTime();

        try {
            // Both values are parsed with the "yyyy-MM-dd HH:mm" pattern; if parsing throws, the
            // exception is only logged and the dates left unparsed keep their defaults.
            startDate = TimeUtil.getDate(ormMySch.getStart_time(),"yyyy-MM-dd HH:mm");
            if (ormMySch.getEnd_time() != null) {
                endDate = TimeUtil.getDate(ormMySch.getEnd_time(),"yyyy-MM-dd HH:mm");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The end is tested first. With a schedule from 08:00 to 10:00, a clock at 11:00 gives
        // red, 07:00 gives grey, and 09:00 falls through to black.
        if (nowDate.getTime() > endDate.getTime()) {
            holder.sch_site_name.setTextColor(Color.parseColor("#E3384C"));
            holder.sch_start_time.setTextColor(Color.parseColor("#E3384C"));
            holder.sch_end_time.setTextColor(Color.parseColor("#E3384C"));
            holder.line_connector.setTextColor(Color.parseColor("#E3384C"));
        } else if (nowDate.getTime() < startDate.getTime()) {
            holder.sch_site_name.setTextColor(Color.parseColor("#D0D0D0"));
            holder.sch_start_time.setTextColor(Color.parseColor("#D0D0D0"));
            holder.sch_end_time.setTextColor(Color.parseColor("#D0D0D0"));
            holder.line_connector.setTextColor(Color.parseColor("#D0D0D0"));
        } else {
            holder.sch_site_name.setTextColor(Color.parseColor("#000000"));
            holder.sch_start_time.setTextColor(Color.parseColor("#000000"));
            holder.sch_end_time.setTextColor(Color.parseColor("#000000"));
            holder.line_connector.setTextColor(Color.parseColor("#000000"));
        }

        // Applied after the time test so that sch_type -1 rows are black whatever their dates are.
        if (ormMySch.getSch_type() == -1) {
            holder.sch_site_name.setTextColor(Color.parseColor("#000000"));
            holder.sch_start_time.setTextColor(Color.parseColor("#000000"));
            holder.sch_end_time.setTextColor(Color.parseColor("#000000"));
            holder.line_connector.setTextColor(Color.parseColor("#000000"));
        }

        return rowView;
    }
}
