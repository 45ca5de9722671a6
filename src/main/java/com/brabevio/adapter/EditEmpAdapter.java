/*
 * Lists users as checkable rows, one per UserDetailBean with its user name and a checked or
 * unchecked image. The view_arrow flag, fixed at construction, picks the mode: with it, a records
 * marker is shown, the check area flips the bean's checked flag and the name area reports the tap
 * position to an optional OnItemClickListener. Without it the marker is hidden and a tap anywhere
 * on the row flips the flag. The checked state is kept in the beans, so the caller reads the
 * selection back from its own list.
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
import com.brabevio.bean.UserDetailBean;

import java.util.List;

public class EditEmpAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference; checked flags are changed in these beans in place.
     */
    private List<UserDetailBean> userDetailBeanList;
    private OnItemClickListener onItemClickListener;
    /**
     * A Boolean that getView unboxes, so a null value throws a NullPointerException on the first
     * bind.
     */
    private Boolean view_arrow;

    // 创建回调接口
    public interface OnItemClickListener {
        //点击事件
        void onClick(View v, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public EditEmpAdapter(Context context, List<UserDetailBean> userDetailBeanList, Boolean view_arrow) {
        this.context = context;
        this.userDetailBeanList = userDetailBeanList;
        this.view_arrow = view_arrow;
    }

    @Override
    public int getCount() {
        return userDetailBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return userDetailBeanList.get(position);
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
        public ImageView has_records;
        public LinearLayout root;
    }

    @Override
    public View getView(final int position, View getconverView, ViewGroup parent) {

        View rowView = getconverView;
        ViewHolder holder;
        if (rowView == null) {
            rowView = LayoutInflater.from(context).inflate(R.layout.layout_item_main, null);

            holder = new ViewHolder();

            TextView tv_emp_name = rowView.findViewById(R.id.tv_emp_name);
            ImageView check_img = rowView.findViewById(R.id.check_img);
            LinearLayout layout_check = rowView.findViewById(R.id.layout_check);
            LinearLayout layout_emp_name = rowView.findViewById(R.id.layout_emp_name);
            ImageView has_records = rowView.findViewById(R.id.has_records);
            LinearLayout root = rowView.findViewById(R.id.root);

            holder.tv_emp_name = tv_emp_name;
            holder.check_img = check_img;
            holder.layout_check = layout_check;
            holder.layout_emp_name = layout_emp_name;
            holder.has_records = has_records;
            holder.root = root;

            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        // INVISIBLE keeps the marker's space, so rows have the same layout in both modes.
        if (view_arrow) {
            holder.has_records.setVisibility(View.VISIBLE);
        } else {
            holder.has_records.setVisibility(View.INVISIBLE);
        }


        // Final so the click listeners below can change this row's bean.
        final UserDetailBean userDetailBean = userDetailBeanList.get(position);
        holder.tv_emp_name.setText(userDetailBean.getUser_name());

        // The image follows the bean's flag on every bind, so a recycled row shows the right
        // state.
        if (userDetailBean.getChecked()) {
            holder.check_img.setImageResource(R.drawable.multi_checked);
        } else {
            holder.check_img.setImageResource(R.drawable.multi_unchecked);
        }

        // With the marker shown, the check area toggles and the name area reports the tap, so the
        // caller can open the user from the name.
        if (view_arrow) {
            holder.layout_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userDetailBean.setChecked(!userDetailBean.getChecked());
                    notifyDataSetChanged();
                }
            });
            // Reports the view and the position captured at bind time.
            holder.layout_emp_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(v, position);
                    }
                }
            });
        } else {
            // Without the marker the whole row is one toggle target and onItemClickListener is
            // never called.
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userDetailBean.setChecked(!userDetailBean.getChecked());
                    notifyDataSetChanged();
                }
            });
        }

        return rowView;
    }
}
