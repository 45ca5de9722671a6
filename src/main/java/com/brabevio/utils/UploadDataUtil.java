/*
 * Uploads the logged-in user's pending local data to the server and reports each outcome to the UI
 * as EventBus events. uploadData starts one background pass that runs in a fixed order: media
 * files, then patrol records, form records, worksheet records, the track, the ID photo (file
 * first, then its metadata), and finally worksheet receipts. Each step queries its ORMLite table
 * for rows still marked pending, sends them one by one through ServerReq, and on success sets that
 * row's state so later queries skip it. All steps share the login user held in
 * MyApplication.login_userBean for addresses, session id and ids. thread_check_id_photo separately
 * starts a single thread that asks the server whether an ID photo is needed.
 */
package com.brabevio.utils;

import android.os.SystemClock;
import android.util.Log;

import com.j256.ormlite.stmt.Where;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.bean.EventBusBean;
import com.brabevio.bean.IdPhotoDataBean;
import com.brabevio.custom_class.TaskAndDoc;
import com.brabevio.db.ormbean.ORMFormRecord;
import com.brabevio.db.ormbean.ORMMyContents;
import com.brabevio.db.ormbean.ORMMyRecords;
import com.brabevio.db.ormbean.ORMWorksheetRecord;
import com.brabevio.net.ServerReq;
import com.brabevio.net.bean.CheckIdPhotoBean;
import com.brabevio.net.bean.DeviceUpLoad;
import com.brabevio.net.bean.FacePhotoDataBean;
import com.brabevio.net.bean.GeneralResponseBean;
import com.brabevio.net.bean.WoFinishRequestBean;
import com.brabevio.net.callback.NetworkCallback;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Static-only helper. Every method reads the current user from MyApplication.login_userBean, so a
 * user must be logged in before any of them runs.
 */
public class UploadDataUtil {
    public static final String TAG = "UploadDataUtil";
    /**
     * Last thread started by thread_check_id_photo. It is kept so a new check is started only when
     * this one is null or has finished. It is read and written only inside that synchronized
     * method.
     */
    private static Thread threadCheckIdPhoto;

    /**
     * Sends each pending media file synchronously and marks it uploaded on success. Network,
     * server and -3 failures stop the whole loop, so the remaining rows wait for the next pass.
     * Code 6 and other failure codes only post events and go on to the next row. Code 102 is
     * passed over silently. Rows with these codes stay pending and are queried again next time.
     */
    private static void uploadFile(boolean isForm) throws Exception{
        try{
            // Pending means content_state 0, owned by the login user, is_over 1, and any category
            // except TEXT. Rows come oldest first by ascending id, so files go up in the order
            // they were recorded.
            List<ORMMyContents> ormMyContentList = MyApplication.daoMyContents.queryBuilder().orderBy("id",true).
                    where().eq("content_state",0).and().eq("user_id",
                    MyApplication.login_userBean.getOrmLoginUser().getUser_id()).
                    and().eq("is_over",1).and().ne("event_category", "TEXT").query();
            // An empty result does nothing and returns normally, so the caller goes on to the next
            // step.
            if(ormMyContentList.size()>0){
                for(int i=0;i<ormMyContentList.size();i++) {
                    // Before each PHOTO, VOICE, SIGN, VIDEO or FACE upload the thread pauses 100
                    // ms. Other non-TEXT categories are sent without the pause.
                    if(ormMyContentList.get(i).getEvent_category().equals("PHOTO") ||
                            ormMyContentList.get(i).getEvent_category().equals("VOICE") ||
                            ormMyContentList.get(i).getEvent_category().equals("SIGN") ||
                            ormMyContentList.get(i).getEvent_category().equals("VIDEO") ||
                            ormMyContentList.get(i).getEvent_category().equals("FACE")){
                        SystemClock.sleep(100);
                    }
                    // A row whose file no longer exists is skipped without any event and keeps
                    // content_state 0, so every later pass finds it again.
                    File newFile = new File(ormMyContentList.get(i).getContent_path());
                    if (newFile.exists()) {
                        String url = MyApplication.login_userBean.getOrmLoginUser().getUpload_address()
                                + "/UPLOAD_PATROL_STREAM";
                        // FOLLOW is sent to the server as WO. Only the local variable changes; the
                        // stored row keeps FOLLOW.
                        String record_category = ormMyContentList.get(i).getRecord_category();
                        if(record_category.equals("FOLLOW"))
                            record_category = "WO";
                        DeviceUpLoad deviceUpLoad = ServerReq.uploadFileSync(url,
                                MyApplication.login_userBean.getOrmLoginUser().getSession_id(),
                                String.valueOf(ormMyContentList.get(i).getUser_id()), ormMyContentList.get(i).getRecord_content(),
                                record_category, newFile, ormMyContentList.get(i).getEvent_category());
                        // The -1, -2 and -3 branches each post a dialog event and return at once.
                        // Files later in the list are not attempted in this pass.
                        if (deviceUpLoad.getError_code() == -1) {
                            EventBusBean eventBusBean = new EventBusBean();
                            eventBusBean.setMessage(null);
                            eventBusBean.setTitle(MyApplication.getMyContext().getString(R.string.network_not_good));
                            eventBusBean.setX(MyApplication.EVENT_SHOW_DIALOG);
                            EventBus.getDefault().post(eventBusBean);
                            return;
                        } else if (deviceUpLoad.getError_code() == -2) {
                            EventBusBean eventBusBean = new EventBusBean();
                            eventBusBean.setMessage(null);
                            eventBusBean.setTitle(MyApplication.getMyContext().getString(R.string.server_not_good));
                            eventBusBean.setX(MyApplication.EVENT_SHOW_DIALOG);
                            EventBus.getDefault().post(eventBusBean);
                            return;
                        } else if (deviceUpLoad.getError_code() == -3) {
                            EventBusBean eventBusBean = new EventBusBean();
                            // Of the three early-return codes, only -3 puts the server's error
                            // string into the dialog message.
                            eventBusBean.setMessage(deviceUpLoad.getError_string());
                            eventBusBean.setTitle(MyApplication.getMyContext().getString(R.string.network_not_good));
                            eventBusBean.setX(MyApplication.EVENT_SHOW_DIALOG);
                            EventBus.getDefault().post(eventBusBean);
                            return;
                        } else if ((deviceUpLoad.getError_code() == 0) || (deviceUpLoad.getError_code() == 100)) {
                            try {
                                ormMyContentList.get(i).setContent_state(1);
                                MyApplication.daoMyContents.update(ormMyContentList.get(i));
                                Log.i(TAG,"上传媒体文件 ... OK");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else if(deviceUpLoad.getError_code() == 6){
                            MyApplication.sendEventExitActivity(MyApplication.getMyContext()
                                    .getString(R.string.alert_dialog_content), 1);
                        } else if(deviceUpLoad.getError_code() != 102){
                            EventBusBean eventBusBean = new EventBusBean();
                            eventBusBean.setMessage(deviceUpLoad.getError_code() + ":" + deviceUpLoad.getError_string());
                            eventBusBean.setTitle(MyApplication.getMyContext().getString(R.string.file_upload_wrong));
                            eventBusBean.setX(MyApplication.EVENT_SHOW_DIALOG);
                            EventBus.getDefault().post(eventBusBean);
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            throw new Exception("uploadFile->"+e.getMessage());
        }
    }

    /**
     * Sends pending patrol records one at a time in id order. EVENT and APPLICATION records first
     * get their content rows attached. FACE records go through the callback-based face upload.
     * Like uploadFile, transport failures and code 6 end the pass for records. Exceptions are
     * rethrown with an "uploadORMRecord->" prefix, which stops the rest of uploadData's pass.
     */
    private static void uploadORMRecord() throws Exception{
        try {
            Where<ORMMyRecords, Integer> where = MyApplication.daoMyRecords.queryBuilder().orderBy("id",true).where();
            where.and(where.eq("record_state", 0),where.eq("is_device_over", 1), where.ne("server_response", 102));
            List<ORMMyRecords> recordList = where.query();
            for (ORMMyRecords ormMyRecords : recordList) {
                String record_uuid = ormMyRecords.getRecord_uuid();
                int user_id = ormMyRecords.getUser_id();

                // Contents are chosen by content_type. Type "1" rows are attached only for event
                // type 1 and must also match items_uuid. Type "2" rows are attached only for event
                // type 2. The first type "3" row is always attached, and ORMLite's queryForFirst
                // gives null when there is none.
                if(ormMyRecords.getRecord_category().equals("EVENT")||ormMyRecords.getRecord_category().equals("APPLICATION")) {
                    if (ormMyRecords.getRecord_event_type() == 1) {
                        Where<ORMMyContents, Integer> where_contents = MyApplication.daoMyContents.queryBuilder().where();
                        where_contents.eq("record_uuid", ormMyRecords.getRecord_uuid()).and().eq("content_type", "1").and().eq("items_uuid", ormMyRecords.getItems_uuid());
                        ormMyRecords.setOrmMyContentsItemEventList(where_contents.query());
                    }
                    if (ormMyRecords.getRecord_event_type() == 2) {
                        Where<ORMMyContents, Integer> where_contents = MyApplication.daoMyContents.queryBuilder().where();
                        where_contents.eq("record_uuid", ormMyRecords.getRecord_uuid()).and().eq("content_type", "2");
                        ormMyRecords.setOrmMyContentsEventList(where_contents.query());
                    }
                    Where<ORMMyContents, Integer> where_contents = MyApplication.daoMyContents.queryBuilder().where();
                    where_contents.eq("record_uuid", ormMyRecords.getRecord_uuid()).and().eq("content_type", "3");
                    ormMyRecords.setOrmMyContentCheat(where_contents.queryForFirst());
                }


                // The FACE upload returns before the server answers. The loop moves on at once,
                // and the record stays at state 0 until the callback updates it.
                if(ormMyRecords.getRecord_category().equals("FACE")){
                    upload_face_data(ormMyRecords);
                }else {
                    DeviceUpLoad deviceUpLoad = ServerReq.uploadRecordDataSync2(record_uuid, ormMyRecords,
                            MyApplication.login_userBean.getOrmLoginUser().getUpload_address() + "/UPLOAD_PATROL_RECORD",
                            MyApplication.login_userBean.getOrmLoginUser().getSession_id(), String.valueOf(user_id));
                    // An event with X 209 and the current time is posted after every non-FACE
                    // send, before the result is checked. It is posted even when the branches
                    // below return on failure.
                    EventBusBean eventBusBean = new EventBusBean();
                    eventBusBean.setRecord_send_time(TimeUtil.showDateTime());
                    eventBusBean.setX(209);
                    EventBus.getDefault().post(eventBusBean);

                    // Codes -1, -2 and -3 show a dialog and return, leaving this record and all
                    // later ones at state 0 for the next pass.
                    if (deviceUpLoad.getError_code() == -1) {
                        eventBusBean = new EventBusBean();
                        eventBusBean.setTitle(MyApplication.getMyContext().getString(R.string.network_not_good));
                        eventBusBean.setX(MyApplication.EVENT_SHOW_DIALOG);
                        EventBus.getDefault().post(eventBusBean);
                        return;
                    } else if (deviceUpLoad.getError_code() == -2) {
                        eventBusBean = new EventBusBean();
                        eventBusBean.setTitle(MyApplication.getMyContext().getString(R.string.server_not_good));
                        eventBusBean.setX(MyApplication.EVENT_SHOW_DIALOG);
                        EventBus.getDefault().post(eventBusBean);
                        return;
                    } else if (deviceUpLoad.getError_code() == -3) {
                        eventBusBean = new EventBusBean();
                        eventBusBean.setMessage(null);
                        eventBusBean.setTitle(MyApplication.getMyContext().getString(R.string.network_not_good));
                        eventBusBean.setX(MyApplication.EVENT_SHOW_DIALOG);
                        EventBus.getDefault().post(eventBusBean);
                        return;
                    } else if ((deviceUpLoad.getError_code() == 0) || (deviceUpLoad.getError_code() == 100)) {
                        String time = TimeUtil.showDateTime();
                        ormMyRecords.setRecord_sendtime(time);
                        ormMyRecords.setRecord_state(1);
                        MyApplication.daoMyRecords.update(ormMyRecords);
                        eventBusBean = new EventBusBean();
                        eventBusBean.setRecord_send_time(time);
                        eventBusBean.setX(MyApplication.RECORD_SENT);
                        EventBus.getDefault().post(eventBusBean);
                    } else if (deviceUpLoad.getError_code() == 6) {
                        MyApplication.sendEventExitActivity(MyApplication.getMyContext()
                                .getString(R.string.alert_dialog_content), 1);
                        return;
                    }  else if (deviceUpLoad.getError_code() == 102) {
                        ormMyRecords.setServer_response(102);
                        MyApplication.daoMyRecords.update(ormMyRecords);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            throw new Exception("uploadORMRecord->"+e.getMessage());
        }
    }

    /**
     * Builds a FacePhotoDataBean from the record plus the login user's face_id and posts it to
     * FACE_PHOTO_DATA. The onStart, requestError, noNetwork and onFinish hooks are empty, so a
     * failed request leaves the record pending with no event shown.
     */
    private static void upload_face_data(final ORMMyRecords ormMyRecord){
        FacePhotoDataBean bean = new FacePhotoDataBean();
        bean.setPhoto_name(ormMyRecord.getPhoto_name());
        bean.setPhoto_time(ormMyRecord.getRecord_scantime());
        bean.setFace_uuid(ormMyRecord.getFace_uuid());
        bean.setFace_id(MyApplication.login_userBean.getOrmLoginUser().getFace_id());
        ServerReq.upload_face_photo_data(bean, MyApplication.login_userBean.getOrmLoginUser().getUpload_address()
                + "/FACE_PHOTO_DATA", MyApplication.login_userBean.getOrmLoginUser().getSession_id(),
                MyApplication.login_userBean.getOrmLoginUser().getUser_id(), new NetworkCallback<GeneralResponseBean>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void requestError(String o) {

                    }

                    @Override
                    public void noNetwork() {

                    }

                    @Override
                    public void callback(GeneralResponseBean bean) {
                        // Here bean is the server's response, which shadows the request bean built
                        // above. Success, code 6 and code 102 are handled the same way as in
                        // uploadORMRecord's synchronous path. A failed database update is only
                        // printed.
                        if ((bean.getError_code() == 0) || (bean.getError_code() == 100)) {
                            String time = TimeUtil.showDateTime();
                            ormMyRecord.setRecord_sendtime(time);
                            ormMyRecord.setRecord_state(1);
                            try {
                                MyApplication.daoMyRecords.update(ormMyRecord);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (bean.getError_code() == 6) {
                            MyApplication.sendEventExitActivity(MyApplication.getMyContext()
                                    .getString(R.string.alert_dialog_content), 1);
                        }  else if (bean.getError_code() == 102) {
                            ormMyRecord.setServer_response(102);
                            try {
                                MyApplication.daoMyRecords.update(ormMyRecord);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Uploads the ID photo file to the file server, which uses getFile_server_url rather than the
     * upload address the other steps use. It returns quietly when no path is stored or the file is
     * gone. Only code 0 counts as success here. Code 100 falls into the final else and shows
     * file_upload_wrong. Exceptions are caught and printed, so uploadData's pass continues.
     */
    private static void uploadIdPhoto(){
        try {
            if(MyApplication.login_userBean.getOrmLoginUser().getId_photo_path() == null)
                return;
            File file = new File(MyApplication.login_userBean.getOrmLoginUser().getId_photo_path());
            if(!file.exists())
                return;
            DeviceUpLoad deviceUpLoad = ServerReq.uploadIdPhotoSync(
                    MyApplication.login_userBean.getOrmLoginUser().getFile_server_url() + "/UPLOAD_FILE",
                    MyApplication.login_userBean.getOrmLoginUser().getUser_id(),
                    MyApplication.login_userBean.getOrmLoginUser().getCompany_id(), MyApplication.login_userBean.getOrmLoginUser().getId_photo_path());
            if (deviceUpLoad.getError_code() == -1) {
                EventBusBean eventBusBean = new EventBusBean();
                eventBusBean.setMessage(null);
                eventBusBean.setTitle(MyApplication.getMyContext().getString(R.string.network_not_good));
                eventBusBean.setX(MyApplication.EVENT_SHOW_DIALOG);
                EventBus.getDefault().post(eventBusBean);
                return;
            } else if (deviceUpLoad.getError_code() == -2) {
                EventBusBean eventBusBean = new EventBusBean();
                eventBusBean.setMessage(null);
                eventBusBean.setTitle(MyApplication.getMyContext().getString(R.string.server_not_good));
                eventBusBean.setX(MyApplication.EVENT_SHOW_DIALOG);
                EventBus.getDefault().post(eventBusBean);
                return;
            } else if (deviceUpLoad.getError_code() == -3) {
                EventBusBean eventBusBean = new EventBusBean();
                eventBusBean.setMessage(null);
                eventBusBean.setTitle(MyApplication.getMyContext().getString(R.string.network_not_good));
                eventBusBean.setX(MyApplication.EVENT_SHOW_DIALOG);
                EventBus.getDefault().post(eventBusBean);
                return;
            } else if (deviceUpLoad.getError_code() == 0) {
                try {
                    MyApplication.daoLoginUser.update(MyApplication.login_userBean.getOrmLoginUser());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                uploadIdPhotoData();
            } else {
                EventBusBean eventBusBean = new EventBusBean();
                eventBusBean.setMessage(deviceUpLoad.getError_code() + ":" + deviceUpLoad.getError_string());
                eventBusBean.setTitle(MyApplication.getMyContext().getString(R.string.file_upload_wrong));
                eventBusBean.setX(MyApplication.EVENT_SHOW_DIALOG);
                EventBus.getDefault().post(eventBusBean);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Entry point for one upload pass. With no server connection it only posts the 209 event with
     * the current time and returns. Otherwise it needs login_state 0 and a non-null session id; if
     * either check fails, the call does nothing.
     */
    public static void uploadData() {
        if(MyApplication.notConnectServer()) {
            EventBusBean eventBusBean = new EventBusBean();
            eventBusBean.setRecord_send_time(TimeUtil.showDateTime());
            eventBusBean.setX(209);
            EventBus.getDefault().post(eventBusBean);
            Log.i(TAG, "no network : " + TimeUtil.showDateTime());
            return;
        }
        Log.i(TAG,"uploadData : " + TimeUtil.showDateTime());
        if ((MyApplication.login_userBean.getOrmLoginUser().getLogin_state() == 0) &&
                (MyApplication.login_userBean.getOrmLoginUser().getSession_id() != null)) {
            // MyApplication.threadUploadData is dereferenced here, so it must already hold a
            // Thread object. A finished thread is replaced by a new one. While a pass is still
            // alive, this call only logs.
            if(!MyApplication.threadUploadData.isAlive()){
                MyApplication.threadUploadData = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The steps run in this order on the new thread. An exception from
                        // uploadFile or uploadORMRecord skips everything after it.
                        // uploadFormRecord, uploadWorksheetRecord and uploadIdPhoto catch their
                        // own exceptions, so a failure inside them does not stop the steps after.
                        try{
                            uploadFile(false);
                            uploadORMRecord();
                            uploadFormRecord();
                            uploadWorksheetRecord();
                            ServerReq.upload_track();
                            // The ID photo taken on the server's request (event 118) goes up once:
                            // the file, then, once the file is accepted, its data, which marks it uploaded.
                            if (!Boolean.TRUE.equals(MyApplication.login_userBean.getOrmLoginUser().getId_photo_uploaded())) {
                                // The flag is tested with Boolean.TRUE.equals, so a null value is
                                // treated like false and the upload is tried.
                                uploadIdPhoto();
                            }
                            // Selects worksheet records for this user and company whose
                            // receipt_temporary is non-zero. This loop does not reset that field,
                            // so which rows are sent again depends on the TaskAndDoc calls.
                            List<ORMWorksheetRecord> ormWorksheetRecordList = MyApplication.daoWorksheetRecord
                                    .queryBuilder().where().eq("user_id",MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                                    .and().eq("company_id",MyApplication.login_userBean.getOrmLoginUser().getCompany_id())
                                    .and().ne("receipt_temporary",0).query();
                            for(ORMWorksheetRecord record : ormWorksheetRecordList){
                                WoFinishRequestBean woFinishRequestBean = new WoFinishRequestBean();
                                woFinishRequestBean.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
                                woFinishRequestBean.setUser_name(MyApplication.login_userBean.getOrmLoginUser().getUser_name());
                                woFinishRequestBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                                woFinishRequestBean.setOrder_id(record.getWo_record_id());
                                // The request time is the current time at send, not when the
                                // receipt was recorded on the device.
                                woFinishRequestBean.setTime(TimeUtil.showDateTime());
                                woFinishRequestBean.setReceipt_result_contents(record.getReceipt_result_contents());
                                woFinishRequestBean.setReceipt_unqualified_contents(record.getReceipt_unqualified_contents());
                                // A value of 1 sends a temporary receipt. Any other non-zero
                                // value, for example 2, sends the completion request instead.
                                if(record.getReceipt_temporary() == 1) {
                                    TaskAndDoc.send_temporary_receipt_request(woFinishRequestBean);
                                }else{
                                    TaskAndDoc.send_complete_request_backend(woFinishRequestBean);
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                MyApplication.threadUploadData.start();
            }else{
                Log.i(TAG,"threadUploadData.isAlive() " + TimeUtil.showDateTime());
            }
        }

    }


    /**
     * Sends the ID photo's metadata to ID_PHOTO_DATA. Only success (0 or 100) sets
     * id_photo_uploaded to true and saves it, and that flag is what uploadData checks before
     * trying again. Transport errors show a dialog. Code 6 posts the exit event. Other codes
     * change nothing, so the photo is tried again next pass.
     */
    private static void uploadIdPhotoData(){
        if(MyApplication.login_userBean.getOrmLoginUser().getId_photo_path() == null)
            return;
        IdPhotoDataBean idPhotoDataBean = new IdPhotoDataBean();
        // The stored produce time is formatted with the pattern "yyyy-MM-dd HH:mm:ss" before
        // sending.
        idPhotoDataBean.setId_photo_produce_time(TimeUtil.getStringTime(
                MyApplication.login_userBean.getOrmLoginUser().getId_photo_produce_time(), "yyyy-MM-dd HH:mm:ss"));
        idPhotoDataBean.setPath("idphoto_tmp");
        File file = new File(MyApplication.login_userBean.getOrmLoginUser().getId_photo_path());
        // Only the last path segment is sent. For example, a stored path "/sdcard/pic/id.jpg"
        // gives "id.jpg". The file's existence is not checked here; File only parses the path.
        idPhotoDataBean.setPhoto_name(file.getName());
        idPhotoDataBean.setFace_id(MyApplication.login_userBean.getOrmLoginUser().getFace_id());
        DeviceUpLoad deviceUpLoad = ServerReq.uploadIdPhotoData(idPhotoDataBean,
                MyApplication.login_userBean.getOrmLoginUser().getUpload_address()+"/ID_PHOTO_DATA",
                MyApplication.login_userBean.getOrmLoginUser().getSession_id(),
                MyApplication.login_userBean.getOrmLoginUser().getUser_id());
        if (deviceUpLoad.getError_code() == -1) {
            EventBusBean eventBusBean = new EventBusBean();
            eventBusBean.setMessage(null);
            eventBusBean.setTitle(MyApplication.getMyContext().getString(R.string.network_not_good));
            eventBusBean.setX(MyApplication.EVENT_SHOW_DIALOG);
            EventBus.getDefault().post(eventBusBean);
            return;
        } else if (deviceUpLoad.getError_code() == -2) {
            EventBusBean eventBusBean = new EventBusBean();
            eventBusBean.setMessage(null);
            eventBusBean.setTitle(MyApplication.getMyContext().getString(R.string.server_not_good));
            eventBusBean.setX(MyApplication.EVENT_SHOW_DIALOG);
            EventBus.getDefault().post(eventBusBean);
            return;
        } else if (deviceUpLoad.getError_code() == -3) {
            EventBusBean eventBusBean = new EventBusBean();
            eventBusBean.setMessage(null);
            eventBusBean.setTitle(MyApplication.getMyContext().getString(R.string.network_not_good));
            eventBusBean.setX(MyApplication.EVENT_SHOW_DIALOG);
            EventBus.getDefault().post(eventBusBean);
            return;
        } else if ((deviceUpLoad.getError_code() == 0) || (deviceUpLoad.getError_code() == 100)) {

            MyApplication.login_userBean.getOrmLoginUser().setId_photo_uploaded(true);
            try {
                MyApplication.daoLoginUser.update(MyApplication.login_userBean.getOrmLoginUser());
            }catch (Exception e){
                e.printStackTrace();
            }
        } else if(deviceUpLoad.getError_code() == 6){
            MyApplication.sendEventExitActivity(MyApplication.getMyContext()
                    .getString(R.string.alert_dialog_content), 1);
        }
    }

    /**
     * Asks the server about the user's ID photo. Nothing happens when is_login is 0. Transport
     * failures show a dialog and code 6 posts the exit event. Only a successful answer with
     * approval_state 2 leads to further action.
     */
    private static void checkIdPhotoExist(){
        if (MyApplication.login_userBean.getOrmLoginUser().getIs_login() == 0)
            return;

        CheckIdPhotoBean bean = ServerReq.checkIdPhoto(MyApplication.login_userBean.getOrmLoginUser().getUpload_address()+"/ID_PHOTO",
                MyApplication.login_userBean.getOrmLoginUser().getSession_id(),
                MyApplication.login_userBean.getOrmLoginUser().getUser_id());
        if (bean.getError_code() == -1) {
            EventBusBean eventBusBean = new EventBusBean();
            eventBusBean.setMessage(null);
            eventBusBean.setTitle(MyApplication.getMyContext().getString(R.string.network_not_good));
            eventBusBean.setX(MyApplication.EVENT_SHOW_DIALOG);
            EventBus.getDefault().post(eventBusBean);
            return;
        } else if (bean.getError_code() == -2) {
            EventBusBean eventBusBean = new EventBusBean();
            eventBusBean.setMessage(null);
            eventBusBean.setTitle(MyApplication.getMyContext().getString(R.string.server_not_good));
            eventBusBean.setX(MyApplication.EVENT_SHOW_DIALOG);
            EventBus.getDefault().post(eventBusBean);
            return;
        } else if (bean.getError_code() == -3) {
            EventBusBean eventBusBean = new EventBusBean();
            eventBusBean.setMessage(null);
            eventBusBean.setTitle(MyApplication.getMyContext().getString(R.string.network_not_good));
            eventBusBean.setX(MyApplication.EVENT_SHOW_DIALOG);
            EventBus.getDefault().post(eventBusBean);
            return;
        } else if ((bean.getError_code() == 0) || (bean.getError_code() == 100)) {
            // The take-photo dialog is posted only when software_category is 0, version is 2 or 3,
            // and is_work is 1. ask_id_photo is set to true and saved for every approval_state 2
            // answer, whether or not the dialog was posted.
            if (bean.getApproval_state() == 2) {
                if (MyApplication.login_userBean.getOrmLoginUser().getSoftware_category() == 0 &&
                        (MyApplication.login_userBean.getOrmLoginUser().getVersion() == 2 ||
                                MyApplication.login_userBean.getOrmLoginUser().getVersion() == 3) &&
                        MyApplication.login_userBean.getOrmLoginUser().getIs_work() == 1){
                    EventBusBean eventBusBean = new EventBusBean();
                    eventBusBean.setMessage(MyApplication.getMyContext().getString(R.string.not_upload_id_photo));
                    eventBusBean.setTitle(MyApplication.getMyContext().getString(R.string.dialog_hint));
                    eventBusBean.setX(MyApplication.EVENT_SHOW_TAKE_ID_PHOTO);
                    EventBus.getDefault().post(eventBusBean);
                }
                MyApplication.login_userBean.getOrmLoginUser().setAsk_id_photo(true);
                try {
                    MyApplication.daoLoginUser.update(MyApplication.login_userBean.getOrmLoginUser());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }else if(bean.getError_code() == 6){
            MyApplication.sendEventExitActivity(MyApplication.getMyContext()
                    .getString(R.string.alert_dialog_content), 1);
        }
    }

    /**
     * The method is synchronized on the class, so the alive check and the start of a new thread
     * cannot interleave between callers. This keeps at most one check thread started here alive at
     * a time. Exceptions from the check are printed, and the finally block always logs that it
     * ended.
     */
    public static synchronized void thread_check_id_photo() {
        if(threadCheckIdPhoto == null || !threadCheckIdPhoto.isAlive()) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        checkIdPhotoExist();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        Log.i("thread_check_id_photo", "is over");
                    }
                }
            });
            threadCheckIdPhoto = thread;
            thread.start();
        }else{
            Log.i("thread_check_id_photo", "is Alive");
        }
    }

    /**
     * Runs the same pending-content query as uploadFile. If any media rows remain, it calls
     * uploadFile again and skips form records for this pass. Form records therefore go up only in
     * a pass where no media row is still pending. Any exception, including one rethrown by
     * uploadFile, is caught here and printed.
     */
    private static void uploadFormRecord(){
        try {
            List<ORMMyContents> ormMyContentList = MyApplication.daoMyContents
                    .queryBuilder().orderBy("id",true).where().eq("content_state",0).
                    and().eq("user_id",MyApplication.login_userBean.getOrmLoginUser()
                            .getUser_id()).and().eq("is_over",1).and().ne("event_category", "TEXT").query();
            Log.i(TAG,"ormMyContentList.size()->"+ormMyContentList.size());
            if(ormMyContentList.size() > 0){
                Log.i(TAG,"表单上传媒体文件 ...");
                uploadFile(true);
            }else{
                Log.i(TAG,"表单记录上传 ...");
                List<ORMFormRecord> ormFormRecordList =  MyApplication.daoFormRecord.queryBuilder().orderBy("id",true).where()
                        .eq("record_upload", 0).and().ne("server_response", 102).and().eq("completed_state", 1).query();
                for (ORMFormRecord formRecord : ormFormRecordList){
                    String record_uuid = formRecord.getForm_record_uuid();
                    int user_id = formRecord.getUser_id();
                    DeviceUpLoad deviceUpLoad = ServerReq.uploadFormRecordDataSync(record_uuid, formRecord,
                            MyApplication.login_userBean.getOrmLoginUser().getUpload_address() + "/UPLOAD_PATROL_RECORD",
                            MyApplication.login_userBean.getOrmLoginUser().getSession_id(), user_id);
                    if (deviceUpLoad.getError_code() == -1) {
                        EventBusBean eventBusBean = new EventBusBean();
                        eventBusBean.setTitle(MyApplication.getMyContext().getString(R.string.network_not_good));
                        eventBusBean.setX(MyApplication.EVENT_SHOW_DIALOG);
                        EventBus.getDefault().post(eventBusBean);
                        return;
                    } else if (deviceUpLoad.getError_code() == -2) {
                        EventBusBean eventBusBean = new EventBusBean();
                        eventBusBean.setTitle(MyApplication.getMyContext().getString(R.string.server_not_good));
                        eventBusBean.setX(MyApplication.EVENT_SHOW_DIALOG);
                        EventBus.getDefault().post(eventBusBean);
                        return;
                    } else if (deviceUpLoad.getError_code() == -3) {
                        EventBusBean eventBusBean = new EventBusBean();
                        eventBusBean.setMessage(null);
                        // In this method, a -3 answer puts the server's error string in the dialog
                        // title instead of network_not_good.
                        eventBusBean.setTitle(deviceUpLoad.getError_string());
                        eventBusBean.setX(MyApplication.EVENT_SHOW_DIALOG);
                        EventBus.getDefault().post(eventBusBean);
                        return;
                    } else if ((deviceUpLoad.getError_code() == 0) || (deviceUpLoad.getError_code() == 100)) {
                        String time = TimeUtil.showDateTime();
                        formRecord.setRecord_upload(1);
                        MyApplication.daoFormRecord.update(formRecord);
                        EventBusBean eventBusBean = new EventBusBean();
                        eventBusBean.setRecord_send_time(time);
                        eventBusBean.setX(MyApplication.RECORD_SENT);
                        EventBus.getDefault().post(eventBusBean);
                    } else if (deviceUpLoad.getError_code() == 6) {
                        MyApplication.sendEventExitActivity(MyApplication.getMyContext()
                                .getString(R.string.alert_dialog_content), 1);
                        return;
                    } else if (deviceUpLoad.getError_code() == 102) {
                        formRecord.setServer_response(102);
                        MyApplication.daoFormRecord.update(formRecord);
                    }
                    // The 209 event is posted after each record that did not return early, whether
                    // it succeeded, was flagged 102, or got an unlisted code.
                    EventBusBean eventBusBean = new EventBusBean();
                    eventBusBean.setRecord_send_time(TimeUtil.showDateTime());
                    eventBusBean.setX(209);
                    EventBus.getDefault().post(eventBusBean);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same selection and result handling as uploadFormRecord, applied to worksheet records. It
     * differs in two ways: it does not wait for pending media, and it posts no 209 event.
     * Exceptions are caught and printed, so uploadData's pass continues to the track and ID photo
     * steps.
     */
    private static void uploadWorksheetRecord(){
        try {
            List<ORMWorksheetRecord> ormWorksheetRecordList = MyApplication.daoWorksheetRecord.queryBuilder().orderBy("id",true).
                    where().eq("record_upload", 0).and().ne("server_response", 102).and().eq("completed_state", 1).query();
            for (ORMWorksheetRecord ormWorksheetRecord : ormWorksheetRecordList){
                String record_uuid = ormWorksheetRecord.getWo_record_uuid();
                int user_id = ormWorksheetRecord.getUser_id();
                DeviceUpLoad deviceUpLoad = ServerReq.uploadWorkSheetRecordDataSync(record_uuid, ormWorksheetRecord,
                        MyApplication.login_userBean.getOrmLoginUser().getUpload_address() + "/UPLOAD_PATROL_RECORD",
                        MyApplication.login_userBean.getOrmLoginUser().getSession_id(), user_id);
                if (deviceUpLoad.getError_code() == -1) {
                    EventBusBean eventBusBean = new EventBusBean();
                    eventBusBean.setTitle(MyApplication.getMyContext().getString(R.string.network_not_good));
                    eventBusBean.setX(MyApplication.EVENT_SHOW_DIALOG);
                    EventBus.getDefault().post(eventBusBean);
                    return;
                } else if (deviceUpLoad.getError_code() == -2) {
                    EventBusBean eventBusBean = new EventBusBean();
                    eventBusBean.setTitle(MyApplication.getMyContext().getString(R.string.server_not_good));
                    eventBusBean.setX(MyApplication.EVENT_SHOW_DIALOG);
                    EventBus.getDefault().post(eventBusBean);
                    return;
                } else if (deviceUpLoad.getError_code() == -3) {
                    EventBusBean eventBusBean = new EventBusBean();
                    eventBusBean.setMessage(null);
                    eventBusBean.setTitle(MyApplication.getMyContext().getString(R.string.network_not_good));
                    eventBusBean.setX(MyApplication.EVENT_SHOW_DIALOG);
                    EventBus.getDefault().post(eventBusBean);
                    return;
                } else if ((deviceUpLoad.getError_code() == 0) || (deviceUpLoad.getError_code() == 100)) {
                    String time = TimeUtil.showDateTime();
                    ormWorksheetRecord.setRecord_upload(1);
                    MyApplication.daoWorksheetRecord.update(ormWorksheetRecord);
                    EventBusBean eventBusBean = new EventBusBean();
                    eventBusBean.setRecord_send_time(time);
                    eventBusBean.setX(MyApplication.RECORD_SENT);
                    EventBus.getDefault().post(eventBusBean);
                } else if (deviceUpLoad.getError_code() == 6) {
                    MyApplication.sendEventExitActivity(MyApplication.getMyContext()
                            .getString(R.string.alert_dialog_content), 1);
                    // Code 6 returns after posting the exit event, so later worksheet records stay
                    // pending. Any unlisted code leaves the record unchanged for the next pass.
                    return;
                } else if (deviceUpLoad.getError_code() == 102) {
                    ormWorksheetRecord.setServer_response(102);
                    MyApplication.daoWorksheetRecord.update(ormWorksheetRecord);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
