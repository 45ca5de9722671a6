/*
 * Shows the logged-in user's work orders as a paged list, filtered by a state picker and a period
 * picker, with the data cached in the local ORM database. get_pending_wo_record_summary sends the
 * current filter and page to the server. In one transaction it then deletes old records on a
 * first-page load, saves the summaries and rebuilds the on-screen list from the database through
 * setListData and get_wo_records. The fields current_state_sel, page_sel and submit_datetime_sel
 * carry the filter between the pickers, load-more and that request. Tapping a row runs
 * get_wo_record, which refreshes that record in the database, sets its wo_record_type from the
 * user's stored ID lists and opens a handler screen.
 */
package com.brabevio.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.adapter.CategoryAdapter;
import com.brabevio.adapter.PendingWoAdapter;
import com.brabevio.bean.CategoryBean;
import com.brabevio.constant.Constant;
import com.brabevio.db.ormbean.ORMWorksheetRecord;
import com.brabevio.net.ServerReq;
import com.brabevio.net.bean.GetMyAllWoSummaryRequestBean;
import com.brabevio.net.bean.GetMyAllWoSummaryResponseBean;
import com.brabevio.net.bean.GetWoRecordRequestBean;
import com.brabevio.net.bean.GetWoRecordResponseBean;
import com.brabevio.net.bean.WoRecordBean;
import com.brabevio.net.bean.WoRecordSummaryBean;
import com.brabevio.net.callback.NetworkCallback;
import com.brabevio.ui.dialog.LoadingAlertDialog;
import com.brabevio.utils.TimeUtil;
import com.xujiaji.happybubble.BubbleDialog;
import com.xujiaji.happybubble.BubbleLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public class MyAllWoRecordsActivity extends AppCompatActivity {

    /**
     * Main work order list; the bubble dialogs below declare their own local ListView of the same
     * name, which shadows this field only inside those listeners.
     */
    private ListView listView;
    private PendingWoAdapter pendingWoAdapter;
    /**
     * Backing list for pendingWoAdapter; setListData clears and refills it in place, so the field
     * keeps pointing to the instance handed to the adapter and read by the row click handler.
     */
    private List<ORMWorksheetRecord> ormWorksheetRecordList;

    /**
     * Entries of the state picker; each category_id equals the entry's index in the string array,
     * and that index is what current_state_sel stores.
     */
    private List<CategoryBean> woCategoryBeanList;
    /**
     * Entries of the period picker, indexed the same way; positions 1 to 3 set a date bound in the
     * picker's switch.
     */
    private List<CategoryBean> woDateCategoryBeanList;

    /**
     * Kept so the anonymous listeners can build dialogs and adapters without qualifying the outer
     * class.
     */
    private Activity activity;



    /**
     * Picker position, not a server state; get_pending_wo_record_summary turns it into a list of
     * operation states, and position 0 falls to the default list of -1.
     */
    private int current_state_sel;
    /**
     * Last page that the summary request accepted; load-more asks for page_sel + 1, and a filter
     * change resets it to 0.
     */
    private int page_sel;
    /**
     * Date sent as submit_datetime; null means the request carries no date bound.
     */
    private String submit_datetime_sel;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_wo);

        initSystemBar();

        // Initial filter: state position 0, first page and no date, matching the first entries
        // shown on both pickers.
        activity = this;

        current_state_sel = 0;
        page_sel = 0;
        submit_datetime_sel = null;

        woCategoryBeanList = new ArrayList<>();
        // Builds picker entries from the string array in order, so the position clicked later
        // equals the array index.
        String[] my_wo_list = getResources().getStringArray(R.array.my_wo_list);
        for (int i=0;i<my_wo_list.length;i++){
            CategoryBean categoryBean = new CategoryBean();
            categoryBean.setCategory_id(i);
            categoryBean.setCategory_name(my_wo_list[i]);
            woCategoryBeanList.add(categoryBean);
        }

        woDateCategoryBeanList = new ArrayList<>();
        String[] my_wo_period = getResources().getStringArray(R.array.my_wo_period);
        for (int j=0;j<my_wo_period.length;j++){
            CategoryBean categoryBean2 = new CategoryBean();
            categoryBean2.setCategory_id(j);
            categoryBean2.setCategory_name(my_wo_period[j]);
            woDateCategoryBeanList.add(categoryBean2);
        }


        final LinearLayout ll_spinner_wo_category = findViewById(R.id.ll_spinner_wo_category);
        final TextView tv_spinner_wo_category = findViewById(R.id.tv_spinner_wo_category);
        final ImageView iv_wo_category = findViewById(R.id.iv_wo_category);

        final LinearLayout ll_spinner_wo_datetime = findViewById(R.id.ll_spinner_wo_datetime);
        final TextView tv_spinner_wo_datetime = findViewById(R.id.tv_spinner_wo_datetime);
        final ImageView iv_wo_datetime = findViewById(R.id.iv_wo_datetime);


        // The label starts at entry 0 because current_state_sel starts at 0.
        tv_spinner_wo_category.setText(woCategoryBeanList.get(0).getCategory_name());
        ll_spinner_wo_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Ignores repeat taps when MyApplication.isFastClick() reports true, so rapid taps
                // don't open stacked dialogs.
                if (MyApplication.isFastClick()){
                    return;
                }
                // A new bubble, dialog and adapter are built on every tap; nothing is reused
                // between openings.
                BubbleLayout bubbleLayout = new BubbleLayout(activity);
                bubbleLayout.setBubbleColor(activity.getResources().getColor(R.color.heise_2));
                final View dialog = LayoutInflater.from(activity).inflate(R.layout.dialog_bubble_list,null);
                TextView tv_title = dialog.findViewById(R.id.tv_bubble);
                tv_title.setVisibility(View.GONE);
                ListView listView = dialog.findViewById(R.id.main_list);
                final BubbleDialog mCurrentDialog = new BubbleDialog(activity)
                        .addContentView(dialog)
                        .setClickedView(iv_wo_category)
                        .setBubbleLayout(bubbleLayout)
                        .setPosition(BubbleDialog.Position.BOTTOM)
                        .setThroughEvent(false, true);

                CategoryAdapter adapter = new CategoryAdapter(activity, woCategoryBeanList,0);
                listView.setAdapter(adapter);
                adapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(View v, int position) {
                        tv_spinner_wo_category.setText(woCategoryBeanList.get(position).getCategory_name());

                        // A new state filter starts over at page 0 and passes isDeleteAll as true,
                        // so records stored for the old filter are deleted before the new first
                        // page is saved.
                        current_state_sel = position;
                        page_sel = 0;

                        // The period filter in submit_datetime_sel is kept, so both pickers apply
                        // together.
                        get_pending_wo_record_summary(current_state_sel, page_sel, submit_datetime_sel, true);

                        mCurrentDialog.dismiss();
                    }
                });
                mCurrentDialog.show();
            }
        });

        // Starts at entry 0, which the switch below treats as no date bound, matching the initial
        // null.
        tv_spinner_wo_datetime.setText(woDateCategoryBeanList.get(0).getCategory_name());
        ll_spinner_wo_datetime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (MyApplication.isFastClick()){
                    return;
                }
                // Same construction as the state picker, anchored under the period icon instead.
                BubbleLayout bubbleLayout = new BubbleLayout(activity);
                bubbleLayout.setBubbleColor(activity.getResources().getColor(R.color.heise_2));
                final View dialog = LayoutInflater.from(activity).inflate(R.layout.dialog_bubble_list,null);
                TextView tv_title = dialog.findViewById(R.id.tv_bubble);
                tv_title.setVisibility(View.GONE);
                ListView listView = dialog.findViewById(R.id.main_list);
                final BubbleDialog mCurrentDialog = new BubbleDialog(activity)
                        .addContentView(dialog)
                        .setClickedView(iv_wo_datetime)
                        .setBubbleLayout(bubbleLayout)
                        .setPosition(BubbleDialog.Position.BOTTOM)
                        .setThroughEvent(false, true);

                CategoryAdapter adapter = new CategoryAdapter(activity, woDateCategoryBeanList, 0);
                listView.setAdapter(adapter);
                adapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(View v, int position) {
                        tv_spinner_wo_datetime.setText(woDateCategoryBeanList.get(position).getCategory_name());

                        // Used for the 7-day and 30-day bounds; position 1 takes its string from
                        // TimeUtil.showDate instead.
                        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

                        Calendar calendar = Calendar.getInstance(); //获取日历对象
                        calendar.setTime(new Date());
                        // Picks the lower date bound from the picker position; any position other
                        // than 1, 2 or 3, including 0, clears the bound to null.
                        switch (position){
                            case 1: //今天
                                submit_datetime_sel = TimeUtil.showDate();
                                break;
                            case 2: //一周内
                                // Calendar.add rolls across month and year ends, so subtracting 7
                                // days from the 3rd of a month gives a date late in the previous
                                // month.
                                calendar.add(Calendar.DATE, -7);
                                Date date7 = calendar.getTime();
                                submit_datetime_sel = simpleDateFormat.format(date7);
                                break;
                            case 3: //一月内
                                calendar.add(Calendar.DATE, -30);
                                Date date30 = calendar.getTime();
                                submit_datetime_sel = simpleDateFormat.format(date30);
                                break;
                            default:
                                submit_datetime_sel = null;
                        }

                        // As with the state picker, a new period reloads from page 0 and replaces
                        // the stored records.
                        page_sel = 0;

                        get_pending_wo_record_summary(current_state_sel, page_sel, submit_datetime_sel, true);

                        mCurrentDialog.dismiss();
                    }
                });
                mCurrentDialog.show();
            }
        });


        listView = findViewById(R.id.lv_wo_list);

        TextView title_wo_executor = findViewById(R.id.title_wo_executor);
        title_wo_executor.setText(R.string.my_all_wo);

        ImageView image_back = findViewById(R.id.quit);
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();   //销毁此activity
            }
        });

        ormWorksheetRecordList = new ArrayList<>();
        // The adapter starts empty; the first summary request fills the list through setListData.
        pendingWoAdapter = new PendingWoAdapter(this, ormWorksheetRecordList);
        listView.setAdapter(pendingWoAdapter);
        // The row position indexes ormWorksheetRecordList directly, so the list must match what
        // the adapter shows.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //拿到 wo_record_id 请求工单详情
                ORMWorksheetRecord ormWorksheetRecord = ormWorksheetRecordList.get(i);
                get_wo_record(ormWorksheetRecord);
            }
        });


        final SmartRefreshLayout refresh_layout = findViewById(R.id.refresh_layout);
        refresh_layout.setHeaderTriggerRate(0.1f);       //触发下拉刷新的滑动距离，相对于`Header`高度的比例
        refresh_layout.setFooterTriggerRate(0.1f);       //触发加载更多的滑动距离，相对于`Footer`高度的比例
        // Load-more asks for one page past the last accepted one; with page_sel at 2 it requests
        // page 3 with isDeleteAll false, so the new page is added to the stored records instead of
        // replacing them.
        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                //page_sel 只在请求成功后更新
                get_pending_wo_record_summary(current_state_sel, page_sel + 1, submit_datetime_sel,false);
                // The footer is closed after 200 ms right away, without waiting for the network
                // callback.
                refresh_layout.finishLoadMore(200);
            }
        });
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Only closes the header; pull-to-refresh is switched off below, so filters and
                // load-more are the only reload paths.
                refresh_layout.finishRefresh(200);
            }
        });
        refresh_layout.setEnableRefresh(false);
        refresh_layout.setEnableLoadMore(true);


        // First load uses the initial filter and deletes stored all-work-order records for this
        // user before saving page 0.
        get_pending_wo_record_summary(current_state_sel, page_sel, submit_datetime_sel, true);

    }

    /**
     * Reloads the visible list from the database, not from the response, so it shows every stored
     * record of type MY_ALL_WO for this user and company, including pages loaded earlier.
     */
    public void setListData(){
        ormWorksheetRecordList.clear();
        List<ORMWorksheetRecord> ormWorksheetRecords = get_wo_records(Constant.WoRecordType.MY_ALL_WO);
        ormWorksheetRecordList.addAll(ormWorksheetRecords);
        pendingWoAdapter.notifyDataSetChanged();
    }

    //点击列表项，请求工单记录详情
    private void get_wo_record(final ORMWorksheetRecord ormWorksheetRecord){
        // Only the record ID is sent; the rest of ormWorksheetRecord is updated in place from the
        // response and then passed to the next screen.
        int wo_record_id = ormWorksheetRecord.getWo_record_id();

        // Session and server address come from the logged-in user; the endpoint name is appended
        // after a slash.
        String sessionId = MyApplication.login_userBean.getOrmLoginUser().getSession_id();
        String url_back = MyApplication.login_userBean.getOrmLoginUser().getArchives_address()+"/"+"GET_WO_RECORD";
        GetWoRecordRequestBean getWoRecordRequestBean = new GetWoRecordRequestBean();
        getWoRecordRequestBean.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
        getWoRecordRequestBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
        getWoRecordRequestBean.setWo_record_id(wo_record_id);

        // Blocks the screen until a callback dismisses it.
        final LoadingAlertDialog dialog = new LoadingAlertDialog(this);
        dialog.show(getString(R.string.waiting));

        ServerReq.get_wo_record(url_back, sessionId, getWoRecordRequestBean, new NetworkCallback<GetWoRecordResponseBean>() {
            @Override
            public void callback(GetWoRecordResponseBean getWoRecordResponseBean) {
                // Error code 0 means success; 6 and every other code are handled in the branches
                // below.
                if(getWoRecordResponseBean.getError_code()==0){
                    //将数据库中的工单记录更新
                    try{
                        // The record update runs with auto-commit off and is committed as one unit
                        // before the routing logic runs.
                        MyApplication.databaseConnection.setAutoCommit(false);
                        final WoRecordBean woRecordBean = getWoRecordResponseBean.getWo_record();
                        MyApplication.update_wo_record(ormWorksheetRecord,woRecordBean);
                        MyApplication.databaseConnection.commit(null);
                        MyApplication.databaseConnection.setAutoCommit(true);

                        // Each ID list is stored on the login user as a JSON array string and
                        // parsed here on every tap.
                        String pending_approval_wo_record_ids = MyApplication.login_userBean.getOrmLoginUser().getPending_approval_wo_record_ids();    //待确认工单id
                        JSONArray pending_approval_wo_record_ids_jsonArray = new JSONArray(pending_approval_wo_record_ids);
                        String pending_check_wo_record_ids = MyApplication.login_userBean.getOrmLoginUser().getPending_check_wo_record_ids(); //待审核
                        JSONArray pending_check_wo_record_ids_jsonArray = new JSONArray(pending_check_wo_record_ids);
                        String pending_receive_wo_record_ids = MyApplication.login_userBean.getOrmLoginUser().getPending_receive_wo_record_ids(); //待接单
                        JSONArray pending_receive_wo_record_ids_jsonArray = new JSONArray(pending_receive_wo_record_ids);
                        String pending_complete_wo_record_ids = MyApplication.login_userBean.getOrmLoginUser().getPending_complete_wo_record_ids();//未完成
                        JSONArray pending_complete_wo_record_ids_jsonArray = new JSONArray(pending_complete_wo_record_ids);

                        // The signing ID list is the only one checked for null; without a stored
                        // value it stays an empty array and never matches.
                        JSONArray qiandan_ids_jsonArray = new JSONArray();
                        if(MyApplication.login_userBean.getOrmLoginUser().getQiangdan_ids()!=null){
                            String qiandan_ids = MyApplication.login_userBean.getOrmLoginUser().getQiangdan_ids();                   //签单
                            qiandan_ids_jsonArray = new JSONArray(qiandan_ids);
                        }

                        // Signing records go to HandleQiandanActivity and are checked before every
                        // other list, so an ID also found in a pending list still takes this
                        // branch.
                        if(inJSONArry(qiandan_ids_jsonArray, ormWorksheetRecord.getWo_record_id())) {       //签单现场-签单处理
                            ormWorksheetRecord.setWo_record_type(6);
                            Intent intent = new Intent(MyAllWoRecordsActivity.this, HandleQiandanActivity.class);
                            // Type 6 is set first and then adjusted by current_state: 1 or 16 give
                            // 1, 10 or 15 give 4, 6 or 3 give 6, and any other state keeps 6.
                            if(ormWorksheetRecord.getCurrent_state()==1||ormWorksheetRecord.getCurrent_state()==16){
                                ormWorksheetRecord.setWo_record_type(1);
                            }else if(ormWorksheetRecord.getCurrent_state()==10||ormWorksheetRecord.getCurrent_state()==15){
                                ormWorksheetRecord.setWo_record_type(4);
                            }else if(ormWorksheetRecord.getCurrent_state()==6||ormWorksheetRecord.getCurrent_state()==3){
                                ormWorksheetRecord.setWo_record_type(6);
                            }
                            intent.putExtra("ormWorksheetRecord", ormWorksheetRecord);
                            startActivity(intent);
                        }else {
                            // The first list that contains the ID decides the type, in the order
                            // approval 1, receive 2, check 4, complete 3; if no list matches, the
                            // record keeps the type it already had.
                            if (inJSONArry(pending_approval_wo_record_ids_jsonArray, ormWorksheetRecord.getWo_record_id())) {     //待确认
                                ormWorksheetRecord.setWo_record_type(1);
                            } else if (inJSONArry(pending_receive_wo_record_ids_jsonArray, ormWorksheetRecord.getWo_record_id())) {  //待接单
                                ormWorksheetRecord.setWo_record_type(2);
                            } else if (inJSONArry(pending_check_wo_record_ids_jsonArray, ormWorksheetRecord.getWo_record_id())) {  //待审核
                                ormWorksheetRecord.setWo_record_type(4);
                            } else if (inJSONArry(pending_complete_wo_record_ids_jsonArray, ormWorksheetRecord.getWo_record_id())) {//待完成
                                ormWorksheetRecord.setWo_record_type(3);
                            }else if(inJSONArry(qiandan_ids_jsonArray, ormWorksheetRecord.getWo_record_id())) {       //签单现场-签单处理
                                ormWorksheetRecord.setWo_record_type(6);
                            }
                            // Every record that is not in the signing list opens
                            // HandleWorksheetActivity, whether or not a list matched.
                            Intent intent = new Intent(MyAllWoRecordsActivity.this, HandleWorksheetActivity.class);
                            intent.putExtra("ormWorksheetRecord",ormWorksheetRecord);
                            startActivity(intent);
                        }

                    }catch (Exception ex){
                        ex.printStackTrace();
                        // On any failure in the update or the JSON parsing, auto-commit is turned
                        // back on and no screen is opened; the dialog is still dismissed below.
                        MyApplication.databaseConnection.setAutoCommit(true);
                    }
                    dialog.dismiss();
                }else if(getWoRecordResponseBean.getError_code()==6){
                    dialog.dismiss();
                    // Code 6 sends the exit event with the alert text; no screen is opened.
                    MyApplication.sendEventExitActivity(getString(R.string.alert_dialog_content),1);

                }else {
                    dialog.dismiss();

                    // Shows the server's code and description for any code other than 0 and 6.
                    Toast.makeText(MyAllWoRecordsActivity.this, "return error:"+getWoRecordResponseBean.getError_code()+"\n"+"err_desc:"+getWoRecordResponseBean.getError_string(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void requestError(String errMsg) {
                // Transport failures show a fixed download-failed message instead of server
                // details.
                dialog.dismiss();
                Toast.makeText(MyAllWoRecordsActivity.this, R.string.failed_to_download_work_order, Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void finalize() throws Throwable {
                // Also dismisses the dialog when the callback object is garbage-collected.
                dialog.dismiss();
                super.finalize();
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void noNetwork() {
                // No network only closes the dialog, without a message.
                dialog.dismiss();
            }
        });
    }

    /**
     * Linear scan comparing each entry with getInt; it returns true at the first match, and an
     * entry that can't be read as an int ends the scan with false, so later entries are not
     * checked.
     */
    private Boolean inJSONArry(JSONArray jsonArray, int id){
        boolean isIn = false;
        try {
            for(int i=0;i<jsonArray.length();i++){
                if(id == jsonArray.getInt(i)){
                    isIn = true;
                    break;
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        return isIn;
    }

    //获得列表数据源   type 工单类型
    private List<ORMWorksheetRecord> get_wo_records(int type){
        // Starts as an empty list, so a failed query returns no rows instead of null.
        List<ORMWorksheetRecord> ormWorksheetRecords = new ArrayList<>();
        List<Integer> wo_record_types = new ArrayList<>();
        // Turns the requested type into the wo_record_type values to match; PENDING_ALL expands to
        // the four pending types, and a type with no case leaves the list empty.
        switch (type){
            case Constant.WoRecordType.PENDING_APPROVAL_WO: //待确认
                wo_record_types.add(Constant.WoRecordType.PENDING_APPROVAL_WO);
                break;
            case Constant.WoRecordType.PENDING_RECEIVE_WO: //待接单
                wo_record_types.add(Constant.WoRecordType.PENDING_RECEIVE_WO);
                break;
            case Constant.WoRecordType.PENDING_COMPLETE_WO: //待完成
                wo_record_types.add(Constant.WoRecordType.PENDING_COMPLETE_WO);
                break;
            case Constant.WoRecordType.PENDING_CHECK: //待审核
                wo_record_types.add(Constant.WoRecordType.PENDING_CHECK);
                break;
            case Constant.WoRecordType.PENDING_ALL: //全部待办
                wo_record_types.add(Constant.WoRecordType.PENDING_APPROVAL_WO);
                wo_record_types.add(Constant.WoRecordType.PENDING_RECEIVE_WO);
                wo_record_types.add(Constant.WoRecordType.PENDING_COMPLETE_WO);
                wo_record_types.add(Constant.WoRecordType.PENDING_CHECK);
                break;
            case Constant.WoRecordType.MY_ALL_WO: //我的所有工单
                wo_record_types.add(Constant.WoRecordType.MY_ALL_WO);
                break;
        }
        try {

            // Rows are limited to the logged-in user and company and sorted by id ascending, so
            // the list order follows insertion order in the database, not server order.
            List<ORMWorksheetRecord> ormWorksheetRecordList = MyApplication.daoWorksheetRecord.queryBuilder()
                    .orderBy("id", true)
                    .where()
                    .eq("user_id",MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                    .and()
                    .eq("company_id",MyApplication.login_userBean.getOrmLoginUser().getCompany_id())
                    .and()
                    .in("wo_record_type",wo_record_types)
                    .query();
            ormWorksheetRecords = ormWorksheetRecordList;
        } catch (Exception e) {
            // Query errors are only printed; the caller gets the empty list.
            e.printStackTrace();
        }
        return ormWorksheetRecords;
    }


    //获取我的所有工单概要的数据
    private void get_pending_wo_record_summary(final int type,final int page, final String submit_datetime, final Boolean isDeleteAll){

        // Built from the same login user fields as get_wo_record, against the summary endpoint.
        String sessionId = MyApplication.login_userBean.getOrmLoginUser().getSession_id();
        String url_back = MyApplication.login_userBean.getOrmLoginUser().getArchives_address()+"/"+"GET_ALL_WO_SUMMARY";
        GetMyAllWoSummaryRequestBean getMyAllWoSummaryRequestBean = new GetMyAllWoSummaryRequestBean();
        getMyAllWoSummaryRequestBean.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
        getMyAllWoSummaryRequestBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
        List<Integer> operation_state = new ArrayList<>();
        // Maps the state picker position to the server's operation states; position 3, for
        // example, sends the states 3, 8 and 9.
        switch (type){
            case 1: //待接单
                operation_state = Arrays.asList(0);
                break;
            case 2: //待执行
                operation_state = Arrays.asList(1,2);
                break;
            case 3: //待审核
                operation_state = Arrays.asList(3,8,9);
                break;
            case 4: //待完成
                operation_state = Arrays.asList(6,7);
                break;
            case 5: //已退回
                operation_state = Arrays.asList(4,10);
                break;
            default:
                // Position 0 and any unknown position send only -1.
                operation_state = Arrays.asList(-1);     //不存在的状态
                break;
        }
        // The states are added to the list returned by getOperation_state, and the request object
        // is new on each call.
        getMyAllWoSummaryRequestBean.getOperation_state().addAll(operation_state);
        getMyAllWoSummaryRequestBean.setPage(page);
        getMyAllWoSummaryRequestBean.setSubmit_datetime(submit_datetime);

        final LoadingAlertDialog dialog = new LoadingAlertDialog(this);
        dialog.show(getString(R.string.waiting));

        ServerReq.get_my_all_wo_summary(url_back, sessionId, getMyAllWoSummaryRequestBean, new NetworkCallback<GetMyAllWoSummaryResponseBean>() {
            @Override
            public void callback(GetMyAllWoSummaryResponseBean getMyAllWoSummaryResponseBean) {
                // Error code 0 is the only case that writes to the database.
                if(getMyAllWoSummaryResponseBean.getError_code()==0){
                    //将数据库中的工单记录更新
                    try{

                        List<Integer> wo_record_types = new ArrayList<>();
                        wo_record_types.add(Constant.WoRecordType.MY_ALL_WO);

                        // Delete, save and the list rebuild run before the single commit below.
                        MyApplication.databaseConnection.setAutoCommit(false);
                        // Only records of type MY_ALL_WO for this user and company are deleted, so
                        // records stored under other types stay.
                        if(isDeleteAll){
                            DeleteBuilder<ORMWorksheetRecord, Integer> deleteBuilder = MyApplication.daoWorksheetRecord.deleteBuilder();
                            deleteBuilder.where()
                                    .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                                    .and()
                                    .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id())
                                    .and()
                                    .in("wo_record_type", wo_record_types);
                            deleteBuilder.delete();
                        }


                        List<WoRecordSummaryBean> woRecordSummaryBeanList = getMyAllWoSummaryResponseBean.getWo_records();
                        // An empty page on load-more shows a no-more toast and leaves page_sel
                        // unchanged, so the next load-more asks for the same page again; any other
                        // result, including an empty first page, stores the requested page.
                        if(woRecordSummaryBeanList.size()==0&&!isDeleteAll){
                            Toast.makeText(MyAllWoRecordsActivity.this, getString(R.string.there_is_no_more), Toast.LENGTH_SHORT).show();
                        }else {
                            page_sel = page;
                        }



                        // The summaries are saved with the fixed value 7, whatever filter was
                        // requested.
                        MyApplication.save_wo_record_summary(woRecordSummaryBeanList,7);

                        // Runs before the commit, so the list is rebuilt from the database right
                        // after the delete and save in this call.
                        setListData();

                        MyApplication.databaseConnection.commit(null);
                        MyApplication.databaseConnection.setAutoCommit(true);

                    }catch (Exception ex){
                        ex.printStackTrace();
                        // Auto-commit is turned back on after a failure so later writes on the
                        // shared connection are not left in manual mode.
                        MyApplication.databaseConnection.setAutoCommit(true);
                    }

                    dialog.dismiss();
                }else if(getMyAllWoSummaryResponseBean.getError_code()==6){
                    // Code 6 still shows whatever records are stored locally before the exit event
                    // is sent.
                    setListData();
                    dialog.dismiss();
                    MyApplication.sendEventExitActivity(getString(R.string.alert_dialog_content),1);
                }
                else {
                    // Other error codes close the dialog without a message and leave the list as
                    // it was.
                    dialog.dismiss();
                }
            }

            @Override
            public void requestError(String errMsg) {
                // Transport errors only close the dialog; page_sel is unchanged, so a later
                // load-more retries the same page.
                dialog.dismiss();
            }

            @Override
            protected void finalize() throws Throwable {
                // Same cleanup as in get_wo_record, run when the callback is garbage-collected.
                dialog.dismiss();
                super.finalize();
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            // Unlike the other outcomes, no network leaves the dialog open.
            @Override
            public void noNetwork() {

            }
        });
    }


    @Override
    public void onStart() {
        // The lifecycle overrides only call the superclass, so the list is not reloaded on return
        // from a detail screen; changes show after the next summary request.
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //修改状态栏颜色
    private void initSystemBar() {
        // 透明状态栏
        Window window = getWindow();
        // The status bar color is set on the window and, through SystemBarTintManager, on a tint
        // view, both using the same color resource.
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.flags = attributes.flags | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.biaotilan));
        // The tint manager is built on this activity and enabled before its color is set.
        SystemBarTintManager manager = new SystemBarTintManager(this);
        manager.setStatusBarTintEnabled(true);
        manager.setStatusBarTintColor(getResources().getColor(R.color.biaotilan));   //通知栏所需颜色
    }

}
