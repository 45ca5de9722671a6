package com.brabevio.fragment;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.bean.EventBusBean;
import com.brabevio.db.ormbean.ORMWorksheetRecord;
import com.brabevio.net.ServerReq;
import com.brabevio.net.bean.GeneralResponseBean;
import com.brabevio.net.bean.WoAcceptRequestBean;
import com.brabevio.net.bean.WoGoOnWoRequestBean;
import com.brabevio.net.callback.NetworkCallback;
import com.brabevio.ui.dialog.LoadingAlertDialog;
import com.brabevio.utils.TimeUtil;
import com.yanzhenjie.fragment.NoFragment;
import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

/**
 * Fragment that acts on a single work order by grabbing, accepting or continuing it. Each action
 * is a server call followed by a confirmation dialog.
 */
public class WorksheetFillFragment extends NoFragment implements View.OnClickListener{

    /**
     * The request methods read this record without a null check, so it has to be set before any of
     * them runs.
     */
    private ORMWorksheetRecord ormWorksheetRecord;


    /**
     * Grab flow for the current work order. It checks the user's permission first, then branches
     * on the record's current_state.
     */
    private void send_qiangdan(){
        // Users without the work order attribute are stopped here, before any state check or
        // request.
        if (!MyApplication.login_userBean.getOrmLoginUser().getWo_attribute()){
            //如果用户权限不够，无法抢单
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
            builder.setMessage(getString(R.string.no_wo_attribute)).setCancelable(false).setTitle(R.string.dialog_hint).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            android.support.v7.app.AlertDialog alertDialog = builder.create();
            alertDialog.show();
            return;
        }

        // serializeNulls makes Gson write unset bean fields as JSON null instead of leaving them
        // out of the request body.
        Gson gson = new GsonBuilder().serializeNulls().create();
        WoAcceptRequestBean woAcceptRequestBean = new WoAcceptRequestBean();
        // States 1 and 16 go to the approval screen without calling the server. States 6 and 3 go
        // straight to the accept endpoint. Every other state only reports its status.
        if (ormWorksheetRecord.getCurrent_state() ==1 || ormWorksheetRecord.getCurrent_state() ==16){
            //进入审批页面
            Bundle bundle = new Bundle();
            // The approval screen gets the result flag 1 and the whole record through the bundle,
            // which requires ORMWorksheetRecord to be Serializable.
            bundle.putInt("approval_result",1);
            bundle.putSerializable("ormWorksheetRecord", ormWorksheetRecord);
            startFragment(fragment(WoApprovalResultFragment.class, bundle));
        } else if (ormWorksheetRecord.getCurrent_state() == 6 ||ormWorksheetRecord.getCurrent_state() ==3 ) {
            //直接调用接单接口
            woAcceptRequestBean.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
            woAcceptRequestBean.setUser_name(MyApplication.login_userBean.getOrmLoginUser().getUser_name());
            woAcceptRequestBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
            woAcceptRequestBean.setOrder_id(ormWorksheetRecord.getWo_record_id());
            woAcceptRequestBean.setTime(TimeUtil.showDateTime());
            String json = gson.toJson(woAcceptRequestBean);

            final LoadingAlertDialog progressDialog = new LoadingAlertDialog(getActivity());
            progressDialog.show(getActivity().getString(R.string.waiting));
            // The endpoint is built from the logged-in user's own web_base_url, so the request
            // goes to the server stored on that login record.
            String url = MyApplication.login_userBean.getOrmLoginUser().getWeb_base_url()+"/workorder_do/i3_acceptorder";
            ServerReq.general_net_request(url, json, new NetworkCallback<GeneralResponseBean>() {
                @Override
                public void onStart() {

                }

                @Override
                public void callback(GeneralResponseBean generalResponseBean) {
                    if (generalResponseBean.getError_code() == 0) {
                        progressDialog.dismiss();
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setMessage(generalResponseBean.getMsg());
                        builder.setTitle(R.string.dialog_hint);
                        builder.setCancelable(false);
                        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                //修改用户的工单抢单信息，去除抢单工单
                                try {
                                    // When the user has no stored grab list, nothing is saved, no
                                    // event is posted and the screen stays open after the dialog
                                    // closes.
                                    if (MyApplication.login_userBean.getOrmLoginUser().getQiangdan_ids() != null) {
                                        JSONArray jsonArray_new = new JSONArray();
                                        JSONArray jsonArray = new JSONArray(MyApplication.login_userBean.getOrmLoginUser().getQiangdan_ids());
                                        // Every entry equal to this record's id is dropped,
                                        // duplicates included. For example "[5,12,5]" with record
                                        // id 5 is saved as "[12]". An entry that is not an integer
                                        // makes getInt throw, and the catch below swallows it, so
                                        // the stored list stays unchanged.
                                        for (int j = 0; j < jsonArray.length(); j++) {
                                            int wo_record_id = jsonArray.getInt(j);
                                            if (wo_record_id != ormWorksheetRecord.getWo_record_id()) {
                                                jsonArray_new.put(wo_record_id);
                                            }
                                        }
                                        MyApplication.login_userBean.getOrmLoginUser().setQiangdan_ids(jsonArray_new.toString());
                                        // The trimmed list is written to the shared login user and
                                        // to the database before the events are posted. Any
                                        // listener that reads the login user therefore already
                                        // sees the trimmed list.
                                        MyApplication.daoLoginUser.update(MyApplication.login_userBean.getOrmLoginUser());
                                        EventBusBean eventBusBean = new EventBusBean();
                                        eventBusBean.setX(217);
                                        EventBus.getDefault().post(eventBusBean);

                                        // Only the success path posts 213 after 217. The rejection
                                        // dialog below posts 217 alone.
                                        EventBusBean eventBusBean2 = new EventBusBean();
                                        eventBusBean2.setX(213);
                                        EventBus.getDefault().post(eventBusBean2);

                                        //跳出当前界面
                                        getActivity().finish();
                                        finish();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        final AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    } else {
                        AlertDialog.Builder builder2 = new AlertDialog.Builder(getActivity());
                        builder2.setMessage(generalResponseBean.getMsg());
                        builder2.setTitle(R.string.dialog_hint);
                        builder2.setCancelable(false);
                        builder2.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                //修改用户的工单抢单信息，去除抢单工单
                                try {
                                    if (MyApplication.login_userBean.getOrmLoginUser().getQiangdan_ids() != null) {
                                        JSONArray jsonArray_new = new JSONArray();
                                        JSONArray jsonArray = new JSONArray(MyApplication.login_userBean.getOrmLoginUser().getQiangdan_ids());
                                        for (int j = 0; j < jsonArray.length(); j++) {
                                            int wo_record_id = jsonArray.getInt(j);
                                            if (wo_record_id != ormWorksheetRecord.getWo_record_id()) {
                                                jsonArray_new.put(wo_record_id);
                                            }
                                        }
                                        MyApplication.login_userBean.getOrmLoginUser().setQiangdan_ids(jsonArray_new.toString());
                                        MyApplication.daoLoginUser.update(MyApplication.login_userBean.getOrmLoginUser());
                                        EventBusBean eventBusBean = new EventBusBean();
                                        eventBusBean.setX(217);
                                        EventBus.getDefault().post(eventBusBean);

                                        //跳出当前界面
                                        getActivity().finish();
                                        finish();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        final AlertDialog alertDialog2 = builder2.create();
                        alertDialog2.show();
                    }
                }

                @Override
                public void onFinish() {

                }

                @Override
                public void noNetwork() {

                }

                @Override
                public void requestError(String errorMsg) {
                    progressDialog.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(errorMsg);
                    builder.setTitle(R.string.dialog_hint);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // A transport error still posts 217, but it leaves the grab list and
                            // the screen as they were.
                            EventBusBean eventBusBean = new EventBusBean();
                            eventBusBean.setX(217);
                            EventBus.getDefault().post(eventBusBean);
                        }
                    });
                    final AlertDialog alertDialog7 = builder.create();
                    alertDialog7.show();
                }
            });
        }else {
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
            String[] current_state = getActivity().getResources().getStringArray(R.array.current_state);
            // current_state is used directly as an index into R.array.current_state, so that array
            // needs an entry at every state value that reaches this branch, which is any state
            // other than 1, 16, 6 or 3.
            builder.setMessage(getString(R.string.work_order_status)+":"+current_state[ormWorksheetRecord.getCurrent_state()]).setCancelable(false).setTitle(R.string.dialog_hint).setPositiveButton(R.string.i_know, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //修改用户的工单抢单信息，去除抢单工单
                    try {
                        // Here the finish calls sit outside this null check, so the screen closes
                        // whether or not a grab list exists.
                        if (MyApplication.login_userBean.getOrmLoginUser().getQiangdan_ids() != null) {
                            JSONArray jsonArray_new = new JSONArray();
                            JSONArray jsonArray = new JSONArray(MyApplication.login_userBean.getOrmLoginUser().getQiangdan_ids());
                            for (int j = 0; j < jsonArray.length(); j++) {
                                int wo_record_id = jsonArray.getInt(j);
                                if (wo_record_id != ormWorksheetRecord.getWo_record_id()) {
                                    jsonArray_new.put(wo_record_id);
                                }
                            }
                            MyApplication.login_userBean.getOrmLoginUser().setQiangdan_ids(jsonArray_new.toString());
                            MyApplication.daoLoginUser.update(MyApplication.login_userBean.getOrmLoginUser());
                            EventBusBean eventBusBean = new EventBusBean();
                            eventBusBean.setX(217);
                            EventBus.getDefault().post(eventBusBean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    dialog.cancel();
                    getActivity().finish();
                    finish();
                }
            });
            android.support.v7.app.AlertDialog alertDialog = builder.create();
            alertDialog.show();
            return;
        }
    }

    /**
     * Accepts the work order through i3_acceptorder. wo_category only decides whether events 1802
     * and 213 are posted on success.
     */
    private void send_accept_order(final String wo_category){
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
        String url = MyApplication.login_userBean.getOrmLoginUser().getWeb_base_url()+"/workorder_do/i3_acceptorder";
        ServerReq.general_net_request(url, json, new NetworkCallback<GeneralResponseBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void callback(GeneralResponseBean generalResponseBean) {
                if (generalResponseBean.getError_code() == 0) {
                    progressDialog.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(generalResponseBean.getMsg());
                    builder.setTitle(R.string.dialog_hint);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // wo_category must not be null, since equals is called on it. For
                            // "QIANGDAN" the 1802 and 213 events are skipped, but the screen still
                            // closes.
                            if (!wo_category.equals("QIANGDAN")){
                                EventBusBean eventBusBean = new EventBusBean();
                                eventBusBean.setX(1802);
                                EventBus.getDefault().post(eventBusBean);

                                EventBusBean eventBusBean2 = new EventBusBean();
                                eventBusBean2.setX(213);
                                EventBus.getDefault().post(eventBusBean2);
                            }

                            //跳出当前界面
                            Objects.requireNonNull(getActivity()).finish();
                            finish();
                        }
                    });
                    final AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                } else {
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(getActivity());
                    builder2.setMessage(generalResponseBean.getMsg());
                    builder2.setTitle(R.string.dialog_hint);
                    builder2.setCancelable(false);
                    builder2.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            //跳出当前界面
                            Objects.requireNonNull(getActivity()).finish();
                            finish();
                        }
                    });
                    final AlertDialog alertDialog2 = builder2.create();
                    alertDialog2.show();
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void noNetwork() {

            }

            @Override
            public void requestError(String errorMsg) {
                progressDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(errorMsg);
                builder.setTitle(R.string.dialog_hint);
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    // Closing a transport error dialog here leaves the screen open and posts no
                    // event.
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                final AlertDialog alertDialog7 = builder.create();
                alertDialog7.show();
            }
        });
    }

    /**
     * Continues the work order through i10_goonorder. On success it posts 1802 once the user
     * confirms, then closes the screen.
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
        String url = MyApplication.login_userBean.getOrmLoginUser().getWeb_base_url()+"/workorder_do/i10_goonorder";
        ServerReq.general_net_request(url, json, new NetworkCallback<GeneralResponseBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void callback(GeneralResponseBean generalResponseBean) {
                // In this flow the loading dialog is dismissed before the result is checked, which
                // covers both the success branch and the rejection branch.
                progressDialog.dismiss();
                if (generalResponseBean.getError_code() == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(generalResponseBean.getMsg());
                    builder.setTitle(R.string.dialog_hint);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                            EventBusBean eventBusBean = new EventBusBean();
                            // 1802 is posted only after the user confirms the success message, not
                            // when the response arrives.
                            eventBusBean.setX(1802);
                            EventBus.getDefault().post(eventBusBean);

                            //跳出当前界面
                            getActivity().finish();
                            finish();
                        }
                    });
                    final AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                } else {
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(getActivity());
                    builder2.setMessage(generalResponseBean.getMsg());
                    builder2.setTitle(R.string.dialog_hint);
                    builder2.setCancelable(false);
                    builder2.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            //跳出当前界面
                            getActivity().finish();
                            finish();
                        }
                    });
                    final AlertDialog alertDialog2 = builder2.create();
                    alertDialog2.show();
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void noNetwork() {

            }

            @Override
            public void requestError(String errorMsg) {
                progressDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(errorMsg);
                builder.setTitle(R.string.dialog_hint);
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                final AlertDialog alertDialog7 = builder.create();
                alertDialog7.show();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Reverse-geocodes a location to at most one address. Returns null when no address is found or
     * the geocoder throws IOException. location must not be null, and a null locale falls back to
     * the device default.
     */
    public static Address getAddress(Context context, Location location, Locale locale) {
        Geocoder geocoder =
                new Geocoder(context, locale == null ? Locale.getDefault() : locale);
        try {
            // Only one result is requested, because only the first match is returned.
            List<Address> addressList =
                    geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addressList.size() > 0) {
                return addressList.get(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
