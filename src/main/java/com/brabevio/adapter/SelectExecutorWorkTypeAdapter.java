/*
 * Binds ORMWoWorkType records into wo_item_executor rows, each showing the work type's name, the
 * number of users it holds and a selection box. The count is parsed from a stored list string at
 * bind time. The checked state comes from looking up the id in a selection list that callers set
 * and replace. The adapter does not refresh itself when either list changes.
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
import com.brabevio.db.ormbean.ORMWoWorkType;

import java.util.List;

public class SelectExecutorWorkTypeAdapter extends BaseAdapter {
    private Context context;
    private List<ORMWoWorkType> ormWoWorkTypeList;
    /**
     * Work types currently chosen. It must be set before rows are drawn, since getView scans it
     * for every row.
     */
    private List<ORMWoWorkType> selWoWorkTypeList;


    public SelectExecutorWorkTypeAdapter(Context context,
                                    List<ORMWoWorkType> ormWoWorkTypeList) {
        this.context = context;
        this.ormWoWorkTypeList = ormWoWorkTypeList;
    }

    @Override
    public int getCount() {
        return ormWoWorkTypeList.size();
    }

    @Override
    public Object getItem(int position) {
        return ormWoWorkTypeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row position doubles as the id.
        return position;
    }

    public static class ViewHolder {
        public ImageView record_category_img;
        public TextView record_category_name;
        public TextView tv_work_type; // 人员的数量
        public ImageView tea_records;
        public ImageView has_records;  // 选择项的按钮
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        final int p = position;

        // Recycled views keep their ViewHolder in the tag, and a new view is inflated only when
        // none is offered.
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
        ORMWoWorkType item = ormWoWorkTypeList.get(p);
        // The category icon is hidden on every bind. tv_work_type's visibility is never set here,
        // so it keeps what the layout gives it, and it carries the user count rather than
        // work-type names.
        viewHolder.record_category_img.setVisibility(View.GONE);
        viewHolder.record_category_name.setText(item.getType_work_name()); // 名字
        // Counts comma-separated entries: "a,b,c" gives 3. A trailing comma adds nothing, since
        // split drops trailing empty strings, a value with no comma counts as 1, and the empty
        // list "[]" (a work type without users) counts as 0.
        viewHolder.tv_work_type.setText(String.valueOf(item.getType_work_users().equals("[]") ? 0 : item.getType_work_users().split(",").length)); // 数量
        // Work-type rows never show the rest marker.
        viewHolder.tea_records.setVisibility(View.INVISIBLE);
        // Matched by type_work_id, so a selection entry that is a different object for the same
        // work type still checks the box.
        for (ORMWoWorkType st : selWoWorkTypeList) { // 选择
            if (st.getType_work_id() == item.getType_work_id()) {
                sel_s = true;
                break;
            }
        }
        viewHolder.has_records.setImageResource(sel_s ? R.drawable.black_checked : R.drawable.black_unchecked);

        return view;
    }

    public List<ORMWoWorkType> getOrmWoWorkTypeList() {
        return ormWoWorkTypeList;
    }

    public void setOrmWoWorkTypeList(List<ORMWoWorkType> ormWoWorkTypeList) {
        this.ormWoWorkTypeList = ormWoWorkTypeList;
    }

    public List<ORMWoWorkType> getSelWoWorkTypeList() {
        return selWoWorkTypeList;
    }

    public void setSelWoWorkTypeList(List<ORMWoWorkType> selWoWorkTypeList) {
        this.selWoWorkTypeList = selWoWorkTypeList;
    }
}
