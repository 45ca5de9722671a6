/*
 * Shows the result of an approval step on a work order and submits it together with a remark. The
 * "approval_result" argument chooses the icon, the result text and colour, and whether the
 * executor row and the transfer button are shown; send_check_result later maps the same value to
 * an action string. The record's scheduled-executor JSON is parsed into a comma-separated list of
 * names. The OK button posts the request to the examine endpoint, and on success the confirm
 * dialog posts two EventBus events and closes the host activity and this fragment. Transfer opens
 * WoCheckTransferFragment with the record's ids, Cancel opens WoCancelFragment, and back sets a
 * cancelled result before finishing.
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
import com.brabevio.net.bean.WoCheckRequestBean;
import com.brabevio.net.callback.NetworkCallback;
import com.brabevio.ui.dialog.LoadingAlertDialog;
import com.brabevio.utils.TimeUtil;
import com.yanzhenjie.fragment.NoFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class WoCheckResultFragment extends NoFragment {

    private View view;
    private Context mContext = null;
    /**
     * Read once from the arguments and used both to choose the layout and to choose the action
     * sent.
     */
    private int approval_result;        //是否通过，0不通过 1通过
    private TextView wo_executor_title;
    private TextView wo_executor_value;

    private LinearLayout layout_wo_executor;
    private TextView tv_wo_ok;
    private TextView tv_wo_transfer;
    private TextView tv_wo_cancel;

    private TextView tv_remarks_title;
    private EditText et_remarks_value;

    private TextView tv_task_name;
    private ORMWorksheetRecord ormWorksheetRecord;   //工单记录

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_wo_check_result,container,false);
        mContext = getActivity();
        ImageView back = view.findViewById(R.id.quit);
        TextView title_wo_executor = view.findViewById(R.id.title_wo_executor);
        Bundle bundle_d = getArguments();
        // Defaults to 0, the not-pass case, when the argument is missing.
        approval_result = bundle_d.getInt("approval_result",0);
        // Precondition: the bundle must carry the record, since its task name is read just below.
        ormWorksheetRecord = (ORMWorksheetRecord)bundle_d.getSerializable("ormWorksheetRecord");

        ImageView image_result = view.findViewById(R.id.image_result);
        TextView tv_result = view.findViewById(R.id.tv_result);
        layout_wo_executor = view.findViewById(R.id.layout_wo_executor);
        wo_executor_title = view.findViewById(R.id.wo_executor_title);
        wo_executor_value = view.findViewById(R.id.wo_executor_value);


        tv_task_name = view.findViewById(R.id.tv_task_name);
        tv_task_name.setText(ormWorksheetRecord.getTask_name());

        // sch_executor is a JSON object whose "type" says where the names array sits.
        String sch_executor = ormWorksheetRecord.getSch_executor();
        if(sch_executor!=null){

            try {
                JSONObject writerJsonObj = new JSONObject(sch_executor);
                JSONArray writerNames = new JSONArray();
                // Type 2 keeps its names under "val"."name", types 3 and 4 keep them at the top
                // level under "name", and any other type leaves the array empty, so the field
                // shows an empty string.
                if (writerJsonObj.getInt("type") == 2) {
                    JSONObject group = writerJsonObj.getJSONObject("val");
                    writerNames = group.getJSONArray("name");
                } else if (writerJsonObj.getInt("type") == 3) {
                    writerNames = writerJsonObj.getJSONArray("name");
                } else if (writerJsonObj.getInt("type") == 4) {
                    writerNames = writerJsonObj.getJSONArray("name");
                }
                List<String> writer_list = new ArrayList<String>();
                for (int i = 0; i < writerNames.length(); i++) {
                    writer_list.add(writerNames.getString(i));
                }
                // Example: {"type":3,"name":["A","B"]} gives the list [A, B], whose toString "[A,
                // B]" loses its brackets and becomes "A, B".
                wo_executor_value.setText(writer_list.toString().replace("[", "").replace("]", ""));
            }catch(Exception e){
                e.printStackTrace();
            }
        }else{
            // A null text makes the TextView show nothing.
            wo_executor_value.setText(null);
        }


        tv_wo_ok = view.findViewById(R.id.tv_wo_ok);
        tv_wo_transfer = view.findViewById(R.id.tv_wo_transfer);
        tv_wo_cancel = view.findViewById(R.id.tv_wo_cancel);

        tv_remarks_title = view.findViewById(R.id.tv_remarks_title);
        et_remarks_value = view.findViewById(R.id.et_remarks_value);


        tv_wo_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send_check_result();
            }
        });
        // Caps the remark at 1000 characters in the same way as the reason field on the cancel
        // page. Text past the limit is cut, a toast is shown, and the cursor is clamped to the new
        // end.
        et_remarks_value.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable mEditable = et_remarks_value.getText();
                int len = mEditable.length();
                if (len > 1000) {

                    ToastUtils.showToast(MyApplication.getMyContext(),getActivity().getResources().getString(R.string.enter_event_detail));
                    // Read before setText, which replaces the text and loses the old selection.
                    int selEndIndex = Selection.getSelectionEnd(mEditable);
                    String str = mEditable.toString();
                    //截取新字符串
                    String newStr = str.substring(0, 1000);
                    et_remarks_value.setText(newStr);
                    // setText leaves a new Editable in the field, so the selection is set on the
                    // fresh one. The watcher fires again, but at length 1000 it does nothing.
                    mEditable = et_remarks_value.getText();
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

        // 0 selects the not-pass layout and any other value selects the pass layout. Only in the
        // not-pass case are the executor row and the transfer button hidden.
        if (approval_result == 0){
            image_result.setImageResource(R.drawable.no_through);
            tv_result.setText(R.string.not_pass);
            tv_result.setTextColor(mContext.getResources().getColor(R.color.red_text));
            layout_wo_executor.setVisibility(View.GONE);    //隐藏转单布局
            tv_wo_transfer.setVisibility(View.GONE);        //同时隐藏底部的转单按钮
        }else{
            image_result.setImageResource(R.drawable.through);
            tv_result.setText(R.string.pass);
            tv_result.setTextColor(mContext.getResources().getColor(R.color.accent));
            layout_wo_executor.setVisibility(View.VISIBLE);
        }

        // Hands the record id, department id, customer id and approval result to the transfer page
        // in the bundle keys it reads.
        tv_wo_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("wo_record_id", ormWorksheetRecord.getWo_record_id());    //工单id
                bundle.putInt("department_id",ormWorksheetRecord.getOf_department_id());
                bundle.putInt("customer_id", ormWorksheetRecord.getOf_customer_id());
                bundle.putInt("approval_result",approval_result); //审批结果
            WoCheckTransferFragment order_transfer_fragment = fragment(WoCheckTransferFragment.class,bundle);
                startFragment(order_transfer_fragment);
            }
        });

        tv_wo_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the cancel page without passing any arguments.
                startFragment(WoCancelFragment.class);
            }
        });

        title_wo_executor.setText(R.string.authorize);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets a cancelled result before closing, so a caller waiting for a result can
                // tell a plain back press apart.
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });

        return view;
    }


    /**
     * Submits the approval outcome and remark for the current record to the examine endpoint under
     * the logged-in user's base URL.
     */
    private void send_check_result(){


        // serializeNulls makes the null transfer_userids set below go out as JSON null instead of
        // being left out.
        Gson gson = new GsonBuilder().serializeNulls().create();
        WoCheckRequestBean req = new WoCheckRequestBean();

        req.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
        req.setUser_name(MyApplication.login_userBean.getOrmLoginUser().getUser_name());
        req.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
        req.setOrder_id(ormWorksheetRecord.getWo_record_id());
        req.setTime(TimeUtil.showDateTime());
        req.setTransfer_userids(null);
        // The remark is sent as typed, and an empty field sends an empty string.
        req.setComment(et_remarks_value.getText().toString());
        // Only 1 maps to FINISHED; every other value, 0 included, sends NO_PASS.
        if (approval_result == 1){
            req.setAction("FINISHED");      //审批通过
        }else{
            req.setAction("NO_PASS");       //审批不通过
        }
        String json = gson.toJson(req);
        // Shown before the request and dismissed in callback, noNetwork and requestError.
        final LoadingAlertDialog progressDialog = new LoadingAlertDialog(mContext);
        progressDialog.show(getString(R.string.waiting));

        ServerReq.general_net_request(MyApplication.login_userBean.getOrmLoginUser().getWeb_base_url() + "/workorder_do"+ "/i6_examineorder", json, new NetworkCallback<GeneralResponseBean>(){

            @Override
            public void onStart() {
            }

            @Override
            public void callback(GeneralResponseBean res) {

                    // An error_code of 0 means success. Any other code only shows the server's
                    // message and leaves this page open for another try.
                    if (res.getError_code() == 0 ){
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(res.getMsg());
                        builder.setTitle(R.string.dialog_hint);
                        builder.setCancelable(false);
                        builder.setPositiveButton(R.string.confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which){
                                        // Posts two events with the fixed codes 1802 and 213 for
                                        // subscribers elsewhere, then closes the host activity and
                                        // this fragment.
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
                    // Dismissed only after the result dialog has been built and shown, so the two
                    // overlap briefly.
                    progressDialog.dismiss();
            }

            @Override
            public void noNetwork() {
                // With no network the loading dialog is closed but no message is shown.
                progressDialog.dismiss();
            }

            @Override
            public void requestError(final String msg) {
                // A failed request shows the error text from the callback in a dialog that only
                // closes through its button.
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
