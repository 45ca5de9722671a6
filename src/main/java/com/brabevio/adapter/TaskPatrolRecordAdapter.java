/*
 * Feeds a list view with patrol, dynamic-patrol, application and event records, one row per
 * ORMMyRecords entry in the list handed to the constructor. The adapter keeps a reference to that
 * list, so a caller that changes it through getList must then notify the adapter before the rows
 * refresh. getView inflates a row only when no recycled view is passed in, caches the row's child
 * views in a ViewHolder stored as the view's tag, and then sets text and visibility from the
 * record's category, form data, scan time and upload state.
 */
package com.brabevio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabevio.R;
import com.brabevio.db.ormbean.ORMMyRecords;

import java.util.List;

import org.json.JSONArray;

public class TaskPatrolRecordAdapter extends BaseAdapter {
    private Context context;
    private List<ORMMyRecords> ormMyRecordsList;

    //返回存有工作记录数据的集合对象
    public List<ORMMyRecords> getList() {
        return ormMyRecordsList;
    }

    public TaskPatrolRecordAdapter(Context context, List<ORMMyRecords> ormMyRecordsList) {
        this.context = context;
        this.ormMyRecordsList = ormMyRecordsList;
    }

    @Override
    public int getCount() {
        return ormMyRecordsList.size();
    }

    @Override
    public Object getItem(int i) {
        return ormMyRecordsList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are just positions, so an id changes whenever the list is reordered or an
        // earlier item is removed.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null root means layout parameters declared on the row's root
            // element are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_patrol_record, null);
            holder.item_tile = convertView.findViewById(R.id.item_tile);
            holder.item_status = convertView.findViewById(R.id.item_status);
            holder.item_status_img = convertView.findViewById(R.id.item_status_img);
            holder.item_content = convertView.findViewById(R.id.item_content);
            holder.item_source = convertView.findViewById(R.id.item_source);
            holder.item_time = convertView.findViewById(R.id.item_time);
            holder.record_has_form_img = convertView.findViewById(R.id.record_has_form_img);
            // This is set only when the row is created; the branches below set visibility again
            // because a recycled row keeps whatever state the previous record left on it.
            holder.item_content.setVisibility(View.VISIBLE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ORMMyRecords ormMyRecords = ormMyRecordsList.get(position);
        // Switching on a null category throws NullPointerException, and an unknown category leaves
        // the title, content and form icon as the recycled row last had them.
        switch (ormMyRecords.getRecord_category()) {
            case "PATROL":
            case "DYNAMIC":
                holder.item_tile.setText(ormMyRecords.getDevice_name());
                holder.item_source.setText(context.getString(R.string.device));
                // A zero schedule id marks an unscheduled visit, which is labelled dynamic or
                // temporary by category instead of showing a form count.
                if (ormMyRecords.getRecord_sch_id()==0) {
                    if (ormMyRecords.getRecord_category().equals("DYNAMIC")) {
                        holder.item_content.setText(context.getString(R.string.dynamic_patrol));
                    } else {
                        holder.item_content.setText(context.getString(R.string.temporary_inspection));
                    }
                    holder.item_content.setVisibility(View.VISIBLE);
                } else {
                    if (ormMyRecords.getForm_checked()==null){
                        holder.item_content.setVisibility(View.GONE);
                    } else {
                        try {
                            // Scheduled visits show how many forms were checked, e.g. a
                            // three-element array gives "3 " followed by the form string; an empty
                            // array, or text that does not parse as a JSON array, hides the line.
                            JSONArray jsonArray = new JSONArray(ormMyRecords.getForm_checked());
                            if (jsonArray.length() != 0) {
                                String item_string = jsonArray.length() + " " + context.getString(R.string.string_form);
                                holder.item_content.setText(item_string);
                                holder.item_content.setVisibility(View.VISIBLE);
                            } else {
                                holder.item_content.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            holder.item_content.setVisibility(View.GONE);
                        }
                    }
                }
                holder.item_source.setBackgroundResource(R.drawable.tv_logout);
                // The form icon uses a plain text test rather than the parsed array, so only a
                // null value or exactly "[]" hides it.
                if (ormMyRecords.getForm_checked() != null && !ormMyRecords.getForm_checked().equals("[]")) {
                    holder.record_has_form_img.setVisibility(View.VISIBLE);
                } else {
                    holder.record_has_form_img.setVisibility(View.INVISIBLE);
                }
                break;
            case "APPLICATION":
                holder.item_tile.setText(ormMyRecords.getRecord_event_title());
                holder.item_content.setVisibility(View.VISIBLE);
                holder.item_content.setText(R.string.patrol_suspension_request);
                holder.record_has_form_img.setVisibility(View.VISIBLE);
                break;
            case "EVENT":
                holder.item_tile.setText(ormMyRecords.getRecord_event_title());
                holder.item_content.setVisibility(View.VISIBLE);
                holder.item_content.setText(R.string.event_record);
                holder.record_has_form_img.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        String date = ormMyRecords.getRecord_scantime();
        // Only the first 16 characters of the scan time are shown; a null value or a string
        // shorter than 16 characters throws here.
        holder.item_time.setText(date.substring(0, 16));
        // Whatever the branches above set on the source label, it ends up hidden on every row.
        holder.item_source.setVisibility(View.GONE);
        if (ormMyRecords.getRecord_state() == 1) {   //记录已经上传了
            holder.item_status.setVisibility(View.GONE);
            holder.item_status_img.setVisibility(View.GONE);
        } else {
            // Any state other than 1 shows both the status text and the status icon.
            holder.item_status.setVisibility(View.VISIBLE);
            holder.item_status_img.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Caches a row's child views so that binding a recycled row needs no repeated findViewById
     * lookups.
     */
    public static class ViewHolder {
        public TextView item_tile;
        public TextView item_status;
        public ImageView item_status_img;
        public TextView item_content;
        public TextView item_source;
        public TextView item_time;
        public ImageView record_has_form_img;
    }
}
