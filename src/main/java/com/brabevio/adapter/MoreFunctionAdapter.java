/*
 * Turns a list of MoreFunctionBean entries into rows inflated from layout_more_fun, caching each
 * row's child views in a ViewHolder kept as the view's tag. A bean whose tag is -1 shows only a
 * thick divider. Every other bean shows its description text and image.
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

import com.brabevio.R;
import com.brabevio.bean.MoreFunctionBean;

import java.util.List;

/**
 * 更多功能的条目适配器
 */
public class MoreFunctionAdapter extends BaseAdapter {

    private List<MoreFunctionBean> moreFunctionBeanList;
    private Context context;

    private OnItemClickListener onItemClickListener;

    public MoreFunctionAdapter(Context context, List<MoreFunctionBean> moreFunctionBeanList) {
        this.context = context;
        this.moreFunctionBeanList = moreFunctionBeanList;
    }

    @Override
    public int getCount() {
        return moreFunctionBeanList.size();
    }

    /**
     * Returns the bean type directly, so callers can skip casting from Object.
     */
    @Override
    public MoreFunctionBean getItem(int position) {
        return moreFunctionBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the row index.
        return position;
    }

    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_more_fun, null);
            viewHolder.tv_category_name = convertView.findViewById(R.id.tv_category_name);
            viewHolder.iv_category_img = convertView.findViewById(R.id.iv_category_img);
            viewHolder.ll_divider = convertView.findViewById(R.id.ll_divider);//设置条目分割线
            viewHolder.ll_desc = convertView.findViewById(R.id.ll_desc);         //具体功能项
            convertView.setTag(viewHolder);

        } else {
            //缓存了，找出来
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // For example, beans [A, tag -1, B] render as a row, a divider and a row.
        if (moreFunctionBeanList.get(position).getTag() == -1) {
            //显示粗线
            viewHolder.ll_desc.setVisibility(View.GONE);
            viewHolder.ll_divider.setVisibility(View.VISIBLE);
        } else {
            // Divider rows never set text or image, so a recycled view coming back as a function
            // row gets both reset here.
            viewHolder.ll_desc.setVisibility(View.VISIBLE);
            viewHolder.ll_divider.setVisibility(View.GONE);

            viewHolder.tv_category_name.setText(moreFunctionBeanList.get(position).getFunction_description());
            // getFunction_image is handed to setImageResource, so it must be a valid drawable
            // resource id.
            viewHolder.iv_category_img.setImageResource(moreFunctionBeanList.get(position).getFunction_image());
        }


        return convertView;
    }


    static class ViewHolder {

        /**
         * 功能描述
         */
        public TextView tv_category_name;

        /**
         * 功能图片
         */
        public ImageView iv_category_img;

        /**
         * 粗底灰色线
         */
        public LinearLayout ll_divider;

        /**
         * 具体功能项
         */
        public LinearLayout ll_desc;
    }

    public interface OnItemClickListener {
        void onClick(View v, int position);
    }
}
