/*
 * Shows a numbered, checkable list of SiteDeviceBean entries. The last row the user checked is
 * highlighted and shows move-up and move-down arrows. The checked state and the last-selected flag
 * both live on the beans; the check tap updates them and calls notifyDataSetChanged so getView
 * redraws every row. After any check tap at most one bean is flagged. The arrows and the device
 * area all forward the tapped view and row position to one optional OnItemClickListener, which has
 * to tell them apart by the view.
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
import com.brabevio.bean.SiteDeviceBean;

import java.util.List;

public class EditSiteDeviceAdapter extends BaseAdapter {

    private Context context;
    private List<SiteDeviceBean> siteDeviceBeanList;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Keeps the caller's list by reference; because labels come from positions, reordering the
     * list and calling notifyDataSetChanged renumbers the rows.
     */
    public EditSiteDeviceAdapter(Context context, List<SiteDeviceBean> siteDeviceBeanList) {
        this.context = context;
        this.siteDeviceBeanList = siteDeviceBeanList;
    }

    @Override
    public int getCount() {
        return siteDeviceBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return siteDeviceBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflation and view lookups happen only for new rows; reused rows take their ViewHolder
        // back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_site_device, null);
            viewHolder.layout_check = convertView.findViewById(R.id.layout_check);
            viewHolder.layout_device = convertView.findViewById(R.id.layout_device);
            viewHolder.check_img = convertView.findViewById(R.id.check_img);
            viewHolder.tv_device_name = convertView.findViewById(R.id.tv_name);
            viewHolder.iv_move_up = convertView.findViewById(R.id.iv_move_up);
            viewHolder.iv_move_down = convertView.findViewById(R.id.iv_move_down);
            viewHolder.layout_root = convertView.findViewById(R.id.layout_root);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final SiteDeviceBean siteDeviceBean = siteDeviceBeanList.get(position);
        // Visibility and background are set in each branch, so a recycled row never keeps another
        // bean's highlight or arrows.
        if (siteDeviceBean.getLast_select()) {
            viewHolder.iv_move_down.setVisibility(View.VISIBLE);
            viewHolder.iv_move_up.setVisibility(View.VISIBLE);
            viewHolder.layout_root.setBackgroundColor(convertView.getResources().getColor(R.color.last_select));
        } else {
            viewHolder.iv_move_down.setVisibility(View.GONE);
            viewHolder.iv_move_up.setVisibility(View.GONE);
            viewHolder.layout_root.setBackgroundColor(convertView.getResources().getColor(R.color.white));
        }
        // Labels are 1-based positions, e.g. position 0 with device name "Pump A" shows "1 Pump
        // A".
        String name = (position + 1) + " " + siteDeviceBean.getDevice_name();
        viewHolder.tv_device_name.setText(name);

        if (siteDeviceBean.getChecked()) {
            viewHolder.check_img.setImageResource(R.drawable.multi_checked);
        } else {
            viewHolder.check_img.setImageResource(R.drawable.multi_unchecked);
        }

        viewHolder.layout_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                siteDeviceBean.setChecked(!siteDeviceBean.getChecked());
                // Clears last_select on every bean first, then gives it to the tapped bean only if
                // that bean is now checked, so unchecking a row leaves no row highlighted.
                for(SiteDeviceBean ss : siteDeviceBeanList){
                    ss.setLast_select(false);
                }
                siteDeviceBean.setLast_select(siteDeviceBean.getChecked());
                notifyDataSetChanged();
            }
        });
        viewHolder.iv_move_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The up, down and device-area listeners send the same callback, so the receiver
                // must distinguish them by the view passed, e.g. its id.
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(view, position);
                }
            }
        });
        viewHolder.iv_move_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(view, position);
                }
            }
        });
        viewHolder.layout_device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(view, position);
                }
            }
        });
        return convertView;
    }

    public static class ViewHolder {
        public LinearLayout layout_check;
        public LinearLayout layout_device;
        public ImageView check_img;
        public TextView tv_device_name;
        public ImageView iv_move_up;
        public ImageView iv_move_down;
        public LinearLayout layout_root;
    }

    /**
     * Receives the tapped child view and the position that row was bound at.
     */
    public interface OnItemClickListener {
        void onClick(View view, int position);
    }
}
