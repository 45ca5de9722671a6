/*
 * Adapts FormDepartmentChildBean entries to rows that show each form name with a divider beside
 * it. An entry whose name is empty keeps its row but hides the divider. Row taps go to an optional
 * OnItemClickListener with the row position. Recycled rows are reused through a ViewHolder in the
 * view's tag.
 */
package com.brabevio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabevio.R;
import com.brabevio.bean.FormDepartmentChildBean;

import java.util.ArrayList;

public class DepartmentAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<FormDepartmentChildBean> formDepartmentChildBeanArrayList;

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public DepartmentAdapter(Context context, ArrayList<FormDepartmentChildBean> formDepartmentChildBeanArrayList) {
        this.context = context;
        this.formDepartmentChildBeanArrayList = formDepartmentChildBeanArrayList;
    }


    @Override
    public int getCount() {
        // The list is held by reference, so its size is read fresh on each call.
        return formDepartmentChildBeanArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return formDepartmentChildBeanArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_main_children, null);
            holder.layout_form = (LinearLayout)convertView.findViewById(R.id.layout_form);
            holder.tv_form_name = (TextView)convertView.findViewById(R.id.tv_form_name);
            holder.tv_divider = (TextView)convertView.findViewById(R.id.tv_divider);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Restored on every bind because a recycled row may come from an entry whose divider was
        // hidden.
        holder.tv_divider.setVisibility(View.VISIBLE);

        FormDepartmentChildBean formDepartmentChildBean = formDepartmentChildBeanArrayList.get(position);
        holder.tv_form_name.setText(formDepartmentChildBean.getForm_name());

        // INVISIBLE rather than GONE keeps the divider's space so rows stay aligned; a null name
        // throws NullPointerException here.
        if(formDepartmentChildBean.getForm_name().equals("")) holder.tv_divider.setVisibility(View.INVISIBLE);

        // Set on every bind so the captured position matches the row now shown.
        holder.layout_form.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a listener is set.
                if(onItemClickListener != null) onItemClickListener.onClick(v, position);
            }
        });
        return convertView;
    }

    public static class ViewHolder {
        public LinearLayout layout_form;
        public TextView tv_form_name;
        public TextView tv_divider;
    }

    /**
     * Gets the tapped view and the row position.
     */
    public interface OnItemClickListener {
        public void onClick(View view, int position);
    }
}
