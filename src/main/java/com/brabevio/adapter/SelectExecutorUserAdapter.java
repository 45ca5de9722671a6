/*
 * Feeds one list view with three kinds of rows from three lists: users first, then posts, then
 * sectors. A flat position is turned into a list and an index by subtracting the sizes of the
 * lists before it. User and post rows show a name, their work types and a selection box, checked
 * when their id is in the matching selection list. Sector rows show only the category icon and
 * name, with no box. The adapter keeps no selection state, and callers must refresh the view after
 * using the setters.
 */
package com.brabevio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabevio.R;
import com.brabevio.db.ormbean.ORMWoPost;
import com.brabevio.db.ormbean.ORMWoSector;
import com.brabevio.db.ormbean.ORMWoUser;

import java.util.List;

public class SelectExecutorUserAdapter extends BaseAdapter {
    private Context context;
    private List<ORMWoUser> ormWoUserList;
    private List<ORMWoPost> ormWoPostList;
    private List<ORMWoSector> ormWoSectorList;
    /**
     * Selected users and posts. Both must be set before any user or post row is bound, because
     * getView scans them; sector rows never read them.
     */
    private List<ORMWoUser> selWoUserList;
    private List<ORMWoPost> selWoPostList;

    public SelectExecutorUserAdapter(Context context,
                                    List<ORMWoUser> ormWoUserList, List<ORMWoPost> ormWoPostList, List<ORMWoSector> ormWoSectorList) {
        this.context = context;
        this.ormWoUserList = ormWoUserList;
        this.ormWoPostList = ormWoPostList;
        this.ormWoSectorList = ormWoSectorList;
    }

    @Override
    public int getCount() {
        // All three lists must be non-null, since each size is added. For example, 2 users, 3
        // posts and 1 sector give 6 rows.
        return ormWoUserList.size() + ormWoPostList.size() + ormWoSectorList.size();
    }

    @Override
    public Object getItem(int position) {
        // The higher boundary is checked first. With 2 users and 3 posts, position 5 is sector 0,
        // position 4 is post 2 and position 1 is user 1. The type of the returned Object tells the
        // caller which kind it got.
        if (position >= ormWoUserList.size() + ormWoPostList.size()) {
            return ormWoSectorList.get(position - ormWoUserList.size() - ormWoPostList.size());
        } else if (position >= ormWoUserList.size()) {
            return ormWoPostList.get(position - ormWoUserList.size());
        } else {
            return ormWoUserList.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // Position is used as the id, so ids shift when any of the three lists changes size.
        return position;
    }

    public static class ViewHolder {
        public ImageView record_category_img;
        public TextView record_category_name;
        public TextView tv_work_type; // 工作类型图标的容器。
        public ImageView tea_records; // “休”的按铃
        public ImageView has_records; // 选择项的按钮
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        final int p = position;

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

        // Same split as getItem, tested in the other order: a position below users plus posts is a
        // post if it is at or past the user count, otherwise a user.
        if (p < ormWoUserList.size() + ormWoPostList.size()) {
            if (p >= ormWoUserList.size()) {
                ORMWoPost item = ormWoPostList.get(p - ormWoUserList.size());
                viewHolder.record_category_img.setVisibility(View.GONE);
                // Shows the getCall value when present, and falls back to the post name when it is
                // null or empty.
                if (!TextUtils.isEmpty(item.getCall())) viewHolder.record_category_name.setText(item.getCall());
                else viewHolder.record_category_name.setText(item.getPost_name());
                viewHolder.tv_work_type.setVisibility(View.VISIBLE);
                // Strips brackets and double quotes from the stored names, so
                // ["Cleaning","Repair"] displays as Cleaning,Repair. getType_work_names must not
                // return null.
                viewHolder.tv_work_type.setText(item.getType_work_names().replace("[", "").replace("]", "").replace("\"", ""));
                viewHolder.tea_records.setVisibility(View.INVISIBLE);
                // The box is made visible again here because a recycled view may come from a
                // sector row, which hides it.
                viewHolder.has_records.setVisibility(View.VISIBLE);
                boolean sel_s = false;
                for (ORMWoPost st : selWoPostList) {
                    if (st.getWo_post_id() == item.getWo_post_id()) {
                        sel_s = true;
                        break;
                    }
                }
                viewHolder.has_records.setImageResource(sel_s ? R.drawable.black_checked : R.drawable.black_unchecked);
            } else {
                ORMWoUser item = ormWoUserList.get(p);
                viewHolder.record_category_img.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(item.getCall())) viewHolder.record_category_name.setText(item.getCall());
                else viewHolder.record_category_name.setText(item.getWo_user_name());
                viewHolder.tv_work_type.setVisibility(View.VISIBLE);
                viewHolder.tv_work_type.setText(item.getType_work_names().replace("[", "").replace("]", "").replace("\"", ""));
                // Only an attendance status of 1 shows the marker. Any other value hides it, which
                // also clears what a recycled row showed.
                viewHolder.tea_records.setVisibility(item.getAttendance_status() == 1 ? View.VISIBLE : View.INVISIBLE);  // “休”的按铃
                viewHolder.has_records.setVisibility(View.VISIBLE);
                boolean sel_s = false;
                // Same id lookup as for posts, done against the user selection list.
                for (ORMWoUser st : selWoUserList) {
                    if (st.getWo_user_id() == item.getWo_user_id()) {
                        sel_s = true;
                        break;
                    }
                }
                viewHolder.has_records.setImageResource(sel_s ? R.drawable.black_checked : R.drawable.black_unchecked);
            }
        } else {
            ORMWoSector item = ormWoSectorList.get(p - ormWoUserList.size() - ormWoPostList.size());
            // Sector rows show the category icon and hide the work types, rest marker and box, so
            // they offer nothing to select.
            viewHolder.record_category_img.setVisibility(View.VISIBLE);
            viewHolder.record_category_name.setText(item.getSector_name());
            viewHolder.tv_work_type.setVisibility(View.INVISIBLE);
            viewHolder.tea_records.setVisibility(View.INVISIBLE);
            viewHolder.has_records.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    public List<ORMWoUser> getOrmWoUserList() {
        return ormWoUserList;
    }

    public void setOrmWoUserList(List<ORMWoUser> ormWoUserList) {
        this.ormWoUserList = ormWoUserList;
    }

    public List<ORMWoPost> getOrmWoPostList() {
        return ormWoPostList;
    }

    public void setOrmWoPostList(List<ORMWoPost> ormWoPostList) {
        this.ormWoPostList = ormWoPostList;
    }

    public List<ORMWoSector> getOrmWoSectorList() {
        return ormWoSectorList;
    }

    public void setOrmWoSectorList(List<ORMWoSector> ormWoSectorList) { this.ormWoSectorList = ormWoSectorList;}

    public List<ORMWoUser> getSelWoUserList() { return selWoUserList; }

    public void setSelWoUserList(List<ORMWoUser> selWoUserList) { this.selWoUserList = selWoUserList; }

    public List<ORMWoPost> getSelWoPostList() { return selWoPostList; }

    public void setSelWoPostList(List<ORMWoPost> selWoPostList) { this.selWoPostList = selWoPostList; }
}
