/*
 * Shows a form for handing a work order's pending step to other people, with two mode tabs, a
 * picker row, a remarks box and OK and cancel buttons. onCreateView reads the order and scope ids
 * from the arguments, resets the public static selection holders, and wires every control. Tapping
 * the picker row opens SelectCheckTransferUserFragment with the department and customer ids. On
 * OK, send_check_result checks transferUserBean, builds a WoCheckRequestBean from the logged-in
 * user, order id, time, selection, mode and remarks, and posts it as JSON to the examine-order
 * endpoint. On success and confirmation it posts an EventBus event and closes both the fragment
 * and its host activity.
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
import com.brabevio.bean.EventBusBean;
import com.brabevio.bean.TransferUserBean;
import com.brabevio.db.ormbean.ORMWoPost;
import com.brabevio.db.ormbean.ORMWoUser;
import com.brabevio.net.ServerReq;
import com.brabevio.net.bean.GeneralResponseBean;
import com.brabevio.net.bean.WoCheckRequestBean;
import com.brabevio.net.callback.NetworkCallback;
import com.brabevio.ui.dialog.LoadingAlertDialog;
import com.brabevio.utils.TimeUtil;
import com.yanzhenjie.fragment.NoFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

//转工单
public class WoCheckTransferFragment extends NoFragment {
    private View view;
    private TextView tv_wo_transfer_ok, tv_wo_transfer_cancel;
    private EditText et_remarks_value;
    /**
     * Null until onCreateView sets it to the host activity; the tab listeners use it to resolve
     * colours.
     */
    private Context mContext = null;
    @SuppressLint("StaticFieldLeak")
    public static TextView wo_executor_value;
    private TextView wo_select_executor;
    private TextView tv_wo_choose_check, tv_wo_choose_executor;
    /**
     * Holds PASS_EXAMINE_TRANSFER or PASS_EXECUTE_TRANSFER, set by the two tabs. It is sent as the
     * request's action and also picks which message the empty-selection dialog shows.
     */
    private String action;
    private int department_id;
    private int customer_id;
    private int approval_result;
    private Boolean send_notification;
    private int wo_record_id;
    /**
     * Sent as transfer_userids. It is public and static and replaced with a new instance on every
     * onCreateView, so a selection made on an earlier visit does not carry over.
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
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_wo_check_transfer, container, false);
        mContext = getActivity();
        ImageView quit = view.findViewById(R.id.quit);
        TextView title_wo_executor = view.findViewById(R.id.title_wo_executor);
        et_remarks_value = view.findViewById(R.id.et_remarks_value);

        // Arguments must be set, because the bundle is dereferenced without a null check. Missing
        // int keys read as 0, and a missing send_notification reads as false.
        Bundle bundle = getArguments();
        department_id = bundle.getInt("department_id", 0);
        customer_id = bundle.getInt("customer_id", 0);
        approval_result = bundle.getInt("approval_result", 0);
        send_notification = bundle.getBoolean("send_notification");
        wo_record_id = bundle.getInt("wo_record_id", 0);

        // The shared selection state is reset before the picker can be opened, so the OK check
        // only sees choices made after this screen was built.
        selWoUserList = new ArrayList<>();
        selWoPostList = new ArrayList<>();
        transferUserBean = new TransferUserBean();

        LinearLayout wo_executor_value_layout = view.findViewById(R.id.wo_executor_value_layout);
        // The picker gets a new bundle holding only the department and customer ids, not this
        // fragment's full arguments.
        wo_executor_value_layout.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("ConstantConditions")
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("department_id", department_id);
                bundle.putInt("customer_id", customer_id);

                NoFragment showFragment = fragment(SelectCheckTransferUserFragment.class, bundle);
                startFragment(showFragment);

            }
        });


        title_wo_executor.setText(R.string.transfer);
        wo_executor_value = view.findViewById(R.id.wo_executor_value);
        // Starts empty. The label is only for display; the request is built from transferUserBean,
        // not from this text.
        wo_executor_value.setText("");
        tv_wo_transfer_ok = view.findViewById(R.id.tv_wo_transfer_ok);
        tv_wo_transfer_cancel = view.findViewById(R.id.tv_wo_transfer_cancel);
        wo_select_executor = view.findViewById(R.id.wo_select_executor);
        tv_wo_choose_check = view.findViewById(R.id.tv_wo_choose_check);
        tv_wo_choose_executor = view.findViewById(R.id.tv_wo_choose_executor);
        // The starting state matches the examine tab's listener: the examine tab is highlighted,
        // the execute tab is dimmed, and action is PASS_EXAMINE_TRANSFER.
        tv_wo_choose_check.setBackgroundResource(R.drawable.text_style_choose);
        tv_wo_choose_check.setTextColor(mContext.getResources().getColor(R.color.heise_1));
        tv_wo_choose_executor.setBackgroundResource(R.drawable.text_style_no_choose);
        tv_wo_choose_executor.setTextColor(mContext.getResources().getColor(R.color.white));
        wo_select_executor.setText(R.string.select_authorizer);
        action = "PASS_EXAMINE_TRANSFER";
        tv_wo_choose_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_wo_choose_check.setBackgroundResource(R.drawable.text_style_choose);
                tv_wo_choose_check.setTextColor(mContext.getResources().getColor(R.color.heise_1));
                // Padding is set again after each background swap, because setting a background
                // drawable can replace a view's padding with the drawable's own padding.
                tv_wo_choose_check.setPadding(8, 8, 8, 8);
                tv_wo_choose_executor.setBackgroundResource(R.drawable.text_style_no_choose);
                tv_wo_choose_executor.setTextColor(mContext.getResources().getColor(R.color.white));
                tv_wo_choose_executor.setPadding(8, 8, 8, 8);
                wo_select_executor.setText(R.string.select_authorizer);
                action = "PASS_EXAMINE_TRANSFER";
            }
        });
        // Switches to execute mode and changes the prompt. The current selection in
        // transferUserBean is kept, so a person picked under one mode is still sent after
        // switching.
        tv_wo_choose_executor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                tv_wo_choose_check.setBackgroundResource(R.drawable.text_style_no_choose);
                tv_wo_choose_check.setTextColor(mContext.getResources().getColor(R.color.white));
                tv_wo_choose_check.setPadding(8, 8, 8, 8);
                tv_wo_choose_executor.setBackgroundResource(R.drawable.text_style_choose);
                tv_wo_choose_executor.setTextColor(mContext.getResources().getColor(R.color.heise_1));
                tv_wo_choose_executor.setPadding(8, 8, 8, 8);
                action = "PASS_EXECUTE_TRANSFER";

                wo_select_executor.setText(R.string.select_executor);
            }
        });
        // Closes without sending. The static selection stays as it is until the next onCreateView
        // resets it.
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

                send_check_result();
            }
        });
        return view;

    }

    /**
     * Validates the selection, then submits. Only type 2 with an empty name list is blocked: a
     * dialog asks for an authorizer or an executor, depending on action, and the method returns
     * before any request. Any other type skips the check.
     */
    private void send_check_result() {

        if (transferUserBean.getType() == 2) {
            // When type is 2, getVal() and its name list must be non-null, or this line throws.
            if (transferUserBean.getVal().getName().size() == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                if (action.equals("PASS_EXAMINE_TRANSFER")) {
                    builder.setMessage(R.string.select_authorizer);
                } else {
                    builder.setMessage(R.string.select_executor);
                }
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

        // serializeNulls makes null fields of the bean and of transferUserBean appear in the JSON
        // as explicit nulls instead of being left out.
        Gson gson = new GsonBuilder().serializeNulls().create();
        final WoCheckRequestBean woCheckRequestBean = new WoCheckRequestBean();
        // The user id, name and company come from the logged-in user held in
        // MyApplication.login_userBean, which must be set before this runs.
        woCheckRequestBean.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
        woCheckRequestBean.setUser_name(MyApplication.login_userBean.getOrmLoginUser().getUser_name());
        woCheckRequestBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
        woCheckRequestBean.setOrder_id(wo_record_id);
        // The time is produced on the client by TimeUtil.showDateTime when OK is tapped, not taken
        // from the server.
        woCheckRequestBean.setTime(TimeUtil.showDateTime());
        woCheckRequestBean.setTransfer_userids(transferUserBean);
        woCheckRequestBean.setAction(action);
        woCheckRequestBean.setComment(et_remarks_value.getText().toString());
        String checkJson = gson.toJson(woCheckRequestBean);
        // The progress dialog is shown before the request. callback, requestError and noNetwork
        // dismiss it; onStart and onFinish leave it alone.
        final LoadingAlertDialog progressDialog = new LoadingAlertDialog(mContext);
        progressDialog.show(getString(R.string.waiting));
        // The endpoint path is appended to the logged-in user's web base URL.
        ServerReq.general_net_request(MyApplication.login_userBean.getOrmLoginUser().getWeb_base_url() + "/workorder_do/i6_examineorder", checkJson, new NetworkCallback<GeneralResponseBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void callback(GeneralResponseBean callbackBean) {
                // An error_code of 0 counts as success. In both branches the server's msg is shown
                // as the dialog text.
                if (callbackBean.getError_code() == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(callbackBean.getMsg());
                    builder.setTitle(R.string.dialog_hint);
                    //设置可以取消，默认为true
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The event with X set to 1802 is posted when the user confirms, not
                            // when the response arrives. Subscribers therefore only see it after
                            // the message is acknowledged.
                            EventBusBean eventBusBean = new EventBusBean();
                            eventBusBean.setX(1802);
                            EventBus.getDefault().post(eventBusBean);
                            // The host activity is finished first and then this fragment, so
                            // getActivity() must still be non-null when the button is pressed.
                            getActivity().finish();
                            finish();
                        }
                    });
                    builder.create().show();

                } else {
                    // On failure only the message is shown. The form and its selection stay in
                    // place, so the user can press OK again.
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

                // The progress dialog is dismissed after the result dialog has been created and
                // shown.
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
