/*
 * Shows a grid of extra function entries in a RecyclerView, each entry made of an icon and a
 * description taken from a MoreFunctionBean. A click on an entry is passed to the listener set
 * through setOnItemClickListener, together with the entry's current adapter position.
 */
package com.brabevio.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabevio.R;
import com.brabevio.bean.MoreFunctionBean;

import java.util.List;

public class WaterFallAdapter extends RecyclerView.Adapter<WaterFallAdapter.MyViewHolder> {

    private Context context;
    private List<MoreFunctionBean> moreFunctionBeanList;

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public WaterFallAdapter(Context context, List<MoreFunctionBean> moreFunctionBeanList, int mSpanCount) {
        this.context = context;
        this.moreFunctionBeanList = moreFunctionBeanList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching applies the RecyclerView's layout
        // parameters and leaves attaching to the RecyclerView itself.
        View mView = LayoutInflater.from(context).inflate(R.layout.item_more_function, parent, false);
        return new MyViewHolder(mView);
    }

    @Override
    public int getItemCount() {
        return moreFunctionBeanList.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.tv_more_desc.setText(moreFunctionBeanList.get(position).getFunction_description());
        holder.iv_more_img.setImageResource(moreFunctionBeanList.get(position).getFunction_image());
        // Each bind sets a new click listener, replacing the one left from the holder's previous
        // item.
        holder.item_more_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so a listener set after binding still
                // receives clicks, and clicks are ignored while it is null.
                if (onItemClickListener != null) {
                    // getAdapterPosition gives the holder's position at the moment of the click,
                    // so it is not the bound position if items were inserted or removed since; it
                    // returns RecyclerView.NO_POSITION (-1) while the holder has no position.
                    onItemClickListener.onClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    //绑定Item中的控件
    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_more_desc;
        ImageView iv_more_img;
        LinearLayout item_more_linear;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_more_desc = itemView.findViewById(R.id.tv_more_desc);
            iv_more_img = itemView.findViewById(R.id.iv_more_img);
            item_more_linear = itemView.findViewById(R.id.item_more_linear);
        }
    }
}
