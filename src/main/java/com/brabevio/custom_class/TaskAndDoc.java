package com.brabevio.custom_class;

import android.app.Activity;
import android.content.Intent;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.bean.EventBusBean;
import com.brabevio.bean.ModelFunctionBean;
import com.brabevio.bean.SchBean;
import com.brabevio.bean.base_bean.DepartmentRecord;
import com.brabevio.bean.base_bean.DeviceRecordBean;
import com.brabevio.bean.base_bean.FormsInfo;
import com.brabevio.bean.base_bean.NodeForms;
import com.brabevio.bean.base_bean.PostBean;
import com.brabevio.bean.base_bean.ScheduleRecordBean;
import com.brabevio.bean.base_bean.SiteRecordBean;
import com.brabevio.db.ormbean.ORMDepartment;
import com.brabevio.db.ormbean.ORMDevice;
import com.brabevio.db.ormbean.ORMEmergency;
import com.brabevio.db.ormbean.ORMEvent;
import com.brabevio.db.ormbean.ORMForm;
import com.brabevio.db.ormbean.ORMFormRecord;
import com.brabevio.db.ormbean.ORMGlobalSystemParams;
import com.brabevio.db.ormbean.ORMLoginUser;
import com.brabevio.db.ormbean.ORMMySch;
import com.brabevio.db.ormbean.ORMMySchDevice;
import com.brabevio.db.ormbean.ORMNodeForm;
import com.brabevio.db.ormbean.ORMPost;
import com.brabevio.db.ormbean.ORMSch;
import com.brabevio.db.ormbean.ORMSite;
import com.brabevio.db.ormbean.ORMWorksheetRecord;
import com.brabevio.net.ServerReq;
import com.brabevio.net.bean.GeneralResponseBean;
import com.brabevio.net.bean.GetDynamicFormRequestBean;
import com.brabevio.net.bean.GetDynamicFormResponseBean;
import com.brabevio.net.bean.GetTagInfoRequestBean;
import com.brabevio.net.bean.GetTagInfoResponseBean;
import com.brabevio.net.bean.GetTaskDocRequestBean;
import com.brabevio.net.bean.GetTaskDocResponseBean;
import com.brabevio.net.bean.GetUserSettingsRequestBean;
import com.brabevio.net.bean.GetUserSettingsResponseBean;
import com.brabevio.net.bean.GetWoRecordRequestBean;
import com.brabevio.net.bean.GetWoRecordResponseBean;
import com.brabevio.net.bean.QueryPendingWoCountResponseBean;
import com.brabevio.net.bean.SyncEventDepartmentRequestBean;
import com.brabevio.net.bean.SyncEventDepartmentResponseBean;
import com.brabevio.net.bean.TaskChkBean;
import com.brabevio.net.bean.UserParamBean;
import com.brabevio.net.bean.WoFinishRequestBean;
import com.brabevio.net.bean.WoRecordBean;
import com.brabevio.net.callback.NetworkCallback;
import com.brabevio.ui.activity.HandleWorksheetActivity;
import com.brabevio.ui.activity.PageFormActivity;
import com.brabevio.ui.dialog.LoadingAlertDialog;
import com.brabevio.utils.DeleteUtil;
import com.brabevio.utils.LogUtil;
import com.brabevio.utils.OtherUtil;
import com.brabevio.utils.TimeUtil;
import com.brabevio.utils.UUIDUtil;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static methods and keeps no fields of its own. Methods that query or build records
 * take user_id, company_id, names and addresses from MyApplication.login_userBean, so they assume
 * a user is logged in before they run. Network methods hand their result to anonymous
 * NetworkCallback objects, so their effects happen after the method has returned; the loading
 * dialog and the touch block they set up are cleared inside those callbacks.
 */
public class TaskAndDoc {
    /**
     * 扫描单个标签
     *
     * @param activity 当前Activity
     * @param scan_code      签到任务扫描的code码
     * @param scan_type      code码类型，1二维码；3nfc；5ble；其他为code
     * @param ormNodeFormOrigin
     * @param ormFormOrigin
     */
    public static void get_tag_info_doc(Activity activity, String scan_code, int scan_type, ORMNodeForm ormNodeFormOrigin, ORMForm ormFormOrigin){
        // When the app is marked as not connecting to the server, the scan is handed straight to
        // the patrol page through an EVENT_BUS_PATROL post carrying the code and its type. The
        // return happens before the touch block and the loading dialog are set up, so nothing
        // needs restoring on this path, and the caller's node form and form arguments are not
        // used.
        if (MyApplication.notConnectServer()) {
            //断网情况，则进入临时巡更页面
            EventBusBean eventBusBean1 = new EventBusBean();
            eventBusBean1.setScan_type(scan_type);
            eventBusBean1.setScan_code(scan_code);
            eventBusBean1.setX(MyApplication.EVENT_BUS_PATROL);
            EventBus.getDefault().post(eventBusBean1);
            Log.i("HomeActivity_TT", " D x-> 去临时巡更");
            return;
        }
        //屏蔽触摸
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // The endpoint is the user's archives_address plus a fixed path. Touch on the activity
        // window was just blocked; both callback and requestError end by clearing
        // FLAG_NOT_TOUCHABLE, so any new exit from either of them has to clear it as well or the
        // screen stays untouchable.
        String url = MyApplication.login_userBean.getOrmLoginUser().getArchives_address() + "/GET_TAG_INFO";
        // The dialog is shown at once and again from onStart with the same text. It is dismissed
        // at the end of callback, in requestError, and from finalize when the callback object is
        // collected.
        LoadingAlertDialog pd = new LoadingAlertDialog(activity);
        pd.show(MyApplication.getMyContext().getString(R.string.waiting));
        //构建请求数据结构体
        GetTagInfoRequestBean getTagInfoRequestBean = new GetTagInfoRequestBean();
        getTagInfoRequestBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
        getTagInfoRequestBean.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
        getTagInfoRequestBean.setCode(scan_code);
        // Maps the numeric scan type to the request's type string: 1 gives qr, 3 gives nfc, 5
        // gives ble, and any other value, such as 0 or 2, falls back to code. The same scan_type
        // number, not the string, is passed on in the patrol events posted later.
        if (scan_type == 1){
            getTagInfoRequestBean.setType("qr");
        }else if (scan_type == 3){
            getTagInfoRequestBean.setType("nfc");
        }else if (scan_type == 5){
            getTagInfoRequestBean.setType("ble");
        }else {
            getTagInfoRequestBean.setType("code");
        }
        //将request Bean转成 json 的格式
        String request_json = new Gson().toJson(getTagInfoRequestBean);
        // The response can carry a post record, a device record, a node form and form info, and
        // each present part is saved. A local result_flag records the last kind saved and decides
        // where the user goes next: post data sets 1, a device record sets 0, form info sets 2.
        // Later assignments win, so a reply with a post and a device ends at 0, and one with a
        // device and form info ends at 2.
        ServerReq.get_tag_info_request(url, MyApplication.login_userBean.getOrmLoginUser().getSession_id(), request_json, new NetworkCallback<GetTagInfoResponseBean>() {

            @Override
            public void callback(GetTagInfoResponseBean response) {
                // Only error code 0 saves anything; the other handled codes at the end show a
                // message or trigger an exit, and unhandled codes only dismiss the dialog and
                // restore touch.
                if (response.getError_code() == 0){
                    try {
                        // Stays -1 when the reply holds none of post, device or form info; the
                        // switch below treats -1 like a device scan and opens the patrol page with
                        // the scanned code.
                        int result_flag = -1;
                        // Auto-commit goes off for the writes that follow. The nested
                        // create_my_sch_device and save_task_doc_data calls issue their own
                        // commit, and save_task_doc_data switches auto-commit back on before it
                        // returns; the final commit and setAutoCommit(true) after the form section
                        // close whatever is still open.
                        MyApplication.databaseConnection.setAutoCommit(false);
                        //点巡，返回数据
                        PostBean postBean = response.getPost_record();
                        // A post record means the scanned code belonged to a post. Everything in
                        // this block, including the full task download carried in task_form_doc,
                        // runs only in that case.
                        if(postBean != null){
                            // The post row is looked up by company and post_id, taking the lowest
                            // id, so the row is not separated by user; an existing row is
                            // overwritten in place and a missing one is created, and
                            // createOrUpdate below stores either.
                            int post_id = postBean.getPost_id();
                            //查询已有的岗位数据
                            ORMPost ormPost = MyApplication.daoPost.queryBuilder().orderBy("id", true)
                                    .where()
                                    .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id())
                                    .and()
                                    .eq("post_id", post_id)
                                    .queryForFirst();
                            if (ormPost == null){
                                //表中不存在该条数据，创建数据
                                ormPost = new ORMPost();
                            }
                            ormPost.setPost_id(post_id);
                            ormPost.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
                            ormPost.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                            ormPost.setDepartment_id(postBean.getDepartment_id());
                            ormPost.setSupervisor_post(postBean.getSupervisor_post());
                            ormPost.setPost_name(postBean.getPost_name());
                            String post_name = postBean.getPost_name();
                            ormPost.setPost_qr(postBean.getPost_qr());
                            ormPost.setPost_ble(postBean.getPost_ble());
                            ormPost.setPost_nfc(postBean.getPost_nfc());
                            ormPost.setPost_code(postBean.getPost_code());
                            ormPost.setRandom_shift(postBean.getRandom_shift());
                            // site_ids is stored as its JSON text so the list fits one column;
                            // readers have to parse it back.
                            ormPost.setSite_ids(new Gson().toJson(postBean.getSite_ids()));
                            ormPost.setEffective_invalid(postBean.getEffective_invalid());
                            ormPost.setEffective_invalid_date(postBean.getEffective_invalid_date());
                            ormPost.setLast_timestamp(postBean.getLast_timestamp());
                            //保存岗位数据，更新用户的属性数据
                            MyApplication.daoPost.createOrUpdate(ormPost);
                            // Stamps the download time and the downloaded flag on the in-memory
                            // login user and persists that user before the tasks themselves are
                            // processed.
                            MyApplication.login_userBean.getOrmLoginUser().setLast_get_task(TimeUtil.showDateTime());
                            MyApplication.login_userBean.getOrmLoginUser().setDownloaded(1);
                    MyApplication.daoLoginUser.update(MyApplication.login_userBean.getOrmLoginUser());
                    //处理下载的数据
                    List<ScheduleRecordBean> schedule_record = response.getTask_form_doc().getSchedule_record();
                    //更新岗位id
                    try {
                        // A single global-parameters row is kept: the first row is read or a new
                        // one built, and the scanned post becomes MOBILE_POST_ID in memory and in
                        // that row. add_info_down_doc_to_down_task and
                        // create_my_task_from_download read MOBILE_POST_ID, so this has to run
                        // before them. A SQLException here is logged and the download continues.
                        ORMGlobalSystemParams ormGlobalSystemParams = MyApplication.daoGlobalSystemParams.queryBuilder().queryForFirst();
                        //若全局参数表为空 则构建新的全局参数数据
                        if (ormGlobalSystemParams == null) {
                            ormGlobalSystemParams = new ORMGlobalSystemParams();
                        }
                        // Setting the static field first means the in-memory post id changes even
                        // if the createOrUpdate below fails.
                        MyApplication.MOBILE_POST_ID = post_id;//当前手机的岗位ID
                        ormGlobalSystemParams.setMobile_post_id(post_id);
                        ormGlobalSystemParams.setCurrent_user_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                        MyApplication.daoGlobalSystemParams.createOrUpdate(ormGlobalSystemParams);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    // When the server sent precomputed tasks in task_chk they are used directly;
                    // otherwise tasks are derived locally from the site, device and schedule
                    // records. Both branches then run the same steps in the same order: merge
                    // schedule info, carry over local progress, rewrite the my_sch tables, save
                    // the base data.
                    if (response.getTask_form_doc().getTask_chk().size() > 0) {
                        // The order matters. add_info_down_doc_to_down_task cuts start and end to
                        // 16 characters (yyyy-MM-dd HH:mm) and gives each checkpoint a new
                        // record_uuid; contrast_local_to_task then compares those cut strings with
                        // my_sch times and puts the local record_uuid back for matching devices.
                        // Run the other way round, no task would match and local progress would be
                        // lost.
                        List<TaskChkBean> task_chk = response.getTask_form_doc().getTask_chk();
                        //需要将download中sch 表中的数据合并到task中
                        add_info_down_doc_to_down_task(schedule_record, task_chk);
                        //然后对比下载的数据task_chk 和本地的数据 my_sch、my_sch_device 对比，
                        //相同的任务沿用本地的巡更数据
                        contrast_local_to_task(task_chk);
                        //处理完任务单之后，将数据存入到本地, my_sch,my_sch_devices
                        create_my_sch_device(task_chk);
                        //将其他数据存入本地
                        save_task_doc_data(activity, response, post_id);
                    } else {
                        //当后台数据没有计算排班时，由site，device，sch 表的数据转到task_chk表中
                        List<TaskChkBean> down_task_chk = from_down_doc_build_my_task(
                                response.getTask_form_doc().getSite_record(),
                                response.getTask_form_doc().getDevice_record(),
                                response.getTask_form_doc().getSchedule_record());
                        //将sch 表中数据合并到要下载的task中
                        add_info_down_doc_to_down_task(schedule_record, down_task_chk);
                        //然后对比下载的数据task_chk 和本地的数据 my_sch、my_sch_device 对比，
                        //相同的任务沿用本地的巡更数据
                        contrast_local_to_task(down_task_chk);
                        // create_my_sch_device deletes the non-dynamic my_sch rows before writing
                        // the new ones, so it must come after contrast_local_to_task, which reads
                        // the old rows.
                        create_my_sch_device(down_task_chk);
                        // This is the GetTagInfoResponseBean overload, which clears and rewrites
                        // departments, node forms, forms, sites, devices and schedules from
                        // task_form_doc and posts its own list-refresh event.
                        save_task_doc_data(activity, response, post_id);
                    }
                    // Posted once the post's data is stored so task lists reload from the
                    // rewritten tables.
                    EventBusBean eventBus = new EventBusBean();
                    eventBus.setX(MyApplication.EVENT_BUS_UPDATE_TASK);
                    EventBus.getDefault().post(eventBus);
                    //弹出更改岗位数据提示
                    if (post_id != 0 && !MyApplication.manual_refresh){
                        EventBusBean eventBusBean = new EventBusBean();
                        eventBusBean.setX(MyApplication.EVENT_BUS_POST_CHANGE);
                        EventBus.getDefault().post(eventBusBean);
                        // 发送短消息弹出提示
                        EventBusBean eventBusBean1 = new EventBusBean();
                        eventBusBean1.setX(MyApplication.EVENT_SHOW_LUCENCY_ACTIVITY);
                        // post_name was read from the downloaded post record, not from the stored
                        // row, so the notice matches the reply.
                        eventBusBean1.setMessage(activity.getString(R.string.post) + ":" + post_name);
                        eventBusBean1.setTitle(activity.getString(R.string.scan_post_code));
                        eventBusBean1.setData_category("MSG");
                        EventBus.getDefault().post(eventBusBean1);
                    }
                    // Reached only when no exception was thrown above; a failure jumps to the
                    // catch and leaves manual_refresh as it was.
                    MyApplication.manual_refresh = false;
                    result_flag = 1;
                }
                // A device record means the scanned code matched a patrol device; it is stored so
                // the patrol page can find it locally.
                DeviceRecordBean deviceRecordBean = response.getDevice_record();
                if (deviceRecordBean != null){
                    //将设备数据保存到表中
                    String device_mark = deviceRecordBean.getDevice_mark();
                    ORMDevice ormDevice = MyApplication.daoDevice.queryBuilder()
                            .where()
                            .eq("device_mark", device_mark)
                            .and()
                            .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                            .and()
                            .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id())
                            .queryForFirst();
                    // The row is matched by device_mark, user and company and then overwritten.
                    // This path fixes post_id and device_level_id at 0 and status at normal, and
                    // does not set for_user, for_post or face_rate, whereas save_task_doc_data
                    // derives post_id and the flags from the device's site.
                    if (ormDevice == null) {
                        ormDevice = new ORMDevice();// 不存在该数据，创建
                    }

                    ormDevice.setSite_device_id(deviceRecordBean.getSite_device_id());
                    ormDevice.setSite_id(deviceRecordBean.getSite_id());
                    ormDevice.setPost_id(0);
                    ormDevice.setDevice_level_id(0);
                    ormDevice.setDef_lat(deviceRecordBean.getDef_lat());
                    ormDevice.setDef_lng(deviceRecordBean.getDef_lng());
                    ormDevice.setDevice_mark(deviceRecordBean.getDevice_mark());
                    ormDevice.setDevice_name(deviceRecordBean.getDevice_name());
                    ormDevice.setDevice_number_nfc(deviceRecordBean.getDevice_number_nfc());
                    ormDevice.setDevice_number_qr(deviceRecordBean.getDevice_number_qr());
                    ormDevice.setDevice_number_ble(deviceRecordBean.getDevice_number_ble());
                    ormDevice.setGps_range(deviceRecordBean.getGps_range());
                    ormDevice.setItems_ids(deviceRecordBean.getItems_ids());
                    ormDevice.setModify_flag(deviceRecordBean.getModify_flag());
                    ormDevice.setSequence(deviceRecordBean.getSequence());
                    ormDevice.setStatus_id("normal");
                    ormDevice.setGps_match_range(deviceRecordBean.getGps_match_range());
                    ormDevice.setGps_check(deviceRecordBean.getGps_check());
                    ormDevice.setScan_qr_rate(deviceRecordBean.getScan_qr_rate());
                    ormDevice.setGps_auto_match(deviceRecordBean.getGps_auto_match());
                    ormDevice.setEffective_invalid(deviceRecordBean.getEffective_invalid());
                    ormDevice.setEffective_invalid_date(deviceRecordBean.getEffective_invalid_date());
                    // form_ids is kept as JSON text; create_my_task_chkp later parses this text
                    // with JSONArray to count and list the forms.
                    ormDevice.setForm_ids(new Gson().toJson(deviceRecordBean.getForm_ids()));
                    ormDevice.setSite_department_id(deviceRecordBean.getSite_department_id());
                    ormDevice.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                    ormDevice.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
                    ormDevice.setDepartment_id(MyApplication.login_userBean.getOrmLoginUser().getDepartment_id());
                    MyApplication.daoDevice.createOrUpdate(ormDevice);
                    // 0 sends the user to the patrol page with the scan, unless form info further
                    // down raises the flag to 2.
                    result_flag = 0;
                }
                // 表单节点信息
                NodeForms node_formBean = response.getNode_form();
                // Left null unless the reply has a node form; the form branch of the switch opens
                // the form page only when both this and ormForm are non-null.
                ORMNodeForm ormNodeForm = null;
                // The node form row is matched by node_id, user and company. The reply's
                // department id is written to both department fields, and post_id is fixed at 0
                // here.
                if (node_formBean != null){
                    ormNodeForm = MyApplication.daoNodeForm.queryBuilder().where()
                            .eq("node_id",node_formBean.getNode_id())
                            .and()
                            .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                            .and()
                            .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id())
                            .queryForFirst();
                    if (ormNodeForm == null)
                        ormNodeForm = new ORMNodeForm();//数据库中没有该数据 创建
                    ormNodeForm.setNode_id(node_formBean.getNode_id());
                    ormNodeForm.setForm_id(node_formBean.getForm_id());
                    ormNodeForm.setForm_ble(node_formBean.getForm_ble());
                    ormNodeForm.setForm_qr(node_formBean.getForm_qr());
                    ormNodeForm.setForm_nfc(node_formBean.getForm_nfc());
                    ormNodeForm.setForm_code(node_formBean.getForm_code());
                    ormNodeForm.setEffective_invalid(node_formBean.getEffective_invalid());
                    ormNodeForm.setEffective_invalid_date(node_formBean.getEffective_invalid_date());
                    // The device id list is stored as JSON text like the other list fields.
                    ormNodeForm.setSite_device_ids(new Gson().toJson(node_formBean.getSite_device_ids()));
                    ormNodeForm.setPost_department_id(node_formBean.getDepartment_id());
                    ormNodeForm.setDepartment_id(node_formBean.getDepartment_id());
                    ormNodeForm.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
                    ormNodeForm.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                    ormNodeForm.setPost_id(0);
                    MyApplication.daoNodeForm.createOrUpdate(ormNodeForm);
                }
                // 表单内容
                ORMForm ormForm=null;//声明普通表
                // Form info present means the code was a form code; a form stored here sets
                // result_flag to 2 and opens the form page.
                FormsInfo formsInfo=response.getForm_info();
                if (formsInfo != null){
                    ormForm = MyApplication.daoForm.queryBuilder().where()
                            .eq("form_id", formsInfo.getForm_id())
                            .and()
                            .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                            .and()
                            .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id())
                            .queryForFirst();
                    if (ormForm == null) {
                        ormForm = new ORMForm();//相应的数据库中没有该数据，创建
                    }
                    ormForm.setCheckpoint_form(formsInfo.getCheckpoint_form());
                    ormForm.setDynamic_form(formsInfo.getDynamic_form());
                    ormForm.setApp_form(formsInfo.getApp_form());
                    ormForm.setForm_name(formsInfo.getForm_name());
                    ormForm.setLabel_ids(new Gson().toJson(formsInfo.getLabel_ids()));
                    ormForm.setVersion(formsInfo.getVersion());
                    ormForm.setCategory(formsInfo.getCategory());
                    ormForm.setForm_id(formsInfo.getForm_id());
                    ormForm.setEffective_invalid(formsInfo.getEffective_invalid());
                    ormForm.setEffective_invalid_date(formsInfo.getEffective_invalid_date());
                    ormForm.setLast_timestamp(formsInfo.getLast_timestamp());
                    ormForm.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
                    ormForm.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                    ormForm.setPost_id(0);
                    ormForm.setDepartment_id(formsInfo.getOf_department_id());
                    ormForm.setContents(formsInfo.getContents());
                    ormForm.setWallpaper(formsInfo.getWallpaper());
                    ormForm.setApi(formsInfo.getApi());
                    // contents_api is stored only on this path and in createDeviceOrmFormRecord;
                    // the save_task_doc_data overloads do not set it.
                    ormForm.setContents_api(formsInfo.getContents_api());
                    MyApplication.daoForm.createOrUpdate(ormForm);
                    result_flag = 2;
                }
                // Commits what is still open and turns auto-commit back on before any navigation,
                // so the form page reads committed rows.
                MyApplication.databaseConnection.commit(null);
                MyApplication.databaseConnection.setAutoCommit(true);
                // Case -1 and 0 post EVENT_BUS_PATROL with the scan; a post scan (1) falls to
                // default because its events were already posted above; case 2 opens the form
                // page.
                switch (result_flag) {
                    case -1:
                    case 0:
                        // 跳转到巡更页面
                        EventBusBean eventBusBean = new EventBusBean();
                        eventBusBean.setX(MyApplication.EVENT_BUS_PATROL);
                        Log.i("HomeActivity_TT", " TaskPatrolFragment ");
                        eventBusBean.setScan_type(scan_type);
                        eventBusBean.setScan_code(scan_code);
                        EventBus.getDefault().post(eventBusBean);
                        pd.dismiss();
                        break;
                    case 2:
                        // Form info without a node form in the same reply opens nothing, and the
                        // dialog is then dismissed only by the general dismiss after the if-chain.
                        if (ormForm != null && ormNodeForm!=null){
                            //跳转到表单页面之前，将ORMForm 中的部门id 置为 ORMNodeForm 部门id
                            ormForm.setDepartment_id(ormNodeForm.getDepartment_id());
                            Intent intent = new Intent(activity, PageFormActivity.class);
                            // The fourth argument is true when the form's api is null or the
                            // literal text "[]", and false otherwise; a form with api "[]"
                            // therefore gets true, one with a non-empty JSON array gets false.
                            ORMFormRecord ormFormRecord = MyApplication.createORMFormRecord(ormForm, false, false, ormForm.getApi()==null||ormForm.getApi().equals("[]"));
                            intent.putExtra("ormFormRecord", ormFormRecord);
                            // The cast selects the Serializable overload of putExtra, since a bare
                            // null would match several overloads and not compile.
                            intent.putExtra("ormMySch", (Serializable) null); // mysch传空值
                            intent.putExtra("form_position", 0);
                            activity.startActivity(intent);
                            }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                            //有异常，则不处理，恢复数据
                            e.printStackTrace();
                            // On any failure, uncommitted writes are rolled back, auto-commit is
                            // restored without calling commit(null), and no navigation happens.
                            try {
                                MyApplication.databaseConnection.rollback(null);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            MyApplication.databaseConnection.setAutoCommit(true);
                        }
                // Runs for every error code 0 reply, including ones whose processing threw into
                // the catch above.
                ServerReq.call_get_customer_info(activity);//发送请求获取厂商信息
            }else if (response.getError_code() == 6){
                    MyApplication.sendEventExitActivity(activity.getString(R.string.alert_dialog_content),1);
                }else if (response.getError_code() == 106){
                    Toast.makeText(activity,R.string.download_error, Toast.LENGTH_SHORT).show();
                }else if (response.getError_code() == 113){
                    pd.dismiss();
                    MyApplication.sendEventExitActivity(activity.getString(R.string.company_invalid),0);
                }
                // Every path through callback reaches this dismiss and the touch restore below,
                // whatever the error code.
                pd.dismiss();
                //恢复触摸
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }

            @Override
            public void requestError(String error_msg) {
                pd.dismiss();
                //恢复触摸
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                // Without a server reply, the form the caller had already found locally is opened,
                // with its department replaced by the caller's node form department when one was
                // given. With no local form, the scan goes to the patrol page as in the offline
                // case.
                if (ormFormOrigin!=null){
                    if (ormNodeFormOrigin!=null){
                        ormFormOrigin.setDepartment_id(ormNodeFormOrigin.getDepartment_id());
                    }
                    // 带着所扫码的表单信息，跳转到表单界面
                    Intent intent = new Intent(activity, PageFormActivity.class);
                    // The fourth argument is fixed at true here, whereas the online path derives
                    // it from the form's api value.
                    ORMFormRecord ormFormRecord = MyApplication.createORMFormRecord(ormFormOrigin, false, false, true);
                    intent.putExtra("ormFormRecord", ormFormRecord);
                    intent.putExtra("ormMySch", (Serializable) null);
                    intent.putExtra("form_position", 0);
                    activity.startActivity(intent);//跳转到表单界面
                }else {
                    // 没有扫描到表单信息，则到巡更界面
                    EventBusBean eventBusBean = new EventBusBean();
                    eventBusBean.setScan_type(scan_type);
                    eventBusBean.setScan_code(scan_code);
                    eventBusBean.setX(MyApplication.EVENT_BUS_PATROL);
                    EventBus.getDefault().post(eventBusBean);
                    Log.i("HomeActivity_TT", " D x-> 去临时巡更");
                }
                // The network-error toast appears after either fallback, so the user sees it on
                // top of the page that was opened.
                Toast.makeText(activity, R.string.network_connection_is_wrong_check_network, Toast.LENGTH_SHORT).show();
            }

            // Dismisses the dialog when the callback object is garbage-collected; the timing of
            // that is up to the runtime, so it is only a last resort behind the explicit dismiss
            // calls.
            @Override
            protected void finalize() throws Throwable {
                pd.dismiss();
                super.finalize();
            }

            // The dialog is shown again when the request starts, so a dismiss made before onStart
            // would be undone.
            @Override
            public void onStart() {
                pd.show(activity.getString(R.string.waiting));
            }

            @Override
            public void noNetwork() {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 下载岗位的巡更数据
     * 调用GET_TASK_DOC接口，保存当前岗位ID，将返回的任务数据与本地数据对比后保存到数据库，并刷新巡更列表；
     * 如果岗位ID不为0，发送短消息弹出岗位提示
     * activity 代表当前activity
     * post_id 岗位ID
     */
    public static void get_post_task_doc(Activity activity, int post_id){
        // With no server connection the method returns at once: no dialog, no touch block, no
        // event, and MOBILE_POST_ID is left unchanged.
        if (MyApplication.notConnectServer()) {
            return;
        }
        Log.i("TaskAndDoc", " -> get_post_task_doc =" + System.currentTimeMillis());

        // Touch is blocked before the global parameters are written; callback and requestError
        // both clear the flag.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        //更新全局的系统参数MobilePost_id（岗位ID）
        try {
            // Unlike get_tag_info_doc, the post id is saved to the global parameters before the
            // request is sent, so MOBILE_POST_ID changes even when the download then fails. A
            // SQLException is logged and the request still goes out.
            ORMGlobalSystemParams ormGlobalSystemParams = MyApplication.daoGlobalSystemParams.queryBuilder().queryForFirst();
            //若全局参数表为空 则构建新的全局参数数据
            if (ormGlobalSystemParams == null) {
                ormGlobalSystemParams = new ORMGlobalSystemParams();
            }
            MyApplication.MOBILE_POST_ID = post_id;//当前手机的岗位ID
            ormGlobalSystemParams.setMobile_post_id(post_id);
            ormGlobalSystemParams.setCurrent_user_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
            MyApplication.daoGlobalSystemParams.createOrUpdate(ormGlobalSystemParams);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // The endpoint is the user's archives_address plus a fixed path; session_id and user_id
        // travel as separate arguments beside the request bean.
        String url = MyApplication.login_userBean.getOrmLoginUser().getArchives_address() + "/GET_TASK_DOC";
        LoadingAlertDialog pd = new LoadingAlertDialog(activity);
        pd.show(MyApplication.getMyContext().getString(R.string.waiting));
        //构建请求数据的结构体
        GetTaskDocRequestBean getTaskDocRequestBean = new GetTaskDocRequestBean();
        getTaskDocRequestBean.setPost_id(post_id);
        // last_timestamp is always 0 here, so no state from earlier downloads is sent with the
        // request.
        getTaskDocRequestBean.setLast_timestamp(0);
        ServerReq.get_task_doc(url, MyApplication.login_userBean.getOrmLoginUser().getSession_id(), MyApplication.login_userBean.getOrmLoginUser().getUser_id(), getTaskDocRequestBean, new NetworkCallback<GetTaskDocResponseBean>() {
            @Override
            public void callback(GetTaskDocResponseBean response) {
                // Only code 0 stores data; codes 6, 106 and 113 are handled as in
                // get_tag_info_doc, and any other code only dismisses and restores touch.
                if (response.getError_code() == 0){
                    try {
                        // Stamps the download time and the downloaded flag and persists the login
                        // user first, so the stamp is written even when later steps throw.
                        MyApplication.login_userBean.getOrmLoginUser().setLast_get_task(TimeUtil.showDateTime());
                        MyApplication.login_userBean.getOrmLoginUser().setDownloaded(1);
                        MyApplication.daoLoginUser.update(MyApplication.login_userBean.getOrmLoginUser());
                        //下载结束，处理下载的数据
                        List<ScheduleRecordBean> schedule_record = response.getSchedule_record();
                        //如果有计算排班返回，直接存入到本地数据库中；否则需要计算排班再本地保存下载的数据
                        if (response.getTask_chk().size() > 0) {
                            // Same order as in get_tag_info_doc: merge schedule fields first,
                            // because contrast_local_to_task compares the 16-character times that
                            // add_info_down_doc_to_down_task produces and restores local
                            // record_uuids over the new ones.
                            List<TaskChkBean> task_chk = response.getTask_chk();
                            //需要将download中sch 表中的数据合并到task中
                            add_info_down_doc_to_down_task(schedule_record, task_chk);
                            //先对比下载的数据task_chk 和本地的数据 my_sch、my_sch_device 对比，
                            //相同的任务沿用本地的巡更数据
                            contrast_local_to_task(task_chk);
                            //将下载的数据保存至本地
                            create_my_sch_device(task_chk);
                            //处理下载完的数据后，需要将数据保存到数据库中
                            save_task_doc_data(activity, response, post_id);
                        } else {
                            //当后台数据没有计算排班时，由GetTaskDocResponseBean的site，device，sch 表的数据转到task_chk表中
                            List<TaskChkBean> down_task_chk = from_down_doc_build_my_task(
                                    response.getSite_record(),
                                    response.getDevice_record(),
                                    response.getSchedule_record());
                            //将sch 表中数据合并到要下载的task中
                            add_info_down_doc_to_down_task(schedule_record, down_task_chk);
                            //先对比下载的数据task_chk 和本地的数据 my_sch、my_sch_device 对比，
                            //相同的任务沿用本地的巡更数据
                            contrast_local_to_task(down_task_chk);
                            // Deletes and rewrites the non-dynamic my_sch and my_sch_device rows;
                            // it must follow contrast_local_to_task, which reads the old rows.
                            create_my_sch_device(down_task_chk);
                            // This is the GetTaskDocResponseBean overload, which also stores
                            // emergency contacts and user parameters and can end the session when
                            // the user's validity date has passed.
                            save_task_doc_data(activity, response, post_id);
                        }
        // Turns auto-commit on again after the chain, whichever nested call left it off;
        // create_my_sch_device commits or rolls back without restoring it.
        MyApplication.databaseConnection.setAutoCommit(true);
        //发送eventBus 刷新巡更列表
        EventBusBean eventBusBean = new EventBusBean();
        eventBusBean.setX(MyApplication.EVENT_BUS_UPDATE_TASK);
        EventBus.getDefault().post(eventBusBean);
        //弹出更改岗位数据提示
        if (post_id != 0 && !MyApplication.manual_refresh){
            EventBusBean postBean = new EventBusBean();
            EventBusBean noticeBean = new EventBusBean();
            postBean.setX(MyApplication.EVENT_BUS_POST_CHANGE);
            EventBus.getDefault().post(postBean);
            // 发送短消息弹出提示
            try {
                // Both post_id conditions receive the same value, because MOBILE_POST_ID was set
                // to post_id before the request was sent.
                ORMPost ormPost = MyApplication.daoPost.queryBuilder().where()
                        .eq("post_id", MyApplication.MOBILE_POST_ID)
                        .and()
                        .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id())
                        .and()
                        .eq("post_id", post_id)
                        .queryForFirst();
                // If no post row matches, getPost_name throws; the inner catch logs it and only
                // the notice is lost, the post-change event having been posted already.
                String post_name = ormPost.getPost_name();
                noticeBean.setX(MyApplication.EVENT_SHOW_LUCENCY_ACTIVITY);
                noticeBean.setMessage(activity.getString(R.string.post) + ":" + post_name);
                noticeBean.setTitle(activity.getString(R.string.scan_post_code));
                noticeBean.setData_category("MSG");
                EventBus.getDefault().post(noticeBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached only when nothing above threw into the outer catch, so a failure leaves
        // manual_refresh as it was.
        MyApplication.manual_refresh = false;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // Fetched after every code 0 reply, even when processing the data failed.
                    ServerReq.call_get_customer_info(activity);
                }else if (response.getError_code() == 6){
                    MyApplication.sendEventExitActivity(activity.getString(R.string.alert_dialog_content),1);
                }else if (response.getError_code() == 106){
                    Toast.makeText(activity,R.string.download_error, Toast.LENGTH_SHORT).show();
                }else if (response.getError_code() == 113){
                    pd.dismiss();
                    MyApplication.sendEventExitActivity(activity.getString(R.string.company_invalid),0);
                }
                pd.dismiss();
                //恢复触摸
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }

            @Override
            public void requestError(String error_msg) {
                // On a request error the list-refresh event is still posted so the page redraws
                // from whatever local data exists, and auto-commit is switched on as a precaution.
                MyApplication.databaseConnection.setAutoCommit(true);
                //发送eventbus 刷新数据
                EventBusBean eventBusBean = new EventBusBean();
                eventBusBean.setX(MyApplication.EVENT_BUS_UPDATE_TASK);
                EventBus.getDefault().post(eventBusBean);
                pd.dismiss();
                //恢复触摸
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                Toast.makeText(activity, R.string.network_connection_is_wrong_check_network, Toast.LENGTH_SHORT).show();

            }


            @Override
            public void onStart() {
                pd.show(activity.getString(R.string.waiting));
            }

            @Override
            protected void finalize() throws Throwable {
                if (pd != null) {pd.dismiss();}
                super.finalize();
            }

            @Override
            public void noNetwork() {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 将计划数据中的信息合并到下载的任务中
     * @param schedule_record
     * @param task_chk
     */
    public static void add_info_down_doc_to_down_task(List<ScheduleRecordBean> schedule_record, List<TaskChkBean> task_chk ){
        // The whole merge runs in one try. A task whose pair of sch_id and same_sch_seq has no
        // schedule record gets a null lookup and throws at its first use, and the tasks after it
        // are left unmerged; the ones before keep their changes.
        try {
            //解析schedule_record，将其中的数据放置到HashMap中
            HashMap<List<Integer>, ScheduleRecordBean> sch_record_map = new HashMap<>();
            // Map keys are two-element lists holding sch_id and same_sch_seq. ArrayList equality
            // and hashCode compare elements, so a fresh list with the same numbers finds the
            // entry, e.g. a task with sch_id 12 and sequence 2 finds the schedule stored under 12
            // and 2. A later record with the same pair replaces the earlier one.
            List<Integer> sch_record_key;
            for (ScheduleRecordBean scheduleRecordBean : schedule_record) {
                sch_record_key = new ArrayList<>();
                sch_record_key.add(scheduleRecordBean.getSch_id());
                sch_record_key.add(scheduleRecordBean.getSame_sch_seq());
                sch_record_map.put(sch_record_key, scheduleRecordBean);
            }
            for (TaskChkBean taskChkBean : task_chk) {
                sch_record_key = new ArrayList<Integer>();
                sch_record_key.add(taskChkBean.getSch_id());
                sch_record_key.add(taskChkBean.getSame_sch_seq());
                // The lookup uses the same two-element key built from the task, so the task and
                // schedule must agree on both numbers.
                ScheduleRecordBean scheduleRecordBean = sch_record_map.get(sch_record_key);
                // Cuts date-times to their first 16 characters, so yyyy-MM-dd HH:mm:ss becomes
                // yyyy-MM-dd HH:mm. contrast_local_to_task compares these cut values with my_sch
                // start and end times. A value shorter than 16 characters throws
                // StringIndexOutOfBoundsException.
                taskChkBean.setStart_date_time(taskChkBean.getStart_date_time().substring(0, 16));
                taskChkBean.setEnd_date_time(taskChkBean.getEnd_date_time().substring(0, 16));
                //保留计划的开始日期和结束日期
                taskChkBean.setValid_date_start(scheduleRecordBean.getValid_date_start());
                taskChkBean.setValid_date_end(scheduleRecordBean.getValid_date_end());
                if (taskChkBean.getSch_type() == 1) {
                    //星期类型，设置OtherStartDatetime、OtherEndDatetime为星期
                    taskChkBean.setOther_start_date(TimeUtil.getWeek(scheduleRecordBean.getOther_start_date()));
                    // For type 1 the schedule's other start and end numbers pass through
                    // TimeUtil.getWeek. For types 2 and 3 below, characters 5 to 9 of the cut time
                    // give the MM-dd part. Other types keep whatever the server sent.
                    taskChkBean.setOther_end_date(TimeUtil.getWeek(scheduleRecordBean.getOther_end_date()));
                } else if (taskChkBean.getSch_type() == 2 ||
                        taskChkBean.getSch_type() == 3) {
                    //月份和循环周期，设置OtherStartDatetime、OtherEndDatetime为开始时间和结束时间的月份和日期
                    taskChkBean.setOther_start_date(taskChkBean.getStart_date_time().substring(5, 10));
                    taskChkBean.setOther_end_date(taskChkBean.getEnd_date_time().substring(5, 10));
                }
                // Working days, sequence check and repeat interval are taken from the schedule
                // record, overriding the task's values.
                taskChkBean.setWorking_day(scheduleRecordBean.getWorking_day());
                taskChkBean.setSequence_check(scheduleRecordBean.getSequence_check());
                taskChkBean.setRepeat_interval(scheduleRecordBean.getRepeat_interval());
                //产生唯一的标识符（当前巡更计划在这一天的唯一id标识符）
                String myschUuid = UUIDUtil.getUUID();
                taskChkBean.setMy_sch_uuid(myschUuid);
                taskChkBean.setRandom_patrol(scheduleRecordBean.getRandom_patrol());
                taskChkBean.setRandom_number(scheduleRecordBean.getRandom_number());
                taskChkBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                taskChkBean.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
                // Only schedules flagged for a post get MOBILE_POST_ID; others get 0. Checkpoints
                // below always get MOBILE_POST_ID.
                if (scheduleRecordBean.getFor_post()) {
                    taskChkBean.setPost_id(MyApplication.MOBILE_POST_ID);
                } else {
                    taskChkBean.setPost_id(0);
                }
                taskChkBean.setUser_name(MyApplication.login_userBean.getOrmLoginUser().getUser_name());
                // Sets the task state from the server's counts: a miss count of 0 or less gives 0,
                // a count that differs from the device count gives 1, and an equal count leaves
                // the state as received. Example: 5 devices with 2 missed gives 1; 0 missed gives
                // 0; 5 missed is unchanged.
                if (taskChkBean.getRecord_miss_count() <= 0) {
                    taskChkBean.setSch_isover(0);
                } else if (taskChkBean.getRecord_miss_count() != taskChkBean.getRecord_sch_device_count()) {
                    //还有设备未巡更，则将todaysch 设置为巡更中
                    taskChkBean.setSch_isover(1);
                }
                //解析taskbean 中的chkp 更新相关属性值
                for (TaskChkBean.TaskChkpBean taskChkpBean : taskChkBean.getTask_chkp()) {
                    //已巡查的点位标记为完成
                    if (taskChkpBean.getPatrol_flag() == 1){
                        // Checkpoints the server reports as patrolled are marked done here;
                        // contrast_local_to_task then copies local progress only onto checkpoints
                        // whose patrol_flag is 0.
                        taskChkpBean.setIs_device_over(1);
                    }
                    // The form id array is also kept as JSON text; create_my_sch_device counts
                    // forms by parsing this text, so it must not be null.
                    String formIds = new Gson().toJson(taskChkpBean.getForm_ids());
                    taskChkpBean.setString_form_ids(formIds);
                    taskChkpBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                    taskChkpBean.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
                    // The post id comes from the static MOBILE_POST_ID, which the callers set
                    // before this runs.
                    taskChkpBean.setPost_id(MyApplication.MOBILE_POST_ID);
                    taskChkpBean.setUser_name(MyApplication.login_userBean.getOrmLoginUser().getUser_name());
                    taskChkpBean.setMy_sch_uuid(myschUuid);//当天sch的uuid
                    taskChkpBean.setStart_date_time(taskChkBean.getStart_date_time());
                    taskChkpBean.setEnd_date_time(taskChkBean.getEnd_date_time());
                    // Each checkpoint gets a fresh record_uuid; contrast_local_to_task overwrites
                    // it with the local one when the task and device match an existing
                    // my_sch_device row.
                    taskChkpBean.setRecord_uuid(UUIDUtil.getUUID());
                    taskChkpBean.setFor_post(taskChkBean.getFor_post());
                    taskChkpBean.setFor_user(taskChkBean.getFor_user());
                    taskChkpBean.setRecord_category("PATROL");
                    taskChkpBean.setSch_id(taskChkBean.getSch_id());
                    taskChkpBean.setRecord_device_sequence(taskChkpBean.getSequence());
                    taskChkpBean.setRecord_sch_seq(taskChkBean.getSame_sch_seq());
                    taskChkpBean.setFace_rate(taskChkpBean.getFace_rate());
                }
            }
        } catch (Exception e) {
            // Any failure is only logged; callers go on with the partly merged list.
            e.printStackTrace();
        }
    }
    /**
     * 保存需要下载的数据
     * @param activity
     */
    public static void save_task_doc_data(Activity activity, GetTaskDocResponseBean response, int post_id){
        //屏蔽触摸
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        //更新中
        LoadingAlertDialog pd = new LoadingAlertDialog(activity);
        // Blocks touch and shows its own dialog even when called from inside another download
        // callback that already did both; both are cleared at the end of this method.
        pd.show(activity.getString(R.string.waiting));

        //删除本地的基础档案数据
        DeleteUtil.deleteDocBaseData(true);
        // DeleteUtil runs before auto-commit is turned off here, so its deletions are not part of
        // the transaction below. The catch at the end only logs, toasts and re-enables
        // auto-commit.
        try {
            // Auto-commit is off from here to the commit so the many createOrUpdate calls go
            // through as one batch.
            MyApplication.databaseConnection.setAutoCommit(false);
            //构建部门数据
            for (DepartmentRecord departmentRecordBean : response.getDepartment_record()) {
                ORMDepartment ormDepartment = new ORMDepartment();
                ormDepartment.setDepartment_id(departmentRecordBean.getDepartment_id());
                ormDepartment.setDepartment_name(departmentRecordBean.getDepartment_name());
                ormDepartment.setCategory_code(departmentRecordBean.getCategory_code());
                ormDepartment.setCategory_name(departmentRecordBean.getCategory_name());
                ormDepartment.setComments(departmentRecordBean.getComments());
                ormDepartment.setSequence(departmentRecordBean.getSequence());
                ormDepartment.setCustomer_id(departmentRecordBean.getCustomer_id());
                ormDepartment.setContacts_and_number(new Gson().toJson(departmentRecordBean.getContacts_and_number()));
                ormDepartment.setContacts1(departmentRecordBean.getContacts1());
                ormDepartment.setContact_number1(departmentRecordBean.getContact_number1());
                ormDepartment.setContacts2(departmentRecordBean.getContacts2());
                ormDepartment.setContact_number2(departmentRecordBean.getContact_number2());
                ormDepartment.setEmail(new Gson().toJson(departmentRecordBean.getEmail()));
                ormDepartment.setEffective_invalid(departmentRecordBean.getEffective_invalid());
                ormDepartment.setEffective_invalid_date(departmentRecordBean.getEffective_invalid_date());
                ormDepartment.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
                ormDepartment.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                // Departments, node forms and forms from this reply are all tagged with the
                // downloaded post_id.
                ormDepartment.setPost_id(post_id);
                MyApplication.daoDepartment.createOrUpdate(ormDepartment);
            }
            //构建表单节点数据
            for (NodeForms nodeForms : response.getNode_forms()) {
                ORMNodeForm ormNodeForm = new ORMNodeForm();
                ormNodeForm.setNode_id(nodeForms.getNode_id());
                ormNodeForm.setForm_id(nodeForms.getForm_id());
                ormNodeForm.setForm_ble(nodeForms.getForm_ble());
                ormNodeForm.setForm_qr(nodeForms.getForm_qr());
                ormNodeForm.setForm_nfc(nodeForms.getForm_nfc());
                ormNodeForm.setForm_code(nodeForms.getForm_code());
                ormNodeForm.setEffective_invalid(nodeForms.getEffective_invalid());
                ormNodeForm.setEffective_invalid_date(nodeForms.getEffective_invalid_date());
                ormNodeForm.setSite_device_ids(new Gson().toJson(nodeForms.getSite_device_ids()));
                // The reply's department id is written to both the post department and department
                // fields.
                ormNodeForm.setPost_department_id(nodeForms.getDepartment_id());
                ormNodeForm.setDepartment_id(nodeForms.getDepartment_id());
                ormNodeForm.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
                ormNodeForm.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                ormNodeForm.setPost_id(post_id);
                MyApplication.daoNodeForm.createOrUpdate(ormNodeForm);
            }
            //构建表单内容数据
            for (FormsInfo formsInfoBean : response.getForms_info()) {
                ORMForm ormForm = new ORMForm();
                ormForm.setCheckpoint_form(formsInfoBean.getCheckpoint_form());
                ormForm.setDynamic_form(formsInfoBean.getDynamic_form());
                ormForm.setApp_form(formsInfoBean.getApp_form());
                ormForm.setForm_name(formsInfoBean.getForm_name());
                ormForm.setLabel_ids(new Gson().toJson(formsInfoBean.getLabel_ids()));
                ormForm.setVersion(formsInfoBean.getVersion());
                ormForm.setCategory(formsInfoBean.getCategory());
                ormForm.setForm_id(formsInfoBean.getForm_id());
                ormForm.setEffective_invalid(formsInfoBean.getEffective_invalid());
                ormForm.setEffective_invalid_date(formsInfoBean.getEffective_invalid_date());
                ormForm.setLast_timestamp(formsInfoBean.getLast_timestamp());
                ormForm.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
                ormForm.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                ormForm.setPost_id(post_id);
                ormForm.setDepartment_id(formsInfoBean.getOf_department_id());
                ormForm.setContents(formsInfoBean.getContents());
                ormForm.setWallpaper(formsInfoBean.getWallpaper());
                // contents_api is not set here; it is filled by the tag-scan path or by
                // createDeviceOrmFormRecord.
                ormForm.setApi(formsInfoBean.getApi());
                MyApplication.daoForm.createOrUpdate(ormForm);
            }
            //先删除当前user_id与company_id 不在数组中的数据
            List<Integer> site_ids = new ArrayList<>();
            // Collects the downloaded site ids so sites of this user and company that are not in
            // the reply can be deleted before the rest are upserted.
            List<SiteRecordBean> site_record = response.getSite_record();
            for (SiteRecordBean siteRecordBean : site_record) {
                site_ids.add(siteRecordBean.getSite_id());
            }
            DeleteBuilder<ORMSite, Integer> ormSiteIntegerDeleteBuilder = MyApplication.daoSite.deleteBuilder();
            ormSiteIntegerDeleteBuilder.where().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                    .and()
                    .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id())
                    .and()
                    .notIn("site_id", site_ids);
            // The stale sites are deleted inside the open transaction.
            ormSiteIntegerDeleteBuilder.delete();
            //构建站点数据
            //用于保存site数据，保存之后的device_id 对应设置岗位id
            List<ORMSite> devicePostIdArrayList = new ArrayList<>();
            // Existing site rows are reused so their dynamic patrol state (dynamic_uuid and
            // dynamic_start) survives a download while dynamic patrol stays on for that site.
            for (SiteRecordBean siteRecordBean : site_record) {
                ORMSite ormSite = MyApplication.daoSite.queryBuilder()
                        .where()
                        .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                        .and()
                        .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id())
                        .and()
                        .eq("site_id", siteRecordBean.getSite_id())
                        .queryForFirst();
                // A site missing locally starts as a new object and is created by createOrUpdate
                // below.
                if (ormSite == null){
                    //站点表中没有，创建新的
                    ormSite=new ORMSite();
                }
                //记录原本已有的动态点巡方式是否关闭
                if (siteRecordBean.getDynamic_patrol()==false){
                    //关闭，则删除表中对应的数据mysch,mysch_device
                    if(ormSite.getDynamic_uuid()!=null){
                        // When the reply turns dynamic patrol off for a site that has a running
                        // dynamic plan, that plan's my_sch and my_sch_device rows are deleted by
                        // its uuid, inside the same transaction.
                        DeleteBuilder<ORMMySch, Integer> mySchIntegerDeleteBuilder = MyApplication.daoMySch.deleteBuilder();
                        mySchIntegerDeleteBuilder.where().eq("my_sch_uuid",ormSite.getDynamic_uuid());
                        mySchIntegerDeleteBuilder.delete();
                        DeleteBuilder<ORMMySchDevice,Integer> mySchDeviceIntegerDeleteBuilder = MyApplication.daoMySchDevice.deleteBuilder();
                        mySchDeviceIntegerDeleteBuilder.where().eq("my_sch_uuid",ormSite.getDynamic_uuid());
                        mySchDeviceIntegerDeleteBuilder.delete();
                    }
                    //置空mysch_uuid,dynamic_start，但没有删除 dynamic_patrol 属性
                    ormSite.setDynamic_uuid(null);
                    // The site row keeps its dynamic_patrol value until the setter below copies
                    // the downloaded flag.
                    ormSite.setDynamic_start(false);
                }
                ormSite.setSite_id(siteRecordBean.getSite_id());
                ormSite.setSite_name(siteRecordBean.getSite_name());
                ormSite.setEffective_invalid(siteRecordBean.getEffective_invalid());
                ormSite.setEffective_invalid_date(siteRecordBean.getEffective_invalid_date());
                ormSite.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                ormSite.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
                // The login user's post id written here is replaced by the for_post branch below,
                // which sets the downloaded post_id or 0.
                ormSite.setPost_id(MyApplication.login_userBean.getOrmLoginUser().getPost_id());
                ormSite.setDepartment_id(siteRecordBean.getDepartment_id());
                ormSite.setFor_user(siteRecordBean.getFor_user());
                ormSite.setFor_post(siteRecordBean.getFor_post());
                ormSite.setDynamic_patrol(siteRecordBean.getDynamic_patrol());
                ormSite.setDynamic_patrol_params(siteRecordBean.getDynamic_patrol_params());
                // for_post decides the post id: true gives the downloaded post_id, false gives 0.
                // Devices read this same flag from the site list below.
                if (siteRecordBean.getFor_post()) {
                    ormSite.setPost_id(post_id);
                } else {
                    ormSite.setPost_id(0);
                }
                ormSite.setSite_department_id(siteRecordBean.getSite_department_id());
                MyApplication.daoSite.createOrUpdate(ormSite);
                // Kept in memory so each device below can take for_user, for_post and post id from
                // its site without another query.
                devicePostIdArrayList.add(ormSite);
            }
            //构建站点设备数据
            for (DeviceRecordBean deviceRecordBean : response.getDevice_record()) {
                // A new object is built for each device, and createOrUpdate stores it.
                ORMDevice ormDevice = new ORMDevice();
                ormDevice.setSite_device_id(deviceRecordBean.getSite_device_id());
                ormDevice.setSite_id(deviceRecordBean.getSite_id());

                //设置点位的岗位id,将本地保存的site表与下载的点位site_id 对比，得到岗位id
                for (ORMSite siteBean : devicePostIdArrayList) {
                    // A linear search for the first saved site with the device's site_id. A device
                    // whose site is not in the reply keeps the object's default for_user, for_post
                    // and post_id.
                    if (ormDevice.getSite_id() == siteBean.getSite_id()) {
                        ormDevice.setFor_user(siteBean.getFor_user());
                        ormDevice.setFor_post(siteBean.getFor_post());
                        if (siteBean.getFor_post() == true) {
                            //点位需要岗位
                            ormDevice.setPost_id(post_id);
                        } else {
                            ormDevice.setPost_id(0);
                        }
                        // Site ids are taken as unique in the reply, so the search stops at the
                        // first match.
                        break;
                    }
                }
                // Level id is fixed at 0 and status at normal for every downloaded device.
                ormDevice.setDevice_level_id(0);
                ormDevice.setDef_lat(deviceRecordBean.getDef_lat());
                ormDevice.setDef_lng(deviceRecordBean.getDef_lng());
                ormDevice.setDevice_mark(deviceRecordBean.getDevice_mark());
                ormDevice.setDevice_name(deviceRecordBean.getDevice_name());
                ormDevice.setDevice_number_nfc(deviceRecordBean.getDevice_number_nfc());
                ormDevice.setDevice_number_qr(deviceRecordBean.getDevice_number_qr());
                ormDevice.setDevice_number_ble(deviceRecordBean.getDevice_number_ble());
                ormDevice.setGps_range(deviceRecordBean.getGps_range());
                ormDevice.setItems_ids(deviceRecordBean.getItems_ids());
                ormDevice.setModify_flag(deviceRecordBean.getModify_flag());
                ormDevice.setSequence(deviceRecordBean.getSequence());
                ormDevice.setStatus_id("normal");
                ormDevice.setGps_match_range(deviceRecordBean.getGps_match_range());
                ormDevice.setGps_check(deviceRecordBean.getGps_check());
                ormDevice.setScan_qr_rate(deviceRecordBean.getScan_qr_rate());//是否识别二维码内容
                ormDevice.setGps_auto_match(deviceRecordBean.getGps_auto_match());// 是否自动匹配
                ormDevice.setEffective_invalid(deviceRecordBean.getEffective_invalid());
                ormDevice.setEffective_invalid_date(deviceRecordBean.getEffective_invalid_date());
                ormDevice.setForm_ids(new Gson().toJson(deviceRecordBean.getForm_ids()));
                ormDevice.setSite_department_id(deviceRecordBean.getSite_department_id());
                // face_rate is copied on this path but not in the single-device save of
                // get_tag_info_doc.
                ormDevice.setFace_rate(deviceRecordBean.getFace_rate());
                ormDevice.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                ormDevice.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
                // Devices take their department from the login user, while site_department_id
                // comes from the reply.
                ormDevice.setDepartment_id(MyApplication.login_userBean.getOrmLoginUser().getDepartment_id());
                MyApplication.daoDevice.createOrUpdate(ormDevice);
            }
            //构建应急联系人数据
            for (GetTaskDocResponseBean.EmergencyContactRecordBean ecrb : response.getEmergency_contact_record()) {
                // Contacts without a phone number are skipped.
                if (ecrb.getEmergency_contact_phone() != null) {
                    ORMEmergency ormEmergency = new ORMEmergency();
                    ormEmergency.setEmergency_contact_name(ecrb.getEmergency_contact());
                    ormEmergency.setEmergency_contact_phone(ecrb.getEmergency_contact_phone());
                    ormEmergency.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                    ormEmergency.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
                    // Emergency contacts take post and department from the login user, not from
                    // the downloaded post_id.
                    ormEmergency.setPost_id(MyApplication.login_userBean.getOrmLoginUser().getPost_id());
                    ormEmergency.setDepartment_id(MyApplication.login_userBean.getOrmLoginUser().getDepartment_id());
                    MyApplication.daoEmergency.createOrUpdate(ormEmergency);
                }
            }
            //构建巡更计划数据
            for (ScheduleRecordBean scheduleRecordBean : response.getSchedule_record()) {
                ORMSch ormSch = new ORMSch();
                ormSch.setEnd_time(scheduleRecordBean.getEnd_time());
                ormSch.setStart_time(scheduleRecordBean.getStart_time());
                ormSch.setSch_type(scheduleRecordBean.getSch_type());
                // The numeric other start and end values are stored as decimal text;
                // from_base_doc_build_my_task reads them back with Integer.parseInt, so they must
                // stay plain numbers.
                ormSch.setOther_start_date(String.valueOf(scheduleRecordBean.getOther_start_date()));
                ormSch.setOther_end_date(String.valueOf(scheduleRecordBean.getOther_end_date()));
                ormSch.setRepeat_interval(scheduleRecordBean.getRepeat_interval());
                ormSch.setSame_sch_seq(scheduleRecordBean.getSame_sch_seq());
                ormSch.setSite_name(scheduleRecordBean.getSite_name());
                ormSch.setFor_user(scheduleRecordBean.getFor_user());
                ormSch.setFor_post(scheduleRecordBean.getFor_post());
                if (scheduleRecordBean.getFor_post()) {
                    ormSch.setPost_id(post_id);
                } else {
                    ormSch.setPost_id(0);
                }
                // Each schedule starts with an overtime count of 0, and its start and end marks
                // are cleared below.
                ormSch.setRecord_overtime_count(0);
                ormSch.setSch_id(scheduleRecordBean.getSch_id());
                ormSch.setSite_id(scheduleRecordBean.getSite_id());
                ormSch.setValid_date_start(scheduleRecordBean.getValid_date_start());
                ormSch.setValid_date_end(scheduleRecordBean.getValid_date_end());
                ormSch.setWorking_day(scheduleRecordBean.getWorking_day());
                ormSch.setSequence_type(scheduleRecordBean.getSequence_type());
                ormSch.setTolerance(scheduleRecordBean.getTolerance());
                ormSch.setWorking_day(scheduleRecordBean.getWorking_day());
                ormSch.setSequence_check(scheduleRecordBean.getSequence_check());
                ormSch.setExecution_days(scheduleRecordBean.getExecution_days());
                ormSch.setCycle_year(scheduleRecordBean.getCycle_year());
                ormSch.setFirst_plan_direct_date(scheduleRecordBean.getFirst_plan_direct_date());
                // A type 0 schedule starts as started (1); every other type starts at 0.
                if (scheduleRecordBean.getSch_type() == 0) {
                    //若为天，则sch_is_start=1，直接变成开启巡更
                    ormSch.setSch_is_start(1);
                } else {
                    //其他类型sch_is_start初始为0
                    ormSch.setSch_is_start(0);
                }
                ormSch.setSch_start_time(null);
                ormSch.setSch_end_time(null);
                ormSch.setEffective_invalid(scheduleRecordBean.getEffective_invalid());
                ormSch.setEffective_invalid_date(scheduleRecordBean.getEffective_invalid_date());
                ormSch.setRandom_patrol(scheduleRecordBean.getRandom_patrol());
                ormSch.setRandom_number(scheduleRecordBean.getRandom_number());
                ormSch.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                ormSch.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
                ormSch.setDepartment_id(MyApplication.login_userBean.getOrmLoginUser().getDepartment_id());
                MyApplication.daoSch.createOrUpdate(ormSch);
            }

            //更新用户属性数据
            UserParamBean user_param = response.getUser_param();
            // User parameters are optional in the reply; without them neither the stored user nor
            // the validity check below is touched.
            ORMLoginUser ormLoginUser = null;
            if (user_param!=null){
                //更新用户属性数据
                ormLoginUser=MyApplication.update_orm_login_user(user_param);
                // update_orm_login_user returns the user with the new parameters, which is written
                // in the same transaction as the base data.
                MyApplication.daoLoginUser.update(ormLoginUser);
            }
            // Commits and re-enables auto-commit before the validity check, so the data stays
            // stored even when the user is then sent out.
            MyApplication.databaseConnection.commit(null);
            MyApplication.databaseConnection.setAutoCommit(true);
            // With effective_invalid false, a null date exits at once. Otherwise the user exits
            // once now reaches 00:00 on that yyyy-MM-dd date. Returning here also skips the X=802
            // event; touch is restored and the dialog dismissed before each return.
            if (user_param!=null && user_param.getEffective_invalid()==false){
                if (user_param.getEffective_invalid_date()==null){
                    //有效期结束
                    MyApplication.sendEventExitActivity(MyApplication.getMyContext().getString(R.string.emp_invalid),0);
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    pd.dismiss();
                    return;
                }
                String employee_valid_date = user_param.getEffective_invalid_date();
                Date date = new Date();
                //首先检测有效期
                Date end_date = TimeUtil.getDate(employee_valid_date,"yyyy-MM-dd");
                if (date.getTime()>=end_date.getTime()){
                    //有效期结束
                    MyApplication.sendEventExitActivity(MyApplication.getMyContext().getString(R.string.emp_invalid),0);
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    pd.dismiss();
                    return;
                }
            }
            //刷新巡更列表
            EventBusBean eventBusBean = new EventBusBean();
            // Posted only when the method did not return early for an expired user; the callers
            // post their own EVENT_BUS_UPDATE_TASK as well.
            eventBusBean.setX(802);
            EventBus.getDefault().post(eventBusBean);
        } catch (Exception e) {
            // A failure shows the download-error toast and turns auto-commit back on; no rollback
            // is called here.
            e.printStackTrace();
            Toast.makeText(activity,R.string.download_error, Toast.LENGTH_SHORT).show();
            //事务提交失败，关闭事务
            MyApplication.databaseConnection.setAutoCommit(true);
        }
        //恢复触摸
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // Reached after success or failure, but not after the early returns above, which restore
        // touch and dismiss on their own.
        pd.dismiss();
    }

    /**
     * 保存需要下载的数据
     * @param activity
     */
    public static void save_task_doc_data(Activity activity, GetTagInfoResponseBean response, int post_id){
        //屏蔽触摸
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        //更新中
        LoadingAlertDialog pd = new LoadingAlertDialog(activity);
        // The tag-scan overload differs from the one above: it passes false to DeleteUtil, reads
        // node forms, forms, sites, devices and schedules from task_form_doc while departments
        // come from the top level, and stores no emergency contacts or user parameters.
        pd.show(activity.getString(R.string.waiting));
        //删除本地的基础档案数据
        DeleteUtil.deleteDocBaseData(false);
        // Auto-commit is off until the commit below; DeleteUtil ran before it, outside this
        // transaction.
        try {
            MyApplication.databaseConnection.setAutoCommit(false);
            //构建部门数据
            for (DepartmentRecord departmentRecordBean : response.getDepartment_record()) {
                ORMDepartment ormDepartment = new ORMDepartment();
                ormDepartment.setDepartment_id(departmentRecordBean.getDepartment_id());
                ormDepartment.setDepartment_name(departmentRecordBean.getDepartment_name());
                ormDepartment.setCategory_code(departmentRecordBean.getCategory_code());
                ormDepartment.setCategory_name(departmentRecordBean.getCategory_name());
                ormDepartment.setComments(departmentRecordBean.getComments());
                ormDepartment.setSequence(departmentRecordBean.getSequence());
                ormDepartment.setCustomer_id(departmentRecordBean.getCustomer_id());
                ormDepartment.setContacts_and_number(new Gson().toJson(departmentRecordBean.getContacts_and_number()));
                ormDepartment.setContacts1(departmentRecordBean.getContacts1());
                ormDepartment.setContact_number1(departmentRecordBean.getContact_number1());
                ormDepartment.setContacts2(departmentRecordBean.getContacts2());
                ormDepartment.setContact_number2(departmentRecordBean.getContact_number2());
                ormDepartment.setEmail(new Gson().toJson(departmentRecordBean.getEmail()));
                ormDepartment.setEffective_invalid(departmentRecordBean.getEffective_invalid());
                ormDepartment.setEffective_invalid_date(departmentRecordBean.getEffective_invalid_date());
                ormDepartment.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
                ormDepartment.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                ormDepartment.setPost_id(post_id);
                MyApplication.daoDepartment.createOrUpdate(ormDepartment);
            }
            //构建表单节点数据
            for (NodeForms nodeForms : response.getTask_form_doc().getNode_forms()) {
                // Node forms are tagged with the downloaded post_id here, whereas the single node
                // form saved in get_tag_info_doc gets post 0.
                ORMNodeForm ormNodeForm = new ORMNodeForm();
                ormNodeForm.setNode_id(nodeForms.getNode_id());
                ormNodeForm.setForm_id(nodeForms.getForm_id());
                ormNodeForm.setForm_ble(nodeForms.getForm_ble());
                ormNodeForm.setForm_qr(nodeForms.getForm_qr());
                ormNodeForm.setForm_nfc(nodeForms.getForm_nfc());
                ormNodeForm.setForm_code(nodeForms.getForm_code());
                ormNodeForm.setEffective_invalid(nodeForms.getEffective_invalid());
                ormNodeForm.setEffective_invalid_date(nodeForms.getEffective_invalid_date());
                ormNodeForm.setSite_device_ids(new Gson().toJson(nodeForms.getSite_device_ids()));
                ormNodeForm.setPost_department_id(nodeForms.getDepartment_id());
                ormNodeForm.setDepartment_id(nodeForms.getDepartment_id());
                ormNodeForm.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
                ormNodeForm.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                ormNodeForm.setPost_id(post_id);
                MyApplication.daoNodeForm.createOrUpdate(ormNodeForm);
            }
            //构建表单内容数据
            for (FormsInfo formsInfoBean : response.getTask_form_doc().getForms_info()) {
                ORMForm ormForm = new ORMForm();
                ormForm.setCheckpoint_form(formsInfoBean.getCheckpoint_form());
                ormForm.setDynamic_form(formsInfoBean.getDynamic_form());
                ormForm.setApp_form(formsInfoBean.getApp_form());
                ormForm.setForm_name(formsInfoBean.getForm_name());
                ormForm.setLabel_ids(new Gson().toJson(formsInfoBean.getLabel_ids()));
                ormForm.setVersion(formsInfoBean.getVersion());
                ormForm.setCategory(formsInfoBean.getCategory());
                ormForm.setForm_id(formsInfoBean.getForm_id());
                ormForm.setEffective_invalid(formsInfoBean.getEffective_invalid());
                ormForm.setEffective_invalid_date(formsInfoBean.getEffective_invalid_date());
                ormForm.setLast_timestamp(formsInfoBean.getLast_timestamp());
                ormForm.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
                ormForm.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                ormForm.setPost_id(post_id);
                ormForm.setDepartment_id(formsInfoBean.getOf_department_id());
                ormForm.setContents(formsInfoBean.getContents());
                ormForm.setWallpaper(formsInfoBean.getWallpaper());
                ormForm.setApi(formsInfoBean.getApi());
                MyApplication.daoForm.createOrUpdate(ormForm);
            }
            //构建站点数据，先删除当前user_id与company_id 不在数组中的数据
            List<Integer> site_ids = new ArrayList<>();
            // As in the other overload, sites of this user and company that are missing from the
            // reply are deleted before the upsert.
            List<SiteRecordBean> site_record = response.getTask_form_doc().getSite_record();
            for (SiteRecordBean siteRecordBean : site_record) {
                site_ids.add(siteRecordBean.getSite_id());
            }
            DeleteBuilder<ORMSite, Integer> ormSiteIntegerDeleteBuilder = MyApplication.daoSite.deleteBuilder();
            ormSiteIntegerDeleteBuilder.where().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                    .and()
                    .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id())
                    .and()
                    .notIn("site_id", site_ids);
            ormSiteIntegerDeleteBuilder.delete();
            //下面要通过site中的岗位id 给对应device 设置岗位id，所以要使用site列表
            //用于保存site数据，保存之后的device_id 对应设置岗位id
            List<ORMSite> devicePostIdArrayList = new ArrayList<>();

            // Existing site rows are reused so a running dynamic patrol keeps its uuid and start
            // mark while its flag stays on.
            for (SiteRecordBean siteRecordBean : site_record) {
                ORMSite ormSite = MyApplication.daoSite.queryBuilder()
                        .where()
                        .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                        .and()
                        .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id())
                        .and()
                        .eq("site_id", siteRecordBean.getSite_id())
                        .queryForFirst();
                // 若表中无该数据, 则创建新的ormSite
                if (ormSite == null) {
                    ormSite = new ORMSite();
                }

                //记录原本已有的动态点巡方式是否关闭
                if (siteRecordBean.getDynamic_patrol() == false) {
                    //关闭，则删除表中对应的数据mysch,mysch_device
                    if (ormSite.getDynamic_uuid() != null) {
                        DeleteBuilder<ORMMySch, Integer> schIntegerDeleteBuilder = MyApplication.daoMySch.deleteBuilder();
                        schIntegerDeleteBuilder.where().eq("my_sch_uuid", ormSite.getDynamic_uuid());
                        schIntegerDeleteBuilder.delete();
                        DeleteBuilder<ORMMySchDevice, Integer> deviceIntegerDeleteBuilder = MyApplication.daoMySchDevice.deleteBuilder();
                        deviceIntegerDeleteBuilder.where().eq("my_sch_uuid", ormSite.getDynamic_uuid());
                        deviceIntegerDeleteBuilder.delete();
                    }
                    //置空mysch_uuid,dynamic_start，但没有删除 dynamic_patrol 属性
                    ormSite.setDynamic_uuid(null);
                    ormSite.setDynamic_start(false);
                }
                ormSite.setSite_id(siteRecordBean.getSite_id());
                ormSite.setSite_name(siteRecordBean.getSite_name());
                ormSite.setEffective_invalid(siteRecordBean.getEffective_invalid());
                ormSite.setEffective_invalid_date(siteRecordBean.getEffective_invalid_date());
                ormSite.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                ormSite.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
                ormSite.setPost_id(MyApplication.login_userBean.getOrmLoginUser().getPost_id());
                ormSite.setDepartment_id(siteRecordBean.getDepartment_id());
                ormSite.setFor_user(siteRecordBean.getFor_user());
                ormSite.setFor_post(siteRecordBean.getFor_post());
                ormSite.setDynamic_patrol(siteRecordBean.getDynamic_patrol());
                ormSite.setDynamic_patrol_params(siteRecordBean.getDynamic_patrol_params());
                if (siteRecordBean.getFor_post()) {
                    ormSite.setPost_id(post_id);
                } else {
                    ormSite.setPost_id(0);
                }
                ormSite.setSite_department_id(siteRecordBean.getSite_department_id());
                MyApplication.daoSite.createOrUpdate(ormSite);
                devicePostIdArrayList.add(ormSite);
            }
            //构建站点设备数据
            for (DeviceRecordBean deviceRecordBean : response.getTask_form_doc().getDevice_record()) {
                // Each device takes for_user, for_post and its post id from the first saved site
                // with the same site_id; without such a site those fields keep their defaults.
                ORMDevice ormDevice = new ORMDevice();
                ormDevice.setSite_device_id(deviceRecordBean.getSite_device_id());
                ormDevice.setSite_id(deviceRecordBean.getSite_id());
                //设置点位的岗位id,将本地保存的site表与下载的点位site_id 对比，得到岗位id
                for (ORMSite siteBean : devicePostIdArrayList) {
                    if (ormDevice.getSite_id() == siteBean.getSite_id()) {
                        ormDevice.setFor_user(siteBean.getFor_user());
                        ormDevice.setFor_post(siteBean.getFor_post());
                        if (siteBean.getFor_post() == true) {
                            //点位需要岗位
                            ormDevice.setPost_id(post_id);
                        } else {
                            ormDevice.setPost_id(0);
                        }
                        break;
                    }
                }
                ormDevice.setDevice_level_id(0);
                ormDevice.setDef_lat(deviceRecordBean.getDef_lat());
                ormDevice.setDef_lng(deviceRecordBean.getDef_lng());
                ormDevice.setDevice_mark(deviceRecordBean.getDevice_mark());
                ormDevice.setDevice_name(deviceRecordBean.getDevice_name());
                ormDevice.setDevice_number_nfc(deviceRecordBean.getDevice_number_nfc());
                ormDevice.setDevice_number_qr(deviceRecordBean.getDevice_number_qr());
                ormDevice.setDevice_number_ble(deviceRecordBean.getDevice_number_ble());
                ormDevice.setGps_range(deviceRecordBean.getGps_range());
                ormDevice.setItems_ids(deviceRecordBean.getItems_ids());
                ormDevice.setModify_flag(deviceRecordBean.getModify_flag());
                ormDevice.setSequence(deviceRecordBean.getSequence());
                ormDevice.setStatus_id("normal");
                ormDevice.setGps_match_range(deviceRecordBean.getGps_match_range());
                ormDevice.setGps_check(deviceRecordBean.getGps_check());
                ormDevice.setScan_qr_rate(deviceRecordBean.getScan_qr_rate());//是否识别二维码内容
                ormDevice.setGps_auto_match(deviceRecordBean.getGps_auto_match());//是否自动匹配
                ormDevice.setEffective_invalid(deviceRecordBean.getEffective_invalid());
                ormDevice.setEffective_invalid_date(deviceRecordBean.getEffective_invalid_date());
                ormDevice.setForm_ids(new Gson().toJson(deviceRecordBean.getForm_ids()));
                ormDevice.setSite_department_id(deviceRecordBean.getSite_department_id());
                ormDevice.setFace_rate(deviceRecordBean.getFace_rate());
                ormDevice.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                ormDevice.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
                ormDevice.setDepartment_id(MyApplication.login_userBean.getOrmLoginUser().getDepartment_id());
                MyApplication.daoDevice.createOrUpdate(ormDevice);
            }
            //构建巡更计划数据
            for (ScheduleRecordBean scheduleRecordBean : response.getTask_form_doc().getSchedule_record()) {
                // Schedules are stored the same way as in the other overload: type 0 starts as
                // started, others at 0, and the post id follows for_post.
                ORMSch ormSch = new ORMSch();
                ormSch.setEnd_time(scheduleRecordBean.getEnd_time());
                ormSch.setStart_time(scheduleRecordBean.getStart_time());
                ormSch.setSch_type(scheduleRecordBean.getSch_type());
                ormSch.setOther_start_date(String.valueOf(scheduleRecordBean.getOther_start_date()));
                ormSch.setOther_end_date(String.valueOf(scheduleRecordBean.getOther_end_date()));
                ormSch.setRepeat_interval(scheduleRecordBean.getRepeat_interval());
                ormSch.setSame_sch_seq(scheduleRecordBean.getSame_sch_seq());
                ormSch.setSite_name(scheduleRecordBean.getSite_name());
                ormSch.setFor_user(scheduleRecordBean.getFor_user());
                ormSch.setFor_post(scheduleRecordBean.getFor_post());
                if (scheduleRecordBean.getFor_post()) {
                    ormSch.setPost_id(post_id);
                } else {
                    ormSch.setPost_id(0);
                }
                ormSch.setRecord_overtime_count(0);
                ormSch.setSch_id(scheduleRecordBean.getSch_id());
                ormSch.setSite_id(scheduleRecordBean.getSite_id());
                ormSch.setValid_date_start(scheduleRecordBean.getValid_date_start());
                ormSch.setValid_date_end(scheduleRecordBean.getValid_date_end());
                ormSch.setWorking_day(scheduleRecordBean.getWorking_day());
                ormSch.setSequence_type(scheduleRecordBean.getSequence_type());
                ormSch.setTolerance(scheduleRecordBean.getTolerance());
                ormSch.setWorking_day(scheduleRecordBean.getWorking_day());
                ormSch.setSequence_check(scheduleRecordBean.getSequence_check());
                ormSch.setExecution_days(scheduleRecordBean.getExecution_days());
                ormSch.setCycle_year(scheduleRecordBean.getCycle_year());
                ormSch.setFirst_plan_direct_date(scheduleRecordBean.getFirst_plan_direct_date());
                if (scheduleRecordBean.getSch_type() == 0) {
                    //若为天，则sch_is_start=1，直接变成开启巡更
                    ormSch.setSch_is_start(1);
                } else {
                    //其他类型sch_is_start初始为0
                    ormSch.setSch_is_start(0);
                }
                ormSch.setSch_start_time(null);
                ormSch.setSch_end_time(null);
                ormSch.setEffective_invalid(scheduleRecordBean.getEffective_invalid());
                ormSch.setEffective_invalid_date(scheduleRecordBean.getEffective_invalid_date());
                ormSch.setRandom_patrol(scheduleRecordBean.getRandom_patrol());
                ormSch.setRandom_number(scheduleRecordBean.getRandom_number());
                ormSch.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                ormSch.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
                ormSch.setDepartment_id(MyApplication.login_userBean.getOrmLoginUser().getDepartment_id());
                MyApplication.daoSch.createOrUpdate(ormSch);
            }

            // Commits and re-enables auto-commit; there is no user validity check in this
            // overload.
            MyApplication.databaseConnection.commit(null);
            MyApplication.databaseConnection.setAutoCommit(true);
            //刷新巡更列表
            EventBusBean eventBusBean = new EventBusBean();
            // The same refresh event as the other overload, posted only on success.
            eventBusBean.setX(802);
            EventBus.getDefault().post(eventBusBean);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity,R.string.download_error, Toast.LENGTH_SHORT).show();
            //事务提交失败，关闭事务
            MyApplication.databaseConnection.setAutoCommit(true);
        }
        //恢复触摸
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        pd.dismiss();
    }

    /**
     * 下载的路线计划与本地已保存的数据对比，此处对比是以site_id+sch_id+sch_seq+start_time+end_time来对比是否相同的
     * 相同的，对应相同点位设置与本地保存的数据相同
     * 不同的，直接沿用下载的点位数据
     * @param down_task_chk
     */
    public static void contrast_local_to_task(List<TaskChkBean> down_task_chk){
        // Compares every local my_sch row with every downloaded task, so the cost grows with the
        // product of the two counts. The whole comparison is in one try: a throw stops it and the
        // tasks not yet visited keep their downloaded values.
        try {
            //取出当前user_id与company_id 的mysch表中数据
            List<ORMMySch> ormMySch_list = MyApplication.daoMySch.queryBuilder().orderBy("site_id", true)
                    .orderBy("sch_type", true)
                    .orderBy("start_time", true)
                    .orderBy("sch_id", true)
                    .orderBy("same_sch_seq", true)
                    .where().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                    .and()
                    .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id())
                    .query();
            //循环遍历mysch数据
            int mysch_site_id,mysch_sch_id,mysch_same_sch_quence;
            String mysch_start_time,mysch_end_time;
            // The local rows are read in site, type, start, sch id and sequence order, but the
            // order does not affect matching because every downloaded task is checked for each
            // row.
            for (ORMMySch ormMySch : ormMySch_list) {
                //取出mysch中 的site_id ，sch_id
                mysch_site_id = ormMySch.getSite_id();
                mysch_sch_id = ormMySch.getSch_id();
                mysch_same_sch_quence = ormMySch.getSame_sch_seq();
                mysch_start_time = ormMySch.getStart_time();
                mysch_end_time = ormMySch.getEnd_time();
                for (TaskChkBean task_chk_bean : down_task_chk) {
                    // A match needs equal site_id, sch_id and same_sch_seq plus identical start
                    // and end strings, e.g. a local start of yyyy-MM-dd 08:00 matches only a
                    // downloaded start cut to the same 16 characters.
                    if (mysch_site_id == task_chk_bean.getSite_id()
                            && mysch_sch_id == task_chk_bean.getSch_id()
                            && mysch_same_sch_quence == task_chk_bean.getSame_sch_seq()
                            && mysch_start_time.equals(task_chk_bean.getStart_date_time())
                            && mysch_end_time.equals(task_chk_bean.getEnd_date_time())) {
                        // Marks the downloaded task as having a local counterpart; this file only
                        // sets the flag.
                        task_chk_bean.setProcessed(true);
                        //相同的对mysch_device表进行循环遍历，将本地的巡更数据赋值给下载的点位
                        for (ORMMySchDevice ormMySchDevice : MyApplication.daoMySchDevice.queryBuilder()
                                .orderBy("site_device_id", true)
                                .where()
                                .eq("my_sch_uuid", ormMySch.getMy_sch_uuid())
                                .and()
                                .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                                .and()
                                .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id())
                                .query()) {

                            int mysch_device_site_device_id;
                            // Each local device row of the matching my_sch is paired with
                            // downloaded checkpoints by site_device_id.
                            mysch_device_site_device_id = ormMySchDevice.getSite_device_id();
                            List<TaskChkBean.TaskChkpBean> taskChkpBeans = task_chk_bean.getTask_chkp();
                            for (TaskChkBean.TaskChkpBean taskChkpBean : taskChkpBeans) {
                                if (mysch_device_site_device_id == taskChkpBean.getSite_device_id()) {
                                    // The local record_uuid always replaces the fresh one, so form
                                    // records and uploads keyed on it stay linked to the device.
                                    taskChkpBean.setRecord_uuid(ormMySchDevice.getRecord_uuid());
                                    taskChkpBean.setRecord_category("PATROL");
                                    // Local progress is copied only onto checkpoints the server
                                    // reports as unpatrolled (patrol_flag 0); patrolled ones keep
                                    // the server state set in add_info_down_doc_to_down_task.
                                    if (taskChkpBean.getPatrol_flag() == 0) {
                                        taskChkpBean.setRecord_content(ormMySchDevice.getRecord_content());
                                        taskChkpBean.setScan_time(ormMySchDevice.getRecord_scantime());
                                        taskChkpBean.setRecord_gps_time(ormMySchDevice.getRecord_gps_time());
                                        taskChkpBean.setRecord_latitude(ormMySchDevice.getRecord_latitude());
                                        taskChkpBean.setRecord_longitude(ormMySchDevice.getRecord_longitude());
                                        taskChkpBean.setRecord_location_category(ormMySchDevice.getRecord_location_category());
                                        taskChkpBean.setRecord_offline(ormMySchDevice.getRecord_offline());
                                        taskChkpBean.setRecord_must_photo(ormMySchDevice.getRecord_must_photo());
                                        taskChkpBean.setRecord_photo_flag(ormMySchDevice.getRecord_photo_flag());
                                        taskChkpBean.setPhoto_name(ormMySchDevice.getPhoto_name());
                                        taskChkpBean.setRecord_overdue(ormMySchDevice.getRecord_overdue());
                                        taskChkpBean.setRecord_generate_type(ormMySchDevice.getRecord_generate_type());
                                        taskChkpBean.setEvent_device_code(ormMySchDevice.getEvent_device_code());
                                        taskChkpBean.setIs_device_over(ormMySchDevice.getIs_device_over());
                                        taskChkpBean.setRecord_content(ormMySchDevice.getRecord_content());
                                        taskChkpBean.setQr_nfc_code(ormMySchDevice.getQr_nfc_code());
                                        taskChkpBean.setCreate_time(ormMySchDevice.getCreate_time());
                                        taskChkpBean.setForm_checked(ormMySchDevice.getForm_checked());
                                        taskChkpBean.setForm_count(ormMySchDevice.getForm_count());
                                        taskChkpBean.setGps_auto_match(ormMySchDevice.getGps_auto_match()); // 设置是否自动匹配
                                        taskChkpBean.setScan_qr_rate(ormMySchDevice.getScan_qr_rate()); // 设置是否识别二维码
                                    }
                                }
                            }
                            // The totals are recomputed after each local device row, so the values
                            // left at the end reflect every copy. Example: 4 checkpoints with 3
                            // done and 1 overdue give a miss count of 1 and an overtime count of
                            // 1.
                            int over_count =0;
                            int delay_over_count=0;
                            for (TaskChkBean.TaskChkpBean taskChkpBean : taskChkpBeans) {
                                //点位计划巡更结束判断
                                if (taskChkpBean.getIs_device_over()==1){
                                    over_count+=1;
                                }
                                if (taskChkpBean.getRecord_overdue()==1){
                                    delay_over_count+=1;
                                }
                            }
                            // The miss count is the device total minus finished checkpoints; with
                            // random patrol the total is the random number, so more finished
                            // checkpoints than that give a negative miss count, which counts as
                            // done below.
                            task_chk_bean.setRecord_miss_count(task_chk_bean.getRecord_sch_device_count()-over_count);//点位未完成的总数
                            task_chk_bean.setRecord_overtime_count(delay_over_count); //点位超时数据
                            // A miss count of 0 or less marks the task done (0); a count equal to
                            // the device total leaves the state unchanged; anything between marks
                            // it in progress (1).
                            if (task_chk_bean.getRecord_miss_count()<=0){
                                //此时，说明巡更已完成
                                task_chk_bean.setSch_isover(0);
                            }else if (task_chk_bean.getRecord_miss_count()==task_chk_bean.getRecord_sch_device_count()){
                                //设备都未巡更，不改变状态
                            }else {
                                //还有设备未巡更，则将todaysch 设置为巡更中
                                task_chk_bean.setSch_isover(1);
                            }

                        }
                    }
                }
            }

        } catch (Exception e) {
            // A failure is only logged; tasks visited before it keep the copied progress.
            e.printStackTrace();
        }

    }

    /**
     * 将现有的数据与最新下载的巡更路线数据进行对比，相同的，更新设备数据
     * @param down_task_chk
     */
    public static void contrast_new_local_to_download(List<TaskChkBean> my_task_chk,List<TaskChkBean> down_task_chk){
        // Pairs tasks from two lists instead of the database: for each downloaded task, every
        // local task with the same site, sch id, sequence and start and end strings passes its
        // checkpoint progress to the downloaded checkpoints with the same site_device_id.
        int down_site_id,down_sch_id,down_same_sch_quence;
        String down_start_time,down_end_time;
        // Cost grows with downloaded tasks times local tasks times the checkpoints of both.
        for (TaskChkBean down_chk_bean : down_task_chk) {
            //取出down_task_chk中 的site_id ，sch_id, same_sch_quence
            down_site_id = down_chk_bean.getSite_id();
            down_sch_id  = down_chk_bean.getSch_id();
            down_same_sch_quence = down_chk_bean.getSame_sch_seq();
            down_start_time = down_chk_bean.getStart_date_time();
            down_end_time = down_chk_bean.getEnd_date_time();

            int local_site_id,local_sch_id,local_same_sch_quence;
            String local_start_time,local_end_time;
            for (TaskChkBean local_chk_bean:my_task_chk)
            {
                local_site_id = local_chk_bean.getSite_id();
                local_sch_id = local_chk_bean.getSch_id();
                local_same_sch_quence = local_chk_bean.getSame_sch_seq();
                local_start_time = local_chk_bean.getStart_date_time();
                local_end_time = local_chk_bean.getEnd_date_time();
                // Start and end are compared as exact strings, so both lists must use the same
                // time format.
                if (down_site_id == local_site_id
                        && down_sch_id == local_sch_id
                        && down_same_sch_quence == local_same_sch_quence
                        && down_start_time.equals(local_start_time)
                        && down_end_time.equals(local_end_time))
                {
                    // The processed flag goes on the local task here, whereas
                    // contrast_local_to_task sets it on the downloaded one.
                    local_chk_bean.setProcessed(true);
                    List<TaskChkBean.TaskChkpBean> local_task_chkps = local_chk_bean.getTask_chkp();
                    List<TaskChkBean.TaskChkpBean> down_task_chkps = down_chk_bean.getTask_chkp();
                    // Copying runs once per local checkpoint over all downloaded checkpoints, so
                    // only the matching site_device_id pairs change.
                    for (TaskChkBean.TaskChkpBean localChkp : local_task_chkps) {
                        int local_chkp_sitedevice_id = localChkp.getSite_device_id();
                        for (TaskChkBean.TaskChkpBean downChkp : down_task_chkps) {
                            //相同点位，将本地的巡更数据赋值给下载的点位
                            int down_chkp_sitedevice_id = downChkp.getSite_device_id();
                            // Matching is by site_device_id alone within the paired tasks.
                            if (local_chkp_sitedevice_id == down_chkp_sitedevice_id) {
                                downChkp.setRecord_uuid(localChkp.getRecord_uuid());
                                downChkp.setRecord_category("PATROL");
                                // As in contrast_local_to_task, local progress goes only onto
                                // checkpoints with patrol_flag 0, while record_uuid is copied for
                                // every match.
                                if (downChkp.getPatrol_flag() == 0) {
                                    downChkp.setRecord_content(localChkp.getRecord_content());
                                    downChkp.setScan_time(localChkp.getScan_time());
                                    downChkp.setRecord_gps_time(localChkp.getRecord_gps_time());
                                    downChkp.setRecord_latitude(localChkp.getRecord_latitude());
                                    downChkp.setRecord_longitude(localChkp.getRecord_longitude());
                                    downChkp.setRecord_location_category(localChkp.getRecord_location_category());
                                    downChkp.setRecord_offline(localChkp.getRecord_offline());
                                    downChkp.setRecord_must_photo(localChkp.getRecord_must_photo());
                                    downChkp.setRecord_photo_flag(localChkp.getRecord_photo_flag());
                                    downChkp.setPhoto_name(localChkp.getPhoto_name());
                                    downChkp.setRecord_overdue(localChkp.getRecord_overdue());
                                    downChkp.setRecord_generate_type(localChkp.getRecord_generate_type());
                                    downChkp.setEvent_device_code(localChkp.getEvent_device_code());
                                    downChkp.setIs_device_over(localChkp.getIs_device_over());
                                    downChkp.setRecord_content(localChkp.getRecord_content());
                                    downChkp.setQr_nfc_code(localChkp.getQr_nfc_code());
                                    downChkp.setCreate_time(localChkp.getCreate_time());
                                    downChkp.setForm_checked(localChkp.getForm_checked());
                                    downChkp.setForm_count(localChkp.getForm_count());
                                    downChkp.setGps_auto_match(localChkp.getGps_auto_match()); // 设置是否自动匹配
                                    downChkp.setScan_qr_rate(localChkp.getScan_qr_rate()); // 设置二维码扫码
                                }
                            }
                        }
                        // The totals are recomputed after each local checkpoint; the last pass has
                        // seen every copy.
                        int over_count = 0;
                        int delay_over_count = 0;
                        for (TaskChkBean.TaskChkpBean taskChkpBean : down_task_chkps) {
                            //点位计划巡更结束判断
                            if (taskChkpBean.getIs_device_over() == 1) {
                                over_count += 1;
                            }
                            if (taskChkpBean.getRecord_overdue() == 1) {
                                delay_over_count += 1;
                            }
                        }
                        // Totals are written to the downloaded task, using the local task's device
                        // count.
                        down_chk_bean.setRecord_miss_count(local_chk_bean.getRecord_sch_device_count() - over_count);//点位未完成的总数
                        down_chk_bean.setRecord_overtime_count(delay_over_count); //点位超时数据
                        // The done or in-progress state is set on the local task from the local
                        // task's own miss count and device total.
                        if (local_chk_bean.getRecord_miss_count() <= 0) {
                            //此时，说明巡更已完成
                            local_chk_bean.setSch_isover(0);
                        } else if (local_chk_bean.getRecord_miss_count() == local_chk_bean.getRecord_sch_device_count()) {
                            //设备都未巡更，不改变状态
                        } else {
                            //还有设备未巡更，则设置为巡更中
                            local_chk_bean.setSch_isover(1);
                        }
                    }
                }
            }
        }
    }
    /**
     * 根据本地保存的基础数据生成巡更任务单，按站点分离设备，
     * 将计划的时段与当前前1小时到后12小时的范围进行对比，生成巡更任务单
     * @return
     */
    public static List<TaskChkBean> from_base_doc_build_my_task(int post_id){
        //当前的前1小时及未来的12小时的数据
        Calendar now = Calendar.getInstance();
        // The window runs from one hour before now to twelve hours after; Calendar.add with HOUR
        // shifts by hours. Example: at 10:00 the window is 09:00 to 22:00.
        now.add(Calendar.HOUR,-1);
        Date now_hour_ago = now.getTime();
        now = Calendar.getInstance();
        now.add(Calendar.HOUR,12);
        Date now_hour_after = now.getTime();
        //构建新的taskChkBean
        List<TaskChkBean> task_chk = new ArrayList<>();
        // Any exception stops the build; tasks collected so far are returned, and if it happens
        // before the checkpoint loop, they come back without checkpoint lists.
        try {
            //设置查询是否各个表中是否为当前的岗位
            boolean for_post;
            // post_id is used only as a switch: non-zero selects sites and schedules flagged
            // for_post, 0 selects those not flagged. Schedules keep their own stored post id.
            if (post_id != 0){for_post = true;}else {for_post = false;}
            //用于保存站点情况集合对象
            HashMap<Integer, ORMSite> ormSiteMap = new HashMap<>();
            //用于保存站点对应的设备
            HashMap<Integer, List<ORMDevice>> site_device_map = new HashMap<>();
            // Sites are read in site_id order for this user and company, and each site's devices
            // are loaded once into the map for all its schedules.
            for (ORMSite ormSite : MyApplication.daoSite.queryBuilder()
                    .orderBy("site_id", true)
                    .where()
                    .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                    .and()
                    .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id())
                    .and()
                    .eq("for_post", for_post)
                    .query()) {
                ormSiteMap.put(ormSite.getSite_id(), ormSite);
                // Devices are ordered by sequence, which becomes the checkpoint order in
                // create_my_task_chkp.
                List<ORMDevice> ormDeviceList = MyApplication.daoDevice.queryBuilder()
                        .orderBy("sequence", true)
                        .where()
                        .eq("site_id", ormSite.getSite_id())
                        .and()
                        .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                        .and()
                        .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id())
                        .query();
                // A site with no devices gets an empty list, giving tasks with zero devices and a
                // miss count of 0 unless random patrol applies.
                site_device_map.put(ormSite.getSite_id(), ormDeviceList);
            }
            //循环遍历计划
            Date valid_date_start, valid_date_end;
            // Schedules whose site was not loaded have no map entry, so create_my_task throws for
            // them when random patrol is off, which ends the build.
            for (ORMSch ormSch : MyApplication.daoSch.queryBuilder().orderBy("site_id", true).orderBy("sch_type", true)
                    .orderBy("start_time", true).orderBy("sch_id", true).orderBy("same_sch_seq", true).where()
                    .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                    .and()
                    .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id())
                    .and()
                    .eq("for_post", for_post)
                    .query()) {
                // The valid start becomes the first second of its day, the end the last second of
                // its day, and a missing end becomes a fixed far-future end, so a schedule with no
                // end date never expires by date.
                valid_date_start =
                        TimeUtil.getDate(ormSch.getValid_date_start() + " 00:00:00", "yyyy-MM-dd HH:mm:ss");
                // 若执行日期结束为空，则一直有效
                if (ormSch.getValid_date_end() != null) {
                    valid_date_end =
                            TimeUtil.getDate(ormSch.getValid_date_end() + " 23:59:59", "yyyy-MM-dd HH:mm:ss");
                } else {
                    valid_date_end = TimeUtil.getDate("2099-12-31 23:59:59", "yyyy-MM-dd HH:mm:ss");
                }
                //若计划已失效，直接取下一个计划
                if (ormSch.getEffective_invalid() == false && ormSch.getEffective_invalid_date().getTime() < now_hour_ago.getTime()) {
                    // A schedule is skipped when effective_invalid is false and its invalid date
                    // lies before one hour ago; with effective_invalid true the date is not read.
                    continue;
                }
                //将工作日部分按逗号隔开，设置为int数据
                List<Integer> sch_working_day=new ArrayList<>();
                // Type 0 repeats daily on the listed working days. The comma list, e.g. 1,3,5,
                // becomes the integers 1, 3 and 5; an empty list means no day matches and the
                // schedule yields no task. A non-numeric entry throws NumberFormatException and
                // ends the build.
                if (ormSch.getSch_type() == 0) {
                    if (!TextUtils.isEmpty(ormSch.getWorking_day())){
                        String[] ss = ormSch.getWorking_day().split(",");
                        sch_working_day = new ArrayList<>();
                        if (ss.length > 0){
                            for (String s : ss) {
                                sch_working_day.add(Integer.parseInt(s));
                            }
                        }
                    }
                    //分别计算昨天、明天、今天的巡更时段
                    String[] ss = getDateTime(ormSch.getStart_time(), ormSch.getEnd_time(),
                            TimeUtil.getYesterday());
                    // Yesterday, tomorrow and today are tested in that order, so a slot that began
                    // yesterday and crosses midnight can still be placed, and the task list
                    // follows that order. A date is taken only if its weekday, from
                    // TimeUtil.getWeekByDateTime, is in the list and TimeUtil.getIsMatch accepts
                    // it against the window and validity dates.
                    boolean match = sch_working_day.contains(TimeUtil.getWeekByDateTime(ss[0]));
                    // getDateTime returns null when parsing fails, and indexing it then throws
                    // NullPointerException, which ends the build.
                    boolean contains = TimeUtil.getIsMatch(now_hour_ago,now_hour_after,ss[0],ss[1],valid_date_start,valid_date_end);
                    if (contains && match){
                        task_chk.add(create_my_task(ormSch,ss,site_device_map,new SchBean()));
                    }
                    ss = getDateTime(ormSch.getStart_time(), ormSch.getEnd_time(),
                            TimeUtil.getTomorrow());
                    match = sch_working_day.contains(TimeUtil.getWeekByDateTime(ss[0]));
                    contains = TimeUtil.getIsMatch(now_hour_ago,now_hour_after,ss[0],ss[1],valid_date_start,valid_date_end);
                    if (contains && match){
                        task_chk.add(create_my_task(ormSch,ss,site_device_map,new SchBean()));
                    }
                    ss = getDateTime(ormSch.getStart_time(), ormSch.getEnd_time(),
                            TimeUtil.showDate());
                    match = sch_working_day.contains(TimeUtil.getWeekByDateTime(ss[0]));
                    contains = TimeUtil.getIsMatch(now_hour_ago,now_hour_after,ss[0],ss[1],valid_date_start,valid_date_end);
                    if (contains && match){
                        task_chk.add(create_my_task(ormSch,ss,site_device_map,new SchBean()));
                    }
                } else if (ormSch.getSch_type() == 1) {
                    // Types 1 and 2 parse the stored other start and end text back into numbers;
                    // text that is not a plain number throws and ends the build. Each slot from
                    // TimeUtil becomes its own task if getIsMatch accepts it.
                    List<SchBean> ledWeek_list = TimeUtil.getArrayDayOfWeek(Integer.parseInt(
                            ormSch.getOther_start_date()), Integer.parseInt(ormSch.getOther_end_date()), ormSch);
                    for (SchBean schBean : ledWeek_list) {
                        String[] ss = new String[]{schBean.getPatrolStartTime(), schBean.getPatrolEndTime()};
                        boolean contains = TimeUtil.getIsMatch(now_hour_ago,now_hour_after,ss[0],ss[1],valid_date_start,valid_date_end);
                        if (contains){
                            task_chk.add(create_my_task(ormSch,ss,site_device_map,schBean));
                        }
                    }
                } else if (ormSch.getSch_type() == 2) {
                    List<SchBean> ledWeek_list = TimeUtil.getArrayDayOfMonth(Integer.parseInt(
                            ormSch.getOther_start_date()), Integer.parseInt(ormSch.getOther_end_date()), ormSch);
                    for (SchBean schBean : ledWeek_list) {
                        String[] ss = new String[]{schBean.getPatrolStartTime(), schBean.getPatrolEndTime()};
                        boolean contains = TimeUtil.getIsMatch(now_hour_ago,now_hour_after,ss[0],ss[1],valid_date_start,valid_date_end);
                        if (contains){
                            task_chk.add(create_my_task(ormSch,ss,site_device_map,schBean));
                        }
                    }
                } else if (ormSch.getSch_type() == 3) {
                    // Type 3 slots come from TimeUtil.getStartEndDateForCyclePeriodArray and are
                    // filtered the same way. Other types produce no task.
                    List<SchBean> ledWeek_list = TimeUtil.getStartEndDateForCyclePeriodArray(ormSch);
                    for (SchBean schBean : ledWeek_list) {
                        String[] ss = new String[]{schBean.getPatrolStartTime(), schBean.getPatrolEndTime()};
                        boolean contains = TimeUtil.getIsMatch(now_hour_ago,now_hour_after,ss[0],ss[1],valid_date_start,valid_date_end);
                        if (contains){
                            task_chk.add(create_my_task(ormSch,ss,site_device_map,schBean));
                        }
                    }
                }
            }
            //构建任务的 chkp
            for (TaskChkBean taskChkBean : task_chk) {
                // Checkpoints are built only after all tasks exist, each from its site's device
                // list.
                create_my_task_chkp(taskChkBean,site_device_map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The list may be empty or partial; failures are only logged.
        return task_chk;
    }

    /**
     * 由下载的站点、设备、计划数据计算巡更任务
     * @param download_sites
     * @param download_devices
     * @param download_schdules
     */
    public static List<TaskChkBean> from_down_doc_build_my_task(List<SiteRecordBean> download_sites, List<DeviceRecordBean> download_devices, List<ScheduleRecordBean> download_schdules){
        //当前的前1小时及未来的12小时的数据
        Calendar now = Calendar.getInstance();
        // Uses the same one-hour-back, twelve-hours-ahead window as from_base_doc_build_my_task,
        // but works on downloaded beans and does not filter by for_post.
        now.add(Calendar.HOUR,-1);
        Date now_hour_ago = now.getTime();
        now = Calendar.getInstance();
        now.add(Calendar.HOUR,12);
        Date now_hour_after = now.getTime();
        //构建新的taskChkBean
        List<TaskChkBean> task_chk = new ArrayList<>();
        // One try covers the whole build, so a failure returns the tasks collected so far,
        // possibly without checkpoint lists.
        try {
            //用于保存站点情况集合对象
            HashMap<Integer, SiteRecordBean> ormSiteMap = new HashMap<>();
            //用于保存站点对应的设备
            HashMap<Integer, List<DeviceRecordBean>> site_device_map = new HashMap<>();
            //设置站点数据以及站点对应设备的hashmap
            for (SiteRecordBean siteRecordBean : download_sites) {
                // Each site's devices are found by scanning the full device list, so cost grows
                // with sites times devices; devices whose site is not in the reply belong to no
                // list.
                ormSiteMap.put(siteRecordBean.getSite_id(), siteRecordBean);
                //从download_devices搜索出所有该站点的设备
                List<DeviceRecordBean> ormDeviceList = new ArrayList<>();
                for (DeviceRecordBean deviceRecordBean : download_devices) {
                    if (siteRecordBean.getSite_id() == deviceRecordBean.getSite_id()){
                        ormDeviceList.add(deviceRecordBean);
                    }
                }
                site_device_map.put(siteRecordBean.getSite_id(), ormDeviceList);
            }
            //循环遍历计划
            Date valid_date_start, valid_date_end;
            // A schedule whose site is not among the downloaded sites has no device list, and
            // create_my_task_from_download throws for it unless random patrol is on.
            for (ScheduleRecordBean scheduleRecordBean : download_schdules) {
                valid_date_start =
                        TimeUtil.getDate(scheduleRecordBean.getValid_date_start() + " 00:00:00", "yyyy-MM-dd HH:mm:ss");
                // 若执行日期结束为空，则一直有效
                if (scheduleRecordBean.getValid_date_end() != null) {
                    // As in from_base_doc_build_my_task, the end date is taken at 23:59:59.
                    valid_date_end =
                            TimeUtil.getDate(scheduleRecordBean.getValid_date_end() + " 23:59:59", "yyyy-MM-dd HH:mm:ss");
                } else {
                    valid_date_end = TimeUtil.getDate("2099-12-31 23:59:59", "yyyy-MM-dd HH:mm:ss");
                }
                //若计划已失效，直接取下一个计划
                if (scheduleRecordBean.getEffective_invalid() == false && scheduleRecordBean.getEffective_invalid_date().getTime() < now_hour_ago.getTime()) {
                    // Skipped when effective_invalid is false and the invalid date is before one
                    // hour ago, as in the local build.
                    continue;
                }
                //将工作日部分按逗号隔开，设置为int数据
                List<Integer> sch_working_day=new ArrayList<>();
                // Type 0 follows the same working-day and three-day logic as the local build; an
                // empty working-day list yields no task.
                if (scheduleRecordBean.getSch_type() == 0) {
                    if (!TextUtils.isEmpty(scheduleRecordBean.getWorking_day())){
                        String[] ss = scheduleRecordBean.getWorking_day().split(",");
                        sch_working_day = new ArrayList<>();
                        if (ss.length > 0){
                            for (String s : ss) {
                                sch_working_day.add(Integer.parseInt(s));
                            }
                        }
                    }
                    //分别计算昨天、明天、今天的巡更时段
                    String[] ss = getDateTime(scheduleRecordBean.getStart_time(), scheduleRecordBean.getEnd_time(),
                            TimeUtil.getYesterday());
                    boolean match = sch_working_day.contains(TimeUtil.getWeekByDateTime(ss[0]));
                    boolean contains = TimeUtil.getIsMatch(now_hour_ago,now_hour_after,ss[0],ss[1],valid_date_start,valid_date_end);
                    if (contains && match){
                        task_chk.add(create_my_task_from_download(scheduleRecordBean,ss,site_device_map,new SchBean()));
                    }
                    ss = getDateTime(scheduleRecordBean.getStart_time(), scheduleRecordBean.getEnd_time(),
                            TimeUtil.getTomorrow());
                    match = sch_working_day.contains(TimeUtil.getWeekByDateTime(ss[0]));
                    contains = TimeUtil.getIsMatch(now_hour_ago,now_hour_after,ss[0],ss[1],valid_date_start,valid_date_end);
                    if (contains && match){
                        task_chk.add(create_my_task_from_download(scheduleRecordBean,ss,site_device_map,new SchBean()));
                    }
                    ss = getDateTime(scheduleRecordBean.getStart_time(), scheduleRecordBean.getEnd_time(),
                            TimeUtil.showDate());
                    match = sch_working_day.contains(TimeUtil.getWeekByDateTime(ss[0]));
                    contains = TimeUtil.getIsMatch(now_hour_ago,now_hour_after,ss[0],ss[1],valid_date_start,valid_date_end);
                    if (contains && match){
                        task_chk.add(create_my_task_from_download(scheduleRecordBean,ss,site_device_map,new SchBean()));
                    }
                } else if (scheduleRecordBean.getSch_type() == 1) {
                    // The downloaded other start and end values are passed straight as numbers,
                    // with no text parsing.
                    List<SchBean> ledWeek_list = TimeUtil.getArrayDayOfWeek(scheduleRecordBean.getOther_start_date(),
                            scheduleRecordBean.getOther_end_date(), scheduleRecordBean);
                    for (SchBean schBean : ledWeek_list) {
                        String[] ss = new String[]{schBean.getPatrolStartTime(), schBean.getPatrolEndTime()};
                        boolean contains = TimeUtil.getIsMatch(now_hour_ago,now_hour_after,ss[0],ss[1],valid_date_start,valid_date_end);
                        if (contains){
                            task_chk.add(create_my_task_from_download(scheduleRecordBean,ss,site_device_map,schBean));
                        }
                    }
                } else if (scheduleRecordBean.getSch_type() == 2) {
                    List<SchBean> ledWeek_list = TimeUtil.getArrayDayOfMonth(scheduleRecordBean.getOther_start_date(),
                            scheduleRecordBean.getOther_end_date(), scheduleRecordBean);
                    for (SchBean schBean : ledWeek_list) {
                        String[] ss = new String[]{schBean.getPatrolStartTime(), schBean.getPatrolEndTime()};
                        boolean contains = TimeUtil.getIsMatch(now_hour_ago,now_hour_after,ss[0],ss[1],valid_date_start,valid_date_end);
                        if (contains){
                            task_chk.add(create_my_task_from_download(scheduleRecordBean,ss,site_device_map,schBean));
                        }
                    }
                } else if (scheduleRecordBean.getSch_type() == 3) {
                    // Cycle slots come from TimeUtil for the downloaded bean and are filtered by
                    // the window and validity dates.
                    List<SchBean> ledWeek_list = TimeUtil.getStartEndDateForCyclePeriodArray(scheduleRecordBean);
                    for (SchBean schBean : ledWeek_list) {
                        String[] ss = new String[]{schBean.getPatrolStartTime(), schBean.getPatrolEndTime()};
                        boolean contains = TimeUtil.getIsMatch(now_hour_ago,now_hour_after,ss[0],ss[1],valid_date_start,valid_date_end);
                        if (contains){
                            task_chk.add(create_my_task_from_download(scheduleRecordBean,ss,site_device_map,schBean));
                        }
                    }
                }
            }
            //构建任务的 chkp
            for (TaskChkBean taskChkBean : task_chk) {
                // Checkpoints are built from the downloaded device lists after all tasks exist.
                create_my_task_chkp_from_download(taskChkBean,site_device_map);
            }

        } catch (Exception e) {
            // A failure is only logged and the partial list is returned to the caller, which goes
            // on to merge and store it.
            e.printStackTrace();
        }
        return task_chk;
    }
    /**
     * 由本地计划生成一条巡更任务
     * @param ormSch 计划
     * @param ss 开始时间与结束时间
     */
    private static TaskChkBean create_my_task(ORMSch ormSch,String[] ss,HashMap<Integer, List<ORMDevice>> site_device_map, SchBean schBean){
        // Builds one task from a stored schedule and one computed slot: ss holds the start and end
        // strings, and schBean supplies the other start and end values (empty for daily slots,
        // where a new SchBean is passed).
        TaskChkBean taskChkBean = new TaskChkBean();
        taskChkBean.setSch_type(ormSch.getSch_type());
        taskChkBean.setStart_date_time(ss[0]);
        taskChkBean.setEnd_date_time(ss[1]);
        taskChkBean.setOther_start_date(schBean.getOtherStartDatetime());
        taskChkBean.setOther_end_date(schBean.getOtherEndDatetime());
        taskChkBean.setRepeat_interval(ormSch.getRepeat_interval());
        taskChkBean.setSame_sch_seq(ormSch.getSame_sch_seq());
        taskChkBean.setSch_id(ormSch.getSch_id());
        taskChkBean.setSite_id(ormSch.getSite_id());
        taskChkBean.setValid_date_start(ormSch.getValid_date_start());
        taskChkBean.setValid_date_end(ormSch.getValid_date_end());
        taskChkBean.setWorking_day(ormSch.getWorking_day());
        taskChkBean.setSequence_type(ormSch.getSequence_type());
        taskChkBean.setTolerance(ormSch.getTolerance());
        taskChkBean.setSequence_check(ormSch.getSequence_check());
        // A new task starts with state 3, shift 0 and no work times, before any checkpoint
        // progress is known.
        taskChkBean.setSch_isover(3);
        taskChkBean.setShift_id(0);
        taskChkBean.setWork_date_time(null);
        taskChkBean.setOff_date_time(null);
        taskChkBean.setUser_name(MyApplication.login_userBean.getOrmLoginUser().getUser_name());
        // A new uuid per task; create_my_task_chkp copies it into each checkpoint to tie them
        // together.
        taskChkBean.setMy_sch_uuid(UUIDUtil.getUUID());
        taskChkBean.setRecord_overtime_count(0);
        taskChkBean.setRandom_patrol(ormSch.getRandom_patrol());
        taskChkBean.setRandom_number(ormSch.getRandom_number());
        // With random patrol both counts are the random number, e.g. 3 at a site with 10 devices
        // gives 3 and 3; otherwise both are the number of devices at the site. A missing device
        // list makes requireNonNull throw NullPointerException.
        if (ormSch.getRandom_patrol()){
            taskChkBean.setRecord_miss_count(ormSch.getRandom_number());// 未巡查的设备数量为随机巡查数量
            taskChkBean.setRecord_sch_device_count(ormSch.getRandom_number());// 巡查设备数量为随机巡查数量
        }else {
            taskChkBean.setRecord_miss_count(Objects.requireNonNull(site_device_map.get(ormSch.getSite_id())).size());// 未巡查的设备数量为某站点的设备数量
            taskChkBean.setRecord_sch_device_count(Objects.requireNonNull(site_device_map.get(ormSch.getSite_id())).size()); // 巡查设备数量为某站点的设备数量
        }
        taskChkBean.setSite_name(ormSch.getSite_name());
        // User, company and post come from the stored schedule row, whereas
        // create_my_task_from_download uses the current login and MOBILE_POST_ID.
        taskChkBean.setUser_id(ormSch.getUser_id());
        taskChkBean.setCompany_id(ormSch.getCompany_id());
        taskChkBean.setPost_id(ormSch.getPost_id());
        taskChkBean.setSite_department_id(ormSch.getDepartment_id());
        taskChkBean.setFor_user(ormSch.getFor_user());
        taskChkBean.setFor_post(ormSch.getFor_post());
        return taskChkBean;
    }

    private static TaskChkBean create_my_task_from_download(ScheduleRecordBean scheduleRecordBean,String[] ss,HashMap<Integer, List<DeviceRecordBean>> site_device_map, SchBean schBean){
        // Same construction as create_my_task but from a downloaded schedule record.
        TaskChkBean taskChkBean = new TaskChkBean();
        taskChkBean.setSch_type(scheduleRecordBean.getSch_type());
        taskChkBean.setStart_date_time(ss[0]);
        taskChkBean.setEnd_date_time(ss[1]);
        taskChkBean.setOther_start_date(schBean.getOtherStartDatetime());
        taskChkBean.setOther_end_date(schBean.getOtherEndDatetime());
        taskChkBean.setRepeat_interval(scheduleRecordBean.getRepeat_interval());
        taskChkBean.setSame_sch_seq(scheduleRecordBean.getSame_sch_seq());
        taskChkBean.setSch_id(scheduleRecordBean.getSch_id());
        taskChkBean.setSite_id(scheduleRecordBean.getSite_id());
        taskChkBean.setValid_date_start(scheduleRecordBean.getValid_date_start());
        taskChkBean.setValid_date_end(scheduleRecordBean.getValid_date_end());
        taskChkBean.setWorking_day(scheduleRecordBean.getWorking_day());
        taskChkBean.setSequence_type(scheduleRecordBean.getSequence_type());
        taskChkBean.setTolerance(scheduleRecordBean.getTolerance());
        taskChkBean.setSequence_check(scheduleRecordBean.getSequence_check());
        // Starts at state 3 as in create_my_task.
        taskChkBean.setSch_isover(3);
        taskChkBean.setShift_id(0);
        taskChkBean.setWork_date_time(null);
        taskChkBean.setOff_date_time(null);
        taskChkBean.setUser_name(MyApplication.login_userBean.getOrmLoginUser().getUser_name());
        taskChkBean.setMy_sch_uuid(UUIDUtil.getUUID());
        taskChkBean.setRecord_overtime_count(0);
        taskChkBean.setRandom_patrol(scheduleRecordBean.getRandom_patrol());
        taskChkBean.setRandom_number(scheduleRecordBean.getRandom_number());
        // The same count rule as create_my_task; without a device list for the site and with
        // random patrol off, requireNonNull throws.
        if (scheduleRecordBean.getRandom_patrol()){
            taskChkBean.setRecord_miss_count(scheduleRecordBean.getRandom_number());// 未巡查的设备数量为随机巡查数量
            taskChkBean.setRecord_sch_device_count(scheduleRecordBean.getRandom_number());// 巡查设备数量为随机巡查数量
        }else {
            taskChkBean.setRecord_miss_count(Objects.requireNonNull(site_device_map.get(scheduleRecordBean.getSite_id())).size());// 未巡查的设备数量为某站点的设备数量
            taskChkBean.setRecord_sch_device_count(Objects.requireNonNull(site_device_map.get(scheduleRecordBean.getSite_id())).size()); // 巡查设备数量为某站点的设备数量
        }
        taskChkBean.setSite_name(scheduleRecordBean.getSite_name());
        // User and company come from the current login, not from the record.
        taskChkBean.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
        taskChkBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
        // The post id is MOBILE_POST_ID whatever the schedule's for_post flag, so callers must set
        // it first.
        taskChkBean.setPost_id(MyApplication.MOBILE_POST_ID);
        // The department is the login user's department.
        taskChkBean.setSite_department_id(MyApplication.login_userBean.getOrmLoginUser().getDepartment_id());
        taskChkBean.setFor_user(scheduleRecordBean.getFor_user());
        taskChkBean.setFor_post(scheduleRecordBean.getFor_post());
        return taskChkBean;
    }

    /**
     * 将TaskChkBean中转换成mySch 和mySchDevice,存入表中
     * @param task_chk
     */
    public static void create_my_sch_device(List<TaskChkBean> task_chk){
        //开启事务
        MyApplication.databaseConnection.setAutoCommit(false);
        // Auto-commit goes off just before this try and is not switched back on here; the callers
        // in this file restore it afterwards. Deletes and inserts share one transaction, so a
        // rollback also brings back the deleted rows.
        try {
            //先删除非动态巡更的my_sch,my_sch_device相应数据
            DeleteBuilder<ORMMySch, Integer> mySchIntegerDeleteBuilder = MyApplication.daoMySch.deleteBuilder();
            // Removes every my_sch row of this user and company except those of type 1001, so
            // dynamic patrol plans survive a download.
            mySchIntegerDeleteBuilder.where()
                    .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                    .and()
                    .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id())
                    .and()
                    .ne("sch_type", 1001);
            mySchIntegerDeleteBuilder.delete();

            //删除mysch_device 表中的数据，
            DeleteBuilder<ORMMySchDevice, Integer> orm_device_IntegerDeleteBuilder = MyApplication.daoMySchDevice.deleteBuilder();
            // The device rows are cleared by the same rule, using record_sch_type 1001, so dynamic
            // patrol device progress survives.
            orm_device_IntegerDeleteBuilder.where()
                    .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                    .and()
                    .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id())
                    .and()
                    .ne("record_sch_type", 1001);
            orm_device_IntegerDeleteBuilder.delete();

            // Each task becomes one my_sch row plus one my_sch_device row per checkpoint, all tied
            // by my_sch_uuid.
            for (TaskChkBean taskChkBean : task_chk) {
                ORMMySch ormMySch = new ORMMySch();
                ormMySch.setSch_type(taskChkBean.getSch_type());
                ormMySch.setSch_isstart(0);
                ormMySch.setStart_time(taskChkBean.getStart_date_time());
                ormMySch.setEnd_time(taskChkBean.getEnd_date_time());
                ormMySch.setOther_start_date(taskChkBean.getOther_start_date());
                ormMySch.setOther_end_date(taskChkBean.getOther_end_date());
                ormMySch.setRepeat_interval(taskChkBean.getRepeat_interval());
                ormMySch.setSame_sch_seq(taskChkBean.getSame_sch_seq());
                ormMySch.setSch_id(taskChkBean.getSch_id());
                ormMySch.setSite_id(taskChkBean.getSite_id());
                ormMySch.setValid_date_start(taskChkBean.getValid_date_start());
                ormMySch.setValid_date_end(taskChkBean.getValid_date_end());
                ormMySch.setWorking_day(taskChkBean.getWorking_day());
                ormMySch.setSequence_type(taskChkBean.getSequence_type());
                ormMySch.setTolerance(taskChkBean.getTolerance());
                ormMySch.setSequence_check(taskChkBean.getSequence_check());
                // The stored state is recomputed from the miss count alone: 0 or less gives 0,
                // anything above gives 1, so a task's state of 3 is not stored. Example: a miss
                // count of 2 stores 1.
                if (taskChkBean.getRecord_miss_count()<=0){
                    ormMySch.setSch_isover(0);
                }else {
                    ormMySch.setSch_isover(1);
                }
                // Shift and work times are stored empty, and the overtime count is written as 0.
                ormMySch.setShift_id(0);
                ormMySch.setWork_date_time(null);
                ormMySch.setOff_date_time(null);
                ormMySch.setUser_name(taskChkBean.getUser_name());
                ormMySch.setMy_sch_uuid(taskChkBean.getMy_sch_uuid());
                ormMySch.setRecord_overtime_count(0);
                ormMySch.setRandom_patrol(taskChkBean.getRandom_patrol());
                ormMySch.setRandom_number(taskChkBean.getRandom_number());
                ormMySch.setRecord_miss_count(taskChkBean.getRecord_miss_count());
                ormMySch.setRecord_sch_device_count(taskChkBean.getRecord_sch_device_count());
                ormMySch.setSite_name(taskChkBean.getSite_name());
                ormMySch.setUser_id(taskChkBean.getUser_id());
                ormMySch.setCompany_id(taskChkBean.getCompany_id());
                ormMySch.setPost_id(taskChkBean.getPost_id());
                ormMySch.setDepartment_id(taskChkBean.getSite_department_id());
                ormMySch.setFor_user(taskChkBean.getFor_user());
                ormMySch.setFor_post(taskChkBean.getFor_post());
                // Tasks of type -1 are skipped entirely: neither the my_sch row nor its
                // checkpoints are written.
                if (taskChkBean.getSch_type()!=-1){
                    MyApplication.daoMySch.create(ormMySch);

                    //构建满足条件的chkp
                    List<TaskChkBean.TaskChkpBean> task_chkps = taskChkBean.getTask_chkp();
                    // The task_chkp list must be set; a null list throws and the whole batch is
                    // rolled back.
                    for (TaskChkBean.TaskChkpBean task_chkp : task_chkps) {
                        ORMMySchDevice ormMySchDevice = new ORMMySchDevice();
                        ormMySchDevice.setRandom_patrol(task_chkp.getRandom_patrol());
                        ormMySchDevice.setMy_sch_uuid(task_chkp.getMy_sch_uuid());
                        ormMySchDevice.setRecord_uuid(task_chkp.getRecord_uuid());
                        ormMySchDevice.setRecord_site_id(task_chkp.getSite_id());
                        ormMySchDevice.setRecord_shift_id(task_chkp.getShift_id());
                        ormMySchDevice.setRecord_shift_starttime(task_chkp.getWork_date_time());
                        ormMySchDevice.setRecord_sch_id(task_chkp.getSch_id());
                        ormMySchDevice.setRecord_sch_start_time(task_chkp.getStart_date_time());
                        ormMySchDevice.setRecord_sch_end_time(task_chkp.getEnd_date_time());
                        ormMySchDevice.setRecord_category(task_chkp.getRecord_category());
                        ormMySchDevice.setRecord_device_mark(task_chkp.getDevice_mark());
                        ormMySchDevice.setRecord_content(task_chkp.getRecord_content());
                        ormMySchDevice.setRecord_scantime(task_chkp.getScan_time());
                        ormMySchDevice.setRecord_gps_time(task_chkp.getRecord_gps_time());
                        ormMySchDevice.setRecord_latitude(task_chkp.getRecord_latitude());
                        ormMySchDevice.setRecord_location_category(task_chkp.getRecord_location_category());
                        ormMySchDevice.setRecord_longitude(task_chkp.getRecord_longitude());
                        ormMySchDevice.setRecord_offline(task_chkp.getRecord_offline());
                        ormMySchDevice.setRecord_must_photo(task_chkp.getRecord_must_photo());
                        ormMySchDevice.setRecord_photo_flag(task_chkp.getRecord_photo_flag());
                        ormMySchDevice.setPhoto_name(task_chkp.getPhoto_name());
                        ormMySchDevice.setRecord_overdue(task_chkp.getRecord_overdue());
                        ormMySchDevice.setRecord_sch_seq(task_chkp.getRecord_sch_seq());
                        ormMySchDevice.setRecord_status(task_chkp.getRecord_status());
                        ormMySchDevice.setRecord_gps_outside(0);
                        ormMySchDevice.setRecord_generate_type(task_chkp.getRecord_generate_type());
                        ormMySchDevice.setEvent_device_code(task_chkp.getEvent_device_code());
                        ormMySchDevice.setIs_device_over(task_chkp.getIs_device_over());
                        ormMySchDevice.setPreview_time(null);
                        // The record content written here is the device's QR number, replacing the
                        // value set a few lines above, and qr_nfc_code takes the device's NFC
                        // number.
                        ormMySchDevice.setRecord_content(task_chkp.getDevice_number_qr());
                        ormMySchDevice.setQr_nfc_code(task_chkp.getDevice_number_nfc());
                        ormMySchDevice.setRecord_device_sequence(task_chkp.getRecord_device_sequence());
                        ormMySchDevice.setRecord_event_title(null);
                        ormMySchDevice.setRecord_event_type(0);
                        ormMySchDevice.setRecord_sch_type(task_chkp.getRecord_sch_type());
                        ormMySchDevice.setSite_device_id(task_chkp.getSite_device_id());
                        ormMySchDevice.setCreate_time(task_chkp.getCreate_time());
                        ormMySchDevice.setForm_checked(task_chkp.getForm_checked());
                        // The form count is the length of the JSON form id text, e.g. "[3,7]"
                        // gives 2. Text that does not parse as a JSON array throws and rolls back
                        // the whole batch.
                        ormMySchDevice.setForm_count(new JSONArray(task_chkp.getString_form_ids()).length());
                        ormMySchDevice.setOff_date_time(task_chkp.getOff_date_time());
                        ormMySchDevice.setDevice_name(task_chkp.getDevice_name());
                        ormMySchDevice.setUser_name(task_chkp.getUser_name());
                        ormMySchDevice.setDevice_level_id(0);
                        ormMySchDevice.setDevice_level_name(null);
                        ormMySchDevice.setDevice_level_color(null);
                        ormMySchDevice.setGps_auto_match(task_chkp.getGps_auto_match()); // 设置设备是否自动匹配
                        ormMySchDevice.setScan_qr_rate(task_chkp.getScan_qr_rate()); // 设置设备是否识别二维码
                        ormMySchDevice.setUser_id(task_chkp.getUser_id());
                        ormMySchDevice.setCompany_id(task_chkp.getCompany_id());
                        ormMySchDevice.setPost_id(task_chkp.getPost_id());
                        ormMySchDevice.setDepartment_id(task_chkp.getSite_department_id());
                        ormMySchDevice.setForm_ids(task_chkp.getString_form_ids());
                        ormMySchDevice.setSite_department_id(task_chkp.getSite_department_id());
                        ormMySchDevice.setFor_post(task_chkp.getFor_post());
                        ormMySchDevice.setFor_user(task_chkp.getFor_user());
                        ormMySchDevice.setFace_rate(task_chkp.getFace_rate());
                        MyApplication.daoMySchDevice.create(ormMySchDevice);
                    }
                }
            }
            //事务提交
            MyApplication.databaseConnection.commit(null);
        } catch (Exception e) {
            // On any failure the transaction is rolled back, which also restores the rows deleted
            // at the start; auto-commit stays off until the caller switches it on.
            e.printStackTrace();
            //有异常，回滚未提交的数据
            try {
                // A failing rollback is only logged.
                MyApplication.databaseConnection.rollback(null);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * 根据站点的设备构建任务的点位列表task_chkp
     * @param taskChkBean
     * @param site_device_map
     */
    public static void create_my_task_chkp(TaskChkBean taskChkBean,HashMap<Integer, List<ORMDevice>> site_device_map){
        // The site's device list must be in the map; a missing entry gives null and the loop
        // throws NullPointerException into the caller's try.
        List<ORMDevice> ormDeviceList = site_device_map.get(taskChkBean.getSite_id());//根据站点去搜索设备
        List<TaskChkBean.TaskChkpBean> task_chkps = new ArrayList<>();
        // One checkpoint per device, in the list's sequence order, each inheriting the task's
        // uuid, times and ids.
        for (ORMDevice ormDevice : ormDeviceList) {
            TaskChkBean.TaskChkpBean taskChkpBean = new TaskChkBean.TaskChkpBean();
            // Each checkpoint gets its own record_uuid, which later links form records and uploads
            // to this device visit.
            String record_uuid = UUIDUtil.getUUID();
            taskChkpBean.setRandom_patrol(taskChkBean.getRandom_patrol());
            taskChkpBean.setMy_sch_uuid(taskChkBean.getMy_sch_uuid());
            taskChkpBean.setRecord_uuid(record_uuid);
            taskChkpBean.setSite_id(taskChkBean.getSite_id());
            taskChkpBean.setShift_id(taskChkBean.getShift_id());
            taskChkpBean.setWork_date_time(taskChkBean.getWork_date_time());
            taskChkpBean.setSch_id(taskChkBean.getSch_id());
            taskChkpBean.setStart_date_time(taskChkBean.getStart_date_time());
            taskChkpBean.setEnd_date_time(taskChkBean.getEnd_date_time());
            taskChkpBean.setRecord_category("PATROL");//巡更类型
            taskChkpBean.setDevice_mark(ormDevice.getDevice_mark());
            taskChkpBean.setRecord_content(null);
            taskChkpBean.setScan_time(null);
            taskChkpBean.setRecord_gps_time(null);
            taskChkpBean.setRecord_latitude(null);
            taskChkpBean.setRecord_longitude(null);
            taskChkpBean.setRecord_location_category(null);
            // Marks the record offline (1) when no network connection is seen at build time, and
            // online (0) otherwise.
            taskChkpBean.setRecord_offline(OtherUtil.isConnectionNetwork(BMapManager.getContext())?0:1);
            taskChkpBean.setRecord_must_photo(0);
            taskChkpBean.setRecord_photo_flag(0);
            taskChkpBean.setPhoto_name(null);
            taskChkpBean.setRecord_overdue(0);
            taskChkpBean.setRecord_status(ormDevice.getStatus_id());
            taskChkpBean.setRecord_gps_outside(0);
            taskChkpBean.setRecord_sch_seq(taskChkBean.getSame_sch_seq());
            // A new checkpoint starts with generate type -1 and device-over state 4;
            // add_info_down_doc_to_down_task and contrast_local_to_task change it to 1 only for
            // finished devices.
            taskChkpBean.setRecord_generate_type(-1);
            taskChkpBean.setEvent_device_code(null);
            taskChkpBean.setIs_device_over(4);
            // The record content is reset to the device's QR number after the null above, so the
            // stored value is the QR number.
            taskChkpBean.setRecord_content(ormDevice.getDevice_number_qr());
            taskChkpBean.setQr_nfc_code(ormDevice.getDevice_number_nfc());
            taskChkpBean.setRecord_device_sequence(ormDevice.getSequence());
            taskChkpBean.setRecord_sch_type(taskChkBean.getSch_type());
            taskChkpBean.setSite_device_id(ormDevice.getSite_device_id());
            taskChkpBean.setSequence(ormDevice.getSequence());
            taskChkpBean.setCreate_time(TimeUtil.showDateTime());
            taskChkpBean.setForm_checked("[]");
            try {
                // A form id text that does not parse leaves the form count unset and is only
                // logged.
                taskChkpBean.setForm_count(new JSONArray(ormDevice.getForm_ids()).length());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The off-duty time comes from the login user, not from the task.
            taskChkpBean.setOff_date_time(MyApplication.login_userBean.getOrmLoginUser().getOff_date_time());
            taskChkpBean.setDevice_name(ormDevice.getDevice_name());
            taskChkpBean.setUser_name(MyApplication.login_userBean.getOrmLoginUser().getUser_name());
            taskChkpBean.setGps_auto_match(ormDevice.getGps_auto_match());
            taskChkpBean.setScan_qr_rate(ormDevice.getScan_qr_rate());
            taskChkpBean.setUser_id(taskChkBean.getUser_id());
            taskChkpBean.setCompany_id(taskChkBean.getCompany_id());
            taskChkpBean.setPost_id(taskChkBean.getPost_id());
            taskChkpBean.setSite_department_id(taskChkBean.getSite_department_id());
            //解析保存的json 格式的form_ids，构建Integer数组
            try {
                // The stored JSON text is turned into an Integer array, e.g. "[3,7]" gives 3 and
                // 7. On a parse failure form_ids stays unset while the text below is still copied.
                JSONArray jsonArray = new JSONArray(ormDevice.getForm_ids());
                List<Integer> form_array = new ArrayList<>();
                for (int i = 0; i <jsonArray.length() ; i++) {
                    form_array.add(jsonArray.getInt(i));
                }
                Integer[] form_ids = form_array.toArray(new Integer[form_array.size()]);
                taskChkpBean.setForm_ids(form_ids);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The text form is kept as stored so create_my_sch_device can count and store it
            // without rebuilding it.
            taskChkpBean.setString_form_ids(ormDevice.getForm_ids());
            taskChkpBean.setFor_post(taskChkBean.getFor_post());
            taskChkpBean.setFor_user(taskChkBean.getFor_user());
            taskChkpBean.setFace_rate(ormDevice.getFace_rate());
            task_chkps.add(taskChkpBean);
        }
        taskChkBean.setTask_chkp(task_chkps);
    }

    public static void create_my_task_chkp_from_download(TaskChkBean taskChkBean,HashMap<Integer, List<DeviceRecordBean>> site_device_map){
        // Download variant of create_my_task_chkp: the form ids arrive as an array, so only the
        // text form is made with Gson, and record_status is left null instead of taking the device
        // status.
        List<DeviceRecordBean> ormDeviceList = site_device_map.get(taskChkBean.getSite_id());//根据站点去搜索设备
        List<TaskChkBean.TaskChkpBean> task_chkps = new ArrayList<>();
        for (DeviceRecordBean deviceRecordBean : ormDeviceList) {
            TaskChkBean.TaskChkpBean taskChkpBean = new TaskChkBean.TaskChkpBean();
            String record_uuid = UUIDUtil.getUUID();
            taskChkpBean.setRandom_patrol(taskChkBean.getRandom_patrol());
            taskChkpBean.setMy_sch_uuid(taskChkBean.getMy_sch_uuid());
            taskChkpBean.setRecord_uuid(record_uuid);
            taskChkpBean.setSite_id(taskChkBean.getSite_id());
            taskChkpBean.setShift_id(taskChkBean.getShift_id());
            taskChkpBean.setWork_date_time(taskChkBean.getWork_date_time());
            taskChkpBean.setSch_id(taskChkBean.getSch_id());
            taskChkpBean.setStart_date_time(taskChkBean.getStart_date_time());
            taskChkpBean.setEnd_date_time(taskChkBean.getEnd_date_time());
            taskChkpBean.setRecord_category("PATROL");//巡更类型
            taskChkpBean.setDevice_mark(deviceRecordBean.getDevice_mark());
            taskChkpBean.setRecord_content(null);
            taskChkpBean.setScan_time(null);
            taskChkpBean.setRecord_gps_time(null);
            taskChkpBean.setRecord_latitude(null);
            taskChkpBean.setRecord_longitude(null);
            taskChkpBean.setRecord_location_category(null);
            taskChkpBean.setRecord_offline(OtherUtil.isConnectionNetwork(BMapManager.getContext())?0:1);
            taskChkpBean.setRecord_must_photo(0);
            taskChkpBean.setRecord_photo_flag(0);
            taskChkpBean.setPhoto_name(null);
            taskChkpBean.setRecord_overdue(0);
            taskChkpBean.setRecord_sch_seq(taskChkBean.getSame_sch_seq());
            // Downloaded devices carry no status here, so record_status is null.
            taskChkpBean.setRecord_status(null);
            taskChkpBean.setRecord_gps_outside(0);
            taskChkpBean.setRecord_generate_type(-1);
            taskChkpBean.setEvent_device_code(null);
            taskChkpBean.setIs_device_over(4);
            taskChkpBean.setRecord_content(deviceRecordBean.getDevice_number_qr());
            taskChkpBean.setQr_nfc_code(deviceRecordBean.getDevice_number_nfc());
            taskChkpBean.setRecord_device_sequence(deviceRecordBean.getSequence());
            taskChkpBean.setRecord_sch_type(taskChkBean.getSch_type());
            taskChkpBean.setSite_device_id(deviceRecordBean.getSite_device_id());
            taskChkpBean.setSequence(deviceRecordBean.getSequence());
            taskChkpBean.setCreate_time(TimeUtil.showDateTime());
            taskChkpBean.setForm_checked("[]");
            try {
                taskChkpBean.setForm_count(new JSONArray(deviceRecordBean.getForm_ids()).length());
            } catch (Exception e) {
                e.printStackTrace();
            }
            taskChkpBean.setOff_date_time(MyApplication.login_userBean.getOrmLoginUser().getOff_date_time());
            taskChkpBean.setDevice_name(deviceRecordBean.getDevice_name());
            taskChkpBean.setUser_name(MyApplication.login_userBean.getOrmLoginUser().getUser_name());
            taskChkpBean.setGps_auto_match(deviceRecordBean.getGps_auto_match());
            taskChkpBean.setScan_qr_rate(deviceRecordBean.getScan_qr_rate());
            taskChkpBean.setUser_id(taskChkBean.getUser_id());
            taskChkpBean.setCompany_id(taskChkBean.getCompany_id());
            taskChkpBean.setPost_id(taskChkBean.getPost_id());
            taskChkpBean.setSite_department_id(taskChkBean.getSite_department_id());
            //下载的不需要重新解析
            taskChkpBean.setForm_ids(deviceRecordBean.getForm_ids());
            // Gson writes the array as JSON text, e.g. 3 and 7 become "[3,7]"; a null array gives
            // the text "null", which create_my_sch_device cannot parse as an array.
            taskChkpBean.setString_form_ids(new Gson().toJson(deviceRecordBean.getForm_ids()));
            taskChkpBean.setFor_post(taskChkBean.getFor_post());
            taskChkpBean.setFor_user(taskChkBean.getFor_user());
            taskChkpBean.setFace_rate(deviceRecordBean.getFace_rate());
            task_chkps.add(taskChkpBean);
        }
        taskChkBean.setTask_chkp(task_chkps);
    }

    /**
     * 根据数据库获取的设备建立自动匹配的GPS设备列表与BLE设备列表
     */
    public static void initDeviceListForGPSMatch(){
        //重构GPS自动匹配设备列表
        MyApplication.ormDeviceListForGPSMatch = new ArrayList<>();
        // Duplicates by device_mark are dropped, keeping the first in site and sequence order,
        // e.g. marks A, B, A give A and B. List.contains is a linear scan, so cost grows with the
        // square of the device count.
        List<String> markList = new ArrayList<>();
        try {
            // The GPS list holds devices flagged gps_auto_match 1 for this user and company; the
            // static list was replaced with an empty one just before, so a failure leaves it empty
            // or partial.
            List<ORMDevice> ormDeviceList = MyApplication.daoDevice.queryBuilder().orderBy("site_id", true).orderBy("sequence", true).where().eq("gps_auto_match", 1)
                    .and()
                    .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                    .and()
                    .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id())
                    .query();
            for (ORMDevice ormDevice : ormDeviceList) {
                if (markList.contains(ormDevice.getDevice_mark())){
                    continue;
                }
                markList.add(ormDevice.getDevice_mark());
                MyApplication.ormDeviceListForGPSMatch.add(ormDevice);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //重构BLE匹配设备列表
        MyApplication.ormDeviceListForBLEMatch = new ArrayList<>();
        // The mark list is reset so BLE deduplication does not consider marks already seen for
        // GPS.
        markList = new ArrayList<>();
        try {
            // The second list takes rows with a non-null device_number_ble, deduplicated by
            // device_mark in the same way. Each list has its own try, so one failing does not stop
            // the other.
            List<ORMDevice> ormDeviceList = MyApplication.daoDevice.queryBuilder().orderBy("site_id", true).orderBy("sequence", true).where().isNotNull("device_number_ble")
                    .and()
                    .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                    .and()
                    .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id())
                    .query();
            for (ORMDevice ormDevice : ormDeviceList) {
                if (markList.contains(ormDevice.getDevice_mark())){
                    continue;
                }
                markList.add(ormDevice.getDevice_mark());
                MyApplication.ormDeviceListForBLEMatch.add(ormDevice);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分割字符串，给值开始时间与结束时间
     *
     * @param startStr 开始时间部分字符串
     * @param endStr   结束时间部分字符串
     * @param time     用来替换的日期部分字符串
     * @return 以日期加时分的格式返回的字符串数组
     */
    public static String[] getDateTime(String startStr, String endStr, String time) {
        // Joins a yyyy-MM-dd date with HH:mm start and end times. If the start is earlier than the
        // end both fall on that date; otherwise the end moves to the next day. Example: 22:00 and
        // 06:00 on day D give D 22:00 and D+1 06:00; equal times such as 08:00 and 08:00 give a
        // 24-hour slot.
        try {
            Date startDate =
                    TimeUtil.getDate(time + " " + startStr, "yyyy-MM-dd HH:mm");
            Date endDate =
                    TimeUtil.getDate(time + " " + endStr, "yyyy-MM-dd HH:mm");

            // The second condition is the exact complement of the first, so after a successful
            // parse one of the two branches returns; the output text format is up to
            // TimeUtil.getTime.
            if (startDate.getTime() < endDate.getTime()) {
                return new String[]{TimeUtil.getTime(startDate), TimeUtil.getTime(endDate)};
            } else if (startDate.getTime() >= endDate.getTime()) {
                //跨天，结束时间加一天
                return new String[]{TimeUtil.getTime(startDate), TimeUtil.getTime(TimeUtil.dateChange(endDate,
                        Calendar.DATE, 1))};
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("异常信息：" + e);
        }

        // Null is returned only after a parse failure, and the callers index the result directly,
        // so null ends their build through their catch.
        return null;
    }

    /**
     * 加载今日的巡更计划与动态巡更计划
     */
    public static void load_user_task_work_data(int flag) {
        // The list is replaced with an empty one before loading, so readers see an empty list
        // until the rebuild finishes, or a partial one if it throws.
        MyApplication.mListMyDaySch = new ArrayList<>();
        //当前的前1小时
        Calendar now = Calendar.getInstance();
        // Plans are kept when their end plus one hour is not before one hour ago, so a plan drops
        // off the list two hours after it ended.
        now.add(Calendar.HOUR,-1);
        Date now_hour_ago = now.getTime();
        // The GPS and BLE device lists are rebuilt first, then scheduled plans, then one entry per
        // dynamic patrol site; a throw anywhere stops the load and keeps what was added.
        try {
            // 初始化自动匹配的设备列表
            TaskAndDoc.initDeviceListForGPSMatch();
            // 加载巡更计划
            for (ORMMySch ormMySch : MyApplication.daoMySch.queryBuilder()
                    .orderBy("sch_type", true)
                    .orderBy("start_time", true)
                    .orderBy("sch_id", true)
                    .orderBy("same_sch_seq", true)
                    .orderBy("site_id", true)
                    .where()
                    .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                    .and()
                    .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id())
                    .and()
                    .ne("sch_type", 1001).query()) {
                //根据巡更计划的结束时间，判断是否要显示该巡更计划
                Date end_date = TimeUtil.getDate(ormMySch.getEnd_time(),"yyyy-MM-dd HH:mm");
                //结束时间早于过滤时间的，直接过滤，不进行显示
                if (now_hour_ago.getTime() > end_date.getTime() + 1000 * 60 * 60 ){
                    // Example: at 12:00 the cutoff is 11:00; a plan ending 09:30 gives 10:30 and
                    // is skipped, one ending 10:30 gives 11:30 and is kept. An end time that does
                    // not parse throws and stops the load.
                    continue;
                }
                // Plans are ordered by type, start, sch id, sequence and site; type 1001 rows are
                // excluded here and added by the site loop below.
                MyApplication.mListMyDaySch.add(ormMySch);
            }
            // 加载动态巡更的站点，每个站点生成一个动态巡更计划
            for (ORMSite ormSite : MyApplication.daoSite.queryBuilder().orderBy("site_id", true).where()
                    .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                    .and()
                    .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id())
                    .and()
                    .eq("dynamic_patrol", true)
                    .query()) {
                // Only sites with dynamic_patrol true produce an entry, in site_id order.
                ORMMySch ormMySch;
                // 判断该站点是否开始动态巡更。
                if (ormSite.getDynamic_start() == true) {
                    // 查询已开始的动态巡更计划
                    ormMySch = MyApplication.daoMySch.queryBuilder().where().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).
                            and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).and().
                            eq("my_sch_uuid", ormSite.getDynamic_uuid()).queryForFirst();
                    // For a started site the stored plan is found by the site's dynamic_uuid; if
                    // none is found the variable stays null and no entry is added for that site.
                    if (ormMySch != null){
                        // 根据my_sch_uuid找出该MySch的设备信息
                        List<ORMMySchDevice> ormMySchDeviceList = MyApplication.daoMySchDevice.queryBuilder().orderBy("record_device_sequence", true).where()
                                .eq("my_sch_uuid", ormMySch.getMy_sch_uuid())
                                .query();
                        // The plan's devices are attached in record_device_sequence order, matched
                        // by uuid only.
                        ormMySch.setOrmMySchDeviceList(ormMySchDeviceList);
                    }
                }else {
                    // 新增一个动态巡更计划
                    ormMySch = new ORMMySch();
                    // 动态巡更计划类型值为1001
                    ormMySch.setSch_type(1001);
                    //动态巡更 设置初始为未开始巡更
                    ormMySch.setSch_isstart(0);
                    // An unstarted site gets a plan built only in memory; nothing here writes it
                    // to the database.
                    ormMySch.setStart_time(null);
                    ormMySch.setEnd_time(null);
                    ormMySch.setOther_start_date(null);
                    ormMySch.setOther_end_date(null);
                    ormMySch.setRepeat_interval(0);
                    ormMySch.setSame_sch_seq(0);
                    ormMySch.setSch_id(0);
                    ormMySch.setSite_id(ormSite.getSite_id());
                    ormMySch.setValid_date_start(null);
                    ormMySch.setValid_date_end(null);
                    ormMySch.setWorking_day(null);
                    ormMySch.setSequence_type(0);
                    ormMySch.setTolerance(0);
                    ormMySch.setSequence_check(0);
                    ormMySch.setSch_isover(0);
                    ormMySch.setShift_id(0);
                    ormMySch.setWork_date_time(null);
                    ormMySch.setOff_date_time(null);
                    ormMySch.setUser_name(MyApplication.login_userBean.getOrmLoginUser().getUser_name());
                    // A new uuid is made on every load, so an unstarted dynamic plan gets a
                    // different my_sch_uuid each time this runs.
                    ormMySch.setMy_sch_uuid(UUIDUtil.getUUID());
                    ormMySch.setRecord_overtime_count(0);
                    ormMySch.setRandom_patrol(false);
                    ormMySch.setRandom_number(0);
                    // The plan covers every device of the site in sequence order, and both counts
                    // are that number, e.g. 6 devices give a miss count and device count of 6.
                    List<ORMDevice> ormDeviceList = MyApplication.daoDevice.queryBuilder().orderBy("sequence", true).where()
                            .eq("site_id", ormSite.getSite_id())
                            .and()
                            .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                            .and()
                            .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id())
                            .query();
                    ormMySch.setRecord_miss_count(ormDeviceList.size());//点位未完成的总数
                    ormMySch.setRecord_sch_device_count(ormDeviceList.size());//点位计划中设备总数
                    ormMySch.setSite_name(ormSite.getSite_name());
                    ormMySch.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
                    ormMySch.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                    // Post and department come from the site row, whose post id reflects its
                    // for_post flag at the last download.
                    ormMySch.setPost_id(ormSite.getPost_id());
                    ormMySch.setDepartment_id(ormSite.getSite_department_id());
                    ormMySch.setFor_user(ormSite.getFor_user());
                    ormMySch.setFor_post(ormSite.getFor_post());


                    // Each device becomes an in-memory my_sch_device added to the plan's own list,
                    // which ORMMySch must provide.
                    for (ORMDevice ormDevice : ormDeviceList) {
                        ORMMySchDevice ormMySchDevice = new ORMMySchDevice();
                        ormMySchDevice.setRandom_patrol(ormMySch.getRandom_patrol());
                        ormMySchDevice.setMy_sch_uuid(ormMySch.getMy_sch_uuid());
                        ormMySchDevice.setRecord_uuid(UUIDUtil.getUUID());
                        ormMySchDevice.setRecord_site_id(ormDevice.getSite_id());
                        ormMySchDevice.setRecord_shift_id(ormMySch.getShift_id());
                        ormMySchDevice.setRecord_shift_starttime(ormMySch.getWork_date_time());
                        ormMySchDevice.setRecord_sch_id(ormMySch.getSch_id());
                        ormMySchDevice.setRecord_sch_start_time(ormMySch.getStart_time());
                        ormMySchDevice.setRecord_sch_end_time(ormMySch.getEnd_time());
                        // DYNAMIC separates these records from scheduled PATROL ones, and
                        // record_sch_type 1001 is what create_my_sch_device's delete leaves
                        // untouched once such rows are stored.
                        ormMySchDevice.setRecord_category("DYNAMIC");
                        ormMySchDevice.setRecord_device_mark(ormDevice.getDevice_mark());
                        ormMySchDevice.setRecord_content(null);
                        ormMySchDevice.setRecord_scantime(null);
                        ormMySchDevice.setRecord_gps_time(null);
                        ormMySchDevice.setRecord_latitude(null);
                        ormMySchDevice.setRecord_location_category(null);
                        ormMySchDevice.setRecord_longitude(null);
                        ormMySchDevice.setRecord_offline(0);
                        ormMySchDevice.setRecord_must_photo(0);
                        ormMySchDevice.setRecord_photo_flag(0);
                        ormMySchDevice.setPhoto_name(null);
                        ormMySchDevice.setRecord_overdue(0);
                        ormMySchDevice.setRecord_sch_seq(1);
                        ormMySchDevice.setRecord_status(null);
                        ormMySchDevice.setRecord_gps_outside(0);
                        ormMySchDevice.setRecord_generate_type(-1);
                        ormMySchDevice.setEvent_device_code(null);
                        ormMySchDevice.setIs_device_over(4);
                        ormMySchDevice.setPreview_time(null);
                        ormMySchDevice.setRecord_content(ormDevice.getDevice_number_qr());
                        ormMySchDevice.setQr_nfc_code(ormDevice.getDevice_number_nfc());
                        ormMySchDevice.setRecord_device_sequence(ormDevice.getSequence());
                        ormMySchDevice.setRecord_event_title(null);
                        ormMySchDevice.setRecord_event_type(1);
                        ormMySchDevice.setRecord_sch_type(1001);
                        ormMySchDevice.setSite_device_id(ormDevice.getSite_device_id());
                        ormMySchDevice.setCreate_time(TimeUtil.showDateTime());
                        ormMySchDevice.setForm_checked("[]");
                        // A form id text that does not parse throws and stops the whole load.
                        ormMySchDevice.setForm_count(new JSONArray(ormDevice.getForm_ids()).length());
                        ormMySchDevice.setOff_date_time(null);
                        ormMySchDevice.setDevice_name(ormDevice.getDevice_name());
                        ormMySchDevice.setUser_name(ormMySch.getUser_name());
                        ormMySchDevice.setDevice_level_id(0);
                        ormMySchDevice.setDevice_level_name(null);
                        ormMySchDevice.setDevice_level_color(null);
                        ormMySchDevice.setGps_auto_match(ormDevice.getGps_auto_match());
                        ormMySchDevice.setScan_qr_rate(ormDevice.getScan_qr_rate());
                        ormMySchDevice.setUser_id(ormDevice.getUser_id());
                        ormMySchDevice.setCompany_id(ormDevice.getCompany_id());
                        ormMySchDevice.setPost_id(ormDevice.getPost_id());
                        ormMySchDevice.setDepartment_id(ormDevice.getSite_department_id());
                        ormMySchDevice.setForm_ids(ormDevice.getForm_ids());
                        ormMySchDevice.setSite_department_id(ormDevice.getSite_department_id());
                        ormMySchDevice.setFor_post(ormDevice.getFor_post());
                        ormMySchDevice.setFor_user(ormDevice.getFor_user());
                        ormMySchDevice.setFace_rate(ormDevice.getFace_rate());
                        ormMySch.getOrmMySchDeviceList().add(ormMySchDevice);
                    }
                }
                // Null only for a started site whose plan row was not found.
                if (ormMySch != null){
                    MyApplication.mListMyDaySch.add(ormMySch);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取用户设置，更新本地的用户数据
     */
    public static void get_user_settings(Activity activity,int company_id) {
        // Returns without any feedback when the server is marked unreachable.
        if (MyApplication.notConnectServer()){return;}
        String session_id = MyApplication.login_userBean.getOrmLoginUser().getSession_id();
        String url = MyApplication.login_userBean.getOrmLoginUser().getArchives_address() + "/GET_USER_SETTINGS";
        GetUserSettingsRequestBean bean = new GetUserSettingsRequestBean();
        bean.setCompany_id(company_id);
        // The dialog is dismissed by the callback branches and requestError; this method does not
        // block touch, though the fallback branch clears the flag.
        LoadingAlertDialog pd = new LoadingAlertDialog(activity);
        pd.show(activity.getString(R.string.waiting));
        ServerReq.get_user_settings(url, session_id, MyApplication.login_userBean.getOrmLoginUser().getUser_id(), bean, new NetworkCallback<GetUserSettingsResponseBean>() {
            @Override
            public void callback(GetUserSettingsResponseBean response) {
                if (response.getError_code() == 0) {
                    //数据库的更新存在异常抛出，写在 try catch 中
                    try {
                        // The user update runs with auto-commit off and is committed before the
                        // events are posted, so listeners read the new values.
                        MyApplication.databaseConnection.setAutoCommit(false);
                        //更新用户属性数据
                        UserParamBean userParamBean = response.getUser_param();
                        // update_orm_login_user applies the reply's parameters and returns the
                        // user, which replaces the in-memory login user below.
                        ORMLoginUser ormLoginUser=MyApplication.update_orm_login_user(userParamBean);
                        MyApplication.daoLoginUser.update(ormLoginUser);
                        MyApplication.login_userBean.setOrmLoginUser(ormLoginUser);
                        MyApplication.databaseConnection.commit(null);
                        MyApplication.databaseConnection.setAutoCommit(true);

                        //更新标题数据
                        EventBusBean eventBusBean = new EventBusBean();
                        // EVENT_BUS_VIEW_SHIFT and EVENT_BUS_USER_SETTINGS are posted on every
                        // successful update, before the validity check.
                        eventBusBean.setX(MyApplication.EVENT_BUS_VIEW_SHIFT);
                        EventBus.getDefault().post(eventBusBean);

                        EventBusBean eventBusBean1 = new EventBusBean();
                        eventBusBean1.setX(MyApplication.EVENT_BUS_USER_SETTINGS);
                        EventBus.getDefault().post(eventBusBean1);

                        //检测有效期
                        if (userParamBean.getEffective_invalid()==false){
                            // The same validity rule as save_task_doc_data: with effective_invalid
                            // false, a missing date or a date already reached sends an exit event.
                            // Both returns leave before the pd.dismiss below.
                            if (userParamBean.getEffective_invalid_date()==null){
                                //有效期结束
                                MyApplication.sendEventExitActivity(MyApplication.getMyContext().getString(R.string.emp_invalid),0);
                                return;
                            }
                            String employee_valid_date = userParamBean.getEffective_invalid_date();
                            Date date = new Date();
                            // The date is parsed as yyyy-MM-dd, so it stands for the start of that
                            // day and the exit fires from that day onward.
                            Date end_date = TimeUtil.getDate(employee_valid_date,"yyyy-MM-dd");
                            if (date.getTime()>=end_date.getTime()){
                                //有效期结束
                                MyApplication.sendEventExitActivity(MyApplication.getMyContext().getString(R.string.emp_invalid),0);
                                return;
                            }
                        }
                    }catch (Exception e) {
                        //有异常，不做处理
                        MyApplication.databaseConnection.setAutoCommit(true);
                        // A failure restores auto-commit without a rollback and is logged; the
                        // dismiss after the try still runs.
                        e.printStackTrace();
                    }
                    pd.dismiss();
                }else if (response.getError_code() == 6){
                    // Code 6 exits with the alert text and flag 1, 113 with the company-invalid
                    // text and flag 0, and 112 with the employee-invalid text and flag 0 without a
                    // dismiss in its branch; any other code dismisses and clears the touch flag.
                    pd.dismiss();
                    MyApplication.sendEventExitActivity(activity.getString(R.string.alert_dialog_content),1);
                }else if (response.getError_code() == 113){
                    //公司无效了
                    pd.dismiss();
                    MyApplication.sendEventExitActivity(MyApplication.getMyContext().getString(R.string.company_invalid),0);
                }else if (response.getError_code() == 112) {
                    //员工无效了
                    MyApplication.sendEventExitActivity(MyApplication.getMyContext().getString(R.string.emp_invalid),0);
                }else {
                    pd.dismiss();
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            }

            @Override
            public void requestError(String error_msg) {
                // A network failure only dismisses the dialog; the stored settings stay as they
                // were.
                pd.dismiss();
            }

            @Override
            protected void finalize() throws Throwable {
                if (pd != null) {pd.dismiss();}
                super.finalize();
            }

            @Override
            public void noNetwork() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * 将获取到的json 字符串转成ModelFunctionBean
     * @return
     */
    public static ModelFunctionBean get_model_function( ){
        // Returns a fresh bean on every call; when the login user has no modules text, no flag is
        // set by this method.
        ModelFunctionBean modelFunctionBean = new ModelFunctionBean();
        String modules_functions = MyApplication.login_userBean.getOrmLoginUser().getModules_functions();
        // Null is checked before parsing; empty text reaches JSONArray and throws, which is caught
        // and gives the fresh bean.
        if (modules_functions == null){
            return modelFunctionBean;
        }
        JSONArray modulesArray = null;
        try {
            // The text is a JSON array of objects, each object's key naming a module. Example:
            // [{"patrol":["track"]},{"wo":[]}] sets patrol, track and wo. A parse error partway
            // keeps the flags set so far.
            modulesArray = new JSONArray(modules_functions);
            for (int i = 0; i < modulesArray.length(); i++) {
                // Several keys in one object are all honoured, since each key is checked with its
                // own if.
                JSONObject jsonObject = modulesArray.getJSONObject(i);
                //模块巡更
                if (jsonObject.has("patrol")){
                    modelFunctionBean.setPatrol(true);
                    JSONArray patrolArray = jsonObject.getJSONArray("patrol");
                    // Only the patrol module carries sub-functions; each entry is compared with
                    // five known names and unknown names are ignored.
                    for (int j = 0; j < patrolArray.length(); j++) {
                        String key = patrolArray.getString(j);
                        if (key.equals("patrol_plan")){
                            modelFunctionBean.setPatrol_plan(true);
                        }
                        if (key.equals("track")){
                            modelFunctionBean.setTrack(true);
                        }
                        if (key.equals("patrol_event")){
                            modelFunctionBean.setPatrol_event(true);
                        }
                        if (key.equals("interruption_application")){
                            modelFunctionBean.setInterruption_application(true);
                        }
                        if (key.equals("patrol_approve")){
                            modelFunctionBean.setPatrol_approve(true);
                        }
                    }
                }
                //模块表单
                if (jsonObject.has("form")){
                    // Form, wo, attendance and ppm are flagged by the presence of the key alone;
                    // their values are not read.
                    modelFunctionBean.setForm(true);
                }
                //模块工单
                if (jsonObject.has("wo")){
                    modelFunctionBean.setWo(true);
                }
                //考勤
                if (jsonObject.has("attendance")){
                    modelFunctionBean.setAttendance(true);
                }
                //设备保养
                if (jsonObject.has("ppm")){
                    modelFunctionBean.setPpm(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return modelFunctionBean;
    }

    /**
     * 下载事件与原因的部门数据
     * @param eventDepartmentRequestBean
     */
    public static void downloadEventDepartment(SyncEventDepartmentRequestBean eventDepartmentRequestBean){
        // No request is sent when the server is marked unreachable, and no event reports it.
        if (MyApplication.notConnectServer()){return;}
        // The callback has no dialog or touch handling; only its success and code 6 branches act,
        // and a request error does nothing.
        ServerReq.sync_event_department(MyApplication.login_userBean.getOrmLoginUser().getArchives_address() + "/SYNC_EVENT_DEPARTMENT", MyApplication.login_userBean.getOrmLoginUser().getSession_id(), eventDepartmentRequestBean, new NetworkCallback<SyncEventDepartmentResponseBean>() {
            @Override
            public void callback(SyncEventDepartmentResponseBean responseBean) {
                // Codes 0 and 100 are both treated as success and processed the same way.
                if (responseBean.getError_code() == 0 || responseBean.getError_code() == 100){
                    // Auto-commit goes off outside the try and is switched back on after it
                    // whatever happens; a failure inside is only logged, with no rollback.
                    MyApplication.databaseConnection.setAutoCommit(false);
                    //更新部门与事件数据
                    try {
                        for (SyncEventDepartmentResponseBean.DepartmentRecord departmentRecordBean : responseBean.getDepartment_record()) {
                            // Departments are upserted: an existing row for the id, user and
                            // company is overwritten, and a missing one is created.
                            ORMDepartment ormDepartment = MyApplication.daoDepartment.queryBuilder().where()
                                    .eq("Department_id", departmentRecordBean.getDepartment_id())
                                    .and()
                                    .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                                    .and()
                                    .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id())
                                    .queryForFirst();
                            // Departments from this sync get no post id, unlike those saved by
                            // save_task_doc_data.
                            if (ormDepartment==null)
                                ormDepartment=new ORMDepartment();//数据库中没有该数据 创建
                            ormDepartment.setDepartment_id(departmentRecordBean.getDepartment_id());
                            ormDepartment.setDepartment_name(departmentRecordBean.getDepartment_name());
                            ormDepartment.setCategory_code(departmentRecordBean.getCategory_code());
                            ormDepartment.setCategory_name(departmentRecordBean.getCategory_name());
                            ormDepartment.setComments(departmentRecordBean.getComments());
                            ormDepartment.setSequence(departmentRecordBean.getSequence());
                            ormDepartment.setCustomer_id(departmentRecordBean.getCustomer_id());
                            ormDepartment.setContacts_and_number(new Gson().toJson(departmentRecordBean.getContacts_and_number()));
                            ormDepartment.setContacts1(departmentRecordBean.getContacts1());
                            ormDepartment.setContact_number1(departmentRecordBean.getContact_number1());
                            ormDepartment.setContacts2(departmentRecordBean.getContacts2());
                            ormDepartment.setContact_number2(departmentRecordBean.getContact_number2());
                            ormDepartment.setEmail(new Gson().toJson(departmentRecordBean.getEmail()));
                            ormDepartment.setEffective_invalid(departmentRecordBean.getEffective_invalid());
                            ormDepartment.setEffective_invalid_date(departmentRecordBean.getEffective_invalid_date());
                            ormDepartment.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
                            ormDepartment.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                            MyApplication.daoDepartment.createOrUpdate(ormDepartment);
                        }

                        // All events and reasons of this user and company are deleted and rebuilt
                        // from the reply, so anything the reply omits disappears.
                        DeleteBuilder<ORMEvent, Integer> ormEventIntegerDeleteBuilder = MyApplication.daoEvent.deleteBuilder();
                        ormEventIntegerDeleteBuilder.where().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                                .and()
                                .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                        ormEventIntegerDeleteBuilder.delete();

                        // Events are stored with record_flag 0, reasons below with record_flag 1,
                        // in the same table.
                        for (SyncEventDepartmentResponseBean.EventRecordBean eventRecordBean : responseBean.getEvent_record()) {
                            ORMEvent ormEvent = new ORMEvent();
                            ormEvent.setEvent_mark(eventRecordBean.getEvent_mark());
                            ormEvent.setEvent_name(eventRecordBean.getEvent_name());
                            ormEvent.setDepartment_id(eventRecordBean.getDepartment_id());
                            ormEvent.setRecord_flag(0);
                            ormEvent.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
                            ormEvent.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                            MyApplication.daoEvent.create(ormEvent);
                        }
                        for (SyncEventDepartmentResponseBean.ReasonRecordBean reasonRecordBean : responseBean.getReason_record()) {
                            ORMEvent ormEvent = new ORMEvent();
                            // The numeric reason id is stored as text in the event mark column,
                            // e.g. 17 becomes "17".
                            ormEvent.setEvent_mark(String.valueOf(reasonRecordBean.getReason_id()));
                            ormEvent.setEvent_name(reasonRecordBean.getReason_name());
                            ormEvent.setDepartment_id(reasonRecordBean.getDepartment_id());
                            ormEvent.setRecord_flag(1);
                            ormEvent.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
                            ormEvent.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                            MyApplication.daoEvent.create(ormEvent);
                        }

                        MyApplication.databaseConnection.commit(null);
                    } catch (Exception e) {
                        // An exception only logs; rows written before it are not rolled back here.
                        e.printStackTrace();
                    }

                    MyApplication.databaseConnection.setAutoCommit(true);
                }else if (responseBean.getError_code() == 6){
                    MyApplication.sendEventExitActivity(MyApplication.getMyContext().getString(R.string.alert_dialog_content),1);
                }
            }

            @Override
            public void noNetwork() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void requestError(String error_msg) {

            }
        });
    }

    /**
     * 发送临时回单数据请求
     */
    public static void send_temporary_receipt_request(WoFinishRequestBean woReceiptRequestBean){
        //序列化时保留null字段
        String request_json =  new GsonBuilder().serializeNulls().create().toJson(woReceiptRequestBean);
        // The URL uses web_base_url rather than archives_address, and serializeNulls keeps null
        // fields in the JSON as explicit nulls.
        ServerReq.general_net_request(MyApplication.login_userBean.getOrmLoginUser().getWeb_base_url()+"/workorder_do/temporary_receiptorder", request_json, new NetworkCallback<GeneralResponseBean>() {
            @Override
            public void callback(GeneralResponseBean generalResponseBean) {
                // Only success acts: it posts EVENT_BACK_WO_LIST and clears the temporary-receipt
                // flag of the matching local work order; failures and network errors change
                // nothing.
                if (generalResponseBean.getError_code() == 0){
                    EventBusBean eventBusBean = new EventBusBean();
                    eventBusBean.setX(MyApplication.EVENT_BACK_WO_LIST);
                    EventBus.getDefault().post(eventBusBean);
                    try {
                        // The local work order is matched by user, company and the request's order
                        // id as wo_record_id; no match means no update.
                        ORMWorksheetRecord ormWorksheetRecord = MyApplication.daoWorksheetRecord.queryBuilder().where().eq("user_id", woReceiptRequestBean.getUser_id())
                                .and()
                                .eq("company_id", woReceiptRequestBean.getCompany_id())
                                .and()
                                .eq("wo_record_id", woReceiptRequestBean.getOrder_id())
                                .queryForFirst();
                        if (ormWorksheetRecord != null){
                            ormWorksheetRecord.setReceipt_temporary(0);
                            MyApplication.daoWorksheetRecord.update(ormWorksheetRecord);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void noNetwork() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void requestError(String error_msg) {

            }
        });
    }
    /**
     * 查询当前用户待处理的工单数量
     */
    public static void query_pending_wo_count(Activity activity,String update_time,int update_flag){
        // Returns silently when the server is marked unreachable.
        if (MyApplication.notConnectServer()){return;}
        String url = MyApplication.login_userBean.getOrmLoginUser().getArchives_address() + "/QUERY_PENDING_WO_COUNT";

        LoadingAlertDialog pd = new LoadingAlertDialog(activity);
        pd.show(activity.getString(R.string.waiting));
        // No session id is passed to this request, only the update time and flag.
        ServerReq.query_wo_count(url, update_time, update_flag, new NetworkCallback<QueryPendingWoCountResponseBean>() {

            @Override
            public void callback(QueryPendingWoCountResponseBean response) {
                if (response.getError_code() == 0) {
                    try {
                        // The query time is recorded before the database writes, so it advances
                        // even when they fail.
                        MyApplication.last_query_wo_count = System.currentTimeMillis();
                        // The five id lists are written as JSON text on the in-memory user and
                        // saved in one commit.
                        MyApplication.databaseConnection.setAutoCommit(false);
                        ORMLoginUser ormLoginUser = MyApplication.login_userBean.getOrmLoginUser();
                        // Gson turns a null list into the text "null"; only the ppm list is
                        // replaced by "[]" when null.
                        ormLoginUser.setPending_approval_wo_record_ids(new Gson().toJson(response.getPending_approval_wo_record_ids()));
                        ormLoginUser.setPending_receive_wo_record_ids(new Gson().toJson(response.getPending_receive_wo_record_ids()));
                        ormLoginUser.setPending_complete_wo_record_ids(new Gson().toJson(response.getPending_complete_wo_record_ids()));
                        ormLoginUser.setPending_check_wo_record_ids(new Gson().toJson(response.getPending_check_wo_record_ids()));
                        if (response.getPpm_wo_record_ids() == null){
                            ormLoginUser.setPpm_wo_record_ids("[]");
                        }else {
                            ormLoginUser.setPpm_wo_record_ids(new Gson().toJson(response.getPpm_wo_record_ids()));
                        }
                        // The same user object is saved and set back on login_userBean, so memory
                        // and database agree after a successful commit.
                        MyApplication.daoLoginUser.update(ormLoginUser);
                        MyApplication.login_userBean.setOrmLoginUser(ormLoginUser);
                        MyApplication.databaseConnection.commit(null);
                        MyApplication.databaseConnection.setAutoCommit(true);
                        // EVENT_WO_CHANGE is posted only after the commit succeeds.
                        EventBusBean eventBusBean = new EventBusBean();
                        eventBusBean.setX(MyApplication.EVENT_WO_CHANGE);
                        EventBus.getDefault().post(eventBusBean);
                    } catch (Exception e) {
                        //有异常，则不处理，恢复数据
                        MyApplication.databaseConnection.setAutoCommit(true);
                        e.printStackTrace();
                    }
                    // A failure restores auto-commit without a rollback; the dismiss still runs.
                    pd.dismiss();
                }else if (response.getError_code() == 6){
                    pd.dismiss();
                    MyApplication.sendEventExitActivity(activity.getString(R.string.alert_dialog_content),1);
                }else if (response.getError_code() == 113){
                    //公司无效了
                    pd.dismiss();
                    MyApplication.sendEventExitActivity(MyApplication.getMyContext().getString(R.string.company_invalid),0);
                }else if (response.getError_code() == 112){
                    //员工无效了
                    MyApplication.sendEventExitActivity(MyApplication.getMyContext().getString(R.string.emp_invalid),0);
                }else {
                    // Unhandled codes dismiss and clear the touch flag; code 112 sends its exit
                    // event without a dismiss in its branch.
                    pd.dismiss();
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            }

            @Override
            public void requestError(String error_msg) {
                pd.dismiss();
            }

            @Override
            protected void finalize() throws Throwable {
                if (pd != null) {pd.dismiss();}
                super.finalize();
            }

            @Override
            public void noNetwork() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onStart() {
            }

        });
    }

    /**
     * 获取worksheetRecord，并跳转到工单处理界面
     * @param ormWorksheetRecord
     */
    public static void get_wo_record(Activity activity,ORMWorksheetRecord ormWorksheetRecord){
        // No offline check is made; without a connection requestError or noNetwork dismisses the
        // dialog.
        int wo_record_id = ormWorksheetRecord.getWo_record_id();
        String session_id = MyApplication.login_userBean.getOrmLoginUser().getSession_id();
        // The endpoint is the user's archives_address plus a fixed path, and the request carries
        // user, company and work-order id.
        String url = MyApplication.login_userBean.getOrmLoginUser().getArchives_address() + "/GET_WO_RECORD";
        GetWoRecordRequestBean getWoRecordRequestBean = new GetWoRecordRequestBean();
        getWoRecordRequestBean.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
        getWoRecordRequestBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
        getWoRecordRequestBean.setWo_record_id(wo_record_id);
        LoadingAlertDialog pd = new LoadingAlertDialog(activity);
        pd.show(activity.getString(R.string.waiting));
        ServerReq.get_wo_record(url, session_id, getWoRecordRequestBean, new NetworkCallback<GetWoRecordResponseBean>() {
            @Override
            public void callback(GetWoRecordResponseBean response) {
                if (response.getError_code() == 0){
                    try {
                        WoRecordBean woRecordBean = response.getWo_record();
                        // update_wo_record copies the downloaded work order onto the record that
                        // was passed in, so the caller's object changes too.
                        MyApplication.update_wo_record(ormWorksheetRecord,woRecordBean);
                        // perform_tasks must be a JSON object holding expiry_time, plan_duration
                        // and grace_time, with minute values since they are multiplied by 60,000
                        // ms; a missing key or bad text throws and no screen opens.
                        JSONObject performJsonObject = new JSONObject(ormWorksheetRecord.getPerform_tasks());
                        Date submit_date = ormWorksheetRecord.getSubmit_datetime();
                        Date now = new Date();
                        //根据宽限时间与过期时间判断保养工单状态
                        long expiry_time = performJsonObject.getLong("expiry_time");
                        // The plan_duration value is read and discarded; getLong still throws
                        // JSONException when the key is missing.
                        performJsonObject.getLong("plan_duration");
                        long grace_time = performJsonObject.getLong("grace_time");
                        // Before submit time minus grace the state is -1; after submit time plus
                        // expiry it is 1, unless expiry is -1; otherwise 0. Example: submit 10:00,
                        // grace 30, expiry 120: before 09:30 gives -1, after 12:00 gives 1, in
                        // between 0.
                        if (now.getTime()<submit_date.getTime()-1000*60*grace_time){
                            //未开始
                            ormWorksheetRecord.setPpm_state(-1);
                        }else {
                            // An expiry of -1 means the work order never reaches state 1.
                            if (expiry_time != -1 && now.getTime()>submit_date.getTime()+1000*60* expiry_time){
                                //此时，保养工单已过期
                                ormWorksheetRecord.setPpm_state(1);
                            }else {
                                //此时，保养工单在期限内部，已开始
                                ormWorksheetRecord.setPpm_state(0);

                            }
                        }
                        // The updated record is passed to the handling screen as an extra; this
                        // method does not write it to the database.
                        Intent intent = new Intent(activity, HandleWorksheetActivity.class);
                        intent.putExtra("ormWorksheetRecord", ormWorksheetRecord);
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs after success or a caught failure, so the dialog closes either way.
                    pd.dismiss();
                }else if (response.getError_code() == 6) {
                    pd.dismiss();
                    MyApplication.sendEventExitActivity(activity.getString(R.string.alert_dialog_content),1);
                }else {
                    // Other codes show the raw code and error text in a toast.
                    pd.dismiss();
                    Toast.makeText(activity, "return error:" + response.getError_code() + "\n err_desc:"
                            + response.getError_string(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void requestError(String error_msg) {
                // A network failure dismisses and shows a download-failed toast.
                pd.dismiss();
                Toast.makeText(activity, R.string.failed_to_download_work_order, Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void finalize() throws Throwable {
                if (pd != null) {pd.dismiss();}
                super.finalize();
            }

            @Override
            public void noNetwork() {
                pd.dismiss();
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * 发送完成工单请求
     * @param woFinishRequestBean
     */
    public static void send_complete_request_backend(WoFinishRequestBean woFinishRequestBean){
        //序列化时保留null字段
        String request_json =  new GsonBuilder().serializeNulls().create().toJson(woFinishRequestBean);
        // Posts the finish request with nulls kept; only success acts, and failures leave the
        // local record unchanged.
        ServerReq.general_net_request(MyApplication.login_userBean.getOrmLoginUser().getWeb_base_url()+"/workorder_do/i9_finishorder", request_json, new NetworkCallback<GeneralResponseBean>() {
            @Override
            public void callback(GeneralResponseBean generalResponseBean) {
                // Success posts EVENT_BACK_WO_LIST and EVENT_WO_CHANGE before the local record is
                // updated, so listeners may read it before the receipt flag is cleared.
                if (generalResponseBean.getError_code() == 0){
                    EventBusBean eventBusBean = new EventBusBean();
                    eventBusBean.setX(MyApplication.EVENT_BACK_WO_LIST);
                    EventBus.getDefault(). post(eventBusBean);
                    // The local work order is matched by user, company and order id, and its
                    // temporary-receipt flag is cleared when found.
                    EventBusBean eventBusBean1 = new EventBusBean();
                    eventBusBean1.setX(MyApplication.EVENT_WO_CHANGE);
                    EventBus.getDefault().post(eventBusBean1);
                    try {
                        ORMWorksheetRecord ormWorksheetRecord = MyApplication.daoWorksheetRecord.queryBuilder().where().eq("user_id", woFinishRequestBean.getUser_id())
                                .and()
                                .eq("company_id", woFinishRequestBean.getCompany_id())
                                .and()
                                .eq("wo_record_id", woFinishRequestBean.getOrder_id())
                                .queryForFirst();
                        if (ormWorksheetRecord != null){
                            ormWorksheetRecord.setReceipt_temporary(0);
                            MyApplication.daoWorksheetRecord.update(ormWorksheetRecord);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void noNetwork() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void requestError(String error_msg) {

            }
        });
    }

    /**
     * 获取公司的随机巡更方式
     */
    public static void get_company_random_patrol_method() {
        // Reads the login user's params text; when it is null nothing happens.
        String params = MyApplication.login_userBean.getOrmLoginUser().getParams();
        if (params != null){
            try {
                JSONObject jsonObject = new JSONObject(params);
                // The static value changes only when the key is present; otherwise the previous
                // value stays, and a parse failure is only logged.
                if (jsonObject.has("random_patrol_method")){
                    MyApplication.random_patrol_method = jsonObject.getInt("random_patrol_method");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 根据一个mydevice,生成对应的ormFormRecords
     *
     * @param activity
     * @param ormMySchDevice
     * @param refresh false:不保存;true则保存数据
     */
    public static void createDeviceOrmFormRecord(Activity activity, ORMMySchDevice ormMySchDevice, boolean refresh) {
        // The dialog is shown and dismissed within this synchronous call, and network requests may
        // run on the calling thread, so the dialog may not be drawn before the call returns.
        LoadingAlertDialog pd = new LoadingAlertDialog(activity);
        pd.show(MyApplication.getMyContext().getString(R.string.waiting));
        // record_uuid ties the device visit to its form records; the lookup below uses it alone,
        // without user or company.
        String record_uuid = ormMySchDevice.getRecord_uuid();
        String form_ids_string = ormMySchDevice.getForm_ids();
        // Only a device-over state of 1 counts as completed; any other value, including 4, gives
        // 0.
        int completed_state = ormMySchDevice.getIs_device_over() == 1 ? 1 : 0;
        try {
            //先查看数据库表中是否存在 record_form 若存在，直接使用
            List<ORMFormRecord> ormFormRecords = MyApplication.daoFormRecord.queryBuilder().orderBy("id",true).where()
                    .eq("record_uuid", record_uuid)
                    .query();
            // When any form record exists for this uuid, the stored list is attached as it is and
            // no form ids are examined.
            if (ormFormRecords.size()>0){
                ormMySchDevice.setOrmFormRecordList(ormFormRecords);
            }else {
                // The device's form ids must be valid JSON text; a parse failure ends the method
                // with no list attached.
                JSONArray formIdArray = new JSONArray(form_ids_string);
                for (int i = 0; i < formIdArray.length(); i++) {
                    int form_id = formIdArray.getInt(i);
                    //查询其表单内容,若不存在，则直接跳过
                    ORMForm ormForm = MyApplication.daoForm.queryBuilder().where()
                            .eq("form_id", form_id)
                            .and()
                            .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                            .and()
                            .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id())
                            .queryForFirst();
                    // Form ids with no stored form for this user and company are skipped and get
                    // no record.
                    if (ormForm != null) {
                        //获取表单节点的form_code
                        ORMNodeForm ormNodeForm = MyApplication.daoNodeForm.queryBuilder().where()
                                .eq("form_id", form_id)
                                .and()
                                .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                                .and()
                                .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id())
                                .queryForFirst();
                        // A form without a node form row throws NullPointerException here, which
                        // ends the loop and skips attaching any list to the device.
                        String form_code = ormNodeForm.getForm_code();
                        GetDynamicFormRequestBean formRequestBean = new GetDynamicFormRequestBean();
                        formRequestBean.setForm_code(form_code);
                        formRequestBean.setForm_nfc(null);
                        formRequestBean.setForm_qr(null);
                        formRequestBean.setLast_timestamp(0);
                        String session_id = MyApplication.login_userBean.getOrmLoginUser().getSession_id();
                        int user_id = MyApplication.login_userBean.getOrmLoginUser().getUser_id();
                        // StrictMode is relaxed for the current thread so the synchronous form
                        // download below is not rejected on the main thread; the relaxed policy
                        // stays in force for that thread afterwards.
                        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                        StrictMode.setThreadPolicy(policy);
                        //表单接口模式时，重新下载最新的表单数据
                        if (ormForm.getApi() != null && !ormForm.getApi().equals("[]") ) {
                            GetDynamicFormResponseBean dynamicFormResponseBean = ServerReq.get_dynamic_form_info
                                    (MyApplication.login_userBean.getOrmLoginUser().getArchives_address() + "/GET_DYNAMIC_FORM_INFO", session_id, user_id, formRequestBean);
                            // Only a code 0 reply with at least one form is applied, and only its
                            // first form's api and contents are copied and saved.
                            if (dynamicFormResponseBean.getError_code() == 0) {
                                if (dynamicFormResponseBean.getForms_info().size() > 0){
                                    // The refreshed form is updated in the database, so later
                                    // records for the same form use the new contents.
                                    FormsInfo formsInfo = dynamicFormResponseBean.getForms_info().get(0);
                                    ormForm.setContents_api(formsInfo.getContents_api());
                                    ormForm.setApi(formsInfo.getApi());
                                    ormForm.setContents(formsInfo.getContents());
                                    MyApplication.daoForm.update(ormForm);
                                }
                            }
                        }
                        // The existing record lookup below adds form, user and company to the
                        // uuid, so it can only find records the first query would also have found.
                        ORMFormRecord ormFormRecord;
                        List<ORMFormRecord> ormFormRecordList =
                                MyApplication.daoFormRecord.queryBuilder().where()
                                        .eq("record_uuid", record_uuid)
                                        .and()
                                        .eq("form_id", form_id)
                                        .and()
                                        .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                                        .and()
                                        .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id())
                                        .query();
                        if (ormFormRecordList.size() > 0 ) {
                            //已有，则直接使用
                            ormFormRecord = ormFormRecordList.get(0);
                        }else {
                            //如果没有，则新建
                            ormFormRecord = new ORMFormRecord();
                            // A new record is keyed by the device's record_uuid and the form id.
                            ormFormRecord.setRecord_uuid(record_uuid);
                            ormFormRecord.setForm_id(form_id);
                            // The device mark and department link the record to the device visit.
                            ormFormRecord.setDevice_mark(ormMySchDevice.getRecord_device_mark());
                            ormFormRecord.setForm_department_id(ormMySchDevice.getSite_department_id());
                            //表单内容
                            if (ormForm.getApi() != null && ormForm.getContents_api()!=null && !ormForm.getContents_api().equals("[]")){
                                // API contents are used when api is set and contents_api is
                                // neither null nor "[]"; otherwise the plain contents are used.
                                // The same text fills both the working contents and the template.
                                ormFormRecord.setForm_contents(ormForm.getContents_api());
                                ormFormRecord.setForm_template(ormForm.getContents_api());
                            }else {
                                ormFormRecord.setForm_contents(ormForm.getContents());
                                ormFormRecord.setForm_template(ormForm.getContents());
                            }
                            // A new record starts qualified, not uploaded, with its start time set
                            // to now.
                            ormFormRecord.setUnqualified_flag(false);
                            ormFormRecord.setForm_unqualified_content(null);
                            ormFormRecord.setUser_id(ormMySchDevice.getUser_id());
                            ormFormRecord.setCompany_id(ormMySchDevice.getCompany_id());
                            ormFormRecord.setPost_id(ormMySchDevice.getPost_id());
                            ormFormRecord.setDepartment_id(ormForm.getDepartment_id());
                            ormFormRecord.setRecord_upload(0);
                            ormFormRecord.setCompleted_state(completed_state);
                            ormFormRecord.setStart_datetime(TimeUtil.showDateTime());
                            ormFormRecord.setRefill(false);
                            //若点位已完成，记录标记为已上传
                            if (completed_state == 1) {
                                // A completed device's records count as uploaded and get a submit
                                // time of now if none is set.
                                ormFormRecord.setRecord_upload(1);
                                if (ormFormRecord.getSubmit_datetime() == null) {
                                    ormFormRecord.setSubmit_datetime(TimeUtil.showDateTime());
                                }
                            }
                            ormFormRecord.setForm_name(ormForm.getForm_name());
                            ormFormRecord.setVersion(ormForm.getVersion());
                            ormFormRecord.setCategory(ormForm.getCategory());
                            ormFormRecord.setLabel_ids(ormForm.getLabel_ids());
                            ormFormRecord.setWallpaper(ormForm.getWallpaper());
                            ormFormRecord.setCheckpoint(true);
                        }
                        // With refresh false the records stay in memory only.
                        if (refresh) {
                            MyApplication.daoFormRecord.createOrUpdate(ormFormRecord);
                        }
                        // The new or reused record is added to the list from the first query,
                        // which was empty on this path.
                        ormFormRecords.add(ormFormRecord);
                    }
                }
                // The list is attached only when the loop finished; a failure skips this.
                ormMySchDevice.setOrmFormRecordList(ormFormRecords);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The dialog is dismissed whether the work succeeded or threw.
        pd.dismiss();
    }

    /**
     * 保存默认扫码页面
     */
    public static void save_default_scan_page(int default_page) {
        try {
            // The in-memory user changes first; if the database update fails, memory keeps the new
            // page while the stored row does not.
            MyApplication.login_userBean.getOrmLoginUser().setDefault_scan_page(default_page);
            MyApplication.daoLoginUser.update(MyApplication.login_userBean.getOrmLoginUser());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
