/*
 * Adapts a list of ORMFormRecord entries to rows that show each form's name and a completion
 * status. getView reuses recycled rows through a ViewHolder in the view's tag and colours the
 * status by completed_state. The list is held by reference and returned by getList, so outside
 * changes appear after notifyDataSetChanged.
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
import com.brabevio.db.ormbean.ORMFormRecord;

import java.util.List;

public class CheckpointFormsAdapter extends BaseAdapter {
    private Context context;
    private List<ORMFormRecord> ormFormRecordList;

    /**
     * Returns the adapter's own list, not a copy.
     */
    public List<ORMFormRecord> getList() {
        return ormFormRecordList;
    }

    public CheckpointFormsAdapter(Context context, List<ORMFormRecord> ormFormRecordList) {
        this.context = context;
        this.ormFormRecordList = ormFormRecordList;
    }


    @Override
    public int getCount() {
        return ormFormRecordList.size();
    }

    @Override
    public Object getItem(int position) {
        return ormFormRecordList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, not a record key.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_checkpoint_form, null);
            holder.form_img = (ImageView) convertView.findViewById(R.id.form_img);
            holder.form_name = (TextView) convertView.findViewById(R.id.form_name);
            holder.form_status = (TextView) convertView.findViewById(R.id.form_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ORMFormRecord ormFormRecord = ormFormRecordList.get(position);
        holder.form_name.setText(ormFormRecord.getForm_name());
        // Only the value 1 counts as finished; 0, 2 or any other value shows the not-done text in
        // grey.
        if(ormFormRecord.getCompleted_state() == 1) {
            // Both branches set text and colour, so a recycled row never keeps the previous
            // record's status.
            holder.form_status.setText(R.string.check_finished);
            holder.form_status.setTextColor(context.getResources().getColor(R.color.complete));
        } else {
            holder.form_status.setText(R.string.check_not_do);
            holder.form_status.setTextColor(context.getResources().getColor(R.color.huise));
        }

        return convertView;
    }

    public static class ViewHolder {
        public ImageView form_img;
        public TextView form_name;
        public TextView form_status;
    }
}
