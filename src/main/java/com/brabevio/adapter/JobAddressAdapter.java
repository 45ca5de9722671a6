/*
 * Lists LocationGpsBean entries for a ListView, showing each one's name and address and marking at
 * most one row as selected. The host calls selectPosition with a tapped row; that stores the index
 * and redraws the list so only that row's check mark is visible. Rows are recycled through a
 * ViewHolder kept as the view's tag.
 */
package com.brabevio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabevio.R;
import com.brabevio.bean.LocationGpsBean;

import java.util.List;

/**
 * Addresses found around the map centre (name and address); the selected row shows a check mark.
 */
public class JobAddressAdapter extends BaseAdapter {
    private Context context;
    private List<LocationGpsBean> locationGpsBeanList;
    /**
     * -1 matches no row, so nothing is checked until selectPosition is called.
     */
    private int select_position = -1;

    public JobAddressAdapter(Context context, List<LocationGpsBean> locationGpsBeanList) {
        this.context = context;
        this.locationGpsBeanList = locationGpsBeanList;
    }

    public void selectPosition(int position) {
        select_position = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before data arrives.
        return locationGpsBeanList == null ? 0 : locationGpsBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return locationGpsBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated only when there is no view to reuse; otherwise the holder stored
        // as its tag saves the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_job_address, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tv_address_name = convertView.findViewById(R.id.tv_address_name);
            viewHolder.tv_address_detail = convertView.findViewById(R.id.tv_address_detail);
            viewHolder.iv_address_select = convertView.findViewById(R.id.iv_address_select);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        LocationGpsBean locationGpsBean = locationGpsBeanList.get(position);
        viewHolder.tv_address_name.setText(locationGpsBean.getBlackName());
        viewHolder.tv_address_detail.setText(locationGpsBean.getAddress());
        // INVISIBLE rather than GONE keeps the mark's space, so rows do not shift when the
        // selection moves.
        viewHolder.iv_address_select.setVisibility(position == select_position ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    static class ViewHolder {
        TextView tv_address_name;
        TextView tv_address_detail;
        ImageView iv_address_select;
    }
}
