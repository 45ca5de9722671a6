/*
 * Opens one stored form record, lays its JSON template out as pages of PageFormFragment in a
 * ViewPager, and writes the answers back through the ORM DAOs on MyApplication. onCreate resolves
 * the record either from a schedule device (ORMMySch/ORMMySchDevice) or from the intent, and
 * merges saved contents into the template when reviewing or refilling. It then splits the template
 * into pages and takes out the category -1 item to configure the commit button; initFragment and
 * then initViewData build the pager from those pages. The commit button and the temp-save choice
 * in exit() collect view holders from every fragment, turn them into contents with
 * ItemView.get_result_contents, update the record and its device or records row, and post EventBus
 * events. Static fields carry the template, fragments, record and scroll target between onCreate,
 * mHandler1 and the onEvent subscriber, which can also package the current answers into
 * eventBusBeanWz for onDestroy to post.
 */
package com.brabevio.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.adapter.PageFormAdapter;
import com.brabevio.bean.EventBusBean;
import com.brabevio.bean.FormResultBean;
import com.brabevio.custom_class.TaskAndDoc;
import com.brabevio.db.ormbean.ORMFormRecord;
import com.brabevio.db.ormbean.ORMMyContents;
import com.brabevio.db.ormbean.ORMMyRecords;
import com.brabevio.db.ormbean.ORMMySch;
import com.brabevio.db.ormbean.ORMMySchDevice;
import com.brabevio.db.ormbean.ORMNodeForm;
import com.brabevio.fragment.PageFormFragment;
import com.brabevio.net.bean.WazhouRequestBean;
import com.brabevio.utils.TimeUtil;
import com.brabevio.utils.UploadDataUtil;
import com.brabevio.wo_item_class.ItemView;
import com.brabevio.wo_item_class.WoItemClass;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

public class PageFormActivity extends BaseActivity {
    /**
     * Parsed from the record's form template in onCreate and changed in place (value, fault, page,
     * page_list_index, checked and so on). It is static, so mHandler1, onEvent, merge and the save
     * paths all see the same array that the page arrays hold references into.
     */
    private static JSONArray jsonArrayTemplate = new JSONArray();
    /**
     * One PageFormFragment per page, in page order. initFragment removes any fragments still
     * listed here from the fragment manager before replacing the list, because the static list can
     * outlive an earlier instance.
     */
    public static List<Fragment> arrFragment;
    private ViewPager vp_form_page;
    private ImageView iv_previous;
    private ImageView iv_next;
    /**
     * The template entry whose category is -1. It is kept off every page and only configures the
     * commit button; when it stays null the button just reads as "return" and no ViewHolderCommit
     * is appended when answers are collected.
     */
    private static JSONObject jsonObjectCommit;
    private static ORMFormRecord ormFormRecord;
    /**
     * Index into the selected device's form record list, used only when a schedule is passed in
     * the intent.
     */
    private int form_position;
    /**
     * Target page for mHandler1, read from the intent in onCreate. Static so the handler reads the
     * value the latest onCreate stored.
     */
    private static int form_page;
    /**
     * Row to select inside the target page's list; mHandler1 applies it only when the list has
     * more rows than this index.
     */
    private static int item_index;
    /**
     * Page currently shown, kept up to date by the page change listener; the arrow buttons and the
     * countdown label read it.
     */
    private int page_position;
    /**
     * Template entries grouped into pages; each inner array becomes one fragment in initFragment.
     */
    private List<JSONArray> jsonArrayPageList;

    /**
     * Base label of the commit button. Paging adds a "(current/total)" suffix to it, for example
     * "Submit(2/3)".
     */
    private String button_commit_string;
    private TextView button_form_commit;
    private  ProgressBar button_progress_bar;
    /**
     * Countdown length in seconds before the commit button is enabled. init_commit_button computes
     * it from the commit item's switch.min_minute times 60 and uses 10 when the result is not
     * positive.
     */
    private int min_minute;
    /**
     * Set true only in the 910098 branch of onEvent, just before finish(); onDestroy posts
     * eventBusBeanWz only when it is true.
     */
    private Boolean isWazhou;
    private Boolean wazhou;
    /**
     * Record UUID of the linked device, or null when the form is not tied to a device; it is
     * written into the record on save and passed to each fragment.
     */
    private String record_uuid;
    /**
     * False when the record's completed_state is 1; passed to the fragments and to
     * init_commit_button to make the form read-only.
     */
    private Boolean can_modify;
    private ORMMySch ormMySch;
    /**
     * Device whose form list this record belongs to. It stays null for stand-alone records unless
     * onCreate finds a device by record UUID.
     */
    private ORMMySchDevice ormMySchDevice = null;
    /**
     * Department passed to every fragment: the device's department when there is a device,
     * otherwise the form record's form department.
     */
    private int department_id = 0;
    /**
     * Node id taken from the matching ORMNodeForm in the intent-record path; it stays 0 when no
     * node form matches or a schedule is passed.
     */
    private int node_form_id = 0;

    /**
     * Event built by onEvent for code 910098 and posted from onDestroy. onCreate resets it to an
     * empty bean.
     */
    private static EventBusBean eventBusBeanWz;

    /**
     * Main-looper handler that onEvent triggers for code 10096. It moves the pager to form_page
     * and then selects item_index in that page's list. Both steps are guarded, so an out-of-range
     * page or row is ignored.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler1 = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.i("PageFormActivityLog","mHandler1 form_page->"+form_page+"  "+arrFragment.size());
            // Returns without scrolling when form_page is beyond the last fragment, for example
            // form_page 3 with only 2 pages.
            if(arrFragment.size()<=form_page)return;
            vp_form_page.setCurrentItem(form_page);
            ListView fill_in_form_list=((PageFormFragment) arrFragment.get(form_page)).getFill_in_form_list();
            if (fill_in_form_list != null) {
                // The selection is posted to the list's queue, so it runs after the pending page
                // switch and layout; the row count is checked only at that later point.
                fill_in_form_list.post(new Runnable() {
                    @Override
                    public void run() {
                        if(fill_in_form_list.getCount()>item_index){
                            Log.i("PageFormActivityLog","mHandler1 item_index->"+item_index);
                            fill_in_form_list.setSelection(item_index);
                        }
                    }
                });


            }
        }
    };

    /**
     * Builds the whole screen from the intent and the database. It first resolves the form record,
     * schedule and device, then merges saved answers into the template and splits it into pages.
     * After that it configures the commit button and builds the fragments and pager. Any JSON or
     * query failure is only printed, so the screen is built from whatever state was reached.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_page);
        Log.i("PageFormActivityLog","onCreate");
        // Cleared on each creation so onDestroy posts eventBusBeanWz only after a 910098 event
        // reached this instance.
        isWazhou=false;
        // Registers once so onEvent receives 910098 and 10096 events; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        eventBusBeanWz=new EventBusBean();
        vp_form_page = (ViewPager) findViewById(R.id.vp_form_page);
        iv_previous = (ImageView) findViewById(R.id.iv_previous);
        iv_next = (ImageView) findViewById(R.id.iv_next);
        button_form_commit =  findViewById(R.id.button_form_commit);
        button_progress_bar =  findViewById(R.id.button_progress_bar);
        TextView fill_in_form_title = (TextView) findViewById(R.id.fill_in_form_title);

        ((ImageView) findViewById(R.id.quit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exit();
            }
        });

        // All extras default to 0 or false when absent, so the first page, first row and first
        // form of the device are used.
        form_position=getIntent().getIntExtra("form_position",0);
        form_page=getIntent().getIntExtra("form_page",0);
        Log.i("PageFormActivityLog","onCreate form_page->"+form_page);
        item_index=getIntent().getIntExtra("item_index",0);
        Log.i("PageFormActivityLog","onCreate item_index->"+item_index);
        wazhou=getIntent().getBooleanExtra("wazhou",false);
        ormMySch = (ORMMySch) getIntent().getSerializableExtra("ormMySch");
        // Schedule path: the device is picked by the schedule's device_position and the form
        // record by form_position. The record is then reloaded by id and scoped to the logged-in
        // user and company, so later edits apply to the stored row rather than the serialized copy
        // from the intent.
        if(ormMySch != null){
            ormMySchDevice =ormMySch.getOrmMySchDeviceList().get(ormMySch.getDevice_position());
            ormFormRecord =ormMySchDevice.getOrmFormRecordList().get(form_position);
            try {
                ormFormRecord = MyApplication.daoFormRecord.queryBuilder().where().eq("id", ormFormRecord.getId())
                        .and().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                        .and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id())
                        .queryForFirst();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            // Intent-record path: a record with id 0 has not been stored yet and is used as
            // passed. A stored one is reloaded by id for this user and company.
            ormMySchDevice = null;
            ormFormRecord = (ORMFormRecord) getIntent().getSerializableExtra("ormFormRecord");
            try {
                if(ormFormRecord.getId()!=0) {
                    ormFormRecord = MyApplication.daoFormRecord.queryBuilder().where().eq("id", ormFormRecord.getId())
                            .and().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                            .and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id())
                            .queryForFirst();
                }
                // Looks up the node form by form id and form department for this user and company;
                // its node id feeds node_form_id, which stays 0 when nothing matches.
                ORMNodeForm ormNodeForm =  MyApplication.daoNodeForm.queryBuilder().where().
                        eq("form_id",ormFormRecord.getForm_id())
                        .and().eq("department_id",ormFormRecord.getForm_department_id())
                        .and().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                        .and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id())
                        .queryForFirst();
                if(ormNodeForm != null)node_form_id=ormNodeForm.getNode_id();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A record that carries a record UUID but arrived without a device is linked back to its
        // device by UUID. If no schedule came with the intent, the device's schedule is loaded by
        // my_sch_uuid as well.
        if(ormFormRecord.getRecord_uuid()!=null&&ormMySchDevice==null){
            try {
                ormMySchDevice = MyApplication.daoMySchDevice.queryBuilder().where()
                        .eq("record_uuid", ormFormRecord.getRecord_uuid())
                        .and().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                        .and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id())
                        .queryForFirst();
                if(ormMySchDevice !=null&&ormMySch==null){
                    ormMySch=MyApplication.daoMySch.queryBuilder().where().eq("my_sch_uuid", ormMySchDevice.getMy_sch_uuid())
                            .and().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                            .and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id())
                            .queryForFirst();
                    // When the loaded schedule has no devices attached, they are fetched ordered
                    // by id and appended. device_position is then set to the first device whose
                    // record_device_mark equals the found device's mark; with no match the
                    // position is left unchanged.
                    if(ormMySch.getOrmMySchDeviceList().size()==0){
                        List<ORMMySchDevice> ormMySchDeviceList=MyApplication.daoMySchDevice.queryBuilder()
                                .orderBy("id",true).where()
                                .eq("my_sch_uuid", ormMySchDevice.getMy_sch_uuid())
                                .and().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                                .and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id())
                                .query();
                        ormMySch.getOrmMySchDeviceList().addAll(ormMySchDeviceList);
                        for (int i=0;i<ormMySchDeviceList.size();i++) {
                            if (ormMySchDevice.getRecord_device_mark().equals(ormMySchDeviceList.get(i).getRecord_device_mark())) {
                                ormMySch.setDevice_position(i);
                                break;
                            }
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        if(ormMySchDevice!=null){
            record_uuid=ormMySchDevice.getRecord_uuid();
            // The scan time is stamped only once, on the in-memory device; it reaches the database
            // when save_form_record later updates the device.
            if(ormMySchDevice.getRecord_scantime()==null) {
                ormMySchDevice.setRecord_scantime(TimeUtil.showDateTime());
            }
            department_id=ormMySchDevice.getDepartment_id();
        }else{
            record_uuid=null;
            department_id=ormFormRecord.getForm_department_id();
        }

        jsonArrayPageList = new ArrayList<>();
        // Reset because the field is static and may still hold the commit item of an earlier form.
        jsonObjectCommit = null;
        // The "review" extra asks for read-only display; a completed record (completed_state 1) is
        // forced read-only below as well.
        boolean only_look=getIntent().getBooleanExtra("review",false);
        try {
            jsonArrayTemplate = new JSONArray(ormFormRecord.getForm_template());
            Log.i("PageFormActivityLog","onCreate jsonArrayTemplate->"+jsonArrayTemplate.length());
            int count=0;
            // Refill means the record was saved before but is not completed; only then, or when
            // only viewing, are the saved answers copied back into the template.
            boolean isRefill= ormFormRecord.getRefill()&&ormFormRecord.getCompleted_state()!=1;
            boolean only_look_finish=ormFormRecord.getCompleted_state()==1;
            if(only_look_finish)only_look=true;

            JSONArray jsonArray_Temp = new JSONArray(ormFormRecord.getForm_contents());
            // Saved contents are paired with template entries by index i, so entry i of the
            // contents overwrites entry i of the template. value and fault are copied when
            // present, then category-specific fields follow.
            if(jsonArray_Temp.length()>0&&(only_look||isRefill)){
                for (int i=0;i<jsonArray_Temp.length();i++){
                    JSONObject itemObject=jsonArrayTemplate.getJSONObject(i);
                    JSONObject  itemObjectTemp=jsonArray_Temp.getJSONObject(i);
                    if(itemObjectTemp.has("value")) itemObject.put("value",itemObjectTemp.get("value"));
                    if(itemObjectTemp.has("fault")) itemObject.put("fault",itemObjectTemp.get("fault"));
                    // Categories 2, 3, 13 and 22 mark each group option checked when its id
                    // appears in the saved value array. For example options with ids 5, 6, 7 and a
                    // saved value of [{id:6}] give checked false, true, false, and every option
                    // also gets echo 0.
                    switch (itemObject.getInt("category")){
                        case 2:
                        case 3:
                        case 13:{
                            JSONArray jsonArray=itemObject.getJSONArray("group");
                            JSONArray jsonArray1=itemObjectTemp.getJSONArray("value");
                            for (int k = 0; k<jsonArray.length(); k++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(k);
                                boolean flag= false;
                                for (int l=0;l<jsonArray1.length();l++){
                                    if(jsonArray1.getJSONObject(l).getInt("id")==jsonObject1.getInt("id")){
                                        flag=true;
                                        break;
                                    }
                                }
                                jsonObject1.put("checked",flag);
                                jsonObject1.put("echo", 0);
                            }
                            break;
                        }
                        // Categories 11 and 12 copy values by position: group option k takes the
                        // string value of saved entry k.
                        case 11:
                        case 12:{
                            JSONArray jsonArray=itemObject.getJSONArray("group");
                            JSONArray jsonArray1=itemObjectTemp.getJSONArray("value");
                            for (int k = 0; k<jsonArray.length(); k++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(k);
                                jsonObject1.put("value",jsonArray1.getJSONObject(k).getString("value"));
                            }
                            break;
                        }
                        // Categories 17, 26, 31 and 34 set checked by id as above and also copy
                        // note_content from the matching saved entry; unmatched options keep
                        // whatever note_content the template had.
                        case 17:
                        case 26:
                        case 31:
                        case 34:{
                            JSONArray jsonArray=itemObject.getJSONArray("group");
                            JSONArray jsonArray1=itemObjectTemp.getJSONArray("value");
                            for (int k = 0; k<jsonArray.length(); k++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(k);
                                boolean flag= false;
                                int index=-1;
                                for (int l=0;l<jsonArray1.length();l++){
                                    if(jsonArray1.getJSONObject(l).getInt("id")==jsonObject1.getInt("id")){
                                        flag=true;
                                        index=l;
                                        break;
                                    }
                                }
                                if(index!=-1){
                                    JSONArray jsonArrayNote=jsonArray1.getJSONObject(index).getJSONArray("note_content");
                                    jsonObject1.put("note_content",jsonArrayNote);}
                                jsonObject1.put("checked",flag);
                                jsonObject1.put("echo", 0);
                            }
                            break;
                        }
                        case 22:{
                            JSONArray jsonArray=itemObject.getJSONArray("group");
                            JSONArray jsonArray1=itemObjectTemp.getJSONArray("value");
                            for (int k = 0; k<jsonArray.length(); k++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(k);
                                boolean flag= false;
                                for (int l=0;l<jsonArray1.length();l++){
                                    if(jsonArray1.getJSONObject(l).getInt("id")==jsonObject1.getInt("id")){
                                        flag=true;
                                        break;
                                    }
                                }
                                jsonObject1.put("checked",flag);
                                jsonObject1.put("echo", 0);
                            }
                            // Category 22 also keeps a note_content array on the item itself,
                            // copied whole from the saved entry.
                            itemObject.put("note_content",itemObjectTemp.getJSONArray("note_content"));
                            break;
                        }
                        case 10004:{
                            itemObject.put("lat",itemObjectTemp.get("lat"));
                            itemObject.put("lng",itemObjectTemp.get("lng"));
                            break;
                        }
                        // Category 27 writes each saved integer into both value and default_value
                        // of the group option at the same position. A saved entry without value
                        // uses an empty array, so nothing is written.
                        case 27:{
                            JSONArray jsonArray=itemObject.getJSONArray("group");
                            JSONArray jsonArray1=new JSONArray();
                            if(itemObjectTemp.has("value")) jsonArray1=itemObjectTemp.getJSONArray("value");
                            for (int k = 0; k<jsonArray1.length(); k++) {
                                JSONObject jsonObject_temp = jsonArray1.getJSONObject(k);
                                JSONObject jsonObject1 = jsonArray.getJSONObject(k);
                                jsonObject1.put("value",jsonObject_temp.getInt("value"));
                                jsonObject1.put("default_value",jsonObject_temp.getInt("value"));
                            }
                            break;
                        }
                        case 10001:{
                            itemObject.put("customer",itemObjectTemp.getJSONObject("customer"));
                            itemObject.put("department",itemObjectTemp.getJSONObject("department"));
                            break;
                        }
                        // Any other category only gets echo 0; categories 10004 and 10001 copy
                        // lat/lng or the customer and department objects instead.
                        default:{itemObject.put("echo", 0);}

                    }
                }
            }

            // Read-only layout puts every item on a single page (page 0), numbering
            // page_list_index 0, 1, 2 and so on in template order. The category -1 item is skipped
            // and kept as the commit item.
            if (only_look) {
                JSONArray jsonArray = new JSONArray();
                jsonArrayPageList.add(jsonArray);
                count=0;
                for (int i = 0; i < jsonArrayTemplate.length(); i++) {
                    JSONObject itemObject=jsonArrayTemplate.getJSONObject(i);
                    if(!itemObject.has("fault")) itemObject.put("fault", false);

                    int category = itemObject.getInt("category");
                    if (category == -1) {
                        jsonObjectCommit = itemObject;
                    }else{
                        itemObject.put("page_list_index", count);
                        count++;
                        itemObject.put("page", 0);
                        jsonArray.put(itemObject);
                    }
                }

            } else {
                // Editable layout starts a new page at each category 30 item that is not the first
                // template entry; that item becomes row 0 of the new page. For example [A, 30:B,
                // C, -1:D, 30:E] gives page 0 [A], page 1 [B, C], page 2 [E], with D as the commit
                // item and page_list_index A0, B0, C1, E0.
                int page = 0;
                JSONArray jsonArray = new JSONArray();
                jsonArrayPageList.add(jsonArray);
                count = 0;
                for (int i = 0; i < jsonArrayTemplate.length(); i++) {
                    JSONObject itemObject=jsonArrayTemplate.getJSONObject(i);
                    if(!itemObject.has("fault")) itemObject.put("fault", false);

                    int category = itemObject.getInt("category");
                    if (category == -1) {
                        jsonObjectCommit = itemObject;
                    } else {
                        //按page 换页
                        if (category == 30&&i>0) {
                            jsonArray = new JSONArray();
                            jsonArrayPageList.add(jsonArray);
                            page++;
                            count=0;
                        }

                        itemObject.put("page_list_index", count);
                        count++;
                        itemObject.put("page", page);
                        jsonArray.put(itemObject);
                    }
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
        if(ormFormRecord.getCompleted_state()==1) can_modify=false;
        else can_modify=true;

        // Without a commit item the progress bar shows full and the button reads "return"; saving
        // still runs the normal path when pressed.
        if(jsonObjectCommit==null){
            button_progress_bar.setMax(1);
            button_progress_bar.setProgress(1);
            button_commit_string=getString(R.string.string_return);
            button_form_commit.setText(button_commit_string);
        }else{
            init_commit_button(jsonObjectCommit,can_modify);
        }
        fill_in_form_title.setText(ormFormRecord.getForm_name());
        // initFragment must run before initViewData, because the adapter is built from
        // arrFragment. initViewData resets the pager to page 0, so the intent's form_page is
        // applied afterwards, only when that page exists.
        initFragment(jsonArrayPageList,can_modify,record_uuid);
        initViewData();
        if(arrFragment.size()>form_page)vp_form_page.setCurrentItem(form_page);

        button_form_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isFastClick ignores rapid repeat taps. The button is disabled for the duration
                // of the synchronous save and enabled again after it returns.
                if (MyApplication.isFastClick()) return;

                button_form_commit.setEnabled(false);
                save_form_record(false);
                button_form_commit.setEnabled(true);

            }
        });

        // When the logged-in user has neither form_attribute nor phone_form set, a non-cancelable
        // dialog is shown. Confirming it deletes this record and then every form record of this
        // user and company. A device that is not yet over is marked over with an empty
        // form_checked, its schedule is completed and uploaded and DEVICE_OVER is posted. The
        // screen then closes with RESULT_CANCELED.
        if(!MyApplication.login_userBean.getOrmLoginUser().getForm_attribute()&&!MyApplication.login_userBean.getOrmLoginUser().getPhone_form()) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle(R.string.dialog_hint);
            dialog.setMessage(R.string.form_attribute);
            dialog.setCancelable(false);
            dialog.setPositiveButton(R.string.i_know, new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        MyApplication.daoFormRecord.delete(ormFormRecord);
                        DeleteBuilder<ORMFormRecord, Integer> deleteBuilder = MyApplication.daoFormRecord.deleteBuilder();
                        deleteBuilder.where().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).
                                and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                        deleteBuilder.delete();
                        if(ormMySchDevice !=null&& ormMySchDevice.getIs_device_over()!=1) {
                            ormMySchDevice.setForm_checked("[]");
                            ormMySchDevice.setIs_device_over(1);
                            MyApplication.daoMySchDevice.update(ormMySchDevice);
                            MyApplication.completeMySchDevice(ormMySch,1);

                            UploadDataUtil.uploadData();
                            EventBusBean eventBusBean = new EventBusBean();
                            eventBusBean.setOrmMySch(ormMySch);
                            eventBusBean.setX(MyApplication.DEVICE_OVER);
                            EventBus.getDefault().post(eventBusBean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });

            AlertDialog alertDialog1 = dialog.create();
            alertDialog1.show();
        }

    }

    /**
     * Copies the answers in jsonArrayMe back into the template jsonArrayTemp, pairing entries by
     * index, and is used by onEvent to refresh the template with what is on screen. Unlike the
     * onCreate copy, value is replaced only when the template entry already has a value key, and
     * category 27 requires a saved value array. In categories 17, 26, 31 and 34 a matched option
     * gets an empty note_content when the saved one has none. Category 18 is left untouched, even
     * echo. An empty jsonArrayMe changes nothing, and an exception stops the loop with earlier
     * entries already merged.
     */
    private void merge(JSONArray jsonArrayTemp,JSONArray jsonArrayMe) {
        try {
            if(jsonArrayMe.length()>0){
                for( int i=0;i<jsonArrayTemp.length();i++){
                    JSONObject itemObject=jsonArrayTemp.getJSONObject(i);
                    JSONObject  itemObjectTemp=jsonArrayMe.getJSONObject(i);
                    if(itemObject.has("value")) itemObject.put("value",itemObjectTemp.get("value"));
                    if(itemObjectTemp.has("fault")) itemObject.put("fault",itemObjectTemp.get("fault"));
                    switch (itemObject.getInt("category")){
                        case 2:
                        case 3:
                        case 13:{
                            JSONArray jsonArray=itemObject.getJSONArray("group");
                            JSONArray jsonArray1=itemObjectTemp.getJSONArray("value");
                            for (int k = 0; k<jsonArray.length(); k++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(k);
                                boolean flag= false;
                                for (int l=0;l<jsonArray1.length();l++){
                                    if(jsonArray1.getJSONObject(l).getInt("id")==jsonObject1.getInt("id")){
                                        flag=true;
                                        break;
                                    }
                                }
                                jsonObject1.put("checked",flag);
                                jsonObject1.put("echo", 0);
                            }
                            break;
                        }
                        case 11:
                        case 12:{
                            JSONArray jsonArray=itemObject.getJSONArray("group");
                            JSONArray jsonArray1=itemObjectTemp.getJSONArray("value");
                            for (int k = 0; k<jsonArray.length(); k++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(k);
                                jsonObject1.put("value",jsonArray1.getJSONObject(k).getString("value"));
                            }
                            break;
                        }
                        case 17:
                        case 26:
                        case 31:
                        case 34:{
                            JSONArray jsonArray=itemObject.getJSONArray("group");
                            JSONArray jsonArray1=itemObjectTemp.getJSONArray("value");
                            for (int k = 0; k<jsonArray.length(); k++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(k);
                                boolean flag= false;
                                JSONArray jsonArrayNote=new JSONArray();
                                for (int l=0;l<jsonArray1.length();l++){
                                    JSONObject jsonObject_temp =jsonArray1.getJSONObject(l);
                                    if(jsonObject_temp.getInt("id")==jsonObject1.getInt("id")){
                                        flag=true;
                                        if(jsonObject_temp.has("note_content"))jsonArrayNote=jsonObject_temp.getJSONArray("note_content");
                                        jsonObject1.put("note_content",jsonArrayNote);
                                        break;
                                    }
                                }
                                jsonObject1.put("checked",flag);
                                jsonObject1.put("echo", 0);
                            }
                            break;
                        }
                        case 22:{
                            JSONArray jsonArray=itemObject.getJSONArray("group");
                            JSONArray jsonArray1=itemObjectTemp.getJSONArray("value");
                            for (int k = 0; k<jsonArray.length(); k++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(k);
                                boolean flag= false;
                                for (int l=0;l<jsonArray1.length();l++){
                                    if(jsonArray1.getJSONObject(l).getInt("id")==jsonObject1.getInt("id")){
                                        flag=true;
                                        break;
                                    }
                                }
                                jsonObject1.put("checked",flag);
                                jsonObject1.put("echo", 0);
                            }
                            itemObject.put("note_content",itemObjectTemp.getJSONArray("note_content"));
                            break;
                        }
                        case 10004:{
                            itemObject.put("lat",itemObjectTemp.get("lat"));
                            itemObject.put("lng",itemObjectTemp.get("lng"));
                            break;
                        }
                        case 27:{
                            JSONArray jsonArray=itemObject.getJSONArray("group");
                            JSONArray jsonArray1=itemObjectTemp.getJSONArray("value");
                            for (int k = 0; k<jsonArray1.length(); k++) {
                                JSONObject jsonObject_temp = jsonArray1.getJSONObject(k);
                                JSONObject jsonObject1 = jsonArray.getJSONObject(k);
                                jsonObject1.put("value",jsonObject_temp.getInt("value"));
                                jsonObject1.put("default_value",jsonObject_temp.getInt("value"));
                            }
                            break;
                        }
                        case 18:{
                            break;
                        }
                        default:{itemObject.put("echo", 0);}

                    }
                }
            }
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Validates and stores the form; temp true would store it as unfinished (completed_state 0)
     * and false as completed with record_upload 0. Within this class it is called only with false,
     * from the commit button. A record already completed just closes the screen. Incomplete
     * answers show a hint and jump to the first wrong page and row without saving.
     */
    private void save_form_record(boolean temp){
        if(ormFormRecord.getCompleted_state() == 1){
            finish();
            return;
        }
        try {
            List<Object> objectHolderList = new ArrayList<>();
            // Holders are gathered page by page in fragment order, with a ViewHolderCommit
            // appended last when the template has a commit item, and passed with the template to
            // ItemView.get_result_contents.
            for (int i = 0; i < arrFragment.size(); i++) {
                List<Object> objectHolderListTemp = ((PageFormFragment) arrFragment.get(i)).getObjectHolderList();
                objectHolderList.addAll(objectHolderListTemp);
            }
            if(jsonObjectCommit!=null) objectHolderList.add(new WoItemClass.ViewHolderCommit());

            if(ormFormRecord.getCompleted_state() != 1){
                FormResultBean formResultBean =ItemView.get_result_contents(true,jsonArrayTemplate, objectHolderList, this, "","FORM",-1,-1);
                if (formResultBean.getHas_empty()) {
                    android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(this);
                    dialog.setTitle(R.string.dialog_hint);
                    dialog.setMessage(R.string.wo_incomplete);
                    dialog.setCancelable(false);
                    dialog.setPositiveButton(R.string.i_know, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            return;
                        }
                    });
                    android.app.AlertDialog alertDialog1 = dialog.create();
                    alertDialog1.show();
                    // first_wrong_page and first_wrong_list are -1 when not set; the row selection
                    // is posted so it runs after the pager has switched pages.
                    int first_wrong_page = formResultBean.getFirst_wrong_page();
                    int first_wrong_list = formResultBean.getFirst_wrong_list();
                    if (first_wrong_page != -1) {
                        vp_form_page.setCurrentItem(first_wrong_page);
                        if (first_wrong_list != -1) {
                            final ListView fill_in_form_list=((PageFormFragment) arrFragment.get(first_wrong_page)).getFill_in_form_list();
                            fill_in_form_list.post(new Runnable() {
                                @Override
                                public void run() {
                                    fill_in_form_list.setSelection(first_wrong_list);
                                }
                            });

                        }
                    }
                    return;
                } else {
                    // Refill is set so reopening the record copies the stored contents back into
                    // the template. The start time is kept from the first save, while the submit
                    // time is renewed on each save.
                    ormFormRecord.setRefill(true);
                    ormFormRecord.setRecord_uuid(record_uuid);
                    if(ormFormRecord.getStart_datetime()== null) {
                        ormFormRecord.setStart_datetime(TimeUtil.showDateTime());
                    }
                    ormFormRecord.setSubmit_datetime(TimeUtil.showDateTime());

                    ormFormRecord.setForm_contents(formResultBean.getContents());
                    // The record counts as unqualified whenever the unqualified contents string is
                    // anything other than "[]".
                    boolean unqualified = !formResultBean.getUnqualified_contents().equals("[]");
                    ormFormRecord.setUnqualified_flag(unqualified);
                    ormFormRecord.setForm_unqualified_content(formResultBean.getUnqualified_contents());

                    if(temp){
                        ormFormRecord.setCompleted_state(0);
                    }else {
                        ormFormRecord.setCompleted_state(1);
                        ormFormRecord.setRecord_upload(0);
                    }
                    // Checkpoint marks whether the record belongs to a schedule device.
                    if(ormMySchDevice == null){
                        ormFormRecord.setCheckpoint(false);
                    }else{
                        ormFormRecord.setCheckpoint(true);
                    }
                    MyApplication.daoFormRecord.createOrUpdate(ormFormRecord);

                    // Each content row returned with the result is marked is_over 1 so the upload
                    // picks it up.
                    List<ORMMyContents> ormMyContentsList = formResultBean.getOrmMyContentsList();
                    for (ORMMyContents ormMyContents : ormMyContentsList) {
                        ormMyContents.setIs_over(1);
                        MyApplication.daoMyContents.update(ormMyContents);
                    }

                    if(ormMySchDevice != null){
                        // The device's form list is cleared and rebuilt by
                        // TaskAndDoc.createDeviceOrmFormRecord, then form_checked becomes the form
                        // ids of the completed records. For example form 3 completed and form 4
                        // not gives "[3]" and the device stays unfinished. Inside the loop the
                        // variable ormFormRecord shadows the field and is the list element. An
                        // empty list leaves is_device_finish true.
                        JSONArray jsonArray = new JSONArray();
                        ormMySchDevice.getOrmFormRecordList().clear();

                        TaskAndDoc.createDeviceOrmFormRecord(this,ormMySchDevice,true);
                        boolean is_device_finish = true;
                        for (ORMFormRecord ormFormRecord : ormMySchDevice.getOrmFormRecordList()) {
                            if (ormFormRecord.getCompleted_state() == 1) {
                                jsonArray.put(ormFormRecord.getForm_id());
                            } else {
                                is_device_finish = false;
                            }
                        }
                        ormMySchDevice.setForm_checked(jsonArray.toString());

                        MyApplication.daoMySchDevice.update(ormMySchDevice);
                        // Once every form of the device is completed, the device is marked over
                        // and the schedule is completed with state 1 (or 0 when temp). Data is
                        // uploaded and DEVICE_OVER is posted with the schedule.
                        if (is_device_finish) {
                            ormMySchDevice.setIs_device_over(1);
                            MyApplication.daoMySchDevice.update(ormMySchDevice);
                            MyApplication.completeMySchDevice(ormMySch,temp?0:1);

                            UploadDataUtil.uploadData();
                            EventBusBean eventBusBean1 = new EventBusBean();
                            eventBusBean1.setOrmMySch(ormMySch);
                            eventBusBean1.setX(MyApplication.DEVICE_OVER);
                            EventBus.getDefault().post(eventBusBean1);
                        }
                    }else{
                        // Without a device, a record that has a record UUID updates the matching
                        // ORMMyRecords row instead. Its form_checked is recomputed from every form
                        // record with that UUID ordered by id, and it is marked over once all of
                        // them are completed; this lookup is not scoped by user or company.
                        if(ormFormRecord.getRecord_uuid()!=null){
                            ORMMyRecords ormMyRecords =MyApplication.daoMyRecords.queryBuilder().where()
                                    .eq("record_uuid", ormFormRecord.getRecord_uuid()).queryForFirst();
                            if(ormMyRecords !=null){
                                List<ORMFormRecord> ormFormRecordList=MyApplication.daoFormRecord.queryBuilder()
                                        .orderBy("id",true).where().eq("record_uuid",ormFormRecord.getRecord_uuid()).query();
                                JSONArray jsonArray = new JSONArray();
                                boolean is_device_finish = true;
                                for (ORMFormRecord ormFormRecord : ormFormRecordList) {
                                    if (ormFormRecord.getCompleted_state() == 1) {
                                        jsonArray.put(ormFormRecord.getForm_id());
                                    } else {
                                        is_device_finish = false;
                                    }
                                }
                                ormMyRecords.setForm_checked(jsonArray.toString());
                                MyApplication.daoMyRecords.update(ormMyRecords);
                                if(is_device_finish) {
                                    ormMyRecords.setIs_device_over(1);
                                    MyApplication.daoMyRecords.update(ormMyRecords);
                                    UploadDataUtil.uploadData();
                                }
                            }
                        }
                    }
                    // Upload runs after every successful save, whether or not a device or records
                    // row was finished.
                    UploadDataUtil.uploadData();
                }
            }
            // The schedule is returned so the caller can refresh it. finish() does not end this
            // method, so the unfinished-form event is still posted afterwards; an exception
            // anywhere above skips the result, finish and event.
            Intent resultIntent = new Intent();
            resultIntent.putExtra("ormMySch", ormMySch);
            setResult(RESULT_OK, resultIntent);

            finish();

            EventBusBean eventBusBean2= new EventBusBean();
            eventBusBean2.setX(MyApplication.EVENT_BUS_UNFINISHED_FORM);
            EventBus.getDefault().post(eventBusBean2);

        } catch (Exception e) {e.printStackTrace();}
    }

    /**
     * Attaches arrFragment to the pager through PageFormAdapter and wires the page counter and
     * arrow buttons. Clearing the adapter first makes the pager drop any earlier one. The
     * offscreen limit equals the page count so every page's fragment stays created, which matters
     * because the save paths read each fragment's holder list.
     */
    private void initViewData() {
        vp_form_page.setAdapter(null);
        FragmentManager childFragmentManager = getSupportFragmentManager();
        PageFormAdapter adapter = new PageFormAdapter(childFragmentManager, arrFragment);
        vp_form_page.setAdapter(adapter);
        vp_form_page.setOffscreenPageLimit(arrFragment.size());
        vp_form_page.setCurrentItem(0);//设置显示第几页
        page_position=0;
        // A single page hides both arrows and keeps the plain button label. With several pages the
        // first page hides only the previous arrow and shows "label(1/n)", for example
        // "Submit(1/3)".
        if(arrFragment.size()==1){
            iv_previous.setVisibility(View.GONE);
            iv_next.setVisibility(View.GONE);
        }else{
            iv_previous.setVisibility(View.INVISIBLE);
            iv_next.setVisibility(View.VISIBLE);
            String text=button_commit_string+"(1/"+arrFragment.size()+")";
            button_form_commit.setText(text);
        }
        // Each page change updates page_position, the "(position+1/n)" suffix and the arrows:
        // previous is hidden on the first page and next on the last; a single page leaves
        // everything as set above.
        vp_form_page.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                page_position=position;
                if(arrFragment.size()>1){
                    String text=button_commit_string+"("+(position+1)+"/"+arrFragment.size()+")";
                    button_form_commit.setText(text);
                    if(position==0){
                        iv_previous.setVisibility(View.INVISIBLE);
                        iv_next.setVisibility(View.VISIBLE);
                    }else if(position==(arrFragment.size()-1)){
                        iv_previous.setVisibility(View.VISIBLE);
                        iv_next.setVisibility(View.INVISIBLE);
                    }else{
                        iv_previous.setVisibility(View.VISIBLE);
                        iv_next.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {}

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {}
        });

        // The arrows step one page from page_position; the hidden arrows on the first and last
        // pages keep taps from going past either end.
        iv_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vp_form_page.setCurrentItem(page_position - 1);
            }
        });

        iv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vp_form_page.setCurrentItem(page_position + 1);
            }
        });

    }
    /**
     * Sets up the commit button from the commit item: label from name and countdown length from
     * switch.min_minute. Fractional minutes convert to whole seconds, for example 0.5 to 30 and
     * 1.25 to 75. A missing or non-positive value becomes 10 seconds. flag false (read-only) turns
     * the button into an enabled "return" with a full bar. A missing switch object throws at the
     * flag check, which the outer catch absorbs, leaving the name label and an empty bar.
     */
    private void init_commit_button(final JSONObject jsonObject,boolean flag){
        try {
            button_commit_string=jsonObject.getString("name");
            button_form_commit.setText(button_commit_string);
            try {
                min_minute=(int) (jsonObject.getJSONObject("switch").getDouble("min_minute") * 60);
            }catch (Exception e){
                min_minute=0;
                e.printStackTrace();
            }
            button_progress_bar.setProgress(0);
            if (min_minute > 0){}else{
                min_minute=10;
            }

            if(!flag){
                button_progress_bar.setMax(1);
                button_progress_bar.setProgress(1);
                button_form_commit.setEnabled(true);
                button_form_commit.setText(R.string.string_return);
            }else {
                // switch.flag true starts a countdown with the button disabled and the bar's max
                // set to the countdown length. switch.flag false enables the button at once with a
                // full bar.
                if (jsonObject.getJSONObject("switch").getBoolean("flag")) {
                    button_progress_bar.setMax(min_minute);//在Activity中使用子线程时，需要使用Handler发出消息，才能更新界面
                    button_form_commit.setEnabled(false);

                    // Receives tick i as msg.what, sets the bar to i and shows the seconds left
                    // (min_minute - i) with the page counter when there are several pages. The
                    // tick equal to min_minute enables the button and restores the plain name. For
                    // example with 30 seconds the first tick arrives after one second showing
                    // "(30s)" and tick 30 after about 31 seconds enables the button.
                    final Handler mHandler = new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg1) {
                            try {
                                button_progress_bar.setProgress(msg1.what);
                                String text="";
                                if(arrFragment.size()>1){
                                    text=jsonObject.getString("name")+"("+(page_position+1)+"/"+arrFragment.size()+")("+(min_minute-msg1.what)+"s)";
                                }else{
                                    text=jsonObject.getString("name")+"("+(min_minute-msg1.what)+"s)";
                                }
                                button_form_commit.setText(text);
                                if (msg1.what >= min_minute ) {
                                    button_form_commit.setEnabled(true);
                                    button_form_commit.setText(jsonObject.getString("name"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };

                    // Counts the seconds off the UI thread and posts each tick to the handler
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            // Sends ticks 0 through min_minute inclusive, one second apart, so
                            // min_minute + 1 messages go out; the sleep comes before each send.
                            for (int i = 0; i <= min_minute; i++) {
                                Message msg = mHandler.obtainMessage();
                                msg.what = i;
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                mHandler.sendMessage(msg);
                            }
                        }
                    };

                    new Thread(runnable).start();
                }else{
                    button_form_commit.setEnabled(true);
                    button_progress_bar.setMax(1);
                    button_progress_bar.setProgress(1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaving an unfinished record asks whether to delete it, keep editing or temp-save it, while
     * a completed record simply returns RESULT_OK with the schedule. Delete removes only this
     * record row and closes without setting a result.
     */
    private void exit() {
        if(ormFormRecord.getCompleted_state() != 1){
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle(R.string.dialog_hint);
            dialog.setMessage(R.string.ask_form_not_fill);
            dialog.setCancelable(false);
            dialog.setPositiveButton(R.string.delete_form, new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(ormFormRecord != null){
                        try {
                            MyApplication.daoFormRecord.delete(ormFormRecord);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    finish();
                }
            });

            dialog.setNegativeButton(R.string.continue_editing, new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    return;
                }
            });

            dialog.setNeutralButton(R.string.temp_save, new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Temp save collects holders the same way as the commit path but skips the
                    // empty-field check. It stores the contents as unfinished: completed_state 0,
                    // no submit time, unqualified data cleared and record_upload 0. The device's
                    // form_checked is recomputed from its current in-memory form list, without
                    // rebuilding it. Both events and finish() run even when storing fails.
                    try {
                        List<Object> objectHolderList = new ArrayList<>();
                        for (int i = 0; i < arrFragment.size(); i++) {
                            List<Object> objectHolderListTemp = ((PageFormFragment) arrFragment.get(i)).getObjectHolderList();
                            objectHolderList.addAll(objectHolderListTemp);
                        }
                        if(jsonObjectCommit!=null) objectHolderList.add(new WoItemClass.ViewHolderCommit());
                        FormResultBean formResultBean =ItemView.get_result_contents(true,jsonArrayTemplate, objectHolderList, PageFormActivity.this, "","FORM",-1,-1);
                        ormFormRecord.setRecord_uuid(record_uuid);
                        ormFormRecord.setRefill(true);
                        if(ormFormRecord.getStart_datetime()== null) {
                            ormFormRecord.setStart_datetime(TimeUtil.showDateTime());
                        }
                        ormFormRecord.setSubmit_datetime(null);

                        ormFormRecord.setForm_contents(formResultBean.getContents());
                        ormFormRecord.setRecord_upload(0);
                        ormFormRecord.setUnqualified_flag(false);
                        ormFormRecord.setForm_unqualified_content(null);
                        ormFormRecord.setCompleted_state(0);

                        ormFormRecord.setCheckpoint(ormMySchDevice != null);

                        MyApplication.daoFormRecord.createOrUpdate(ormFormRecord);

                        if(ormMySchDevice != null){
                            JSONArray jsonArray = new JSONArray();
                            for (ORMFormRecord ormFormRecord : ormMySchDevice.getOrmFormRecordList()) {
                                if (ormFormRecord.getCompleted_state() == 1) {
                                    jsonArray.put(ormFormRecord.getForm_id());
                                }
                            }
                            ormMySchDevice.setForm_checked(jsonArray.toString());
                            MyApplication.daoMySchDevice.update(ormMySchDevice);

                            ormMySchDevice.setIs_device_over(0);
                            MyApplication.completeMySchDevice(ormMySch,0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    EventBusBean eventBusBean2= new EventBusBean();
                    eventBusBean2.setX(MyApplication.EVENT_BUS_UNFINISHED_FORM);
                    EventBus.getDefault().post(eventBusBean2);

                    EventBusBean eventBusBean = new EventBusBean();
                    eventBusBean.setOrmMySch(ormMySch);
                    eventBusBean.setX(MyApplication.DEVICE_OVER);
                    EventBus.getDefault().post(eventBusBean);

                    finish();
                }
            });

            AlertDialog alertDialog = dialog.create();
            alertDialog.show();
            // getButton returns the dialog buttons only after show(), which is why the 16sp text
            // size is applied at this point.
            Button button0 = alertDialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE);
            Button button1 = alertDialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE);
            Button neutralButton = alertDialog.getButton(android.app.AlertDialog.BUTTON_NEUTRAL);
            button0.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            button1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            neutralButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);

        }else{
            Intent resultIntent = new Intent();
            resultIntent.putExtra("ormMySch", ormMySch);
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }

    /**
     * Replaces the fragment list with one PageFormFragment per page array. Earlier fragments are
     * removed from this activity's fragment manager first. Each fragment receives its page index,
     * the shared page array (not a copy), the edit flag, record, record UUID, customer 0,
     * department, node form id and whether it is the last page.
     */
    private void initFragment(final List<JSONArray> jsonArrayPageList,Boolean flag,String record_uuid) {
        FragmentManager childFragmentManager = getSupportFragmentManager();
        if (arrFragment != null) {
            for (int i = 0; i < arrFragment.size(); i++) {
                childFragmentManager.beginTransaction().remove(arrFragment.get(i)).commit();
            }
        }
        arrFragment=new ArrayList<>();
        for (int i = 0; i < jsonArrayPageList.size(); i++) {
            JSONArray jsonArrayPage=jsonArrayPageList.get(i);
            PageFormFragment pageFormFragment = new PageFormFragment();
            pageFormFragment.setForm_page(i);
            pageFormFragment.setJsonArrayPage(jsonArrayPage);
            pageFormFragment.setCan_modify(flag);
            pageFormFragment.setOrmFormRecord(ormFormRecord);
            pageFormFragment.setRecord_uuid(record_uuid);
            pageFormFragment.setCustomer_id(0);
            pageFormFragment.setDepartment_id(department_id);
            pageFormFragment.setNode_form_id(node_form_id);
            pageFormFragment.setLast(i==jsonArrayPageList.size()-1);
            arrFragment.add(pageFormFragment);
        }
        Log.i("PageFormActivityLog","arrFragment form_page ->"+arrFragment.size());
    }


    /**
     * The back key goes through exit() so unfinished records get the delete, continue or temp-save
     * choice. super.onKeyDown is not called for any key, and false is returned.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {exit();}
        return false;
    }
    /**
     * The event is unregistered before eventBusBeanWz is posted, so this instance does not receive
     * its own 910097 event.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {EventBus.getDefault().unregister(this);}
        Log.i("PageFormActivityLog","onDestroy");
        if(isWazhou)EventBus.getDefault().post(eventBusBeanWz);
    }

    /**
     * Priority 90 lets this subscriber see events before lower-priority ones in the same thread
     * mode, which cancelEventDelivery relies on for code 10096.
     */
    @Subscribe(priority = 90)
    public void onEvent(EventBusBean eventBusBean) {
        int flag = eventBusBean.getX();
        // Code 910098 copies the page, item index, URL, body and item category into a new
        // eventBusBeanWz with code 910097. It collects the on-screen answers with
        // get_result_contents(false, ..., "RECEIPT") and merges them into the template, so the
        // template sent out holds the current answers. The activity then finishes and onDestroy
        // posts the bean. The local form_page and item_index shadow the static fields and leave
        // them unchanged.
        if(eventBusBean.getX() == 910098){
            int form_page = eventBusBean.getForm_page();
            int item_index = eventBusBean.getItem_index();
            String url = eventBusBean.getUrl();
            eventBusBeanWz=new EventBusBean();
            eventBusBeanWz.setForm_page(form_page);
            eventBusBeanWz.setItem_index(item_index);
            eventBusBeanWz.setUrl(url);
            eventBusBeanWz.setBody(eventBusBean.getBody());
            eventBusBeanWz.setItem_category(eventBusBean.getItem_category());
            eventBusBeanWz.setX(910097);
            WazhouRequestBean requestBody = new WazhouRequestBean();
            requestBody.setForm_name(ormFormRecord.getForm_name());
            requestBody.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
            requestBody.setItem_no(item_index);
            List<Object> objectHolderList = new ArrayList<>();
            for (int i = 0; i < arrFragment.size(); i++) {
                List<Object> objectHolderListTemp = ((PageFormFragment) arrFragment.get(i)).getObjectHolderList();
                objectHolderList.addAll(objectHolderListTemp);
            }
            if(jsonObjectCommit!=null) objectHolderList.add(new WoItemClass.ViewHolderCommit());
            Log.i("PageFormActivityLog","onEvent form_page jsonArrayTemplate->"+jsonArrayTemplate.length());
            FormResultBean formResultBean =ItemView.get_result_contents(false,jsonArrayTemplate, objectHolderList, this, "","RECEIPT",-1,-1);
            try {
                JSONArray jsonArray = new JSONArray(formResultBean.getContents());
                merge(jsonArrayTemplate,jsonArray);
            } catch (Exception e) {
                e.printStackTrace();
            }
            boolean vs_upload_multimedia=false;
            // For item categories 34 and 35 with a body, the body's vs_upload_multimedia flag is
            // read. vs_current_form and vs_company_id are overwritten only when the body already
            // has those keys, and vs_node_form_id is always added from ItemView.node_form_id. A
            // body that fails to parse keeps its original text.
            if((eventBusBean.getItem_category()==34)||(eventBusBean.getItem_category()==35)) {
                if (eventBusBean.getBody() != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(eventBusBean.getBody());
                        if (jsonObject.has("vs_upload_multimedia")) {
                            vs_upload_multimedia = jsonObject.getBoolean("vs_upload_multimedia");
                        }
                        if (jsonObject.has("vs_current_form")) jsonObject.put("vs_current_form", jsonArrayTemplate.toString());
                        if (jsonObject.has("vs_company_id")) jsonObject.put("vs_company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                        jsonObject.put("vs_node_form_id", ItemView.node_form_id);
                        eventBusBeanWz.setBody(jsonObject.toString());
                    } catch (Exception e) {e.printStackTrace();}
                }
            }
            // When the body asks for it, every content row not in state 1 is marked is_over 1
            // before a full upload; rows already in state 1 are left alone.
            if (vs_upload_multimedia) {
                try {
                    List<ORMMyContents> ormMyContentsList = formResultBean.getOrmMyContentsList();
                    for (ORMMyContents ormMyContents : ormMyContentsList) {
                        if (ormMyContents.getContent_state() != 1) {
                            ormMyContents.setIs_over(1);
                            MyApplication.daoMyContents.update(ormMyContents);
                        }
                    }
                    UploadDataUtil.uploadData();//传所有待上传数据
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            requestBody.setForm_contents(jsonArrayTemplate.toString());
            eventBusBeanWz.setWazhouRequestBean(requestBody);
            eventBusBeanWz.setForm_id(ormFormRecord.getForm_id());
            eventBusBeanWz.setDepartment_id(ormFormRecord.getDepartment_id());
            isWazhou=true;
            finish();
        }
        // Code 10096 asks mHandler1 to show the static form_page and item_index set from the
        // intent in onCreate, not values from the event. Delivery is then cancelled so
        // lower-priority subscribers do not receive it.
        if(flag == 10096){
            mHandler1.sendEmptyMessage(0);
            EventBus.getDefault().cancelEventDelivery(eventBusBean);
        }
    }
}
