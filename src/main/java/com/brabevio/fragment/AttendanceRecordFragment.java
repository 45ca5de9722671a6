/*
 * Builds the attendance list from the local records table and keeps it current. onCreateView wires
 * the ListView to an adapter over the shared records list, and both onResume and a visible-hint
 * change reload that list in place. initData empties the list, queries again, then notifies the
 * adapter and toggles the empty-state view.
 */
package com.brabevio.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.j256.ormlite.stmt.Where;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.adapter.TaskRecordFragmentAdapter;
import com.brabevio.db.ormbean.ORMMyRecords;

import java.util.ArrayList;
import java.util.List;

/**
 * Attendance records tab: the logged-in user's local check-in and check-out records in the
 * current company, newest first, with their upload state.
 */
public class AttendanceRecordFragment extends Fragment {
    private View tv_no_record;
    /**
     * The adapter holds this same list, so it is cleared and refilled, never replaced. A new list
     * here would leave the adapter showing stale rows.
     */
    private final List<ORMMyRecords> records = new ArrayList<>();
    private TaskRecordFragmentAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attendance_record, container, false);
        ListView attendance_record_list = view.findViewById(R.id.attendance_record_list);
        tv_no_record = view.findViewById(R.id.tv_no_record);
        adapter = new TaskRecordFragmentAdapter(getActivity(), records);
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
        // The hint can arrive before onCreateView, while adapter and tv_no_record are still null.
        // The check skips loading until the view exists, and onResume loads it then.
        if (isVisibleToUser && adapter != null) {
            initData();
        }
    }

    private void initData() {
        records.clear();
        try {
            // Descending id puts the most recently inserted rows first. The where clause requires
            // either category, together with the user and company of the current login.
            Where<ORMMyRecords, Integer> where = MyApplication.daoMyRecords.queryBuilder().orderBy("id", false).where();
            where.and(where.or(where.eq("record_category", "CHECKIN"), where.eq("record_category", "CHECKOUT")),
                    where.eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()),
                    where.eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()));
            records.addAll(where.query());
        } catch (Exception e) {
            // After a query failure the list stays empty, so the empty-state view is shown.
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
        tv_no_record.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
