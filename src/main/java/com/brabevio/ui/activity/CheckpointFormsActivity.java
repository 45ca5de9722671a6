/*
 * Lists the form records of one device from a schedule passed in the intent, opens a record for
 * refilling, and reloads the list when that screen returns. The schedule and the device picked by
 * its device_position are shared state: onCreate sets them, onActivityResult replaces them, and
 * initData rebuilds the adapter from them. Leaving by the quit button or back key sets each record
 * whose completed_state is not 1 to 2 and saves it. When the login user has neither form attribute
 * nor phone form set, a blocking dialog deletes the user's records and closes the device.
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
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.adapter.CheckpointFormsAdapter;
import com.brabevio.addimage.utils.ToastUtils;
import com.brabevio.bean.EventBusBean;
import com.brabevio.db.ormbean.ORMFormRecord;
import com.brabevio.db.ormbean.ORMMySch;
import com.brabevio.db.ormbean.ORMMySchDevice;
import com.brabevio.utils.LogUtil;
import com.brabevio.utils.UploadDataUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 表单列表
 */

public class CheckpointFormsActivity extends BaseActivity {
    private ListView form_record_list;
    private CheckpointFormsAdapter comAdapter;
    private ImageView quit;
    private ORMMySch ormMySch;
    private ORMMySchDevice ormMySchDevice = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkpoint_forms);
        // Requires the intent to carry a schedule under ormMySch whose device list has an entry at
        // device_position; otherwise the next line throws.
        ormMySch = (ORMMySch) getIntent().getSerializableExtra("ormMySch");
        ormMySchDevice = ormMySch.getOrmMySchDeviceList().get(ormMySch.getDevice_position());
        form_record_list = (ListView) findViewById(R.id.form_record_list);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(ormMySchDevice.getDevice_name());
        quit = (ImageView) findViewById(R.id.quit);
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each record not at state 1 is set to 2 and written; a failure on one record is
                // printed and the loop goes on with the rest before the activity closes.
                for (ORMFormRecord ormFormRecord : ormMySchDevice.getOrmFormRecordList()) {
                    if (ormFormRecord.getCompleted_state() != 1) {
                        try {
                            ormFormRecord.setCompleted_state(2);
                            MyApplication.daoFormRecord.createOrUpdate(ormFormRecord);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                finish();
            }
        });
        initData();

        //如果用户表单操作属性为0时，显示提示对话框
        if (!(MyApplication.login_userBean.getOrmLoginUser().getForm_attribute() || MyApplication.login_userBean.getOrmLoginUser().getPhone_form())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.dialog_hint);
            builder.setMessage(R.string.form_attribute);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.i_know, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    try {
                        // Removes every form record row stored for this user id and company id,
                        // not only this device's records.
                        DeleteBuilder<ORMFormRecord, Integer> deleteBuilder = MyApplication.daoFormRecord.deleteBuilder();
                        deleteBuilder.where().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                                .and()
                                .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                        deleteBuilder.delete();

                        if (ormMySchDevice != null) {
                            // Only a device not already at is_device_over 1 is closed, so the
                            // upload and the DEVICE_OVER event happen once per device.
                            if (ormMySchDevice.getIs_device_over() != 1) {
                                // Clears the checked forms to an empty list text, marks the device
                                // done and saves it, then updates the schedule, starts an upload
                                // and posts the schedule with DEVICE_OVER to EventBus subscribers.
                                ormMySchDevice.setForm_checked("[]");
                                ormMySchDevice.setIs_device_over(1);
                                MyApplication.daoMySchDevice.update(ormMySchDevice);
                                MyApplication.completeMySchDevice(ormMySch, 1);
                                UploadDataUtil.uploadData();
                                EventBusBean eventBusBean = new EventBusBean();
                                eventBusBean.setOrmMySch(ormMySch);
                                eventBusBean.setX(MyApplication.DEVICE_OVER);
                                EventBus.getDefault().post(eventBusBean);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Reached even if the deletion threw, so the caller always gets
                    // RESULT_CANCELED and this screen closes.
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }

    }

    /**
     * 初始化数据
     */
    public void initData() {
        try {
            // The adapter reads straight from the current device's record list; on any failure the
            // list keeps its old adapter and the error is only logged.
            List<ORMFormRecord> formRecordList = ormMySchDevice.getOrmFormRecordList();
            comAdapter = new CheckpointFormsAdapter(this, formRecordList);
            form_record_list.setAdapter(comAdapter);
            form_record_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Disabled to ignore further taps while the form screen opens; onResume turns
                    // it back on, and the catch below does so if launching fails.
                    form_record_list.setEnabled(false);
                    try {
                        ORMFormRecord ormFormRecord = comAdapter.getList().get(position);
                        Intent intent = new Intent(CheckpointFormsActivity.this, PageFormActivity.class);
                        intent.putExtra("ormFormRecord", ormFormRecord);
                        intent.putExtra("ormMySch", ormMySch);
                        // The adapter position goes out as form_position with refill true, and the
                        // result returns under request code 0xa2.
                        intent.putExtra("form_position", position);
                        intent.putExtra("refill", true);
                        startActivityForResult(intent, 0xa2);
                    } catch (Exception e) {
                        e.printStackTrace();
                        form_record_list.setEnabled(true);
                        ToastUtils.showToast(MyApplication.mContext, R.string.query_record_fail);
                    }
                }
            });
        } catch (Exception e) {
            LogUtil.e("异常信息: " + e);
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Same handling as the quit button before finishing.
                for (ORMFormRecord ormFormRecord : ormMySchDevice.getOrmFormRecordList()) {
                    if (ormFormRecord.getCompleted_state() != 1) {
                        try {
                            ormFormRecord.setCompleted_state(2);
                            MyApplication.daoFormRecord.createOrUpdate(ormFormRecord);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                finish();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 0xa2 is used: the returned schedule replaces the held one,
        // the device is picked again by device_position, and the list is rebuilt.
        if (requestCode == 0xa2 && resultCode == RESULT_OK) {
            ormMySch = (ORMMySch) data.getSerializableExtra("ormMySch");
            ormMySchDevice = ormMySch.getOrmMySchDeviceList().get(ormMySch.getDevice_position());
            initData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the list that was disabled on item click once this screen is in front again.
        form_record_list.setEnabled(true);
    }
}
