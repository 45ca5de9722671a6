/*
 * Feeds a RecyclerView grid with one cell per ORMMyContents entry followed by one extra cell for
 * adding a picture, so the cell count is always the list size plus one. Content cells load the
 * picture at the entry's record content path through PicassoUtil, and the trailing cell shows an
 * add icon chosen by add_pic_style. Taps on the image and on the delete label both go to the
 * single OnItemClickListener with the bound position, so the receiver tells them apart by the view
 * it is given.
 */
package com.brabevio.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabevio.R;
import com.brabevio.db.ormbean.ORMMyContents;
import com.brabevio.utils.PicassoUtil;

import java.util.List;

public class ItemPicAdapter extends RecyclerView.Adapter<ItemPicAdapter.ViewHolder> {

    private Context mContext;
    private List<ORMMyContents> ormMyContentsList;
    private OnItemClickListener onItemClickListener;   //点击事件监听
    /**
     * Returns the same list the adapter binds from, so entries changed through it show once the
     * caller notifies the adapter.
     */
    public List<ORMMyContents> getListContentItem() {
        return ormMyContentsList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Zero selects the empty add icon; any other value selects the focused icon.
     */
    private int add_pic_style=0;//添加图片时，空图片的样式

    /**
     * The list is kept by reference, not copied, so the caller and the adapter share it.
     */
    public ItemPicAdapter(Context context, List<ORMMyContents> list,int add_pic_style) {
        this.mContext = context;
        this.add_pic_style=add_pic_style;
        ormMyContentsList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_published_grida, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // A position equal to the list size is the extra add cell; with 3 entries that cell is at
        // position 3.
        if (position == ormMyContentsList.size()) {
            if(add_pic_style==0) {
                holder.imageView.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_addpic_empty));
            }else {
                holder.imageView.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_addpic_focused_fix));
            }
            holder.tvDeletePhoto.setVisibility(View.GONE);
            // With four entries already present, the add cell falls at position 4 and its image is
            // hidden, so it cannot be tapped.
            if (position == 4) {
                holder.imageView.setVisibility(View.GONE);
            }
        } else {
            // A content state of 0 shows the delete label; any other state hides it.
            if(ormMyContentsList.get(position).getContent_state()==0){
                holder.tvDeletePhoto.setVisibility(View.VISIBLE);
            }else{
                holder.tvDeletePhoto.setVisibility(View.GONE);
            }
            String imgpath = ormMyContentsList.get(position).getRecord_content();
            PicassoUtil.loadCaptureSimplePicture(mContext,R.drawable.nopic,R.drawable.nopic, holder.imageView,imgpath);

        }
        //点击图片
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener!=null){
                    onItemClickListener.onClick(view,position);
                }
            }
        });
        //点击删除图片
       holder.tvDeletePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener!=null){
                    onItemClickListener.onClick(view,position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        //多出的最后一项用于显示添加图片
        return ormMyContentsList.size() + 1;
    }

    /**
     * Keeps the picture view and delete label looked up once when the cell is inflated.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView tvDeletePhoto;
        public ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.item_grida_image);
            tvDeletePhoto = view.findViewById(R.id.tvDeletePhoto);

        }
    }

    public interface OnItemClickListener {
        public void onClick(View view, int postion);

    }
}
