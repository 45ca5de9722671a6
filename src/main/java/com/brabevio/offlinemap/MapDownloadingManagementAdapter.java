/*
 * Shows the offline maps in alist as an expandable list: each element is one group with a status
 * line, and its single child row holds view, download/pause and delete buttons. The group's label
 * and colour come from the element's status and ratio, and update_download_map_button sets the
 * child's button text and which buttons are enabled from the same status. Button taps either ask
 * the hosting MkOfflineMapSlidingTabActivity to pause, start, update or remove a city, or open
 * OfflineMapPreview at the city's position, so the context must be that activity. city_map maps a
 * city ID to its index in alist and must agree with it, because the download tap looks the element
 * up through it.
 */
package com.brabevio.offlinemap;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.brabevio.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

public class MapDownloadingManagementAdapter extends BaseExpandableListAdapter {

	public static class ViewHolder {
		public TextView city_name = null;
		public TextView percent = null;
		public ImageView opt_button = null;
	}

	/**
	 * Holds a child row's buttons, cached in the row's tag, plus the city ID that the download and
	 * delete taps act on; the ID is rewritten on each bind.
	 */
	public static class MgtViewHolder {
		public Button view_map = null;
		public Button download_map = null;
		public Button delete_map = null;
		public int city_id;
	}

	private Context context = null;
	private ArrayList<MKOLUpdateElement> alist = null;
	private Map<Integer,Integer> city_map = null;
	
	public MapDownloadingManagementAdapter(Context context, ArrayList<MKOLUpdateElement> alist, Map<Integer,Integer> city_map) {
		this.context = context;
		this.city_map = city_map;
		this.alist = alist;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public int getGroupCount() {
		return alist.size();
	}

	/**
	 * Every group has exactly one child, the button row for the same element.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return alist.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return alist.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	@SuppressLint("DefaultLocale")
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_map_downloading_management0, null);
			holder = new ViewHolder();
			holder.city_name = (TextView) convertView.findViewById(R.id.city_name);
			holder.percent = (TextView) convertView.findViewById(R.id.percent);
			holder.opt_button = (ImageView) convertView.findViewById(R.id.opt_button);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final MKOLUpdateElement city = alist.get(groupPosition);
		holder.city_name.setText(city.cityName);
		// Status picks the label and colour. With ratio 42, status 1 gives the downloading label
		// followed by " 42%", status 3 gives paused with the percent in red, and 6 to 8 give a
		// network error with the percent in red. An unknown status shows "Default" in blue.
		String percent = "";
		int color = Color.BLUE;
		switch (city.status) {
		case 1:
			percent = String.format("%s %d%%", context.getString(R.string.downloading), city.ratio);
			holder.opt_button.setClickable(false);
			// A finished download that is still in status 1 shows the downloaded label without a
			// percent.
			if(city.ratio == 100){
				percent = String.format("%s", context.getString(R.string.downloaded));
				holder.opt_button.setClickable(false);
			}
			break;
		case 2:
			percent = String.format("%s", context.getString(R.string.waiting));
			color = Color.GREEN;
			break;
		case 3:
			percent = String.format("%s %d%%", context.getString(R.string.paused), city.ratio);
			color = Color.RED;
			break;
		case 4:
		case 10:
			percent = String.format("%s", context.getString(R.string.downloaded));
			color = Color.BLUE;
			break;
		case 6:
		case 7:
		case 8:
			percent = String.format("%s %d%%", context.getString(R.string.net_exception), city.ratio);
			color = Color.RED;
			break;
		default:
			percent = "Default";
			break;
		}
		holder.percent.setText(percent);
		holder.percent.setTextColor(color);
		if (isExpanded) {
			holder.opt_button.setImageResource(R.drawable.icon_arrow_up);
		} else {
			holder.opt_button.setImageResource(R.drawable.icon_arrow_down);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		MKOLUpdateElement city = alist.get(groupPosition);
		// Listeners are attached only when the row is inflated. A recycled row just gets the new
		// city ID, button states and view-map tag, and the listeners read those back at tap time.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_map_downloading_management, null);
			MgtViewHolder holder = new MgtViewHolder();
			holder.view_map = (Button) convertView.findViewById(R.id.view_map);
			holder.download_map = (Button) convertView.findViewById(R.id.download_op);
			holder.delete_map = (Button) convertView.findViewById(R.id.delete_map);
			holder.city_id = city.cityID;
			update_download_map_button(holder, city);
			// The view-map button carries the element itself in its tag, so its listener reads the
			// current city's position and name.
			holder.view_map.setTag(city);
			holder.view_map.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MKOLUpdateElement city = (MKOLUpdateElement) v.getTag();
					Intent intent = new Intent();
					intent.putExtra("x", city.geoPt.longitude);
					intent.putExtra("y", city.geoPt.latitude);
					intent.putExtra("city", city.cityName);
					intent.setClass(context, OfflineMapPreview.class);
					context.startActivity(intent);
				}

			});
			holder.download_map.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The holder is found through the button's parent view tag, so the buttons
					// must be direct children of the row root that holds the MgtViewHolder.
					MgtViewHolder holder = (MgtViewHolder) ((View) v.getParent()).getTag();
					// The element is looked up again through city_map rather than taken from the
					// bind, so the action follows its current status; a city missing from city_map
					// does nothing.
					if (city_map.containsKey(holder.city_id)) {
						int index = city_map.get(holder.city_id);
						MKOLUpdateElement city = alist.get(index);
						switch (city.status) {
						case 1:
							((MkOfflineMapSlidingTabActivity) context).offline_pause(city.cityID);
							break;
							
						case 3:
							((MkOfflineMapSlidingTabActivity) context).offline_start(city.cityID);
							break;
							
						case 4:
							// For a finished map with an update pending, offline_update is called;
							// without one, the row's download button is dimmed and delete is
							// enabled.
							if (city.update) {
								((MkOfflineMapSlidingTabActivity) context).offline_update(city.cityID);
							} else {
								enable_button(holder.download_map, false);
								enable_button(holder.delete_map, true);
							}
							((MkOfflineMapSlidingTabActivity) context).offline_start(city.cityID);
							break;
						case 6:
						case 7:
						case 8:
							((MkOfflineMapSlidingTabActivity) context).offline_start(city.cityID);
							break;
						default:
							break;
						}
					}
				}

			});
			holder.delete_map.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Delete acts on the city ID last bound to this row.
					MgtViewHolder holder = (MgtViewHolder) ((View) v.getParent()).getTag();
					((MkOfflineMapSlidingTabActivity) context).offline_remove(holder.city_id);
				}
			});
			convertView.setTag(holder);
		} else {
			MgtViewHolder holder = (MgtViewHolder) convertView.getTag();
			holder.city_id = city.cityID;
			update_download_map_button(holder, city);
			holder.view_map.setTag(city);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Rounds the same way as the city list: 2048 gives "2K" and 3145728 gives "3.0M".
	 */
	public String formatDataSize(int dataSize) {
		if (dataSize < 1024 * 1024) {
			return String.format(Locale.getDefault(), "%dK", (dataSize / 1024));
		} else {
			return String.format(Locale.getDefault(), "%.1fM", ((double) dataSize / (1024 * 1024)));
		}
	}
	
	/**
	 * Changes opacity and clickability together, so a disabled button is always half transparent
	 * and an enabled one fully opaque.
	 */
	private void enable_button(Button btn, boolean enable){
		if(enable){
			btn.setAlpha(1.0f);
		}
		else{
			btn.setAlpha(0.5f);
		}
		btn.setClickable(enable);
	}

	/**
	 * Sets the download button's label and decides which of download and delete can be tapped,
	 * based on status. Status 1 allows pausing until ratio reaches 100; after that it allows
	 * delete, plus download only if an update is pending. Status 3 offers resume, 6 to 8 enable
	 * both buttons, and 2 allows only delete. In status 4 without an update, and in statuses 2 and
	 * 6 to 8, the label keeps the text from the previous bind. Any other status leaves both
	 * buttons as the previous bind set them.
	 */
	private void update_download_map_button(MgtViewHolder holder, MKOLUpdateElement city) {
		switch (city.status) {
		case 1:
			if (city.update) {
				holder.download_map.setText(R.string.pause_update);
			} else {
				holder.download_map.setText(R.string.pause_downloading);
			}
			if(city.ratio < 100){
				enable_button(holder.download_map, true);
				enable_button(holder.delete_map, false);
			}
			else{
				if (city.update){
					enable_button(holder.download_map, true);
				}
				else {
					enable_button(holder.download_map, false);
				}
				enable_button(holder.delete_map, true);
			}
			break;
		case 3:
			enable_button(holder.delete_map, true);
			if (city.update) {
				holder.download_map.setText(R.string.resume_update);
			} else {
				holder.download_map.setText(R.string.resume_downloading);
			}
			enable_button(holder.download_map, true);
			break;
		case 4:
			// A finished map can always be deleted, whatever an earlier bind left on the row.
			enable_button(holder.delete_map, true);
			if (city.update) {
				holder.download_map.setText(R.string.update_map);
				enable_button(holder.download_map, true);
			} else {
				enable_button(holder.download_map, false);
			}
			break;
		case 6:
		case 7:
		case 8:
			enable_button(holder.download_map, true);
			enable_button(holder.delete_map, true);
			break;
		case 2:
			enable_button(holder.download_map, false);
			enable_button(holder.delete_map, true);
			break;
		}
	}

}
