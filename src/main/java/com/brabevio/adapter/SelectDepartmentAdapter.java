/*
 * Shows departments as single-line rows in the item_event_record layout, each row's text being the
 * department name. getView reuses a recycled row's ViewHolder from its tag and inflates a new row
 * only when none is passed in.
 */
package com.brabevio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brabevio.R;
import com.brabevio.db.ormbean.ORMDepartment;

import java.util.List;

public class SelectDepartmentAdapter extends BaseAdapter {
    private Context context;
    private List<ORMDepartment> ormDepartmentList;
    public SelectDepartmentAdapter(Context context, List<ORMDepartment> ormDepartmentList) {
        this.context = context;
        this.ormDepartmentList = ormDepartmentList;
    }

    @Override
    public int getCount() {
        return ormDepartmentList.size();
    }

    @Override
    public Object getItem(int i) {
        return ormDepartmentList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder(); //使用自定义的容器，用来存放ListView中每一项中的各个组件对象
            view = LayoutInflater.from(context).inflate(R.layout.item_event_record, null);
            viewHolder.item_name = (TextView) view.findViewById(R.id.tvName);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        ORMDepartment ormDepartment = ormDepartmentList.get(i);
        String department_name = ormDepartmentList.get(i).getDepartment_name();
        viewHolder.item_name.setText(department_name);
        return view;
    }

    /**
     * Holds the single text view, stored as the row's tag for reuse.
     */
    public static class ViewHolder {
        public TextView item_name;
    }
}
