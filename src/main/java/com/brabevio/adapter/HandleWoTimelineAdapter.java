/*
 * Shows a work order's activity timeline as a list, newest entry first, with each row built from
 * one JSON object. The constructor stores a reversed copy of the given array. getView reads the
 * row's "step" number to decide which optional sections are shown: alarm timing, target names,
 * rating or content text. It then fills the cached views from the same object. Rows are recycled
 * through ViewHolder tags, so each optional view is set to shown or hidden on every bind instead
 * of relying on its inflated default.
 */
package com.brabevio.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabevio.R;
import com.brabevio.materialratingbar.MaterialRatingBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HandleWoTimelineAdapter extends BaseAdapter
{
	private Context context;

	/**
	 * Holds the entries in reverse order of the array passed in, so position 0 is the input's last
	 * element.
	 */
	private JSONArray jsonArrayTimeline;

	public HandleWoTimelineAdapter(Context context, JSONArray jsonArrayTimeline)
	{
		this.context = context;
		this.jsonArrayTimeline = new JSONArray();
		// If an element is not a JSON object, the loop stops there and keeps only the entries
		// already copied, which are taken from the end.
		try {
			// 倒序保存
			for (int i = jsonArrayTimeline.length() - 1; i >= 0; i--) {
				this.jsonArrayTimeline.put(jsonArrayTimeline.getJSONObject(i));
			}
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	@Override
	public int getCount()
	{
		return jsonArrayTimeline.length();
	}

	@Override
	public JSONObject getItem(int position)
	{
		// Starts from an empty object, so an out-of-range position or a non-object element yields
		// an object with no keys instead of null; the later getInt on "step" then throws and is
		// caught.
		JSONObject jsonObject = new JSONObject();
		try
		{
			jsonObject = jsonArrayTimeline.getJSONObject(position);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return jsonObject;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@SuppressLint("SetTextI18n")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		JSONObject jsonObject = getItem(position);
		int count = getCount();
		int step = 0;
		ViewHolder holder = null;

		// One try spans the whole bind: a missing key or wrong type stops filling at that point,
		// and the exception is only printed.
		try {
			step = jsonObject.getInt("step");

			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.layout_wo_timeline, null);

				holder.tv_timeline_name = convertView.findViewById(R.id.tv_timeline_name);
				holder.tv_timeline_user = convertView.findViewById(R.id.tv_timeline_user);
				holder.tv_timeline_time = convertView.findViewById(R.id.tv_timeline_time);
				holder.tv_timeline_content = convertView.findViewById(R.id.tv_timeline_content);
				holder.img_result = convertView.findViewById(R.id.img_result);

				//报警历时
				holder.layout_alarm_duration = convertView.findViewById(R.id.layout_alarm_duration);
				holder.tv_alarm_duration = convertView.findViewById(R.id.tv_alarm_duration);
				holder.tv_alarm_duration_value = convertView.findViewById(R.id.tv_alarm_duration_value);

				//报警时间
				holder.layout_alarm_time = convertView.findViewById(R.id.layout_alarm_time);
				holder.tv_alarm_time = convertView.findViewById(R.id.tv_alarm_time);
				holder.tv_alarm_time_value = convertView.findViewById(R.id.tv_alarm_time_value);

				//报警点
				holder.layout_target = convertView.findViewById(R.id.layout_target);
				holder.tv_target = convertView.findViewById(R.id.tv_target);
				holder.tv_target_value = convertView.findViewById(R.id.tv_target_value);

				//评分
				holder.layout_rating = convertView.findViewById(R.id.layout_rating);
				holder.tv_wo_rating_desc = convertView.findViewById(R.id.tv_wo_rating_desc);
				holder.wo_rating_bar = convertView.findViewById(R.id.wo_rating_bar);

				holder.tv_operator = convertView.findViewById(R.id.tv_operator);
				holder.tv_operator_user = convertView.findViewById(R.id.tv_operator_user);

				holder.themission_tvstatus2 = convertView.findViewById(R.id.themission_tvstatus2);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			//隐藏处理人区域
			holder.tv_operator.setVisibility(View.GONE);
			// Both operator views are hidden first on every bind because a recycled row may still
			// show the operator of an earlier entry; the operator_name check below shows them
			// again only when a name is present.
			holder.tv_operator_user.setVisibility(View.GONE);

			// The connector view is made invisible on the last row only, which after the reversal
			// is the oldest entry; INVISIBLE keeps its space, so the row height does not change.
			if ((count - 1) == position) {
				holder.themission_tvstatus2.setVisibility(View.INVISIBLE);
			} else {
				holder.themission_tvstatus2.setVisibility(View.VISIBLE);
			}

			// 活动名称
			holder.tv_timeline_name.setText(jsonObject.getString("name"));

			//活动角色-----若有时则显示干系人
			JSONArray jsonArray;
			// A JSON null "user" reads back through getString as the text "null", so this test
			// skips both an absent key and an explicit null.
			if(jsonObject.has("user") && !jsonObject.getString("user").equals("null")) {
				JSONObject joUser = jsonObject.getJSONObject("user");
				int type = joUser.getInt("type");
				List<String> list = new ArrayList<>();

				// Type 2 keeps the names one level deeper, under user.val.name; any other type
				// keeps them directly under user.name.
				if (type == 2) {
					jsonArray = joUser.getJSONObject("val").getJSONArray("name");
					for (int i = 0; i < jsonArray.length(); i++) {
						list.add(jsonArray.getString(i));
					}
				} else {
					jsonArray = joUser.getJSONArray("name");
					for (int i = 0; i < jsonArray.length(); i++) {
						list.add(jsonArray.getString(i));
					}
				}

				// List.toString gives for example "[a, b]", and stripping the brackets leaves "a,
				// b"; any bracket inside a name is removed as well.
				String user = list.toString();
				user = user.replace("[", "").replace("]", "");
				holder.tv_timeline_user.setText(user);

				holder.tv_timeline_user.setVisibility(View.VISIBLE);
			}else{
				holder.tv_timeline_user.setVisibility(View.GONE);
			}

			// 活动时间
			holder.tv_timeline_time.setText(jsonObject.getString("datetime"));

			//处理人
			if(jsonObject.has("operator_name") && !jsonObject.getString("operator_name").equals("")) {
				holder.tv_operator.setVisibility(View.VISIBLE);
				holder.tv_operator_user.setText(jsonObject.getString("operator_name"));
				holder.tv_operator_user.setVisibility(View.VISIBLE);
			}

			// For step 20, "content" holds a rating object rather than text, so the text view is
			// hidden and the rating block below reads describe and star_rating from that object
			// instead.
			if (jsonObject.has("content"))
			{
				holder.tv_timeline_content.setVisibility(View.VISIBLE);
				//有评分时不显示备注内容，直接显示评分内容
				if(step != 20) {
					// Blank or whitespace-only content hides the view, but non-blank content is
					// shown untrimmed.
					if (jsonObject.getString("content").trim().equals("")) {
						holder.tv_timeline_content.setVisibility(View.GONE);
					} else {
						holder.tv_timeline_content.setText(jsonObject.getString("content"));
						holder.tv_timeline_content.setVisibility(View.VISIBLE);
					}
				}else{
					holder.tv_timeline_content.setVisibility(View.GONE);
				}
			}else{
				holder.tv_timeline_content.setVisibility(View.GONE);
			}

			//step 7、8、9显示报警历时和报警时间
			if(step == 7 || step == 8 || step == 9){
				holder.layout_alarm_duration.setVisibility(View.VISIBLE);
				holder.layout_alarm_time.setVisibility(View.VISIBLE);
				// The duration value gets the shift_minute string appended, so a duration of "15"
				// is shown as 15 followed by that unit text.
				holder.tv_alarm_duration_value.setText(jsonObject.getString("alarm_duration") + context.getString(R.string.shift_minute));
				holder.tv_alarm_time_value.setText(jsonObject.getString("alarm_time"));
			}else{
				holder.layout_alarm_duration.setVisibility(View.GONE);
				holder.layout_alarm_time.setVisibility(View.GONE);
			}

			// Target names are read the same way as the user names above, nested under val for
			// type 2.
			if(step == 13 || step == 24 || step == 25){
				//显示target名称
				holder.layout_target.setVisibility(View.VISIBLE);
				JSONObject joTarget = jsonObject.getJSONObject("target");
				int type = joTarget.getInt("type");
				List<String> list = new ArrayList<>();

				if(type == 2){
					jsonArray = joTarget.getJSONObject("val").getJSONArray("name");
					for(int i = 0; i < jsonArray.length(); i++) {
						list.add(jsonArray.getString(i));
					}
				}else{
					jsonArray = joTarget.getJSONArray("name");
					for(int i = 0; i < jsonArray.length(); i++) {
						list.add(jsonArray.getString(i));
					}
				}
				String user = list.toString();
				user = user.replace("[", "").replace("]", "");
				holder.tv_target_value.setText(user);
			}else{
				holder.layout_target.setVisibility(View.GONE);
			}

			if(step == 20){
				//活动评分
				holder.layout_rating.setVisibility(View.VISIBLE);
				holder.tv_wo_rating_desc.setText(jsonObject.getJSONObject("content").getString("describe"));
				// star_rating is read as an integer, so the bar only ever receives whole-star
				// values.
				holder.wo_rating_bar.setRating(jsonObject.getJSONObject("content").getInt("star_rating"));

				// Repeats the earlier hide for step 20, so the content text stays hidden whenever
				// the rating is shown.
				holder.tv_timeline_content.setVisibility(View.GONE);
			}else{
				holder.layout_rating.setVisibility(View.GONE);
			}

			// 活动结果
			if (jsonObject.has("result")) {
				// A true "result" picks the through icon and a false one picks no_through; the
				// image is hidden when the key is absent.
				if (jsonObject.getBoolean("result")) {
					holder.img_result.setImageResource(R.drawable.through);
				} else {
					holder.img_result.setImageResource(R.drawable.no_through);
				}
				holder.img_result.setVisibility(View.VISIBLE);
			} else {
				holder.img_result.setVisibility(View.GONE);
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * Caches the looked-up child views on the row's tag, so a recycled row skips findViewById.
	 */
	public static class ViewHolder
	{
		public TextView tv_timeline_name;
		public TextView tv_timeline_user;
		public TextView tv_timeline_time;
		public TextView tv_timeline_content;
		public ImageView img_result;

		//报警历时
		public LinearLayout layout_alarm_duration;
		public TextView tv_alarm_duration;
		public TextView tv_alarm_duration_value;

		//报警时间
		public LinearLayout layout_alarm_time;
		public TextView tv_alarm_time;
		public TextView tv_alarm_time_value;

		//报警点
		public LinearLayout layout_target;
		public TextView tv_target;
		public TextView tv_target_value;

		//评分
		public LinearLayout layout_rating;
		public TextView tv_wo_rating_desc;
		public MaterialRatingBar wo_rating_bar;

		//处理人
		public TextView tv_operator;
		public TextView tv_operator_user;

		public TextView themission_tvstatus2;

	}
}
