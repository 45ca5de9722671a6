/*
 * Supplies worksheet category rows to a list view, inflating layout_wo_category only when no view
 * is offered for reuse and keeping the looked-up views in a holder stored as the view's tag.
 * Entries with category WO are drawn on the worksheet colour with the enter image hidden; all
 * other entries get a white background with the enter image shown.
 */
package com.brabevio.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabevio.R;
import com.brabevio.bean.WorksheetBean;

import java.util.List;

public class WorksheetAdapter extends BaseAdapter {
	/**
	 * Caches the row's views; it is attached with setTag and read back with getTag when a view is
	 * reused.
	 */
	public static class ViewHolder {
		public LinearLayout root;
		public ImageView wo_category_img;
		public ImageView img_enter;
		public TextView wo_category_name;
	}
	private List<WorksheetBean> worksheetBeanList;
	private Activity activity;
	private Context context;

	public WorksheetAdapter(Context context, List<WorksheetBean> wlsBeans) {
		this.context = context;
		this.worksheetBeanList = wlsBeans;
	}

	@Override
	public int getCount() {
		return worksheetBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return worksheetBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the position as the id, so an item's id changes when items move.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_wo_category, null);
			viewHolder.root = convertView.findViewById(R.id.root);
			viewHolder.wo_category_img = convertView
					.findViewById(R.id.wo_category_img);
			viewHolder.wo_category_name = convertView
					.findViewById(R.id.wo_category_name);
			viewHolder.img_enter = convertView.findViewById(R.id.img_enter);
			convertView.setTag(viewHolder);
		} else {
			// A reused view already carries its holder, so the view lookups aren't repeated.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		WorksheetBean bean = worksheetBeanList.get(position);
		// The category image is hidden on every row.
		viewHolder.wo_category_img.setVisibility(View.GONE);
		viewHolder.wo_category_name.setText(bean.getName());

		// Both branches set visibility and colour, so a reused view never keeps the other
		// category's look.
		if (bean.getCategory().equals("WO")) {
			viewHolder.img_enter.setVisibility(View.GONE);
			viewHolder.root.setBackgroundColor(context.getResources().getColor(R.color.worksheet));
		} else {
			viewHolder.img_enter.setVisibility(View.VISIBLE);
			viewHolder.root.setBackgroundColor(context.getResources().getColor(R.color.white));
		}
		return convertView;
	}
}
