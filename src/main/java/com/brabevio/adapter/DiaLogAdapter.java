/*
 * Adapts ORMShift entries to dialog rows that show shift name, day name and the start of the
 * working and off hours. Rows alternate background colours by position. Entries flagged by
 * isOptimization show an icon and dark text, others grey text with the icon hidden. A day_name_int
 * of -1 or 1 then overrides the day name colour. Every bind sets each of these properties, so
 * recycled rows keep nothing from earlier entries.
 */
package com.brabevio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabevio.R;
import com.brabevio.db.ormbean.ORMShift;

import java.util.ArrayList;

public class DiaLogAdapter extends BaseAdapter
{
	/**
	 * Held by reference, so the caller's changes to the list show after notifyDataSetChanged.
	 */
	private ArrayList<ORMShift> list;

	private Context context;
	public DiaLogAdapter(Context context,ArrayList<ORMShift> list)
	{
		this.context=context;
		this.list = list;
	}
	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
	return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The id is the position, not a shift key.
		return position;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		ViewHolder holder;
		// Inflates and looks up children once per new row; recycled rows get their holder back
		// from the tag.
		if(convertView ==null)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.my_shift_dialoglist, null);
			holder.shift_name=(TextView) convertView.findViewById(R.id.shift_name);
			holder.day_name=(TextView) convertView.findViewById(R.id.day_name);
			holder.shift_working_hours=(TextView) convertView.findViewById(R.id.shift_working_hours);
			holder.shift_off_hours=(TextView) convertView.findViewById(R.id.shift_off_hours);
			holder.line_connector=(TextView) convertView.findViewById(R.id.line_connector);
			holder.optimization=(ImageView) convertView.findViewById(R.id.optimization);
			holder.colon=(TextView) convertView.findViewById(R.id.colon);
			holder.root=(LinearLayout)convertView.findViewById(R.id.root);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}


		ORMShift ormShift = list.get(position);
		holder.day_name.setText(ormShift.getDay_name());
		holder.shift_name.setText(ormShift.getShift_name());
		// Keeps the first five characters, so a value such as "08:30:00" shows "08:30"; a string
		// shorter than five characters throws StringIndexOutOfBoundsException.
		holder.shift_off_hours.setText(ormShift.getOff_hours().substring(0,5));
		holder.shift_working_hours.setText(ormShift.getWorking_hours().substring(0,5));

		// Even positions 0, 2 and 4 get the light grey background, odd ones white.
		if (position % 2 == 0) {
			holder.root.setBackgroundColor(context.getResources().getColor(R.color.qianhui_6));
		} else {
			holder.root.setBackgroundColor(context.getResources().getColor(R.color.white));
		}
		if(ormShift.isOptimization()) {
			holder.optimization.setVisibility(View.VISIBLE);
			holder.shift_working_hours.setTextColor(context.getResources().getColor(R.color.heise_1));
			holder.shift_off_hours.setTextColor(context.getResources().getColor(R.color.heise_1));
			holder.day_name.setTextColor(context.getResources().getColor(R.color.heise_1));
			holder.colon.setTextColor(context.getResources().getColor(R.color.heise_1));
			holder.line_connector.setTextColor(context.getResources().getColor(R.color.heise_1));
		} else {
			// INVISIBLE keeps the icon's space so the text columns line up with flagged rows.
			holder.optimization.setVisibility(View.INVISIBLE);
			holder.shift_working_hours.setTextColor(context.getResources().getColor(R.color.huise1));
			holder.shift_off_hours.setTextColor(context.getResources().getColor(R.color.huise1));
			holder.day_name.setTextColor(context.getResources().getColor(R.color.huise1));
			holder.colon.setTextColor(context.getResources().getColor(R.color.huise1));
			holder.line_connector.setTextColor(context.getResources().getColor(R.color.huise1));
		}

		// Runs after the branch above so it overrides only the day name colour; any other value,
		// such as 0, keeps the dark or grey set there.
		if(ormShift.getDay_name_int() == -1) {
			holder.day_name.setTextColor(context.getResources().getColor(R.color.colorlogout));
		} else if(ormShift.getDay_name_int() == 1) {
			holder.day_name.setTextColor(context.getResources().getColor(R.color.colorlogout));
		}
		return convertView;
	}
	/**
	 * The shift name's colour is never set, so it keeps the layout's colour.
	 */
	public static class ViewHolder {
		public TextView shift_name;
		public TextView day_name;
		public TextView shift_working_hours;
		public TextView shift_off_hours;
		public TextView line_connector;
		public TextView colon;
		public ImageView optimization;
		public LinearLayout root;

	}

}
