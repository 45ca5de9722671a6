/*
 * Builds the work-order main screen: it enables or greys out the entry tiles based on
 * TaskAndDoc.get_model_function().getWo(), sends each tile to an activity or a toast, and shows
 * badge counts taken from JSON id arrays stored on the logged-in user. onResume either asks
 * TaskAndDoc to query the counts again, when more than three minutes have passed since
 * MyApplication.last_query_wo_count, or repaints the badges through the main-looper handler. The
 * fragment stays registered on the default EventBus from onCreateView until onDestroy. Event 213
 * repaints the badges, and event 124 turns a scanned code into a GET_PPM_WO_INFO request whose
 * response opens a picker, the handling screen or an alert.
 */
package com.brabevio.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.bean.EventBusBean;
import com.brabevio.bean.ModelFunctionBean;
import com.brabevio.custom_class.TaskAndDoc;
import com.brabevio.custom_view.GuideView;
import com.brabevio.db.ormbean.ORMWorksheetRecord;
import com.brabevio.net.ServerReq;
import com.brabevio.net.bean.GetPPMInfoRequestBean;
import com.brabevio.net.bean.GetPPMInfoResponseBean;
import com.brabevio.net.bean.WoRecordBean;
import com.brabevio.net.callback.NetworkCallback;
import com.brabevio.ui.activity.HandleWorksheetActivity;
import com.brabevio.ui.activity.MyAllWoRecordsActivity;
import com.brabevio.ui.activity.NfcBaseActivity;
import com.brabevio.ui.activity.PendingWorksheetActivity;
import com.brabevio.ui.activity.QiangdanActivity;
import com.brabevio.ui.activity.WorksheetActivity;
import com.brabevio.ui.dialog.ListDialogPPMWo;
import com.brabevio.ui.dialog.LoadingAlertDialog;
import com.brabevio.zxing.CustomScanQR;
import com.brabevio.zxing.IntentIntegrator;
import com.yanzhenjie.fragment.NoFragment;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

public class WorksheetFragment extends NoFragment {

    private LinearLayout ll_daiban;
    private LinearLayout ll_wo_main;
    private LinearLayout ll_qiandan;
    private LinearLayout ll_all_gongdan;
    private LinearLayout ll_gongdan_report;
    private LinearLayout ll_new_gongdan;
    private LinearLayout ll_qiangdan_set;
    private LinearLayout layout_scan;
    /**
     * Static, so the static view_wo_count can reach them; each onCreateView points them at the
     * views it just inflated.
     */
    private static TextView tv_daiban_count, tv_qiandan_count;
    private View view;
    private GuideView guideView;
    private ModelFunctionBean modelFunctionBean;
    private static long last_get_user_settings;
    TextView tv_no_wo;

    /**
     * Kept in a field so both the close icon and the item listener can dismiss the same picker;
     * setting it to null afterwards lets the null checks skip a second dismiss.
     */
    private ListDialogPPMWo listDialogPPMWo;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // onCreateView can run again on the same instance when its view is recreated, and EventBus
        // throws if an already registered subscriber registers again.
        if (! EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        view = inflater.inflate(R.layout.fragment_wo_main, container, false);
        tv_daiban_count = (TextView) view.findViewById(R.id.tv_daiban_count);
        tv_qiandan_count = (TextView) view.findViewById(R.id.tv_qiandan_count);
        ll_daiban = (LinearLayout) view.findViewById(R.id.ll_daiban);
        ll_wo_main = (LinearLayout) view.findViewById(R.id.ll_wo_main);
        tv_no_wo = (TextView) view.findViewById(R.id.tv_no_wo);
        modelFunctionBean = TaskAndDoc.get_model_function();
        ll_qiandan = (LinearLayout) view.findViewById(R.id.ll_qiandan);
        ll_all_gongdan = (LinearLayout) view.findViewById(R.id.ll_all_gongdan);
        ll_new_gongdan = (LinearLayout) view.findViewById(R.id.ll_new_gongdan);
        ll_qiangdan_set = (LinearLayout) view.findViewById(R.id.ll_qiangdan_set);
        ll_gongdan_report = (LinearLayout) view.findViewById(R.id.ll_gongdan_report);
        layout_scan = (LinearLayout) view.findViewById(R.id.layout_scan);
        // When getWo() is false, every tile is disabled, so its click listener below never fires,
        // and the scan entry is GONE rather than INVISIBLE, so it takes no layout space.
        if (modelFunctionBean.getWo()){
            ll_wo_main.setBackgroundColor(getActivity().getResources().getColor(R.color.wo_color));
            tv_no_wo.setVisibility(View.INVISIBLE);
            ll_qiandan.setEnabled(true);
            ll_new_gongdan.setEnabled(true);
            ll_all_gongdan.setEnabled(true);
            ll_qiangdan_set.setEnabled(true);
            ll_gongdan_report.setEnabled(true);
            ll_daiban.setEnabled(true);
            layout_scan.setVisibility(View.VISIBLE);
        }else {
            ll_wo_main.setBackgroundColor(getActivity().getResources().getColor(R.color.disabled));
            tv_no_wo.setVisibility(View.VISIBLE);
            ll_qiandan.setEnabled(false);
            ll_new_gongdan.setEnabled(false);
            ll_all_gongdan.setEnabled(false);
            ll_qiangdan_set.setEnabled(false);
            ll_gongdan_report.setEnabled(false);
            ll_daiban.setEnabled(false);
            layout_scan.setVisibility(View.GONE);
        }
        layout_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These MyApplication flags are set before either scanner is opened, so they are
                // already in place when it starts.
                MyApplication.scan_qr_category = 4;
                MyApplication.scan_qr_show_bottom_menu = true;
                MyApplication.show_map_bottom = false;
                MyApplication.scan_ble_always = true;
                // A default_scan_page of 0 opens the camera scanner with all code formats and
                // CustomScanQR; any other value opens NfcBaseActivity with with_button set to
                // true.
                if(MyApplication.login_userBean.getOrmLoginUser().getDefault_scan_page() == 0){
                    new IntentIntegrator(getActivity())
                            .setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES)
                            .setPrompt(getString(R.string.can_be_automatically_scanned))
                            .setOrientationLocked(false)
                            .setCaptureActivity(CustomScanQR.class)
                            .setRequestCode(0xc0de)
                            .setBeepEnabled(true)
                            .initiateScan();
                }else {
                    Intent intent = new Intent(getActivity(), NfcBaseActivity.class);
                    intent.putExtra("with_button", true);
                    startActivity(intent);
                }
            }
        });
        ll_daiban.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when MyApplication.isFastClick() reports true, so that tap starts
                // no activity; the other tiles use the same guard.
                if (MyApplication.isFastClick()) return;
                Intent intent = new Intent(getActivity(), PendingWorksheetActivity.class);
                startActivity(intent);
            }
        });
        ll_qiandan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.isFastClick()) return;
                Intent intent = new Intent(getActivity(), QiangdanActivity.class);
                startActivity(intent);
            }
        });
        ll_all_gongdan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.isFastClick()) return;
                Intent intent = new Intent(getActivity(), MyAllWoRecordsActivity.class);
                startActivity(intent);
            }
        });
        ll_new_gongdan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.isFastClick()) return;

                Intent intent = new Intent(getActivity(), WorksheetActivity.class);
                startActivity(intent);
            }
        });
        ll_qiangdan_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.isFastClick()) return;
                Toast.makeText(getActivity(),"抢单设置  ...", Toast.LENGTH_SHORT).show();
            }
        });
        ll_gongdan_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.isFastClick()) return;
                Toast.makeText(getActivity(),"工单报表  ...", Toast.LENGTH_SHORT).show();
            }
        });

        // Paints the badges right away from the counts already stored on the user, before onResume
        // decides whether to query them again.
        view_wo_count();
        return view;
    }

    /**
     * Bound to the main looper, so view_wo_count, which changes views, runs on the UI thread
     * whatever thread sends the message; the message's content is ignored.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(Looper.getMainLooper()) {
        @SuppressLint("StringFormatMatches")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            view_wo_count();
        }
    };

    /**
     * Sums the lengths of five JSON id arrays from the logged-in user into the pending badge, then
     * sizes the qiangdan badge from its own array. Only the last two pending arrays and the
     * qiangdan array are checked for null. Any parse exception is caught and printed, which stops
     * the method at that point and leaves the remaining badges unchanged.
     */
    @SuppressLint("SetTextI18n")
    private static void view_wo_count(){

        int mViewCount = 0;
        TextView textView;

        try {
            textView = tv_daiban_count;
            // Example: array lengths of 3, 2, 0 and 1, with a null PPM array, give 3+2+0+1+0 = 6.
            mViewCount = new JSONArray(MyApplication.login_userBean.getOrmLoginUser().getPending_receive_wo_record_ids()).length() +
                    new JSONArray(MyApplication.login_userBean.getOrmLoginUser().getPending_complete_wo_record_ids()).length() +
                    new JSONArray(MyApplication.login_userBean.getOrmLoginUser().getPending_approval_wo_record_ids()).length() +
                    (MyApplication.login_userBean.getOrmLoginUser().getPending_check_wo_record_ids() == null ? new JSONArray() : new JSONArray(MyApplication.login_userBean.getOrmLoginUser().getPending_check_wo_record_ids())).length() +
                    (MyApplication.login_userBean.getOrmLoginUser().getPpm_wo_record_ids() == null ? new JSONArray() : new JSONArray(MyApplication.login_userBean.getOrmLoginUser().getPpm_wo_record_ids())).length();
            // Example: 120 shows "99+", 0 hides the badge, and 7 shows "7". INVISIBLE keeps the
            // badge's layout space.
            if (mViewCount > 99) {
                textView.setText("99+");
                textView.setVisibility(View.VISIBLE);
            } else if (mViewCount == 0){
                textView.setVisibility(View.INVISIBLE);
            } else {
                textView.setText(String.valueOf(mViewCount));
                textView.setVisibility(View.VISIBLE);
            }
            // A null array hides the badge; otherwise the same rules apply, so 0 hides it and 150
            // shows "99+".
            if (MyApplication.login_userBean.getOrmLoginUser().getQiangdan_ids() == null) {
                tv_qiandan_count.setVisibility(View.INVISIBLE);
            } else {
                int length1 = new JSONArray(MyApplication.login_userBean.getOrmLoginUser().getQiangdan_ids()).length();
                if (length1 == 0) {
                    tv_qiandan_count.setVisibility(View.INVISIBLE);
                } else if (length1 > 99) {
                    tv_qiandan_count.setText("99+");
                    tv_qiandan_count.setVisibility(View.VISIBLE);
                } else {
                    tv_qiandan_count.setText(String.valueOf(length1));
                    tv_qiandan_count.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();



    }

    @Override
    public void onResume() {
        super.onResume();

        // 3 * 60 * 1000 = 180000 ms. Example: a count queried 100 s ago is only repainted from
        // stored data, while one queried 200 s ago triggers a new query through
        // TaskAndDoc.query_pending_wo_count with the user's session and user id.
        if (System.currentTimeMillis() - MyApplication.last_query_wo_count > 3 * 60 * 1000) {
            TaskAndDoc.query_pending_wo_count(getActivity(), MyApplication.login_userBean.getOrmLoginUser().getSession_id(),
                    MyApplication.login_userBean.getOrmLoginUser().getUser_id());
        } else {
            handler.sendEmptyMessage(0);
        }

        // Refreshed on every resume, so changes to the login id or work state made elsewhere show
        // up when the user returns.
        TextView title_user_name = (TextView) view.findViewById(R.id.title_user_name);
        title_user_name.setText(MyApplication.login_userBean.getOrmLoginUser().getLogin_id());
        TextView title_work_state = (TextView) view.findViewById(R.id.title_work_state);
        // When is_work is 1, a shift_id of 0 shows the temporary-work label in parentheses, a null
        // shift name shows an empty text, and otherwise the shift name appears in parentheses; any
        // other is_work value shows the off-work text.
        if (MyApplication.login_userBean.getOrmLoginUser().getIs_work() == 1) {
            title_work_state.setText(MyApplication.login_userBean.getOrmLoginUser().getShift_id() == 0 ? "(" + getString(R.string.temporary_work) + ")" :
                    MyApplication.login_userBean.getOrmLoginUser().getShift_name() == null ? "" :
                            "(" + MyApplication.login_userBean.getOrmLoginUser().getShift_name() + ")");
        } else {
            title_work_state.setText(R.string.off_work_state);
        }
    }



    /**
     * Called from onEvent with exactly one of the four codes set and the rest null. It posts them
     * to the user's archives address plus "/GET_PPM_WO_INFO" through ServerReq.get_ppm_info, with
     * the session and user id, while a loading dialog is shown.
     */
    private void download_ppm_info(String ppm_qr, String ppm_nfc, String ppm_ble, String ppm_code) {
        String session_id = MyApplication.login_userBean.getOrmLoginUser().getSession_id();
        String ServerAddress = MyApplication.login_userBean.getOrmLoginUser().getArchives_address() + "/GET_PPM_WO_INFO";
        GetPPMInfoRequestBean getPPMInfoRequestBean = new GetPPMInfoRequestBean();
        getPPMInfoRequestBean.setPpm_ble(ppm_ble);
        getPPMInfoRequestBean.setPpm_code(ppm_code);
        getPPMInfoRequestBean.setPpm_nfc(ppm_nfc);
        getPPMInfoRequestBean.setPpm_qr(ppm_qr);
        // Built from MyApplication.getMyContext() rather than the fragment's activity; it is
        // dismissed in each branch of callback and in requestError.
        final LoadingAlertDialog progressDialog = new LoadingAlertDialog(MyApplication.getMyContext());
        progressDialog.show(getString(R.string.waiting));
        ServerReq.get_ppm_info(ServerAddress, session_id, MyApplication.login_userBean.getOrmLoginUser().getUser_id(), getPPMInfoRequestBean, new NetworkCallback<GetPPMInfoResponseBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void callback(final GetPPMInfoResponseBean getPPMInfoResponseBean) {
                // With error code 0, more than one summary opens a picker, otherwise a non-null
                // wo_record opens the handling screen directly, and otherwise an alert is shown.
                if (getPPMInfoResponseBean.getError_code() == 0) {
                    progressDialog.dismiss();

                    // A single summary does not open the picker; that case falls through to the
                    // wo_record check.
                    if (getPPMInfoResponseBean.getWo_summary().size() > 1) {
                        listDialogPPMWo = new ListDialogPPMWo(getActivity(), R.style.DialogTheme,
                                getPPMInfoResponseBean.getWo_summary(), getString(R.string.select_ppm_wo));
                        // Not cancelable, so the close icon and picking an item are the only ways
                        // the picker goes away.
                        listDialogPPMWo.setCancelable(false);
                        listDialogPPMWo.show();
                        listDialogPPMWo.getImage_close().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listDialogPPMWo != null) {
                                    listDialogPPMWo.dismiss();
                                    listDialogPPMWo = null;
                                }
                            }
                        });
                        listDialogPPMWo.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                if (listDialogPPMWo != null) {
                                    listDialogPPMWo.dismiss();
                                    listDialogPPMWo = null;
                                }
                                // The adapter holds the WoRecordSummaryBean list passed into
                                // ListDialogPPMWo, so the cast matches the tapped row.
                                GetPPMInfoResponseBean.WoRecordSummaryBean woRecordSummaryBean = (GetPPMInfoResponseBean.WoRecordSummaryBean) parent.getAdapter().getItem(position);
                                try {
                                    // Reuses the stored record for this user, company and
                                    // work-order id when one exists, and otherwise starts from an
                                    // empty record. The picked id and type are set here before the
                                    // record is handed to TaskAndDoc.get_wo_record.
                                    ORMWorksheetRecord ormWorksheetRecord = MyApplication.daoWorksheetRecord.queryBuilder().where()
                                            .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and()
                                            .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).and()
                                            .eq("wo_record_id", woRecordSummaryBean.getWo_record_id()).queryForFirst();
                                    if (ormWorksheetRecord == null) {
                                        ormWorksheetRecord = new ORMWorksheetRecord();
                                    }
                                    ormWorksheetRecord.setWo_record_id(woRecordSummaryBean.getWo_record_id());
                                    ormWorksheetRecord.setWo_record_type(woRecordSummaryBean.getWo_record_type());
                                    TaskAndDoc.get_wo_record(getActivity(), ormWorksheetRecord);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    } else if (getPPMInfoResponseBean.getWo_record() != null) {
                        try {
                            WoRecordBean woRecordBean = getPPMInfoResponseBean.getWo_record();
                            // Looks up a stored record by user, company and the server's
                            // wo_record_id, and starts from a new record when none matches.
                            ORMWorksheetRecord ormWorksheetRecord = MyApplication.daoWorksheetRecord.queryBuilder().where()
                                    .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and()
                                    .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).and()
                                    .eq("wo_record_id", woRecordBean.getWo_record_id()).queryForFirst();
                            if (ormWorksheetRecord == null) {
                                ormWorksheetRecord = new ORMWorksheetRecord();
                            }
                            // The type comes from the response itself; the record is then passed
                            // to MyApplication.update_wo_record with the server's record before
                            // its perform_tasks JSON is read.
                            ormWorksheetRecord.setWo_record_type(getPPMInfoResponseBean.getWo_record_type());
                            MyApplication.update_wo_record(ormWorksheetRecord, woRecordBean);
                            // perform_tasks must parse as JSON and hold expiry_time, plan_duration
                            // and grace_time; otherwise getLong throws, the catch prints the
                            // error, and no screen opens.
                            JSONObject json_perform_tasks = new JSONObject(ormWorksheetRecord.getPerform_tasks());
                            java.util.Date date_sql = ormWorksheetRecord.getSubmit_datetime();
                            java.util.Date date_now = new Date();
                            long expiry_time_min = json_perform_tasks.getLong("expiry_time");
                            long plan_duration_min = json_perform_tasks.getLong("plan_duration");
                            // grace_time is in minutes; for example, 15 becomes 15 * 60 * 1000 =
                            // 900000 ms.
                            long grace_time_milliseconds = json_perform_tasks.getLong("grace_time") * 60 * 1000;
                            // Sets ppm_state relative to the submit time T. With a grace of 15 and
                            // an expiry of 60 minutes: at T-20 min the state is -1 (earlier than
                            // T-15), at T+30 it is 0, and at T+65 it is 1. An expiry_time of -1
                            // always gives 0 once the grace point is reached.
                            if (date_now.getTime() < (date_sql.getTime() - grace_time_milliseconds)) {
                                ormWorksheetRecord.setPpm_state(-1);
                            } else {
                                if (expiry_time_min == -1 || (date_now.getTime() <= (date_sql.getTime() + expiry_time_min * 60 * 1000))) {
                                    ormWorksheetRecord.setPpm_state(0);
                                } else {
                                    ormWorksheetRecord.setPpm_state(1);
                                }
                            }
                            Intent intent = new Intent(getActivity(), HandleWorksheetActivity.class);
                            // The record travels as an intent extra, so ORMWorksheetRecord has to
                            // fit one of putExtra's Serializable or Parcelable overloads.
                            intent.putExtra("ormWorksheetRecord", ormWorksheetRecord);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Neither several summaries nor a record came back, so an alert with a
                        // fixed title, no message and only a confirm button is shown.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("未查询到PPM工单");
                        builder.setMessage(null);
                        builder.setCancelable(false);
                        builder.setIcon(R.drawable.warnig_red_64);
                        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                } else if (getPPMInfoResponseBean.getError_code() == 6) {
                    progressDialog.dismiss();
                    MyApplication.sendEventExitActivity(getString(R.string.alert_dialog_content), 1);
                } else if (getPPMInfoResponseBean.getError_code() == 113) {
                    progressDialog.dismiss();
                    MyApplication.sendEventExitActivity(MyApplication.getMyContext().getString(R.string.company_invalid), 0);
                } else {
                    progressDialog.dismiss();
                    if (getActivity() != null) {
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    }
                }
            }

            @Override
            public void onFinish() {

            }

            // Only the dialog is dismissed; the user sees no other result from a failed request.
            @Override
            public void requestError(String errorMsg) {
                progressDialog.dismiss();
            }

            @Override
            public void noNetwork() {

            }
        });
    }



    /**
     * With priority 90, this subscriber receives events before lower-priority subscribers on the
     * same thread mode. Event 213 repaints the badges through the handler so the work runs on the
     * main thread.
     */
    @Subscribe(priority = 90)
    public void onEvent(EventBusBean eventBusBean) {
        if (eventBusBean.getX() == 213) {
            handler.sendEmptyMessage(0);
        }
        if (eventBusBean.getX() == 124){
            String ppm_qr = null;
            String ppm_nfc = null;
            String ppm_ble = null;
            String ppm_code = null;
            // A scan_type of 1 fills ppm_qr, 3 fills ppm_nfc and 5 fills ppm_ble; any other value,
            // including 2 or 4, goes to ppm_code, so exactly one field is set.
            if (eventBusBean.getScan_type() == 1) {
                ppm_qr = eventBusBean.getScan_code();
            } else if (eventBusBean.getScan_type() == 3) {
                ppm_nfc = eventBusBean.getScan_code();
            } else if (eventBusBean.getScan_type() == 5) {
                ppm_ble = eventBusBean.getScan_code();
            } else {
                ppm_code = eventBusBean.getScan_code();
            }
            download_ppm_info(ppm_qr, ppm_nfc, ppm_ble, ppm_code);
        }
    }

    @Override
    public void onDestroy() {
        // Paired with the registration in onCreateView. Because this runs in onDestroy rather than
        // onDestroyView, events can still arrive after the view is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
