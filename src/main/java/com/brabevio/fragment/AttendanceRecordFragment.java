package com.brabevio.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.stmt.Where;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.db.ormbean.ORMMyRecords;

import java.util.ArrayList;
import java.util.List;

/**
 * Attendance records tab: the logged-in user's local check-in and check-out records in the
 * current company, newest first, with shift start and upload state.
 */
public class AttendanceRecordFragment extends Fragment {
    private ListView attendance_record_list;
    private View tv_no_record;
    private final List<ORMMyRecords> records = new ArrayList<>();
    private RecordAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attendance_record, container, false);
        attendance_record_list = view.findViewById(R.id.attendance_record_list);
        tv_no_record = view.findViewById(R.id.tv_no_record);
        adapter = new RecordAdapter();
        attendance_record_list.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && adapter != null) {
            initData();
        }
    }

    private void initData() {
        records.clear();
        try {
            Where<ORMMyRecords, Integer> where = MyApplication.daoMyRecords.queryBuilder().orderBy("id", false).where();
            where.and(where.or(where.eq("record_category", "CHECKIN"), where.eq("record_category", "CHECKOUT")),
                    where.eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()),
                    where.eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()));
            records.addAll(where.query());
        } catch (Exception e) {
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
        tv_no_record.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private class RecordAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_patrol_record, null);
            }
            ORMMyRecords record = records.get(position);
            TextView item_tile = convertView.findViewById(R.id.item_tile);
            TextView item_content = convertView.findViewById(R.id.item_content);
            TextView item_time = convertView.findViewById(R.id.item_time);
            item_tile.setText("CHECKIN".equals(record.getRecord_category()) ? R.string.string_start_work : R.string.string_off_work);
            if (record.getRecord_shift_id() == 0) {
                item_content.setText(R.string.temporary_work);
            } else {
                item_content.setText(record.getRecord_shift_starttime());
            }
            item_time.setText(record.getRecord_scantime());
            int uploaded = record.getRecord_state() == 1 ? View.GONE : View.VISIBLE;
            convertView.findViewById(R.id.item_status).setVisibility(uploaded);
            convertView.findViewById(R.id.item_status_img).setVisibility(uploaded);
            convertView.findViewById(R.id.item_source).setVisibility(View.GONE);
            convertView.findViewById(R.id.record_has_form_img).setVisibility(View.GONE);
            return convertView;
        }
    }
}
