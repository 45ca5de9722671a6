package com.brabevio.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.adapter.TaskPatrolRecordAdapter;
import com.brabevio.db.ormbean.ORMFormRecord;
import com.brabevio.db.ormbean.ORMMyRecords;

import java.io.Serializable;
import java.util.List;

/**
 * Lists the local patrol, dynamic patrol, event and interruption records of the logged-in user in
 * the current company, newest first, with their upload state. A tap on a record with submitted
 * forms opens them read-only.
 */
public class PatrolRecordActivity extends BaseActivity {
    private ListView record_list;
    private LinearLayout layout_no_record;
    private TaskPatrolRecordAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_record);
        record_list = findViewById(R.id.form_record_list);
        layout_no_record = findViewById(R.id.layout_no_form);
        ImageView quit = findViewById(R.id.quit);
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = findViewById(R.id.title);
        title.setText(R.string.local_more_records);
        record_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (MyApplication.isFastClick()) return;
                openForms(adapter.getList().get(position));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private void initData() {
        try {
            QueryBuilder<ORMMyRecords, Integer> qb = MyApplication.daoMyRecords.queryBuilder().orderBy("id", false);
            Where<ORMMyRecords, Integer> where = qb.where();
            where.and(where.eq("is_device_over", 1),
                    where.or(where.eq("record_category", "EVENT"),
                            where.eq("record_category", "PATROL"),
                            where.eq("record_category", "APPLICATION"),
                            where.eq("record_category", "DYNAMIC")),
                    where.eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()),
                    where.eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()));
            List<ORMMyRecords> list = where.query();
            adapter = new TaskPatrolRecordAdapter(this, list);
            record_list.setAdapter(adapter);
            record_list.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
            layout_no_record.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openForms(ORMMyRecords ormMyRecords) {
        try {
            final List<ORMFormRecord> forms = MyApplication.daoFormRecord.queryBuilder().orderBy("id", true)
                    .where().eq("record_uuid", new SelectArg(ormMyRecords.getRecord_uuid()))
                    .and().eq("completed_state", 1).query();
            if (forms.size() == 1) {
                review(forms.get(0));
            } else if (forms.size() > 1) {
                String[] names = new String[forms.size()];
                for (int i = 0; i < forms.size(); i++) {
                    names[i] = forms.get(i).getForm_name();
                }
                new AlertDialog.Builder(this).setTitle(ormMyRecords.getDevice_name())
                        .setItems(names, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                review(forms.get(which));
                            }
                        })
                        .setNegativeButton(R.string.cancel, null).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void review(ORMFormRecord ormFormRecord) {
        Intent intent = new Intent(this, PageFormActivity.class);
        intent.putExtra("ormFormRecord", ormFormRecord);
        intent.putExtra("ormMySch", (Serializable) null);
        intent.putExtra("form_position", 0);
        intent.putExtra("review", true);
        startActivity(intent);
    }
}
