/*
 * Shows a list of ORMMsg records as rows that are either section headers or messages, inflating
 * item_message only when no recycled view is given and caching its child views in a ViewHolder
 * stored as the view's tag. getView picks the row kind from the record id, then fills the message
 * body from plain content or, when a JSON payload with a title is present, from that payload's
 * title, desc and content array of title/value pairs. The checked state lives on each ORMMsg, so a
 * selection follows the record rather than the recycled view. Clicks on the checkbox and on the
 * message area both go to one optional OnItemClickListener along with the row position.
 */
package com.brabevio.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabevio.R;
import com.brabevio.db.ormbean.ORMMsg;
import com.brabevio.utils.StringUtil;
import com.brabevio.utils.TimeUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessagesAdapter extends BaseAdapter {
    private Activity activity;
    private List<ORMMsg> list;
    /**
     * Optional; while it is null, clicks on rows are ignored because both click handlers check for
     * null first.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public MessagesAdapter(Activity activity, List<ORMMsg> list) {

        this.activity = activity;
        // The list is kept by reference, so the caller's later changes to it are what getCount and
        // getView read.
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }


    @Override
    public long getItemId(int position) {
        // The id is the row index, not the message's database id, so it changes whenever rows are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Only reached when there is no recycled view, so the findViewById lookups below run
            // once per inflated row instead of on every bind.
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.item_message, null);
            viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.tv_10dp = (TextView) convertView.findViewById(R.id.tv_10dp);
            viewHolder.layout_msg = (LinearLayout) convertView.findViewById(R.id.layout_msg);
            viewHolder.msg_check = (CheckBox) convertView.findViewById(R.id.msg_check);
            viewHolder.layout_check = (LinearLayout) convertView.findViewById(R.id.layout_check);
            viewHolder.tv_message_title = (TextView) convertView.findViewById(R.id.tv_message_title);
            viewHolder.tv_message_time = (TextView) convertView.findViewById(R.id.tv_message_time);
            viewHolder.iv_read = (ImageView) convertView.findViewById(R.id.iv_read);
            viewHolder.layout_msg_content = (LinearLayout) convertView.findViewById(R.id.layout_msg_content);
            viewHolder.layout_desc = convertView.findViewById(R.id.layout_desc);
            viewHolder.tv_msg_desc = convertView.findViewById(R.id.tv_msg_desc);
            viewHolder.layout_send_time = convertView.findViewById(R.id.layout_send_time);
            viewHolder.tv_send_time_title = convertView.findViewById(R.id.tv_send_time_title);
            viewHolder.tv_send_time = convertView.findViewById(R.id.tv_send_time);

            viewHolder.layout_dynamic_content=convertView.findViewById(R.id.layout_dynamic_content);
            viewHolder.layout_detail_line=convertView.findViewById(R.id.layout_detail_line);
            viewHolder.layout_detail=convertView.findViewById(R.id.layout_detail);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row brings its holder back through the tag, but its views still show the
            // previous record, so every branch below must reset visibility and text explicitly.
            viewHolder = (ViewHolder) convertView.getTag();
        }


        final ORMMsg ormMsg = list.get(position);

        // 复用的视图可能还挂着上一条消息的监听，先移除再设置选中状态
        viewHolder.msg_check.setOnCheckedChangeListener(null);
        // The model's flag is restored before the new change listener is attached, so this
        // programmatic setChecked never writes back into any record.
        viewHolder.msg_check.setChecked(ormMsg.getChecked());

        // The position is captured as final, so each rebind installs a fresh handler that reports
        // the row's current index.
        viewHolder.msg_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(v, position);
                }
            }
        });

        // Tapping the message area reports the same position as tapping the checkbox; a listener
        // can tell the two apart only by the view it receives.
        viewHolder.layout_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(v, position);
                }
            }
        });

        // Only user toggles reach this point, and they store the new state on the record so it
        // survives scrolling and recycling.
        viewHolder.msg_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ormMsg.setChecked(isChecked);
            }
        });

        // These copies let code that reads a row's tag reach its message without going back to the
        // list.
        viewHolder.id = ormMsg.getId();
        viewHolder.message_id = ormMsg.getMessage_id();
        viewHolder.list_position = position;
        viewHolder.ormMsg = ormMsg;

        // An id of 0 marks a header row, which shows only the category name in tv_date. For any
        // other id the message layout is shown, and the checkbox appears only when show_check is
        // true. The code below still fills the hidden message views for header rows.
        if (ormMsg.getId() == 0) {
            viewHolder.layout_msg.setVisibility(View.GONE);
            viewHolder.tv_10dp.setVisibility(View.GONE);
            viewHolder.tv_date.setText(ormMsg.getMsg_category_name());
            viewHolder.tv_date.setVisibility(View.VISIBLE);
            viewHolder.layout_check.setVisibility(View.GONE);
            viewHolder.msg_check.setVisibility(View.GONE);
        } else {
            viewHolder.tv_date.setVisibility(View.GONE);
            viewHolder.layout_msg.setVisibility(View.VISIBLE);
            viewHolder.tv_10dp.setVisibility(View.VISIBLE);
            if (ormMsg.getShow_check()) {
                viewHolder.msg_check.setVisibility(View.VISIBLE);
                viewHolder.layout_check.setVisibility(View.VISIBLE);
            } else {
                viewHolder.msg_check.setVisibility(View.GONE);
                viewHolder.layout_check.setVisibility(View.GONE);
            }
        }

        // Only a status of exactly 1 hides the read indicator; every other value, including 0,
        // shows it.
        if (ormMsg.getMsg_status() == 1) {
            viewHolder.iv_read.setVisibility(View.GONE);
        } else {
            viewHolder.iv_read.setVisibility(View.VISIBLE);
        }

        String msg_time = TimeUtil.displayDatetime_ii(ormMsg.getReceive_time());
        viewHolder.tv_message_time.setText(msg_time);

        // The detail row depends only on whether target_url is null, so an empty string still
        // shows it.
        if(ormMsg.getTarget_url()==null){
            viewHolder.layout_detail_line.setVisibility(View.GONE);
            viewHolder.layout_detail.setVisibility(View.GONE);
        }else{
            viewHolder.layout_detail_line.setVisibility(View.VISIBLE);
            viewHolder.layout_detail.setVisibility(View.VISIBLE);
        }

        // 处理json的数据
        if(ormMsg.getJson_content()==null){
            // Plain path: the trailing line feed is stripped from the content, the description is
            // hidden when there is no content, and the send time and stored title are always
            // shown.
            if (ormMsg.getContent() != null) {
                String content = StringUtil.RemoveEndLineFeed(ormMsg.getContent());
                viewHolder.tv_msg_desc.setText(content);
                viewHolder.layout_desc.setVisibility(View.VISIBLE);
            } else {
                viewHolder.layout_desc.setVisibility(View.GONE);
            }
            // json_content为null时，显示消息的时间
            viewHolder.layout_send_time.setVisibility(View.VISIBLE);
            viewHolder.tv_send_time.setText(ormMsg.getCreatetime_utc());
            viewHolder.tv_message_title.setText(ormMsg.getMessage_title());
            viewHolder.layout_dynamic_content.setVisibility(View.GONE);
        }else{

            // The JSON path hides the send time by default and shows it again only in the fallback
            // branch below.
            viewHolder.layout_send_time.setVisibility(View.GONE);

            // Any failure, such as malformed JSON or a detail entry missing "title" or "value", is
            // printed and swallowed. Views not yet set when it happens keep whatever they held
            // before.
            try {

                // Made visible before parsing, so it stays visible even if parsing then fails.
                viewHolder.layout_dynamic_content.setVisibility(View.VISIBLE);
                // json_content不为null，根据title，desc，content进行展示
                JSONObject json_content=new JSONObject(ormMsg.getJson_content());
                // The presence of "title" decides the layout: with it, the JSON supplies title,
                // desc and detail rows; without it, the row falls back to the plain fields.
                if(json_content.has("title")){
                    viewHolder.tv_message_title.setText(json_content.getString("title"));

                    if(json_content.has("desc")){
                        viewHolder.layout_desc.setVisibility(View.VISIBLE);
                        String content = StringUtil.RemoveEndLineFeed(json_content.getString("desc"));
                        viewHolder.tv_msg_desc.setText(content);
                    }else {
                        viewHolder.layout_desc.setVisibility(View.GONE);
                    }

                    // Defaults to an empty array, so the loop below adds nothing when "content" is
                    // absent or holds something other than an array, for example a string.
                    JSONArray content =new JSONArray();
                    if(json_content.has("content") && json_content.get("content").getClass().getSimpleName().equals("JSONArray")){
                        content = json_content.getJSONArray("content");
                    }

                    // 清除dynamic_content动态添加的内容
                    viewHolder.layout_dynamic_content.removeAllViews();

                    // Each entry becomes one inflated msg_detail row. For example, a content array
                    // of two objects, titled A with value 1 and titled B with value 2, produces
                    // two rows in that order.
                    for (int i=0;i<content.length();i++){
                        JSONObject content_temp=content.getJSONObject(i);
                        View view = activity.getLayoutInflater().inflate(R.layout.msg_detail, null);                  //引入明细条目的布局
                        TextView tv_title = view.findViewById(R.id.tv_title);               //标题
                        TextView tv_value = view.findViewById(R.id.tv_value);               //值
                        tv_title.setText(content_temp.getString("title"));
                        tv_value.setText(content_temp.getString("value"));
                        viewHolder.layout_dynamic_content.addView(view);
                    }

                }else{
                    // 不含有title字段，则不处理json，显示content属性
                    if (ormMsg.getContent() != null) {
                        String content = StringUtil.RemoveEndLineFeed(ormMsg.getContent());
                        viewHolder.tv_msg_desc.setText(content);
                        viewHolder.layout_desc.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.layout_desc.setVisibility(View.GONE);
                    }
                    // 不含有title字段，则不处理json，显示消息的时间
                    viewHolder.layout_send_time.setVisibility(View.VISIBLE);
                    viewHolder.tv_send_time.setText(ormMsg.getCreatetime_utc());
                    viewHolder.tv_message_title.setText(ormMsg.getMessage_title());
                    viewHolder.layout_dynamic_content.setVisibility(View.GONE);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        return convertView;
    }

    /**
     * Public and static so that any code holding a row view can cast its tag and read the bound
     * message fields.
     */
    static public class ViewHolder {
        public int id;
        public int message_id;
        public int list_position;
        public ORMMsg ormMsg;

        public TextView tv_date;
        public TextView tv_10dp;
        public LinearLayout layout_msg;
        public CheckBox msg_check;
        public LinearLayout layout_check;
        public TextView tv_message_title;
        public TextView tv_message_time;
        public ImageView iv_read;
        public LinearLayout layout_msg_content;
        public LinearLayout layout_desc;
        public TextView tv_msg_desc;
        public LinearLayout layout_send_time;
        public TextView tv_send_time_title;
        public TextView tv_send_time;

        public LinearLayout layout_dynamic_content;
        public LinearLayout layout_detail_line;
        public LinearLayout layout_detail;
    }

    /**
     * Receives the tapped view and the row index; the row index is the one given to getView for
     * that row.
     */
    public interface OnItemClickListener {
        void onClick(View v, int position);
    }

}
