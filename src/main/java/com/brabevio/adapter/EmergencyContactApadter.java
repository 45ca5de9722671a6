/*
 * Lists ORMEmergency records, one row per contact, showing each contact's name and phone number.
 * Rows are inflated once and then recycled through a ViewHolder kept in the view's tag. The
 * adapter handles no clicks.
 */
package com.brabevio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brabevio.R;
import com.brabevio.db.ormbean.ORMEmergency;

import java.util.List;

public class EmergencyContactApadter extends BaseAdapter {
    private Context context;

    private List<ORMEmergency> list;


    public EmergencyContactApadter(Context context, List<ORMEmergency> list) {
        this.context = context;
        // Kept by reference; changes to the list appear after notifyDataSetChanged.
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
        // Only new rows are inflated; reused rows take their holder back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_emergency_contact, null);
            viewHolder.item_name = convertView.findViewById(R.id.tvName);
            viewHolder.item_phone = convertView.findViewById(R.id.tvPhone);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ORMEmergency contact = list.get(position);

        // Both fields are rewritten on each bind, so a recycled row carries no text from the
        // previous contact.
        viewHolder.item_name.setText(contact.getEmergency_contact_name());
        viewHolder.item_phone.setText(contact.getEmergency_contact_phone());


        return convertView;
    }

    /**
     * Caches the two text views of one row.
     */
    public static class ViewHolder {
        public TextView item_name;
        public TextView item_phone;


    }
}
