/*
 * Shows a list of WoItemClass.SpinnerSearchClass entries as single-line rows of the
 * item_spinner_record layout, each displaying the entry's name. The list passed in is used as it
 * is, so changes to it appear only after the owning view is told to refresh.
 */
package com.brabevio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brabevio.R;
import com.brabevio.wo_item_class.WoItemClass;

import java.util.List;

public class SelectSpinnerSearchAdapter extends BaseAdapter {
    private Context context;
    private List<WoItemClass.SpinnerSearchClass> searchClassList;

    public SelectSpinnerSearchAdapter(Context context, List<WoItemClass.SpinnerSearchClass> searchClassList) {
        this.context = context;
        this.searchClassList = searchClassList;
    }

    @Override
    public int getCount() {
        return searchClassList.size();
    }

    @Override
    public Object getItem(int position) {
        return searchClassList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position serves as the id.
        return position;
    }

    public static class ViewHolder {
        public TextView item_name;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        // A recycled view already carries its ViewHolder in the tag, so only new rows are inflated
        // and searched for tv_name.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_spinner_record, null);
            viewHolder.item_name = view.findViewById(R.id.tv_name);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        WoItemClass.SpinnerSearchClass ssc = searchClassList.get(position);
        // Only the name is shown; no other field of the entry is bound.
        viewHolder.item_name.setText(ssc.getName());
        return view;
    }
}
