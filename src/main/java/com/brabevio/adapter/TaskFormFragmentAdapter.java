/*
 * Shows ORMForm records as task_form_list_item rows with each form's name and version. The list
 * can be swapped through flashData, which also tells the attached view to redraw, so rows always
 * come from the latest list passed in.
 */
package com.brabevio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brabevio.R;
import com.brabevio.db.ormbean.ORMForm;

import java.util.List;

// 表件的数据适配器
public class TaskFormFragmentAdapter extends BaseAdapter {
    private Context context;
    private List<ORMForm> ormFormList;

    public TaskFormFragmentAdapter(Context context, List<ORMForm> ormFormList) {
        this.context = context;
        this.ormFormList = ormFormList;
    }

    /**
     * Replaces the list and calls notifyDataSetChanged, so the view asks getCount and getView
     * again. The new list must not be null, since getCount reads its size.
     */
    public void flashData(List<ORMForm> ormFormList){
        this.ormFormList = ormFormList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ormFormList.size();
    }

    @Override
    public Object getItem(int i) {
        return ormFormList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Position is the id, so it changes when flashData supplies a reordered list.
        return i;
    }

    public static class ViewHolder{
        public TextView form_name;
        public TextView form_version;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        // A recycled view reuses the ViewHolder from its tag, and only new rows are inflated.
        if (convertView == null){
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.task_form_list_item,null);
            viewHolder.form_name = (TextView) view.findViewById(R.id.form_name);
            viewHolder.form_version = (TextView) view.findViewById(R.id.form_version);
            view.setTag(viewHolder);
        }else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        final ORMForm ormForm= ormFormList.get(position);
        viewHolder.form_name.setText(ormForm.getForm_name());
        viewHolder.form_version.setText(ormForm.getVersion());
        return view;
    }

}
