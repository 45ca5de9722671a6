/*
 * Lists stored remote server entries, one row per ORMRemoteServer, showing its domain name and
 * server URL. An icon marks each entry whose if_used flag is 1. Rows are recycled through a
 * ViewHolder kept in the view's tag.
 */
package com.brabevio.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabevio.R;
import com.brabevio.db.ormbean.ORMRemoteServer;

import java.util.List;

public class HostAdapter extends BaseAdapter
{
	private Activity activity;
	private List<ORMRemoteServer> ormRemoteServerList;
	private Context context;

	public HostAdapter(Context context, List<ORMRemoteServer> ormRemoteServerList)
	{
		this.context = context;
		// The list is stored as given, not copied, so later changes the caller makes to it are
		// what the adapter reads.
		this.ormRemoteServerList = ormRemoteServerList;
	}

	//获取元素个数
	@Override
	public int getCount()
	{
		return ormRemoteServerList.size();
	}

	//获取指定位置的元素
	@Override
	public Object getItem(int position)
	{
		return ormRemoteServerList.get(position);
	}

	//获取指定位置元素的id
	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder vh;
		// A fresh row is inflated only when there is no view to recycle; otherwise its cached
		// holder is reused.
		if (convertView == null)
		{
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_mainframe, null);
			vh.tv_host_name = convertView.findViewById(R.id.tv_host_name);
			vh.tv_host = convertView.findViewById(R.id.tv_host);
			vh.img_select = convertView.findViewById(R.id.img_select);
			convertView.setTag(vh); //绑定ViewHolder对象
		} else
		{
			vh = (ViewHolder) convertView.getTag(); //取出ViewHolder对象
		}

		ORMRemoteServer ormRemoteServer = ormRemoteServerList.get(position);
		vh.tv_host.setText(ormRemoteServer.getServer_url());
		vh.tv_host_name.setText(ormRemoteServer.getDomain_name());

		// Any if_used value other than 1 hides the mark; INVISIBLE rather than GONE keeps the row
		// layout the same either way.
		if (ormRemoteServer.getIf_used() == 1)
		{
			vh.img_select.setVisibility(View.VISIBLE);
		} else
		{
			vh.img_select.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	public static class ViewHolder
	{
		public TextView tv_host_name;
		public TextView tv_host;
		public ImageView img_select;
	}
}
