package com.brabevio.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabevio.R;
import com.brabevio.bean.CategoryBean;

import java.util.List;

/**
 * Adapts a list of CategoryBean entries to rows that show each category name. The type passed to
 * the constructor picks the row layout, and row taps go to an optional OnItemClickListener with
 * the row's position. Recycled rows are reused through a ViewHolder kept in the view's tag.
 */
public class CategoryAdapter extends BaseAdapter {
    private Context context;
    private Activity activity;
    private int type;
    private List<CategoryBean> categoryBeanList;

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Type is fixed per adapter, so every row it inflates uses the same layout and any recycled
     * view has the expected children.
     */
    public CategoryAdapter(Context context, List<CategoryBean> categoryBeanList, int type) {
        this.context = context;
        this.categoryBeanList = categoryBeanList;
        this.type = type;
    }


    @Override
    public int getCount() {
        return categoryBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return categoryBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it does not follow an entry that moves.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        if(convertView == null) {
            holder = new ViewHolder();
            // 1 selects the indented layout; 0, 2 or any other value uses the plain one.
            if(type == 1) {
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_category_indent, null);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_category, null);
            }
            holder.layout_category = (LinearLayout)convertView.findViewById(R.id.layout_category);
            holder.tv_category = (TextView) convertView.findViewById(R.id.tv_category);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CategoryBean categoryBean = categoryBeanList.get(position);
        holder.tv_category.setText(categoryBean.getCategory_name());

        // A new listener on every bind captures this call's position, so a recycled row reports
        // the row it now shows.
        holder.layout_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a listener is set.
                if(onItemClickListener != null) onItemClickListener.onClick(v, position);
            }
        });
        return convertView;
    }

    public static class ViewHolder {
        public TextView tv_category;
        public LinearLayout layout_category;
    }

    /**
     * Gets the tapped view and the row position.
     */
    public interface OnItemClickListener {
        public void onClick(View view, int position);
    }
}
