/*
 * Feeds a list view with a user's work log of login, logout, start and end of work, patrol and
 * application records, one row per ORMMyRecords in the list kept from the constructor. getView
 * reuses a recycled row when one is passed in, reading its cached ViewHolder from the tag, and
 * otherwise inflates the record layout and stores a new holder. Each category then sets its own
 * title, source label, content and badge background, after which the scan time and the upload
 * state are applied to every row.
 */
package com.brabevio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.db.ormbean.ORMMyRecords;

import java.util.List;

public class TaskRecordFragmentAdapter extends BaseAdapter {
    private Context context;
    private List<ORMMyRecords> ormMyRecordsList;

    //返回存有工作记录数据的集合对象
    public List<ORMMyRecords> getList() {
        return ormMyRecordsList;
    }

    public TaskRecordFragmentAdapter(Context context, List<ORMMyRecords> ormMyRecordsList) {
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
        // Row ids are positions, so they shift when items before a row are added or removed.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // With a null root, layout parameters declared on the row's root element are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_record, null);
            holder.item_tile = convertView.findViewById(R.id.item_tile);
            holder.item_status = convertView.findViewById(R.id.item_status);
            holder.item_status_img = convertView.findViewById(R.id.item_status_img);
            holder.item_content = convertView.findViewById(R.id.item_content);
            holder.item_source = convertView.findViewById(R.id.item_source);
            holder.item_time = convertView.findViewById(R.id.item_time);
            // Made visible once when the row is created; after that, only the PATROL branch turns
            // it back on.
            holder.item_content.setVisibility(View.VISIBLE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ORMMyRecords ormMyRecords = ormMyRecordsList.get(position);
        // A null category throws NullPointerException, and an unlisted category keeps the recycled
        // row's previous title, source and content.
        switch (ormMyRecords.getRecord_category()) {
            case "LOGIN":
                holder.item_tile.setText(R.string.string_login);
                holder.item_source.setText(R.string.string_login);
                holder.item_content.setText(ormMyRecords.getUser_name());
                holder.item_source.setBackgroundResource(R.drawable.tv_login);
                break;
            case "PATROL":
                holder.item_tile.setText(ormMyRecords.getDevice_name());
                holder.item_source.setText(R.string.device);
                // A nonzero form count is joined directly to the form string with no space, e.g. 2
                // gives "2" followed by that string, and a zero count hides the line; the string
                // is read through the application-wide context rather than the adapter's context.
                if (ormMyRecords.getForm_count() != 0) {
                    String item_string = ormMyRecords.getForm_count() + MyApplication.getMyContext().getString(R.string.string_form);
                    holder.item_content.setText(item_string);
                    holder.item_content.setVisibility(View.VISIBLE);
                } else {
                    holder.item_content.setVisibility(View.GONE);
                }
                holder.item_source.setBackgroundResource(R.drawable.tv_logout);
                break;
            case "CHECKIN":
                holder.item_tile.setText(R.string.string_start_work);
                holder.item_source.setText(R.string.string_start_work);
                // A replacement code takes priority over a replacement QR value, and the user name
                // is shown only when both are null.
                if (ormMyRecords.getReplace_code() != null) {
                    holder.item_content.setText(ormMyRecords.getReplace_code());
                } else if (ormMyRecords.getReplace_qr() != null) {
                    holder.item_content.setText(ormMyRecords.getReplace_qr());
                } else {
                    holder.item_content.setText(ormMyRecords.getUser_name());
                }
                holder.item_source.setBackgroundResource(R.drawable.tv_working);
                // Check-in and check-out rows hide the source badge, while the other categories
                // leave its visibility unchanged.
                holder.item_source.setVisibility(View.GONE);
                break;
            case "CHECKOUT":
                holder.item_tile.setText(R.string.string_off_work);
                holder.item_source.setText(R.string.string_off_work);
                // Same order as for check-in: replacement code first, then replacement QR, then
                // the user name.
                if (ormMyRecords.getReplace_code() != null) {
                    holder.item_content.setText(ormMyRecords.getReplace_code());
                } else if (ormMyRecords.getReplace_qr() != null) {
                    holder.item_content.setText(ormMyRecords.getReplace_qr());
                } else {
                    holder.item_content.setText(ormMyRecords.getUser_name());
                }
                holder.item_source.setBackgroundResource(R.drawable.tv_belowwork);
                holder.item_source.setVisibility(View.GONE);
                break;
            case "LOGOUT":
                holder.item_tile.setText(R.string.string_logout);
                holder.item_source.setText(R.string.string_logout);
                holder.item_content.setText(ormMyRecords.getUser_name());
                holder.item_source.setBackgroundResource(R.drawable.tv_equipment);
                break;
            case "APPLICATION":
                holder.item_tile.setText(ormMyRecords.getRecord_event_title());
                holder.item_source.setText(R.string.patrol_suspension_request);
                holder.item_content.setVisibility(View.GONE);
                holder.item_source.setBackgroundResource(R.drawable.tv_equipment);
                break;
            default:
                break;
        }
        String date = ormMyRecords.getRecord_scantime();
        // Only the first 16 characters of the scan time are displayed, so a null value or a string
        // shorter than that throws.
        holder.item_time.setText(date.substring(0, 16));
        if (ormMyRecords.getRecord_state() == 1) {   //记录已经上传了
            holder.item_status.setVisibility(View.GONE);
            holder.item_status_img.setVisibility(View.GONE);
        } else {
            // Any upload state other than 1 shows both the status text and the status icon.
            holder.item_status.setVisibility(View.VISIBLE);
            holder.item_status_img.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated and reused on every
     * later bind.
     */
    public static class ViewHolder {
        public TextView item_tile;
        public TextView item_status;
        public ImageView item_status_img;
        public TextView item_content;
        public TextView item_source;
        public TextView item_time;
    }
}
