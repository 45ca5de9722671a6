/*
 * Binds a list of stored media records to rows. Photos and signatures show a loaded picture,
 * videos show a frame thumbnail, and voice clips show an icon, a duration label, a play button and
 * a progress bar. All voice rows share one caller-supplied player. The tap handler records which
 * clip, seek bar and play icon are current, so a tap on another row can reset the old row before
 * loading the new file. Progress runs as a main-thread message loop: startUpdatePosition writes
 * duration and position to the bar and posts itself again through the handler field until the
 * player stops. Thumbnail and delete taps both go to one listener, which gets the view and the
 * current adapter position.
 */
package com.brabevio.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brabevio.MyMediaPlayer;
import com.brabevio.R;
import com.brabevio.db.ormbean.ORMMyContents;
import com.brabevio.utils.PicassoUtil;

import java.util.List;

/**
 * 跟随列表适配器
 */
public class WoFollowAdapter extends RecyclerView.Adapter<WoFollowAdapter.MyViewHolder> {
    /**
     * When true, each thumbnail gets the layout_style_qianhui background; otherwise it gets
     * layout_style_none.
     */
    private boolean background = false;
    private Context context;
    private List<ORMMyContents> ormMyContentsList;
    /**
     * When true, the delete icon is shown on every row; otherwise it is hidden.
     */
    private Boolean fill_mode;
    /**
     * When false, the play icon is hidden on every row, even for video and voice records.
     */
    private Boolean show_play;
    private OnItemClickListener onItemClickListener;
    /**
     * Stays null until the first voice tap, which is why onBindViewHolder checks it before
     * cancelling updates.
     */
    private Handler mHandler;
    /**
     * Message.obtain() leaves what at 0, so the bare messages posted by startUpdatePosition are
     * handled by this case.
     */
    private static final int MSG_UPDATE_POSITION = 0;
    private static final int MSG_ROLLING_LYRICS = 1;
    private static final int MSG_STOP_PLAY = 2;
    /**
     * Shared by all rows, so only one clip plays at a time, and reset() is how one row stops
     * another row's clip.
     */
    private MyMediaPlayer mPlayer;
    /**
     * Holds the path, seek bar and play icon of the clip last loaded into mPlayer; dataFileOld
     * stays null until the first voice tap, which selects the first branch of the click handler.
     */
    private String dataFileOld;
    private SeekBar seekBarOld;
    private ImageView recordDetailsPlayOld;
    public WoFollowAdapter(Context context, List<ORMMyContents> ormMyContentsList, Boolean fill_mode, MyMediaPlayer mPlayer, Boolean background, Boolean show_play) {
        this.context = context;
        this.ormMyContentsList = ormMyContentsList;
        this.fill_mode = fill_mode;
        this.mPlayer = mPlayer;
        this.background = background;
        this.show_play = show_play;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_item_media, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(v);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return ormMyContentsList.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        ORMMyContents ormMyContents = ormMyContentsList.get(position);
        // Holders are recycled; if this one owns the bar the loop is updating, the loop is stopped
        // so the previous clip's progress isn't drawn onto a row that now shows another record.
        if (holder.record_details_sb == seekBarOld && mHandler != null) {
            mHandler.removeMessages(MSG_UPDATE_POSITION);
        }
        // Icon and bar are reset to idle on every bind, because a recycled holder may still show a
        // pause icon or progress.
        holder.iv_play.setImageResource(R.drawable.media_paly);
        holder.record_details_sb.setMax(0);
        holder.record_details_sb.setProgress(0);
        if (fill_mode) {
            holder.iv_delete_media.setVisibility(View.VISIBLE);
        } else {
            holder.iv_delete_media.setVisibility(View.GONE);
        }
        try {
            if (null != ormMyContents) {
                // Photos and signatures load from record_content rather than content_path, and
                // they never get a play icon.
                if (ormMyContents.getEvent_category().equals("PHOTO") || ormMyContents.getEvent_category().equals("SIGN")) {
                    PicassoUtil.loadCaptureSimplePicture(context, R.drawable.nopic, R.drawable.nopic, holder.iv_thumbnail, ormMyContents.getRecord_content());
                    holder.iv_play.setVisibility(View.GONE);
                } else {
                    //视频/音频
                    if (ormMyContents.getEvent_category().equals("VIDEO")) {
                        // A MINI_KIND frame from the video file is cropped to 230 by 230, and
                        // OPTIONS_RECYCLE_INPUT frees the intermediate frame bitmap.
                        Bitmap bitmap = ThumbnailUtils.extractThumbnail(ThumbnailUtils.createVideoThumbnail(ormMyContents.getContent_path(), MediaStore.Video.Thumbnails.MINI_KIND), 230, 230, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                        holder.iv_thumbnail.setImageBitmap(bitmap);
                        holder.iv_play.setVisibility(View.VISIBLE);

                    } else if (ormMyContents.getEvent_category().equals("VOICE")) {
                        holder.iv_thumbnail.setImageDrawable(context.getDrawable(R.drawable.event_voice));
                        holder.iv_play.setVisibility(View.VISIBLE);
                    }
                }
            }
            //需要的场景不显示 播放 按钮
            if (!show_play) {
                // Applied after the category branches so it overrides the VISIBLE they set.
                holder.iv_play.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any failure while loading the preview is printed and binding continues, so the
            // background and click listeners below are still set.
            e.printStackTrace();
        }
        if (background) {
            holder.iv_thumbnail.setBackground(context.getDrawable(R.drawable.layout_style_qianhui));
        } else {
            holder.iv_thumbnail.setBackground(context.getDrawable(R.drawable.layout_style_none));
        }

        holder.iv_thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // getAdapterPosition is read at click time rather than using the bound
                    // position, so it follows moved items; it can be RecyclerView.NO_POSITION (-1)
                    // during layout changes.
                    onItemClickListener.onClick(v, holder.getAdapterPosition());
                }
            }
        });
        holder.iv_delete_media.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Uses the same listener as the thumbnail; callers tell the two apart by the
                    // view passed in.
                    onItemClickListener.onClick(v, holder.getAdapterPosition());
                }
            }
        });

        //音频播放
        if (null != ormMyContents && ormMyContents.getEvent_category().equals("VOICE")) {
            // Rounds up, so 3.2 seconds shows as 4" and a 0.5-second clip shows as 1".
            int seconds = (int) Math.ceil(ormMyContentsList.get(position).getRecord_seconds());
            holder.record_details_time.setText(seconds + "\"");
            holder.record_details_time.setVisibility(View.VISIBLE);
            holder.iv_play.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("HandlerLeak")
                @Override
                public void onClick(View v) {
                    // Rebuilt on every tap and bound to this holder. Completion callbacks and the
                    // progress loop post through whichever handler the field holds at that moment.
                    // The previous handler's pending update loop is cancelled first so that only
                    // one loop runs at a time.
                    if (mHandler != null) {
                        mHandler.removeMessages(MSG_UPDATE_POSITION);
                    }
                    mHandler = new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            switch (msg.what) {
                                case MSG_UPDATE_POSITION:
                                    // msg.obj carries the path so startUpdatePosition can compare
                                    // it with dataFileOld on every pass.
                                    startUpdatePosition(mPlayer, holder.record_details_sb, msg.obj.toString());
                                    break;
                                case MSG_STOP_PLAY:
                                    // Returns this holder's row to idle and cancels pending
                                    // updates; it is sent on completion and on a tap that stops
                                    // the current clip.
                                    holder.iv_play.setImageResource(R.drawable.media_paly);
                                    holder.record_details_sb.setProgress(0);
                                    holder.record_details_sb.setMax(0);
                                    mHandler.removeMessages(MSG_UPDATE_POSITION);
                                    break;
                            }
                        }
                    };
                    try {
                        // First voice tap since the adapter was built: this row is recorded as
                        // current and the clip starts from a reset player.
                        if (dataFileOld == null) {
                            dataFileOld = ormMyContentsList.get(position).getContent_path();
                            seekBarOld = holder.record_details_sb;
                            recordDetailsPlayOld = holder.iv_play;
                            mPlayer.reset();
                            mPlayer.setDataSource(ormMyContentsList.get(position).getContent_path());
                            // prepare() is synchronous and throws for an unreadable path; the
                            // catch below only prints the error, so the play icon stays unchanged.
                            mPlayer.prepare();
                            mPlayer.start();
                            holder.iv_play.setImageResource(R.drawable.media_pause2);
                            // Starts the progress loop at once; each pass posts the next through
                            // mHandler while the player is playing.
                            startUpdatePosition(mPlayer, holder.record_details_sb, ormMyContentsList.get(position).getContent_path());
                            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    mHandler.sendEmptyMessage(MSG_STOP_PLAY);
                                }
                            });
                        } else if (dataFileOld.equals(dataFileOld = ormMyContentsList.get(position).getContent_path())) {
                            // Same clip, but stopped or finished: it restarts from the beginning.
                            if (!mPlayer.isPlaying()) {
                                mPlayer.reset();
                                mPlayer.setDataSource(ormMyContentsList.get(position).getContent_path());
                                mPlayer.prepare();
                                mPlayer.start();
                                holder.iv_play.setImageResource(R.drawable.media_pause2);
                                startUpdatePosition(mPlayer, holder.record_details_sb, ormMyContentsList.get(position).getContent_path());
                                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        mHandler.sendEmptyMessage(MSG_STOP_PLAY);
                                    }
                                });
                            } else {
                                // A tap on the playing clip acts as stop: reset halts playback,
                                // and MSG_STOP_PLAY clears the bar and cancels updates.
                                mPlayer.reset();
                                mHandler.sendEmptyMessage(MSG_STOP_PLAY);
                                holder.iv_play.setImageResource(R.drawable.media_paly);
                            }
                        } else {
                            // A different clip: reset stops the old one, and the old row's bar and
                            // icon are set to idle before this row becomes current.
                            mPlayer.reset();
                            seekBarOld.setMax(0);
                            seekBarOld.setProgress(0);
                            recordDetailsPlayOld.setImageResource(R.drawable.media_paly);
                            dataFileOld = ormMyContentsList.get(position).getContent_path();
                            seekBarOld = holder.record_details_sb;
                            recordDetailsPlayOld = holder.iv_play;
                            mPlayer.setDataSource(ormMyContentsList.get(position).getContent_path());
                            mPlayer.prepare();
                            mPlayer.start();
                            holder.iv_play.setImageResource(R.drawable.media_pause2);
                            startUpdatePosition(mPlayer, holder.record_details_sb, ormMyContentsList.get(position).getContent_path());
                            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    mHandler.sendEmptyMessage(MSG_STOP_PLAY);
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // 隐藏录音时长
            holder.record_details_time.setVisibility(View.GONE);
            // Cleared so a recycled holder that last showed a voice clip doesn't keep its play
            // handler.
            holder.iv_play.setOnClickListener(null);
        }
    }

    /**
     * Receives thumbnail and delete taps; i is the adapter position at tap time.
     */
    public interface OnItemClickListener {
        void onClick(View v, int i);
    }

    /**
     * Looks up the row's views once per inflated layout, so rebinding doesn't search the view
     * tree.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_thumbnail;
        ImageView iv_play;
        ImageView iv_delete_media;
        RelativeLayout layout_media;
        SeekBar record_details_sb;
        TextView record_details_time;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_thumbnail = itemView.findViewById(R.id.iv_thumbnail);
            iv_play = itemView.findViewById(R.id.iv_play);
            iv_delete_media = itemView.findViewById(R.id.iv_delete_media);
            layout_media = itemView.findViewById(R.id.layout_media);
            record_details_sb = itemView.findViewById(R.id.record_details_sb);
            record_details_time = itemView.findViewById(R.id.record_details_time);
        }
    }


    /**
     * Sets the bar from the player's duration and position; for example, a duration of 12000 ms at
     * 3000 ms gives max 12000 and progress 3000, a quarter full. While playing, it posts the next
     * pass with no delay, so the loop runs each time the main looper reaches it; when not playing,
     * it zeroes the bar and posts nothing, which ends the loop. If path differs from dataFileOld,
     * the current row's bar is cleared first.
     */
    private void startUpdatePosition(MyMediaPlayer item, SeekBar seekbar, String path) {
        if (item.isPlaying()) {
            if (!path.equals(dataFileOld)) {
                seekBarOld.setMax(0);
                seekBarOld.setProgress(0);
            }
            int max = item.getDuration();
            int position = item.getCurrentPosition();
            seekbar.setMax(max);
            seekbar.setProgress(position);
            //发消息
            Message msg = Message.obtain();
            msg.obj = path;
            mHandler.sendMessage(msg);
        } else {
            seekbar.setMax(0);
            seekbar.setProgress(0);
        }
    }
}
