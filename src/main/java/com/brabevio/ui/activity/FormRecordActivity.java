package com.brabevio.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.adapter.TaskFormRecordAdapter;
import com.brabevio.db.ormbean.ORMFormRecord;

import java.io.Serializable;
import java.util.List;

/**
 * Lists the forms the logged-in user submitted in the current company, newest first, with their
 * upload state. A tap opens the form read-only.
 */
public class FormRecordActivity extends BaseActivity {
    private ListView form_record_list;
    private LinearLayout layout_no_form;
    private TaskFormRecordAdapter comAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_record);
        form_record_list = findViewById(R.id.form_record_list);
        layout_no_form = findViewById(R.id.layout_no_form);
        ImageView quit = findViewById(R.id.quit);
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = findViewById(R.id.title);
        title.setText(R.string.form_records);
        form_record_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (MyApplication.isFastClick()) return;
                ORMFormRecord ormFormRecord = comAdapter.getList().get(position);
                Intent intent = new Intent(FormRecordActivity.this, PageFormActivity.class);
                intent.putExtra("ormFormRecord", ormFormRecord);
                intent.putExtra("ormMySch", (Serializable) null);
                intent.putExtra("form_position", 0);
                intent.putExtra("review", true);
                startActivity(intent);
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
            List<ORMFormRecord> list = MyApplication.daoFormRecord.queryBuilder().orderBy("id", false)
                    .where().eq("completed_state", 1)
                    .and().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                    .and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id())
                    .and().isNotNull("submit_datetime")
                    .query();
            comAdapter = new TaskFormRecordAdapter(this, list);
            form_record_list.setAdapter(comAdapter);
            form_record_list.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
            layout_no_form.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
