/*
 * Shows devices as single-line rows in the item_event_record layout. Each label is the device name
 * plus a QR suffix when the device has a QR number. Recycled rows reuse the ViewHolder stored in
 * their tag.
 */
package com.brabevio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brabevio.R;
import com.brabevio.db.ormbean.ORMDevice;

import java.util.List;

public class SelectDeviceAdapter extends BaseAdapter {
    private Context context;
    private List<ORMDevice> ormDeviceList;
    public SelectDeviceAdapter(Context context, List<ORMDevice> ormDeviceList) {
        this.context = context;
        this.ormDeviceList = ormDeviceList;
    }

    @Override
    public int getCount() {
        return ormDeviceList.size();
    }

    @Override
    public Object getItem(int i) {
        return ormDeviceList.get(i);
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
        ORMDevice ormDevice = ormDeviceList.get(i);
        String device_name = ormDevice.getDevice_name();
        // Only a non-null QR number adds the suffix: name "Pump" with QR "123" gives "Pump
        // (QR:123)", and with no QR number the label is just "Pump".
        if (ormDevice.getDevice_number_qr() != null) {
            device_name += " (QR:" + ormDevice.getDevice_number_qr() + ")";
        }
        viewHolder.item_name.setText(device_name);
        return view;
    }

    /**
     * Holds the single text view, stored as the row's tag for reuse.
     */
    public static class ViewHolder {
        public TextView item_name;
    }
}
