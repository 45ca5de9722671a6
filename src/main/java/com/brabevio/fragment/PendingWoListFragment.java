/*
 * Shows the locally stored worksheet records for one wo_record_type and lets the user open, unbind
 * or close them. onCreateView wires the views and listeners, then calls setListData, which reloads
 * the shared ormWorksheetRecordList from the database through get_wo_records and refreshes the
 * adapter and the empty-state layout. For type 2 only, get_wo_records also computes each PPM
 * record's ppm_state and the badge counts, and applies the WO/PPM filter driven by wo_selected,
 * ppm_selected and select_ppm_category. A tap fetches the record from the server in get_wo_record
 * before opening HandleWorksheetActivity. A long press either unbinds an ordinary record or closes
 * a PPM one, each through a ServerReq call whose callback updates local data, the UI and EventBus
 * listeners.
 */
package com.brabevio.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.adapter.CategoryAdapter;
import com.brabevio.adapter.PendingWoAdapter;
import com.brabevio.bean.CategoryBean;
import com.brabevio.bean.EventBusBean;
import com.brabevio.db.ormbean.ORMWorksheetRecord;
import com.brabevio.net.ServerReq;
import com.brabevio.net.bean.GeneralResponseBean;
import com.brabevio.net.bean.GetWoRecordRequestBean;
import com.brabevio.net.bean.GetWoRecordResponseBean;
import com.brabevio.net.bean.UnbindingWoRequestBean;
import com.brabevio.net.bean.WoCloseRequestBean;
import com.brabevio.net.bean.WoRecordBean;
import com.brabevio.net.callback.NetworkCallback;
import com.brabevio.ui.activity.HandleWorksheetActivity;
import com.brabevio.ui.dialog.LoadingAlertDialog;
import com.xujiaji.happybubble.Auto;
import com.xujiaji.happybubble.BubbleDialog;
import com.xujiaji.happybubble.BubbleLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment over one worksheet record list. wo_record_type must be set before onCreateView runs,
 * because the filter bar's visibility and every reload read it. ormWorksheetRecordList is the one
 * list instance shared with pendingWoAdapter, so every update changes it in place.
 */
@SuppressLint("StaticFieldLeak")
public class PendingWoListFragment extends Fragment {
    private View view;
    private TextView text;
    /**
     * Selects which records load. Values 1 to 4 each pick one wo_record_type in the database, 5
     * picks all four, and any other value gives an empty type set. Only 2 shows the WO/PPM filter
     * bar and gets ppm_state and badge counts computed.
     */
    public int wo_record_type;

    /**
     * Backing list handed to pendingWoAdapter. It is cleared and refilled but never reassigned, so
     * the adapter keeps seeing the same object.
     */
    private List<ORMWorksheetRecord> ormWorksheetRecordList;
    private ListView listView;

    private PendingWoAdapter pendingWoAdapter;

    private Context mContext = null;

    /**
     * Set true only at the end of onCreateView, after the first setListData call, so it marks that
     * the views and the list exist.
     */
    public Boolean created = false;

    private Activity activity;

    private LinearLayout layout_iv_filter;
    /**
     * Choices shown in the filter bubble, rebuilt on every onCreateView with category ids 0 to 3.
     */
    private List<CategoryBean> ppmCategoryBeanList;
    /**
     * Category id picked from the bubble. 0 applies no state filter inside the PPM set; 1 to 3
     * each keep a single ppm_state value, as worked out in get_wo_records.
     */
    private int select_ppm_category;

    /**
     * The bubble currently on screen. It is kept so a new tap on the filter icon can dismiss the
     * old bubble and so an item click can close the bubble it sits in.
     */
    private BubbleDialog mCurrentDialog;

    private LinearLayout layout_no;

    private LinearLayout layout_wo_filter;
    private LinearLayout layout_ppm;
    private LinearLayout layout_wo;
    private LinearLayout layout_tv_wo;
    private TextView tv_wo;
    private TextView tv_wo_count;
    private LinearLayout layout_tv_ppm;
    private TextView tv_ppm;
    private TextView tv_ppm_count;
    /**
     * The WO and PPM filters exclude each other. When both are false, every record of the type is
     * shown. get_wo_records reads them only when wo_record_type is 2.
     */
    private Boolean wo_selected = false;
    private Boolean ppm_selected = false;

    /**
     * Only delegates to super. Nothing reloads on resume; the list changes only when setListData
     * runs or when the unbind handler edits it.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_pending_wo, container, false);
        // mContext and activity both hold the same host activity. The listeners below use them for
        // drawables, colours, dialogs and the adapter.
        mContext = getActivity();
        activity = getActivity();

        listView = view.findViewById(R.id.pending_wo_list);
        layout_no = view.findViewById(R.id.layout_no);
        layout_wo_filter = view.findViewById(R.id.layout_wo_filter);
        // The WO/PPM filter bar is shown only for type 2, the only type for which get_wo_records
        // splits records by wo_ppm and counts them.
        if (wo_record_type == 2) {
            layout_wo_filter.setVisibility(View.VISIBLE);
        } else {
            layout_wo_filter.setVisibility(View.GONE);
        }
        layout_ppm = view.findViewById(R.id.layout_ppm);
        layout_wo = view.findViewById(R.id.layout_wo);
        layout_tv_wo = view.findViewById(R.id.layout_tv_wo);
        tv_wo = view.findViewById(R.id.tv_wo);
        tv_wo_count = view.findViewById(R.id.tv_wo_count);
        layout_tv_ppm = view.findViewById(R.id.layout_tv_ppm);
        tv_ppm = view.findViewById(R.id.tv_ppm);
        tv_ppm_count = view.findViewById(R.id.tv_ppm_count);

        layout_iv_filter = view.findViewById(R.id.layout_iv_filter);
        // Filter state is reset each time the view is created, so a recreated view starts
        // unfiltered with category 0.
        wo_selected = false;
        ppm_selected = false;
        select_ppm_category = 0;
        ppmCategoryBeanList = new ArrayList<>();
        // These category ids match the switch in get_wo_records. Id 0 has no case there and keeps
        // every PPM record. Ids 1, 2 and 3 keep records whose ppm_state is -1, 1 and 0
        // respectively.
        CategoryBean categoryBean = new CategoryBean();
        categoryBean.setCategory_id(0);
        categoryBean.setCategory_name(getString(R.string.not_received));
        ppmCategoryBeanList.add(categoryBean);
        categoryBean = new CategoryBean();
        categoryBean.setCategory_id(1);
        categoryBean.setCategory_name(getString(R.string.not_started));
        ppmCategoryBeanList.add(categoryBean);
        categoryBean = new CategoryBean();
        categoryBean.setCategory_id(2);
        categoryBean.setCategory_name(getString(R.string.expired));
        ppmCategoryBeanList.add(categoryBean);
        categoryBean = new CategoryBean();
        categoryBean.setCategory_id(3);
        categoryBean.setCategory_name(getString(R.string.pending_receive));
        ppmCategoryBeanList.add(categoryBean);

        layout_iv_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bubble content is built afresh on every tap, with a new CategoryAdapter over
                // the same ppmCategoryBeanList.
                BubbleLayout bubbleLayout = new BubbleLayout(activity);
                bubbleLayout.setBubbleColor(getResources().getColor(R.color.heise_2));
                View bubbleView;
                LayoutInflater inflater = LayoutInflater.from(activity);
                bubbleView = inflater.inflate(R.layout.dialog_bubble_list, null);
                TextView tv_bubble = bubbleView.findViewById(R.id.tv_bubble);
                tv_bubble.setVisibility(View.GONE);
                ListView main_list = bubbleView.findViewById(R.id.main_list);
                CategoryAdapter adapter = new CategoryAdapter(activity, ppmCategoryBeanList, 0);
                main_list.setAdapter(adapter);
                adapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        // Choosing a category always turns the PPM filter on, even if it was off,
                        // and turns WO off. It paints the PPM tab as selected and the WO tab as
                        // unselected before reloading.
                        select_ppm_category = ppmCategoryBeanList.get(position).getCategory_id();
                        ppm_selected = true;
                        wo_selected = false;
                        layout_wo.setBackground(mContext.getDrawable(R.drawable.text_style_detail));
                        tv_wo.setTextColor(mContext.getResources().getColor(R.color.white));
                        layout_ppm.setBackground(mContext.getDrawable(R.drawable.text_style_detail_black));
                        tv_ppm.setTextColor(mContext.getResources().getColor(R.color.heise_1));
                        setListData();

                        // mCurrentDialog is the bubble holding this list, because it is assigned
                        // below before the bubble is shown and before any item can be clicked.
                        mCurrentDialog.dismiss();
                    }
                });
                // Any bubble still open from an earlier tap is dismissed before the reference is
                // replaced; afterwards it could no longer be reached.
                if (mCurrentDialog != null) {
                    mCurrentDialog.dismiss();
                }
                mCurrentDialog = new BubbleDialog(activity)
                        .addContentView(bubbleView)
                        .setClickedView(layout_iv_filter)
                        .setBubbleLayout(bubbleLayout)
                        .autoPosition(Auto.AROUND)
                        .setThroughEvent(false, true);
                mCurrentDialog.show();
            }
        });

        layout_tv_wo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping WO toggles it, turns PPM off and resets select_ppm_category to 0, so a
                // later PPM tap shows every PPM record. Example: with WO off, PPM on and category
                // 2, one tap leaves WO on, PPM off and category 0.
                wo_selected = !wo_selected;
                ppm_selected = false;
                select_ppm_category = 0;
                layout_ppm.setBackground(mContext.getDrawable(R.drawable.text_style_detail));
                tv_ppm.setTextColor(mContext.getResources().getColor(R.color.white));
                if (wo_selected) {
                    layout_wo.setBackground(mContext.getDrawable(R.drawable.text_style_detail_black));
                    tv_wo.setTextColor(mContext.getResources().getColor(R.color.heise_1));
                } else {
                    layout_wo.setBackground(mContext.getDrawable(R.drawable.text_style_detail));
                    tv_wo.setTextColor(mContext.getResources().getColor(R.color.white));
                }
                setListData();
            }
        });
        layout_tv_ppm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping PPM toggles it and turns WO off but keeps select_ppm_category. A
                // category chosen earlier from the bubble therefore applies again when PPM is
                // switched back on.
                ppm_selected = !ppm_selected;
                wo_selected = false;
                layout_wo.setBackground(mContext.getDrawable(R.drawable.text_style_detail));
                tv_wo.setTextColor(mContext.getResources().getColor(R.color.white));
                if (ppm_selected) {
                    layout_ppm.setBackground(mContext.getDrawable(R.drawable.text_style_detail_black));
                    tv_ppm.setTextColor(mContext.getResources().getColor(R.color.heise_1));
                } else {
                    layout_ppm.setBackground(mContext.getDrawable(R.drawable.text_style_detail));
                    tv_ppm.setTextColor(mContext.getResources().getColor(R.color.white));
                }
                setListData();
            }
        });

        text = view.findViewById(R.id.text_type);
        ormWorksheetRecordList = new ArrayList<>();
        pendingWoAdapter = new PendingWoAdapter(mContext, ormWorksheetRecordList);
        listView.setAdapter(pendingWoAdapter);
        // The list was just created empty, so this always shows the empty layout until setListData
        // at the end of this method fills the list.
        if (ormWorksheetRecordList.size() == 0) {
            layout_no.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            layout_no.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Takes the tapped record from the adapter and fetches its latest server copy
                // before the detail screen opens. wo_change is raised first and stays set even if
                // the fetch fails.
                ORMWorksheetRecord ormWorksheetRecord = (ORMWorksheetRecord) parent.getAdapter().getItem(position);
                MyApplication.wo_change = true;
                get_wo_record(ormWorksheetRecord);
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The record's wo_ppm decides the action. With 0 it is an ordinary order that can
                // be unbound; any other value is handled as PPM, which can be closed only when
                // ppm_state is 1. ppm_state is computed only in get_wo_records for type 2, so for
                // other types it is whatever value the record already holds.
                final ORMWorksheetRecord ormWorksheetRecord = ormWorksheetRecordList.get(position);
                if (ormWorksheetRecord.getWo_ppm() == 0) {//普通工单
                    AlertDialog.Builder normalDialog = new AlertDialog.Builder(getActivity());
                    normalDialog.setMessage(R.string.ask_unbind);
                    normalDialog.setTitle(R.string.dialog_hint);
                    normalDialog.setCancelable(true);
                    normalDialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MyApplication.wo_change = true;
                            // The record's own wo_record_type, not the fragment's selector,
                            // decides which id list the success handler edits. position is used
                            // there to drop the row.
                            send_unbinding_wo_request(ormWorksheetRecord.getWo_record_type(), ormWorksheetRecord.getWo_record_id(), position);
                        }
                    });
                    normalDialog.setNegativeButton(R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    normalDialog.create().show();
                } else {
                    if (ormWorksheetRecord.getPpm_state() == 1) {//可关闭
                        AlertDialog.Builder normalDialog = new AlertDialog.Builder(getActivity());
                        normalDialog.setMessage(getString(R.string.close_ppm));
                        normalDialog.setTitle(R.string.dialog_hint);
                        normalDialog.setCancelable(true);
                        normalDialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                MyApplication.wo_change = true;
                                send_close_request(ormWorksheetRecord);
                            }
                        });
                        normalDialog.setNegativeButton(R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                        normalDialog.create().show();
                    } else {
                        // A PPM record with any ppm_state other than 1 gets only an informational
                        // dialog, and its confirm button does nothing.
                        AlertDialog.Builder normalDialog = new AlertDialog.Builder(getActivity());
                        normalDialog.setMessage(getString(R.string.ppm_cannt_close));
                        normalDialog.setTitle(R.string.dialog_hint);
                        normalDialog.setCancelable(true);
                        normalDialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        normalDialog.create().show();
                    }
                }
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
        setListData();
        created = true;
        return view;
    }

    //关闭
    private void send_close_request(ORMWorksheetRecord ormWorksheetRecord) {
        // With serializeNulls, unset request fields are sent as JSON null instead of being left
        // out.
        Gson gson = new GsonBuilder().serializeNulls().create();
        WoCloseRequestBean woCloseRequestBean = new WoCloseRequestBean();
        woCloseRequestBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
        woCloseRequestBean.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
        woCloseRequestBean.setOrder_id(ormWorksheetRecord.getWo_record_id());
        woCloseRequestBean.setUser_name(MyApplication.login_userBean.getOrmLoginUser().getUser_name());
        String params_json = gson.toJson(woCloseRequestBean);
        final LoadingAlertDialog progressDialog = new LoadingAlertDialog(getActivity());
        progressDialog.show(getString(R.string.waiting));
        // Posts the close request to the workorder_do close path under the user's web base URL.
        // Every callback path dismisses the spinner except onStart and onFinish, which do nothing.
        ServerReq.general_net_request(MyApplication.login_userBean.getOrmLoginUser().getWeb_base_url() + "/workorder_do/close_wo", params_json, new NetworkCallback<GeneralResponseBean>() {
            @Override
            public void onStart() {
            }

            @Override
            public void callback(GeneralResponseBean generalResponseBean) {
                // error_code 0 means success. The server's message is shown in both cases, but
                // only success posts follow-up events, and only after the user confirms.
                if (generalResponseBean.getError_code() == 0) {
                    progressDialog.dismiss();
                    AlertDialog.Builder normalDialog = new AlertDialog.Builder(getActivity());
                    normalDialog.setMessage(generalResponseBean.getMsg());
                    normalDialog.setTitle(R.string.dialog_hint);
                    normalDialog.setCancelable(false);
                    normalDialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Events 1802 and 213 are posted after the user confirms. This method
                            // does not remove the closed record from the list itself.
                            EventBusBean eventBean = new EventBusBean();
                            eventBean.setX(1802);
                            EventBus.getDefault().post(eventBean);

                            EventBusBean eventBean2 = new EventBusBean();
                            eventBean2.setX(213);
                            EventBus.getDefault().post(eventBean2);
                        }
                    });
                    normalDialog.create().show();
                } else {
                    progressDialog.dismiss();
                    AlertDialog.Builder normalDialog = new AlertDialog.Builder(getActivity());
                    normalDialog.setMessage(generalResponseBean.getMsg());
                    normalDialog.setTitle(R.string.dialog_hint);
                    normalDialog.setCancelable(false);
                    normalDialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    normalDialog.create().show();
                }
            }

            @Override
            public void onFinish() {
            }

            // A transport failure shows the given error text in a dialog that cannot be cancelled.
            @Override
            public void requestError(String errorString) {
                progressDialog.dismiss();
                AlertDialog.Builder normalDialog = new AlertDialog.Builder(getActivity());
                normalDialog.setMessage(errorString);
                normalDialog.setTitle(R.string.dialog_hint);
                normalDialog.setCancelable(false);
                normalDialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                normalDialog.create().show();
            }

            // When there is no network, the spinner is closed without telling the user anything.
            @Override
            public void noNetwork() {
                progressDialog.dismiss();
            }

            // Also dismisses the spinner when the garbage collector finalizes the callback object,
            // which covers a callback that is never invoked. When that happens is up to the
            // collector.
            protected void finalize() throws Throwable {
                progressDialog.dismiss();
                super.finalize();
            }
        });
    }

    //unbind wo
    private void send_unbinding_wo_request(final int wo_record_type, final int wo_record_id, final int position) {
        Gson gson = new GsonBuilder().serializeNulls().create();
        UnbindingWoRequestBean unbindingWoRequestBean = new UnbindingWoRequestBean();
        unbindingWoRequestBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
        unbindingWoRequestBean.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
        unbindingWoRequestBean.setUser_name(MyApplication.login_userBean.getOrmLoginUser().getUser_name());
        unbindingWoRequestBean.setWo_record_id(wo_record_id);
        // Maps the record's type to the state string sent to the server. Any type outside 1 to 4
        // sends UNKNOWN; in that case the success handler's switch matches no case, and only the
        // shared refresh and event 213 run.
        String wo_state = "UNKNOWN";
        switch (wo_record_type) {
            case 1:
                wo_state = "APPROVAL";
                break;
            case 2:
                wo_state = "RECEIVE";
                break;
            case 3:
                wo_state = "COMPLETE";
                break;
            case 4:
                wo_state = "CHECK";
                break;
        }
        unbindingWoRequestBean.setWo_state(wo_state);
        String params_json = gson.toJson(unbindingWoRequestBean);
        // Unlike the close request, this spinner is built on mContext. It is dismissed after the
        // result dialog is built, on both success and failure.
        final LoadingAlertDialog progressDialog = new LoadingAlertDialog(mContext);
        progressDialog.show(getString(R.string.waiting));
        // Posts to UNBINDING_WO_RECORD under the user's archives address, with the record id, the
        // mapped state string and the user's ids.
        ServerReq.general_net_request(MyApplication.login_userBean.getOrmLoginUser().getArchives_address() + "/UNBINDING_WO_RECORD", params_json, new NetworkCallback<GeneralResponseBean>() {
            @Override
            public void onStart() {
            }

            @Override
            public void callback(GeneralResponseBean generalResponseBean) {
                // On success, local changes wait until the user presses confirm in the dialog,
                // which cannot be cancelled. Nothing is removed before then.
                if (generalResponseBean.getError_code() == 0) {
                    AlertDialog.Builder normalDialog = new AlertDialog.Builder(getActivity());
                    normalDialog.setMessage(R.string.unbind_succeeded);
                    normalDialog.setTitle(R.string.dialog_hint);
                    normalDialog.setCancelable(false);
                    normalDialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                switch (wo_record_type) {
                                    case 1:
                                        JSONArray json_approval_wo_record_ids;
                                        // Each case rebuilds one JSON id array stored as a string
                                        // on the login user, keeping every id except wo_record_id.
                                        // Example: "[5,9,5]" with id 5 becomes "[9]", since every
                                        // match is dropped. The user row is then saved, the local
                                        // record is deleted from the database and removed from the
                                        // list at position, and the view is refreshed.
                                        json_approval_wo_record_ids = new JSONArray(MyApplication.login_userBean.getOrmLoginUser().getPending_approval_wo_record_ids());
                                        List<Integer> list_approval_wo_record_ids = new ArrayList<>();
                                        for (int i = 0; i < json_approval_wo_record_ids.length(); i++) {
                                            if (wo_record_id != json_approval_wo_record_ids.getInt(i)) {
                                                list_approval_wo_record_ids.add(json_approval_wo_record_ids.getInt(i));
                                            }
                                        }
                                        json_approval_wo_record_ids = new JSONArray(list_approval_wo_record_ids);
                                        MyApplication.login_userBean.getOrmLoginUser().setPending_approval_wo_record_ids(json_approval_wo_record_ids.toString());

                                        MyApplication.daoLoginUser.update(MyApplication.login_userBean.getOrmLoginUser());

                                        MyApplication.daoWorksheetRecord.delete(ormWorksheetRecordList.get(position));
                                        ormWorksheetRecordList.remove(position);
                                        pendingWoAdapter.notifyDataSetChanged();
                                        if (ormWorksheetRecordList.size() == 0) {
                                            layout_no.setVisibility(View.VISIBLE);
                                            listView.setVisibility(View.GONE);
                                        } else {
                                            layout_no.setVisibility(View.GONE);
                                            listView.setVisibility(View.VISIBLE);
                                        }

                                        // Event 218 is posted only after a case has finished
                                        // without error. Event 213, posted further down, is posted
                                        // in every outcome, including the catch path.
                                        EventBusBean bean218 = new EventBusBean();
                                        bean218.setX(218);
                                        EventBus.getDefault().post(bean218);
                                        break;

                                    case 2:
                                        JSONArray json_receive_wo_record_ids;
                                        // Same steps as case 1, applied to the pending-receive id
                                        // list.
                                        json_receive_wo_record_ids = new JSONArray(MyApplication.login_userBean.getOrmLoginUser().getPending_receive_wo_record_ids());
                                        List<Integer> list_receive_wo_record_ids = new ArrayList<>();
                                        for (int i = 0; i < json_receive_wo_record_ids.length(); i++) {
                                            if (wo_record_id != json_receive_wo_record_ids.getInt(i)) {
                                                list_receive_wo_record_ids.add(json_receive_wo_record_ids.getInt(i));
                                            }
                                        }
                                        json_receive_wo_record_ids = new JSONArray(list_receive_wo_record_ids);
                                        MyApplication.login_userBean.getOrmLoginUser().setPending_receive_wo_record_ids(json_receive_wo_record_ids.toString());

                                        MyApplication.daoLoginUser.update(MyApplication.login_userBean.getOrmLoginUser());
                                        MyApplication.daoWorksheetRecord.delete(ormWorksheetRecordList.get(position));
                                        ormWorksheetRecordList.remove(position);
                                        pendingWoAdapter.notifyDataSetChanged();
                                        if (ormWorksheetRecordList.size() == 0) {
                                            layout_no.setVisibility(View.VISIBLE);
                                            listView.setVisibility(View.GONE);
                                        } else {
                                            layout_no.setVisibility(View.GONE);
                                            listView.setVisibility(View.VISIBLE);
                                        }

                                        EventBusBean bean2_218 = new EventBusBean();
                                        bean2_218.setX(218);
                                        EventBus.getDefault().post(bean2_218);
                                        break;

                                    case 3:
                                        JSONArray json_verify_wo_record_ids;
                                        // Same steps as case 1, applied to the pending-complete id
                                        // list.
                                        json_verify_wo_record_ids = new JSONArray(MyApplication.login_userBean.getOrmLoginUser().getPending_complete_wo_record_ids());
                                        List<Integer> list_verify_wo_record_ids = new ArrayList<>();
                                        for (int i = 0; i < json_verify_wo_record_ids.length(); i++) {
                                            if (wo_record_id != json_verify_wo_record_ids.getInt(i)) {
                                                list_verify_wo_record_ids.add(json_verify_wo_record_ids.getInt(i));
                                            }
                                        }
                                        json_verify_wo_record_ids = new JSONArray(list_verify_wo_record_ids);
                                        MyApplication.login_userBean.getOrmLoginUser().setPending_complete_wo_record_ids(json_verify_wo_record_ids.toString());

                                        MyApplication.daoLoginUser.update(MyApplication.login_userBean.getOrmLoginUser());
                                        MyApplication.daoWorksheetRecord.delete(ormWorksheetRecordList.get(position));
                                        ormWorksheetRecordList.remove(position);
                                        pendingWoAdapter.notifyDataSetChanged();
                                        if (ormWorksheetRecordList.size() == 0) {
                                            layout_no.setVisibility(View.VISIBLE);
                                            listView.setVisibility(View.GONE);
                                        } else {
                                            layout_no.setVisibility(View.GONE);
                                            listView.setVisibility(View.VISIBLE);
                                        }

                                        EventBusBean bean3_218 = new EventBusBean();
                                        bean3_218.setX(218);
                                        EventBus.getDefault().post(bean3_218);
                                        break;

                                    case 4:
                                        JSONArray json_ok_wo_record_ids;
                                        // Only this case tolerates a null id string. In the other
                                        // cases, a parse failure jumps to the catch below, which
                                        // still removes the local record.
                                        if (MyApplication.login_userBean.getOrmLoginUser().getPending_check_wo_record_ids() == null) {
                                            json_ok_wo_record_ids = new JSONArray();
                                        } else {
                                            // Same steps as case 1, applied to the pending-check
                                            // id list.
                                            json_ok_wo_record_ids = new JSONArray(MyApplication.login_userBean.getOrmLoginUser().getPending_check_wo_record_ids());
                                        }
                                        List<Integer> list_ok_wo_record_ids = new ArrayList<>();
                                        for (int i = 0; i < json_ok_wo_record_ids.length(); i++) {
                                            if (wo_record_id != json_ok_wo_record_ids.getInt(i)) {
                                                list_ok_wo_record_ids.add(json_ok_wo_record_ids.getInt(i));
                                            }
                                        }
                                        json_ok_wo_record_ids = new JSONArray(list_ok_wo_record_ids);
                                        MyApplication.login_userBean.getOrmLoginUser().setPending_check_wo_record_ids(json_ok_wo_record_ids.toString());

                                        MyApplication.daoLoginUser.update(MyApplication.login_userBean.getOrmLoginUser());
                                        MyApplication.daoWorksheetRecord.delete(ormWorksheetRecordList.get(position));
                                        ormWorksheetRecordList.remove(position);
                                        pendingWoAdapter.notifyDataSetChanged();
                                        if (ormWorksheetRecordList.size() == 0) {
                                            layout_no.setVisibility(View.VISIBLE);
                                            listView.setVisibility(View.GONE);
                                        } else {
                                            layout_no.setVisibility(View.GONE);
                                            listView.setVisibility(View.VISIBLE);
                                        }

                                        EventBusBean bean4_218 = new EventBusBean();
                                        bean4_218.setX(218);
                                        EventBus.getDefault().post(bean4_218);
                                        break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // The catch path removes the row only if position is still in
                                // range and still holds the same wo_record_id, so a list reloaded
                                // since the long press is not trimmed at another row.
                                if (position < ormWorksheetRecordList.size() && ormWorksheetRecordList.get(position).getWo_record_id() == wo_record_id) {
                                    try {
                                        MyApplication.daoWorksheetRecord.delete(ormWorksheetRecordList.get(position));
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    ormWorksheetRecordList.remove(position);
                                }
                            }
                            // The refresh and empty-state check run after every outcome. After a
                            // case that succeeded, they repeat that case's own refresh and give
                            // the same result.
                            pendingWoAdapter.notifyDataSetChanged();
                            if (ormWorksheetRecordList.size() == 0) {
                                layout_no.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            } else {
                                layout_no.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                            }

                            EventBusBean bean = new EventBusBean();
                            bean.setX(213);
                            EventBus.getDefault().post(bean);
                        }
                    });
                    normalDialog.create().show();
                } else {
                    AlertDialog.Builder normalDialog = new AlertDialog.Builder(getActivity());
                    normalDialog.setMessage(R.string.unbind_failed);
                    normalDialog.setTitle(R.string.dialog_hint);
                    normalDialog.setCancelable(false);
                    normalDialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    normalDialog.create().show();
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void requestError(String errorString) {
                progressDialog.dismiss();
                AlertDialog.Builder normalDialog = new AlertDialog.Builder(getActivity());
                normalDialog.setMessage(errorString);
                normalDialog.setTitle(R.string.dialog_hint);
                normalDialog.setCancelable(false);
                normalDialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                normalDialog.create().show();
            }

            @Override
            public void noNetwork() {
                progressDialog.dismiss();
            }

            protected void finalize() throws Throwable {
                progressDialog.dismiss();
                super.finalize();
            }
        });
    }


    /**
     * Reloads from the database in place. clear and addAll keep the list object the adapter holds,
     * so notifyDataSetChanged redraws the new rows. It then shows either the list or the empty
     * layout. It needs onCreateView to have run first, because it uses the views and the list
     * created there.
     */
    public void setListData() {
        ormWorksheetRecordList.clear();
        ormWorksheetRecordList.addAll(get_wo_records(wo_record_type));
        pendingWoAdapter.notifyDataSetChanged();
        if (ormWorksheetRecordList.size() == 0) {
            layout_no.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            layout_no.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the set of wo_record_type values for the selector and queries the current user's
     * records in the same company, newest submit_datetime first. For selector 2 it also derives
     * ppm_state, updates the badges and applies the WO/PPM filter. The local list shadows the
     * field and is a separate list, which setListData copies in.
     */
    private List<ORMWorksheetRecord> get_wo_records(int record_type) {
        List<ORMWorksheetRecord> ormWorksheetRecordList = new ArrayList<>();
        List<Integer> wo_record_type_list = new ArrayList<>();
        // Selector 5 expands to all four record types. Any value outside 1 to 5 leaves the type
        // set empty.
        switch (record_type) {
            case 1:
                wo_record_type_list.add(1);
                break;
            case 2:
                wo_record_type_list.add(2);
                break;
            case 3:
                wo_record_type_list.add(3);
                break;
            case 4:
                wo_record_type_list.add(4);
                break;
            case 5:
                wo_record_type_list.add(1);
                wo_record_type_list.add(2);
                wo_record_type_list.add(3);
                wo_record_type_list.add(4);
                break;
        }

        // If the query throws, the empty list created above is returned, so the screen shows the
        // empty layout.
        try {
            ormWorksheetRecordList = MyApplication.daoWorksheetRecord.queryBuilder().orderBy("submit_datetime", false).
                    where().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and().
                    eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id())
                    .and().in("wo_record_type", wo_record_type_list).query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (record_type == 2) {
            int ppm_count = 0;
            int wo_count = 0;
            for (ORMWorksheetRecord ormWorksheetRecord : ormWorksheetRecordList) {
                if (ormWorksheetRecord.getWo_ppm() == 1) {
                    ppm_count++;
                    // ppm_state rules, tested in this order: before submit time minus grace gives
                    // -1; expiry_time -1 gives 0 when current_state is 6, else 2; past submit plus
                    // expiry gives 1; otherwise 0 or 2 by current_state as before. The JSON gives
                    // minutes: grace is turned into milliseconds here, and expiry is converted at
                    // the comparison.
                    Date submit_datetime = ormWorksheetRecord.getSubmit_datetime();
                    Date current_datetime = new Date();
                    long expiry_time_minutes = 0l;
                    long plan_duration_minutes = 0l;
                    long grace_time_minutes = 0l;
                    try {
                        JSONObject perform_obj = new JSONObject(ormWorksheetRecord.getPerform_tasks());
                        expiry_time_minutes = perform_obj.getLong("expiry_time");
                        plan_duration_minutes = perform_obj.getLong("plan_duration");
                        grace_time_minutes = perform_obj.getLong("grace_time");
                        grace_time_minutes = grace_time_minutes * 60 * 1000;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Example: submit at 10:00 with grace 30 gives 1,800,000 ms, and 09:20 is
                    // before 09:30, so the state is -1. With expiry 120 the deadline is 12:00, so
                    // at 12:05 the state is 1 and at 11:00 it is 0 or 2. If perform_tasks fails to
                    // parse, all three values stay 0, so any record already past its submit time
                    // gets state 1.
                    if (current_datetime.getTime() < submit_datetime.getTime() - grace_time_minutes) {
                        ormWorksheetRecord.setPpm_state(-1);
                    } else {
                        if (expiry_time_minutes == -1l) {
                            if (ormWorksheetRecord.getCurrent_state() == 6) {
                                ormWorksheetRecord.setPpm_state(0);
                            } else {
                                ormWorksheetRecord.setPpm_state(2);
                            }
                        } else {
                            if (current_datetime.getTime() > submit_datetime.getTime() + expiry_time_minutes * 60 * 1000) {
                                ormWorksheetRecord.setPpm_state(1);
                            } else {
                                if (ormWorksheetRecord.getCurrent_state() == 6) {
                                    ormWorksheetRecord.setPpm_state(0);
                                } else {
                                    ormWorksheetRecord.setPpm_state(2);
                                }
                            }
                        }
                    }
                } else {
                    wo_count++;
                }
            }
            // Both badges count every record of the type before the WO/PPM filter is applied.
            // Counts above 99 show as 99+, and a zero count hides the badge.
            if (wo_count > 0) {
                if (wo_count > 99) {
                    tv_wo_count.setText("99+");
                } else {
                    tv_wo_count.setText(String.valueOf(wo_count));
                }
                tv_wo_count.setVisibility(View.VISIBLE);
            } else {
                tv_wo_count.setVisibility(View.GONE);
            }
            if (ppm_count > 0) {
                if (ppm_count > 99) {
                    tv_ppm_count.setText("99+");
                } else {
                    tv_ppm_count.setText(String.valueOf(ppm_count));
                }
                tv_ppm_count.setVisibility(View.VISIBLE);
            } else {
                tv_ppm_count.setVisibility(View.GONE);
            }

            // The loops run from the end, so removing an element does not shift the elements still
            // to be visited.
            if (wo_selected) {
                for (int i = ormWorksheetRecordList.size() - 1; i >= 0; i--) {
                    ORMWorksheetRecord worksheetRecord = ormWorksheetRecordList.get(i);
                    if (worksheetRecord.getWo_ppm() == 1) {
                        ormWorksheetRecordList.remove(worksheetRecord);
                    }
                }
            } else if (ppm_selected) {
                for (int i = ormWorksheetRecordList.size() - 1; i >= 0; i--) {
                    ORMWorksheetRecord worksheetRecord = ormWorksheetRecordList.get(i);
                    if (worksheetRecord.getWo_ppm() == 0) {
                        ormWorksheetRecordList.remove(worksheetRecord);
                    } else {
                        // Category 0, and any id without a case, keeps every PPM record whatever
                        // its ppm_state.
                        switch (select_ppm_category) {
                            case 1://未开始
                                if (worksheetRecord.getPpm_state() != -1) {
                                    ormWorksheetRecordList.remove(worksheetRecord);
                                }
                                break;
                            case 2://过期
                                if (worksheetRecord.getPpm_state() != 1) {
                                    ormWorksheetRecordList.remove(worksheetRecord);
                                }
                                break;
                            case 3:
                                if (worksheetRecord.getPpm_state() != 0) {
                                    ormWorksheetRecordList.remove(worksheetRecord);
                                }
                                break;
                        }
                    }
                }
            }
        }
        return ormWorksheetRecordList;
    }

    /**
     * Fetches the latest copy of one work order from the archives address, merges it into the
     * local record, and then opens HandleWorksheetActivity with that record. The spinner is
     * dismissed on every callback path.
     */
    private void get_wo_record(final ORMWorksheetRecord ormWorksheetRecord) {
        int wo_record_id = ormWorksheetRecord.getWo_record_id();
        // The session id is passed to ServerReq separately from the request bean, which carries
        // the user, company and record ids.
        String session_id = MyApplication.login_userBean.getOrmLoginUser().getSession_id();
        String url = MyApplication.login_userBean.getOrmLoginUser().getArchives_address() + "/GET_WO_RECORD";
        GetWoRecordRequestBean getWoRecordRequestBean = new GetWoRecordRequestBean();
        getWoRecordRequestBean.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
        getWoRecordRequestBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
        getWoRecordRequestBean.setWo_record_id(wo_record_id);
        final LoadingAlertDialog progressDialog = new LoadingAlertDialog(mContext);
        progressDialog.show(getString(R.string.waiting));

        ServerReq.get_wo_record(url, session_id, getWoRecordRequestBean, new NetworkCallback<GetWoRecordResponseBean>() {
            @Override
            public void onStart() {
            }

            @Override
            public void callback(GetWoRecordResponseBean getWoRecordResponse) {
                if (getWoRecordResponse.getError_code() == 0) {
                    try {
                        // Autocommit is turned off so that update_wo_record's writes land in one
                        // transaction. It is turned back on in both the success path and the
                        // rollback path, because the connection is shared through MyApplication.
                        MyApplication.databaseConnection.setAutoCommit(false);
                        WoRecordBean woRecordBean = getWoRecordResponse.getWo_record();
                        MyApplication.update_wo_record(ormWorksheetRecord, woRecordBean);
                        MyApplication.databaseConnection.commit(null);
                        MyApplication.databaseConnection.setAutoCommit(true);
                        //进入具体工单界面
                        Intent intent = new Intent(getActivity(), HandleWorksheetActivity.class);
                        intent.putExtra("ormWorksheetRecord", ormWorksheetRecord);
                        startActivity(intent);
                    } catch (Exception e) {
                        // Any failure while merging or starting the activity rolls back, shows a
                        // download-failed toast and leaves the user on this list.
                        e.printStackTrace();
                        try {
                            MyApplication.databaseConnection.rollback(null);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        MyApplication.databaseConnection.setAutoCommit(true);
                        Toast.makeText(mContext, R.string.failed_to_download_work_order, Toast.LENGTH_SHORT).show();
                    }
                    progressDialog.dismiss();
                } else if (getWoRecordResponse.getError_code() == 6) {
                    progressDialog.dismiss();
                    MyApplication.sendEventExitActivity(getString(R.string.alert_dialog_content), 1);
                } else {
                    progressDialog.dismiss();
                    // Other codes show the raw code and error string in a short toast.
                    Toast.makeText(mContext, "return error:" + getWoRecordResponse.getError_code() + "\n err_desc:" + getWoRecordResponse.getError_string(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void requestError(String errorString) {
                progressDialog.dismiss();
                Toast.makeText(mContext, R.string.failed_to_download_work_order, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void noNetwork() {
                progressDialog.dismiss();
            }

            protected void finalize() throws Throwable {
                progressDialog.dismiss();
                super.finalize();
            }
        });
    }

    /**
     * Results sent to this fragment are ignored, and super is not called.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Only delegates to super. Fields such as listView and layout_no keep the old views until the
     * next onCreateView reassigns them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
