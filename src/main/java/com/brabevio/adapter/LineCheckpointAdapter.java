/*
 * Supplies the rows of a list of ORMMySchDevice entries, each showing the entry's sequence number
 * and device name, a checked or unchecked icon, and a mark when the entry carries forms. Rows are
 * recycled through a ViewHolder stored in the row's tag. The checked state comes from the row in
 * MyApplication.daoMySchDevice whose record_uuid matches the entry when one exists, falling back
 * to the entry's own flag, so a state saved to the database shows even if the list entry holds an
 * older value.
 */
package com.brabevio.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.db.ormbean.ORMMySchDevice;

import java.util.List;

public class LineCheckpointAdapter extends BaseAdapter {


    private Context context;
    private List<ORMMySchDevice> ormMySchDeviceList;

    public LineCheckpointAdapter(Context context, List<ORMMySchDevice> ormMySchDeviceList) {
        this.context = context;
        this.ormMySchDeviceList=ormMySchDeviceList;
    }

    @Override
    public int getCount() {
        return ormMySchDeviceList.size();
    }

    @Override
    public ORMMySchDevice getItem(int position) {
        return ormMySchDeviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when entries are inserted or removed.
        return position;
    }//每个元素的id


    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (null == convertView) {//item不存在的话，给item布局赋值
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so the layout root's own layout parameters are not
            // applied here.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_linefragment, null);
            viewHolder.line_equ_img = (ImageView) convertView.findViewById(R.id.line_equ_img);
            viewHolder.line_equ_name = (TextView) convertView.findViewById(R.id.line_equ_name);
            viewHolder.has_form_img=(ImageView)convertView.findViewById(R.id.has_form_img);
            viewHolder.root=(LinearLayout)convertView.findViewById(R.id.root);
            // Storing the holder in the tag lets a recycled row skip the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final ORMMySchDevice item = ormMySchDeviceList.get(position);
        //设置显示的序号
        String equitment_name =item.getRecord_device_sequence()+"."+item.getDevice_name();
        viewHolder.line_equ_name.setText(equitment_name);
        // Event type 1 gets the grey background and every other value gets white, which also
        // resets a recycled row.
        if(item.getRecord_event_type()== 1){
            (viewHolder.root).setBackgroundColor(context.getResources().getColor(R.color.huise_qr));
        }else {
            (viewHolder.root).setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        try {
            // Runs a database query on each bind, taking the first row that matches record_uuid.
            ORMMySchDevice device=MyApplication.daoMySchDevice.queryBuilder().where().eq("record_uuid",item.getRecord_uuid()).
                    queryForFirst();
            if(device!=null){
                if (device.getIs_device_over()==1){
                    viewHolder.line_equ_img.setImageResource(R.drawable.device_checked_fill_60);
                } else {
                    viewHolder.line_equ_img.setImageResource(R.drawable.device_uncheckd_60);
                }
            }else {
                if (item.getIs_device_over()==1){
                    viewHolder.line_equ_img.setImageResource(R.drawable.device_checked_fill_60);
                } else {
                    viewHolder.line_equ_img.setImageResource(R.drawable.device_uncheckd_60);
                }
            }
        } catch (Exception e) {
            // A failed query is only printed, and the icon is not set in this bind.
            e.printStackTrace();
        }
        //有附加表单时显示标志

        if (item.getForm_ids()==null||item.getForm_ids().equals("[]")) {
            // Null or the literal text [] both count as no forms; INVISIBLE keeps the mark's space
            // so the row layout stays the same.
            viewHolder.has_form_img.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.has_form_img.setVisibility(View.VISIBLE);
        }



        return convertView;
    }


    /**
     * Plain slots filled once when a row is inflated and reused on every later bind of that row.
     */
    static class ViewHolder {
        public LinearLayout root;
        public ImageView line_equ_img;
        public TextView line_equ_name;
        public ImageView has_form_img;
    }
}
