/*
 * Runs a photo step for a patrol check without a visible screen of its own: it launches
 * CustomCameraActivity for a result, optionally after a confirmation dialog, and then records the
 * photo. The incoming intent carries either a schedule (ormMySch) or a single record
 * (ormMyRecord), and onActivityResult takes the schedule path when the schedule is non-null and
 * the record path otherwise. Each path calls an overload of savePicture, which stamps the photo
 * onto the device or record and stores a PHOTO content row. After that, the schedule path either
 * completes the device or opens its forms, while the record path stores the record and uploads.
 */
package com.brabevio.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;

import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.addimage.utils.ToastUtils;
import com.brabevio.bean.EventBusBean;
import com.brabevio.custom_class.TaskAndDoc;
import com.brabevio.db.ormbean.ORMFormRecord;
import com.brabevio.db.ormbean.ORMMyContents;
import com.brabevio.db.ormbean.ORMMyRecords;
import com.brabevio.db.ormbean.ORMMySch;
import com.brabevio.db.ormbean.ORMMySchDevice;
import com.brabevio.ui.custom_camera.CustomCameraActivity;
import com.brabevio.utils.OtherUtil;
import com.brabevio.utils.TimeUtil;
import com.brabevio.utils.UploadDataUtil;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class TransparentActivity extends AppCompatActivity {
    /**
     * Static, so its value is shared by every instance and read inside savePicture rather than
     * passed in; each onCreate overwrites it from the intent, possibly with null.
     */
    private static ORMMySch ormMySch;
    private ORMMyRecords ormMyRecord;
    /**
     * Passed to the camera as default_camera; it starts at 1 and is changed only by the user's
     * patrol_take_photo parameter.
     */
    private int default_camera = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A colour of 0 is fully transparent, so the window shows whatever lies behind it while
        // the camera or dialog is pending.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // permitAll lifts StrictMode checks on this thread, so the database writes and
        // UploadDataUtil.uploadData calls made from onActivityResult on the main thread are not
        // flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        ormMySch = (ORMMySch)getIntent().getSerializableExtra("ormMySch");
        ormMyRecord = (ORMMyRecords)getIntent().getSerializableExtra("ormMyRecord");
        boolean show_dialog = getIntent().getBooleanExtra("show_dialog", false);

        // Params is a JSON string. patrol_take_photo 0 keeps default_camera at 1 and any other
        // integer sets it to 0; a missing key or a parse error leaves it at 1.
        if (MyApplication.login_userBean.getOrmLoginUser().getParams() != null) {
            try {
                JSONObject params = new JSONObject(MyApplication.login_userBean.getOrmLoginUser().getParams());
                if (params.has("patrol_take_photo")) {
                    if (params.getInt("patrol_take_photo") == 0) {
                        default_camera = 1;
                    } else {
                        default_camera = 0;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The dialog cannot be cancelled by back or an outside touch. Confirm opens the camera
        // with the same extras as the direct branch, and cancel closes this activity without a
        // photo.
        if (show_dialog) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.checking_device_anti_cheating_photo)
                    .setCancelable(false)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            Intent cameraIntent = new Intent(TransparentActivity.this, CustomCameraActivity.class);
                            cameraIntent.putExtra("allow_count_down", true);
                            cameraIntent.putExtra("switch_camera", true);
                            cameraIntent.putExtra("default_camera", default_camera);
                            // Request code 2 is the only code that onActivityResult acts on.
                            startActivityForResult(cameraIntent, 2);
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.dismiss();
                            finish();
                        }
                    })
                    .show();
        } else {
            Intent cameraIntent = new Intent(TransparentActivity.this, CustomCameraActivity.class);
            cameraIntent.putExtra("allow_count_down", true);
            cameraIntent.putExtra("switch_camera", true);
            cameraIntent.putExtra("default_camera", default_camera);
            startActivityForResult(cameraIntent, 2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Extras are read null-safely because a cancelled camera may return no Intent.
        String content_path = data != null ? data.getStringExtra("content_path") : null;
        String image_file_name = data != null ? data.getStringExtra("image_file_name") : null;
        // A cancel saves nothing. Any other result code, including codes other than RESULT_OK,
        // goes on to savePicture, and the schedule overload treats a non-OK code as "no photo".
        if (resultCode == RESULT_CANCELED) {
            finish();
        } else {
            if (requestCode == 2) {
                try {
                    if (ormMySch != null) {
                        // The device being checked is chosen by the schedule's device_position
                        // index into its device list.
                        ORMMySchDevice ormMySchDevice = ormMySch.getOrmMySchDeviceList().get(ormMySch.getDevice_position());
                        savePicture(resultCode,content_path,image_file_name,ormMySchDevice);
                        if (ormMySchDevice.getForm_count() == 0) {
                            // 没有巡检表单，拍照后巡检设备完成
                            ormMySchDevice.setIs_device_over(1);
                            MyApplication.completeMySchDevice(ormMySch, 1);
                            // The upload is attempted only when a network connection is present.
                            if (OtherUtil.isConnectionNetwork(TransparentActivity.this)) {
                                UploadDataUtil.uploadData();
                            }
                            // Two events follow: DEVICE_OVER carrying the schedule, then
                            // SHOW_I_KNOW_DIALOG with the device name and the finished message.
                            EventBusBean eventBusBean = new EventBusBean();
                            eventBusBean.setOrmMySch(ormMySch);
                            eventBusBean.setX(MyApplication.DEVICE_OVER);
                            EventBus.getDefault().post(eventBusBean);
                            EventBusBean eventBusBean1 = new EventBusBean();
                            eventBusBean1.setX(MyApplication.SHOW_I_KNOW_DIALOG);
                            eventBusBean1.setTitle(ormMySchDevice.getDevice_name());
                            eventBusBean1.setMessage(getResources().getString(R.string.check_finished));
                            EventBus.getDefault().post(eventBusBean1);
                        } else {
                            // 创建具体巡检表单，跳转界面
                            TaskAndDoc.createDeviceOrmFormRecord(TransparentActivity.this, ormMySchDevice, true);
                            // createDeviceOrmFormRecord fills the device's form record list. With
                            // more than one form the list screen opens; with exactly one, the form
                            // page opens directly at position 0 with refill set; with none, no
                            // screen is opened.
                            if (ormMySchDevice.getOrmFormRecordList().size() > 1) {
                                // 巡检表单多张，进入巡检表单活动
                                Intent formsIntent = new Intent(TransparentActivity.this, CheckpointFormsActivity.class);
                                formsIntent.putExtra("ormMySch", ormMySch);

                                startActivity(formsIntent);
                            } else if (ormMySchDevice.getOrmFormRecordList().size() == 1) {
                                // 巡检表单一张，直接进入巡检表单页面活动
                                Intent pageFormIntent = new Intent(TransparentActivity.this, PageFormActivity.class);
                                pageFormIntent.putExtra("ormFormRecord", ormMySchDevice.getOrmFormRecordList().get(0));
                                pageFormIntent.putExtra("ormMySch", ormMySch);
                                pageFormIntent.putExtra("form_position", 0);
                                pageFormIntent.putExtra("refill", true);
                                startActivity(pageFormIntent);
                            }
                        }
                        finish();
                    } else {
                        try {
                            savePicture(resultCode,content_path,image_file_name,ormMyRecord);
                            // The scan time string is parsed with the pattern yyyy-MM-dd HH:mm:ss,
                            // and its epoch milliseconds become the user's last_checkpoint. An
                            // exception anywhere in this block skips the remaining steps and is
                            // only logged.
                            Date dateLastCheck = TimeUtil.getDate(ormMyRecord.getRecord_scantime(), "yyyy-MM-dd HH:mm:ss");
                            MyApplication.login_userBean.getOrmLoginUser().setLast_checkpoint(dateLastCheck.getTime());
                            MyApplication.daoLoginUser.update(MyApplication.login_userBean.getOrmLoginUser());
                            ormMyRecord.setRecord_photo_flag(1);
                            // create inserts the record as a new row, and the upload that follows
                            // runs without the network check used on the schedule path.
                            MyApplication.daoMyRecords.create(ormMyRecord);
                            UploadDataUtil.uploadData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(this, R.string.save_photos_failed);
                }
            }
        }
    }

    /**
     * Saves the photo on the schedule path. On RESULT_OK it marks the device as photographed and
     * builds a PHOTO content row with is_over 0, linked by the device's record_uuid. It then
     * clears the user's force_photo_inspection flag if set and appends the row to the device's
     * content list. On any other code it sets the photo flag to 0 and forces a photo inspection
     * for the user. Exceptions are only logged.
     */
    private void savePicture(int resultCode,String path,String image_file_name,ORMMySchDevice ormMySchDevice) {
        if (resultCode == Activity.RESULT_OK) {
            try{
                ormMySchDevice.setRecord_must_photo(1);
                ormMySchDevice.setRecord_photo_flag(1);
                ormMySchDevice.setPhoto_name(image_file_name);
                ORMMyContents ormMyContentsCheat = MyApplication.create_base_ORMMyContent(ormMySchDevice.getRecord_uuid(), null, 3, "PHOTO", "PATROL");
                ormMyContentsCheat.setContent_path(path);
                ormMyContentsCheat.setRecord_content(image_file_name);
                ormMyContentsCheat.setIs_over(0);
                ormMyContentsCheat.setContent_state(0);
                if (MyApplication.login_userBean.getOrmLoginUser().isForce_photo_inspection()) {
                    MyApplication.login_userBean.getOrmLoginUser().setForce_photo_inspection(false);
                    MyApplication.daoLoginUser.update(MyApplication.login_userBean.getOrmLoginUser());
                }
                ormMySchDevice.getOrmMyContentsCheatList().add(ormMyContentsCheat);
                // For sch_type -1, the content row and the device change are kept only in memory,
                // on the objects carried by ormMySch.
                if (ormMySch.getSch_type() != -1) {
                    MyApplication.daoMyContents.create(ormMyContentsCheat);
                    MyApplication.daoMySchDevice.update(ormMySchDevice);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {
            try{
                ormMySchDevice.setRecord_photo_flag(0);
                MyApplication.login_userBean.getOrmLoginUser().setForce_photo_inspection(true);
                // sch_type 为 -1 的任务不更新巡检设备数据库
                if (ormMySch.getSch_type() != -1) {
                    MyApplication.daoMySchDevice.update(ormMySchDevice);
                }
                MyApplication.daoLoginUser.update(MyApplication.login_userBean.getOrmLoginUser());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Saves the photo on the record path. Unlike the device overload, the content row is stored
     * with is_over 1 through createOrUpdate whatever the schedule type. The record itself is not
     * persisted here because the caller creates it, and a non-OK result changes nothing.
     */
    private void savePicture(int resultCode,String path,String image_file_name,ORMMyRecords ormMyRecord) {
        if (resultCode == Activity.RESULT_OK) {
            try{
                ormMyRecord.setRecord_must_photo(1);
                ormMyRecord.setRecord_photo_flag(1);
                ormMyRecord.setPhoto_name(image_file_name);
                ORMMyContents ormMyContentsCheat = MyApplication.create_base_ORMMyContent(ormMyRecord.getRecord_uuid(), null, 3, "PHOTO", "PATROL");
                ormMyContentsCheat.setContent_path(path);
                ormMyContentsCheat.setRecord_content(image_file_name);
                ormMyContentsCheat.setIs_over(1);
                ormMyContentsCheat.setContent_state(0);
                MyApplication.daoMyContents.createOrUpdate(ormMyContentsCheat);
                if (MyApplication.login_userBean.getOrmLoginUser().isForce_photo_inspection()) {
                    MyApplication.login_userBean.getOrmLoginUser().setForce_photo_inspection(false);
                    MyApplication.daoLoginUser.update(MyApplication.login_userBean.getOrmLoginUser());
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
