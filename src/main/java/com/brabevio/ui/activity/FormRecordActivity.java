/*
 * Shows the logged-in user's submitted form records and opens a tapped one read-only in
 * PageFormActivity. The list is rebuilt from the database on every resume, so records changed on
 * other screens appear when the user comes back. A subclass can reuse the screen by overriding
 * titleId, loadAdapter and open.
 */
package com.brabevio.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.adapter.TaskFormRecordAdapter;
import com.brabevio.db.ormbean.ORMFormRecord;

import java.io.Serializable;
import java.sql.SQLException;

/**
 * Lists the forms the logged-in user submitted in the current company, newest first, with their
 * upload state. A tap opens the form read-only. PatrolRecordActivity lists its records the same way.
 */
public class FormRecordActivity extends BaseActivity {
    private ListView form_record_list;
    private LinearLayout layout_no_form;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_record);
        form_record_list = findViewById(R.id.form_record_list);
        layout_no_form = findViewById(R.id.layout_no_form);
        initTitleBar(getString(titleId()));
        form_record_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Drops the tap when MyApplication.isFastClick() reports true.
                if (MyApplication.isFastClick()) return;
                open(parent.getItemAtPosition(position));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is built here rather than in onCreate, so each return to this screen queries
        // the table again.
        try {
            BaseAdapter adapter = loadAdapter();
            form_record_list.setAdapter(adapter);
            // The list and the empty-state layout always get opposite visibility: zero rows shows
            // only layout_no_form.
            form_record_list.setVisibility(adapter.getCount() > 0 ? View.VISIBLE : View.GONE);
            layout_no_form.setVisibility(adapter.getCount() > 0 ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            // If the query fails, the list keeps whatever adapter it had before.
            e.printStackTrace();
        }
    }

    protected int titleId() {
        return R.string.form_records;
    }

    protected BaseAdapter loadAdapter() throws SQLException {
        // orderBy("id", false) sorts descending, which puts the newest record first. Only records
        // with completed_state 1 and a submit time set are listed, limited to the current user and
        // company.
        return new TaskFormRecordAdapter(this, MyApplication.daoFormRecord.queryBuilder().orderBy("id", false)
                .where().eq("completed_state", 1)
                .and().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                .and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id())
                .and().isNotNull("submit_datetime")
                .query());
    }

    protected void open(Object item) {
        review((ORMFormRecord) item);
    }

    protected void review(ORMFormRecord ormFormRecord) {
        Intent intent = new Intent(this, PageFormActivity.class);
        intent.putExtra("ormFormRecord", ormFormRecord);
        // Passes no task with the record, so the form opens on its own and not as part of a
        // checkpoint.
        intent.putExtra("ormMySch", (Serializable) null);
        intent.putExtra("form_position", 0);
        intent.putExtra("review", true);
        startActivity(intent);
    }
}
