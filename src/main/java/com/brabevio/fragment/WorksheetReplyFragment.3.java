package com.brabevio.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.bean.EventBusBean;
import com.brabevio.bean.FormResultBean;
import com.brabevio.db.ormbean.ORMMyContents;
import com.brabevio.db.ormbean.ORMWorksheetRecord;
import com.brabevio.net.ServerReq;
import com.brabevio.net.bean.GeneralResponseBean;
import com.brabevio.net.bean.WoAcceptRequestBean;
import com.brabevio.net.bean.WoFinishRequestBean;
import com.brabevio.net.bean.WoGoOnWoRequestBean;
import com.brabevio.net.callback.NetworkCallback;
import com.brabevio.ui.dialog.LoadingAlertDialog;
import com.brabevio.utils.TimeUtil;
import com.brabevio.utils.UploadDataUtil;
import com.brabevio.wo_item_class.ItemView;
import com.yanzhenjie.fragment.NoFragment;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

//工单处理
public class WorksheetReplyFragment extends NoFragment implements View.OnClickListener  {

    @SuppressLint("StaticFieldLeak")
    private static Activity activity;

    /**
     * The worksheet this screen acts on. It is handed whole to the cancel, pause, approval and
     * check screens, and only its id, department and customer go to the transfer screen.
     */
    private ORMWorksheetRecord ormWorksheetRecord;

    private ListView fill_in_wo_list;

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Repeated taps inside the fast-click window are dropped, so a double tap cannot send the
        // same request twice.
        if(MyApplication.isFastClick()){
            return;
        }
        switch (v.getId()){
            case R.id.tv_wo_receive_accept:
                //接单
                send_accept_order("PENDING");
                break;
            case R.id.tv_wo_qiandan:
                //抢单
                send_qiangdan();
                break;
            case R.id.tv_wo_receive_close:
                //拒绝接单
                send_close_request();
                break;
            // Receive and complete transfer share one path. They always pass approval_result 0 and
            // send_notification false.
            case R.id.tv_wo_receive_transfer:
            case R.id.tv_wo_complete_transfer:{
                //转交
                Bundle bundle = new Bundle();
                bundle.putInt("wo_record_id",ormWorksheetRecord.getWo_record_id());
                bundle.putInt("department_id",ormWorksheetRecord.getOf_department_id());
                bundle.putInt("customer_id",ormWorksheetRecord.getOf_customer_id());
                bundle.putInt("approval_result",0);
                bundle.putBoolean("send_notification",false);
                startFragment(fragment(WoCompleteTransferFragment.class, bundle));
                break;
            }
            case R.id.tv_wo_receive_cancel:
            case R.id.tv_wo_complete_cancel:{
                Bundle bundle = new Bundle();
                bundle.putSerializable("ormWorksheetRecord",ormWorksheetRecord);
                // op_type 0 opens the shared screen as a cancel; the pause path passes 1.
                bundle.putInt("op_type",0);
                startFragment(fragment(WoCancelFragment.class,bundle));
                break;
            }
            case R.id.tv_wo_complete_pause:{
                // Only states 8 and 9 act here: 8 opens the same screen as cancel but with op_type
                // 1 (pause), and 9 sends the continue request at once. Any other state makes this
                // button do nothing.
                if(ormWorksheetRecord.getCurrent_state() == 8){
                    //暂停
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ormWorksheetRecord",ormWorksheetRecord);
                    bundle.putInt("op_type",1);
                    startFragment(fragment(WoCancelFragment.class,bundle));
                }else if(ormWorksheetRecord.getCurrent_state() == 9){
                    //继续
                    send_go_on_wo();
                }
                break;
            }
            case R.id.tv_wo_approval_yes:{
                //审批合格
                Bundle bundle = new Bundle();
                // Approval and check screens get the same record. Only approval_result differs: 1
                // for pass, 0 for fail.
                bundle.putInt("approval_result",1);
                bundle.putSerializable("ormWorksheetRecord",ormWorksheetRecord);
                startFragment(fragment(WoApprovalResultFragment.class, bundle));
                break;
            }
            case R.id.tv_wo_approval_no:{
                //审批不合格
                Bundle bundle = new Bundle();
                bundle.putInt("approval_result",0);
                bundle.putSerializable("ormWorksheetRecord",ormWorksheetRecord);
                startFragment(fragment(WoApprovalResultFragment.class, bundle));
                break;
            }
            case R.id.tv_wo_check_yes:{
                //审查合格
                Bundle bundle = new Bundle();
                bundle.putInt("approval_result",1);
                bundle.putSerializable("ormWorksheetRecord",ormWorksheetRecord);
                startFragment(fragment(WoCheckResultFragment.class, bundle));
                break;
            }
            case R.id.tv_wo_check_no:{
                //审查不合格
                Bundle bundle = new Bundle();
                bundle.putInt("approval_result",0);
                bundle.putSerializable("ormWorksheetRecord",ormWorksheetRecord);
                startFragment(fragment(WoCheckResultFragment.class, bundle));
                break;
            }
            case R.id.tv_wo_complete:{
                //完成
                FormResultBean formResultBean = ItemView.get_result_contents(true, HandleWoMainFragment.jsonArrayReceipt,HandleWoMainFragment.objectReceiptHolderList,
                        activity,"",
                        "RECEIPT",
                        -1,
                        -1);
                // Any empty required receipt field blocks completion entirely: nothing is saved
                // locally and no request is sent.
                if(formResultBean.getHas_empty()){

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(R.string.dialog_hint);
                    builder.setMessage(R.string.receipt_incomplete);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.i_know, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.create().show();
                    // -1 means no position was reported, so the list is left where it is.
                    if(formResultBean.getFirst_wrong_list() != -1) {
                        // Posted to the list's queue so the jump runs after the current event and
                        // the dialog show, not during this click.
                        fill_in_wo_list.post(new Runnable() {
                            @Override
                            public void run() {
                                // The row index from the form result is shifted by the size of
                                // objectReceiptHolderList before scrolling. For example, a first
                                // wrong entry of 2 with 3 holders selects row 5.
                                fill_in_wo_list.setSelection(formResultBean.getFirst_wrong_list() + HandleWoMainFragment.objectReceiptHolderList.size());
                            }
                        });
                    }
                }else{

                    WoFinishRequestBean woFinishRequestBean = new WoFinishRequestBean();
                    woFinishRequestBean.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
                    woFinishRequestBean.setUser_name(MyApplication.login_userBean.getOrmLoginUser().getUser_name());
                    woFinishRequestBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());

                    // The finish request carries the worksheet id as order_id and the current time
                    // from TimeUtil.
                    woFinishRequestBean.setOrder_id(ormWorksheetRecord.getWo_record_id());
                    woFinishRequestBean.setTime(TimeUtil.showDateTime());

                    // The same contents go both into the request and onto the local record, so the
                    // two match.
                    woFinishRequestBean.setReceipt_result_contents(formResultBean.getContents());
                    woFinishRequestBean.setReceipt_unqualified_contents(formResultBean.getUnqualified_contents());

                    // Local saving is best effort. An exception here is only printed, and the
                    // upload and finish request below still go out.
                    try {
                        ormWorksheetRecord.setReceipt_result_contents(formResultBean.getContents());
                        ormWorksheetRecord.setReceipt_unqualified_contents(formResultBean.getUnqualified_contents());
                        //为完成
                        ormWorksheetRecord.setReceipt_temporary(2); //缓存提交状态
                        MyApplication.daoWorksheetRecord.createOrUpdate(ormWorksheetRecord);

                        for(ORMMyContents ormMyContents : formResultBean.getOrmMyContentsList()){
                            // Only entries still at 0 are flipped and written, so entries already
                            // at 1 are not saved again.
                            if(ormMyContents.getIs_over() == 0){
                                ormMyContents.setIs_over(1);
                                MyApplication.daoMyContents.createOrUpdate(ormMyContents);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The upload is started before the finish request is sent.
                    UploadDataUtil.uploadData();
                    send_complete_request(woFinishRequestBean);
                }
                break;
            }

        }
    }
    /**
     * Sends the accept request for this worksheet and, after the user confirms the reply dialog,
     * leaves the screen. wo_category only decides whether the refresh events are posted.
     */
    private void send_accept_order(final String wo_category){

        // serializeNulls makes unset fields appear as JSON null instead of being left out of the
        // body.
        Gson gson = new GsonBuilder().serializeNulls().create();

        WoAcceptRequestBean woAcceptRequestBean = new WoAcceptRequestBean();
        woAcceptRequestBean.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
        woAcceptRequestBean.setUser_name(MyApplication.login_userBean.getOrmLoginUser().getUser_name());
        woAcceptRequestBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
        woAcceptRequestBean.setOrder_id(ormWorksheetRecord.getWo_record_id());
        woAcceptRequestBean.setTime(TimeUtil.showDateTime());

        String json = gson.toJson(woAcceptRequestBean);

        final LoadingAlertDialog progressDialog = new LoadingAlertDialog(getActivity());
        progressDialog.show(getString(R.string.waiting));

        // The endpoint is built from the logged-in user's base URL, so it follows whichever server
        // that account uses.
        ServerReq.general_net_request(MyApplication.login_userBean.getOrmLoginUser().getWeb_base_url() + "/workorder_do/i3_acceptorder", json, new NetworkCallback<GeneralResponseBean>() {

            @Override
            public void noNetwork() {

            }

            @Override
            public void callback(GeneralResponseBean generalResponseBean) {

                if(generalResponseBean.getError_code() == 0){
                    progressDialog.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(generalResponseBean.getMsg());
                    builder.setTitle(R.string.dialog_hint);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Only a "QIANGDAN" category skips the refresh events. The sole call
                            // shown passes "PENDING", so they are always posted from here.
                            if(!wo_category.equals("QIANGDAN")) {
                                //通知工单界面刷新
                                EventBusBean eventBusBean = new EventBusBean();
                                // The receivers match on these exact numbers, so they must stay in
                                // step with the subscribers.
                                eventBusBean.setX(1802);
                                EventBus.getDefault().post(eventBusBean);

                                //通知设备列表界面刷新
                                EventBusBean eventBusBean1 = new EventBusBean();
                                eventBusBean1.setX(213);
                                EventBus.getDefault().post(eventBusBean1);
                            }

                            //点击其中一个工单后直接返回工单列表
                            Objects.requireNonNull(getActivity()).finish();
                            finish();
                        }
                    });
                    builder.create().show();
                }else{
                    progressDialog.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(generalResponseBean.getMsg());
                    builder.setTitle(R.string.dialog_hint);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            //点击其中一个工单后直接返回工单列表
                            Objects.requireNonNull(getActivity()).finish();
                            finish();
                        }
                    });
                    builder.create().show();
                }
            }

            @Override
            public void requestError(String errorMsg) {
                // On a transport failure the dialog only informs. The screen stays open, so the
                // user can press the button again.
                progressDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(errorMsg);
                builder.setTitle(R.string.dialog_hint);
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {


                    }
                });
                builder.create().show();
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }
        });
    }
    /**
     * Sends the continue request for a paused worksheet (state 9). On success the worksheet list
     * is told to refresh, but the device list is not.
     */
    private void send_go_on_wo(){
        Gson gson = new GsonBuilder().serializeNulls().create();
        WoGoOnWoRequestBean woGoOnWoRequestBean = new WoGoOnWoRequestBean();
        woGoOnWoRequestBean.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
        woGoOnWoRequestBean.setUser_name(MyApplication.login_userBean.getOrmLoginUser().getUser_name());
        woGoOnWoRequestBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
        woGoOnWoRequestBean.setOrder_id(ormWorksheetRecord.getWo_record_id());
        woGoOnWoRequestBean.setTime(TimeUtil.showDateTime());

        String json = gson.toJson(woGoOnWoRequestBean);
        final LoadingAlertDialog progressDialog = new LoadingAlertDialog(getActivity());
        progressDialog.show(getString(R.string.waiting));
        ServerReq.general_net_request(MyApplication.login_userBean.getOrmLoginUser().getWeb_base_url() + "/workorder_do/i10_goonorder", json, new NetworkCallback<GeneralResponseBean>() {
            @Override
            public void callback(GeneralResponseBean generalResponseBean) {
                // The loading dialog is closed before branching, so it goes away for both an error
                // code and success.
                progressDialog.dismiss();
                if(generalResponseBean.getError_code() == 0){
                    AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
                    builder.setMessage(generalResponseBean.getMsg());
                    builder.setTitle(R.string.dialog_hint);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            //通知工单界面刷新
                            EventBusBean eventBusBean = new EventBusBean();
                            eventBusBean.setX(1802);
                            EventBus.getDefault().post(eventBusBean);

                            //点击其中一个工单后直接返回工单列表
                            getActivity().finish();
                            finish();
                        }
                    });
                    builder.create().show();
                }else{
                    AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
                    builder.setMessage(generalResponseBean.getMsg());
                    builder.setTitle(R.string.dialog_hint);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            //点击其中一个工单后直接返回工单列表
                            getActivity().finish();
                            finish();
                        }
                    });
                    builder.create().show();
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void requestError(String errorMsg) {
                progressDialog.dismiss();
                AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
                builder.setMessage(errorMsg);
                builder.setTitle(R.string.dialog_hint);
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {


                    }
                });
                builder.create().show();
            }

            @Override
            public void noNetwork() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

}
