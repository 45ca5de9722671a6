/*
 * Lists check points as checkable rows in one of two modes set by type. With type 0 a row shows
 * its records marker, the check area flips the bean's checked flag and the name area reports the
 * tap position to an optional OnItemClickListener. With type 1 a tap anywhere on the row toggles
 * it and keeps selectBeanList in tap order, renumbering every selected bean's sequence from 1 and
 * setting sequence 0 on a bean when it is cleared. For example, selecting A, B and C gives 1, 2
 * and 3; clearing B then gives A 1, C 2 and B 0.
 */
package com.brabevio.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabevio.R;
import com.brabevio.bean.CheckPointDetailBean;

import java.util.ArrayList;
import java.util.List;

public class EditCheckPointAdapter extends BaseAdapter {
    private Context context;
    private Activity activity;
    /**
     * Kept by reference; checked flags and sequence numbers are written into these beans in place.
     */
    private List<CheckPointDetailBean> checkPointDetailBeanList;
    private OnItemClickListener onItemClickListener;
    /**
     * Only kept up to date in type 1, where its order is the order rows were tapped.
     */
    private List<CheckPointDetailBean> selectBeanList;
    /**
     * 0 selects the check and records mode, 1 selects the ordered selection mode; getView handles
     * no other values.
     */
    private int type;

    /**
     * Returns the live list, not a copy, so later taps keep changing what the caller holds.
     */
    public List<CheckPointDetailBean> getSelectBeanList() {
        return selectBeanList;
    }

    /**
     * Replaces the list later taps add to and renumber; sequence values on the beans are only
     * rewritten at the next tap.
     */
    public void setSelectBeanList(List<CheckPointDetailBean> selectBeanList) {
        this.selectBeanList = selectBeanList;
    }

    // 创建回调接口
    public interface OnItemClickListener {
        //点击事件
        void onClick(View v, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public EditCheckPointAdapter(Context context, List<CheckPointDetailBean> checkPointDetailBeanList, int type) {
        this.context = context;
        this.checkPointDetailBeanList = checkPointDetailBeanList;
        // Starts empty, so a type-1 list begins with nothing selected whatever the beans' checked
        // flags are.
        this.selectBeanList = new ArrayList<>();
        this.type = type;
    }

    @Override
    public int getCount() {
        return checkPointDetailBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return checkPointDetailBeanList.get(position);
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
        public TextView tv_sequence;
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
            TextView tv_sequence = rowView.findViewById(R.id.tv_sequence);
            ImageView has_records = rowView.findViewById(R.id.has_records);
            LinearLayout root = rowView.findViewById(R.id.root);

            holder.tv_emp_name = tv_emp_name;
            holder.check_img = check_img;
            holder.layout_check = layout_check;
            holder.layout_emp_name = layout_emp_name;
            holder.tv_sequence = tv_sequence;
            holder.has_records = has_records;
            holder.root = root;

            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        final CheckPointDetailBean checkPointDetailBean = checkPointDetailBeanList.get(position);
        holder.tv_emp_name.setText(checkPointDetailBean.getDevice_name());

        // The sequence view is hidden in type 0, and in type 1 it is shown only for selected rows.
        if (type == 0) {
            holder.has_records.setVisibility(View.VISIBLE);
            holder.tv_sequence.setVisibility(View.GONE);
        } else if (type == 1) {
            holder.has_records.setVisibility(View.GONE);

            // A sequence of 0 means the bean is not in the selection, so no number is shown.
            if(checkPointDetailBean.getSequence()==0){
                holder.tv_sequence.setText("");
                holder.tv_sequence.setVisibility(View.GONE);
            }else {
                holder.tv_sequence.setText(String.valueOf(checkPointDetailBean.getSequence()));
                holder.tv_sequence.setVisibility(View.VISIBLE);
            }
        }

        if (checkPointDetailBean.getChecked()) {
            holder.check_img.setImageResource(R.drawable.multi_checked);
        } else {
            holder.check_img.setImageResource(R.drawable.multi_unchecked);
        }

        if (type == 1) {

            // The copy lets the listener write the new number into this row's tv_sequence right
            // away.
            final ViewHolder finalHolder = holder;
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkPointDetailBean.setChecked(!checkPointDetailBean.getChecked());

                    if(checkPointDetailBean.getChecked()){
                        // Appended at the end, so a new pick always gets the highest number.
                        selectBeanList.add(checkPointDetailBean);

                        // Matches the number the renumbering loop below gives to the last bean.
                        finalHolder.tv_sequence.setText(String.valueOf(selectBeanList.size()));

                        // Renumbers every selected bean from 1 in list order.
                        int index=0;
                        for(CheckPointDetailBean bean:selectBeanList){
                            index++;
                            bean.setSequence(index);
                        }

                    }else {
                        // Set to 0 before removal so this row hides its number on the redraw.
                        checkPointDetailBean.setSequence(0);
                        // Removing shifts the later beans forward, and the loop closes the gap, so
                        // numbers stay 1 to n with no holes.
                        selectBeanList.remove(checkPointDetailBean);
                        int index=0;
                        for(CheckPointDetailBean bean:selectBeanList){
                            index++;
                            bean.setSequence(index);
                        }
                    }

                    // Redraws all rows, since renumbering can change numbers in rows other than
                    // this one.
                    notifyDataSetChanged();
                }
            });

        }


        // In type 0 toggling changes only the bean's flag and never touches selectBeanList or
        // sequences.
        if (type == 0) {
            holder.layout_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkPointDetailBean.setChecked(!checkPointDetailBean.getChecked());
                    notifyDataSetChanged();
                }
            });
            holder.layout_emp_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(v, position);
                    }
                }
            });
        }

        return rowView;
    }
}
