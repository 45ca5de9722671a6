/*
 * Lists ORMEvent records as rows that show only each event's name, recycling row views through a
 * ViewHolder kept in the view's tag.
 */
package com.brabevio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brabevio.R;
import com.brabevio.db.ormbean.ORMEvent;

import java.util.List;

public class EventRecordApadter extends BaseAdapter {
    private Context context;

    private List<ORMEvent> list;


    public EventRecordApadter(Context context, List<ORMEvent> list) {
        this.context = context;
        // Stored by reference; each row shows the list's contents as of the last getView call for
        // it.
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The layout is inflated and tvName looked up only once per new row view.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_event_record, null);
            viewHolder.item_name = convertView.findViewById(R.id.tvName);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ORMEvent event = list.get(position);

        // Rewritten on each bind so a recycled row shows the current event.
        viewHolder.item_name.setText(event.getEvent_name());


        return convertView;
    }

    public static class ViewHolder {
        public TextView item_name;


    }
}
