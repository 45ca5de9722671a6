/*
 * Supplies the title, the record list and the tap action to FormRecordActivity. loadAdapter reads
 * finished records filtered by category, user and company. open looks up the completed forms of
 * the tapped record and passes one of them to review.
 */
package com.brabevio.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.BaseAdapter;

import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.adapter.TaskPatrolRecordAdapter;
import com.brabevio.db.ormbean.ORMFormRecord;
import com.brabevio.db.ormbean.ORMMyRecords;

import java.sql.SQLException;
import java.util.List;

/**
 * Lists the local patrol, dynamic patrol, event and interruption records of the logged-in user in
 * the current company, newest first, with their upload state. A tap on a record with submitted
 * forms opens them read-only.
 */
public class PatrolRecordActivity extends FormRecordActivity {

    @Override
    protected int titleId() {
        return R.string.local_more_records;
    }

    @Override
    protected BaseAdapter loadAdapter() throws SQLException {
        // All the conditions must hold at once: is_device_over = 1, one of the four categories,
        // and the current user and company, with the newest id first. A DYNAMIC record of another
        // user, say, is left out.
        Where<ORMMyRecords, Integer> where = MyApplication.daoMyRecords.queryBuilder().orderBy("id", false).where();
        where.and(where.eq("is_device_over", 1),
                where.or(where.eq("record_category", "EVENT"),
                        where.eq("record_category", "PATROL"),
                        where.eq("record_category", "APPLICATION"),
                        where.eq("record_category", "DYNAMIC")),
                where.eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()),
                where.eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()));
        return new TaskPatrolRecordAdapter(this, where.query());
    }

    @Override
    protected void open(Object item) {
        ORMMyRecords ormMyRecords = (ORMMyRecords) item;
        try {
            // Only completed forms (completed_state 1) of the record are read, oldest first; the
            // uuid goes in as a bound argument.
            final List<ORMFormRecord> forms = MyApplication.daoFormRecord.queryBuilder().orderBy("id", true)
                    .where().eq("record_uuid", new SelectArg(ormMyRecords.getRecord_uuid()))
                    .and().eq("completed_state", 1).query();
            // With no completed form the tap does nothing; one form opens directly, and more offer
            // a chooser.
            if (forms.size() == 1) {
                review(forms.get(0));
            } else if (forms.size() > 1) {
                // Names are built in the same order as forms, so the chosen index picks the
                // matching form.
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
            // A query failure is only logged; the tap then has no effect.
            e.printStackTrace();
        }
    }
}
