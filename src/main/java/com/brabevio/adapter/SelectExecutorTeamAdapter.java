/*
 * Binds a list of ORMWoTeam records into rows of the wo_item_executor layout, showing each team's
 * name and a checked or unchecked box. Whether a row is checked is worked out at bind time by
 * looking up its id in a separate selection list, so the adapter keeps no selection state of its
 * own. Callers set or replace both lists through the setters. No setter notifies the view, so the
 * caller must refresh it.
 */
package com.brabevio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabevio.R;
import com.brabevio.db.ormbean.ORMWoTeam;

import java.util.List;

public class SelectExecutorTeamAdapter extends BaseAdapter {
    private Context context;
    private List<ORMWoTeam> ormWoTeamList;
    /**
     * Teams currently chosen. getView scans this list for every row, so it must be set before the
     * list is first drawn.
     */
    private List<ORMWoTeam> selWoTeamList;


    public SelectExecutorTeamAdapter(Context context,
                                    List<ORMWoTeam> ormWoTeamList) {
        this.context = context;
        this.ormWoTeamList = ormWoTeamList;
    }

    @Override
    public int getCount() {
        return ormWoTeamList.size();
    }

    @Override
    public Object getItem(int position) {
        return ormWoTeamList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so it changes whenever the list is reordered or
        // replaced.
        return position;
    }

    public static class ViewHolder {
        public ImageView record_category_img;
        public TextView record_category_name;
        public TextView tv_work_type; // 工作类型图标的容器
        public ImageView tea_records;  // “休”的按铃
        public ImageView has_records;  // 选择项的按钮
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        final int p = position;

        // Rows are recycled: a view is inflated only when none is offered, and its child views are
        // cached in the tag so later binds skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.wo_item_executor, null);
            viewHolder.record_category_img = (ImageView) view.findViewById(R.id.record_category_img);
            viewHolder.record_category_name = (TextView) view.findViewById(R.id.record_category_name);
            viewHolder.tv_work_type = (TextView) view.findViewById(R.id.tv_work_type);
            viewHolder.tea_records = (ImageView) view.findViewById(R.id.tea_records);
            viewHolder.has_records = (ImageView) view.findViewById(R.id.has_records);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        boolean sel_s = false;
        ORMWoTeam item = ormWoTeamList.get(p);
        // Team rows hide the category icon, work-type text and rest marker on every bind, so a row
        // shows only the name and the checkbox.
        viewHolder.record_category_img.setVisibility(View.GONE);
        viewHolder.record_category_name.setText(item.getWo_team_name());
        viewHolder.tv_work_type.setVisibility(View.INVISIBLE);
        viewHolder.tea_records.setVisibility(View.INVISIBLE);
        // Each row does a linear scan. A team counts as selected when any entry shares its
        // wo_team_id, so separate objects loaded for the same team still match.
        for (ORMWoTeam st : selWoTeamList) { // 选择
            if (st.getWo_team_id() == item.getWo_team_id()) {
                sel_s = true;
                break;
            }
        }
        viewHolder.has_records.setImageResource(sel_s ? R.drawable.black_checked : R.drawable.black_unchecked);

        return view;
    }

    public List<ORMWoTeam> getOrmWoTeamList() {
        return ormWoTeamList;
    }

    public void setOrmWoTeamList(List<ORMWoTeam> ormWoTeamList) {
        this.ormWoTeamList = ormWoTeamList;
    }

    public List<ORMWoTeam> getSelWoTeamList() {
        return selWoTeamList;
    }

    public void setSelWoTeamList(List<ORMWoTeam> selWoTeamList) {
        this.selWoTeamList = selWoTeamList;
    }
}
