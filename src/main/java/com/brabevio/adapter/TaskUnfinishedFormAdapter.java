/*
 * Lists unfinished form records, showing each form's name and, when it can be found, the device
 * name from the work record the form belongs to. For each row, getView looks up that work record
 * in the records table by the form's record uuid plus the logged-in user's user id and company id,
 * so a database query runs every time a row is bound. The row's time line is always hidden.
 */
package com.brabevio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.db.ormbean.ORMFormRecord;
import com.brabevio.db.ormbean.ORMMyRecords;

import java.util.List;

public class TaskUnfinishedFormAdapter extends BaseAdapter {
    private Context context;
    private List<ORMFormRecord> ormFormRecordList;

    //返回存有工作记录数据的集合对象
    public List<ORMFormRecord> getList() {
        return ormFormRecordList;
    }

    public TaskUnfinishedFormAdapter(Context context, List<ORMFormRecord> ormFormRecordList) {
        this.context = context;
        this.ormFormRecordList = ormFormRecordList;
    }

    @Override
    public int getCount() {
        return ormFormRecordList.size();
    }

    @Override
    public Object getItem(int i) {
        return ormFormRecordList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // A null root means layout parameters on the row's root element are ignored.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_unfinished_form_record, null);
            holder.tv_form_name = convertView.findViewById(R.id.tv_form_name);
            holder.tv_device_name = convertView.findViewById(R.id.tv_device_name);
            holder.item_time = convertView.findViewById(R.id.item_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ORMFormRecord ormFormRecordRecord = ormFormRecordList.get(position);
        String record_uuid = ormFormRecordRecord.getRecord_uuid();
        String device_name = null;
            // Forms without a record uuid skip the lookup and show no device name.
            if (record_uuid!=null) {
                try {
                    // queryForFirst yields null when no record matches, and any exception in
                    // building or running the query, including a missing login user, is caught and
                    // printed, so in both cases the device name stays null.
                    ORMMyRecords ormMyRecords = MyApplication.daoMyRecords.queryBuilder().where().eq("record_uuid", record_uuid).and()
                            .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and()
                            .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).queryForFirst();
                    if (ormMyRecords != null) {
                        device_name = ormMyRecords.getDevice_name();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            holder.tv_form_name.setText(ormFormRecordRecord.getForm_name());
            if (device_name != null) {
                holder.tv_device_name.setText(device_name);
                holder.tv_device_name.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the row height the same whether or not a device
                // name was found.
                holder.tv_device_name.setVisibility(View.INVISIBLE);
            }
            holder.item_time.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Caches the three text views so that recycled rows are rebound without repeated lookups.
     */
    public static class ViewHolder {
        public TextView tv_form_name;
        public TextView tv_device_name;
        public TextView item_time;
    }
}
