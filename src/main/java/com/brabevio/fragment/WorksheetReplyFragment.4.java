package com.brabevio.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.bean.EventBusBean;
import com.brabevio.bean.PositionBean;
import com.brabevio.db.ormbean.ORMWorksheetRecord;
import com.brabevio.net.ServerReq;
import com.brabevio.net.bean.GeneralResponseBean;
import com.brabevio.net.bean.WoAcceptRequestBean;
import com.brabevio.net.bean.WoCloseRequestBean;
import com.brabevio.net.bean.WoFinishRequestBean;
import com.brabevio.net.callback.NetworkCallback;
import com.brabevio.ui.dialog.LoadingAlertDialog;
import com.brabevio.utils.TimeUtil;
import com.yanzhenjie.fragment.NoFragment;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

/**
 * Fragment for acting on one worksheet record: taking it by state, closing it, finishing it, and
 * turning the current location into an address. The record comes from ormWorksheetRecord, which
 * every request method reads without a null check.
 */
public class WorksheetReplyFragment extends NoFragment implements View.OnClickListener {
    @SuppressLint("StaticFieldLeak")
    private static Activity activity;
    private PositionBean positionBean;
    private String address = null;
    private GeoCoder geoCoder;
    private ORMWorksheetRecord ormWorksheetRecord;
    /**
     * Set to true when the finish request is sent. It goes back to false only when the user
     * dismisses a failure or error dialog. On success it stays true while the screen closes.
     */
    private boolean click_complete;

    /**
     * Chooses the action by current_state. States 1 or 16 open WoApprovalResultFragment, 6 or 3
     * send the accept request, and 10 or 15 open WoCheckResultFragment. Any other state shows the
     * state name and drops this record's id from the user's stored qiangdan_ids list.
     */
    private void send_qiangdan() {
        // A user without the work-order attribute only gets a hint dialog. No request is sent and
        // no screen is opened.
        if (!MyApplication.login_userBean.getOrmLoginUser().getWo_attribute()) {
            new android.support.v7.app.AlertDialog.Builder(getActivity())
                    .setMessage(getString(R.string.no_wo_attribute))
                    .setCancelable(false)
                    .setTitle(R.string.dialog_hint)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    })
                    .show();
            // Stops here so that no branch below runs for that user.
            return;
        }


        // serializeNulls makes fields the bean never set go out as JSON null instead of being left
        // out of the body.
        Gson gson = new GsonBuilder().serializeNulls().create();
        WoAcceptRequestBean bean = new WoAcceptRequestBean();

        // Both branches that open a new screen pass approval_result 1 and the record itself as a
        // Serializable.
        if (ormWorksheetRecord.getCurrent_state() == 1 || ormWorksheetRecord.getCurrent_state() == 16) {
            Bundle bundle = new Bundle();
            bundle.putInt("approval_result", 1);
            bundle.putSerializable("ormWorksheetRecord", ormWorksheetRecord);
            startFragment(fragment(WoApprovalResultFragment.class, bundle));

            return;
        } else if (ormWorksheetRecord.getCurrent_state() == 6 || ormWorksheetRecord.getCurrent_state() == 3) {
            bean.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
            bean.setUser_name(MyApplication.login_userBean.getOrmLoginUser().getUser_name());
            bean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
            bean.setOrder_id(ormWorksheetRecord.getWo_record_id());
            // The request time is the device's local time from TimeUtil, not a server time.
            bean.setTime(TimeUtil.showDateTime());
            String req = gson.toJson(bean);

            LoadingAlertDialog progressDialog = new LoadingAlertDialog(getActivity()); //加载框
            progressDialog.show(getActivity().getString(R.string.waiting));
            String req_url = MyApplication.login_userBean.getOrmLoginUser().getWeb_base_url() + "/workorder_do/i3_acceptorder";

            ServerReq.general_net_request(req_url,req,new NetworkCallback<GeneralResponseBean>(){

                @Override
                public void callback(GeneralResponseBean general_ret) {
                    // Error code 0 is success. Both outcomes drop the id from the list and post
                    // event 217, but only success also posts 213.
                    if(general_ret.getError_code()==0){
                        progressDialog.dismiss();

                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setMessage(general_ret.getMsg());
                        builder.setTitle(R.string.dialog_hint);
                        builder.setCancelable(false);
                        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try{
                                    // If the stored list is null, nothing here runs: no update, no
                                    // event, and the screen stays open. Otherwise the list is
                                    // rebuilt without every copy of this record's id. For example,
                                    // [5,9,5,12] with record id 5 becomes [9,12].
                                    if (MyApplication.login_userBean.getOrmLoginUser().getQiangdan_ids() != null){
                                        JSONArray qiangdan_ids = new JSONArray();
                                        JSONArray qiangdan_ids_in = new JSONArray(MyApplication.login_userBean.getOrmLoginUser().getQiangdan_ids());
                                        for (int i = 0; i < qiangdan_ids_in.length(); i++) {
                                            int id = qiangdan_ids_in.getInt(i);
                                            if (id != ormWorksheetRecord.getWo_record_id()){
                                                qiangdan_ids.put(id);
                                            }
                                        }
                                        MyApplication.login_userBean.getOrmLoginUser().setQiangdan_ids(qiangdan_ids.toString());
                                        // Writes the changed login user back through daoLoginUser,
                                        // so the shortened list is stored and not only held in
                                        // memory.
                                        MyApplication.daoLoginUser.update(MyApplication.login_userBean.getOrmLoginUser());

                                        EventBusBean eventBusBean = new EventBusBean();
                                        eventBusBean.setX(217);
                                        EventBus.getDefault().post(eventBusBean);

                                        EventBusBean eventBusBean2 = new EventBusBean();
                                        eventBusBean2.setX(213);
                                        EventBus.getDefault().post(eventBusBean2);

                                        // Finishes the hosting activity first and then this
                                        // fragment.
                                        getActivity().finish();
                                        finish();
                                    }

                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            }
                        });
                        builder.create().show();
                    }else{
                        progressDialog.dismiss();

                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(general_ret.getMsg());
                        builder.setTitle(R.string.dialog_hint);
                        builder.setCancelable(false);
                        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try{
                                    if (MyApplication.login_userBean.getOrmLoginUser().getQiangdan_ids() != null){
                                        JSONArray qiangdan_ids = new JSONArray();
                                        JSONArray qiangdan_ids_in = new JSONArray(MyApplication.login_userBean.getOrmLoginUser().getQiangdan_ids());
                                        for (int i = 0; i < qiangdan_ids_in.length(); i++) {
                                            int id = qiangdan_ids_in.getInt(i);
                                            if (id != ormWorksheetRecord.getWo_record_id()){
                                                qiangdan_ids.put(id);
                                            }
                                        }
                                        MyApplication.login_userBean.getOrmLoginUser().setQiangdan_ids(qiangdan_ids.toString());
                                        MyApplication.daoLoginUser.update(MyApplication.login_userBean.getOrmLoginUser());

                                        EventBusBean eventBusBean = new EventBusBean();
                                        eventBusBean.setX(217);
                                        EventBus.getDefault().post(eventBusBean);

                                        getActivity().finish();
                                        finish();
                                    }

                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            }
                        });
                        builder.create().show();
                    }
                }

                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {

                }

                @Override
                public void requestError(String errormsg) {
                    // A transport error posts 217 only. It leaves the stored list untouched and
                    // does not close the screen.
                    progressDialog.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(errormsg);
                    builder.setTitle(R.string.dialog_hint);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EventBusBean eventBusBean = new EventBusBean();
                            eventBusBean.setX(217);
                            EventBus.getDefault().post(eventBusBean);
                        }
                    });
                    builder.create().show();
                }

                @Override
                public void noNetwork() {

                }
            });

            return;
        }else if (ormWorksheetRecord.getCurrent_state() == 10 || ormWorksheetRecord.getCurrent_state() == 15 ) {
            Bundle bundle = new Bundle();
            bundle.putInt("approval_result", 1);
            bundle.putSerializable("ormWorksheetRecord", ormWorksheetRecord);
            startFragment(fragment(WoCheckResultFragment.class, bundle));

            return;

        } else {
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
            String[] current_state_strs = getActivity().getResources().getStringArray(R.array.current_state);
            // The label is picked from R.array.current_state by the raw state number, so the array
            // order has to follow the state codes.
            builder.setMessage(getString(R.string.work_order_status)+":"+current_state_strs[ormWorksheetRecord.getCurrent_state()]);
            builder.setCancelable(false);
            builder.setTitle(R.string.dialog_hint);
            builder.setPositiveButton(R.string.i_know, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try{
                        if (MyApplication.login_userBean.getOrmLoginUser().getQiangdan_ids() != null){
                            JSONArray qiangdan_ids = new JSONArray();
                            JSONArray qiangdan_ids_in = new JSONArray(MyApplication.login_userBean.getOrmLoginUser().getQiangdan_ids());
                            for (int i = 0; i < qiangdan_ids_in.length(); i++) {
                                int id = qiangdan_ids_in.getInt(i);
                                if (id != ormWorksheetRecord.getWo_record_id()){
                                    qiangdan_ids.put(id);
                                }
                            }
                            MyApplication.login_userBean.getOrmLoginUser().setQiangdan_ids(qiangdan_ids.toString());
                            MyApplication.daoLoginUser.update(MyApplication.login_userBean.getOrmLoginUser());

                            EventBusBean eventBusBean = new EventBusBean();
                            eventBusBean.setX(217);
                            EventBus.getDefault().post(eventBusBean);
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // These run after the try/catch, so in this branch the screen closes even when
                    // the list was null or could not be parsed.
                    dialog.cancel();
                    getActivity().finish();
                    finish();
                }
            });
            builder.show();

            return;
        }
    }


    /**
     * Closes the work order without checking its state. Success posts events 1802 and 213 and
     * closes the screen. A server failure or transport error only shows the message and leaves the
     * screen open.
     */
    private void send_close_request() {
        Gson gson = new GsonBuilder().serializeNulls().create();
        WoCloseRequestBean bean = new WoCloseRequestBean();
        bean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
        bean.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
        bean.setOrder_id(ormWorksheetRecord.getWo_record_id());
        bean.setUser_name(MyApplication.login_userBean.getOrmLoginUser().getUser_name());
        String req = gson.toJson(bean);

        LoadingAlertDialog progressDialog = new LoadingAlertDialog(getActivity()); //加载框
        progressDialog.show(getString(R.string.waiting));
        String req_url = MyApplication.login_userBean.getOrmLoginUser().getWeb_base_url() + "/workorder_do/close_wo";

        ServerReq.general_net_request(req_url,req,new NetworkCallback<GeneralResponseBean>(){

            @Override
            public void callback(GeneralResponseBean general_ret) {
                if (general_ret.getError_code() == 0) {
                    progressDialog.dismiss();

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(general_ret.getMsg());
                    builder.setTitle(R.string.dialog_hint);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EventBusBean eventBusBean = new EventBusBean();
                            eventBusBean.setX(1802);
                            EventBus.getDefault().post(eventBusBean);

                            EventBusBean eventBusBean3 = new EventBusBean();
                            eventBusBean3.setX(213);
                            EventBus.getDefault().post(eventBusBean3);

                            getActivity().finish();
                            finish();
                        }
                    });
                    builder.create().show();
                } else {
                    progressDialog.dismiss();

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(general_ret.getMsg());
                    builder.setTitle(R.string.dialog_hint);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.create().show();
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void requestError(String errormsg) {
                progressDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(errormsg);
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

            }
        });
    }

    /**
     * Sends a finish request built by the caller. The bean is serialized exactly as given, with
     * unset fields as null. Success posts the same events as closing the order, 1802 then 213.
     */
    private void send_complete_request(final WoFinishRequestBean finish_bean) {
        final Gson gson = new GsonBuilder().serializeNulls().create();
        String req = gson.toJson(finish_bean);
        final LoadingAlertDialog progressDialog = new LoadingAlertDialog(activity); //加载框
        progressDialog.show(getString(R.string.waiting));
        String req_url = MyApplication.login_userBean.getOrmLoginUser().getWeb_base_url() + "/workorder_do/i9_finishorder";
        // Set before the request goes out, so it is already true while the loading dialog is
        // showing.
        click_complete = true;
        ServerReq.general_net_request(req_url,req,new NetworkCallback<GeneralResponseBean>(){
            @Override
            public void callback(GeneralResponseBean general_ret) {
                // Dismissed once before the branch, because both server outcomes need it gone.
                progressDialog.dismiss();

                if (general_ret.getError_code() == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage(general_ret.getMsg());
                    builder.setTitle(R.string.dialog_hint);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EventBusBean eventBusBean = new EventBusBean();
                            eventBusBean.setX(1802);
                            EventBus.getDefault().post(eventBusBean);

                            EventBusBean eventBusBean3 = new EventBusBean();
                            eventBusBean3.setX(213);
                            EventBus.getDefault().post(eventBusBean3);

                            activity.finish();
                            finish();
                        }
                    });
                    builder.create().show();
                }else{
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage(general_ret.getMsg());
                    builder.setTitle(R.string.dialog_hint);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only a failure that the user has acknowledged allows another finish
                            // attempt, as far as this flag is concerned.
                            click_complete = false;
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void requestError(String errormsg) {
                progressDialog.dismiss();

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(errormsg);
                builder.setTitle(R.string.dialog_hint);
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        click_complete = false;
                    }
                });
                builder.create().show();
            }

            @Override
            public void noNetwork() {

            }
        });
    }

    /**
     * Turns a located point into an address. The listener is replaced on every call, and only a
     * reverse lookup is requested here. A successful lookup creates a new PositionBean, with
     * latitude and longitude stored as strings: 31.2304 becomes "31.2304".
     */
    private void latlngToAddress(final BDLocation location) {

        final LatLng latlng = new LatLng(location.getLatitude(), location.getLongitude());

        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {//正向编码的回调
                address = result.getAddress();//地址
                positionBean = new PositionBean();
                positionBean.setLat(String.valueOf(latlng.latitude));
                positionBean.setLng(String.valueOf(latlng.longitude));
                positionBean.setAddress(address);
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {//反向编码的回调
                // On a null result or any error code, a toast is shown and address and
                // positionBean keep their previous values. They stay null if no lookup has
                // succeeded yet.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    Toast.makeText(getActivity(), R.string.cannot_find_the_address, Toast.LENGTH_SHORT).show();
                    return;
                }
                address = result.getAddress();//地址
                positionBean = new PositionBean();
                positionBean.setLat(String.valueOf(latlng.latitude));
                positionBean.setLng(String.valueOf(latlng.longitude));
                positionBean.setAddress(address);
            }
        });
        // The lookup is asynchronous, so address and positionBean are not filled in yet when this
        // method returns.
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latlng));
    }

}
