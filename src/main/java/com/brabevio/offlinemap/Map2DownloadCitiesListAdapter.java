/*
 * Feeds an expandable list of offline-map cities from a list of search records. A record with
 * cityType 1 becomes a group whose rows are its child cities, and any other record is a single
 * group with no children. city_map maps a city ID to an index in alist, the list of update
 * elements; a city found there is drawn with a disabled button and gets its status label from that
 * element. Expanding a leaf group or tapping a child asks the hosting
 * MkOfflineMapSlidingTabActivity to start the download, so the context must be that activity. The
 * lists and the map are held by reference, so changes the caller makes show on the next redraw.
 */
package com.brabevio.offlinemap;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.brabevio.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

public class Map2DownloadCitiesListAdapter extends BaseExpandableListAdapter {
	
	/**
	 * Row views are cached in the row's tag, together with the city ID last bound to the row, so a
	 * click listener can read that ID back later.
	 */
	public static class ViewHolder {
		public TextView city_name = null;
		public TextView status = null;
		public TextView percent = null;
		public TextView size = null;
		public ImageView opt_button = null;
		public int city_id;
	}

	private Context context = null;
	private ArrayList<MKOLSearchRecord> mkolrecords = null;
	private ArrayList<MKOLUpdateElement> alist = null;
	/**
	 * Maps a city ID to its index in alist; a city in this map counts as having an update element,
	 * which disables its download.
	 */
	private Map<Integer,Integer> city_map = null;
	
	public Map2DownloadCitiesListAdapter(Context context, ArrayList<MKOLSearchRecord> records, ArrayList<MKOLUpdateElement> alist, Map<Integer,Integer> city_map) {
		this.context = context;
		this.mkolrecords = records;
		this.city_map = city_map;
		this.alist = alist;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public int getGroupCount() {
		return mkolrecords.size();
	}
	
	@Override
	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
		final MKOLSearchRecord city = mkolrecords.get(groupPosition);
		// A city already in city_map is never started again by expanding its group.
		if(city_map.containsKey(city.cityID)){
			return;
		}
		// a city without child cities is downloaded as soon as it is expanded
		if(city.cityType != 1){
			((MkOfflineMapSlidingTabActivity)context).offline_start(city.cityID);
		}
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		final MKOLSearchRecord city = mkolrecords.get(groupPosition);
		// Only a type-1 record, which has child cities, has children; any other record's group is
		// a leaf.
		if(city.cityType == 1)
			return city.childCities.size();
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mkolrecords.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		final MKOLSearchRecord city = mkolrecords.get(groupPosition);
		return city.childCities.get(childPosition);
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
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The views are inflated and cached only once; a recycled row reuses its holder from the
		// tag and only gets the new city ID.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_map_to_download_cities0, null);
			holder = new ViewHolder();
			holder.city_name = (TextView)convertView.findViewById(R.id.city_name);
			holder.status = (TextView)convertView.findViewById(R.id.status);
			holder.size = (TextView)convertView.findViewById(R.id.progress_or_size);
			holder.opt_button = (ImageView)convertView.findViewById(R.id.opt_button);
			holder.city_id = mkolrecords.get(groupPosition).cityID;
			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder)convertView.getTag();
			holder.city_id = mkolrecords.get(groupPosition).cityID;
		}
		final MKOLSearchRecord city = mkolrecords.get(groupPosition);
		if(city != null){
			// A type-1 parent shows its total size and an arrow that follows the expand state, and
			// any click listener on its button is cleared.
			if(city.cityType == 1){
				holder.city_name.setText(city.cityName);
				holder.size.setText(formatDataSize(city.dataSize));
				holder.status.setText(null);
				if(isExpanded){
					holder.opt_button.setImageResource(R.drawable.icon_arrow_up);
				}
				else{
					holder.opt_button.setImageResource(R.drawable.icon_arrow_down);
				}
				holder.opt_button.setOnClickListener(null);
			}
			else{
				// A leaf group starts with the enabled download icon, and update_status swaps it
				// to disabled if the city is in city_map.
				holder.city_name.setText(city.cityName);
				holder.size.setText(formatDataSize(city.dataSize));
				holder.opt_button.setImageResource(R.drawable.localmap_citylist_download_btn_enabled_new);
				holder.status.setText(null);
				update_status(mkolrecords.get(groupPosition).cityID, holder);
			}
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The click listener is attached only at inflation and reads the city ID from the row's
		// holder, so a recycled row acts on whichever city was bound to it last.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_map_to_download_cities, null);
			holder = new ViewHolder();
			holder.city_name = (TextView)convertView.findViewById(R.id.city_name);
			holder.status = (TextView)convertView.findViewById(R.id.status);
			holder.size = (TextView)convertView.findViewById(R.id.progress_or_size);
			holder.opt_button = (ImageView)convertView.findViewById(R.id.opt_button);
			convertView.setTag(holder);
			convertView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Log.i("Adapter", "child onClick********** ");
					ViewHolder holder = (ViewHolder)v.getTag();
					if(city_map.containsKey(holder.city_id)){
						return;
					}
					((MkOfflineMapSlidingTabActivity)context).offline_start(holder.city_id);
				}
				
			});
		}
		else{
			holder = (ViewHolder)convertView.getTag(); 
		}
		// The disabled icon is set again after update_status, so it still shows when a city's
		// index in city_map is past the end of alist.
		final MKOLSearchRecord city = mkolrecords.get(groupPosition).childCities.get(childPosition);
		if(city != null){
			holder.city_name.setText(city.cityName);
			holder.city_id = city.cityID;
			holder.size.setText(formatDataSize(city.dataSize));
			holder.opt_button.setImageResource(R.drawable.localmap_citylist_download_btn_enabled_new);
			update_status(holder.city_id, holder);
			if(city_map.containsKey(holder.city_id)){
				holder.opt_button.setImageResource(R.drawable.localmap_citylist_download_disabled_new);
			}
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * Below 1 MiB the size is shown in whole kilobytes using integer division, otherwise in
	 * megabytes to one decimal: 512000 gives "500K", 1572864 gives "1.5M", and anything under 1024
	 * gives "0K".
	 */
	public String formatDataSize(long dataSize){
		if(dataSize < 1024 * 1024){
			return String.format(Locale.getDefault(), "%dK", (dataSize / 1024));
		}
		else{
			return String.format(Locale.getDefault(), "%.1fM", ((double)dataSize / (1024 * 1024)));
		}
	}
	
	/**
	 * Clears the status text first. For a city in city_map whose index lies within alist, it
	 * disables the button and sets a coloured label from element.status: 1 shows downloading until
	 * ratio reaches 100 and downloaded after that, 2 shows waiting, 3 shows paused, 4 shows
	 * downloaded, and 6 to 8 show a network error. Any other status leaves the text empty.
	 */
	private void update_status(int city_id, ViewHolder holder){
		
		holder.status.setText(null);
		if(city_map.containsKey(city_id)){
			int index = city_map.get(city_id);
			// An index past the end of alist returns without throwing, and the icon the caller set
			// stays in place.
			if(index >= alist.size())
				return;
			MKOLUpdateElement element = alist.get(index);
			holder.opt_button.setImageResource(R.drawable.localmap_citylist_download_disabled_new);
			switch (element.status) {
				case 1:
					if(element.ratio < 100){
						holder.status.setText(String.format("(%s)", context.getString(R.string.downloading)));
						holder.status.setTextColor(Color.BLUE);
					}
					else{
						holder.status.setText(String.format("(%s)", context.getString(R.string.downloaded)));
						holder.status.setTextColor(Color.BLUE);
					}
					break;
				case 2:
					holder.status.setText(String.format("(%s)", context.getString(R.string.waiting)));
					holder.status.setTextColor(Color.GREEN);
					break;
				case 3:
					holder.status.setText(String.format("(%s)", context.getString(R.string.paused)));
					holder.status.setTextColor(Color.RED);
					break;
				case 4:
					holder.status.setText(String.format("(%s)", context.getString(R.string.downloaded)));
					holder.status.setTextColor(Color.BLUE);
					break;
				case 6:
				case 7:
				case 8:
					holder.status.setText(String.format("(%s)", context.getString(R.string.net_exception)));
					holder.status.setTextColor(Color.RED);
					break;
			}
		}
	}

}
