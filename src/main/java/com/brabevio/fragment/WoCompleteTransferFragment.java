/*
 * Shows a form for transferring a work order to another executor, with a picker row, a remarks box
 * capped at 1000 characters, and OK and cancel buttons. onCreateView reads ids from the arguments,
 * resets the public static selection holders, and wires the controls. The picker row opens
 * SelectExeTransferUserFragment with the department and customer ids. On OK, send_approval_result
 * checks transferUserBean, builds a WoExeTransferRequestBean from the logged-in user, order id,
 * time, selection and remarks, and posts it as JSON to the transfer-order endpoint. On success and
 * confirmation it posts two EventBus events and closes the fragment and its host activity.
 */
package com.brabevio.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.addimage.utils.ToastUtils;
import com.brabevio.bean.EventBusBean;
import com.brabevio.bean.TransferUserBean;
import com.brabevio.db.ormbean.ORMWoPost;
import com.brabevio.db.ormbean.ORMWoUser;
import com.brabevio.net.ServerReq;
import com.brabevio.net.bean.GeneralResponseBean;
import com.brabevio.net.bean.WoExeTransferRequestBean;
import com.brabevio.net.callback.NetworkCallback;
import com.brabevio.ui.dialog.LoadingAlertDialog;
import com.brabevio.utils.TimeUtil;
import com.yanzhenjie.fragment.NoFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

//转工单
public class WoCompleteTransferFragment extends NoFragment {
    private View view;
    private TextView tv_wo_transfer_ok, tv_wo_transfer_cancel;
    private EditText et_remarks_value;
    private Context mContext = null;
    @SuppressLint("StaticFieldLeak")
    public static TextView wo_executor_value;
    private TextView wo_select_executor;
    private TextView tv_wo_choose_approval, tv_wo_choose_executor;

    private int department_id;
    private int customer_id;
    private int approval_result;
    private Boolean send_notification;
    private int wo_record_id;
    /**
     * Sent as transfer_userids. It is public and static and replaced with a new instance on every
     * onCreateView, together with both selection lists.
     */
    public static TransferUserBean transferUserBean = new TransferUserBean();
    public static List<ORMWoUser> selWoUserList = new ArrayList<>();//选中人员列表
    public static List<ORMWoPost> selWoPostList = new ArrayList<>();//选中岗位列表

    @Override
    public void onResume() {
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_wo_complete_transfer, container, false);
        mContext = getActivity();
        ImageView quit = view.findViewById(R.id.quit);
        TextView title_wo_executor = view.findViewById(R.id.title_wo_executor);
        title_wo_executor.setText(R.string.transfer);
        // Arguments must be set, because the bundle is dereferenced directly. Missing ints read as
        // 0, and a missing send_notification reads as false.
        Bundle bundle = getArguments();
        department_id = bundle.getInt("department_id", 0);
        customer_id = bundle.getInt("customer_id", 0);
        approval_result = bundle.getInt("approval_result", 0);
        send_notification = bundle.getBoolean("send_notification");
        wo_record_id = bundle.getInt("wo_record_id", 0);
        selWoUserList = new ArrayList<>();
        selWoPostList = new ArrayList<>();
        transferUserBean = new TransferUserBean();

        LinearLayout wo_executor_value_layout = view.findViewById(R.id.wo_executor_value_layout);
        // The picker receives only the department and customer ids, in a new bundle.
        wo_executor_value_layout.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("ConstantConditions")
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("department_id", department_id);
                bundle.putInt("customer_id", customer_id);
                NoFragment showFragment = fragment(SelectExeTransferUserFragment.class, bundle);
                startFragment(showFragment);

            }
        });


        wo_executor_value = view.findViewById(R.id.wo_executor_value);
        // Starts empty. The request is built from transferUserBean, not from this label's text.
        wo_executor_value.setText("");
        tv_wo_transfer_ok = view.findViewById(R.id.tv_wo_transfer_ok);
        tv_wo_transfer_cancel = view.findViewById(R.id.tv_wo_transfer_cancel);
        et_remarks_value = view.findViewById(R.id.et_remarks_value);
        // A scrolling movement method lets long remarks scroll inside the box instead of growing
        // it without bound.
        et_remarks_value.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Remarks are capped at 1000 characters
        et_remarks_value.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Reads the field itself rather than s. Above 1000 characters it shows a toast,
                // keeps the first 1000, and puts the cursor back, clamped to the new length. For
                // example, a paste that reaches 1005 with the cursor at 1005 is cut to 1000 with
                // the cursor at 1000, while a cursor at 40 stays at 40.
                Editable editable = et_remarks_value.getText();
                int len = editable.length();
                if (len > 1000) {
                    // Uses getActivity(), so the fragment must be attached whenever the text
                    // changes.
                    String str = getActivity().getResources().getString(R.string.enter_event_detail);
                    ToastUtils.showToast(MyApplication.getMyContext(), str);
                    // The cursor position is read before setText, because setText replaces the
                    // text and resets the selection.
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String newStr = editable.toString().substring(0, 1000);
                    // setText fires this watcher again, but the new length is 1000, so the branch
                    // is skipped and there is no endless loop.
                    et_remarks_value.setText(newStr);
                    editable = et_remarks_value.getText();
                    int newLen = editable.length();
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    Selection.setSelection(editable, selEndIndex);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        wo_select_executor = view.findViewById(R.id.wo_select_executor);
        // Closes without sending. The static selection stays until the next onCreateView resets
        // it.
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_wo_transfer_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_wo_transfer_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发送内容
                send_approval_result();
            }
        });
        return view;
    }

    /**
     * Validates the selection, then submits. Only type 2 with an empty name list is blocked: a
     * dialog asks for an executor and the method returns before any request. Any other type skips
     * the check. Unlike the request in the check screen, this one has no action field.
     */
    private void send_approval_result() {
        if (transferUserBean.getType() == 2) {
            // When type is 2, getVal() and its name list must be non-null, or this throws.
            if (transferUserBean.getVal().getName().size() == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.select_executor);
                builder.setTitle(R.string.dialog_hint);
                //设置可以取消，默认为true
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @SuppressWarnings("EmptyMethod")
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.create().show();
                return;
            }

        }
        // serializeNulls keeps null fields in the JSON as explicit nulls instead of leaving them
        // out.
        Gson gson = new GsonBuilder().serializeNulls().create();
        final WoExeTransferRequestBean woExeTransferRequestBean = new WoExeTransferRequestBean();
        // The identity fields come from MyApplication.login_userBean, which must hold a logged-in
        // user.
        woExeTransferRequestBean.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
        woExeTransferRequestBean.setUser_name(MyApplication.login_userBean.getOrmLoginUser().getUser_name());
        woExeTransferRequestBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
        woExeTransferRequestBean.setOrder_id(wo_record_id);
        woExeTransferRequestBean.setTime(TimeUtil.showDateTime());
        woExeTransferRequestBean.setTransfer_userids(transferUserBean);
        woExeTransferRequestBean.setComment(et_remarks_value.getText().toString());
        String approvalJson = gson.toJson(woExeTransferRequestBean);
        // The progress dialog is shown before the request and dismissed in callback, requestError,
        // noNetwork and finalize.
        final LoadingAlertDialog progressDialog = new LoadingAlertDialog(mContext);
        progressDialog.show(getString(R.string.waiting));
        // The endpoint path is appended to the logged-in user's web base URL.
        ServerReq.general_net_request(MyApplication.login_userBean.getOrmLoginUser().getWeb_base_url() + "/workorder_do/i4_transferorder", approvalJson, new NetworkCallback<GeneralResponseBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void callback(GeneralResponseBean callbackBean) {
                // An error_code of 0 counts as success. The server's msg is the dialog text in
                // both branches.
                if (callbackBean.getError_code() == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(callbackBean.getMsg());
                    builder.setTitle(R.string.dialog_hint);
                    //设置可以取消，默认为true
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Two events are posted in order when the user confirms: first X 1802,
                            // then X 213. After that the host activity finishes and then the
                            // fragment, so getActivity() must still be non-null.
                            EventBusBean eventBusBean = new EventBusBean();
                            eventBusBean.setX(1802);
                            EventBus.getDefault().post(eventBusBean);
                            EventBusBean eventBusBean213 = new EventBusBean();
                            eventBusBean213.setX(213);
                            EventBus.getDefault().post(eventBusBean213);
                            getActivity().finish();


                            finish();
                        }
                    });
                    builder.create().show();
                } else {
                    // On failure only the message is shown. The form keeps its contents, so OK can
                    // be pressed again.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(callbackBean.getMsg());
                    builder.setTitle(R.string.dialog_hint);
                    //设置可以取消，默认为true
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @SuppressWarnings("EmptyMethod")
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.create().show();
                }

                // The progress dialog is dismissed after the result dialog is shown.
                progressDialog.dismiss();
            }

            @Override
            public void requestError(String errorString) {
                // errorString is shown exactly as the network layer passes it.
                progressDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(errorString);
                builder.setTitle(R.string.dialog_hint);
                //设置可以取消，默认为true
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @SuppressWarnings("EmptyMethod")
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.create().show();
            }

            // The progress dialog is also dismissed when the callback object is garbage-collected.
            // When or whether that runs is up to the collector, so the other dismiss calls do the
            // normal work.
            @SuppressWarnings("deprecation")
            @Override
            protected void finalize() throws Throwable {
                progressDialog.dismiss();
                super.finalize();
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void noNetwork() {
                // With no network, the progress dialog is dismissed and no message is shown here.
                progressDialog.dismiss();
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
