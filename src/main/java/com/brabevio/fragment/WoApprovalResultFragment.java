/*
 * Shows the outcome of an approval decision for one work order and sends that decision to the
 * server. onCreateView reads the pass/fail flag and a serialized worksheet record from the
 * arguments, fills in the task name, and fills in executor names parsed from the record's JSON. It
 * also switches the image, text and visible controls between the pass and fail layouts. Confirm
 * builds a WoApprovalRequestBean from the logged-in user and the record, serializes it with Gson
 * and posts it to the check-order endpoint. Transfer hands the record ids, result and notification
 * choice to WoApprovalTransferFragment. The arguments must be set before the view is created,
 * because the record is read without a null check.
 */
package com.brabevio.fragment;

import android.app.Activity;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
import com.brabevio.db.ormbean.ORMWorksheetRecord;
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
import org.json.JSONArray;
import org.json.JSONObject;

public class WoApprovalResultFragment extends NoFragment {
    private View view;
    private Context mContext = null;
    private TextView wo_executor_title, tv_task_name, tv_task_num, tv_wo_ok, tv_wo_cancel, tv_wo_transfer, tv_remarks_title;
    private EditText et_remarks_value;
    private ORMWorksheetRecord ormWorksheetRecord;
    private TextView wo_executor_value;
    private LinearLayout layout_wo_executor;
    private CheckBox cb_send_notification;

    /**
     * Read from the arguments with default 0. A value of 0 selects the fail layout and any other
     * value selects the pass layout. send_approval_result sends PASS only when the value is
     * exactly 1.
     */
    private int approval_result;//审核结果

    @Override
    public void onResume() {
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_wo_approval_result, container, false);
        mContext = getActivity();
        final ImageView quit = (ImageView) view.findViewById(R.id.quit);
        final TextView titleWoExecutor = (TextView) view.findViewById(R.id.title_wo_executor);


        Bundle arguments = getArguments();

        approval_result = arguments.getInt("approval_result", 0);
        // The record supplies the task name, number and executor JSON shown here, plus the ids
        // used by the transfer button and the request. It is dereferenced straight away, so the
        // caller has to put it in the arguments.
        ormWorksheetRecord = (ORMWorksheetRecord) arguments.getSerializable("ormWorksheetRecord");
        ImageView image_result = (ImageView) view.findViewById(R.id.image_result);//审核结果图片
        TextView tv_result = (TextView) view.findViewById(R.id.tv_result);//审核结果文字
        layout_wo_executor = (LinearLayout) view.findViewById(R.id.layout_wo_executor);//执行人布局
        wo_executor_title = (TextView) view.findViewById(R.id.wo_executor_title);//执行人
        wo_executor_value = (TextView) view.findViewById(R.id.wo_executor_value);//执行人列表
        tv_task_name = (TextView) view.findViewById(R.id.tv_task_name);//任务名称
        tv_task_num = (TextView) view.findViewById(R.id.tv_task_num);//任务编号
        tv_task_name.setText(ormWorksheetRecord.getTask_name());
        tv_task_num.setText(ormWorksheetRecord.getWo_num());
        // The work-order number is written into the view but then hidden.
        tv_task_num.setVisibility(View.GONE);

        // The executor JSON holds the names in a place that depends on "type". For type 2 they are
        // under val.name; for types 3 and 4 they are under a top-level name array. Any other type
        // leaves the array empty, so the text becomes an empty string. A parse error is only
        // printed, and the view keeps whatever text the layout gave it.
        String sch_executor = ormWorksheetRecord.getSch_executor();
        if (sch_executor != null) {
            try {
                JSONObject jsonObject = new JSONObject(sch_executor);
                JSONArray jsonArray = new JSONArray();
                if (jsonObject.getInt("type") == 2) {
                    jsonArray = jsonObject.getJSONObject("val").getJSONArray("name");
                } else if (jsonObject.getInt("type") == 3) {
                    jsonArray = jsonObject.getJSONArray("name");
                } else if (jsonObject.getInt("type") == 4) {
                    jsonArray = jsonObject.getJSONArray("name");
                }
                List<String> list = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    list.add(jsonArray.getString(i));
                }
                // Brackets are stripped from List.toString to get a comma-separated line; for
                // example ["Li","Wang"] becomes "[Li, Wang]" and then "Li, Wang".
                wo_executor_value.setText(list.toString().replace("[", "")
                        .replace("]", ""));


            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            wo_executor_value.setText(null);
        }
        cb_send_notification = (CheckBox) view.findViewById(R.id.cb_send_notification);//是否发送通知选择框
        tv_wo_ok = (TextView) view.findViewById(R.id.tv_wo_ok);//确定
        tv_wo_transfer = (TextView) view.findViewById(R.id.tv_wo_transfer);//转审
        tv_wo_cancel = (TextView) view.findViewById(R.id.tv_wo_cancel);//取消
        tv_remarks_title = (TextView) view.findViewById(R.id.tv_remarks_title);//备注
        et_remarks_value = (EditText) view.findViewById(R.id.et_remarks_value);//备注编辑
        //增加文本监听，事件详情最多输入1000字
        et_remarks_value.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The listener reads the field's own Editable, not the s argument, so the length
                // check sees the full current text after each edit.
                Editable editable = et_remarks_value.getText();
                int len = editable.length();
                // Any text over 1000 characters, from typing or pasting, triggers a toast and is
                // cut back to its first 1000 characters.
                if (len > 1000) {
                    ToastUtils.showToast(MyApplication.getMyContext(), getActivity().getResources().getString(R.string.enter_event_detail));
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    //截取新字符串
                    String newStr = str.substring(0, 1000);
                    // setText calls this listener again, but the new length is exactly 1000, so
                    // the branch does not run a second time and there is no loop.
                    et_remarks_value.setText(newStr);
                    editable = et_remarks_value.getText();
                    //新字符串的最大长度
                    int newLen = editable.length();
                    // The cursor is kept where it was, clamped to the new end. For example,
                    // pasting up to 1005 characters with the cursor at 1005 puts it back at 1000.
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The notification choice starts unchecked each time the view is built. Its state is read
        // only when confirm or transfer is pressed.
        cb_send_notification.setChecked(false);
        tv_wo_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                send_approval_result();

            }
        });

        // On a fail result, the executor block and the transfer button are hidden, so only confirm
        // and cancel stay. On a pass result, the transfer button keeps the visibility the layout
        // gives it.
        if (approval_result == 0) {
            image_result.setImageResource(R.drawable.no_through);
            tv_result.setText(R.string.not_pass);
            tv_result.setTextColor(mContext.getResources().getColor(R.color.red_text));

            layout_wo_executor.setVisibility(View.GONE);//隐藏执行人布局
            tv_wo_transfer.setVisibility(View.GONE);//隐藏转审按钮
        } else {
            image_result.setImageResource(R.drawable.through);
            tv_result.setText(R.string.pass);
            tv_result.setTextColor(mContext.getResources().getColor(R.color.accent));
            layout_wo_executor.setVisibility(View.VISIBLE);
        }
        tv_wo_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox state is captured here, at click time. A later change on this
                // screen does not reach the transfer screen once it has opened.
                Bundle bundle = new Bundle();
                bundle.putInt("wo_record_id", ormWorksheetRecord.getWo_record_id());
                bundle.putInt("department_id", ormWorksheetRecord.getOf_department_id());
                bundle.putInt("customer_id", ormWorksheetRecord.getOf_customer_id());
                bundle.putInt("approval_result", approval_result);
                bundle.putBoolean("send_notification", cb_send_notification.isChecked());

                NoFragment fragment = fragment(WoApprovalTransferFragment.class, bundle);
                // The transfer screen sends its own request with a transfer target, so the whole
                // transfer flow is handled there.
                startFragmentForResquest(fragment, 101);
            }
        });
        tv_wo_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel opens WoCancelFragment with no arguments and leaves this screen on the
                // stack.
                startFragment(WoCancelFragment.class);
            }
        });


        titleWoExecutor.setText(R.string.approval);
        //返回按钮
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // RESULT_CANCELED is returned when the user leaves with the back button without sending.
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
        return view;
    }

    //发送审批结果

    private void send_approval_result() {

        // serializeNulls makes null fields such as transfer_userids appear as explicit nulls in
        // the JSON instead of being left out.
        Gson gson = new GsonBuilder().serializeNulls().create();

        WoApprovalRequestBean bean = new WoApprovalRequestBean();
        bean.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
        bean.setUser_name(MyApplication.login_userBean.getOrmLoginUser().getUser_name());
        bean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
        bean.setOrder_id(ormWorksheetRecord.getWo_record_id());
        // The timestamp is taken when confirm is pressed, not when the screen was opened.
        bean.setTime(TimeUtil.showDateTime());
        // A plain pass or fail has no transfer target. WoApprovalTransferFragment sets this field
        // to its selection instead.
        bean.setTransfer_userids(null);
        if (approval_result == 1) {
            bean.setAction("PASS");
        } else {
            bean.setAction("NO_PASS");
        }
        // The server receives the notification choice as an integer: 1 when checked and 0 when
        // not.
        bean.setInform_reviewer(cb_send_notification.isChecked() ? 1 : 0);
        bean.setComment(et_remarks_value.getText().toString());

        String member = gson.toJson(bean);


        // The loading dialog is dismissed in callback, requestError and noNetwork, but not in
        // onFinish. Any new callback path has to dismiss it too.
        final LoadingAlertDialog loadingAlertDialog = new LoadingAlertDialog(mContext);
        loadingAlertDialog.show(getString(R.string.waiting));

        ServerReq.general_net_request(MyApplication.login_userBean.getOrmLoginUser().getWeb_base_url() + "/workorder_do/i2_checkorder", member, new NetworkCallback<GeneralResponseBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void callback(GeneralResponseBean entity) {


                // An error_code of 0 counts as success. Any other code shows the server's message
                // in a dialog, and the screen stays open so the user can edit and try again.
                if (entity.getError_code() == 0) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(entity.getMsg());
                    builder.setTitle(R.string.dialog_hint);
                    // The dialog is not cancelable, so the screen closes only through its confirm
                    // button.
                    builder.setCancelable(false);

                    //返回确认
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirm posts two EventBusBean events with fixed codes, in this
                            // order. It then finishes the host activity and this fragment.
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

            // On a request error, the loading dialog is closed first and the raw error message is
            // shown. The screen stays open.
            @Override
            public void requestError(String errorMsg) {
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

            // With no network, only the loading dialog is closed. No message is shown from here.
            @Override
            public void noNetwork() {
                loadingAlertDialog.dismiss();
            }

            @Override
            public void onFinish() {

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
