/*
 * Shows attendance locations as one line of text per row, using the item_event_record layout. Each
 * label is the location's code, or its BLE value when the code is null or empty, followed by a
 * comma and the location name. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.brabevio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brabevio.R;
import com.brabevio.db.ormbean.ORMAttendanceLocation;

import java.util.List;

public class SelectAttendanceLocationAdapter extends BaseAdapter {
    private Context context;
    private List<ORMAttendanceLocation> ormAttendanceLocationList;
    public SelectAttendanceLocationAdapter(Context context, List<ORMAttendanceLocation> ormAttendanceLocationList) {
        this.context = context;
        this.ormAttendanceLocationList = ormAttendanceLocationList;
    }

    @Override
    public int getCount() {
        return ormAttendanceLocationList.size();
    }

    @Override
    public Object getItem(int i) {
        return ormAttendanceLocationList.get(i);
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
        ORMAttendanceLocation ormAttendanceLocation = ormAttendanceLocationList.get(i);
        String name = ormAttendanceLocation.getName();
        String label = "";
        // A non-empty code takes priority; for example, code "A1" and name "Gate" give "A1,Gate",
        // while an empty code falls back to the BLE value in the same format.
        if (ormAttendanceLocation.getCode() != null && !ormAttendanceLocation.getCode().equals("")) {
            label += ormAttendanceLocation.getCode();
            label+=",";
            label+=name;
        }else{
            label += ormAttendanceLocation.getBle();
            label+=",";
            label +=name;
        }
        viewHolder.item_name.setText(label);
        return view;
    }

    /**
     * Holds the single text view, stored as the row's tag for reuse.
     */
    public static class ViewHolder {
        public TextView item_name;
    }
}
