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
import com.brabevio.net.bean.WoCloseRequestBean;
import com.brabevio.net.bean.WoFinishRequestBean;
import com.brabevio.net.callback.NetworkCallback;
import com.brabevio.ui.dialog.LoadingAlertDialog;
import com.brabevio.utils.TimeUtil;
import com.brabevio.utils.UploadDataUtil;
import com.brabevio.wo_item_class.ItemView;
import com.yanzhenjie.fragment.NoFragment;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows one worksheet and handles its action buttons: receiving, closing, cancelling, pausing or
 * resuming, transferring, grabbing, completing, checking and approving.
 */
public class WorksheetFillFragment extends NoFragment implements View.OnClickListener {

    /**
     * Static, so it must be set before onClick runs. The completion path builds its dialogs on it,
     * while the close path uses getActivity().
     */
    @SuppressLint("StaticFieldLeak")
    private static Activity activity;

    private ORMWorksheetRecord ormWorksheetRecord;
    private boolean click_complete;
    private ListView fill_in_wo_list;

    private List<Object> objectHolderList;

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {

        // Taps that MyApplication.isFastClick() rejects are ignored, so one tap cannot start two
        // requests or open two fragments.
        if (MyApplication.isFastClick()) return;

        switch (v.getId()) {
            case R.id.tv_wo_receive_close:
                send_close_request();
                break;
            case R.id.tv_wo_receive_accept:
                send_accept_order("PENDING");
                break;
            case R.id.tv_wo_receive_cancel:
            // Both cancel buttons open the same screen with op_type 0, while pausing uses op_type
            // 1.
            case R.id.tv_wo_complete_cancel:
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("ormWorksheetRecord", ormWorksheetRecord);
                bundle2.putInt("op_type", 0);
                startFragment(fragment(WoCancelFragment.class, bundle2));
                break;
            case R.id.tv_wo_complete_pause:
                // State 8 opens the cancel screen in pause mode (op_type 1), and state 9 resumes
                // the order. Any other state does nothing on this button.
                if (ormWorksheetRecord.getCurrent_state() == 8) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ormWorksheetRecord", ormWorksheetRecord);
                    bundle.putInt("op_type", 1);
                    startFragment(fragment(WoCancelFragment.class, bundle));
                } else if (ormWorksheetRecord.getCurrent_state() == 9) {
                    send_go_on_wo();
                }
                break;
            // Transfer passes only ids, not the whole record, and always with approval_result 0.
            case R.id.tv_wo_complete_transfer:
            case R.id.tv_wo_receive_transfer:
                Bundle bundle5 = new Bundle();
                bundle5.putInt("wo_record_id", ormWorksheetRecord.getWo_record_id());
                bundle5.putInt("department_id", ormWorksheetRecord.getOf_department_id());
                bundle5.putInt("customer_id", ormWorksheetRecord.getOf_customer_id());
                bundle5.putInt("approval_result", 0);
                bundle5.putBoolean("send_notification", false);//不发通知
                startFragment(fragment(WoCompleteTransferFragment.class, bundle5));
                break;
            case R.id.tv_wo_qiandan:
                send_qiangdan();
                break;
            case R.id.tv_wo_complete:

                // Reads the receipt form held in HandleWoMainFragment's static fields, so that
                // form must already be built when this button is tapped.
                FormResultBean formResultBean = ItemView.get_result_contents(true, HandleWoMainFragment.jsonArrayReceipt, HandleWoMainFragment.objectReceiptHolderList, activity, "", "RECEIPT", -1, -1);
                if (formResultBean.getHas_empty()) {//有不完整的回执
                    AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                    dialog.setTitle(R.string.dialog_hint);
                    dialog.setMessage(R.string.receipt_incomplete);
                    // The dialog cannot be dismissed by tapping outside it or pressing back, so
                    // the user must tap the button.
                    dialog.setCancelable(false);
                    dialog.setPositiveButton(R.string.i_know, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    dialog.create().show();

                    // -1 means no single receipt item can be pointed to, so the list is left where
                    // it is.
                    if (formResultBean.getFirst_wrong_list() != -1) {
                        fill_in_wo_list.post(new Runnable() {
                            @Override
                            public void run() {
                                // The receipt rows sit below the worksheet's own rows in this
                                // list, so the receipt index is shifted by
                                // objectHolderList.size(). For example, 5 worksheet rows and a
                                // first wrong receipt item at 2 scroll to position 7. Posting runs
                                // this after the current click handling has finished.
                                fill_in_wo_list.setSelection(formResultBean.getFirst_wrong_list() + objectHolderList.size());
                            }
                        });

                    }
                    // An incomplete receipt stops here, so nothing is saved locally and no
                    // completion request is sent.
                    return;
                }

                WoFinishRequestBean woFinishRequestBean = new WoFinishRequestBean();
                woFinishRequestBean.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
                woFinishRequestBean.setUser_name(MyApplication.login_userBean.getOrmLoginUser().getUser_name());
                woFinishRequestBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                woFinishRequestBean.setOrder_id(ormWorksheetRecord.getWo_record_id());//工单的id
                woFinishRequestBean.setTime(TimeUtil.showDateTime());

                woFinishRequestBean.setReceipt_result_contents(formResultBean.getContents());
                woFinishRequestBean.setReceipt_unqualified_contents(formResultBean.getUnqualified_contents());

                // The receipt is saved locally before the request is sent. If saving fails, the
                // error is only printed and the request still goes out.
                try {

                    ormWorksheetRecord.setReceipt_result_contents(formResultBean.getContents());
                    ormWorksheetRecord.setReceipt_unqualified_contents(formResultBean.getUnqualified_contents());
                    ormWorksheetRecord.setReceipt_temporary(2);

                    // The record is written with the collected contents and a receipt_temporary of
                    // 2 before the server answers.
                    MyApplication.daoWorksheetRecord.createOrUpdate(ormWorksheetRecord);

                    //遍历回执，把回执中的未完成的表单设置为已经完成
                    for (ORMMyContents ormMyContents : formResultBean.getOrmMyContentsList()){
                        // Only forms not yet marked over are written back, so forms already at 1
                        // are left untouched.
                        if(ormMyContents.getIs_over()==0){
                            ormMyContents.setIs_over(1);
                            MyApplication.daoMyContents.createOrUpdate(ormMyContents);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // An upload is attempted before the completion request, not only after it
                // succeeds.
                UploadDataUtil.uploadData();//尝试上传数据
                send_complete_request(woFinishRequestBean);
                break;
            // Check and approval buttons differ only in the approval_result passed, 1 for yes and
            // 0 for no.
            case R.id.tv_wo_check_yes:
                Bundle bundle0 = new Bundle();
                bundle0.putInt("approval_result", 1);
                bundle0.putSerializable("ormWorksheetRecord", ormWorksheetRecord);
                startFragment(fragment(WoCheckResultFragment.class, bundle0));
                break;
            case R.id.tv_wo_check_no:
                Bundle bundle6 = new Bundle();
                bundle6.putInt("approval_result", 0);
                bundle6.putSerializable("ormWorksheetRecord", ormWorksheetRecord);
                startFragment(fragment(WoCheckResultFragment.class, bundle6));
                break;
            case R.id.tv_wo_approval_yes://审批通过
                Bundle bundle1 = new Bundle();
                bundle1.putInt("approval_result", 1);
                bundle1.putSerializable("ormWorksheetRecord", ormWorksheetRecord);
                startFragment(fragment(WoApprovalResultFragment.class, bundle1));
                break;
            case R.id.tv_wo_approval_no://审批 不通过
                Bundle bundle4 = new Bundle();
                bundle4.putInt("approval_result", 0);
                bundle4.putSerializable("ormWorksheetRecord", ormWorksheetRecord);
                startFragment(fragment(WoApprovalResultFragment.class, bundle4));
                break;
        }
    }

    //发送工单完成的请求
    private void send_complete_request(WoFinishRequestBean woFinishRequestBean) {
        // serializeNulls makes null fields go out as JSON null instead of being dropped from the
        // body.
        Gson gson = new GsonBuilder().serializeNulls().create();
        String base_data = gson.toJson(woFinishRequestBean);

        LoadingAlertDialog progressDialog = new LoadingAlertDialog(activity);
        progressDialog.show(getString(R.string.waiting));
        String url = MyApplication.login_userBean.getOrmLoginUser().getWeb_base_url() + "/workorder_do/i9_finishorder";
        // This stays true after success because the screen closes. Both failure paths set it back
        // to false so the user can try again.
        click_complete = true;//代表正在点击这个按钮
        ServerReq.general_net_request(url, base_data, new NetworkCallback<GeneralResponseBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void callback(GeneralResponseBean responseBean) {
                progressDialog.dismiss();
                // Only error_code 0 counts as success. Any other code shows the server message and
                // keeps this screen open.
                if (responseBean.getError_code() == 0) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                    dialog.setMessage(responseBean.getMsg());
                    dialog.setTitle(R.string.dialog_hint);
                    dialog.setCancelable(false);
                    dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Both events are posted, 1802 first and then 213, before the activity
                            // and this fragment are finished.
                            EventBusBean event = new EventBusBean();
                            event.setX(1802);
                            EventBus.getDefault().post(event);

                            EventBusBean event2 = new EventBusBean();
                            event2.setX(213);
                            EventBus.getDefault().post(event2);

                            // The hosting activity is finished first, then this fragment.
                            activity.finish();
                            finish();
                        }
                    });
                    dialog.create().show();

                } else {//提交失败

                    AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                    dialog.setMessage(responseBean.getMsg());
                    dialog.setTitle(R.string.dialog_hint);
                    dialog.setCancelable(false);
                    dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Clears the flag set when the request was sent, so a later tap can
                            // submit again.
                            click_complete = false;
                            dialog.dismiss();
                        }
                    });
                    dialog.create().show();
                }
            }

            @Override
            public void noNetwork() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void requestError(String errorMsg) {
                progressDialog.dismiss();
                AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                dialog.setMessage(errorMsg);
                dialog.setTitle(R.string.dialog_hint);
                dialog.setCancelable(false);
                dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A network error also clears the flag, just like a rejected submission.
                        click_complete = false;
                    }
                });
                dialog.create().show();
            }
        });
    }

    /**
     * Closing changes no local record. The screen is only left when the server returns error_code
     * 0.
     */
    private void send_close_request() {//关闭工单的请求
        Gson gson = new GsonBuilder().serializeNulls().create();

        WoCloseRequestBean woCloseRequestBean = new WoCloseRequestBean();
        woCloseRequestBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
        woCloseRequestBean.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
        woCloseRequestBean.setOrder_id(ormWorksheetRecord.getWo_record_id());
        woCloseRequestBean.setUser_name(MyApplication.login_userBean.getOrmLoginUser().getUser_name());//关闭者

        String btn_base = gson.toJson(woCloseRequestBean);

        LoadingAlertDialog loadingAlertDialog = new LoadingAlertDialog(getActivity());
        loadingAlertDialog.show(getString(R.string.waiting));

        ServerReq.general_net_request(MyApplication.login_userBean.getOrmLoginUser()
                .getWeb_base_url() + "/workorder_do/close_wo", btn_base, new NetworkCallback<GeneralResponseBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void callback(GeneralResponseBean responseBean) {
                // Success posts the same two events as completion before closing the screen.
                if (responseBean.getError_code() == 0) {
                    loadingAlertDialog.dismiss();
                    AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                    dialog.setMessage(responseBean.getMsg());
                    dialog.setTitle(R.string.dialog_hint);
                    dialog.setCancelable(false);
                    dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            EventBusBean event = new EventBusBean();
                            event.setX(1802);
                            EventBus.getDefault().post(event);

                            EventBusBean event2 = new EventBusBean();
                            event2.setX(213);
                            EventBus.getDefault().post(event2);

                            getActivity().finish();
                            finish();
                        }
                    });
                    dialog.create().show();
                } else {
                    // On rejection the loading dialog is closed and the server message shown, and
                    // this screen stays open.
                    loadingAlertDialog.dismiss();

                    AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                    dialog.setMessage(responseBean.getMsg());
                    dialog.setTitle(R.string.dialog_hint);
                    dialog.setCancelable(false);
                    dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    dialog.create().show();
                }
            }

            @Override
            public void noNetwork() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void requestError(String errorMsg) {
                loadingAlertDialog.dismiss();
                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                dialog.setMessage(errorMsg);
                dialog.setTitle(R.string.dialog_hint);
                dialog.setCancelable(false);
                dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                dialog.create().show();
            }
        });
    }
}
