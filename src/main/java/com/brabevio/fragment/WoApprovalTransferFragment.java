/*
 * Sends an approval together with a transfer, either to another reviewer or to an executor. The
 * ids, the pass/fail result and the notification flag come from WoApprovalResultFragment through
 * the arguments. Tapping the executor row opens SelectTransferUserFragment. The picked people are
 * held in public static fields, which other classes can read and write without a reference to this
 * instance. onCreate resets that selection, and onCreateView binds the shared text view and sets
 * the default transfer type. Confirm rejects a type-2 selection with no names; otherwise it posts
 * the request to the same check-order endpoint as the result screen, with the action and the
 * transfer target filled in.
 */
package com.brabevio.fragment;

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
import com.brabevio.net.bean.WoApprovalRequestBean;
import com.brabevio.net.callback.NetworkCallback;
import com.brabevio.ui.dialog.LoadingAlertDialog;
import com.brabevio.utils.TimeUtil;
import com.yanzhenjie.fragment.NoFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WoApprovalTransferFragment extends NoFragment {
    private View view;
    private Context mContext = null;
    private TextView wo_select_executor, tv_wo_choose_approval, tv_wo_choose_executor, tv_wo_transfer_ok, tv_wo_transfer_cancel;
    private EditText et_remarks_value;


    /**
     * Read from the arguments but not written into the request. The action string decides what the
     * server is told.
     */
    private int approval_result;//审核结果
    /**
     * Starts as PASS_REVIEW_TRANSFER in onCreateView. Each tab tap switches it between that and
     * PASS_EXECUTE_TRANSFER.
     */
    private String action;//转审类型
    /**
     * Filled with getBoolean, which gives false when the key is missing. It is unboxed when the
     * request is built.
     */
    private Boolean send_notification;//是否通知
    /**
     * These are forwarded only to the selection screen, where they define the scope of the people
     * offered.
     */
    private int department_id, customer_id;//部门id，客户id
    /**
     * These fields are static, so they are shared by every instance and outlive this screen.
     * onCreate resets transferUserBean and the selection lists; onCreateView reassigns the text
     * view and clears its text.
     */
    public static TextView wo_executor_value;//转交执行人和审核员
    /**
     * Sent as order_id. When the argument is missing it defaults to 0.
     */
    private int wo_record_id;

    public static TransferUserBean transferUserBean = new TransferUserBean();
    public static List<ORMWoUser> selWoUserList = new ArrayList<>();//被选择的执行用户列表

    public static List<ORMWoPost> selWoPostList = new ArrayList<>();//被选择的执行岗位列表

    /**
     * The shared selection is reset here, before the view exists, so picks from an earlier
     * transfer do not carry into this one.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        transferUserBean = new TransferUserBean();
        selWoUserList.clear();
        selWoPostList.clear();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_wo_approval_transfer, container, false);
        mContext = getActivity();
        final ImageView quit = (ImageView) view.findViewById(R.id.quit);
        final TextView titleWoExecutor = (TextView) view.findViewById(R.id.title_wo_executor);
        et_remarks_value = (EditText) view.findViewById(R.id.et_remarks_value);
        Bundle arguments = getArguments();
        department_id = arguments.getInt("department_id", 0);
        customer_id = arguments.getInt("customer_id", 0);
        approval_result = arguments.getInt("approval_result", 0);
        send_notification = arguments.getBoolean("send_notification");
        wo_record_id = arguments.getInt("wo_record_id", 0);

        LinearLayout wo_executor_value_layout = (LinearLayout) view.findViewById(R.id.wo_executor_value_layout);//选择执行人
        // Only the department and customer ids are passed to the selection screen, and it is
        // started without a request code.
        wo_executor_value_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle args = new Bundle();
                args.putInt("department_id", department_id);
                args.putInt("customer_id", customer_id);
                NoFragment fragment = fragment(SelectTransferUserFragment.class, args);
                startFragment(fragment);
            }
        });
        titleWoExecutor.setText(R.string.transfer);
        wo_executor_value = (TextView) view.findViewById(R.id.wo_executor_value);//执行人列表
        // The shared text view is rebound to this layout and blanked, so no names from an earlier
        // instance are shown.
        wo_executor_value.setText("");
        tv_wo_transfer_ok = (TextView) view.findViewById(R.id.tv_wo_transfer_ok);//确定
        tv_wo_transfer_cancel = (TextView) view.findViewById(R.id.tv_wo_transfer_cancel);//取消
        wo_select_executor = (TextView) view.findViewById(R.id.wo_select_executor);//选择执行人或审核员


        tv_wo_choose_approval = (TextView) view.findViewById(R.id.tv_wo_choose_approval);//选择审核员
        tv_wo_choose_executor = (TextView) view.findViewById(R.id.tv_wo_choose_executor);//选择执行人

        // The initial look marks the reviewer tab as chosen, matching the default action set
        // below.
        tv_wo_choose_approval.setBackgroundResource(R.drawable.text_style_choose);//选择样式
        tv_wo_choose_approval.setTextColor(mContext.getResources().getColor(R.color.heise_1));
        tv_wo_choose_executor.setBackgroundResource(R.drawable.text_style_no_choose);//未选择样式
        tv_wo_choose_executor.setTextColor(mContext.getResources().getColor(R.color.white));
        wo_select_executor.setText(R.string.choose_approved);

        action = "PASS_REVIEW_TRANSFER";
        tv_wo_choose_approval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_wo_choose_approval.setBackgroundResource(R.drawable.text_style_choose);//选择样式
                tv_wo_choose_approval.setTextColor(mContext.getResources().getColor(R.color.heise_1));
                // setPadding is called again after setBackgroundResource, because a new background
                // drawable can replace the view's padding.
                tv_wo_choose_approval.setPadding(8, 8, 8, 8);
                tv_wo_choose_executor.setBackgroundResource(R.drawable.text_style_no_choose);//未选择样式
                tv_wo_choose_executor.setTextColor(mContext.getResources().getColor(R.color.white));
                tv_wo_choose_executor.setPadding(8, 8, 8, 8);

                wo_select_executor.setText(R.string.choose_approved);
                action = "PASS_REVIEW_TRANSFER";
            }
        });
        // Choosing executor changes only the action, the tab styles and the prompt. The current
        // selection is kept as it is.
        tv_wo_choose_executor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_wo_choose_approval.setBackgroundResource(R.drawable.text_style_no_choose);//未选择样式
                tv_wo_choose_approval.setTextColor(mContext.getResources().getColor(R.color.white));
                tv_wo_choose_approval.setPadding(8, 8, 8, 8);
                tv_wo_choose_executor.setBackgroundResource(R.drawable.text_style_choose);//选择样式
                tv_wo_choose_executor.setTextColor(mContext.getResources().getColor(R.color.heise_1));
                tv_wo_choose_executor.setPadding(8, 8, 8, 8);
                action = "PASS_EXECUTE_TRANSFER";
                wo_select_executor.setText(R.string.select_executor);
            }
        });

        //返回按钮
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back and cancel both close the screen without sending anything or setting a
                // result.
                finish();
            }
        });
        tv_wo_transfer_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_wo_transfer_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                send_approval_result();
            }
        });
        return view;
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

    //发送审批结果

    private void send_approval_result() {

        //审批人未选择
        if (transferUserBean.getType() == 2 && transferUserBean.getVal().getName().size() == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            if (action.equals("PASS_REVIEW_TRANSFER")) {
                builder.setMessage(R.string.choose_approved);
            } else {
                builder.setMessage(R.string.select_executor);
            }
            builder.setTitle(R.string.dialog_hint);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.create().show();
            // Returning here means no request is built and no loading dialog is shown.
            return;
        }

        Gson gson = new GsonBuilder().serializeNulls().create();

        WoApprovalRequestBean bean = new WoApprovalRequestBean();
        bean.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
        bean.setUser_name(MyApplication.login_userBean.getOrmLoginUser().getUser_name());
        bean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
        bean.setOrder_id(wo_record_id);
        bean.setTime(TimeUtil.showDateTime());
        // The shared selection is sent exactly as it is now. It is reset when this screen is
        // created.
        bean.setTransfer_userids(transferUserBean);
        bean.setAction(action);
        // The notification flag is sent as 1 or 0, copied from the choice made on the result
        // screen.
        bean.setInform_reviewer(send_notification ? 1 : 0);
        bean.setComment(et_remarks_value.getText().toString());

        // serializeNulls keeps null fields in the JSON, including fields inside the transfer bean.
        String member = gson.toJson(bean);


        // As on the result screen, the loading dialog is dismissed in callback, requestError and
        // noNetwork, but not in onFinish.
        final LoadingAlertDialog loadingAlertDialog = new LoadingAlertDialog(mContext);
        loadingAlertDialog.show(getString(R.string.waiting));

        ServerReq.general_net_request(MyApplication.login_userBean.getOrmLoginUser().getWeb_base_url() + "/workorder_do/i2_checkorder", member, new NetworkCallback<GeneralResponseBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void callback(GeneralResponseBean entity) {


                // An error_code of 0 counts as success. On failure the server's message is shown,
                // and the selection and remarks stay so the user can try again.
                if (entity.getError_code() == 0) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(entity.getMsg());
                    builder.setTitle(R.string.dialog_hint);
                    builder.setCancelable(false);

                    //返回确认
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // After success, the same two EventBusBean codes are posted as on the
                            // result screen. Then the host activity and this fragment are
                            // finished.
                            EventBusBean eventBusBean = new EventBusBean();
                            eventBusBean.setX(1802);
                            EventBus.getDefault().post(eventBusBean);
                            EventBusBean eventBusBean2 = new EventBusBean();
                            eventBusBean2.setX(213);
                            EventBus.getDefault().post(eventBusBean2);
                            getActivity().finish();
                            finish();
                        }
                    });
                    builder.create().show();

                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(entity.getMsg());
                    builder.setTitle(R.string.dialog_hint);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.create().show();
                }
                loadingAlertDialog.dismiss();
            }

            @Override
            public void requestError(String errorMsg) {
                // The loading dialog is closed before the error dialog opens, so they are never on
                // screen together.
                loadingAlertDialog.dismiss();


                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(errorMsg);
                builder.setTitle(R.string.dialog_hint);
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.create().show();
            }

            @Override
            public void noNetwork() {
                // With no network, only the loading dialog is closed and no message appears.
                loadingAlertDialog.dismiss();
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
