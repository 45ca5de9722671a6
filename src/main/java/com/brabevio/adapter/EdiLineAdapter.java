/*
 * Shows sites as a checkable list, one row per SiteBean with its site name and a checked or
 * unchecked image. The checked state lives in each SiteBean, so the caller reads the selection
 * back from its own list. Taps on the check area flip a bean's checked flag and redraw, while taps
 * on the name area are passed to an optional OnItemClickListener with the row position.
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
import com.brabevio.bean.SiteBean;

import java.util.List;

public class EdiLineAdapter extends BaseAdapter {
    private Context context;
    private List<SiteBean> siteBeanList;
    /**
     * Optional; the click handlers check it for null, so the list works without one.
     */
    private OnItemClickListener onItemClickListener;

    // 创建回调接口
    public interface OnItemClickListener {
        //点击事件
        void onClick(View v, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The list is kept by reference and the beans' checked flags are changed in place.
     */
    public EdiLineAdapter(Context context, List<SiteBean> siteBeanList) {
        this.context = context;
        this.siteBeanList = siteBeanList;
    }

    @Override
    public int getCount() {
        return siteBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return siteBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder {
        public ImageView check_img;
        public TextView tv_emp_name;
        public LinearLayout layout_check;
        public LinearLayout layout_emp_name;
    }

    @Override
    public View getView(final int position, View getconverView, ViewGroup parent) {
        View rowView = getconverView;
        ViewHolder holder;
        if (rowView == null) {
            holder = new ViewHolder();
            rowView = LayoutInflater.from(context).inflate(R.layout.layout_item_main, null);
            holder.check_img = rowView.findViewById(R.id.check_img);
            holder.tv_emp_name = rowView.findViewById(R.id.tv_emp_name);
            holder.layout_check = rowView.findViewById(R.id.layout_check);
            holder.layout_emp_name = rowView.findViewById(R.id.layout_emp_name);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        // Final so the click listeners below can change this row's bean.
        final SiteBean siteBean = siteBeanList.get(position);
        holder.tv_emp_name.setText(siteBean.getSite_name());

        // The image follows the bean's flag on every bind, so a recycled row shows the right
        // state.
        if (siteBean.getChecked()) {
            holder.check_img.setImageResource(R.drawable.multi_checked);
        } else {
            holder.check_img.setImageResource(R.drawable.multi_unchecked);
        }

        // Receives the view that was tapped and the position captured at bind time.
        holder.layout_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(v, position);
                }
            }
        });


        // Taps on the name area report the view and position to the caller.
        holder.layout_emp_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(v, position);
                }
            }
        });

        // A view keeps a single click listener, so this one replaces the listener set on
        // layout_check above; taps on the check area flip the bean's flag and redraw the list.
        holder.layout_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                siteBean.setChecked(!siteBean.getChecked());
                notifyDataSetChanged();
            }
        });

        return rowView;
    }
}
