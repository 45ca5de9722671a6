/*
 * Shows ORMFormRecord entries as item_patrol_record rows with the form name, a source tag, the
 * submit time to the minute and a not-uploaded marker. The source tag switches its text and
 * background on getCheckpoint. The marker pair shows unless the record's upload flag is 1. getList
 * hands out the same list the adapter draws from, so callers see and change the rows' data
 * directly.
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

public class TaskFormRecordAdapter extends BaseAdapter {
    private Context context;
    private List<ORMFormRecord> ormFormRecordList;

    /**
     * Returns the field itself, so changes made through it appear once the view is refreshed.
     */
    public List<ORMFormRecord> getList(){
        return ormFormRecordList;
    }

    public TaskFormRecordAdapter(Context context, List<ORMFormRecord> ormFormRecordList) {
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
        return position;
    }
    public static class ViewHolder{
        public TextView item_tile;   // 标题
        public ImageView item_status_img; // 状态的图标
        public TextView item_status; // 状态(未上传)
        public TextView item_content; // 内容
        public TextView item_source;  // 来源(设备或者表件)
        public TextView item_time;    // 内容时间
        public ImageView record_has_form_img;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        if (convertView == null){
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_patrol_record,null);
            viewHolder.item_tile = (TextView) view.findViewById(R.id.item_tile);
            viewHolder.item_status = (TextView) view.findViewById(R.id.item_status);
            viewHolder.item_status_img = (ImageView) view.findViewById(R.id.item_status_img);
            viewHolder.item_content = (TextView) view.findViewById(R.id.item_content);
            viewHolder.item_source = (TextView) view.findViewById(R.id.item_source);
            viewHolder.item_time = (TextView) view.findViewById(R.id.item_time);
            viewHolder.record_has_form_img = (ImageView) view.findViewById(R.id.record_has_form_img);
            view.setTag(viewHolder);
        }else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        final ORMFormRecord forhRecord = ormFormRecordList.get(position);
        viewHolder.item_tile.setText(forhRecord.getForm_name());
        // A true checkpoint flag shows the device text on the tv_logout background, and false
        // shows the form text on tv_equipment. Both branches set text and background, so recycled
        // rows do not keep the other style.
        if (forhRecord.getCheckpoint()){ // 判断是哪个的对象
            viewHolder.item_source.setText(R.string.device);
            viewHolder.item_source.setBackgroundResource(R.drawable.tv_logout);
        }else {
            viewHolder.item_source.setText(R.string.string_form);          //表件
            viewHolder.item_source.setBackgroundResource(R.drawable.tv_equipment);
        }

        viewHolder.item_content.setVisibility(View.GONE);  // 隐藏内容

        String time = forhRecord.getSubmit_datetime();  //获取记录的时间
        // Keeps the first 16 characters, so "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-dd HH:mm". A
        // null time, or one shorter than 16 characters, throws.
        viewHolder.item_time.setText(time.substring(0,16));  // 截取到分钟

        // An upload flag of 1 hides the status text and icon, and any other value shows both. Each
        // branch sets both views, so a recycled row is reset.
        if (forhRecord.getRecord_upload()==1){
            viewHolder.item_status.setVisibility(View.GONE);
            viewHolder.item_status_img.setVisibility(View.GONE);
        }else {
            viewHolder.item_status.setVisibility(View.VISIBLE);
            viewHolder.item_status_img.setVisibility(View.VISIBLE);
        }

        return view;
    }

}
