/*
 * Shows a numbered, checkable list of EmpBean entries, reusing the site-device row layout with its
 * move arrows and has_records icon always hidden. The checked state is stored on each bean and
 * flipped by tapping the check area; notifyDataSetChanged then makes getView redraw every row.
 * Taps on the name area go to an optional OnItemClickListener together with the row position.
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
import com.brabevio.bean.EmpBean;

import java.util.List;

public class EditSiteEmpAdapter extends BaseAdapter {

    private Context context;
    private List<EmpBean> empBeanList;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The list is kept by reference, so checked flags set here are visible to whoever holds the
     * list.
     */
    public EditSiteEmpAdapter(Context context, List<EmpBean> empBeanList) {
        this.context = context;
        this.empBeanList = empBeanList;
    }

    @Override
    public int getCount() {
        return empBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return empBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_site_device, null);
            viewHolder.layout_check = convertView.findViewById(R.id.layout_check);
            viewHolder.layout_device = convertView.findViewById(R.id.layout_device);
            viewHolder.check_img = convertView.findViewById(R.id.check_img);
            viewHolder.tv_device_name = convertView.findViewById(R.id.tv_name);
            viewHolder.iv_move_up = convertView.findViewById(R.id.iv_move_up);
            viewHolder.iv_move_down = convertView.findViewById(R.id.iv_move_down);
            viewHolder.has_records = convertView.findViewById(R.id.has_records);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Hidden on every bind, not only at inflation, because this layout is shared with
        // EditSiteDeviceAdapter, where the arrows can be visible.
        viewHolder.iv_move_down.setVisibility(View.GONE);
        viewHolder.iv_move_up.setVisibility(View.GONE);
        viewHolder.has_records.setVisibility(View.GONE);
        final EmpBean empBean = empBeanList.get(position);
        // The label uses a 1-based position, e.g. position 2 with user name "guest" shows "3
        // guest".
        String name = (position + 1) + " " + empBean.getUser_name();
        viewHolder.tv_device_name.setText(name);

        // Set in both branches so a recycled row never shows the previous employee's check state.
        if (empBean.getChecked()) {
            viewHolder.check_img.setImageResource(R.drawable.multi_checked);
        } else {
            viewHolder.check_img.setImageResource(R.drawable.multi_unchecked);
        }
        viewHolder.layout_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the bean, then redraws all rows so the icon reflects the new state.
                empBean.setChecked(!empBean.getChecked());
                notifyDataSetChanged();
            }
        });
        viewHolder.layout_device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Null-checked, so without a listener name taps do nothing.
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
        public ImageView has_records;
        public TextView tv_device_name;
        public ImageView iv_move_up;
        public ImageView iv_move_down;
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }
}
