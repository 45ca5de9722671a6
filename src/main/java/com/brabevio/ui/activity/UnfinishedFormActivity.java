/*
 * Lists the logged-in user's started but incomplete form records and lets the user reopen or
 * delete them. onCreate sets up the views with the empty placeholder showing and starts an upload.
 * onResume calls initData, which re-queries the database, rebuilds the adapter and installs the
 * click handlers, then re-enables the list. A tap opens PageFormActivity for the record without a
 * schedule, and a long press asks for confirmation before deleting the record from the database
 * and the list.
 */
package com.brabevio.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.adapter.TaskUnfinishedFormAdapter;
import com.brabevio.addimage.utils.ToastUtils;
import com.brabevio.db.ormbean.ORMFormRecord;
import com.brabevio.utils.UploadDataUtil;

import java.io.Serializable;
import java.util.List;

public class UnfinishedFormActivity extends BaseActivity{
    ListView form_record_list;
    LinearLayout layout_no_form;
    TaskUnfinishedFormAdapter comAdapter;
    private ImageView quit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_record);
        form_record_list = (ListView)findViewById(R.id.form_record_list);
        layout_no_form = (LinearLayout)findViewById(R.id.layout_no_form);
        // The placeholder stays visible until initData runs in onResume and finds rows.
        form_record_list.setVisibility(View.GONE);
        layout_no_form.setVisibility(View.VISIBLE);
        quit = (ImageView)findViewById(R.id.quit);
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView)findViewById(R.id.title);
        title.setText(R.string.unfinished_form);

        // Runs on every creation of this screen, whatever the list contains.
        UploadDataUtil.uploadData();
    }
    public void initData(){
        try {
            // Selects rows with completed_state 0 for the current user and company whose
            // start_datetime is set, ordered by id descending so the highest id comes first.
            final List<ORMFormRecord> list = MyApplication.daoFormRecord.queryBuilder().orderBy("id", false)
                    .where().eq("completed_state", 0).and()
                    .eq("user_id",MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and()
                    .eq("company_id",MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).and()
                    .isNotNull("start_datetime")
                    .query();
            // A new adapter is built on each resume, so changes made in PageFormActivity show when
            // the user returns.
            comAdapter = new TaskUnfinishedFormAdapter(this,list);
            form_record_list.setAdapter(comAdapter);
            if(list.size()>0){
                form_record_list.setVisibility(View.VISIBLE);
                layout_no_form.setVisibility(View.GONE);
            }else{
                form_record_list.setVisibility(View.GONE);
                layout_no_form.setVisibility(View.VISIBLE);
            }
            form_record_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The list is disabled to block repeat taps while the form page starts.
                    // onResume re-enables it on return, and the catch re-enables it if starting
                    // fails.
                    form_record_list.setEnabled(false);
                    try{
                        ORMFormRecord ormFormRecord = comAdapter.getList().get(position);
                        Intent pageFormIntent = new Intent(UnfinishedFormActivity.this,PageFormActivity.class);
                        pageFormIntent.putExtra("ormFormRecord",ormFormRecord);
                        // The cast to Serializable selects the Serializable overload of putExtra,
                        // so an explicit null schedule is stored.
                        pageFormIntent.putExtra("ormMySch",(Serializable) null);
                        pageFormIntent.putExtra("form_position",0);
                        pageFormIntent.putExtra("review",false);
                        pageFormIntent.putExtra("refill",true);
                        startActivity(pageFormIntent);
                    }catch(Exception e){
                        e.printStackTrace();
                        form_record_list.setEnabled(true);
                        ToastUtils.showToast(MyApplication.mContext, R.string.query_record_fail);
                    }
                }
            });
            form_record_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(UnfinishedFormActivity.this);
                    builder.setMessage(R.string.sure_delete);
                    builder.setCancelable(false);
                    // Deletes the long-pressed row by its position in the queried list, then
                    // updates the visibility of the list and placeholder. A failed delete is only
                    // logged, but the visibility check still runs.
                    builder.setPositiveButton(R.string.confirm, (dialog, which) -> {
                        try{
                            ORMFormRecord ormFormRecord = list.get(position);
                            MyApplication.daoFormRecord.delete(ormFormRecord);
                            list.remove(position);
                            comAdapter.notifyDataSetChanged();
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                        if (list.size() > 0) {
                            form_record_list.setVisibility(View.VISIBLE);
                            layout_no_form.setVisibility(View.GONE);
                        } else {
                            form_record_list.setVisibility(View.GONE);
                            layout_no_form.setVisibility(View.VISIBLE);
                        }
                    });

                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    // Returning true consumes the long press, so the item click does not also
                    // fire.
                    return true;
                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen. The method returns false for every key, so no key event is
        // reported as handled.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initData runs before the list is re-enabled, so the list is refreshed before it accepts
        // taps again.
        initData();
        form_record_list.setEnabled(true);
    }
}
