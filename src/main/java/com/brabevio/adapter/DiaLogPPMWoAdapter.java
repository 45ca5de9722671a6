/*
 * Lists work-order summaries from a PPM info response in a dialog, one row per WoRecordSummaryBean
 * with its device name, task name and submit time. Rows are recycled through a ViewHolder stored
 * in the view's tag.
 */
package com.brabevio.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brabevio.R;
import com.brabevio.net.bean.GetPPMInfoResponseBean;

import java.util.List;

public class DiaLogPPMWoAdapter extends BaseAdapter {
    private Context context;
    private Activity activity;
    /**
     * Kept by reference; the adapter reads it on each call and never changes it.
     */
    private List<GetPPMInfoResponseBean.WoRecordSummaryBean> list;

    public DiaLogPPMWoAdapter(Context context, List<GetPPMInfoResponseBean.WoRecordSummaryBean> list) {
        this.context = context;
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the three text views of a row, so recycled rows avoid new lookups.
     */
    public static class ViewHolder {
        public TextView tv_device_name;
        public TextView tv_wo_name;
        public TextView tv_submit_datetime;
    }

    @Override
    public View getView(int position, View getconverView, ViewGroup parent) {
        View rowView = getconverView;
        ViewHolder holder;
        if (rowView == null) {
            holder = new ViewHolder();
            rowView = LayoutInflater.from(context).inflate(R.layout.my_ppm_wo_dialog, null);
            holder.tv_device_name = rowView.findViewById(R.id.tv_device_name);
            holder.tv_wo_name = rowView.findViewById(R.id.tv_wo_name);
            holder.tv_submit_datetime = rowView.findViewById(R.id.tv_submit_datetime);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        // The three texts are set on every bind, so a recycled row never shows the previous work
        // order's values.
        GetPPMInfoResponseBean.WoRecordSummaryBean wo = list.get(position);
        holder.tv_device_name.setText(wo.getDevice_name());
        // The work-order column shows the bean's task name.
        holder.tv_wo_name.setText(wo.getTask_name());
        holder.tv_submit_datetime.setText(wo.getSubmit_datetime());

        return rowView;
    }
}
