/*
 * Wraps the app's HTTP calls to its servers as static methods built on OkHttpUtils and Gson.
 * Asynchronous methods post a JSON body and pass the library's onBefore, onError and onResponse on
 * to a NetworkCallback as onStart, requestError, callback and onFinish. Synchronous methods run on
 * the calling thread, return a parsed bean, and turn exceptions into negative error codes. Most
 * methods first check MyApplication.notConnectServer() and return early, some without telling the
 * callback. Private converters flatten stored ORM records into the map or bean shape each upload
 * endpoint takes, and upload_track runs a background thread that tags unsent track points per user
 * and uploads them in batches of up to 100.
 */
package com.brabevio.net;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.bean.ApplicationDetailsBean;
import com.brabevio.bean.EventBusBean;
import com.brabevio.bean.IdPhotoDataBean;
import com.brabevio.bean.UploadFormRecordBean;
import com.brabevio.bean.UploadWoRecordBean;
import com.brabevio.bean.base_bean.DepartmentRecord;
import com.brabevio.custom_class.TaskAndDoc;
import com.brabevio.db.ormbean.ORMCustomer;
import com.brabevio.db.ormbean.ORMDepartment;
import com.brabevio.db.ormbean.ORMFormRecord;
import com.brabevio.db.ormbean.ORMMyContents;
import com.brabevio.db.ormbean.ORMMyPatrol;
import com.brabevio.db.ormbean.ORMMyRecords;
import com.brabevio.db.ormbean.ORMPatrolUpPkgUuid;
import com.brabevio.db.ormbean.ORMWorksheetRecord;
import com.brabevio.net.bean.ApiResponseBean;
import com.brabevio.net.bean.AppVersionRequestBean;
import com.brabevio.net.bean.AppVersionResponseBean;
import com.brabevio.net.bean.CheckIdPhotoBean;
import com.brabevio.net.bean.DeviceUpLoad;
import com.brabevio.net.bean.FacePhotoDataBean;
import com.brabevio.net.bean.FanHuiBean;
import com.brabevio.net.bean.FunctionResponseBean;
import com.brabevio.net.bean.GeneralResponseBean;
import com.brabevio.net.bean.GetAppDownRequestBean;
import com.brabevio.net.bean.GetAppDownResponseBean;
import com.brabevio.net.bean.GetAttendanceLocationRequestBean;
import com.brabevio.net.bean.GetAttendanceLocationResponseBean;
import com.brabevio.net.bean.GetCustomerDepartmentResponseBean;
import com.brabevio.net.bean.GetCustomerInfoRequestBean;
import com.brabevio.net.bean.GetCustomerInfoResponseBean;
import com.brabevio.net.bean.GetDepartmentDeviceResponseBean;
import com.brabevio.net.bean.GetDepartmentSchResponseBean;
import com.brabevio.net.bean.GetDepartmentSiteResponseBean;
import com.brabevio.net.bean.GetDepartmentUserResponseBean;
import com.brabevio.net.bean.GetDeviceDetailResponseBean;
import com.brabevio.net.bean.GetDynamicFormRequestBean;
import com.brabevio.net.bean.GetDynamicFormResponseBean;
import com.brabevio.net.bean.GetMyAllWoSummaryRequestBean;
import com.brabevio.net.bean.GetMyAllWoSummaryResponseBean;
import com.brabevio.net.bean.GetPPMInfoRequestBean;
import com.brabevio.net.bean.GetPPMInfoResponseBean;
import com.brabevio.net.bean.GetPendingWoSummaryRequestBean;
import com.brabevio.net.bean.GetPendingWoSummaryResponseBean;
import com.brabevio.net.bean.GetRoleResponseBean;
import com.brabevio.net.bean.GetSchDetailResponseBean;
import com.brabevio.net.bean.GetSiteDetailResponseBean;
import com.brabevio.net.bean.GetSiteDeviceResponseBean;
import com.brabevio.net.bean.GetTagInfoResponseBean;
import com.brabevio.net.bean.GetTaskDocRequestBean;
import com.brabevio.net.bean.GetTaskDocResponseBean;
import com.brabevio.net.bean.GetUserDetailResponseBean;
import com.brabevio.net.bean.GetUserSettingsRequestBean;
import com.brabevio.net.bean.GetUserSettingsResponseBean;
import com.brabevio.net.bean.GetUserWoModelSummaryRequestBean;
import com.brabevio.net.bean.GetUserWoModelSummaryResponseBean;
import com.brabevio.net.bean.GetUserWorksheetModelRequestBean;
import com.brabevio.net.bean.GetUserWorksheetModelResponseBean;
import com.brabevio.net.bean.GetWebBaseUrlResponseBean;
import com.brabevio.net.bean.GetWoRecordRequestBean;
import com.brabevio.net.bean.GetWoRecordResponseBean;
import com.brabevio.net.bean.GetWoTeamRequestBean;
import com.brabevio.net.bean.GetWoTeamResponseBean;
import com.brabevio.net.bean.GetWoUserRequestBean;
import com.brabevio.net.bean.GetWoUserResponseBean;
import com.brabevio.net.bean.GetWoWorkTypeRequestBean;
import com.brabevio.net.bean.GetWoWorkTypeResponseBean;
import com.brabevio.net.bean.LogoutBean;
import com.brabevio.net.bean.MessagesPullBean;
import com.brabevio.net.bean.NetLoginBean;
import com.brabevio.net.bean.PullConfirmBean;
import com.brabevio.net.bean.QueryEmpRequestBean;
import com.brabevio.net.bean.QueryPendingWoCountResponseBean;
import com.brabevio.net.bean.ReadFeedbackBean;
import com.brabevio.net.bean.Read_FeedbackRequestBean;
import com.brabevio.net.bean.SyncEventDepartmentRequestBean;
import com.brabevio.net.bean.SyncEventDepartmentResponseBean;
import com.brabevio.net.bean.WazhouResponseBean;
import com.brabevio.net.bean.WoRecordBean;
import com.brabevio.net.callback.ApiCallback;
import com.brabevio.net.callback.AppVersionCallback;
import com.brabevio.net.callback.DeviceUpLoadCallback;
import com.brabevio.net.callback.FunctionCallback;
import com.brabevio.net.callback.GeneralCallback;
import com.brabevio.net.callback.GetAppDownCallback;
import com.brabevio.net.callback.GetAttendanceLocationCallback;
import com.brabevio.net.callback.GetCustomerDepartmentCallback;
import com.brabevio.net.callback.GetCustomerInfoCallback;
import com.brabevio.net.callback.GetDepartmentDeviceCallback;
import com.brabevio.net.callback.GetDepartmentSchCallback;
import com.brabevio.net.callback.GetDepartmentSiteCallback;
import com.brabevio.net.callback.GetDepartmentUserCallback;
import com.brabevio.net.callback.GetDeviceDetailCallback;
import com.brabevio.net.callback.GetMyAllWoSummaryCallback;
import com.brabevio.net.callback.GetPPMCallback;
import com.brabevio.net.callback.GetRoleCallback;
import com.brabevio.net.callback.GetSchDetailCallback;
import com.brabevio.net.callback.GetSiteDetailCallback;
import com.brabevio.net.callback.GetSiteDeviceCallback;
import com.brabevio.net.callback.GetTagInfoCallback;
import com.brabevio.net.callback.GetTaskDocCallback;
import com.brabevio.net.callback.GetUserDetailCallback;
import com.brabevio.net.callback.GetUserSettingsCallback;
import com.brabevio.net.callback.GetUserWoModelCallback;
import com.brabevio.net.callback.GetUserWorksheetModelCallback;
import com.brabevio.net.callback.GetWebBaseUrlCallback;
import com.brabevio.net.callback.GetWoPendingWoSummaryCallback;
import com.brabevio.net.callback.GetWoTeamCallback;
import com.brabevio.net.callback.GetWoUserCallback;
import com.brabevio.net.callback.GetWoWoRecordCallback;
import com.brabevio.net.callback.GetWoWorkTypeCallback;
import com.brabevio.net.callback.LoginNetworkCallback;
import com.brabevio.net.callback.LogoutNetworkCallback;
import com.brabevio.net.callback.NetworkCallback;
import com.brabevio.net.callback.PullConfirmCallback;
import com.brabevio.net.callback.QueryWoCountCallback;
import com.brabevio.net.callback.ReadfeedbackCallback;
import com.brabevio.net.callback.SyncEventDepartmentCallback;
import com.brabevio.net.callback.WazhouCallback;
import com.brabevio.ui.dialog.LoadingAlertDialog;
import com.brabevio.utils.LogUtil;
import com.brabevio.utils.NullStringToEmptyAdapterFactory;
import com.brabevio.utils.TimeUtil;
import com.brabevio.utils.UUIDUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

//这里封装所有的服务器接口请求
public class ServerReq {
    //用户登录  LOGIN
    public static void login(String url, NetLoginBean bean, final NetworkCallback<FanHuiBean> callback) {
        // Unlike most methods below, login does not check connectivity first. An exception thrown
        // while serializing or building the request reaches the caller through requestError, with
        // no onFinish after it, so a caller that hides its progress UI only in onFinish needs to
        // handle requestError as well.
        try {
            //为了json中的null值解析时不被忽略
            Gson gson = new GsonBuilder().serializeNulls().create();
            // Gson serializes the whole login bean here; fields left unset on the bean appear in
            // the body as JSON null, so the server sees every key.
            String json = gson.toJson(bean);
            // Asynchronous post. LoginNetworkCallback turns the reply body into a FanHuiBean
            // before onResponse runs, so parse failures arrive through onError rather than
            // onResponse.
            OkHttpUtils.postString().url(url).content(json)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .build().execute(new LoginNetworkCallback() {
                @Override
                public void onBefore(Request request, int id) {
                    // super.onBefore runs first so the library's own bookkeeping stays in place
                    // before the caller is notified.
                    super.onBefore(request, id);
                    // onStart fires from onBefore, just before the request is sent, so the caller
                    // can show progress at the right moment rather than when login() is called.
                    callback.onStart();
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // e.getMessage() may be null for some exceptions, so callers must accept a
                    // null error text. onFinish follows so both outcomes end the same way.
                    callback.requestError(e.getMessage());
                    callback.onFinish();
                }

                @Override
                public void onResponse(FanHuiBean response, int id) {
                    // The parsed bean goes to the caller unchecked; reading error_code and
                    // deciding success is left to callback().
                    callback.callback(response);
                    callback.onFinish();
                }
            });
        } catch (Exception e) {
            // The stack trace is printed and the message handed on, which matches the onError path
            // except that onFinish is not called here.
            e.printStackTrace();
            callback.requestError(e.getMessage());
        }
    }

    //用户主动退出登录  LOGOUT
    public static void logout2(String url, String user_session_id, final NetworkCallback<LogoutBean> callback) {
        //准备session_id，传入的session_id为空时用新生成的session_id
        String session_id;
        // Only a null id is replaced, with a freshly generated UUID, so the X-session-id header
        // always has a value. An empty string is not null and is sent as given.
        if (user_session_id == null) {
            session_id = UUIDUtil.getUUID();
        } else {
            session_id = user_session_id;
        }
        try {
            // The body is Gson's output for null, the JSON literal null. All request context
            // travels in the X-session-id header.
            OkHttpUtils.postString().url(url)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .addHeader("X-session-id", session_id)
                    .content(new Gson().toJson(null))
                    .build().execute(new LogoutNetworkCallback() {
                @Override
                public void onBefore(Request request, int id) {
                    // onBefore here only calls super and does not call callback.onStart, so
                    // callers of logout2 get requestError or callback followed by onFinish, but no
                    // start notice.
                    super.onBefore(request, id);
                }

                @Override
                public void onAfter(int id) {
                    // The onAfter override adds nothing beyond the library default.
                    super.onAfter(id);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // A failed logout is reported like any other request error. The local session
                    // state is not touched in this method.
                    callback.requestError(e.getMessage());
                    callback.onFinish();
                }

                @Override
                public void onResponse(LogoutBean response, int id) {
                    callback.callback(response);
                    callback.onFinish();
                }
            });
        } catch (Exception e) {
            // Exceptions while building the request are only printed; the callback is not told
            // about them on this path.
            e.printStackTrace();

        }
    }

    //查询系统当前最新的版本信息
    public static void downloadNewVersion(String url, String session_id, AppVersionRequestBean appVersionRequestBean,
                                          final NetworkCallback<AppVersionResponseBean> callback) {
        // When notConnectServer reports no connection, the method returns without calling any
        // callback method, so a caller that waits for onFinish gets nothing back.
        if (MyApplication.notConnectServer()) {
            return;
        }
        try {
            // The version query body is the request bean as serialized by default Gson, which
            // drops null fields instead of writing them.
            OkHttpUtils.postString().url(url)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .addHeader("X-session-id", session_id)
                    .content(new Gson().toJson(appVersionRequestBean))
                    .build().execute(new AppVersionCallback() {
                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                    // onStart is raised from onBefore, matching login.
                    callback.onStart();
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // Both outcomes end with onFinish, so a progress indicator opened in onStart
                    // can be closed there.
                    callback.requestError(e.getMessage());
                    callback.onFinish();
                }

                @Override
                public void onResponse(AppVersionResponseBean response, int id) {
                    callback.callback(response);
                    callback.onFinish();
                }
            });
        } catch (Exception e) {
            // Setup failures reach requestError without a following onFinish, unlike the
            // asynchronous error path above.
            callback.requestError(e.getMessage());
        }
    }

    //上传文件(同步)
    public static DeviceUpLoad uploadFileSync(String url, String session_id, String user_id, String uuidFileName, String record_type, File file, String media_type) {
        //准备返回的对象
        DeviceUpLoad deviceUpLoad = new DeviceUpLoad();

        // The offline result uses error code -3 with a one-space error string, the same code given
        // below to exceptions that fit neither the "not started" nor the "interrupted" pattern.
        if (MyApplication.notConnectServer()) {
            //没有网络连接,立即返回
            //上传没有进行
            deviceUpLoad.setError_code(-3);
            deviceUpLoad.setError_string(" ");
            return deviceUpLoad;
        }

        //进行网络请求
        try {
            // A blocking call: execute() runs on the calling thread, and Android rejects network
            // I/O on the main thread, so this belongs on a worker thread. The raw file is the
            // body, and session, stored file name, user, record type and media type travel as
            // custom headers.
            String body = OkHttpUtils.postFile().url(url)
                    .file(file)
                    .addHeader("X-session-id", session_id)
                    .addHeader("X-file-name", uuidFileName)
                    .addHeader("X-user-id", user_id)
                    .addHeader("X-Record-Type", record_type)
                    .addHeader("X-Media-Type", media_type)
                    .build().execute().body().string();
            // The server reply replaces the preset object. If the body is empty, Gson returns null
            // and so does this method, so callers should check for null before reading error_code.
            deviceUpLoad = new Gson().fromJson(body, DeviceUpLoad.class);
        } catch (Exception e) {
            e.printStackTrace();
            // Failures are sorted by substrings of the lowercased exception text, including the
            // class name. For example, an UnknownHostException contains "host" and gives -1
            // (upload never started); a text with "timeout" but none of the first three words
            // gives -2 (interrupted mid-way); anything else gives -3.
            String error_info = e.toString().toLowerCase();
            if (error_info.contains("refused") || error_info.contains("failed") || error_info.contains("host")) {
                //上传没有进行
                deviceUpLoad.setError_code(-1);
                deviceUpLoad.setError_string(error_info);
            } else {
                // Tested only after the first check misses. A text containing both "failed" and
                // "timeout" therefore ends up as -1, not -2.
                if (error_info.contains("out")) {
                    //上传过程中断
                    deviceUpLoad.setError_code(-2);
                    deviceUpLoad.setError_string(error_info);
                } else {
                    //其他错误
                    deviceUpLoad.setError_code(-3);
                    deviceUpLoad.setError_string(error_info);
                }
            }
        }

        // The caller gets either the parsed server reply or the preset bean carrying the
        // classified local error, never an exception.
        return deviceUpLoad;
    }

    //上传证件照片(同步)
    public static DeviceUpLoad uploadIdPhotoSync(String url, int userId, int companyId, String filepath) {
        //通过路径获取文件名
        File file = new File(filepath);
        // X-file-name carries the last path segment of filepath; for example "dir/123.jpg" gives
        // "123.jpg". The caller must therefore give the file a unique name before calling.
        String uuidFileName = file.getName();

        //准备返回的对象
        DeviceUpLoad deviceUpLoad = new DeviceUpLoad();

        // The offline result is -3 with an empty error string, while uploadFileSync uses a single
        // space. Callers comparing the text should not rely on either.
        if (MyApplication.notConnectServer()) {
            //没有网络连接,立即返回
            //上传没有进行
            deviceUpLoad.setError_code(-3);
            deviceUpLoad.setError_string("");
            return deviceUpLoad;
        }

        //进行网络请求
        try {
            // Unlike uploadFileSync, this sends no session header. The user and company ids are
            // turned into strings for headers, with a fixed target folder, a fixed application
            // name and an octet-stream content type.
            String body = OkHttpUtils.postFile()
                    .url(url)
                    .file(file)
                    .addHeader("Content-Type", "application/octet-stream")
                    .addHeader("X-file-name", uuidFileName)
                    .addHeader("X-Path", "idphoto_tmp")
                    .addHeader("X-user-id", String.valueOf(userId))
                    .addHeader("X-Company-Id", String.valueOf(companyId))
                    .addHeader("X-Application-Name", "Patrol_Web")
                    .build().execute().body().string();
            // As in uploadFileSync, a reply body Gson cannot map to any object makes the method
            // return null.
            deviceUpLoad = new Gson().fromJson(body, DeviceUpLoad.class);
        } catch (Exception e) {
            e.printStackTrace();
            String error_info = e.toString().toLowerCase();
            // Same -1/-2/-3 classification as uploadFileSync, applied to the same substrings of
            // the lowercased exception text.
            if (error_info.contains("refused") || error_info.contains("failed") || error_info.contains("host")) {
                //上传没有进行
                deviceUpLoad.setError_code(-1);
                deviceUpLoad.setError_string(error_info);
            } else {
                if (error_info.contains("out")) {
                    //上传过程中断
                    deviceUpLoad.setError_code(-2);
                    deviceUpLoad.setError_string(error_info);
                } else {
                    //其他错误
                    deviceUpLoad.setError_code(-3);
                    deviceUpLoad.setError_string(error_info);
                }
            }
        }

        return deviceUpLoad;
    }

    //将ormMyRecords整理成Map 用于直接向服务器上传动态排班数据
    private static HashMap<String, Object> convertToMapObjDynamic(int data_type, ORMMyRecords r) {
        // Builds the data_type 7 payload that uploadRecordDataSync2 uses for DYNAMIC records. When
        // no getter throws, the shape is {data_type, record:[one map]}, holding the schedule,
        // location, photo and generation fields of r.
        HashMap<String, Object> uploadMap = new HashMap<>();
        uploadMap.put("data_type", data_type);
        try {
            List<HashMap<String, Object>> record = new ArrayList<>();
            HashMap<String, Object> record_list = new HashMap<>();

            // Face photo and anti-cheat photo types go out alongside the reason type so the server
            // can read the photo fields that follow.
            record_list.put("reason_type",r.getReason_type());
            record_list.put("face_photo_type" ,r.getFace_photo_type());
            record_list.put("face_photo" ,r.getFace_photo());
            record_list.put("anti_photo_type" ,r.getAnti_photo_type());
            record_list.put("record_uuid", r.getRecord_uuid());
            record_list.put("record_site_id", r.getRecord_site_id());
            record_list.put("record_sch_start_time", r.getRecord_sch_start_time());

            // department_id here comes from the site's department, which is also what
            // convertToMapObj2 uses for EVENT, APPLICATION, PATROL, LOGIN and LOGOUT.
            record_list.put("department_id", r.getSite_department_id());

            // The value stored on the record as my_sch_uuid is sent under the key dynamic_uuid.
            record_list.put("dynamic_uuid", r.getMy_sch_uuid());//就是我的排班ID
            record_list.put("post_id", r.getPost_id());

            record_list.put("record_sch_end_time", r.getRecord_sch_end_time());
            record_list.put("record_category", r.getRecord_category());
            record_list.put("record_device_mark", r.getRecord_device_mark());
            record_list.put("record_content", r.getRecord_content());
            record_list.put("record_scantime", r.getRecord_scantime());
            record_list.put("record_gps_time", r.getRecord_gps_time());
            record_list.put("record_location_category", r.getRecord_location_category());
            record_list.put("record_longitude", r.getRecord_longitude());
            record_list.put("record_latitude", r.getRecord_latitude());
            // record_offline is sent unchanged, so the server can tell records captured offline
            // from those sent live.
            record_list.put("record_offline", r.getRecord_offline());

            record_list.put("record_must_photo", r.getRecord_must_photo());
            record_list.put("record_photo_flag", r.getRecord_photo_flag());
            // photo_name is always put here, even when empty, whereas convertToMapObj2 leaves the
            // key out in that case.
            record_list.put("photo_name", r.getPhoto_name());

            record_list.put("record_overdue", r.getRecord_overdue());
            record_list.put("record_gps_outside", r.getRecord_gps_outside());
            record_list.put("user_id", r.getUser_id());

            record_list.put("record_generate_type", r.getRecord_generate_type());

            // The record list always wraps a single map in this converter; the server receives an
            // array of length one.
            record.add(record_list);
            uploadMap.put("record", record);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return uploadMap;

    }



    /**
     * Builds the data_type 0 payload that uploadRecordDataSync2 uses for categories other than
     * CHECKIN, CHECKOUT and DYNAMIC. It produces one record map whose extra keys depend on
     * record_category, plus an event_file_record list that is empty unless the record is an EVENT
     * or APPLICATION with media rows.
     */
    private static HashMap<String, Object> convertToMapObj2(int data_type, ORMMyRecords r) {
        HashMap<String, Object> uploadMap = new HashMap<>();
        uploadMap.put("data_type", data_type);
        try {
            List<HashMap<String, Object>> record = new ArrayList<>();
            HashMap<String, Object> record_list = new HashMap<>();

            // Reason and photo-type fields come first because every category sends them, whatever
            // the branch taken below.
            record_list.put("reason_type",r.getReason_type());

            record_list.put("face_photo_type" ,r.getFace_photo_type());
            record_list.put("face_photo" ,r.getFace_photo());
            record_list.put("anti_photo_type" ,r.getAnti_photo_type());

            record_list.put("record_uuid", r.getRecord_uuid());
            record_list.put("record_site_id", r.getRecord_site_id());

            //排班itemid(新)
            record_list.put("record_shift_id",r.getRecord_shift_id());
            record_list.put("record_sch_id",r.getRecord_sch_id());

            //打卡记录的UUID(新)

            if(r.getCheckin_uuid()!=null){
                record_list.put("checkin_uuid",r.getCheckin_uuid());
            }


            record_list.put("post_id", r.getPost_id());

            record_list.put("record_shift_starttime",r.getRecord_shift_starttime());
            record_list.put("record_sch_start_time", r.getRecord_sch_start_time());
            record_list.put("record_sch_end_time", r.getRecord_sch_end_time());
            record_list.put("record_category", r.getRecord_category());
            record_list.put("record_device_mark", r.getRecord_device_mark());
            record_list.put("record_content", r.getRecord_content());
            record_list.put("record_scantime", r.getRecord_scantime());
            record_list.put("record_gps_time", r.getRecord_gps_time());
            record_list.put("record_location_category", r.getRecord_location_category());
            record_list.put("record_longitude", r.getRecord_longitude());
            record_list.put("record_latitude", r.getRecord_latitude());

            record_list.put("record_offline", r.getRecord_offline());

            record_list.put("record_must_photo", r.getRecord_must_photo());
            record_list.put("record_photo_flag", r.getRecord_photo_flag());
            // TextUtils.isEmpty is true for both null and "", so photo_name is sent only when it
            // has characters.
            if (!TextUtils.isEmpty(r.getPhoto_name())) {
                record_list.put("photo_name", r.getPhoto_name());
            }

            record_list.put("record_overdue", r.getRecord_overdue());
            record_list.put("record_sch_seq", r.getRecord_sch_seq());
            // Sequence and status let the server place the record within its schedule.
            record_list.put("record_status", r.getRecord_status());

            record_list.put("record_gps_outside", r.getRecord_gps_outside());
            // The device code and user name are sent for every category that reaches this
            // converter.
            record_list.put("event_device_code", r.getEvent_device_code());
            record_list.put("user_name", r.getUser_name());
            record_list.put("user_id", r.getUser_id());

            record_list.put("record_generate_type", r.getRecord_generate_type());

            //打卡用(新)
            record_list.put("attendance_fence_id",r.getAttendance_fence_id());

            //gps异常的原因id
            record_list.put("gps_outside_id", r.getGps_outside_id());

            //gps异常的原因描述
            record_list.put("gps_outside_descript", r.getGps_outside_descript());



            //gps附加信息
            record_list.put("record_altitude", r.getRecord_altitude());
            // Accuracy, course, floor, speed and accuracy status come from the stored GPS fix and
            // are sent unchanged.
            record_list.put("record_h_accuracy", r.getRecord_h_accuracy());
            record_list.put("record_v_accuracy", r.getRecord_v_accuracy());
            record_list.put("record_course", r.getRecord_course());
            record_list.put("record_floor", r.getRecord_floor());
            record_list.put("record_speed", r.getRecord_speed());
            record_list.put("record_accuracy_status", r.getRecord_accuracy_status());

            //删除事件的标识
            record_list.put("delete_event_uuid", r.getDelete_event_uuid());
            // need_assistance is sent next to delete_event_uuid for every category.
            record_list.put("need_assistance", r.getNeed_assistance());

            //故障设备的部门id
            record_list.put("failure_department_id", r.getDepartment_id());

            // in_order is sent as stored, without any check here.
            record_list.put("in_order", r.getIn_order());

            //由关键字区分各种类型
            if (r.getRecord_category().equals("CHECKIN") || r.getRecord_category().equals("CHECKOUT")) {

                record_list.put("replace_code", r.getReplace_code());
                record_list.put("replace_qr", r.getReplace_qr());

                record_list.put("location_id", r.getLocation_id());


                //点位打卡信息解析(新)
                ORMMyRecords.CheckInInfo checkInInfo = new Gson().fromJson(r.getCheckin_info(), ORMMyRecords.CheckInInfo.class);
                record_list.put("checkin_info", checkInInfo);

                // The manual end-of-shift time goes under record_shift_off.
                record_list.put("record_shift_off", r.getOff_date_time());



                //下列五个安全认证字段
                record_list.put("certification_location_method", r.getCertification_location_method());
                // The location and user certification methods are sent with their values, plus the
                // al_photo and user_cheat_photo names.
                record_list.put("certification_location", r.getCertification_location());
                record_list.put("certification_user_method", r.getCertification_user_method());
                record_list.put("certification_user", r.getCertification_user());
                record_list.put("al_photo", r.getAl_photo());

                record_list.put("user_cheat_photo", r.getUser_cheat_photo());




            }


            // For EVENT, APPLICATION, PATROL, LOGIN and LOGOUT, the user's own coordinates are
            // added and department_id is the site's department. Every other category sends r's own
            // department id under department_id.
            if ((r.getRecord_category().equals("EVENT"))
                    || (r.getRecord_category().equals("APPLICATION"))
                    || (r.getRecord_category().equals("PATROL"))
                    || (r.getRecord_category().equals("LOGIN"))
                    || (r.getRecord_category().equals("LOGOUT"))) {
                // The user's coordinates are added next to the record_longitude and
                // record_latitude already in the map.
                record_list.put("user_latitude", r.getUser_latitude());
                record_list.put("user_longitude", r.getUser_longitude());

                record_list.put("department_id", r.getSite_department_id());
            } else {
                record_list.put("department_id", r.getDepartment_id());
            }

            //申请工单
            if (r.getRecord_category().equals("APPLICATION")) {
                // The raw JSON string put here is overwritten just below, by a parsed list or by
                // null, so only the later put reaches the server. ob_number is sent as stored.
                record_list.put("application_details", r.getApplication_details());
                record_list.put("ob_number", r.getOb_number());

                // A null details string is sent as an explicit null rather than an empty list.
                if(r.getApplication_details()!=null){
                    Gson gson = new Gson();
                    // The TypeToken captures the generic List<ApplicationDetailsBean> type that
                    // Gson needs to rebuild the list from JSON.
                    java.lang.reflect.Type type = new TypeToken<List<ApplicationDetailsBean>>() {
                    }.getType();

                    // If the stored text is empty, Gson returns null here, the loop below throws,
                    // and the catch leaves a payload that has only data_type.
                    List<ApplicationDetailsBean> application_details = gson.fromJson(r.getApplication_details(), type);

                    List<HashMap<String, Object>> ApplicationDetails = new ArrayList<>();//字段整理后的map集合;

                    // Each detail keeps only its four schedule fields. For example, two stored
                    // details become a two-element list of four-key maps, and any other fields in
                    // the stored JSON are dropped.
                    for (ApplicationDetailsBean bl : application_details) {
                        HashMap<String, Object> detailMap = new HashMap<>();//字段整理后的map；
                        detailMap.put("record_sch_id", bl.getRecord_sch_id());
                        detailMap.put("record_sch_start_time", bl.getRecord_sch_start_time());
                        detailMap.put("record_sch_end_time", bl.getRecord_sch_end_time());
                        detailMap.put("record_sch_seq", bl.getRecord_sch_seq());

                        ApplicationDetails.add(detailMap);
                    }

                    record_list.put("application_details", ApplicationDetails);

                }else{
                    record_list.put("application_details", null);
                }




            }


            //拼接事件和申请工单的多媒体纪录,其他类别发送空集合

            List<HashMap<String, Object>> mediaList = new ArrayList<>();//字段整理后的map集合;

            // Media rows are attached only for EVENT and APPLICATION. record_event_type picks the
            // source list: 1 reads getOrmMyContentsItemEventList, 2 reads
            // getOrmMyContentsEventList, and any other value leaves the list empty.
            if (r.getRecord_category().equals("EVENT") || r.getRecord_category().equals("APPLICATION")) {
                if (r.getRecord_event_type() == 1) {
                    List<ORMMyContents> mContentsList = r.getOrmMyContentsItemEventList();
                    // Each content row becomes one map that renames record_* fields to file_*; for
                    // example, record_content becomes file_name.
                    for (ORMMyContents r_mycontents : mContentsList) {

                        HashMap<String, Object> mediaMap = new HashMap<>();//字段整理后的map；

                        mediaMap.put("event_category", r_mycontents.getEvent_category());
                        mediaMap.put("file_name", r_mycontents.getRecord_content());
                        mediaMap.put("file_scantime", r_mycontents.getRecord_scantime());
                        mediaMap.put("file_gps_time", r_mycontents.getRecord_gps_time());
                        mediaMap.put("file_longitude", r_mycontents.getRecord_longitude());
                        mediaMap.put("file_latitude", r_mycontents.getRecord_latitude());
                        mediaMap.put("file_offline", r_mycontents.getRecord_offline());
                        mediaMap.put("file_location_category", r_mycontents.getRecord_location_category());
                        mediaMap.put("file_overdue", r_mycontents.getRecord_overdue());
                        // user_name is taken from the parent record, not from the content row.
                        mediaMap.put("user_name", r.getUser_name());

                        mediaMap.put("file_altitude", r_mycontents.getFile_altitude());
                        mediaMap.put("file_h_accuracy", r_mycontents.getFile_h_accuracy());
                        mediaMap.put("file_v_accuracy", r_mycontents.getFile_v_accuracy());
                        mediaMap.put("file_course", r_mycontents.getFile_course());
                        mediaMap.put("file_floor", r_mycontents.getFile_floor());
                        mediaMap.put("file_speed", r_mycontents.getFile_speed());
                        mediaMap.put("file_accuracy_status", r_mycontents.getFile_accuracy_status());

                        mediaList.add(mediaMap);
                    }
                } else if (r.getRecord_event_type() == 2) {

                    // Same mapping as the type 1 branch, read from the other stored list.
                    List<ORMMyContents> mContentsList = r.getOrmMyContentsEventList();
                    for (ORMMyContents r_mycontents : mContentsList) {
                        HashMap<String, Object> mediaMap = new HashMap<>();//字段整理后的map；
                        mediaMap.put("event_category", r_mycontents.getEvent_category());
                        mediaMap.put("file_name", r_mycontents.getRecord_content());
                        mediaMap.put("file_scantime", r_mycontents.getRecord_scantime());
                        mediaMap.put("file_gps_time", r_mycontents.getRecord_gps_time());
                        mediaMap.put("file_longitude", r_mycontents.getRecord_longitude());
                        mediaMap.put("file_latitude", r_mycontents.getRecord_latitude());
                        mediaMap.put("file_offline", r_mycontents.getRecord_offline());
                        mediaMap.put("file_location_category", r_mycontents.getRecord_location_category());
                        mediaMap.put("file_overdue", r_mycontents.getRecord_overdue());
                        mediaMap.put("user_name", r.getUser_name());

                        mediaMap.put("file_altitude", r_mycontents.getFile_altitude());
                        mediaMap.put("file_h_accuracy", r_mycontents.getFile_h_accuracy());
                        mediaMap.put("file_v_accuracy", r_mycontents.getFile_v_accuracy());
                        mediaMap.put("file_course", r_mycontents.getFile_course());
                        mediaMap.put("file_floor", r_mycontents.getFile_floor());
                        mediaMap.put("file_speed", r_mycontents.getFile_speed());
                        mediaMap.put("file_accuracy_status", r_mycontents.getFile_accuracy_status());


                        mediaList.add(mediaMap);
                    }

                }
            }

            // The key is sent for every record that gets this far, as an empty array when no media
            // applied, so the server always finds event_file_record.
            record_list.put("event_file_record", mediaList);

            record.add(record_list);
            // Attached last: an exception anywhere above leaves record out of uploadMap.
            uploadMap.put("record", record);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return uploadMap;
    }

    //将打卡纪录整理成Map用于上传
    private static HashMap<String, Object> convertToMapAttendance(int data_type, ORMMyRecords r) {
        // Builds the data_type 6 payload for CHECKIN and CHECKOUT records. It has a smaller field
        // set than convertToMapObj2, adds the face-match fields, and inside the category branch
        // adds location, check-in info and certification fields.
        HashMap<String, Object> uploadMap = new HashMap<>();
        uploadMap.put("data_type", data_type);
        try {
            List<HashMap<String, Object>> record = new ArrayList<>();
            HashMap<String, Object> record_list = new HashMap<>();

            // The attendance payload leaves out the schedule, device, photo-flag and department
            // fields that convertToMapObj2 sends.
            record_list.put("record_shift_id", r.getRecord_shift_id());//排班itemid(新)

            record_list.put("record_shift_starttime",r.getRecord_shift_starttime());//精确到时分秒的排班开始时间(新)

            record_list.put("record_category", r.getRecord_category());

            record_list.put("record_scantime", r.getRecord_scantime());

            record_list.put("record_gps_time", r.getRecord_gps_time());

            record_list.put("record_location_category", r.getRecord_location_category());

            record_list.put("record_longitude", r.getRecord_longitude());
            record_list.put("record_latitude", r.getRecord_latitude());


            record_list.put("user_name", r.getUser_name());
            record_list.put("user_id", r.getUser_id());

            //人脸相关(新)
            record_list.put("face_uuid",r.getFace_uuid());
            // face_uuid and first_contrast carry the result of the face check made before the
            // record was stored.
            record_list.put("first_contrast",r.getFirst_contrast());



            //由关键字区分各种类型
            if (r.getRecord_category().equals("CHECKIN") || r.getRecord_category().equals("CHECKOUT")) {

                record_list.put("replace_code", r.getReplace_code());
                record_list.put("replace_qr", r.getReplace_qr());

                // location_id is sent with the replace code and QR value that were used for the
                // check-in.
                record_list.put("location_id", r.getLocation_id());

                //点位打卡信息解析(新)
                //没有打卡信息时放入null
                if(r.getCheckin_info()==null){
                    record_list.put("checkin_info", null);
                }else{
                    ORMMyRecords.CheckInInfo checkInInfo = new Gson().fromJson(r.getCheckin_info(), ORMMyRecords.CheckInInfo.class);
                    record_list.put("checkin_info", checkInInfo);
                }

                //手动收下班时间(新)
                record_list.put("record_shift_off",r.getOff_date_time());


                //下列五个安全认证字段
                record_list.put("certification_location_method", r.getCertification_location_method());


                // The five certification fields are sent as stored, including nulls, because the
                // caller's Gson writes nulls.
                record_list.put("certification_location", r.getCertification_location());

                record_list.put("certification_user_method", r.getCertification_user_method());

                record_list.put("certification_user", r.getCertification_user());

                record_list.put("al_photo", r.getAl_photo());
                record_list.put("user_cheat_photo",r.getUser_cheat_photo());

            }


            // As in the other converters, record holds a single map.
            record.add(record_list);
            uploadMap.put("record", record);
        } catch (Exception e) {
            // A failure is printed and the partial payload still returned. If it happens before
            // record is put, the server receives only data_type.
            e.printStackTrace();
        }

        return uploadMap;
    }

    /**
     * Builds the JSON body for a form record upload; uploadFormRecordDataSync passes data_type 4.
     * It copies the ORM row into UploadFormRecordBean and appends it to getRecord(), which must
     * already return a list ready to take entries.
     */
    private static String create_form_record_json_string(int data_type, ORMFormRecord record) {
        UploadFormRecordBean form_record = new UploadFormRecordBean();
        try {

            form_record.setData_type(data_type);//填充data_type字段
            UploadFormRecordBean.FormRecord r_save = new UploadFormRecordBean.FormRecord();
            // The record uuid lets the server match a resend with the form already stored.
            r_save.setRecord_uuid(record.getRecord_uuid());
            r_save.setForm_id(record.getForm_id());

            r_save.setPost_id(record.getPost_id());
            r_save.setDevice_mark(record.getDevice_mark());
            r_save.setForm_department_id(record.getForm_department_id());
            r_save.setUser_id(record.getUser_id());

            // The start and submit times are copied in their stored form, unlike the work-order
            // builder, which formats its submit time as text.
            r_save.setStart_datetime(record.getStart_datetime());
            r_save.setSubmit_datetime(record.getSubmit_datetime());

            // Form contents and unqualified content go through as stored strings, not parsed.
            r_save.setForm_contents(record.getForm_contents());
            r_save.setUnqualified_flag(record.getUnqualified_flag());
            r_save.setForm_unqualified_content(record.getForm_unqualified_content());

            form_record.getRecord().add(r_save);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With serializeNulls, unset bean fields appear as explicit JSON nulls in the body.
        Gson gson = new GsonBuilder().serializeNulls().create();
        String json = gson.toJson(form_record);
        return json;
    }

    /**
     * Builds the data_type 5 body for a new work order. Most fields are copied from the ORM row,
     * while form_contents and the receipt result and unqualified fields are forced to null for the
     * creation step.
     */
    private static String create_wo_record_json_string(int data_type, ORMWorksheetRecord record) {
        UploadWoRecordBean wo_record = new UploadWoRecordBean();
        try {
            wo_record.setData_type(data_type);//填充data_type字段
            WoRecordBean r_save = new WoRecordBean();

            // Company, customer and department set the scope of the order; entry_position and
            // task_name say where and what.
            r_save.setOf_company(record.getOf_company());
            r_save.setOf_customer_id(record.getOf_customer_id());
            r_save.setOf_department_id(record.getOf_department_id());
            r_save.setTask_name(record.getTask_name());
            r_save.setEntry_position(record.getEntry_position());
            r_save.setWo_id(record.getWo_id());
            // refer_wo_id is copied as stored and links this order to another one.
            r_save.setRefer_wo_id(record.getRefer_wo_id());

            r_save.setLarge_category_id(record.getLarge_category_id());
            r_save.setSub_category_id(record.getSub_category_id());

            //这里新建工单的全部字定义表单字段为null
            r_save.setForm_contents(null);
            // Result and unqualified contents are copied even though form_contents itself is
            // nulled.
            r_save.setForm_result_contents(record.getForm_result_contents());
            r_save.setForm_unqualified_content(record.getForm_unqualified_content());

            //对于工单 新建流程的时候
            r_save.setReceipt_contents(record.getReceipt_contents());
            r_save.setReceipt_result_contents(null);
            r_save.setReceipt_unqualified_contents(null);

            // process and executor_and_reviewer are copied as stored strings and are not parsed
            // here.
            r_save.setProcess(record.getProcess());
            r_save.setExecutor_and_reviewer(record.getExecutor_and_reviewer());

            r_save.setAlarm_duration(record.getAlarm_duration());


            r_save.setSubmit_user_id(record.getSubmit_user_id());
            // TimeUtil formats the stored submit time with this pattern, giving zero-padded
            // year-month-day hour:minute:second text instead of a number.
            String madetime = TimeUtil.getStringTime(record.getSubmit_datetime(), "yyyy-MM-dd HH:mm:ss");
            r_save.setSubmit_datetime(madetime); //发送给服务器的是格式化后的时间字符串
            r_save.setSubmit_user_name(record.getSubmit_user_name());

            //重要性和紧急性
            r_save.setImportance(record.getImportance());
            r_save.setUrgency(record.getUrgency());

            //新建工单的位置补充字段
            r_save.setInput_position(record.getInput_position());

            //完成后通知
            r_save.setNotification_after_completion(record.getNotification_after_completion());

            //派给处理人
            r_save.setSch_executor(record.getSch_executor());
            // The bean's record list receives a single entry per call.
            wo_record.getRecord().add(r_save);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // As with the form builder, nulls are written out so the server sees every key, including
        // the ones forced to null above.
        Gson gson = new GsonBuilder().serializeNulls().create();
        String json = gson.toJson(wo_record);

        return json;
    }


    //将ormMyPatrol整理成Map
    private static HashMap<String, Object> convertToMapObj(int data_type, List<ORMMyPatrol> ormMyPatrols) {
        // Builds the track upload payload. Site, shift and schedule fields are taken from the
        // first point only, and each point in the list becomes one entry in track_record. The list
        // must not be empty, since get(0) throws on an empty list; upload_track checks the size
        // before calling.
        HashMap<String, Object> uploadMap = new HashMap<>();
        uploadMap.put("data_type", data_type);
        List<HashMap<String, Object>> record = new ArrayList<>();
        HashMap<String, Object> patrol = new HashMap<>();
        //首条纪录的基本信息
        patrol.put("site_id", ormMyPatrols.get(0).getSite_id());
        patrol.put("shift_id", ormMyPatrols.get(0).getShift_id());
        patrol.put("shift_starttime", ormMyPatrols.get(0).getShift_starttime());
        patrol.put("sch_id", ormMyPatrols.get(0).getSch_id());
        patrol.put("sch_start_time", ormMyPatrols.get(0).getSch_start_time());
        patrol.put("sch_end_time", ormMyPatrols.get(0).getSch_end_time());
        // patrol is added to record before track_record is filled, but it is the same map object,
        // so the put on patrol further down still shows up in the payload.
        record.add(patrol);
        List<HashMap<String, Object>> track_record_array = new ArrayList<>();
        // Points keep the order of the list, which upload_track builds in ascending id order.
        for (int i = 0; i < ormMyPatrols.size(); i++) {
            HashMap<String, Object> track_record_info = new HashMap<>();
            track_record_info.put("gps_time", ormMyPatrols.get(i).getGps_time());
            track_record_info.put("location_category", ormMyPatrols.get(i).getLocation_category());
            track_record_info.put("longitude", ormMyPatrols.get(i).getLongitude());
            track_record_info.put("latitude", ormMyPatrols.get(i).getLatitude());

            //gps附加信息
            track_record_info.put("speed", ormMyPatrols.get(i).getSpeed());
            track_record_info.put("altitude", ormMyPatrols.get(i).getAltitude());
            // h_accuracy, course and accuracy_status are sent as strings through String.valueOf,
            // while v_accuracy, speed, altitude and floor keep their own types.
            track_record_info.put("h_accuracy", String.valueOf(ormMyPatrols.get(i).getH_accuracy()));
            track_record_info.put("v_accuracy", ormMyPatrols.get(i).getV_accuracy());
            track_record_info.put("course", String.valueOf(ormMyPatrols.get(i).getCourse()));
            track_record_info.put("floor", ormMyPatrols.get(i).getFloor());
            track_record_info.put("accuracy_status", String.valueOf(ormMyPatrols.get(i).getAccuracy_status()));
            track_record_info.put("record_scantime", ormMyPatrols.get(i).getRecord_scantime());
            // same and record_category go out with each point as stored.
            track_record_info.put("same", ormMyPatrols.get(i).getSame());

            track_record_info.put("record_category", ormMyPatrols.get(i).getRecord_category());

            track_record_array.add(track_record_info);
        }
        // Only the single patrol map is in record; all the points of the batch sit in its
        // track_record array.
        patrol.put("track_record", track_record_array);
        uploadMap.put("record", record);

        return uploadMap;
    }

    //上传行迹纪录(同步),异常时返回null
    public static DeviceUpLoad uploadTrackRecord(String package_uuid, int data_type, List<ORMMyPatrol> ormMyPatrols, String url, String session_id, String user_id) {
        // There are three outcomes. Offline returns a new DeviceUpLoad with no fields set here; a
        // server reply is parsed into a new bean; and an exception, or a body Gson maps to null,
        // returns null. upload_track treats null as "stop this pass".
        DeviceUpLoad deviceUpLoad = null;
        if (MyApplication.notConnectServer()) {
            //没有网络连接,立即返回
            return new DeviceUpLoad();
        }
        try {
            String json;
            Gson gson = new GsonBuilder().serializeNulls().create();
            // serializeNulls keeps points with missing values as explicit nulls instead of
            // dropping those keys.
            json = gson.toJson(convertToMapObj(data_type, ormMyPatrols));
            // upload_track passes the uuid stored for the batch, so a retried batch carries the
            // same X-Package-Uuid as its first attempt.
            String body = OkHttpUtils.postString().url(url).content(json)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .addHeader("X-session-id", session_id)
                    .addHeader("X-user-id", user_id)
                    .addHeader("X-Package-Uuid", package_uuid)
                    .build().execute().body().string();
            //解析下获得的Json 为了获得error_code 和error_string
            deviceUpLoad = new Gson().fromJson(body, DeviceUpLoad.class);
        } catch (Exception e) {
            // Exceptions are logged rather than sorted into error codes, unlike the other
            // synchronous uploads.
            Log.i("LocationSaveService", "上传行迹异常:" + e);
        }
        return deviceUpLoad;
    }

    //人脸识别结果校验的接口CHECK_IDPHOTO
    public static CheckIdPhotoBean checkIdPhoto(String url, String session_id, int user_id) {

        //准备返回的对象
        CheckIdPhotoBean checkIdPhotoBean = new CheckIdPhotoBean();
        //没有网络连接,立即返回
        if (MyApplication.notConnectServer()) {
            // Uses the same -3/-1/-2 codes as the file uploads. The body is the JSON literal null,
            // and the user id travels as a header.
            checkIdPhotoBean.setError_code(-3);
            checkIdPhotoBean.setError_string("");
            return checkIdPhotoBean;
        }
        try {
            String body = OkHttpUtils.postString().url(url)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .addHeader("X-session-id", session_id)
                    .addHeader("X-user-id", String.valueOf(user_id))
                    .content(new Gson().toJson(null))
                    .build().execute().body().string();

            // The parsed reply replaces the preset bean. An empty body gives null.
            checkIdPhotoBean = new Gson().fromJson(body, CheckIdPhotoBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            String error_info = e.toString().toLowerCase();
            // The same substring rules as uploadFileSync decide between -1, -2 and -3.
            if (error_info.contains("refused") || error_info.contains("failed") || error_info.contains("host")) {
                //上传没有进行
                checkIdPhotoBean.setError_code(-1);
                checkIdPhotoBean.setError_string(error_info);
            } else {
                if (error_info.contains("out")) {
                    //上传过程中断
                    checkIdPhotoBean.setError_code(-2);
                    checkIdPhotoBean.setError_string(error_info);
                } else {
                    //其他错误
                    checkIdPhotoBean.setError_code(-3);
                    checkIdPhotoBean.setError_string(error_info);
                }
            }
        }

        // The caller reads error_code to tell a server answer from a local failure, since both
        // come back in the same bean type.
        return checkIdPhotoBean;
    }

    //上传巡更纪录(同步)
    public static DeviceUpLoad uploadRecordDataSync2(String package_uuid, ORMMyRecords ormMyRecords, String url, String session_id, String user_id) {

        // Preset bean for the offline and exception paths; it is replaced only when a reply is
        // parsed.
        DeviceUpLoad deviceUpLoad = new DeviceUpLoad();
        if (MyApplication.notConnectServer()) {
            //没有网络连接,立即返回
            deviceUpLoad.setError_code(-3);
            deviceUpLoad.setError_string("");
            return deviceUpLoad;
        }
        try {
            Gson gson = new GsonBuilder().serializeNulls().create();
            String json = "";
            // Chooses the converter and data_type by category: CHECKIN or CHECKOUT gives 6 through
            // convertToMapAttendance, DYNAMIC gives 7 through convertToMapObjDynamic, and
            // everything else gives 0 through convertToMapObj2. A null category throws here and
            // ends up in the catch below.
            if (ormMyRecords.getRecord_category().equals("CHECKIN") || ormMyRecords.getRecord_category().equals("CHECKOUT")) {
                //打卡纪录 data_type为6
                json = gson.toJson(convertToMapAttendance(6, ormMyRecords));
            } else if (ormMyRecords.getRecord_category().equals("DYNAMIC")) {
                json = gson.toJson(convertToMapObjDynamic(7, ormMyRecords));
            } else {
                json = gson.toJson(convertToMapObj2(0, ormMyRecords));
            }


            // The package uuid from the caller is sent so that each upload of this record is
            // tagged with the same id.
            String body = OkHttpUtils.postString().url(url).content(json)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .addHeader("X-session-id", session_id)
                    .addHeader("X-user-id", user_id)
                    .addHeader("X-Package-Uuid", package_uuid)
                    .build().execute().body().string();

            // The raw reply is logged before parsing, which shows the server text when it does not
            // match DeviceUpLoad.
            LogUtil.e(body);

            //解析下获得的Json 为了获得error_code 和error_string
            deviceUpLoad = new Gson().fromJson(body, DeviceUpLoad.class);
        } catch (Exception e) {
            e.printStackTrace();
            String error_info = e.toString().toLowerCase();
            // Same classification as the file uploads. A NullPointerException from a missing
            // category usually contains none of the keywords and becomes -3.
            if (error_info.contains("refused") || error_info.contains("failed") || error_info.contains("host")) {
                //上传没有进行
                deviceUpLoad.setError_code(-1);
                deviceUpLoad.setError_string(error_info);
            } else {
                if (error_info.contains("out")) {
                    //上传过程中断
                    deviceUpLoad.setError_code(-2);
                    deviceUpLoad.setError_string(error_info);
                } else {
                    //其他错误
                    deviceUpLoad.setError_code(-3);
                    deviceUpLoad.setError_string(error_info);
                }
            }

        }

        // Either the server's own error_code or a local code of -1, -2 or -3 comes back, or null
        // if the reply body parsed to null.
        return deviceUpLoad;

    }

    //一次性拉取3GPULL登录验证服务器全部相关信息
    public static MessagesPullBean download3Sync(String url, String session_id) {
        // Returns null both when offline and when the request or parsing fails, so a null result
        // cannot tell the two cases apart.
        MessagesPullBean messagesPullBean = null;
        //没有网络连接,立即返回
        if (MyApplication.notConnectServer()) {
            return null;
        }

        try {

            Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create();
            // The body is the JSON literal null; the session header alone identifies whose
            // messages are pulled.
            String body = OkHttpUtils.postString().url(url)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .addHeader("X-session-id", session_id)
                    .content(new Gson().toJson(null))
                    .build().execute().body().string();
            // The raw reply is logged before parsing.
            LogUtil.e(body);
            // Parsing uses a plain Gson, so null strings in the reply stay null in
            // MessagesPullBean.
            messagesPullBean = new Gson().fromJson(body, MessagesPullBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return messagesPullBean;
    }


    //确认已得到3gpull拉到服务器的全部信息
    public static void uploadPullConfirm(String url, String session_id, int[] msg_ids, final NetworkCallback<PullConfirmBean> callback) {
        //没有网络连接,直接返回
        if (MyApplication.notConnectServer()) {
            return;
        }

        try {
            // The ids are wrapped as an object, so ids 3 and 7 give {"msg_ids":[3,7]}. A null
            // array is dropped by default Gson, giving {}.
            HashMap<String, Object> map = new HashMap<>();
            map.put("msg_ids", msg_ids);
            String json = new Gson().toJson(map);
            OkHttpUtils.postString().url(url)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .addHeader("X-session-id", session_id)
                    .content(json)
                    .build().execute(new PullConfirmCallback() {
                // Only requestError or callback is delivered here; onStart and onFinish are not
                // called by this method.
                @Override
                public void onError(Call call, Exception e, int id) {
                    callback.requestError(e.getMessage());
                }

                @Override
                public void onResponse(PullConfirmBean response, int id) {
                    callback.callback(response);
                }
            });

        } catch (Exception e) {
            LogUtil.e("ServerReq.login异常信息" + e);
            // An exception while building the request is passed to requestError like an
            // asynchronous failure.
            callback.requestError(e.getMessage());
        }


    }


    //巡检info内容已阅读记录接口 READ_FEEDBACK
    public static void readFeedback(String url, String session_id, int user_Id, Read_FeedbackRequestBean read_feedback, final NetworkCallback<ReadFeedbackBean> callback) {
        //没有网络连接,直接返回
        if (MyApplication.notConnectServer()) {
            return;
        }

        try {
            // Default Gson drops null fields of read_feedback from the body.
            String json = new Gson().toJson(read_feedback);
            OkHttpUtils.postString().url(url)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .addHeader("X-session-id", session_id)
                    .addHeader("X-User-Id", String.valueOf(user_Id))
                    .content(json)
                    .build().execute(new ReadfeedbackCallback() {
                @Override
                public void onBefore(Request request, int id) {
                    // This method calls onStart but does not call onFinish on any path, so callers
                    // react in requestError or callback.
                    super.onBefore(request, id);
                    callback.onStart();
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // The error text is passed on without an onFinish afterwards.
                    callback.requestError(e.getMessage());
                }

                @Override
                public void onResponse(ReadFeedbackBean response, int id) {
                    callback.callback(response);
                }
            });

        } catch (Exception e) {
            LogUtil.e("ServerReq.readFeedback 异常信息" + e);
            callback.requestError(e.getMessage());
        }


    }

    //同步事件档案与事件类型纪录
    public static void sync_event_department(String url, String session_id, SyncEventDepartmentRequestBean requestBean, final NetworkCallback<SyncEventDepartmentResponseBean> callback) {
        //没有网络连接,直接返回
        if (MyApplication.notConnectServer()) {
            return;
        }

        try {

            // The event and department sync follows the usual pattern: onStart from onBefore, then
            // requestError or callback, each followed by onFinish.
            OkHttpUtils.postString().url(url)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .addHeader("X-session-id", session_id)
                    .content(new Gson().toJson(requestBean))
                    .build().execute(new SyncEventDepartmentCallback() {
                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                    // The caller is told just before the request leaves.
                    callback.onStart();
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    callback.requestError(e.getMessage());
                    // onFinish follows both outcomes so a progress display can be closed in a
                    // single place.
                    callback.onFinish();
                }

                @Override
                public void onResponse(SyncEventDepartmentResponseBean response, int id) {
                    callback.callback(response);
                    callback.onFinish();
                }
            });

        } catch (Exception e) {
            // Build failures reach requestError without onFinish.
            callback.requestError(e.getMessage());
        }


    }

    //获取web基础地址
    public static void get_web_base_url(String url, final NetworkCallback<GetWebBaseUrlResponseBean> callback) {
        //不检查网络连接

        try {

            // No connectivity check and no session header. The body is an empty JSON object, so
            // this call needs no login state.
            OkHttpUtils.postString().url(url)
                    .content("{}")
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .build().execute(new GetWebBaseUrlCallback() {
                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                    // The caller is notified from onBefore as in the other asynchronous calls.
                    callback.onStart();
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    callback.requestError(e.getMessage());
                    // Errors and replies both end with onFinish.
                    callback.onFinish();
                }

                @Override
                public void onResponse(GetWebBaseUrlResponseBean response, int id) {
                    callback.callback(response);
                    callback.onFinish();
                }
            });

        } catch (Exception e) {
            // The body here is a fixed literal, so only building the request itself can fail on
            // this path.
            callback.requestError(e.getMessage());
        }


    }


    //用户拉取权限内全部工作票相应文件和文档信息
    public static void get_task_doc(String url, String session_id, int user_Id, GetTaskDocRequestBean requestBean, final NetworkCallback<GetTaskDocResponseBean> callback) {
        //没有网络连接,直接返回
        if (MyApplication.notConnectServer()) {
            // Returns without notifying the callback when offline.
            return;
        }


        // There is no try/catch here, so an exception while building the request goes straight to
        // the caller instead of reaching requestError.
        OkHttpUtils.postString().url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .addHeader("X-session-id", session_id)
                .addHeader("X-User-Id", String.valueOf(user_Id))
                .content(new Gson().toJson(requestBean))
                .build().execute(new GetTaskDocCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // The user id goes out as a header in addition to the session header.
                callback.onStart();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.requestError(e.getMessage());
                // Errors are passed on as the exception message, then onFinish.
                callback.onFinish();
            }

            @Override
            public void onResponse(GetTaskDocResponseBean response, int id) {
                // The parsed GetTaskDocResponseBean goes to the caller unchecked.
                callback.callback(response);
                callback.onFinish();
            }
        });

    }

    //上传填报表单纪录(同步)
    public static DeviceUpLoad uploadFormRecordDataSync(String package_uuid, ORMFormRecord record, String url, String session_id, int user_Id) {
        DeviceUpLoad deviceUpLoad = new DeviceUpLoad();
        // Offline gives -3 with an empty string, so the caller can keep the form record for a
        // later retry.
        if (MyApplication.notConnectServer()) {
            //没有网络连接,立即返回
            //上传没有进行
            deviceUpLoad.setError_code(-3);
            deviceUpLoad.setError_string("");
            return deviceUpLoad;
        }

        try {
            // data_type 4 marks a form record. The body comes from create_form_record_json_string,
            // which writes nulls.
            String json = create_form_record_json_string(4, record);
            String body = OkHttpUtils.postString().url(url).content(json)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .addHeader("X-session-id", session_id)
                    .addHeader("X-user-id", String.valueOf(user_Id))
                    .addHeader("X-Package-Uuid", package_uuid)
                    .build().execute().body().string();

            // The raw reply is logged before parsing.
            LogUtil.e(body);

            //解析下获得的Json 为了获得error_code 和error_string
            deviceUpLoad = new Gson().fromJson(body, DeviceUpLoad.class);
        } catch (Exception e) {
            e.printStackTrace();
            String error_info = e.toString().toLowerCase();
            // Same classification as the file uploads; the form record itself is not changed here.
            if (error_info.contains("refused") || error_info.contains("failed") || error_info.contains("host")) {
                //上传没有进行
                deviceUpLoad.setError_code(-1);
                deviceUpLoad.setError_string(error_info);
            } else {
                if (error_info.contains("out")) {
                    //上传过程中断
                    deviceUpLoad.setError_code(-2);
                    deviceUpLoad.setError_string(error_info);
                } else {
                    //其他错误
                    deviceUpLoad.setError_code(-3);
                    deviceUpLoad.setError_string(error_info);
                }
            }
        }

        // The result follows the same rules as uploadRecordDataSync2.
        return deviceUpLoad;
    }

    //获取用户权限设置
    public static void get_user_settings(String url, String session_id, int user_Id, GetUserSettingsRequestBean requestBean, final NetworkCallback<GetUserSettingsResponseBean> callback) {

        //没有网络连接,立即返回
        if (MyApplication.notConnectServer()) {
            return;
        }

        try {
            // Unlike the bodies built with default Gson elsewhere, serializeNulls writes the
            // request bean's null fields out.
            Gson gson = new GsonBuilder().serializeNulls().create();
            String json = gson.toJson(requestBean);
            // The header is spelled X-Session-Id here and X-session-id elsewhere. HTTP header
            // names are case-insensitive, so both name the same header.
            OkHttpUtils.postString().url(url)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .addHeader("X-Session-Id", session_id)
                    .addHeader("X-User-Id", String.valueOf(user_Id))
                    .content(json)
                    .build().execute(new GetUserSettingsCallback() {
                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                    // The caller is notified before sending; both outcomes below end with
                    // onFinish.
                    callback.onStart();
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    callback.requestError(e.getMessage());
                    callback.onFinish();
                }

                @Override
                public void onResponse(GetUserSettingsResponseBean response, int id) {
                    callback.callback(response);
                    callback.onFinish();
                }
            });
        } catch (Exception e) {
            // Build failures go to requestError only.
            callback.requestError(e.getMessage());
        }
    }

    //查询工单数量
    public static void query_wo_count(String url, String session_id, int user_Id, final NetworkCallback<QueryPendingWoCountResponseBean> callback) {

        //没有网络连接,立即返回
        if (MyApplication.notConnectServer()) {
            return;
        }

        try {
            Gson gson = new GsonBuilder().serializeNulls().create();
            // gson.toJson(null) gives the JSON literal null, so the request body is that literal
            // and the query is set by the headers alone.
            String json = gson.toJson(null);
            // The session and user id travel as headers, since the body carries nothing.
            OkHttpUtils.postString().url(url)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .addHeader("X-Session-Id", session_id)
                    .addHeader("X-User-Id", String.valueOf(user_Id))
                    .content(json)
                    .build().execute(new QueryWoCountCallback() {
                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                    callback.onStart();
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    callback.requestError(e.getMessage());
                    callback.onFinish();
                }

                @Override
                public void onResponse(QueryPendingWoCountResponseBean response, int id) {
                    callback.callback(response);
                    // The count bean goes to the caller unchecked, followed by onFinish.
                    callback.onFinish();
                }
            });
        } catch (Exception e) {
            callback.requestError(e.getMessage());
        }
    }

    //请求获取用户所属客户和客户部门信息请求
    public static void call_get_customer_info(final Activity ac) {
        //没有网络连接,立即返回
        if (MyApplication.notConnectServer()) {
            // The offline check comes before any UI, so no dialog is shown when there is no
            // connection.
            return;
        }

        //进行网络请求
        String session_id = MyApplication.login_userBean.getOrmLoginUser().getSession_id();
        // The endpoint path is appended to the archives server address stored with the logged-in
        // user. MyApplication.login_userBean must already hold a logged-in user, or these lookups
        // throw.
        String url = MyApplication.login_userBean.getOrmLoginUser().getArchives_address() + "/GET_CUSTOMER_INFO";
        GetCustomerInfoRequestBean getCustomerInfoPost = new GetCustomerInfoRequestBean();
        // The request bean carries the same user and company ids that are later used to scope the
        // local rows.
        getCustomerInfoPost.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
        getCustomerInfoPost.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());


        // The loading dialog is tied to the Activity passed in. It is dismissed in callback and
        // requestError; no dismissal is tied to onFinish.
        final LoadingAlertDialog requestInfo = new LoadingAlertDialog(ac);
        requestInfo.show(ac.getString(R.string.waiting));


        // Delegates to get_customer_info, which checks connectivity again. onStart and onFinish
        // stay empty because the dialog already covers the wait.
        ServerReq.get_customer_info(url, session_id, MyApplication.login_userBean.getOrmLoginUser().getUser_id(), getCustomerInfoPost, new NetworkCallback<GetCustomerInfoResponseBean>() {
            @Override
            public void noNetwork() {
            }

            @Override
            public void onStart() {

            }

            @Override
            public void callback(GetCustomerInfoResponseBean mResponse) {
                //接口返回的结果进行判断 主要关注error_code
                if (mResponse.getError_code() == 0) {
                    //返回的请求正常,数据写入本地数据库
                    try {
                        //关闭事务自动提交
                        MyApplication.databaseConnection.setAutoCommit(false);
                        // Departments of this user and company are removed first, so departments
                        // the server no longer returns do not stay in the local table.
                        DeleteBuilder deleteBuilderC = MyApplication.daoDepartment.deleteBuilder();
                        Where csWhere = deleteBuilderC.where();
                        csWhere.eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id());
                        csWhere.and();
                        csWhere.eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                        deleteBuilderC.delete();

                        // Customers of this user and company are removed as well, before any new
                        // rows are written.
                        DeleteBuilder deleteBuilder = MyApplication.daoCustomer.deleteBuilder();
                        Where wherecus = deleteBuilder.where();
                        wherecus.eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id());
                        wherecus.and();
                        wherecus.eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                        deleteBuilder.delete();

                        List<DepartmentRecord> departmentRecords = mResponse.getDepartment_record();

                        // The department list from the response must be non-null; a null list
                        // throws and triggers the rollback below.
                        for (DepartmentRecord departmentRecord : departmentRecords) {
                            // Since this user's rows were just deleted, a match here only happens
                            // when the response lists the same department_id twice. createOrUpdate
                            // then overwrites the row written for the earlier entry.
                            ORMDepartment department = MyApplication
                                    .daoDepartment
                                    .queryBuilder()
                                    .where()
                                    .eq("department_id", departmentRecord.getDepartment_id())
                                    .and()
                                    .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                                    .and()
                                    .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id())
                                    .queryForFirst();
                            // A new ORMDepartment is created when no row matched, which is the
                            // usual case after the delete above.
                            if (department == null) {
                                department = new ORMDepartment();
                            }

                            //设置参数
                            department.setDepartment_id(departmentRecord.getDepartment_id());
                            department.setDepartment_name(departmentRecord.getDepartment_name());
                            department.setCategory_code(departmentRecord.getCategory_code());
                            department.setCategory_name(departmentRecord.getCategory_name());
                            department.setComments(departmentRecord.getComments());
                            department.setSequence(departmentRecord.getSequence());
                            department.setCustomer_id(departmentRecord.getCustomer_id());
                            // Contacts and email are stored as JSON text of whatever structure the
                            // response holds, and must be parsed back when read.
                            department.setContacts_and_number(new Gson().toJson(departmentRecord.getContacts_and_number()));
                            department.setContacts1(departmentRecord.getContacts1());
                            department.setContact_number1(departmentRecord.getContact_number1());
                            department.setContacts2(departmentRecord.getContacts2());
                            department.setContact_number2(departmentRecord.getContact_number2());
                            department.setEmail(new Gson().toJson(departmentRecord.getEmail()));
                            department.setEffective_invalid(departmentRecord.getEffective_invalid());
                            department.setEffective_invalid_date(departmentRecord.getEffective_invalid_date());
                            // Each department is tagged with the login user, company and post,
                            // matching the keys used by the delete above.
                            department.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
                            department.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                            department.setPost_id(MyApplication.login_userBean.getOrmLoginUser().getPost_id());

                            // createOrUpdate inserts new rows and updates the one that matched a
                            // repeated department_id.
                            MyApplication.daoDepartment.createOrUpdate(department);

                        }


                        DeleteBuilder deleteBuilder2 = MyApplication.daoCustomer.deleteBuilder();
                        Where customerwhere = deleteBuilder2.where();
                        customerwhere.eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id());
                        customerwhere.and();
                        customerwhere.eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                        deleteBuilder2.delete();
                        // The customer list must also be non-null, or the transaction is rolled
                        // back.
                        List<GetCustomerInfoResponseBean.Customer> customer_record = mResponse.getCustomer_record();
                        for (GetCustomerInfoResponseBean.Customer record : customer_record) {
                            // Each customer is created fresh. department_ids is stored as JSON
                            // text, while contacts and email are copied as given.
                            ORMCustomer customer = new ORMCustomer();

                            customer.setCustomer_id(record.getCustomer_id());
                            customer.setSequence(record.getSequence());
                            customer.setCustomer_name(record.getCustomer_name());
                            customer.setDepartment_ids(new Gson().toJson(record.getDepartment_ids()));
                            customer.setContacts_and_number(record.getContacts_and_number());
                            customer.setEmail(record.getEmail());
                            customer.setComments(record.getComments());

                            // The user and company ids tie each customer row to the same keys the
                            // delete used.
                            customer.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
                            customer.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());

                            MyApplication.daoCustomer.createOrUpdate(customer);


                        }
                        //事务提交
                        MyApplication.databaseConnection.commit(null);
                        MyApplication.databaseConnection.setAutoCommit(true);

                        //发送更新的信号
                        EventBusBean eventbusbean = new EventBusBean();
                        // The update event, with x set to 219, is posted only after the commit, so
                        // subscribers reading the database see the new rows.
                        eventbusbean.setX(219);
                        EventBus.getDefault().post(eventbusbean);

                        //同步事件档案
                        SyncEventDepartmentRequestBean syncEventDepartmentRequestBean = new SyncEventDepartmentRequestBean();
                        syncEventDepartmentRequestBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                        syncEventDepartmentRequestBean.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
                        syncEventDepartmentRequestBean.setPost_id(MyApplication.MOBILE_POST_ID);
                        // The event and department sync starts only after a successful write,
                        // using the login user's company and user id with the mobile post id.
                        TaskAndDoc.downloadEventDepartment(syncEventDepartmentRequestBean);

                    } catch (Exception e) {
                        e.printStackTrace();
                        // The rollback has its own try so that a failure there cannot skip turning
                        // autocommit back on.
                        try {
                            MyApplication.databaseConnection.rollback(null);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        // Autocommit is restored so later writes on the shared connection are not
                        // left in an open transaction.
                        MyApplication.databaseConnection.setAutoCommit(true);
                    }


                } else if (mResponse.getError_code() == 6) {
                    //账号出现了异常,需要重新登录
                    //发送强制退出信号
                    MyApplication.sendEventExitActivity(MyApplication.getMyContext().getString(R.string.alert_dialog_content), 1);
                }
                // The dialog is dismissed after every parsed reply, including codes other than 0
                // and 6.
                requestInfo.dismiss();

            }


            @Override
            public void requestError(String error) {
                // On a network or parse error the dialog is closed with no message shown and no
                // database change.
                requestInfo.dismiss();
            }

            @Override
            public void onFinish() {

            }

            @Override
            protected void finalize() throws Throwable {
                requestInfo.dismiss();
                super.finalize();
            }

        });


    }


    /**
     * Asynchronous customer-info request that call_get_customer_info uses. Offline, it returns
     * without calling the callback.
     */
    public static void get_customer_info(String url, String session_id, int user_Id, GetCustomerInfoRequestBean requestBean, final NetworkCallback<GetCustomerInfoResponseBean> callback) {
        //没有网络连接,立即返回
        if (MyApplication.notConnectServer()) {
            return;
        }

        try {
            Gson gson = new GsonBuilder().serializeNulls().create();
            // serializeNulls sends unset fields of the request bean as explicit nulls.
            String json = gson.toJson(requestBean);



            // Session and user id go out as headers next to the JSON body.
            OkHttpUtils.postString().url(url)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .addHeader("X-Session-Id", session_id)
                    .addHeader("X-User-Id", String.valueOf(user_Id))
                    .content(json)
                    .build().execute(new GetCustomerInfoCallback() {
                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                    // The caller is notified before the request is sent.
                    callback.onStart();
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    callback.requestError(e.getMessage());
                    // Both outcomes end with onFinish; call_get_customer_info leaves onFinish
                    // empty and closes its dialog in callback or requestError.
                    callback.onFinish();
                }

                @Override
                public void onResponse(GetCustomerInfoResponseBean response, int id) {
                    callback.callback(response);
                    callback.onFinish();
                }
            });
        } catch (Exception e) {
            // A build failure reaches requestError, which in call_get_customer_info also closes
            // the dialog.
            callback.requestError(e.getMessage());
        }
    }

    //获取用户工单模块汇总
    public static void get_user_worksheet_summary(String url, String session_id, int user_Id, GetUserWoModelSummaryRequestBean requestBean, final NetworkCallback<GetUserWoModelSummaryResponseBean> callback) {
        //没有网络连接,立即返回
        if (MyApplication.notConnectServer()) {
            // Returns without notifying the callback when offline.
            return;
        }

        try {
            Gson gson = new GsonBuilder().serializeNulls().create();
            // serializeNulls keeps null fields of the summary request bean in the body.
            String json = gson.toJson(requestBean);
            OkHttpUtils.postString().url(url)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .addHeader("X-Session-Id", session_id)
                    .addHeader("X-User-Id", String.valueOf(user_Id))
                    .content(json)
                    .build().execute(new GetUserWoModelCallback() {
                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                    // The caller is told just before sending; onFinish follows both outcomes.
                    callback.onStart();
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    callback.requestError(e.getMessage());
                    callback.onFinish();
                }

                @Override
                public void onResponse(GetUserWoModelSummaryResponseBean response, int id) {
                    callback.callback(response);
                    callback.onFinish();
                }
            });
        } catch (Exception e) {
            // Setup failures go to requestError only.
            callback.requestError(e.getMessage());
        }
    }

    //获取工单用户
    public static void get_wo_user(String url, String session_id, GetWoUserRequestBean requestBean, final NetworkCallback<GetWoUserResponseBean> callback) {
        //没有网络连接,立即返回
        if (MyApplication.notConnectServer()) {
            // Returns without notifying the callback when offline.
            return;
        }

        try {
            Gson gson = new GsonBuilder().serializeNulls().create();
            // Only the session header is sent here, no user id header.
            String json = gson.toJson(requestBean);
            OkHttpUtils.postString().url(url)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .addHeader("X-Session-Id", session_id)
                    .content(json)
                    .build().execute(new GetWoUserCallback() {
                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                    callback.onStart();
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // Errors reach requestError, then onFinish.
                    callback.requestError(e.getMessage());
                    callback.onFinish();
                }

                @Override
                protected void finalize() throws Throwable {

                    super.finalize();
                }

                @Override
                public void onResponse(GetWoUserResponseBean response, int id) {
                    // The parsed user list goes to the caller unchecked, then onFinish.
                    callback.callback(response);
                    callback.onFinish();
                }
            });
        } catch (Exception e) {
            callback.requestError(e.getMessage());
        }
    }

    //获取工单类型
    public static void get_wo_type_work(String url, String session_id, GetWoWorkTypeRequestBean requestBean, final NetworkCallback<GetWoWorkTypeResponseBean> callback) {
        //没有网络连接,立即返回
        if (MyApplication.notConnectServer()) {
            // Returns without notifying the callback when offline.
            return;
        }

        try {
            Gson gson = new GsonBuilder().serializeNulls().create();
            String json = gson.toJson(requestBean);
            // The work-type query follows the same shape as get_wo_user: session header, body
            // written with nulls.
            OkHttpUtils.postString().url(url)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .addHeader("X-Session-Id", session_id)
                    .content(json)
                    .build().execute(new GetWoWorkTypeCallback() {
                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                    callback.onStart();
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    callback.requestError(e.getMessage());
                    callback.onFinish();
                }

                @Override
                public void onResponse(GetWoWorkTypeResponseBean response, int id) {
                    // The parsed bean goes to the caller, then onFinish.
                    callback.callback(response);
                    callback.onFinish();
                }
            });
        } catch (Exception e) {
            callback.requestError(e.getMessage());
        }
    }

    //获取当前班组
    public static void get_wo_team(String url, String session_id, GetWoTeamRequestBean requestBean, final NetworkCallback<GetWoTeamResponseBean> callback) {
        //没有网络连接,立即返回
        if (MyApplication.notConnectServer()) {
            // Returns without notifying the callback when offline.
            return;
        }

        try {
            Gson gson = new GsonBuilder().serializeNulls().create();
            String json = gson.toJson(requestBean);
            // The team query uses the session header only, with nulls kept in the body.
            OkHttpUtils.postString().url(url)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .addHeader("X-Session-Id", session_id)
                    .content(json)
                    .build().execute(new GetWoTeamCallback() {
                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                    callback.onStart();
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    callback.requestError(e.getMessage());
                    callback.onFinish();
                }

                @Override
                public void onResponse(GetWoTeamResponseBean response, int id) {
                    callback.callback(response);
                    callback.onFinish();
                }
            });
        } catch (Exception e) {
            // Build failures go to requestError without onFinish.
            callback.requestError(e.getMessage());
        }
    }


    //提交工单纪录--这里发送的时间是字符串格式化后的时间格式而非时间戳
    public static DeviceUpLoad uploadWorkSheetRecordDataSync(String package_uuid, ORMWorksheetRecord record, String url, String session_id, int user_Id) {
        DeviceUpLoad deviceUpLoad = new DeviceUpLoad();
        // Offline gives -3 with an empty string, so the caller can keep the work order for a later
        // retry.
        if (MyApplication.notConnectServer()) {
            //没有网络连接,立即返回
            //上传没有进行
            deviceUpLoad.setError_code(-3);
            deviceUpLoad.setError_string("");
            return deviceUpLoad;
        }

        try {
            // data_type 5 with the body from create_wo_record_json_string, which nulls the
            // creation-time form fields and sends the submit time as formatted text.
            String json = create_wo_record_json_string(5, record);
            String body = OkHttpUtils.postString().url(url).content(json)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .addHeader("X-session-id", session_id)
                    .addHeader("X-user-id", String.valueOf(user_Id))
                    .addHeader("X-Package-Uuid", package_uuid)
                    .build().execute().body().string();

            // The raw reply is logged before parsing.
            LogUtil.e(body);

            //解析下获得的Json 为了获得error_code 和error_string
            deviceUpLoad = new Gson().fromJson(body, DeviceUpLoad.class);
        } catch (Exception e) {
            e.printStackTrace();
            String error_info = e.toString().toLowerCase();
            // Same -1/-2/-3 classification as the other synchronous uploads.
            if (error_info.contains("refused") || error_info.contains("failed") || error_info.contains("host")) {
                //上传没有进行
                deviceUpLoad.setError_code(-1);
                deviceUpLoad.setError_string(error_info);
            } else {
                if (error_info.contains("out")) {
                    //上传过程中断
                    deviceUpLoad.setError_code(-2);
                    deviceUpLoad.setError_string(error_info);
                } else {
                    //其他错误
                    deviceUpLoad.setError_code(-3);
                    deviceUpLoad.setError_string(error_info);
                }
            }
        }

        // The caller reads error_code to decide whether the work order was accepted.
        return deviceUpLoad;
    }

    //查询全部待处理工单汇总信息的网络接口
    public static void get_pending_wo_summary(String url, String session_id, GetPendingWoSummaryRequestBean requestBean, final NetworkCallback<GetPendingWoSummaryResponseBean> callback) {
        //没有网络连接,立即返回
        if (MyApplication.notConnectServer()) {
            return;
        }

        // This serialization is outside any try, so a failure here propagates to the caller
        // instead of reaching requestError.
        Gson gson = new GsonBuilder().serializeNulls().create();
        String json = gson.toJson(requestBean);
        OkHttpUtils.postString().url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .addHeader("X-Session-Id", session_id)
                .content(json)
                .build().execute(new GetWoPendingWoSummaryCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // The caller is notified before sending; both outcomes below end with onFinish.
                callback.onStart();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.requestError(e.getMessage());
                callback.onFinish();
            }

            @Override
            public void onResponse(GetPendingWoSummaryResponseBean response, int id) {
                callback.callback(response);
                callback.onFinish();
            }
        });
    }

    //查询全部工单
    public static void get_my_all_wo_summary(String url, String session_id, GetMyAllWoSummaryRequestBean requestBean, final NetworkCallback<GetMyAllWoSummaryResponseBean> callback) {
        //没有网络连接,立即返回
        if (MyApplication.notConnectServer()) {
            return;
        }

        // As in get_pending_wo_summary, there is no try/catch, so build failures reach the caller
        // as exceptions.
        Gson gson = new GsonBuilder().serializeNulls().create();
        String json = gson.toJson(requestBean);
        OkHttpUtils.postString().url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .addHeader("X-Session-Id", session_id)
                .content(json)
                .build().execute(new GetMyAllWoSummaryCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                callback.onStart();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.requestError(e.getMessage());
                callback.onFinish();
            }

            @Override
            public void onResponse(GetMyAllWoSummaryResponseBean response, int id) {
                // The parsed summary goes to the caller, then onFinish.
                callback.callback(response);
                callback.onFinish();
            }
        });
    }


    //获取工单进行历史纪录
    public static void get_wo_record(String url, String session_id, GetWoRecordRequestBean requestBean, final NetworkCallback<GetWoRecordResponseBean> callback) {
        //没有网络连接,立即返回
        if (MyApplication.notConnectServer()) {
            // One of the few methods that calls noNetwork before returning, so the caller can show
            // an offline state instead of waiting.
            callback.noNetwork();
            return;
        }

        // This runs outside any try, so exceptions from serialization or request building reach
        // the caller directly.
        Gson gson = new GsonBuilder().serializeNulls().create();
        String json = gson.toJson(requestBean);
        OkHttpUtils.postString().url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .addHeader("X-Session-Id", session_id)
                .content(json)
                .build().execute(new GetWoWoRecordCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                callback.onStart();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.requestError(e.getMessage());
                callback.onFinish();
            }

            @Override
            public void onResponse(GetWoRecordResponseBean response, int id) {
                // The history bean goes to the caller, then onFinish.
                callback.callback(response);
                callback.onFinish();
            }
        });
    }

    //获取用户工单模型
    public static void get_user_worksheet_model(String url, String session_id, int user_Id, GetUserWorksheetModelRequestBean requestBean, final NetworkCallback<GetUserWorksheetModelResponseBean> callback) {
        //没有网络连接,立即返回
        if (MyApplication.notConnectServer()) {
            // Like get_wo_record, this tells the caller about being offline through noNetwork.
            callback.noNetwork();
            return;
        }

        Gson gson = new GsonBuilder().serializeNulls().create();
        String json = gson.toJson(requestBean);
        // The session and user id headers go with a body in which nulls are written.
        OkHttpUtils.postString().url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .addHeader("X-Session-Id", session_id)
                .addHeader("X-User-Id", String.valueOf(user_Id))
                .content(json)
                .build().execute(new GetUserWorksheetModelCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                callback.onStart();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.requestError(e.getMessage());
                callback.onFinish();
            }

            @Override
            public void onResponse(GetUserWorksheetModelResponseBean response, int id) {
                // The model bean goes to the caller, then onFinish.
                callback.callback(response);
                callback.onFinish();
            }
        });
    }

    /**
     * 查询人员的基本信息,用于判断人脸是否属于本人
     */
    public static void query_emp_base(String url, String session_id, int user_Id, QueryEmpRequestBean requestBean, final NetworkCallback<DeviceUpLoad> callback) {
        //没有网络连接,立即返回
        if (MyApplication.notConnectServer()) {
            // Returns without notifying the callback when offline.
            return;
        }

        Gson gson = new GsonBuilder().serializeNulls().create();
        String json = gson.toJson(requestBean);
        // DeviceUpLoadCallback parses the reply into DeviceUpLoad, the same bean the synchronous
        // uploads return, so callers read error_code from it the same way.
        OkHttpUtils.postString().url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .addHeader("X-session-id", session_id)
                .addHeader("X-user-id", String.valueOf(user_Id))
                .content(json)
                .build().execute(new DeviceUpLoadCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                callback.onStart();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.requestError(e.getMessage());
                callback.onFinish();
            }

            @Override
            public void onResponse(DeviceUpLoad response, int id) {
                // The caller decides from the bean's error_code whether the face belongs to the
                // user.
                callback.callback(response);
                callback.onFinish();
            }
        });
    }

    /**
     * 上传人脸照片数据
     */

    public static void upload_face_photo_data(FacePhotoDataBean facePhotoDataBean, String url, String session_id, int user_Id, final NetworkCallback<GeneralResponseBean> callback) {
        //没有网络连接,立即返回
        if (MyApplication.notConnectServer()) {
            // Returns without notifying the callback when offline.
            return;
        }
        // The face photo bean is serialized with nulls kept, so empty fields reach the server as
        // null.
        Gson gson = new GsonBuilder().serializeNulls().create();
        String json = gson.toJson(facePhotoDataBean);
        OkHttpUtils.postString().url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .addHeader("X-session-id", session_id)
                .addHeader("X-user-id", String.valueOf(user_Id))
                .content(json)
                .build().execute(new GeneralCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                callback.onStart();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.requestError(e.getMessage());
                callback.onFinish();
            }

            @Override
            public void onResponse(GeneralResponseBean response, int id) {
                callback.callback(response);
                callback.onFinish();
            }
        });
    }

    //一般通用的网络请求,发送一个字符串获取一个对象
    public static void general_net_request(String url, String request_body, final NetworkCallback<GeneralResponseBean> callback) {
        //没有网络连接,立即返回
        if (MyApplication.notConnectServer()) {
            // The offline case reports through noNetwork before returning.
            callback.noNetwork();
            return;
        }

        // The session id comes from the logged-in user rather than a parameter, so a user must be
        // logged in. The caller supplies a ready JSON string, which is posted unchanged.
        String session_id = MyApplication.login_userBean.getOrmLoginUser().getSession_id();

        OkHttpUtils.postString().url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .addHeader("X-Session-Id", session_id)
                .content(request_body)
                .build().execute(new GeneralCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                callback.onStart();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.requestError(e.getMessage());
                callback.onFinish();
            }

            @Override
            public void onResponse(GeneralResponseBean response, int id) {
                // The general response bean goes to the caller, then onFinish.
                callback.callback(response);
                callback.onFinish();
            }
        });

    }

    //一般通用的网络请求,发送一个字符串获取一个功能结果对象
    public static void function_net_request(String url, String request_body, final NetworkCallback<FunctionResponseBean> callback) {
        //没有网络连接,立即返回
        if (MyApplication.notConnectServer()) {
            // Unlike general_net_request, this returns offline without calling noNetwork.
            return;
        }

        // The session id is read from the logged-in user, as in general_net_request.
        String session_id = MyApplication.login_userBean.getOrmLoginUser().getSession_id();

        OkHttpUtils.postString().url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .addHeader("X-Session-Id", session_id)
                .content(request_body)
                .build().execute(new FunctionCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                callback.onStart();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.requestError(e.getMessage());
                callback.onFinish();
            }

            @Override
            public void onResponse(FunctionResponseBean response, int id) {
                callback.callback(response);
                callback.onFinish();
            }
        });
    }

    //没有请求头的网络请求
    public static void form_api_request(String url, String request_body, final NetworkCallback<ApiResponseBean> callback) {
        //没有网络连接,立即返回
        if (MyApplication.notConnectServer()) {
            // Returns without notifying the callback when offline.
            return;
        }


        // No session or user headers are attached; the request carries only the JSON body given by
        // the caller.
        OkHttpUtils.postString().url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(request_body)
                .build().execute(new ApiCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                callback.onStart();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.requestError(e.getMessage());
                callback.onFinish();
            }

            @Override
            public void onResponse(ApiResponseBean response, int id) {
                // The ApiResponseBean goes to the caller, then onFinish.
                callback.callback(response);
                callback.onFinish();
            }
        });
    }

    /**
     * 获取考勤定位信息
     */
    public static void get_attendance_location(String url, String session_id, int user_Id, GetAttendanceLocationRequestBean requestBean, final NetworkCallback<GetAttendanceLocationResponseBean> callback) {
        //没有网络连接,立即返回
        if (MyApplication.notConnectServer()) {
            // The offline case reports through noNetwork.
            callback.noNetwork();
            return;
        }

        try {
            // Default Gson drops null fields of the request bean, unlike the serializeNulls bodies
            // elsewhere.
            OkHttpUtils.postString().url(url)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .addHeader("X-session-id", session_id)
                    .addHeader("X-User-Id", String.valueOf(user_Id))
                    .content(new Gson().toJson(requestBean))
                    .build().execute(new GetAttendanceLocationCallback() {
                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                    callback.onStart();
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    callback.requestError(e.getMessage());
                    callback.onFinish();
                }

                @Override
                public void onResponse(GetAttendanceLocationResponseBean response, int id) {
                    callback.callback(response);
                    callback.onFinish();
                }
            });
        } catch (Exception e) {
            // Build failures go to requestError without onFinish.
            callback.requestError(e.getMessage());
        }
    }

    //上传所有未上传的行迹纪录
    public static void upload_track() {
        //没有网络连接,立即返回
        if (MyApplication.notConnectServer()) {
            // Offline means no worker thread is started; unsent points stay in the database for a
            // later call.
            return;
        }
        //上传线程没有在运行时才开启新的上传线程
        if (!MyApplication.threadUploadTrack.isAlive()) {
            MyApplication.threadUploadTrack = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The worker has two phases: first it retries batches already tagged with a
                    // package uuid, then it tags and sends new batches per user. Any return inside
                    // run() ends the whole pass, and the next upload_track call starts again from
                    // the stored uuids.
                    try {
                        //先上传已经分好包的纪录
                        List<ORMPatrolUpPkgUuid> ormPatrolUpPkgUuidList = MyApplication.daoPatrolUpPkgUuid.queryBuilder().query();
                        for (int m = 0; m < ormPatrolUpPkgUuidList.size(); m++) {
                            QueryBuilder<ORMMyPatrol, Integer> queryBuilder = MyApplication.daoMyPatrol.queryBuilder();
                            // Selects up to 100 unsent points of that package in ascending id
                            // order, leaving out points already marked 102.
                            queryBuilder.orderBy("id", true);
                            queryBuilder.offset(0L);
                            queryBuilder.limit(100L);

                            Where<ORMMyPatrol, Integer> where = queryBuilder.where();
                            where.and(where.eq("record_state", 0),
                                    where.eq("package_uuid", ormPatrolUpPkgUuidList.get(m).getPackage_uuid()),
                                    where.eq("user_id", ormPatrolUpPkgUuidList.get(m).getUser_id()),
                                    where.ne("server_response", 102));


                            List<ORMMyPatrol> ormMyPatrols = where.query();
                            // An empty result means every point of the package was sent or marked
                            // 102, so its uuid row is removed and the loop goes on to the next
                            // package.
                            if (ormMyPatrols.size() <= 0) {
                                //如果当前uuid包含的记录全都上传成功了,就删除当前uuid
                                DeleteBuilder<ORMPatrolUpPkgUuid, Integer> deleteBuilder = MyApplication.daoPatrolUpPkgUuid.deleteBuilder();
                                deleteBuilder.where().eq("user_id", ormPatrolUpPkgUuidList.get(m).getUser_id()).and().eq("package_uuid", ormPatrolUpPkgUuidList.get(m).getPackage_uuid());
                                deleteBuilder.delete();
                                continue;
                            }
                            // The stored uuid is reused so the retry carries the same
                            // X-Package-Uuid as the first attempt.
                            String uuid = ormPatrolUpPkgUuidList.get(m).getPackage_uuid();

                            // data_type 1 marks a track upload; the user id comes from the package
                            // row, not the logged-in user.
                            DeviceUpLoad deviceUpLoad = ServerReq.uploadTrackRecord(
                                    uuid,
                                    1,
                                    ormMyPatrols,
                                    MyApplication.login_userBean.getOrmLoginUser().getUpload_address() + "/UPLOAD_PATROL_RECORD",
                                    MyApplication.login_userBean.getOrmLoginUser().getSession_id(),
                                    String.valueOf(ormPatrolUpPkgUuidList.get(m).getUser_id()));

                            // null means uploadTrackRecord hit an exception. The pass stops and
                            // the uuid row stays for the next attempt.
                            if (deviceUpLoad == null) {
                                return;
                            } else {
                                //针对返回结果进行判断
                                if (deviceUpLoad.getError_code() == 0 || deviceUpLoad.getError_code() == 100) {
                                    //更改本地服务器行迹上传时间
                                    for (ORMMyPatrol r : ormMyPatrols) {
                                        //用于记录器模型发送状态发生改变
                                        r.setRecord_state(1);
                                        //用于纪录模型上传到服务器成功的时间
                                        r.setRecord_sendtime(TimeUtil.showDateTime());
                                        MyApplication.daoMyPatrol.update(r);
                                    }
                                } else {
                                    // Code 6 raises the forced-exit event and ends the pass
                                    // without marking any points.
                                    if (deviceUpLoad.getError_code() == 6) {
                                        //发送退出信号
                                        MyApplication.sendEventExitActivity(MyApplication.getMyContext().getString(R.string.alert_dialog_content), 1);
                                        return;
                                    } else {
                                        // 102 marks the points so later queries skip them, and the
                                        // loop goes on to the next package. Any other code ends
                                        // the pass.
                                        if (deviceUpLoad.getError_code() == 102) {
                                            //直接设置为延时上传
                                            for (ORMMyPatrol r : ormMyPatrols) {
                                                r.setServer_response(102);
                                                MyApplication.daoMyPatrol.update(r);
                                            }
                                        } else {
                                            return;
                                        }
                                    }
                                }
                            }


                        }


                        //查询还有未上传纪录的用户,逐个建包上传
                        QueryBuilder<ORMMyPatrol, Integer> queryBuilder = MyApplication.daoMyPatrol.queryBuilder();

                        // Selects the distinct user ids that still have unsent points not marked
                        // 102. selectColumns limits each row to user_id, so item carries only that
                        // value.
                        queryBuilder.selectColumns("user_id");
                        queryBuilder.distinct();
                        queryBuilder.orderBy("id", true);

                        Where<ORMMyPatrol, Integer> where = queryBuilder.where();
                        where.and(where.eq("record_state", 0), where.ne("server_response", 102));

                        List<ORMMyPatrol> track_list = where.query();


                        for (ORMMyPatrol item : track_list) {
                            QueryBuilder<ORMMyPatrol, Integer> userQueryBuilder = MyApplication.daoMyPatrol.queryBuilder();
                            userQueryBuilder.orderBy("id", true);
                            userQueryBuilder.offset(0L);
                            // Each user's batch is capped at 100 points. For example, a user with
                            // 250 unsent points gets one batch of 100 in this pass, and the other
                            // 150 wait for later passes.
                            userQueryBuilder.limit(100L);

                            Where<ORMMyPatrol, Integer> userWhere = userQueryBuilder.where();
                            userWhere.and(userWhere.eq("record_state", 0), userWhere.eq("user_id", item.getUser_id()), userWhere.ne("server_response", 102));

                            List<ORMMyPatrol> recordlist = userWhere.query();
                            // The distinct query just found this user, so an empty list only
                            // happens if rows changed in the meantime; returning ends the pass.
                            if (recordlist.size() <= 0) {
                                return;
                            }
                            //准备用uuid来进行分包
                            String uuid = UUIDUtil.getUUID();

                            // Points are tagged and the uuid row is stored before sending, so a
                            // failed send leaves a package that the first phase of a later pass
                            // retries under the same uuid.
                            for (ORMMyPatrol r : recordlist) {
                                r.setPackage_uuid(uuid);
                                MyApplication.daoMyPatrol.update(r);
                            }

                            ORMPatrolUpPkgUuid ormPatrolUpPkgUuid = new ORMPatrolUpPkgUuid();
                            ormPatrolUpPkgUuid.setUser_id(item.getUser_id());
                            ormPatrolUpPkgUuid.setPackage_uuid(uuid);
                            MyApplication.daoPatrolUpPkgUuid.create(ormPatrolUpPkgUuid);
                            SystemClock.sleep(100);

                            // Same call as the first phase, with the freshly generated uuid and
                            // this user's id.
                            DeviceUpLoad deviceUpLoad = ServerReq.uploadTrackRecord(
                                    uuid,
                                    1,
                                    recordlist,
                                    MyApplication.login_userBean.getOrmLoginUser().getUpload_address() + "/UPLOAD_PATROL_RECORD",
                                    MyApplication.login_userBean.getOrmLoginUser().getSession_id(),
                                    String.valueOf(item.getUser_id()));

                            if (deviceUpLoad == null) {
                                return;
                            } else {
                                //针对返回结果进行判断
                                if (deviceUpLoad.getError_code() == 0 || deviceUpLoad.getError_code() == 100) {
                                    //更改本地服务器行迹上传时间
                                    for (ORMMyPatrol r : recordlist) {
                                        //用于记录器模型发送状态发生改变
                                        r.setRecord_state(1);
                                        //用于纪录模型上传到服务器成功的时间
                                        r.setRecord_sendtime(TimeUtil.showDateTime());
                                        MyApplication.daoMyPatrol.update(r);
                                    }
                                    //上传成功后删除分包uuid
                                    DeleteBuilder<ORMPatrolUpPkgUuid, Integer> deleteBuilder = MyApplication.daoPatrolUpPkgUuid.deleteBuilder();
                                    deleteBuilder.where().eq("user_id", item.getUser_id()).and().eq("package_uuid", uuid);
                                    deleteBuilder.delete();
                                } else {
                                    // Codes 6 and 102 are handled as in the first phase, but every
                                    // code other than success, 102 included, ends the pass here.
                                    if (deviceUpLoad.getError_code() == 6) {
                                        //发送退出信号
                                        MyApplication.sendEventExitActivity(MyApplication.getMyContext().getString(R.string.alert_dialog_content), 1);
                                    } else if (deviceUpLoad.getError_code() == 102) {
                                        //直接设置为延时上传
                                        for (ORMMyPatrol r : recordlist) {
                                            r.setServer_response(102);
                                            MyApplication.daoMyPatrol.update(r);
                                        }
                                    }
                                    return;
                                }
                            }

                        }
                    } catch (Exception e) {
                        // Database and other errors end the pass with only a printed trace. The
                        // thread then finishes, so a later call can start a new one.
                        e.printStackTrace();
                    }

                }
            });
            // The thread is started only after it has been stored in
            // MyApplication.threadUploadTrack, so the isAlive check above sees the running worker.
            MyApplication.threadUploadTrack.start();
        }

    }


    //获取PPM信息
    public static void get_ppm_info(String url, String session_id, int user_Id, GetPPMInfoRequestBean requestBean, final NetworkCallback<GetPPMInfoResponseBean> callback) {

        //没有网络连接,立即返回
        if (MyApplication.notConnectServer()) {
            // Returns without notifying the callback when offline.
            return;
        }

        // Created outside the try, but only serialization inside the try uses it, so those
        // failures reach requestError.
        Gson gson = new GsonBuilder().serializeNulls().create();
        try {
            // Session and user id headers go with a body in which nulls are written.
            OkHttpUtils.postString().url(url)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .addHeader("X-session-id", session_id)
                    .addHeader("X-User-Id", String.valueOf(user_Id))
                    .content(gson.toJson(requestBean))
                    .build().execute(new GetPPMCallback() {
                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                    callback.onStart();
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    callback.requestError(e.getMessage());
                    callback.onFinish();
                }

                @Override
                public void onResponse(GetPPMInfoResponseBean response, int id) {
                    // The PPM bean goes to the caller, then onFinish.
                    callback.callback(response);
                    callback.onFinish();
                }
            });
        } catch (Exception e) {
            callback.requestError(e.getMessage());
        }
    }


    //获取APP下载器的对比版本信息
    public static void get_app_download_info(String url, GetAppDownRequestBean requestBean, final NetworkCallback<GetAppDownResponseBean> callback) {
        //没有网络连接,立即返回
        if (MyApplication.notConnectServer()) {
            // Returns without notifying the callback when offline.
            return;
        }

        Gson gson = new GsonBuilder().serializeNulls().create();

        try {
            // No session or user header: the version comparison needs only the request bean.
            OkHttpUtils.postString().url(url)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(gson.toJson(requestBean))
                    .build().execute(new GetAppDownCallback() {
                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                    callback.onStart();
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    callback.requestError(e.getMessage());
                    callback.onFinish();
                }

                @Override
                public void onResponse(GetAppDownResponseBean response, int id) {
                    // The download-info bean goes to the caller, then onFinish.
                    callback.callback(response);
                    callback.onFinish();
                }
            });
        } catch (Exception e) {
            callback.requestError(e.getMessage());
        }


    }


    //一般通用的网络请求,发送一个字符串获取一个对象,不带请求头
    public static void general_web_request(String url, String request_body, final NetworkCallback<GeneralResponseBean> callback) {
        //没有网络连接,立即返回
        if (MyApplication.notConnectServer()) {
            return;
        }


        // Same as general_net_request but with no headers at all, and offline it returns without
        // calling noNetwork.
        OkHttpUtils.postString().url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(request_body)
                .build().execute(new GeneralCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                callback.onStart();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.requestError(e.getMessage());
                callback.onFinish();
            }

            @Override
            public void onResponse(GeneralResponseBean response, int id) {
                // The general response bean goes to the caller, then onFinish.
                callback.callback(response);
                callback.onFinish();
            }
        });


    }

    //获取客户部门的专用网络请求
    public static void customer_department_request(String url, String request_body, final NetworkCallback<GetCustomerDepartmentResponseBean> callback) {
        //没有网络连接,立即返回
        if (MyApplication.notConnectServer()) {
            return;
        }


        // The caller supplies the full JSON body; GetCustomerDepartmentCallback parses the reply
        // into its own bean.
        OkHttpUtils.postString().url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(request_body)
                .build().execute(new GetCustomerDepartmentCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                callback.onStart();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.requestError(e.getMessage());
                callback.onFinish();
            }

            @Override
            public void onResponse(GetCustomerDepartmentResponseBean response, int id) {
                callback.callback(response);
                callback.onFinish();
            }
        });


    }

    //获取部门权限下设备列表的专用网络请求
    public static void department_device_request(String url, String request_body, final NetworkCallback<GetDepartmentDeviceResponseBean> callback) {
        //没有网络连接,立即返回
        if (MyApplication.notConnectServer()) {
            // Returns without notifying the callback when offline.
            return;
        }


        // The body is posted unchanged with no headers; the reply becomes
        // GetDepartmentDeviceResponseBean.
        OkHttpUtils.postString().url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(request_body)
                .build().execute(new GetDepartmentDeviceCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                callback.onStart();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.requestError(e.getMessage());
                callback.onFinish();
            }

            @Override
            public void onResponse(GetDepartmentDeviceResponseBean response, int id) {
                callback.callback(response);
                callback.onFinish();
            }
        });


    }

    //获取设备详情的专用网络请求
    public static void device_detail_request(String url, String request_body, final NetworkCallback<GetDeviceDetailResponseBean> callback) {
        //没有网络连接,立即返回
        if (MyApplication.notConnectServer()) {
            return;
        }


        // The device-detail request sends the caller's JSON with no headers.
        OkHttpUtils.postString().url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(request_body)
                .build().execute(new GetDeviceDetailCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                callback.onStart();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.requestError(e.getMessage());
                callback.onFinish();
            }

            @Override
            public void onResponse(GetDeviceDetailResponseBean response, int id) {
                // The parsed device detail goes to the caller, then onFinish.
                callback.callback(response);
                callback.onFinish();
            }
        });


    }

    //获取部门人员的专用网络接口
    public static void department_user_request(String url, String request_body, final NetworkCallback<GetDepartmentUserResponseBean> callback) {
        //没有网络连接,立即返回
        if (MyApplication.notConnectServer()) {
            return;
        }


        // The department-user request sends the caller's JSON with no headers.
        OkHttpUtils.postString().url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(request_body)
                .build().execute(new GetDepartmentUserCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                callback.onStart();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.requestError(e.getMessage());
                callback.onFinish();
            }

            @Override
            public void onResponse(GetDepartmentUserResponseBean response, int id) {
                callback.callback(response);
                callback.onFinish();
            }
        });


    }

    //获取用户详情的专用网络接口
    public static void user_detail_request(String url, String request_body, final NetworkCallback<GetUserDetailResponseBean> callback) {
        //没有网络连接,立即返回
        if (MyApplication.notConnectServer()) {
            return;
        }


        // The user-detail request follows the same no-header pattern.
        OkHttpUtils.postString().url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(request_body)
                .build().execute(new GetUserDetailCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                callback.onStart();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.requestError(e.getMessage());
                callback.onFinish();
            }

            @Override
            public void onResponse(GetUserDetailResponseBean response, int id) {
                callback.callback(response);
                callback.onFinish();
            }
        });


    }

    //保存设备信息
    public static void save_device_info_request(String url, String request_body, final NetworkCallback<GeneralResponseBean> callback) {
        //没有网络连接,立即返回
        if (MyApplication.notConnectServer()) {
            // Unlike the neighbouring save requests, this one reports being offline through
            // noNetwork.
            callback.noNetwork();
            return;
        }
        // The reply is parsed as GeneralResponseBean, whose error_code tells whether the save was
        // accepted.
        OkHttpUtils.postString().url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(request_body)
                .build().execute(new GeneralCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                callback.onStart();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.requestError(e.getMessage());
                callback.onFinish();
            }

            @Override
            public void onResponse(GeneralResponseBean response, int id) {
                callback.callback(response);
                callback.onFinish();
            }
        });


    }

    //获取角色详情信息
    public static void role_detail_request(String url, String request_body, final NetworkCallback<GetRoleResponseBean> callback) {
        //没有网络连接,立即返回
        if (MyApplication.notConnectServer()) {
            return;
        }


        // The role-detail request sends the caller's JSON with no headers.
        OkHttpUtils.postString().url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(request_body)
                .build().execute(new GetRoleCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                callback.onStart();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.requestError(e.getMessage());
                callback.onFinish();
            }

            @Override
            public void onResponse(GetRoleResponseBean response, int id) {
                callback.callback(response);
                callback.onFinish();
            }
        });


    }

    //获取部门权限下的点位列表
    public static void department_site_request(String url, String request_body, final NetworkCallback<GetDepartmentSiteResponseBean> callback) {
        //没有网络连接,立即返回
        if (MyApplication.notConnectServer()) {
            return;
        }


        // The department-site request follows the same no-header pattern.
        OkHttpUtils.postString().url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(request_body)
                .build().execute(new GetDepartmentSiteCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                callback.onStart();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.requestError(e.getMessage());
                callback.onFinish();
            }

            @Override
            public void onResponse(GetDepartmentSiteResponseBean response, int id) {
                callback.callback(response);
                callback.onFinish();
            }
        });


    }

    //获取点位详情信息
    public static void site_detail_request(String url, String request_body, final NetworkCallback<GetSiteDetailResponseBean> callback) {
        //没有网络连接,立即返回
        if (MyApplication.notConnectServer()) {
            return;
        }


        // The site-detail request sends the caller's JSON unchanged.
        OkHttpUtils.postString().url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(request_body)
                .build().execute(new GetSiteDetailCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                callback.onStart();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.requestError(e.getMessage());
                callback.onFinish();
            }

            @Override
            public void onResponse(GetSiteDetailResponseBean response, int id) {
                callback.callback(response);
                callback.onFinish();
            }
        });


    }

    //保存点位基本信息
    public static void save_site_info_request(String url, String request_body, final NetworkCallback<GeneralResponseBean> callback) {
        //没有网络连接,立即返回
        if (MyApplication.notConnectServer()) {
            // Returns without notifying the callback when offline.
            return;
        }


        // Saves are posted like the queries above; the caller checks the returned
        // GeneralResponseBean for the result.
        OkHttpUtils.postString().url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(request_body)
                .build().execute(new GeneralCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                callback.onStart();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.requestError(e.getMessage());
                callback.onFinish();
            }

            @Override
            public void onResponse(GeneralResponseBean response, int id) {
                callback.callback(response);
                callback.onFinish();
            }
        });


    }

    //保存部门点位信息
    public static void save_site_device_request(String url, String request_body, final NetworkCallback<GeneralResponseBean> callback) {
        //没有网络连接,立即返回
        if (MyApplication.notConnectServer()) {
            return;
        }


        // The site-device save uses the same general reply bean as the other save calls.
        OkHttpUtils.postString().url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(request_body)
                .build().execute(new GeneralCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                callback.onStart();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.requestError(e.getMessage());
                callback.onFinish();
            }

            @Override
            public void onResponse(GeneralResponseBean response, int id) {
                callback.callback(response);
                callback.onFinish();
            }
        });


    }

    //保存任何信息
    public static void save_general_request(String url, String request_body, final NetworkCallback<GeneralResponseBean> callback) {
        //没有网络连接,立即返回
        if (MyApplication.notConnectServer()) {
            return;
        }


        // Any JSON body is posted unchanged and answered with a GeneralResponseBean.
        OkHttpUtils.postString().url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(request_body)
                .build().execute(new GeneralCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                callback.onStart();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.requestError(e.getMessage());
                callback.onFinish();
            }

            @Override
            public void onResponse(GeneralResponseBean response, int id) {
                callback.callback(response);
                callback.onFinish();
            }
        });


    }

    //获取部门的排班列表信息
    public static void get_department_sch_request(String url, String request_body, final NetworkCallback<GetDepartmentSchResponseBean> callback) {
        //没有网络连接,立即返回
        if (MyApplication.notConnectServer()) {
            return;
        }


        // The schedule-list request sends the caller's JSON with no headers.
        OkHttpUtils.postString().url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(request_body)
                .build().execute(new GetDepartmentSchCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                callback.onStart();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.requestError(e.getMessage());
                callback.onFinish();
            }

            @Override
            public void onResponse(GetDepartmentSchResponseBean response, int id) {
                callback.callback(response);
                callback.onFinish();
            }
        });


    }

    //获取排班详情
    public static void get_sch_detail_request(String url, String request_body, final NetworkCallback<GetSchDetailResponseBean> callback) {
        //没有网络连接,立即返回
        if (MyApplication.notConnectServer()) {
            return;
        }


        // The schedule-detail request follows the same pattern.
        OkHttpUtils.postString().url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(request_body)
                .build().execute(new GetSchDetailCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                callback.onStart();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.requestError(e.getMessage());
                callback.onFinish();
            }

            @Override
            public void onResponse(GetSchDetailResponseBean response, int id) {
                callback.callback(response);
                callback.onFinish();
            }
        });


    }

    //获取点位关联的设备
    public static void get_site_device_request(String url, String request_body, final NetworkCallback<GetSiteDeviceResponseBean> callback) {
        //没有网络连接,立即返回
        if (MyApplication.notConnectServer()) {
            return;
        }


        // The site-device query parses into GetSiteDeviceResponseBean.
        OkHttpUtils.postString().url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(request_body)
                .build().execute(new GetSiteDeviceCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                callback.onStart();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.requestError(e.getMessage());
                callback.onFinish();
            }

            @Override
            public void onResponse(GetSiteDeviceResponseBean response, int id) {
                callback.callback(response);
                callback.onFinish();
            }
        });


    }


    //专门的通信方法,返回的error_code为int类型
    public static void wazhou_web_request(String url, String request_body, final NetworkCallback<WazhouResponseBean> callback) {
        //没有网络连接,立即返回
        if (MyApplication.notConnectServer()) {
            // Returns without notifying the callback when offline.
            return;
        }
        //上传到自定义地址
        OkHttpUtils.postString().url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .addHeader("Authentication-Key", "AUTH_KEY_PLACEHOLDER")
                .content(request_body)
                .build().execute(new WazhouCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                callback.onStart();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.requestError(e.getMessage());
                callback.onFinish();
            }

            @Override
            public void onResponse(WazhouResponseBean response, int id) {
                // The parsed bean goes to the caller, then onFinish.
                callback.callback(response);
                callback.onFinish();
            }
        });


    }

    //获取标签详情信息
    public static void get_tag_info_request(String url, String session_id, String request_body, final NetworkCallback<GetTagInfoResponseBean> callback) {
        //没有网络连接,立即返回
        if (MyApplication.notConnectServer()) {
            // Returns without notifying the callback when offline.
            return;
        }


        // Only the session header is sent, taken from the parameter rather than the logged-in
        // user.
        OkHttpUtils.postString().url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .addHeader("X-Session-Id", session_id)
                .content(request_body)
                .build().execute(new GetTagInfoCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                callback.onStart();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.requestError(e.getMessage());
                callback.onFinish();
            }

            @Override
            public void onResponse(GetTagInfoResponseBean response, int id) {
                // The tag-info bean goes to the caller, then onFinish.
                callback.callback(response);
                callback.onFinish();
            }
        });


    }


    //获取动态表单信息(同步)
    public static GetDynamicFormResponseBean get_dynamic_form_info(String url, String session_id, int user_Id, GetDynamicFormRequestBean requestBean) {

        // Preset to -1 with an empty string, so both the offline case and a failed request return
        // -1. Only a parsed reply replaces it.
        GetDynamicFormResponseBean responseBean = new GetDynamicFormResponseBean();
        responseBean.setError_code(-1);
        responseBean.setError_string("");
        //没有网络连接,立即返回
        if (MyApplication.notConnectServer()) {

            return responseBean;
        }


        try {
            // serializeNulls keeps null fields of the form request in the body.
            Gson gson = new GsonBuilder().serializeNulls().create();
            String json = gson.toJson(requestBean);

            //进行网络请求
            String body = OkHttpUtils.postString().url(url)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .addHeader("X-session-id", session_id)
                    .addHeader("X-User-Id", String.valueOf(user_Id))
                    .content(json)
                    .build().execute().body().string();

            // An empty body makes Gson return null, so the method can return null despite the
            // preset bean.
            responseBean = new Gson().fromJson(body, GetDynamicFormResponseBean.class);
        } catch (Exception e) {
            // The exception is only printed; the preset -1 bean is returned.
            e.printStackTrace();
        }

        return responseBean;
    }

    /**
     * 上传证件照片数据(同步)
     */
    public static DeviceUpLoad uploadIdPhotoData(IdPhotoDataBean bean, String url, String session_id, int user_Id) {
        // Sends the ID photo data as a JSON bean, where uploadIdPhotoSync sends a file. It returns
        // the same -1/-2/-3 codes.
        DeviceUpLoad deviceUpLoad = new DeviceUpLoad();
        //没有网络连接,立即返回
        if (MyApplication.notConnectServer()) {
            //上传没有进行
            deviceUpLoad.setError_code(-3);
            // The offline result is -3 with an empty string, matching uploadIdPhotoSync.
            deviceUpLoad.setError_string("");
            return deviceUpLoad;
        }

        try {
            Gson gson = new GsonBuilder().serializeNulls().create();
            // Null fields of the photo bean are written as explicit nulls.
            String json = gson.toJson(bean);

            //进行网络请求
            String body = OkHttpUtils.postString().url(url)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .addHeader("X-session-id", session_id)
                    .addHeader("X-user-id", String.valueOf(user_Id))
                    .content(json)
                    .build().execute().body().string();

            // The parsed reply replaces the preset bean; an empty body gives null.
            deviceUpLoad = new Gson().fromJson(body, DeviceUpLoad.class);
        } catch (Exception e) {
            e.printStackTrace();
            String error_info = e.toString().toLowerCase();
            // Same substring classification as the other synchronous uploads.
            if (error_info.contains("refused") || error_info.contains("failed") || error_info.contains("host")) {
                //上传没有进行
                deviceUpLoad.setError_code(-1);
                deviceUpLoad.setError_string(error_info);
            } else {
                if (error_info.contains("out")) {
                    //上传过程中断
                    deviceUpLoad.setError_code(-2);
                    deviceUpLoad.setError_string(error_info);
                } else {
                    //其他错误
                    deviceUpLoad.setError_code(-3);
                    deviceUpLoad.setError_string(error_info);
                }
            }
        }

        // The caller gets the server's own code or a local -1, -2 or -3 in the same bean type.
        return deviceUpLoad;
    }


}
