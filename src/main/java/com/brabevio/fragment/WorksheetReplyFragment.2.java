package com.brabevio.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.location.Address;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.bean.PositionBean;
import com.brabevio.db.ormbean.ORMWorksheet;
import com.brabevio.db.ormbean.ORMWorksheetRecord;
import com.brabevio.wo_item_class.ItemView;
import com.yanzhenjie.fragment.NoFragment;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows a worksheet record's receipt form with stored answers restored. It also shows the action
 * bar chosen by record type and state, plus the current position.
 */
public class WorksheetReplyFragment extends NoFragment implements View.OnClickListener {
    private View view;
    @SuppressLint("StaticFieldLeak")
    private static Activity activity;
    private ListView fill_in_wo_list;
    private int customer_id = 0, department_id = 0, large_category_id, sub_category_id;
    private JSONArray jsonArrayReceiptResult = new JSONArray();
    private String wo_record_uuid;
    private int wo_record_type;
    private ORMWorksheet ormWorksheet = null;
    private ORMWorksheetRecord ormWorksheetRecord;
    private Boolean modify_receipt = true;
    private View form_null;
    private GeoCoder geoCoder;
    private PositionBean positionBean;
    private String address = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_fillin_wo, container, false);

        TextView title_wo_category = (TextView) view.findViewById(R.id.title_wo_category);
        LinearLayout layout_bar = (LinearLayout) view.findViewById(R.id.layout_bar);
        //找到控件

        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        activity = getActivity();
        form_null = getLayoutInflater().inflate(R.layout.form_category_null, null);
        geoCoder = GeoCoder.newInstance();//初始化编码和反编码

        //获取数据
        Bundle bundle = getArguments();
        ormWorksheet = (ORMWorksheet) bundle.getSerializable("ormWorksheet");
        ormWorksheetRecord = (ORMWorksheetRecord) bundle.getSerializable("ormWorksheetRecord");
        if (ormWorksheet != null) {
            customer_id = ormWorksheet.getOf_customer_id();
            department_id = ormWorksheet.getOf_department_id();
            large_category_id = ormWorksheet.getLarge_category_id();
            sub_category_id = ormWorksheet.getSub_category_id();
            ormWorksheetRecord = MyApplication.createORMWorksheetRecord(ormWorksheet);
            title_wo_category.setText(ormWorksheet.getWo_name());

        } else {
            // After this branch ormWorksheet is never null, but in the record path it is an empty
            // instance rather than the source worksheet.
            ormWorksheet = new ORMWorksheet();
            customer_id = ormWorksheetRecord.getOf_customer_id();
            department_id = ormWorksheetRecord.getOf_department_id();
            large_category_id = ormWorksheetRecord.getLarge_category_id();
            sub_category_id = ormWorksheetRecord.getSub_category_id();
            title_wo_category.setText(ormWorksheetRecord.getTask_name());
            // The worksheet bar is hidden when the form is opened from an existing record.
            layout_bar.setVisibility(View.GONE);
        }
        wo_record_uuid = ormWorksheetRecord.getWo_record_uuid();
        wo_record_type = ormWorksheetRecord.getWo_record_type();

        try {

            // Only type 3 allows the receipt to be edited. Every other type opens it read-only.
            if (wo_record_type == 3) {
                modify_receipt = true;
            } else {
                modify_receipt = false;
            }
            // This replaces a static array owned by HandleWoMainFragment, and every merge step
            // below edits it in place. Other code reading that field sees this record's receipt
            // from now on.
            HandleWoMainFragment.jsonArrayReceipt = new JSONArray(ormWorksheetRecord.getReceipt_contents());
            jsonArrayReceiptResult = new JSONArray(ormWorksheetRecord.getReceipt_result_contents());

            // Stored answers are merged only when a result array exists. Both arrays are paired by
            // index, so the result array must be at least as long as the receipt array and in the
            // same order. Otherwise getJSONObject throws, and the catch below stops the merge
            // part-way.
            if (jsonArrayReceiptResult.length()>0) {
                for (int i = 0; i < HandleWoMainFragment.jsonArrayReceipt.length(); i++) {//批量存值

                    JSONObject jsonObjReceipt = HandleWoMainFragment.jsonArrayReceipt.getJSONObject(i);//差数据
                    JSONObject jsonObjResult = jsonArrayReceiptResult.getJSONObject(i);//有数据的

                    // The value is copied only when the receipt item already declares a "value"
                    // key. fault is copied whenever the result has one.
                    if (jsonObjReceipt.has("value")) {//临时存储value
                        jsonObjReceipt.put("value", jsonObjResult.get("value"));
                    }
                    if (jsonObjResult.has("fault")) {//临时存储fault
                        jsonObjReceipt.put("fault", jsonObjResult.get("fault"));
                    }


                    //取反馈值，并分类赋值
                    switch (jsonObjReceipt.getInt("category")) {
                        // The result's "value" holds the chosen options by id. For example, group
                        // ids 1, 2 and 3 with value [{id:2}] give checked false, true, false. echo
                        // is reset to 0 on every option.
                        case 2:
                        case 3:
                        case 13:
                            JSONArray picture_group = jsonObjReceipt.getJSONArray("group");//基库
                            JSONArray result_group = jsonObjResult.getJSONArray("value");//反馈库
                            for (int k = 0; k < picture_group.length(); k++) {
                                JSONObject jsonObject = picture_group.getJSONObject(k);
                                int id = jsonObject.getInt("id");//拿基库的ID找key为ID的反馈
                                boolean checked = false;
                                for (int a = 0; a < result_group.length(); a++) {
                                    if (result_group.getJSONObject(a).getInt("id") == id) {
                                        checked = true;
                                        break;
                                    }
                                }
                                jsonObject.put("checked", checked);
                                jsonObject.put("echo", 0);//重回后还原echo值
                            }
                            break;
                        // These categories take nothing beyond the value and fault copied above.
                        case 18:
                        case 36:
                            break;
                        // These are paired by position, not by id, so the result group must list
                        // options in the same order as the receipt group. Each value is stored as
                        // a string.
                        case 11:
                        case 12:
                            JSONArray picture_group_CM = jsonObjReceipt.getJSONArray("group");//基库
                            JSONArray result_group_CM = jsonObjResult.getJSONArray("value");//反馈库
                            for (int k = 0; k < picture_group_CM.length(); k++) {
                                JSONObject jsonObject = picture_group_CM.getJSONObject(k);
                                JSONObject result = result_group_CM.getJSONObject(k);
                                String value = result.getString("value");
                                jsonObject.put("value", value);
                            }
                            break;
                            // Same id match as types 2, 3 and 13, and the matched option also
                            // takes its note_content. A matched option without notes gets an empty
                            // array, and an unmatched option keeps whatever it had.
                            case 17:
                            case 34:
                            case 31:
                            case 26:
                            JSONArray picture_group_note = jsonObjReceipt.getJSONArray("group");//基库
                            JSONArray result_group_note = jsonObjResult.getJSONArray("value");//反馈库
                            for (int k = 0; k < picture_group_note.length(); k++) {
                                JSONObject jsonObject = picture_group_note.getJSONObject(k);
                                int id = jsonObject.getInt("id");//拿基库的ID找key为ID的反馈
                                boolean checked = false;
                                for (int a = 0; a < result_group_note.length(); a++) {
                                    JSONObject jsonObject_receipt = result_group_note.getJSONObject(a);
                                    if (jsonObject_receipt.getInt("id") == id) {
                                        if (jsonObject_receipt.has("note_content")) {
                                            jsonObject.put("note_content", jsonObject_receipt.getJSONArray("note_content"));
                                        } else {
                                            jsonObject.put("note_content", new JSONArray());
                                        }
                                        checked = true;
                                        break;
                                    }
                                }
                                jsonObject.put("checked", checked);
                                jsonObject.put("echo",0);
                            }
                            break;
                        case 22:
                            JSONArray picture_group_json22 = jsonObjReceipt.getJSONArray("group");//基库
                            JSONArray result_group_json22 = jsonObjResult.getJSONArray("value");//反馈库
                            for (int k = 0; k < picture_group_json22.length(); k++) {
                                JSONObject jsonObject = picture_group_json22.getJSONObject(k);
                                int id = jsonObject.getInt("id");//拿基库的ID找key为ID的反馈
                                boolean checked = false;
                                for (int a = 0; a < result_group_json22.length(); a++) {
                                    if (result_group_json22.getJSONObject(a).getInt("id") == id) {
                                        checked = true;
                                        break;
                                    }
                                }
                                jsonObject.put("checked", checked);
                                jsonObject.put("echo",0);
                            }
                            // Type 22 keeps note_content at item level as well as per option.
                            // getJSONArray throws if the result lacks it.
                            jsonObjReceipt.put("note_content", jsonObjResult.getJSONArray("note_content"));
                            break;
                        case 27:
                            // Paired by position. The stored integer becomes both the current
                            // value and default_value, so the restored answer is also the reset
                            // point.
                            JSONArray picture_group_json27 = jsonObjReceipt.getJSONArray("group");//基库
                            JSONArray result_group_json27 = jsonObjResult.getJSONArray("value");//反馈库
                            for (int k = 0; k < picture_group_json27.length(); k++) {
                                JSONObject ResultJsonObject = result_group_json27.getJSONObject(k);
                                JSONObject ReceiptJsonObject = picture_group_json27.getJSONObject(k);
                                ReceiptJsonObject.put("value",ResultJsonObject.getInt("value"));
                                ReceiptJsonObject.put("default_value",ResultJsonObject.getInt("value"));
                            }
                            break;
                        // Coordinates are copied as stored, without type conversion.
                        case 10004:
                            jsonObjReceipt.put("lat", jsonObjResult.get("lat"));
                            jsonObjReceipt.put("lng", jsonObjResult.get("lng"));
                            break;
                        default:
                            jsonObjReceipt.put("echo",0);
                            break;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        fill_in_wo_list = (ListView) view.findViewById(R.id.fill_in_wo_list);//绑定列表

        ImageView title_back = (ImageView) view.findViewById(R.id.quit);
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // This runs only after the stored answers have been merged into the shared receipt array.
        init_wo_items();
        ItemView.hideInput(getActivity());

        //获取当前位置
        positionBean = new PositionBean();

        // Map type 0 takes the Baidu location, and any other value uses the platform location.
        // With no fix, positionBean stays empty.
        if (MyApplication.login_userBean.getOrmLoginUser().getMap_type() == 0) {//如果是百度地图
            if (MyApplication.location!=null){//避免为空报错
                latlngToAddress(MyApplication.location);
            }
        } else {//如果是系统地图
            if (MyApplication.android_location != null) {
                Address address = getAddress(getActivity(), MyApplication.android_location, null);
                positionBean = new PositionBean();
                positionBean.setLat(String.valueOf(MyApplication.android_location.getLatitude()));//纬度
                positionBean.setLng(String.valueOf(MyApplication.android_location.getLongitude()));//经度
                if (address != null) {//获取不到地址时address为空
                    String addressString;
                    // Without this check the address would start with the text "null". With an
                    // area, the parts are joined with no separator, for example "A" + "B" gives
                    // "AB".
                    if (address.getSubAdminArea() == null) {
                        //避免出现“null”字符串
                        addressString = address.getFeatureName();
                    } else {
                        addressString = address.getSubAdminArea() + address.getFeatureName();//当前位置
                    }
                    positionBean.setAddress(addressString);//当前位置
                }
            }
        }

        LinearLayout layout_wo_receive = (LinearLayout) view.findViewById(R.id.layout_wo_receive);
        TextView tv_wo_receive_accept = (TextView) view.findViewById(R.id.tv_wo_receive_accept);
        TextView tv_wo_receive_transfer = (TextView) view.findViewById(R.id.tv_wo_receive_transfer);
        TextView tv_wo_receive_cancel = (TextView) view.findViewById(R.id.tv_wo_receive_cancel);
        TextView tv_wo_receive_close = (TextView) view.findViewById(R.id.tv_wo_receive_close);
        // For PPM records, ppm_state -1 shows transfer and cancel, 0 shows accept, transfer and
        // cancel, and any other state shows only close. Non-PPM records never show close and give
        // it no listener.
        if (ormWorksheetRecord.getWo_ppm()==1){
            tv_wo_receive_accept.setOnClickListener(this);
            tv_wo_receive_transfer.setOnClickListener(this);
            tv_wo_receive_cancel.setOnClickListener(this);
            tv_wo_receive_close.setOnClickListener(this);
            if (ormWorksheetRecord.getPpm_state() == -1) {
                tv_wo_receive_accept.setVisibility(View.GONE);
                tv_wo_receive_transfer.setVisibility(View.VISIBLE);
                tv_wo_receive_cancel.setVisibility(View.VISIBLE);
                tv_wo_receive_close.setVisibility(View.GONE);
            } else if (ormWorksheetRecord.getPpm_state() == 0) {
                tv_wo_receive_close.setVisibility(View.GONE);
            } else {
                tv_wo_receive_accept.setVisibility(View.GONE);
                tv_wo_receive_transfer.setVisibility(View.GONE);
                tv_wo_receive_cancel.setVisibility(View.GONE);
                tv_wo_receive_close.setVisibility(View.VISIBLE);
            }
        }else {
            tv_wo_receive_accept.setOnClickListener(this);
            tv_wo_receive_transfer.setOnClickListener(this);
            tv_wo_receive_cancel.setOnClickListener(this);
            tv_wo_receive_close.setVisibility(View.GONE);
        }

        LinearLayout layout_wo_approval = (LinearLayout) view.findViewById(R.id.layout_wo_approval);
        TextView tv_wo_approval_yes = (TextView) view.findViewById(R.id.tv_wo_approval_yes);
        TextView tv_wo_approval_no = (TextView) view.findViewById(R.id.tv_wo_approval_no);
        tv_wo_approval_yes.setOnClickListener(this);
        tv_wo_approval_no.setOnClickListener(this);

        LinearLayout layout_wo_complete = (LinearLayout) view.findViewById(R.id.layout_wo_complete);
        TextView tv_wo_complete = (TextView) view.findViewById(R.id.tv_wo_complete);
        TextView tv_wo_complete_transfer = (TextView) view.findViewById(R.id.tv_wo_complete_transfer);
        TextView tv_wo_complete_cancel = (TextView) view.findViewById(R.id.tv_wo_complete_cancel);
        TextView tv_wo_complete_pause = (TextView) view.findViewById(R.id.tv_wo_complete_pause);//暂停按键

        //按当前状态设置暂停按键的文字
        if (ormWorksheetRecord.getCurrent_state() == 8) {
            tv_wo_complete_pause.setText(R.string.wo_suspend);
        } else if (ormWorksheetRecord.getCurrent_state() == 9) {
            tv_wo_complete_pause.setText(R.string.wo_continue);//文字改为继续
        } else {
            tv_wo_complete_pause.setVisibility(View.GONE);//隐藏按钮
        }

        LinearLayout layout_qiandan = (LinearLayout) view.findViewById(R.id.layout_qiandan);
        TextView tv_wo_qiandan = (TextView) view.findViewById(R.id.tv_wo_qiandan);

        tv_wo_complete.setOnClickListener(this);
        tv_wo_complete_transfer.setOnClickListener(this);
        tv_wo_complete_cancel.setOnClickListener(this);
        tv_wo_qiandan.setOnClickListener(this);
        tv_wo_complete_pause.setOnClickListener(this);

        LinearLayout layout_wo_check = (LinearLayout) view.findViewById(R.id.layout_wo_check);
        TextView tv_wo_check_yes = (TextView) view.findViewById(R.id.tv_wo_check_yes);
        TextView tv_wo_check_no = (TextView) view.findViewById(R.id.tv_wo_check_no);
        tv_wo_check_no.setOnClickListener(this);
        tv_wo_check_yes.setOnClickListener(this);

        // Each record type shows exactly one action bar, and type 7 shows none. Unlisted types
        // leave every bar at its layout default.
        switch (wo_record_type) {
            case 2:
                layout_wo_receive.setVisibility(View.VISIBLE);
                layout_wo_approval.setVisibility(View.GONE);
                layout_wo_complete.setVisibility(View.GONE);
                layout_qiandan.setVisibility(View.GONE);
                layout_wo_check.setVisibility(View.GONE);
                break;

            case 1:
                layout_wo_receive.setVisibility(View.GONE);
                layout_wo_approval.setVisibility(View.VISIBLE);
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
            default:
                break;
        }
        //如果用户属性为false，则任何按钮都不显示
        if (!MyApplication.login_userBean.getOrmLoginUser().getWo_attribute()) {
            layout_wo_receive.setVisibility(View.GONE);
            layout_wo_approval.setVisibility(View.GONE);
            layout_wo_complete.setVisibility(View.GONE);
            layout_qiandan.setVisibility(View.GONE);
            layout_wo_check.setVisibility(View.GONE);
        }
        return view;
    }

}
