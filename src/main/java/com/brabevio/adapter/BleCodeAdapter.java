/*
 * Adapts a list of BleBean entries to list rows that show each code, its numeric signal value, and
 * a bar icon picked from signal thresholds. getView reuses recycled rows through a ViewHolder
 * stored in the view's tag. Tapping a row's check icon toggles that entry and clears every other
 * entry, so at most one is checked, then redraws the list. The list is held by reference, so
 * callers that change it through getList see the change after notifyDataSetChanged.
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
import com.brabevio.net.bean.BleBean;

import java.util.List;

public class BleCodeAdapter extends BaseAdapter {
    private Context context;
    private List<BleBean> bleBeanList;

    /**
     * Returns the adapter's own list, not a copy.
     */
    public List<BleBean> getList() {
        return bleBeanList;
    }

    public BleCodeAdapter(Context context, List<BleBean> bleBeanList) {
        this.context = context;
        this.bleBeanList = bleBeanList;
    }


    @Override
    public int getCount() {
        return bleBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return bleBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position, so ids change whenever entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BleCodeAdapter.ViewHolder holder ;
        if(convertView == null) {
            holder = new BleCodeAdapter.ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ble_code, null);
            holder.check_img = (ImageView) convertView.findViewById(R.id.check_img);
            holder.tv_ble_code = (TextView) convertView.findViewById(R.id.tv_ble_code);
            holder.tv_signal = (TextView) convertView.findViewById(R.id.tv_signal);
            holder.iv_signal = (ImageView) convertView.findViewById(R.id.iv_signal);
            convertView.setTag(holder);
        } else {
            holder = (BleCodeAdapter.ViewHolder) convertView.getTag();
        }
        // Reset on every bind because a recycled row keeps whatever state its previous item left;
        // the check icon stays hidden unless something else shows it.
        holder.check_img.setVisibility(View.GONE);
        BleBean bleBean = bleBeanList.get(position);
        holder.tv_ble_code.setText(bleBean.getBle_code());
        holder.tv_signal.setText(String.valueOf(bleBean.getSignal()));

        if(bleBean.getChecked()) {
            holder.check_img.setImageResource(R.drawable.option_checked);
        } else {
            holder.check_img.setImageResource(R.drawable.option_unchecked);
        }
        // Takes the first threshold the value exceeds: -55 gives signal_5, -65 gives signal_4, -85
        // gives signal_2, and -90 or lower gives signal_1.
        if(bleBean.getSignal() > -60) {
            holder.iv_signal.setImageResource(R.drawable.signal_5);
        } else if(bleBean.getSignal() > -70) {
            holder.iv_signal.setImageResource(R.drawable.signal_4);
        } else if(bleBean.getSignal() > -80) {
            holder.iv_signal.setImageResource(R.drawable.signal_3);
        } else if(bleBean.getSignal() > -90) {
            holder.iv_signal.setImageResource(R.drawable.signal_2);
        } else {
            holder.iv_signal.setImageResource(R.drawable.signal_1);
        }

        // Replaced on every bind so a recycled row's listener acts on the entry it shows now.
        holder.check_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every other entry first, so tapping an already checked entry leaves
                // nothing checked.
                for(BleBean bean:bleBeanList) {
                    if(bleBean != bean) bean.setChecked(false);
                }
                bleBean.setChecked(!bleBean.getChecked());
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    public static class ViewHolder {
        public ImageView check_img;
        public TextView tv_ble_code;
        public TextView tv_signal;
        public ImageView iv_signal;
    }
}
