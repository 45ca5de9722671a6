/*
 * Lists voice recordings in a ListView row layout with a play button, a seek bar, a duration label
 * and a remove button. Every row shares one MyMediaPlayer passed in by the caller. The adapter
 * remembers the last played path, seek bar and play icon, so starting another row first resets the
 * previous row's controls. Each play tap builds a main-looper Handler that drives a progress loop
 * through startUpdatePosition and restores the row when playback ends. Remove taps go to the
 * OnItemClickListener along with the row position.
 */
package com.brabevio.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brabevio.MyMediaPlayer;
import com.brabevio.MySingleton;
import com.brabevio.R;
import com.brabevio.db.ormbean.ORMMyContents;

import java.util.List;

public class FormVoiceAdapter extends BaseAdapter {
    private Activity activity;
    private List<ORMMyContents> ormMyContentsList;
    private MyMediaPlayer mPlayer;
    /**
     * All three of these fields stay null until the first play tap. After that they always
     * describe the row most recently started.
     */
    private String dataFileOld;// 模拟存储上一次播放语音的文件地址，一个播放另一个就停了
    private SeekBar seekBarOld;
    private ImageView recordDetailsPlayOld;
    private static final int MSG_UPDATE_POSITION = 0;
    private static final int MSG_ROLLING_LYRICS = 1;
    private static final int MSG_STOP_PLAY = 2;
    /**
     * Replaced on each play tap. startUpdatePosition and the completion callbacks always post to
     * the current instance.
     */
    private Handler mHandler;
    /**
     * Shared by all rows but only read within the same getView call that sets it.
     */
    private int time;
    private MySingleton ms = new MySingleton();
    private Boolean fill_mode;
    private OnItemClickListener onItemClickListener;
    private boolean flagA = false;
    private boolean flagC = false;

    public FormVoiceAdapter(Activity activity, List<ORMMyContents> ormMyContentsList, MyMediaPlayer mPlayer, Boolean fill_mode) {
        this.activity = activity;
        this.mPlayer = mPlayer;
        this.ormMyContentsList = ormMyContentsList;
        this.fill_mode = fill_mode;
    }

    // 返回集合数据
    public List<ORMMyContents> getListContentItem() {
        return ormMyContentsList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return ormMyContentsList.size();
    }

    @Override
    public Object getItem(int i) {
        return ormMyContentsList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so ids shift when entries are removed.
        return i;
    }

    @SuppressLint("HandlerLeak")
    @Override
    public View getView(final int position, View contentView, ViewGroup viewGroup) {
        View view;
        ViewHolder holder;
        // 判断convertView是否为空
        // 如果不为空可以复用之前的View
        if (contentView == null) {
            // 新建一个View,加载指定布局
            holder = new ViewHolder();
            // Inflated without a parent, so the root layout params of event_show_voice are not
            // applied.
            view = activity.getLayoutInflater().inflate(R.layout.event_show_voice, null);
            // 通过findViewById查找元素
            holder.record_details_play = view.findViewById(R.id.record_details_play);
            holder.record_details_sb = view.findViewById(R.id.record_details_sb);
            holder.record_details_time = view.findViewById(R.id.record_details_time);
            holder.record_details_remove = view.findViewById(R.id.record_details_remove);
            // 给该View绑定一个ViewHolder
            view.setTag(holder);
        } else {
            // 获取convertView的viewHolder
            view = contentView;
            holder = (ViewHolder) view.getTag();
        }

        // State 1 hides the remove button with INVISIBLE, which keeps its space in the row. Any
        // other state shows it and sets the listener.
        if (ormMyContentsList.get(position).getContent_state() == 1) {
            holder.record_details_remove.setVisibility(View.INVISIBLE);
        } else {
            holder.record_details_remove.setVisibility(View.VISIBLE);
            holder.record_details_remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(v, position);
                    }
                }
            });
        }
        // Rounds the recorded seconds up, so 3.2 becomes 4 and is shown as 4".
        time = (int) Math.ceil(ormMyContentsList.get(position).getRecord_seconds());
        holder.record_details_time.setText(time + "\"");

        holder.record_details_play.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("HandlerLeak")
            @Override
            public void onClick(View v) {
                // A new handler replaces mHandler on every play tap. Completion callbacks and the
                // update loop post to whichever handler is current when they fire. The main looper
                // keeps the view updates on the UI thread. The previous handler's pending update
                // loop is cancelled first so that only one loop runs at a time.
                if (mHandler != null) {
                    mHandler.removeMessages(MSG_UPDATE_POSITION);
                }
                mHandler = new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case MSG_UPDATE_POSITION:
                                // 更新进度条的位置
                                startUpdatePosition(mPlayer, holder.record_details_sb, msg.obj.toString());
                                break;
                            case MSG_ROLLING_LYRICS:
                                break;
                            case MSG_STOP_PLAY:
                                holder.record_details_play.setBackgroundResource(R.drawable.event_play);
                                holder.record_details_sb.setProgress(0);
                                // Zero maximum and progress leave the bar empty until the next
                                // play sets a new maximum.
                                holder.record_details_sb.setMax(0);
                                // Drops any update message already queued, which ends the progress
                                // loop.
                                mHandler.removeMessages(MSG_UPDATE_POSITION);
                                break;
                        }
                    }
                };
                try {
                    // First tap in this adapter's life: records this row as the current one, then
                    // starts playback from the beginning.
                    if (dataFileOld == null) {
                        dataFileOld = ormMyContentsList.get(position).getContent_path();
                        seekBarOld = holder.record_details_sb;
                        recordDetailsPlayOld = holder.record_details_play;
                        mPlayer.reset();
                        mPlayer.setDataSource(ormMyContentsList.get(position).getContent_path());
                        mPlayer.prepare();
                        mPlayer.start();
                        holder.record_details_play.setBackgroundResource(R.drawable.event_stop);
                        startUpdatePosition(mPlayer, holder.record_details_sb, ormMyContentsList.get(position).getContent_path());
                        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // 发送消息更新UI
                                mHandler.sendEmptyMessage(MSG_STOP_PLAY);
                            }
                        });
                    } else if (!dataFileOld.equals(dataFileOld = ormMyContentsList.get(position).getContent_path())) {
                        // A different file was tapped, so the player is reset and the previous
                        // row's bar and icon are cleared before this row takes over.
                        mPlayer.reset();
                        seekBarOld.setMax(0);
                        seekBarOld.setProgress(0);
                        recordDetailsPlayOld.setBackgroundResource(R.drawable.event_play);
                        dataFileOld = ormMyContentsList.get(position).getContent_path();
                        seekBarOld = holder.record_details_sb;
                        recordDetailsPlayOld = holder.record_details_play;
                        mPlayer.setDataSource(ormMyContentsList.get(position).getContent_path());
                        mPlayer.prepare();
                        mPlayer.start();
                        holder.record_details_play.setBackgroundResource(R.drawable.event_stop);
                        startUpdatePosition(mPlayer, holder.record_details_sb, ormMyContentsList.get(position).getContent_path());
                        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // 发送消息更新UI
                                mHandler.sendEmptyMessage(MSG_STOP_PLAY);
                            }
                        });
                    } else {
                        // Same file as last time. If it is not playing, it restarts from the
                        // beginning rather than resuming.
                        if (!mPlayer.isPlaying()) {
                            mPlayer.reset();
                            mPlayer.setDataSource(ormMyContentsList.get(position).getContent_path());
                            mPlayer.prepare();
                            mPlayer.start();
                            holder.record_details_play.setBackgroundResource(R.drawable.event_stop);
                            startUpdatePosition(mPlayer, holder.record_details_sb, ormMyContentsList.get(position).getContent_path());
                            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    // 发送消息更新UI
                                    mHandler.sendEmptyMessage(MSG_STOP_PLAY);
                                }
                            });
                        } else {
                            // Same file while playing acts as stop. The reset ends playback, and
                            // the queued stop message clears the bar and icon on the main looper.
                            mPlayer.reset();
                            // 发送消息更新UI
                            mHandler.sendEmptyMessage(MSG_STOP_PLAY);
                            holder.record_details_play.setBackgroundResource(R.drawable.event_play);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Disabled on every bind, so the bar only shows progress and cannot be dragged.
        holder.record_details_sb.setEnabled(false);
        return view;
    }

    /**
     * 设置更新进度条
     *
     * @param mPlayer    播放器
     * @param seekBar    需要更改的进度条seekBar
     * @param dataSource 新的播放源dataSource
     */
    private void startUpdatePosition(MyMediaPlayer mPlayer, SeekBar seekBar, String dataSource) {
        // When the player is no longer playing, the else branch empties the bar and no further
        // message is sent, which ends the loop.
        if (mPlayer.isPlaying()) {
            // Callers set dataFileOld before calling, so this reset applies only when a queued
            // update carries a path that has since been replaced.
            if (!dataSource.equals(dataFileOld)) {
                seekBarOld.setMax(0);
                seekBarOld.setProgress(0);
            }
            int duration = mPlayer.getDuration(); // 音频总时间
            int position = mPlayer.getCurrentPosition(); // 音频当前播放时间
            // 更新进度条的进度
            seekBar.setMax(duration);
            seekBar.setProgress(position);
            // 再次发送消息继续更新进度
            Message message = Message.obtain();
            // Message.obtain leaves what at 0, which equals MSG_UPDATE_POSITION. The handler
            // therefore calls this method again with the same path, and the loop repeats until
            // playback stops.
            message.obj = dataSource;
            mHandler.sendMessage(message);
        } else {
            seekBar.setMax(0);
            seekBar.setProgress(0);
        }
    }

    /**
     * Stored as the row view's tag so reused rows skip findViewById.
     */
    public static class ViewHolder {
        public ImageView record_details_play;
        public SeekBar record_details_sb;
        public TextView record_details_time;
        public ImageView record_details_remove;
    }

    /**
     * Receives the clicked view and the row position. Here it fires only for the remove button.
     */
    public interface OnItemClickListener {
        // 参数（点击的view，位置）
        void onClick(View view, int i);
    }
}
