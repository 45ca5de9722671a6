/*
 * Lists recorded voice clips. Each row has a play/stop button, a display-only progress bar, the
 * clip length in seconds and, for removable clips, a remove button. All rows share one player.
 * dataFileOld, seekBarOld and recordDetailsPlayOld record which clip was chosen last and which row
 * views show it, so a click can clear the old row before starting another. Progress is driven by a
 * main-thread Handler: startUpdatePosition moves the bar and posts a message whose handling calls
 * it again, until the completion listener posts a stop message.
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

public class ItemEventAdapter extends BaseAdapter
{

	/**
	 * Message.obtain leaves what at 0, so the messages posted by startUpdatePosition arrive as
	 * this code.
	 */
	private static final int MSG_UPDATE_POSITION = 0; //更新播放进度
	private static final int MSG_ROLLING_LYRICS = 1;// 滚动歌词
	private static final int MSG_STOP_PLAY = 2;// 停止播放

	private boolean playFlag;
	private boolean seekFlag;

	/* 以下用来判定是否是重新选中播放的内容 */
	private String dataFileOld = null;
	/**
	 * Points at the row views currently showing dataFileOld; getView repoints them when that
	 * clip's row is rebound into a recycled view.
	 */
	private SeekBar seekBarOld;
	private ImageView recordDetailsPlayOld;

	private List<ORMMyContents> ormMyContentsList;

	private MyMediaPlayer mPlayer;
	/**
	 * Replaced on each play click after the previous handler's pending messages are dropped, so
	 * only one progress loop runs at a time.
	 */
	private Handler mHandler;

	private Activity activity;
	private int time;

	private MySingleton ms = new MySingleton();

	private ItemPicAdapter.OnItemClickListener onItemClickListener;

	public ItemEventAdapter(Activity activity, List<ORMMyContents> ormMyContentsList, MyMediaPlayer mPlayer)
	{
		super();
		this.activity = activity;
		this.mPlayer = mPlayer;
		this.ormMyContentsList = ormMyContentsList;
	}

	public List<ORMMyContents> getListContentItem()
	{
		return ormMyContentsList;
	}

	public void setOnItemClickListener(ItemPicAdapter.OnItemClickListener onItemClickListener)
	{
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	public int getCount()
	{
		return ormMyContentsList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return ormMyContentsList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final ViewHolder holder;

		View itemView;
		if (convertView == null)
		{
			holder = new ViewHolder();
			itemView = this.activity.getLayoutInflater().inflate(R.layout.event_show_voice, null);
			holder.record_details_play = itemView.findViewById(R.id.record_details_play);
			holder.record_details_sb = itemView.findViewById(R.id.record_details_sb);
			holder.record_details_time = itemView.findViewById(R.id.record_details_time);
			holder.record_details_remove = itemView.findViewById(R.id.record_details_remove);
			itemView.setTag(holder);

		} else
		{
			itemView = convertView;
			holder = (ViewHolder) itemView.getTag();
		}

		// content_state 1 hides the remove button; otherwise a click passes the clicked view and
		// this row's position to the listener from setOnItemClickListener, if one is set.
		if (ormMyContentsList.get(position).getContent_state() == 1)
		{
			// state=1时不可删除
			holder.record_details_remove.setVisibility(View.GONE);
		} else
		{
			holder.record_details_remove.setVisibility(View.VISIBLE);
			holder.record_details_remove.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (onItemClickListener != null)
						onItemClickListener.onClick(v, position);
				}
			});
		}

		// Math.ceil rounds the length up, so 3.2 seconds shows as 4 followed by a double-quote
		// mark.
		time = (int) Math.ceil(ormMyContentsList.get(position).getRecord_seconds());
		holder.record_details_time.setText(time + "\"");
		String contentPath = ormMyContentsList.get(position).getContent_path();
		// The bar is tagged with its clip path, so startUpdatePosition only moves a bar still
		// bound to the playing clip, since recycled rows can change clips underneath it.
		holder.record_details_sb.setTag(contentPath);
		if (contentPath.equals(dataFileOld))
		{
			seekBarOld = holder.record_details_sb;
			recordDetailsPlayOld = holder.record_details_play;
		}
		// A row is drawn as playing only for the selected clip while the player runs; every other
		// row gets the play icon and an empty bar.
		if (contentPath.equals(dataFileOld) && mPlayer.isPlaying())
		{
			holder.record_details_play.setBackgroundResource(R.drawable.event_stop);
		} else
		{
			holder.record_details_play.setBackgroundResource(R.drawable.event_play);
			holder.record_details_sb.setMax(0);
			holder.record_details_sb.setProgress(0);
		}
		holder.record_details_play.setOnClickListener(new View.OnClickListener()
		{
			// 播放音频并更新进度条
			@SuppressLint("HandlerLeak")
			@Override
			public void onClick(View v)
			{
				if (mHandler != null)
					mHandler.removeCallbacksAndMessages(null);
				// The handler runs on the main looper, so its view updates happen on the UI
				// thread; the completion listeners read the mHandler field, so they reach
				// whichever handler is newest.
				mHandler = new Handler(Looper.getMainLooper())
				{
					//接收消息
					@Override
					public void handleMessage(Message msg)
					{
						switch (msg.what)
						{
							case MSG_STOP_PLAY:
								recordDetailsPlayOld.setBackgroundResource(R.drawable.event_play);
								seekBarOld.setProgress(0);
								seekBarOld.setMax(0);
								mHandler.removeMessages(MSG_UPDATE_POSITION);
								break;

							case MSG_UPDATE_POSITION:
								//更新播放进度
								startUpdatePosition(mPlayer, seekBarOld, msg.obj.toString());
								break;
						}
					}
				};

				try
				{
					// On the first click ever, the adapter remembers this clip and its row views,
					// then reset puts the player back to idle so setDataSource is accepted, and
					// prepare blocks until the clip is ready.
					if (dataFileOld == null)
					{

						dataFileOld = ormMyContentsList.get(position).getContent_path();// 取得
						// old
						// file
						// name
						seekBarOld = holder.record_details_sb;
						recordDetailsPlayOld = holder.record_details_play;
						mPlayer.reset();
						mPlayer.setDataSource(ormMyContentsList.get(position).getContent_path());
						mPlayer.prepare();
						mPlayer.start();
						holder.record_details_play.setBackgroundResource(R.drawable.event_stop); // 变图标
						startUpdatePosition(mPlayer, holder.record_details_sb, ormMyContentsList.get(position).getContent_path()); // 初始化进度条的进度和位置
						mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
						{
							@Override
							public void onCompletion(MediaPlayer mp)
							{
								mHandler.sendEmptyMessage(MSG_STOP_PLAY);
							}
						});
					} else if (dataFileOld.equals((dataFileOld = ormMyContentsList.get(position).getContent_path())))
					{
						// The condition above compares the previous path with this row's path and
						// in the same step stores this row's path in dataFileOld, because the
						// receiver is evaluated before the assignment in the argument. For the
						// same clip, a stopped player restarts from the beginning, while a playing
						// one is reset and the stop message clears the selected row's icon and
						// bar.
						if (!mPlayer.isPlaying())
						{
							mPlayer.reset();
							mPlayer.setDataSource(ormMyContentsList.get(position).getContent_path());
							mPlayer.prepare();
							mPlayer.start();
							holder.record_details_play.setBackgroundResource(R.drawable.event_stop); // 变图标
							startUpdatePosition(mPlayer, holder.record_details_sb, ormMyContentsList.get(position).getContent_path()); // 初始化进度条的进度和位置
							mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
							{
								@Override
								public void onCompletion(MediaPlayer mp)
								{
									mHandler.sendEmptyMessage(MSG_STOP_PLAY);
								}
							});
						} else
						{
							mPlayer.reset();
							mHandler.sendEmptyMessage(MSG_STOP_PLAY);
							holder.record_details_play.setBackgroundResource(R.drawable.event_play);
						}

					} else
					{
						// For a different clip, dataFileOld already holds the new path from the
						// condition above; the old row's bar and icon are cleared before the row
						// views are repointed and the new clip starts.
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
						holder.record_details_play.setBackgroundResource(R.drawable.event_stop); // 变图标
						startUpdatePosition(mPlayer, holder.record_details_sb, ormMyContentsList.get(position).getContent_path()); // 初始化进度条的进度和位置
						mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
						{
							@Override
							public void onCompletion(MediaPlayer mp)
							{
								mHandler.sendEmptyMessage(MSG_STOP_PLAY);
							}
						});
					}// else
				} catch (Exception e)
				{
					// Any failure while loading or starting is only printed, and the icons stay as
					// last set.
					e.printStackTrace();
				}
			}
		});

		// Disabled so the user cannot drag the bar; its position comes only from the player.
		holder.record_details_sb.setEnabled(false);
		return itemView;
	}

	/**
	 * 更新进度条，并发送消息继续更新
	 */
	private void startUpdatePosition(MyMediaPlayer mPlayer2, SeekBar theSeekBar, String dataFileName)
	{
		if (mPlayer2.isPlaying())
		{
			// A message for a clip that is no longer selected clears the selected row's bar.
			if (!dataFileName.equals(dataFileOld))
			{
				seekBarOld.setMax(0);
				seekBarOld.setProgress(0);
			}
			int maximun = mPlayer2.getDuration(); // 获取音频的最大时间
			int thePosition = mPlayer2.getCurrentPosition(); // 获取当前音频的位置
			// Duration and position come from the player in milliseconds, so a duration of 5000
			// and a position of 1200 fill the bar to about a quarter.
			if (dataFileName.equals(theSeekBar.getTag()))
			{
				theSeekBar.setMax(maximun);
				theSeekBar.setProgress(thePosition);
			}
			// The message is sent with no delay, so the next update runs as soon as the main
			// looper reaches it while playback continues.
			Message msg = Message.obtain();
			msg.obj = dataFileName;
			mHandler.sendMessage(msg);
		} else
		{
			// Once playback has stopped, the loop ends here by emptying the passed bar instead of
			// posting another message.
			theSeekBar.setMax(0);
			theSeekBar.setProgress(0);
		}
	}

	/**
	 * Holds a row's child views on its tag so recycled rows reuse them.
	 */
	public static class ViewHolder
	{
		public ImageView record_details_play;
		public SeekBar record_details_sb;
		public TextView record_details_time;
		public ImageView record_details_remove;
	}
}
