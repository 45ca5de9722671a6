/*
 * Lets the user enter a reason and then either cancel or pause a work order, chosen by the
 * "op_type" fragment argument. onCreateView reads the record and the op type from the arguments
 * and sets both titles to match. It wires the back arrow and the cancel button to close the page
 * and the OK button to send_cancel_wo, and it caps the reason at 1000 characters. send_cancel_wo
 * builds the matching request from the logged-in user and the record, posts it as JSON and shows a
 * loading dialog until the network callback answers. On success, confirming the result dialog
 * posts two EventBus events and closes both the host activity and this fragment.
 */
package com.brabevio.fragment;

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
import com.brabevio.net.bean.WoCancelRequestBean;
import com.brabevio.net.bean.WoPauseRequestBean;
import com.brabevio.net.callback.NetworkCallback;
import com.brabevio.ui.dialog.LoadingAlertDialog;
import com.brabevio.utils.TimeUtil;
import com.yanzhenjie.fragment.NoFragment;

import org.greenrobot.eventbus.EventBus;

public class WoCancelFragment extends NoFragment {

    private View view;
    private Context mContext = null;
    private TextView tv_wo_cancel;
    private TextView tv_wo_ok;

    private EditText et_cancel_value;
    private ORMWorksheetRecord ormWorksheetRecord;   //工单记录
    /**
     * Only 0 selects cancel; every other value takes the pause branch, both for the titles and for
     * the request sent.
     */
    private int op_type=0;        //0：取消工单 1：暂停工单

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_wo_cancel,container,false);
        // Kept so send_cancel_wo can build its loading dialog on the hosting activity.
        mContext = getActivity();
        ImageView back = view.findViewById(R.id.quit);
        TextView wo_executor_title = view.findViewById(R.id.title_wo_executor);
        Bundle bundle_d = getArguments();
        // Precondition: the fragment must be created with an argument bundle holding
        // "ormWorksheetRecord", because the record's id is read when sending.
        ormWorksheetRecord = (ORMWorksheetRecord)bundle_d.getSerializable("ormWorksheetRecord");
        // Bundle.getInt returns 0 for a missing key, so an absent "op_type" means cancel.
        op_type = bundle_d.getInt("op_type");
        TextView tv_cancel_title = view.findViewById(R.id.tv_cancel_title);
        if (op_type == 0) {
            wo_executor_title.setText(R.string.wo_cancel);
            tv_cancel_title.setText(R.string.cancel_work_order_reason);
        }else{
            wo_executor_title.setText(R.string.wo_suspend);
            tv_cancel_title.setText(R.string.reason_for_inactive);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        et_cancel_value = view.findViewById(R.id.et_cancel_value);
        tv_wo_cancel = view.findViewById(R.id.tv_wo_cancel);
        tv_wo_ok = view.findViewById(R.id.tv_wo_ok);

        // The cancel button closes the page like the back arrow does, without sending anything.
        tv_wo_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_wo_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send_cancel_wo();
            }
        });

        // Lets a long reason scroll inside the field instead of growing the layout.
        et_cancel_value.setMovementMethod(ScrollingMovementMethod.getInstance());
        et_cancel_value.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Works on the field's live Editable rather than s, so the trimming below acts on
                // the text actually shown.
                Editable mEditable = et_cancel_value.getText();
                int len = mEditable.length();
                // Example: pasting 30 characters into 990 gives 1020, which is cut to the first
                // 1000 and the cursor at 1020 is clamped to 1000. The setText call fires this
                // watcher again, but the length is then 1000 and the branch is skipped, so there
                // is no loop.
                if (len > 1000) {

                    ToastUtils.showToast(MyApplication.getMyContext(),getActivity().getResources().getString(R.string.enter_event_detail));
                    // The cursor end is read before setText, which replaces the text and loses the
                    // old selection.
                    int selEndIndex = Selection.getSelectionEnd(mEditable);
                    String str = mEditable.toString();
                    //截取新字符串
                    String newStr = str.substring(0, 1000);
                    et_cancel_value.setText(newStr);
                    // After setText the field holds a new Editable, so the selection must be set
                    // on this fresh one.
                    mEditable = et_cancel_value.getText();
                    //新字符串的长度
                    int newLen = mEditable.length();
                    //旧光标位置超过字符串长度
                    if (selEndIndex > newLen)
                    {
                        selEndIndex = mEditable.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(mEditable, selEndIndex);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return view;
    }

    /**
     * Sends the cancel or pause request for the current record using the text typed in the reason
     * field.
     */
    private void send_cancel_wo(){
        String url;
        String json;
        // serializeNulls makes unset bean fields go out as JSON null instead of being left out.
        Gson gson = new GsonBuilder().serializeNulls().create();

        // Both branches fill the same user, company, order and time fields. They differ in the
        // bean type, the field that carries the reason (content or comment) and the endpoint path
        // under the user's base URL.
        if (op_type == 0) {
            WoCancelRequestBean cancel = new WoCancelRequestBean();
            cancel.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
            cancel.setUser_name(MyApplication.login_userBean.getOrmLoginUser().getUser_name());
            cancel.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
            cancel.setOrder_id(ormWorksheetRecord.getWo_record_id());
            cancel.setTime(TimeUtil.showDateTime());
            // The text goes out as typed; an empty field sends an empty string.
            cancel.setContent(et_cancel_value.getText().toString());
            json = gson.toJson(cancel);
            url = MyApplication.login_userBean.getOrmLoginUser().getWeb_base_url() + "/workorder_do/cancelorder";
        }else{
            WoPauseRequestBean pause = new WoPauseRequestBean();
            pause.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
            pause.setUser_name(MyApplication.login_userBean.getOrmLoginUser().getUser_name());
            pause.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
            pause.setOrder_id(ormWorksheetRecord.getWo_record_id());
            pause.setTime(TimeUtil.showDateTime());
            pause.setComment(et_cancel_value.getText().toString());
            json = gson.toJson(pause);
            url = MyApplication.login_userBean.getOrmLoginUser().getWeb_base_url() + "/workorder_do/i5_pauseorder";
        }

        // Shown before the request starts and dismissed in callback, noNetwork and requestError;
        // onStart and onFinish leave it alone.
        final LoadingAlertDialog progressDialog = new LoadingAlertDialog(mContext);
        progressDialog.show(getString(R.string.waiting));

        ServerReq.general_net_request(url, json, new NetworkCallback<GeneralResponseBean>(){

            @Override
            public void onStart() {
            }

            @Override
            public void callback(GeneralResponseBean res) {

                // An error_code of 0 means success. Any other code only shows the server's message
                // and keeps this page open so the user can try again.
                if (res.getError_code() == 0 ){
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(res.getMsg());
                    builder.setTitle(R.string.dialog_hint);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.confirm,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which){
                                    // Posts two events with the fixed codes 1802 and 213 for
                                    // subscribers elsewhere, before the activity and this fragment
                                    // are closed.
                                    EventBusBean evb = new EventBusBean();
                                    evb.setX(1802);
                                    EventBus.getDefault().post(evb);
                                    EventBusBean evb1 = new EventBusBean();
                                    evb1.setX(213);
                                    EventBus.getDefault().post(evb1);

                                    getActivity().finish();     //结束工单详情
                                    finish();      //结束本页
                                }
                            });
                    builder.create().show();

                }else {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(res.getMsg());
                    builder.setTitle(R.string.dialog_hint);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.confirm,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which){
                                }
                            });
                    builder.create().show();
                }
                progressDialog.dismiss();
            }

            @Override
            public void noNetwork() {
                // With no network the loading dialog is closed but no message is shown.
                progressDialog.dismiss();
            }

            @Override
            public void requestError(final String msg) {
                // A failed request shows the error text passed to the callback in a dialog that
                // only closes through its button.
                progressDialog.dismiss();
                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(msg);
                builder.setTitle(R.string.dialog_hint);
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.confirm,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which){
                            }
                        });
                builder.create().show();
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
