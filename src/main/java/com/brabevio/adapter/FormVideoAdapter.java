/*
 * Shows a grid of video entries from a list of ORMMyContents, followed by one extra add cell, so
 * the count is always one more than the list size. Each video cell gets a thumbnail decoded from
 * the entry's local content path during bind. The add cell uses one of two icons chosen by
 * add_pic_style. Clicks on a cell's image or its delete label go to one listener along with the
 * position, and the listener tells them apart by the view it receives.
 */
package com.brabevio.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabevio.R;
import com.brabevio.db.ormbean.ORMMyContents;

import java.util.List;

public class FormVideoAdapter extends RecyclerView.Adapter<FormVideoAdapter.ViewHolder> {
    /**
     * Uses FormVoiceAdapter's listener interface, and one instance receives both image and
     * delete-label clicks.
     */
    private FormVoiceAdapter.OnItemClickListener onItemClickListener;
    private Context mContext;
    private int add_pic_style = 0;// 0代表icon_addpic_empty，其他代表icon_addpic_focused_fix
    private boolean can_modify;// 是否可以修改
    private List<ORMMyContents> ormMyContentsList;


    public FormVideoAdapter(Context mContext, List<ORMMyContents> ormMyContentsList, int add_pic_style, boolean can_modify) {
        this.mContext = mContext;
        this.add_pic_style = add_pic_style;
        this.can_modify = can_modify;
        this.ormMyContentsList = ormMyContentsList;

    }

    // 返回集合数据
    public List<ORMMyContents> getListContentItem() {
        return ormMyContentsList;
    }

    public void setOnItemClickListener(FormVoiceAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_published_grida, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, @SuppressLint("RecyclerView") final int i) {
        // A position equal to the list size is the trailing add cell. With two videos, positions 0
        // and 1 are videos and 2 is the add cell.
        if (i == ormMyContentsList.size()) {
            if (add_pic_style == 0) {
                viewHolder.imageView.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_addpic_empty));
            } else {
                viewHolder.imageView.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_addpic_focused_fix));
            }
            viewHolder.tvDeletePhoto.setVisibility(View.GONE);
            // The add cell reaches position 4 only when the list already holds four entries, so
            // hiding it there stops additions at four. When can_modify is false it is hidden at
            // any count.
            if (i == 4 || !can_modify) {
                viewHolder.imageView.setVisibility(View.GONE);
            } else {
                viewHolder.imageView.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.imageView.setVisibility(View.VISIBLE);
            // Content state 0 shows the delete label and any other value hides it. Both branches
            // set visibility because bound holders are reused.
            if (ormMyContentsList.get(i).getContent_state() == 0) {
                viewHolder.tvDeletePhoto.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvDeletePhoto.setVisibility(View.GONE);
            }

            // The frame is read from the content path, not from the record content that the photo
            // adapter uses, and the decode runs on the thread calling bind.
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(ormMyContentsList.get(i).getContent_path(), MediaStore.Images.Thumbnails.MINI_KIND); //这里视频图片显示
            // Scales and crops the frame to 230 by 230. OPTIONS_RECYCLE_INPUT recycles the first
            // bitmap, so only bitmap2 may be used after this line.
            Bitmap bitmap2 = ThumbnailUtils.extractThumbnail(bitmap, 230, 230, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            viewHolder.imageView.setImageBitmap(bitmap2);
        }

        // Listeners are set again on every bind, so the captured position matches the current
        // binding. The add cell reports a position equal to the list size.
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(v, i);
                }
            }
        });

        viewHolder.tvDeletePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(v, i);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return ormMyContentsList.size() + 1;
    }

    public interface OnItemClickListener {
        void onClick(View view, int i);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView tvDeletePhoto;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.item_grida_image);
            tvDeletePhoto = itemView.findViewById(R.id.tvDeletePhoto);
        }
    }
}
