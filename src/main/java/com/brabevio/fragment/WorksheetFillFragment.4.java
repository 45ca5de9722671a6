package com.brabevio.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Address;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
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
import com.brabevio.bean.FormResultBean;
import com.brabevio.bean.PositionBean;
import com.brabevio.bean.WoExecutor;
import com.brabevio.db.ormbean.ORMMyContents;
import com.brabevio.db.ormbean.ORMWorksheet;
import com.brabevio.db.ormbean.ORMWorksheetRecord;
import com.brabevio.utils.UploadDataUtil;
import com.brabevio.wo_item_class.ItemView;
import com.brabevio.wo_item_class.WoItemClass;
import com.yanzhenjie.fragment.NoFragment;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

public class WorksheetFillFragment extends NoFragment implements View.OnClickListener {
    private PositionBean positionBean;
    private ListView fill_in_wo_list;
    private View form_null, form_layout_relevant_users, layout_wo_task_name, layout_wo_bottom;
    private Button button_commit;
    @SuppressLint("StaticFieldLeak")
    private static Activity activity;
    private ORMWorksheet ormWorksheet = null;
    private ORMWorksheetRecord ormWorksheetRecord;
    private Context context;
    /**
     * Stays an empty array if parsing in onCreateView fails.
     */
    private JSONArray jsonArray = new JSONArray();
    private JSONArray jsonArrayReceiptResult = new JSONArray();
    private EditText et_handle_wo_task_name;
    private TextView tv_handle_wo_task_name;
    private List<Object> objectHolderList = null;
    private boolean click_complete;
    private JSONArray jsonArrayExcuterAndReviewer = new JSONArray();
    private int customer_id = 0;
    private int department_id = 0;
    private String wo_record_uuid;
    private int wo_record_type;
    private int large_category_id, sub_category_id;
    private GeoCoder geoCoder;
    /**
     * True only for a record of type 0.
     */
    private Boolean modify_wo = true;
    private String address = null;
    private Boolean showCommitButton = true;
    private WoExecutor woExecutor;
    private View view;
    private WoItemClass.ViewHolderTaskName viewHolderTaskName;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_fillin_wo, container, false);
        final TextView title_wo_category = (TextView) view.findViewById(R.id.title_wo_category);
        LinearLayout layout_bar = (LinearLayout) view.findViewById(R.id.layout_bar);
        // fragment界面 注册 EventBus
        EventBus.getDefault().register(this);
        context = getContext();
        click_complete = false;

        activity = getActivity();

        // These views are inflated with no parent, so layout params on their root are ignored.
        form_null = getLayoutInflater().inflate(R.layout.form_category_null, null);
        form_layout_relevant_users = getLayoutInflater().inflate(R.layout.form_category_relevant_users, null);
        layout_wo_task_name = getLayoutInflater().inflate(R.layout.layout_wo_task_name, null);
        layout_wo_bottom = getLayoutInflater().inflate(R.layout.layout_wo_bottom, null);
        et_handle_wo_task_name = (EditText) layout_wo_task_name.findViewById(R.id.et_handle_wo_task_name);
        tv_handle_wo_task_name = (TextView) layout_wo_task_name.findViewById(R.id.tv_handle_wo_task_name);
        // 实例化 GeoCoder
        geoCoder = GeoCoder.newInstance();
        objectHolderList = new ArrayList<>();
        //添加执行与审核人员实例
        woExecutor = new WoExecutor();
        // 获得 传递的 ORMWorksheet
        Bundle extra = getArguments();
        ormWorksheet = (ORMWorksheet) extra.getSerializable("ormWorksheet");
        ormWorksheetRecord = (ORMWorksheetRecord) extra.getSerializable("ormWorksheetRecord");
        // A template was passed, so a new record is built from it. Without a template, the passed
        // record is only being viewed: commit and the top bar are hidden, and ormWorksheet becomes
        // an empty placeholder. Either ormWorksheet or ormWorksheetRecord must be present, or the
        // getters below throw.
        if (ormWorksheet != null) {
            showCommitButton = true;
            customer_id = ormWorksheet.getOf_customer_id();
            department_id = ormWorksheet.getOf_department_id();
            large_category_id = ormWorksheet.getLarge_category_id();
            sub_category_id = ormWorksheet.getSub_category_id();
            ormWorksheetRecord = MyApplication.createORMWorksheetRecord(ormWorksheet);

            // Parse failures are only logged, and the arrays keep their previous values.
            try {
                jsonArray = new JSONArray(ormWorksheet.getForm_contents());
                jsonArrayExcuterAndReviewer =  new JSONArray(ormWorksheet.getExecutor_and_reviewer());
            } catch (Exception e) {
                e.printStackTrace();
            }
            title_wo_category.setText(ormWorksheet.getWo_name());
        } else {
            showCommitButton = false;
            ormWorksheet = new ORMWorksheet();
            customer_id = ormWorksheetRecord.getOf_customer_id();
            department_id = ormWorksheetRecord.getOf_department_id();
            large_category_id = ormWorksheetRecord.getLarge_category_id();
            sub_category_id = ormWorksheetRecord.getSub_category_id();

            title_wo_category.setText(ormWorksheetRecord.getTask_name());

            layout_bar.setVisibility(View.GONE);
        }

        wo_record_uuid = ormWorksheetRecord.getWo_record_uuid();
        wo_record_type = ormWorksheetRecord.getWo_record_type();

        // Type 0 is the editable case: the blank form template is shown and receipts start empty.
        // Any other type shows the saved results, falling back to the template only when the
        // results parse to an empty array.
        try {
            if (wo_record_type == 0) {
                modify_wo = true;
                jsonArray = new JSONArray(ormWorksheetRecord.getForm_contents());
                // Clears the static receipt array shared with HandleWoMainFragment, so an editable
                // record starts with no receipt data.
                HandleWoMainFragment.jsonArrayReceipt = new JSONArray();
                jsonArrayReceiptResult = new JSONArray();
            } else {
                modify_wo = false;
                jsonArray = new JSONArray(ormWorksheetRecord.getForm_result_contents());
                // The fallback applies only when the results parse to "[]".
                if ( jsonArray.length() == 0) {
                    jsonArray = new JSONArray(ormWorksheetRecord.getForm_contents());
                }
            }
            jsonArrayExcuterAndReviewer =  new JSONArray(ormWorksheetRecord.getExecutor_and_reviewer());
        } catch (Exception e) {
            e.printStackTrace();
        }
        //绑定表单单项行
        fill_in_wo_list = (ListView) view.findViewById(R.id.fill_in_wo_list);
        button_commit = (Button) view.findViewById(R.id.button_form_commit);
        button_commit.setText(R.string.submit);
        // 设置 按钮 事件
        button_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        if (!showCommitButton) {
            button_commit.setVisibility(View.GONE);
        }

        ImageView quit = (ImageView) view.findViewById(R.id.quit);
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Runs after jsonArray and the record fields above are settled.
        init_wo_items();
        ItemView.hideInput(getActivity());   // 隐藏 软键盘

        // If no fix or geocode result arrives before saving, this empty bean has no address, so
        // entry_position is saved as null.
        positionBean = new PositionBean();
        // Map type 0 resolves the address asynchronously through the reverse geocoder. Other map
        // types resolve it synchronously from the Android location.
        if (MyApplication.login_userBean.getOrmLoginUser().getMap_type() == 0) {
            if (MyApplication.location != null) {
                latlngToAddress(MyApplication.location);
            }
        } else {
            if (MyApplication.android_location != null) {
                Address address = getAddress((getActivity()), MyApplication.android_location,null);
                positionBean = new PositionBean();
                positionBean.setLat(String.valueOf(MyApplication.android_location.getLatitude()));
                positionBean.setLng(String.valueOf(MyApplication.android_location.getLongitude()));

                if (address != null) {
                    // Sub-admin area and feature name are joined with no separator, e.g. "Area" +
                    // "Street 5" gives "AreaStreet 5". If the sub-admin area is null, the feature
                    // name is used alone.
                    String mAddress = address.getSubAdminArea() == null? address.getFeatureName(): address.getSubAdminArea() + address.getFeatureName();
                    positionBean.setAddress(mAddress);
                }
            }
        }

        LinearLayout layout_wo_receive   = (LinearLayout) view.findViewById(R.id.layout_wo_receive);
        TextView tv_wo_receive_accept    = (TextView)   view.findViewById(R.id.tv_wo_receive_accept);
        TextView tv_wo_receive_transfer  = (TextView)   view.findViewById(R.id.tv_wo_receive_transfer);
        TextView tv_wo_receive_cancel    = (TextView)   view.findViewById(R.id.tv_wo_receive_cancel);
        TextView tv_wo_receive_close    = (TextView)   view.findViewById(R.id.tv_wo_receive_close);
        // For PPM records, ppm_state -1 offers only transfer and cancel, 0 offers accept, transfer
        // and cancel, and any other value offers only close. Non-PPM records never show close, and
        // close gets no listener there.
        if (ormWorksheetRecord.getWo_ppm() == 1) {
            tv_wo_receive_accept.setOnClickListener(this);
            tv_wo_receive_transfer.setOnClickListener(this);
            tv_wo_receive_cancel.setOnClickListener(this);
            tv_wo_receive_close.setOnClickListener(this);

            if (ormWorksheetRecord.getPpm_state() == -1) {
                tv_wo_receive_accept.setVisibility(View.GONE);
                tv_wo_receive_transfer.setVisibility(View.VISIBLE);
                tv_wo_receive_cancel.setVisibility(View.VISIBLE);
                tv_wo_receive_close.setVisibility(View.GONE);
            }  else if (ormWorksheetRecord.getPpm_state() == 0) {
                tv_wo_receive_close.setVisibility(View.GONE);
            } else {
                tv_wo_receive_accept.setVisibility(View.GONE);
                tv_wo_receive_transfer.setVisibility(View.GONE);
                tv_wo_receive_cancel.setVisibility(View.GONE);
                tv_wo_receive_close.setVisibility(View.VISIBLE);
            }

        } else {
            tv_wo_receive_accept.setOnClickListener(this);
            tv_wo_receive_transfer.setOnClickListener(this);
            tv_wo_receive_cancel.setOnClickListener(this);
            tv_wo_receive_close.setVisibility(View.GONE);
        }

        LinearLayout layout_wo_approval  = (LinearLayout) view.findViewById(R.id.layout_wo_approval);
        TextView tv_wo_approval_yes      = (TextView)   view.findViewById(R.id.tv_wo_approval_yes);
        TextView tv_wo_approval_no       = (TextView)   view.findViewById(R.id.tv_wo_approval_no);
        tv_wo_approval_yes.setOnClickListener(this);
        tv_wo_approval_no.setOnClickListener(this);

        LinearLayout layout_wo_complete  = (LinearLayout) view.findViewById(R.id.layout_wo_complete);
        TextView tv_wo_complete          = (TextView)   view.findViewById(R.id.tv_wo_complete);
        TextView tv_wo_complete_transfer = (TextView)   view.findViewById(R.id.tv_wo_complete_transfer);
        TextView tv_wo_complete_cancel   = (TextView)   view.findViewById(R.id.tv_wo_complete_cancel);
        TextView tv_wo_complete_pause    = (TextView)   view.findViewById(R.id.tv_wo_complete_pause);

        // State 8 offers suspend and 9 offers continue. Any other state hides the pause button,
        // though it still gets a listener.
        if (ormWorksheetRecord.getCurrent_state() == 8) {
            tv_wo_complete_pause.setText(R.string.wo_suspend);
        } else if (ormWorksheetRecord.getCurrent_state() == 9) {
            tv_wo_complete_pause.setText(R.string.wo_continue);
        } else {
           tv_wo_complete_pause.setVisibility(View.GONE);
        }

        LinearLayout layout_qiandan   = (LinearLayout) view.findViewById(R.id.layout_qiandan);
        TextView tv_wo_qiandan          = (TextView)   view.findViewById(R.id.tv_wo_qiandan);

        tv_wo_complete.setOnClickListener(this);
        tv_wo_complete_transfer.setOnClickListener(this);
        tv_wo_complete_cancel.setOnClickListener(this);
        tv_wo_qiandan.setOnClickListener(this);
        tv_wo_complete_pause.setOnClickListener(this);

        LinearLayout layout_wo_check     = (LinearLayout) view.findViewById(R.id.layout_wo_check);
        TextView tv_wo_check_yes         = (TextView)   view.findViewById(R.id.tv_wo_check_yes);
        TextView tv_wo_check_no          = (TextView)   view.findViewById(R.id.tv_wo_check_no);

        tv_wo_check_no.setOnClickListener(this);
        tv_wo_check_yes.setOnClickListener(this);

        // Only a non-editable record shows an action bar, chosen by its type: 1 approval, 2
        // receive, 3 complete, 6 layout_qiandan, 4 check, and 7 none. Any other type leaves the
        // bars as the layout declares them.
        if (modify_wo) {
            layout_wo_receive.setVisibility(View.GONE);
            layout_wo_approval.setVisibility(View.GONE);
            layout_wo_complete.setVisibility(View.GONE);
            layout_qiandan.setVisibility(View.GONE);
            layout_wo_check.setVisibility(View.GONE);
        } else {
            switch (wo_record_type) {
                case 1:
                    layout_wo_receive.setVisibility(View.GONE);
                    layout_wo_approval.setVisibility(View.VISIBLE);
                    layout_wo_complete.setVisibility(View.GONE);
                    layout_qiandan.setVisibility(View.GONE);
                    layout_wo_check.setVisibility(View.GONE);
                    break;
                case 2:
                    layout_wo_receive.setVisibility(View.VISIBLE);
                    layout_wo_approval.setVisibility(View.GONE);
                    layout_wo_complete.setVisibility(View.GONE);
                    layout_qiandan.setVisibility(View.GONE);
                    layout_wo_check.setVisibility(View.GONE);
                    break;
                case 3:
                    layout_wo_receive.setVisibility(View.GONE);
                    layout_wo_approval.setVisibility(View.GONE);
                    layout_wo_complete.setVisibility(View.VISIBLE);
                    layout_qiandan.setVisibility(View.GONE);
                    layout_wo_check.setVisibility(View.GONE);
                    break;
                case 6:
                    layout_wo_receive.setVisibility(View.GONE);
                    layout_wo_approval.setVisibility(View.GONE);
                    layout_wo_complete.setVisibility(View.GONE);
                    layout_qiandan.setVisibility(View.VISIBLE);
                    layout_wo_check.setVisibility(View.GONE);
                    break;
                case 4:
                    layout_wo_receive.setVisibility(View.GONE);
                    layout_wo_approval.setVisibility(View.GONE);
                    layout_wo_complete.setVisibility(View.GONE);
                    layout_qiandan.setVisibility(View.GONE);
                    layout_wo_check.setVisibility(View.VISIBLE);
                    break;
                case 7:
                    layout_wo_receive.setVisibility(View.GONE);
                    layout_wo_approval.setVisibility(View.GONE);
                    layout_wo_complete.setVisibility(View.GONE);
                    layout_qiandan.setVisibility(View.GONE);
                    layout_wo_check.setVisibility(View.GONE);
                    break;
            }
        }

        // Users without the wo attribute never see any action bar. This must stay after the switch
        // so it overrides whatever the switch made visible.
        if (!MyApplication.login_userBean.getOrmLoginUser().getWo_attribute()) {
            layout_wo_receive.setVisibility(View.GONE);
            layout_wo_approval.setVisibility(View.GONE);
            layout_wo_complete.setVisibility(View.GONE);
            layout_qiandan.setVisibility(View.GONE);
            layout_wo_check.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * 根据经纬度 查询具体 地址
     */
    private void latlngToAddress(final BDLocation location) {
        final LatLng latlng = new LatLng(location.getLatitude(),location.getLongitude());
        // The listener replaces any earlier one on the shared geoCoder. It runs later, possibly
        // after onCreateView has returned.
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // On failure the previous positionBean is kept and only a toast is shown.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    Toast.makeText(getActivity(), R.string.cannot_find_the_address, Toast.LENGTH_SHORT).show();
                } else {
                    address = result.getAddress();
                    positionBean = new PositionBean();
                    positionBean.setLat(String.valueOf(latlng.latitude));
                    positionBean.setLng(String.valueOf(latlng.longitude));
                    positionBean.setAddress(address);
                }
            }

            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                // This stores the requested latlng, not a location taken from the result.
                address =  result.getAddress();
                positionBean = new PositionBean();
                positionBean.setLat(String.valueOf(latlng.latitude));
                positionBean.setLng(String.valueOf(latlng.longitude));
                positionBean.setAddress(address);
            }
        });
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latlng));
    }

    /**
     * Validates the form, fills the record from the template and the form results, stores it
     * locally, marks the contents as over, uploads, notifies subscribers and closes.
     * viewHolderTaskName must be set before this runs; its read sits outside the try.
     */
    private void save_form_record() {
        /*
            对反馈检查
                1、对表单检查，并记录表单反馈的 是否为空，如果为空，展示 为空 提示；
                2、表单类别 和 反馈名称 符合填写要求
            处理 与 审核人员 信息
            定位位置 信息
         */
        //obj ObjectHolderList 表单块检查与数据收集
        final FormResultBean formResultBean = ItemView.get_result_contents(true, jsonArray, objectHolderList, activity, viewHolderTaskName.et_handle_wo_task_name.getText().toString(),
                "WO", ormWorksheetRecord.getLarge_category_id(),  ormWorksheetRecord.getSub_category_id());

        try {
            //有空项
            if (formResultBean.getHas_empty()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.dialog_hint);
                builder.setMessage(R.string.wo_incomplete);
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.i_know, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                // -1 means there is no item to scroll to. Posting defers the scroll to a later
                // pass of the UI thread, after the dialog is shown.
                if (formResultBean.getFirst_wrong_list() != -1) {
                    fill_in_wo_list.post(new Runnable() {
                        @Override
                        public void run() {
                            fill_in_wo_list.setSelection(formResultBean.getFirst_wrong_list());
                        }
                    });
                }
                // Nothing is written while any item is empty.
                return;
            }

            //工单提交信息
            ormWorksheetRecord.setSubmit_user_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());   // 提交的 用户ＩＤ
            ormWorksheetRecord.setSubmit_user_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());   // 提交的 用户ＩＤ
            ormWorksheetRecord.setSubmit_datetime(new Date());

            ormWorksheetRecord.setTask_name(formResultBean.getTask_name());

            //设置处理人员与流转人员
            GsonBuilder gsonb = new GsonBuilder();
            gsonb.serializeNulls();
            Gson gson=gsonb.create();
            // Category 2 stores users, 3 teams and 4 type works. An empty name list or any other
            // category stores null.
            if (woExecutor.getCategory() ==2) {
                if (woExecutor.getUsers().getVal().getName().size() == 0) {
                    ormWorksheetRecord.setSch_executor(null);
                } else {
                    ormWorksheetRecord.setSch_executor(gson.toJson(woExecutor.getUsers()));
                }
            } else if (woExecutor.getCategory() ==3) {
                if (woExecutor.getWo_teams().getName().size() == 0) {
                    ormWorksheetRecord.setSch_executor(null);
                } else{
                    ormWorksheetRecord.setSch_executor(gson.toJson(woExecutor.getWo_teams()));
                }
            } else if (woExecutor.getCategory() ==4) {
                if (woExecutor.getType_works().getName().size() == 0) {
                    ormWorksheetRecord.setSch_executor(null);
                } else{
                    ormWorksheetRecord.setSch_executor(gson.toJson(woExecutor.getType_works()));
                }
            } else {
                ormWorksheetRecord.setSch_executor(null);
            }

            // A position is kept only when it has a non-empty address; latitude and longitude
            // alone are dropped.
            if (positionBean.getAddress() ==null || positionBean.getAddress().equals("")) {
                ormWorksheetRecord.setEntry_position(null);
            } else {
                 ormWorksheetRecord.setEntry_position(gson.toJson(positionBean)); // 即时定位的 录入位置
            }
            PositionBean positionBean1 = new PositionBean();
            if (formResultBean.getInput_location() != null) {
                ormWorksheetRecord.setInput_position(null); // 表单项 里面的 录入位置
                positionBean1.setLat(formResultBean.getInput_location().getString("lat"));
                positionBean1.setLng(formResultBean.getInput_location().getString("lng"));
                positionBean1.setAddress(formResultBean.getInput_location().getString("value"));

            } else {
                ormWorksheetRecord.setInput_position(null); // 表单项 里面的 录入位置
            }

            ormWorksheetRecord.setOf_customer_id(customer_id);
            ormWorksheetRecord.setOf_department_id(department_id);
            // Categories come from the form result, not from the ids read in onCreateView.
            ormWorksheetRecord.setLarge_category_id(formResultBean.getLarge_category_id());
            ormWorksheetRecord.setSub_category_id(formResultBean.getSub_category_id());
            // Template parts come from ormWorksheet, while results come from the filled form.
            // Receipt results start cleared.
            ormWorksheetRecord.setForm_contents(ormWorksheet.getForm_contents());  // 表单内容
            ormWorksheetRecord.setReceipt_contents(ormWorksheet.getReceipt_contents());
            ormWorksheetRecord.setReceipt_result_contents(null);
            ormWorksheetRecord.setReceipt_unqualified_contents(null);
            ormWorksheetRecord.setForm_result_contents(formResultBean.getContents());
            ormWorksheetRecord.setForm_unqualified_content(formResultBean.getUnqualified_contents());
            ormWorksheetRecord.setProcess(ormWorksheet.getProcess());
            ormWorksheetRecord.setExecutor_and_reviewer(ormWorksheet.getExecutor_and_reviewer()); // 处理和审核人员
            ormWorksheetRecord.setAlarm_duration(ormWorksheet.getAlarm_duration()); // 报警时长
            ormWorksheetRecord.setCompleted_state(1);
            // Storing type 0 means that when this record is reopened, onCreateView treats it as
            // editable again and hides every action bar.
            ormWorksheetRecord.setWo_record_type(0);    //保存情况下 工单类型设置 0
            ormWorksheetRecord.setWo_record_id(0);
            ormWorksheetRecord.setImportance(formResultBean.getWo_importance());
            ormWorksheetRecord.setUrgency(formResultBean.getWo_urgency());
            // Inserts the record as a new row.
            MyApplication.daoWorksheetRecord.create(ormWorksheetRecord);

            // Only contents still marked 0 are flipped to 1 and written; ones already at 1 are
            // skipped.
            for (ORMMyContents ormMyContents : formResultBean.getOrmMyContentsList()) {
                if (ormMyContents.getIs_over() == 0) {
                    ormMyContents.setIs_over(1);
                    MyApplication.daoMyContents.createOrUpdate(ormMyContents);
                }
            }

            // Runs only after the record and contents have been stored locally.
            UploadDataUtil.uploadData();

            EventBusBean eventBusBean=new EventBusBean();
            // Subscribers check x for 215, so this value must match theirs.
            eventBusBean.setX(215);
            EventBus.getDefault().post(eventBusBean);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
