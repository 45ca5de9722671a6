/*
 * Lists recorded audio clips from ORMMyContents. Each row has a play button, a read-only progress
 * bar, a rounded-up length label and an optional remove button. Playback state is shared across
 * all rows through the adapter's single mPlayer and mHandler fields plus the playing flag in ms,
 * so starting a clip first releases any clip that is still playing. While a clip plays,
 * startUpdatePosition and the handler repost to each other every 500 ms to move the bar.
 * Completion or release stops that loop and resets the row's icon and bar.
 */
package com.brabevio.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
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

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public class EventShowV1Adapter extends BaseAdapter {

    /**
     * A single player serves the whole list and is replaced on each play tap.
     */
    private MyMediaPlayer mPlayer = null;
    /**
     * Holds the playing flag that is checked before a new clip starts; it is set true after start
     * and false in the release listener.
     */
    private MySingleton ms = new MySingleton();
    private Context context;
    private List<ORMMyContents> ormMyContentsList;
    /**
     * Rewritten on each bind; it only feeds that row's length label.
     */
    private int time;
    private SeekBar sb;
    /**
     * Created anew for each playback on the main looper; its MSG_UPDATE_POSITION messages drive
     * the progress loop.
     */
    private Handler mHandler;
    private static final int MSG_UPDATE_POSITION = 0;
    private static final int MSG_ROLLING_LYRICS = 1;
    /**
     * When false the remove button is hidden; the two-argument constructor sets it to true.
     */
    private boolean isHaveRemoveButton = true;
    private boolean flagA;
    private boolean flagC;

    public EventShowV1Adapter(Context context, List<ORMMyContents> ormMyContentsList) {
        this.context = context;
        this.ormMyContentsList = ormMyContentsList;
        this.isHaveRemoveButton = true;
    }

    public EventShowV1Adapter(Context context, List<ORMMyContents> ormMyContentsList, boolean isHaveRemoveButton) {
        this.context = context;
        this.ormMyContentsList = ormMyContentsList;
        this.isHaveRemoveButton = isHaveRemoveButton;
    }

    @Override
    public int getCount() {
        return ormMyContentsList.size();
    }

    @Override
    public Object getItem(int position) {
        return ormMyContentsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.event_show_voice, null);
            viewHolder.record_details_play = convertView.findViewById(R.id.record_details_play);
            viewHolder.record_details_sb = convertView.findViewById(R.id.record_details_sb);
            viewHolder.record_details_time = convertView.findViewById(R.id.record_details_time);
            viewHolder.record_details_remove = convertView.findViewById(R.id.record_details_remove);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // This only hides the button and nothing here makes it visible again, so with a false flag
        // it stays hidden on every row.
        if (!isHaveRemoveButton) {
            viewHolder.record_details_remove.setVisibility(View.GONE);
        }
        viewHolder.record_details_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the item at the position captured when the row was bound, then redraws
                // the list.
                ormMyContentsList.remove(position);
                notifyDataSetChanged();
            }
        });
        // Rounded up, e.g. 2.3 seconds shows as 3".
        time = (int) Math.ceil(ormMyContentsList.get(position).getRecord_seconds());
        viewHolder.record_details_time.setText(time + "\"");
        viewHolder.record_details_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isPlaying reports true, the earlier player is released and its pending refresh
                // messages (MSG_UPDATE_POSITION) are dropped before a new one starts. This keeps playback and
                // the progress bar to one recording.
                if (ms.isPlaying()) {
                    mPlayer.release();
                    mHandler.removeMessages(MSG_UPDATE_POSITION);
                }
                try {
                    mPlayer = new MyMediaPlayer();
                    // A missing file, or a setDataSource or prepare failure that raises
                    // IOException, jumps to the catch below, which releases the new player.
                    File file = new File(ormMyContentsList.get(position).getContent_path());
                    //获取文件的输入流
                    try (FileInputStream fis = new FileInputStream(file)) {
                        //播放
                        //该方法需要FileDescriptor这个类的对象
                        FileDescriptor fd = fis.getFD();
                        //使用setDataSource播放
                        mPlayer.setDataSource(fd);
                    }
                    mPlayer.prepare();
                    mPlayer.start();
                    // The icon switches to the stop drawable only after start has returned.
                    viewHolder.record_details_play.setBackgroundResource(R.drawable.event_stop);
                    ms.setPlaying(true);
                    // The handler has to exist before startUpdatePosition runs, because that
                    // method posts through mHandler.
                    mHandler = new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            switch (msg.what) {
                                case MSG_UPDATE_POSITION: {
                                    // 这里展示每隔0.5秒做的事情
                                    // 更新滚动条
                                    startUpdatePosition(viewHolder.record_details_sb);
                                    break;
                                }
                            }
                        }
                    };
                    // Draws the first position at once; later updates come from the handler every
                    // 500 ms.
                    startUpdatePosition(viewHolder.record_details_sb);
                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // Completion clears the bar and stops the loop but does not release
                            // the player; the playing flag in ms is cleared only by the release
                            // listener.
                            viewHolder.record_details_play.setBackgroundResource(R.drawable.event_play);
                            viewHolder.record_details_sb.setProgress(0);
                            viewHolder.record_details_sb.setMax(0);
                            mHandler.removeMessages(MSG_UPDATE_POSITION);
                        }
                    });
                    mPlayer.setOnReleaseListener(new MyMediaPlayer.MyOnReleaseListener() {
                        @Override
                        public void OnRelease(boolean isRelease) {
                            // When the listener reports a release, it clears the playing flag and
                            // returns this row's icon and bar to idle.
                            if (isRelease) {
                                ms.setPlaying(false);
                                viewHolder.record_details_play.setBackgroundResource(R.drawable.event_play);
                                viewHolder.record_details_sb.setProgress(0);
                                viewHolder.record_details_sb.setMax(0);
                                mHandler.removeMessages(MSG_UPDATE_POSITION);
                            }
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    mPlayer.release();
                }
            }
        });
        // Disabled so the bar only reflects playback and cannot be dragged to seek.
        viewHolder.record_details_sb.setEnabled(false);
        return convertView;
    }

    /**
     * Caches one row's play button, progress bar, length label and remove button.
     */
    public static class ViewHolder {
        public ImageView record_details_play;
        public SeekBar record_details_sb;
        public TextView record_details_time;
        public ImageView record_details_remove;
    }

    /**
     * Sets the bar's max to mPlayer's duration and its progress to the current position, e.g. a
     * 4000 ms clip at 1500 ms gives max 4000 and progress 1500. It then schedules itself again in
     * 500 ms through mHandler, and this repeats until removeMessages cancels it.
     */
    private void startUpdatePosition(SeekBar viewHolder) {
        int length = mPlayer.getDuration();
        int position = mPlayer.getCurrentPosition();
        // 设置进度条的最大进度为音频的最大播放时长
        viewHolder.setMax(length);
        // 设置当前的播放位置
        viewHolder.setProgress(position);
        // 每隔500毫秒更新一次位置
        mHandler.sendEmptyMessageDelayed(MSG_UPDATE_POSITION, 500);
    }
}
