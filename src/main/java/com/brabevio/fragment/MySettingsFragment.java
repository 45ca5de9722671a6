/*
 * Builds a settings screen out of ListView header rows and carries out what those rows and buttons
 * ask for. That covers logout, a hidden wipe of local tables, editing how many months records are
 * kept, dialing emergency contacts, and opening the password, offline-map, app-download,
 * alarm-timing and web-admin screens. onCreateView inflates the layout, wires the quit button and
 * the version label, and calls init_list_view, which builds the rows from the logged-in user held
 * in MyApplication.login_userBean. The fields convertViewDeadline, convertViewEmergency and
 * tv_save_num keep rows alive so onEvent and showLoginDialog can change them later without a
 * rebuild. The fragment registers with EventBus in onCreateView and unregisters in onDestroy; in
 * between, event 806 refreshes the contact, deadline and title text, and onResume refreshes the
 * title.
 */
package com.brabevio.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.telecom.TelecomManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brabevio.MainActivity;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.addimage.utils.ToastUtils;
import com.brabevio.bean.EventBusBean;
import com.brabevio.bean.MoreFunctionBean;
import com.brabevio.bean.WebPostBean;
import com.brabevio.custom_class.TaskAndDoc;
import com.brabevio.db.ormbean.ORMEmergency;
import com.brabevio.net.ServerReq;
import com.brabevio.net.bean.LogoutBean;
import com.brabevio.net.callback.NetworkCallback;
import com.brabevio.offlinemap.MkOfflineMapSlidingTabActivity;
import com.brabevio.ui.activity.AppDownActivity;
import com.brabevio.ui.activity.ChangePasswordActivity;
import com.brabevio.ui.activity.TestIsAliveActivity;
import com.brabevio.ui.activity.WebViewActivity;
import com.brabevio.ui.dialog.MyDialog;
import com.brabevio.utils.TimeUtil;
import com.yanzhenjie.fragment.NoFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * finish() and onFragmentResult used below come from the NoFragment base class.
 */
public class MySettingsFragment extends NoFragment {
    private ListView lv_menu;
    private TextView textview_rssi;
    /**
     * Holds every header view init_list_view added, in order, so the next call can remove exactly
     * those views before adding new ones; it must be created before init_list_view first runs.
     */
    private List<View> convertViewList;
    /**
     * convertViewDeadline is the deadline row; convertViewEmergency is reassigned for each contact
     * row, so after init_list_view it refers to the last contact row built, or stays null when the
     * query returned no contacts. onEvent reuses both.
     */
    private View convertViewDeadline,convertViewEmergency;
    private int rssi;
    /**
     * Number label of the record-retention row; set in init_list_view and rewritten by
     * showLoginDialog when a new month count is saved.
     */
    TextView tv_save_num;
    private Button quit_button;

    private TextView apk_version;
    private ListView my_phone_list;
    /**
     * Root view from onCreateView; view_name looks up the title text views in it on every resume
     * and on event 806.
     */
    private View view;
    /**
     * Emergency contacts matching the current user_id and company_id, reloaded by init_list_view
     * and by onEvent.
     */
    private List<ORMEmergency> ormEmergencyList;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The isRegistered check keeps a second onCreateView on the same fragment instance from
        // registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Must exist before init_list_view, which first iterates this list to remove old headers.
        convertViewList = new ArrayList<>();
        view = inflater.inflate(R.layout.activity_set, container, false);
        lv_menu = (ListView) view.findViewById(R.id.lv_menu);
        init_list_view();

        apk_version = (TextView) view.findViewById(R.id.apk_version);

        quit_button = (Button) view.findViewById(R.id.quit_button);
        quit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setCancelable(false) means back or an outside touch cannot close the
                // confirmation; only OK or Cancel does.
                AlertDialog.Builder customizeDialog = new AlertDialog.Builder(getActivity());
                customizeDialog.setMessage(R.string.sure_to_exit);
                customizeDialog.setCancelable(false);
                customizeDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Taps that MyApplication.isFastClick rejects are dropped, so a double tap
                        // on OK does not start two logout threads.
                        if (MyApplication.isFastClick()) {
                            return;
                        }
                        // The worker prepares its own Looper and later blocks in Looper.loop until
                        // a network callback calls looper.quit, which keeps the thread alive for
                        // the whole logout request.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Looper.prepare();
                                final Looper looper = Looper.myLooper();
                                try
                                {
                                    // Local state is cleared first: is_login 0 and is_used 1 are
                                    // written to the stored login user and the in-memory bean gets
                                    // value flag 0. A failure here is only printed, and the events
                                    // and server request still go out.
                                    MyApplication.login_userBean.getOrmLoginUser().setIs_login(0);
                                    MyApplication.login_userBean.getOrmLoginUser().setIs_used(1);
                                    MyApplication.daoLoginUser.update(MyApplication.login_userBean.getOrmLoginUser());
                                    MyApplication.login_userBean.setIsHaveValue(0);
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                                // Four events are posted in this order with codes 8816, 805, 8818
                                // and 8814; this fragment's own onEvent acts only on 806, so it
                                // ignores all four.
                                EventBusBean eventBusBean = new EventBusBean();
                                eventBusBean.setX(8816);
                                EventBus.getDefault().post(eventBusBean);

                                EventBusBean eventBusBean1 = new EventBusBean();
                                eventBusBean1.setX(805);
                                EventBus.getDefault().post(eventBusBean1);

                                EventBusBean eventBusBean4 = new EventBusBean();
                                eventBusBean4.setX(8818);
                                EventBus.getDefault().post(eventBusBean4);

                                EventBusBean eventBusBean5 = new EventBusBean();
                                eventBusBean5.setX(8814);
                                EventBus.getDefault().post(eventBusBean5);


                                // The logout URL and the session id are read from the same login
                                // user object after its local logout fields were set above; the
                                // path /PATROL_LOGOUT is appended to pull_msg_address.
                                String url=MyApplication.login_userBean.getOrmLoginUser().getPull_msg_address()+"/PATROL_LOGOUT";

                                ServerReq.logout2(url, MyApplication.login_userBean.getOrmLoginUser().getSession_id(),
                                        new NetworkCallback<LogoutBean>() {
                                            // noNetwork, requestError and onFinish each quit the
                                            // Looper so the thread can end; onStart and callback
                                            // are empty, so the server's LogoutBean reply is not
                                            // used.
                                            @Override
                                            public void noNetwork() {
                                                looper.quit();

                                            }

                                            @Override
                                            public void requestError(String s) {
                                                looper.quit();

                                            }

                                            @Override
                                            public void onStart() {

                                            }

                                            @Override
                                            public void callback(LogoutBean bean) {

                                            }

                                            @Override
                                            public void onFinish() {
                                                looper.quit();

                                            }
                                        });

                                // Blocks here until one of the callbacks above quits the Looper;
                                // if none of them ran, the thread would stay in this loop.
                                Looper.loop();
                            }
                        }).start();

                        // Runs on the UI thread right after the worker starts, without waiting for
                        // the logout request: MainActivity is started and finish() is called. An
                        // exception here is only printed.
                        try{
                            Intent intent = new Intent(MyApplication.getMyContext(), MainActivity.class);
                            startActivity(intent);
                            finish();
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                });
                customizeDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                customizeDialog.create().show();

            }
        });

        String apk = "";
        // map_type 0 appends the baidu_maps string to the version text and any other value appends
        // google_maps; init_list_view uses the same test for the offline-map row.
        if (MyApplication.login_userBean.getOrmLoginUser().getMap_type() == 0)
        {
            apk = getString(R.string.apk_version) + ":" + MyApplication.APP_VERSION_NAME + " " + getString(R.string.baidu_maps);
        }
        else
        {
            apk = getString(R.string.apk_version) + ":" + MyApplication.APP_VERSION_NAME + " " + getString(R.string.google_maps);
        }

        apk_version.setText(apk);
        // Hidden gesture: COUNTS taps on the version label within DURATION milliseconds open a
        // dialog that deletes the contents of the local tables listed below.
        apk_version.setOnClickListener(new View.OnClickListener() {


            /**
             * 最近几次点击的时间
             */
            long[] mHits = new long[COUNTS];

            // Both the number of taps needed and the length of mHits, which is sized from it.
            static final int COUNTS = 5;
            /**
             * 连续点击的时间窗口，单位毫秒
             */
            static final long DURATION = 10 * 60;

            @Override
            public void onClick(View v) {

                System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
                //实现左移，然后最后一个位置更新距离开机的时间，如果最后一个时间和最开始时间小于DURATION，即连续5次点击
                mHits[mHits.length - 1] = SystemClock.uptimeMillis();
                // Example: taps at uptime 1000, 1150, 1300, 1450 and 1550 leave mHits[0] at 1000,
                // and 1550 - 600 = 950, so 1000 >= 950 opens the dialog. A sixth tap at 1700 makes
                // mHits[0] 1150 >= 1100, so it opens again. The starting zeros only pass when
                // uptime is under 600 ms.
                if (mHits[0] >= (SystemClock.uptimeMillis() - DURATION)) {
                    AlertDialog.Builder customizeDialog = new AlertDialog.Builder(getActivity());

                    customizeDialog.setMessage("确定要删除全部数据吗？");

                    customizeDialog.setCancelable(false);

                    customizeDialog.setTitle(R.string.dialog_hint);
                    customizeDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // All deletions share one try block, so the first exception stops the
                            // remaining tables from being cleared and is only printed; tables
                            // emptied before it stay empty.
                            try{
                                MyApplication.daoSite.executeRaw("delete from site");
                                MyApplication.daoSch.executeRaw("delete from sch");
                                MyApplication.daoMySch.executeRaw("delete from my_sch");
                                MyApplication.daoSchDevice.executeRaw("delete from sch_device");
                                MyApplication.daoDevice.executeRaw("delete from device");
                                // Form records go through the DAO's delete on the list from
                                // queryForAll rather than raw SQL, so every row is loaded into
                                // memory before it is deleted.
                                MyApplication.daoFormRecord.delete(MyApplication.daoFormRecord.queryForAll());
                                MyApplication.daoForm.executeRaw("delete from form");
                                MyApplication.daoDeviceItem.executeRaw("delete from DeviceItem");
                                MyApplication.daoShift.executeRaw("delete from shift");
                                MyApplication.daoMySchDevice.executeRaw("delete from my_sch_device");
                                MyApplication.daoNodeForm.executeRaw("delete from node_form");
                                MyApplication.daoMyRecords.executeRaw("delete from my_records");
                                MyApplication.daoMyContents.executeRaw("delete from my_contents");
                                MyApplication.daoShiftGpsRangeRecord.executeRaw("delete from shift_gps_range_record");
                                MyApplication.daoGpsOutsideRecord.executeRaw("delete from gps_outside_record");

                                MyApplication.daoMsg.executeRaw("delete from messages");

                                //工单
                                MyApplication.daoWoCategory.executeRaw("delete from wo_category");
                                MyApplication.daoWoPost.executeRaw("delete from wo_post");
                                MyApplication.daoWoSector.executeRaw("delete from wo_sector");
                                MyApplication.daoWoTeam.executeRaw("delete from wo_team");
                                MyApplication.daoWoUser.executeRaw("delete from wo_user");
                                MyApplication.daoWoWorkType.executeRaw("delete from wo_work_type");
                                MyApplication.daoWorksheet.executeRaw("delete from worksheet");
                                MyApplication.daoWorksheetRecord.executeRaw("delete from worksheet_record");
                                //客户,部门
                                MyApplication.daoCustomer.executeRaw("delete from customer");
                                MyApplication.daoDepartment.executeRaw("delete from department");
                                //考勤
                                MyApplication.daoAttendanceLocation.executeRaw("delete from attendance_location");

                                MyApplication.daoTestOne.executeRaw("delete from test_service_one");
                                MyApplication.daoTestTwo.executeRaw("delete from test_service_two");

                                //轨迹
                                MyApplication.daoMyPatrol.executeRaw("delete from my_track");
                            }
                            catch(Exception ex){
                                ex.printStackTrace();
                            }
                        }
                    });
                    customizeDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    });
                    customizeDialog.create().show();
                }
            }
        });




        return view; // 实例化布局组件和其他工作
    }

    @Override
    public void onDestroy() {
        // Pairs with the register in onCreateView so onEvent is no longer delivered once the
        // fragment is destroyed; the check avoids unregistering an object EventBus does not hold.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Builds the whole menu as ListView header views instead of adapter items. It first removes
     * the headers recorded in convertViewList from the previous build, so another call does not
     * duplicate rows. Rows appear in the order they are added; the contact rows, the offline-map
     * row and the alarm-timing row depend on stored data.
     */
    private void init_list_view() {
        for (View view : convertViewList){
            lv_menu.removeHeaderView(view);
        }
        convertViewList.clear();
        //=================公司(企业)===================================
        {
            // Inflated with a null parent, so layout_* attributes on the layout's root are not
            // applied; the ListView gives header views its own default layout params.
            View convertView = getLayoutInflater().inflate(R.layout.layout_company, null);
            LinearLayout layout_company = (LinearLayout) convertView.findViewById(R.id.layout_company);
            TextView tv_company_name = (TextView)convertView.findViewById(R.id.tv_company_name);

            TextView tv_web_base_url = (TextView)convertView.findViewById(R.id.tv_web_base_url);

            tv_company_name.setText(MyApplication.login_userBean.getOrmLoginUser().getUser_company());
            tv_web_base_url.setText(MyApplication.login_userBean.getOrmLoginUser().getWeb_base_url());
            // Paint.setFlags replaces all existing flags with the underline flag alone, so
            // anti-aliasing is switched back on in the next step; swapping the two lines would
            // drop anti-aliasing.
            tv_web_base_url.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tv_web_base_url.getPaint().setAntiAlias(true);
            lv_menu.addHeaderView(convertView);
            convertViewList.add(convertView);

        }
        {
            View convertView = getLayoutInflater().inflate(R.layout.layout_more_divider, null);
            lv_menu.addHeaderView(convertView);
            convertViewList.add(convertView);
        }
        //=================deadline===================================
        {
            // Kept in a field so onEvent can rewrite and recolor this same row later.
            convertViewDeadline = getLayoutInflater().inflate(R.layout.layout_my_settings, null);

            LinearLayout layout_settings = (LinearLayout) convertViewDeadline.findViewById(R.id.layout_settings);

            ImageView iv_category_img = (ImageView)convertViewDeadline.findViewById(R.id.iv_category_img);
            iv_category_img.setImageResource(R.drawable.change_pw);

            TextView tv_category_name = (TextView)convertViewDeadline.findViewById(R.id.tv_category_name);
            TextView tv_desc = (TextView)convertViewDeadline.findViewById(R.id.tv_desc);
            tv_category_name.setText(getString(R.string.deadline));

            // The expiry date plus " 23:59:59" goes to TimeUtil.getDay. A result <= 0 posts the
            // exit event with company_invalid and leaves the row's colors unchanged; 1 to 30
            // paints a colorlogout background with white text; above 30 uses a white background
            // and heise_1 text. A result of 12, for example, takes the middle branch. A null
            // expiry only hides the description.
            if(MyApplication.login_userBean.getOrmLoginUser().getExpiry_date()!=null)
            {
                tv_desc.setText(MyApplication.login_userBean.getOrmLoginUser().getExpiry_date());

                long today = TimeUtil.getDay(MyApplication.login_userBean.getOrmLoginUser().getExpiry_date()+" 23:59:59");
                if (today<=0)
                {
                    MyApplication.sendEventExitActivity(MyApplication.getMyContext().getString(R.string.company_invalid),0);
                }
                else if (today<=30)
                {
                    layout_settings.setBackgroundColor(getActivity().getResources().getColor(R.color.colorlogout));
                    tv_category_name.setTextColor(getActivity().getResources().getColor(R.color.white));
                    tv_desc.setTextColor(getActivity().getResources().getColor(R.color.white));
                }
                else
                {
                    layout_settings.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                    tv_category_name.setTextColor(getActivity().getResources().getColor(R.color.heise_1));
                    tv_desc.setTextColor(getActivity().getResources().getColor(R.color.heise_1));
                }
            }
            else
            {
                tv_desc.setVisibility(View.GONE);
            }

            lv_menu.addHeaderView(convertViewDeadline);
            convertViewList.add(convertViewDeadline);
        }
        {
            View convertView = getLayoutInflater().inflate(R.layout.layout_more_divider, null);
            lv_menu.addHeaderView(convertView);
            convertViewList.add(convertView);
        }

        //同步用户设置
        {
            View convertView = getLayoutInflater().inflate(R.layout.layout_my_settings, null);

            LinearLayout layout_settings = (LinearLayout) convertView.findViewById(R.id.layout_settings);

            ImageView iv_category_img = (ImageView)convertView.findViewById(R.id.iv_category_img);
            iv_category_img.setImageResource(R.drawable.sync_base);

            TextView tv_category_name = (TextView)convertView.findViewById(R.id.tv_category_name);
            TextView tv_desc = (TextView)convertView.findViewById(R.id.tv_desc);
            tv_desc.setVisibility(View.GONE);
            tv_category_name.setText(getString(R.string.update_user_settings));

            lv_menu.addHeaderView(convertView);
            convertViewList.add(convertView);

            layout_settings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that MyApplication.isFastClick rejects are dropped; the same guard
                    // appears on most rows below.
                    if(MyApplication.isFastClick())
                    {
                        return;
                    }
                    //同步用户设置
                    TaskAndDoc.get_user_settings(getActivity(),MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                }
            });

        }
        {
            View convertView = getLayoutInflater().inflate(R.layout.layout_more_divider, null);
            lv_menu.addHeaderView(convertView);
            convertViewList.add(convertView);
        }

        //记录保存周期
        {
            View convertView = getLayoutInflater().inflate(R.layout.layout_my_settings, null);

            LinearLayout layout_settings = (LinearLayout) convertView.findViewById(R.id.layout_settings);

            ImageView iv_category_img = (ImageView)convertView.findViewById(R.id.iv_category_img);
            iv_category_img.setImageResource(R.drawable.save_data);

            TextView tv_category_name = (TextView)convertView.findViewById(R.id.tv_category_name);
            // Only this row shows the tv_num label; the field reference lets showLoginDialog
            // update it after a save.
            tv_save_num = (TextView)convertView.findViewById(R.id.tv_num);
            tv_save_num.setVisibility(View.VISIBLE);
            TextView tv_desc = (TextView)convertView.findViewById(R.id.tv_desc);

            // Shows the stored record_save_month; tv_desc supplies the months unit next to it.
            tv_save_num.setText(String.valueOf(MyApplication.login_userBean.getOrmLoginUser().getRecord_save_month()));
            tv_desc.setText(getString(R.string.months));
            tv_category_name.setText(getString(R.string.record_save_cycle));

            lv_menu.addHeaderView(convertView);
            convertViewList.add(convertView);

            layout_settings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(MyApplication.isFastClick())
                    {
                        return;
                    }

                    // showLoginDialog is the dialog that edits the record-retention month count.
                    showLoginDialog();
                }
            });
        }
        {
            View convertView = getLayoutInflater().inflate(R.layout.layout_more_divider, null);
            lv_menu.addHeaderView(convertView);
            convertViewList.add(convertView);
        }

        //紧急联系人
        try
        {
            // Contacts must match both the current user_id and company_id. The try block is local
            // to this section, so a query failure skips the contact rows and their divider while
            // the rest of the menu is still built.
            ormEmergencyList =  MyApplication.daoEmergency.queryBuilder().where().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                    .and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).query();
            // Each contact gets its own row, and the final loop variable is captured by that row's
            // listener, so each row dials its own contact.
            for (final ORMEmergency ormEmergency : ormEmergencyList)
            {
                convertViewEmergency = getLayoutInflater().inflate(R.layout.layout_my_settings, null);

                LinearLayout layout_settings = (LinearLayout) convertViewEmergency.findViewById(R.id.layout_settings);

                ImageView iv_category_img = (ImageView)convertViewEmergency.findViewById(R.id.iv_category_img);
                iv_category_img.setImageResource(R.drawable.call_tel);

                TextView tv_category_name = (TextView)convertViewEmergency.findViewById(R.id.tv_category_name);
                TextView tv_desc = (TextView)convertViewEmergency.findViewById(R.id.tv_desc);
                tv_desc.setText(ormEmergency.getEmergency_contact_phone());
                tv_category_name.setText(ormEmergency.getEmergency_contact_name());

                lv_menu.addHeaderView(convertViewEmergency);
                convertViewList.add(convertViewEmergency);

                layout_settings.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(MyApplication.isFastClick())
                        {
                            return;
                        }
                        // The phone is read from the captured entity at tap time; a null phone
                        // makes the tap do nothing.
                        String contact_phone = ormEmergency.getEmergency_contact_phone();
                        if (contact_phone!=null)
                        {
                            callContact(contact_phone);
                        }
                    }
                });
            }

            // The divider after the contact block is added only when at least one contact row
            // exists.
            if(ormEmergencyList.size()>0)
            {
                View view_divider = getLayoutInflater().inflate(R.layout.layout_more_divider, null);
                lv_menu.addHeaderView(view_divider);
                convertViewList.add(view_divider);
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }



        // The offline-map row and its divider exist only for map_type 0.
        if (MyApplication.login_userBean.getOrmLoginUser().getMap_type()==0)
        {
            //下载百度离线地图
            {
                View convertView = getLayoutInflater().inflate(R.layout.layout_my_settings, null);

                LinearLayout layout_settings = (LinearLayout) convertView.findViewById(R.id.layout_settings);

                ImageView iv_category_img = (ImageView)convertView.findViewById(R.id.iv_category_img);
                iv_category_img.setImageResource(R.drawable.baidu_map);

                TextView tv_category_name = (TextView)convertView.findViewById(R.id.tv_category_name);
                TextView tv_desc = (TextView)convertView.findViewById(R.id.tv_desc);
                tv_desc.setVisibility(View.GONE);
                tv_category_name.setText(getString(R.string.offline_map));

                lv_menu.addHeaderView(convertView);
                convertViewList.add(convertView);

                {
                    View dividerView = getLayoutInflater().inflate(R.layout.layout_more_divider, null);
                    lv_menu.addHeaderView(dividerView);
                    convertViewList.add(dividerView);

                }

                layout_settings.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(MyApplication.isFastClick())
                        {
                            return;
                        }
                        Intent intent = new Intent(getActivity(), MkOfflineMapSlidingTabActivity.class);
                        startActivity(intent);
                    }
                });

            }
        }

        {
            View convertView = getLayoutInflater().inflate(R.layout.layout_my_settings, null);

            LinearLayout layout_settings = (LinearLayout) convertView.findViewById(R.id.layout_settings);

            ImageView iv_category_img = (ImageView)convertView.findViewById(R.id.iv_category_img);
            iv_category_img.setImageResource(R.drawable.tips_switch);

            TextView tv_category_name = (TextView)convertView.findViewById(R.id.tv_category_name);
            TextView tv_desc = (TextView)convertView.findViewById(R.id.tv_desc);
            tv_desc.setVisibility(View.GONE);
            tv_category_name.setText(getString(R.string.set_tips_switch));

            lv_menu.addHeaderView(convertView);
            convertViewList.add(convertView);

            layout_settings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(MyApplication.isFastClick())
                    {
                        return;
                    }

                    // The bean carries the user's company, user name and password plus a page path
                    // and parameters; postJson serializes it for WebViewActivity. This row opens
                    // page ordermsg/admin with an empty department_id.
                    WebPostBean webPostBean = new WebPostBean();
                    webPostBean.setCompany(MyApplication.login_userBean.getOrmLoginUser().getUser_company());
                    webPostBean.setUsername(MyApplication.login_userBean.getOrmLoginUser().getUser_name());
                    webPostBean.setPwd(MyApplication.login_userBean.getOrmLoginUser().getUser_password());
                    HashMap<String,Object> hashMap1 = new HashMap<>();
                    hashMap1.put("department_id","");
                    webPostBean.setPage("ordermsg/admin");
                    webPostBean.setParam(hashMap1);

                    MoreFunctionBean moreFunctionBean = new MoreFunctionBean();
                    moreFunctionBean.setFunction_description(getString(R.string.set_tips_switch));
                    postJson(webPostBean,moreFunctionBean);
                }
            });
        }

        {
            View convertView = getLayoutInflater().inflate(R.layout.layout_more_divider, null);
            lv_menu.addHeaderView(convertView);
            convertViewList.add(convertView);
        }



        //修改登录密码
        {
            View convertView = getLayoutInflater().inflate(R.layout.layout_my_settings, null);

            LinearLayout layout_settings = (LinearLayout) convertView.findViewById(R.id.layout_settings);

            ImageView iv_category_img = (ImageView)convertView.findViewById(R.id.iv_category_img);
            iv_category_img.setImageResource(R.drawable.more_change_password);

            TextView tv_category_name = (TextView)convertView.findViewById(R.id.tv_category_name);
            TextView tv_desc = (TextView)convertView.findViewById(R.id.tv_desc);
            tv_desc.setVisibility(View.GONE);
            tv_category_name.setText(getString(R.string.more_change_password));

            lv_menu.addHeaderView(convertView);
            convertViewList.add(convertView);

            layout_settings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(MyApplication.isFastClick())
                    {
                        return;
                    }
                    Intent intent = new Intent(getActivity(), ChangePasswordActivity.class);
                    startActivity(intent);
                }
            });
        }
        {
            View convertView = getLayoutInflater().inflate(R.layout.layout_more_divider, null);
            lv_menu.addHeaderView(convertView);
            convertViewList.add(convertView);
        }

        //修改员工信息
        {
            View convertView = getLayoutInflater().inflate(R.layout.layout_my_settings, null);

            LinearLayout layout_settings = (LinearLayout) convertView.findViewById(R.id.layout_settings);

            ImageView iv_category_img = (ImageView)convertView.findViewById(R.id.iv_category_img);
            iv_category_img.setImageResource(R.drawable.more_reset_password);

            TextView tv_category_name = (TextView)convertView.findViewById(R.id.tv_category_name);
            TextView tv_desc = (TextView)convertView.findViewById(R.id.tv_desc);
            tv_desc.setVisibility(View.GONE);
            tv_category_name.setText(getString(R.string.change_emp_info));

            lv_menu.addHeaderView(convertView);
            convertViewList.add(convertView);

            layout_settings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(MyApplication.isFastClick())
                    {
                        return;
                    }

                    // Same web-jump pattern as the tips-switch row, but for page userclient/admin
                    // with empty department_id, team_id and little_team_id.
                    WebPostBean webPostBean = new WebPostBean();
                    webPostBean.setCompany(MyApplication.login_userBean.getOrmLoginUser().getUser_company());
                    webPostBean.setUsername(MyApplication.login_userBean.getOrmLoginUser().getUser_name());
                    webPostBean.setPwd(MyApplication.login_userBean.getOrmLoginUser().getUser_password());
                    HashMap<String,Object> hashMap1 = new HashMap<>();
                    hashMap1.put("department_id","");
                    hashMap1.put("team_id","");
                    hashMap1.put("little_team_id","");
                    webPostBean.setPage("userclient/admin");
                    webPostBean.setParam(hashMap1);
                    MoreFunctionBean moreFunctionBean = new MoreFunctionBean();
                    moreFunctionBean.setFunction_description(getString(R.string.change_emp_info));
                    postJson(webPostBean,moreFunctionBean);
                }
            });
        }
        {
            View convertView = getLayoutInflater().inflate(R.layout.layout_more_divider, null);
            lv_menu.addHeaderView(convertView);
            convertViewList.add(convertView);
        }

        // Man-down timing: the user's own alarm times, where the company lets the user set them.
        if (MyApplication.login_userBean.getOrmLoginUser().getUser_modify_alarm_params_flag() != 0)
        {
            // Unlike the neighbouring rows, this one has no divider after it and its click skips
            // the isFastClick check.
            View convertView = getLayoutInflater().inflate(R.layout.layout_my_settings, null);
            LinearLayout layout_settings = (LinearLayout) convertView.findViewById(R.id.layout_settings);
            ((ImageView) convertView.findViewById(R.id.iv_category_img)).setImageResource(R.drawable.tips_switch);
            convertView.findViewById(R.id.tv_desc).setVisibility(View.GONE);
            ((TextView) convertView.findViewById(R.id.tv_category_name)).setText(getString(R.string.emp_danger_settings));
            lv_menu.addHeaderView(convertView);
            convertViewList.add(convertView);
            layout_settings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), TestIsAliveActivity.class));
                }
            });
        }
        //app下载
        {
            View convertView = getLayoutInflater().inflate(R.layout.layout_my_settings, null);

            LinearLayout layout_settings = (LinearLayout) convertView.findViewById(R.id.layout_settings);

            ImageView iv_category_img = (ImageView)convertView.findViewById(R.id.iv_category_img);
            iv_category_img.setImageResource(R.drawable.app_upgrade);

            TextView tv_category_name = (TextView)convertView.findViewById(R.id.tv_category_name);
            TextView tv_desc = (TextView)convertView.findViewById(R.id.tv_desc);
            tv_desc.setVisibility(View.GONE);
            tv_category_name.setText(getString(R.string.app_down));

            lv_menu.addHeaderView(convertView);
            convertViewList.add(convertView);

            layout_settings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No isFastClick check here, so quick repeated taps can start AppDownActivity
                    // more than once.
                    Intent intent = new Intent(getActivity(), AppDownActivity.class);
                    startActivity(intent);
                }
            });
        }
        {
            View convertView = getLayoutInflater().inflate(R.layout.layout_more_divider, null);
            lv_menu.addHeaderView(convertView);
            convertViewList.add(convertView);
        }
        // Called after all headers are added. When header views exist, ListView wraps even a null
        // adapter in a header wrapper, so the header rows are the only content the list shows.
        lv_menu.setAdapter(null);
    }

    /**
     * Opens WebViewActivity with three extras: report_title from the function description,
     * postData holding the bean as JSON, and url built from the user's web_base_url plus
     * /site/login_web_jump.
     */
    public void postJson(WebPostBean webPostBean,MoreFunctionBean moreFunctionBean)
    {
        Gson gson = new Gson();/*将要获取的对象转为json对象*/
        String url = MyApplication.login_userBean.getOrmLoginUser().getWeb_base_url()+"/site/login_web_jump";
        String jsonstr = gson.toJson(webPostBean);
        Intent intent=new Intent(getActivity(),WebViewActivity.class);
        intent.putExtra("report_title",moreFunctionBean.getFunction_description());
        intent.putExtra("postData", jsonstr);
        intent.putExtra("url", url);

        startActivity(intent);
    }

    /**
     * Results from screens started by this fragment are not acted on here.
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, @Nullable Bundle data) {

    }


    /**
     * Runs on every return to the screen: it shows the date-time check dialog, then rewrites the
     * title so the login id and work state match any change made elsewhere.
     */
    @Override
    public void onResume() {
        super.onResume();
        MyApplication.showDateTimeAutoDialog(getActivity());
        view_name();
    }

    /**
     * Examples: is_work 1 with shift_id 0 shows "(" + temporary_work + ")"; is_work 1 with
     * shift_id 5 and shift name "Day" shows "(Day)"; is_work 1 with a nonzero shift_id and a null
     * name shows an empty string; any is_work other than 1 shows off_work_state.
     */
    private void view_name() {
        TextView title_user_name = (TextView) view.findViewById(R.id.title_user_name);
        title_user_name.setText(MyApplication.login_userBean.getOrmLoginUser().getLogin_id());

        TextView title_work_state = (TextView) view.findViewById(R.id.title_work_state);


        if (MyApplication.login_userBean.getOrmLoginUser().getIs_work() == 1) {

            if(MyApplication.login_userBean.getOrmLoginUser().getShift_id()==0)
            {
                String shift_name = "("+getString(R.string.temporary_work)+")";
                title_work_state.setText(shift_name);
            }
            else
            {
                String shift_name = MyApplication.login_userBean.getOrmLoginUser().getShift_name()==null?"":"("+MyApplication.login_userBean.getOrmLoginUser().getShift_name()+")";
                title_work_state.setText(shift_name);
            }

        } else {

            title_work_state.setText(R.string.off_work_state);
        }
    }

    /**
     * The AbsoluteSizeSpan of 14 with dip=true draws the whole hint at 14 dp, independent of the
     * EditText's own text size; SPAN_EXCLUSIVE_EXCLUSIVE stops the span from growing when text is
     * inserted at its edges.
     */
    public void setHint(EditText text, String hint){
        SpannableString ss = new SpannableString(hint);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14,true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setHint(new SpannedString(ss));
    }

    private void showLoginDialog(){
        //inflate
        LayoutInflater inflater = getLayoutInflater();
        // The dialog_set layout supplies the input field and the affirm and abolish buttons used
        // below.
        View content = inflater.inflate(R.layout.dialog_set, null);

        //id
        TextView dialog_affirm = (TextView) content.findViewById(R.id.dialog_affirm);
        TextView dialog_abolish = (TextView) content.findViewById(R.id.dialog_abolish);
        final EditText dialog_ip = (EditText) content.findViewById(R.id.dialog_ip);


        //Dialog
        final MyDialog myDialog = new MyDialog(getActivity(), 0, 0, content, R.style.DialogTheme);
        // The dialog cannot be cancelled by back or an outside touch, so only the two buttons
        // close it.
        myDialog.setCancelable(false);
        myDialog.show();

        //click listener
        dialog_affirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    // Empty input closes the dialog and leaves the stored value unchanged.
                    if (TextUtils.isEmpty(dialog_ip.getText().toString())){
                        myDialog.dismiss();
                    }
                    else
                    {
                        // parseInt throws on non-digit text or a value outside the int range, such
                        // as 99999999999; the catch below shows set_data_save_cycle_error and
                        // closes the dialog.
                        int new_data_save_month = Integer.parseInt(dialog_ip.getText().toString());
                        // Accepts 1 to 24 inclusive. Input 0 or 25 shows the allow_0_24 toast and
                        // leaves the dialog open for another try.
                        if (new_data_save_month>0&&new_data_save_month<=24)
                        {
                            // Lowering the count asks for confirmation first: with 12 stored,
                            // entering 6 shows warning_delete_record, while entering 12 or 18
                            // saves at once through the else branch.
                            if(new_data_save_month<MyApplication.login_userBean.getOrmLoginUser().getRecord_save_month())
                            {
                                AlertDialog.Builder customizeDialog = new AlertDialog.Builder(getActivity());
                                customizeDialog.setMessage(R.string.warning_delete_record);
                                customizeDialog.setTitle(R.string.dialog_hint);
                                customizeDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try{
                                            // The label, the in-memory user and the database are
                                            // updated in that order. A database failure is only
                                            // printed after the label and model have already
                                            // changed, and the input dialog is dismissed either
                                            // way.
                                            tv_save_num.setText(String.valueOf(new_data_save_month));
                                            MyApplication.login_userBean.getOrmLoginUser().setRecord_save_month(new_data_save_month);
                                            MyApplication.daoLoginUser.update(MyApplication.login_userBean.getOrmLoginUser());
                                        }catch (Exception e)
                                        {
                                            e.printStackTrace();
                                        }
                                        myDialog.dismiss();
                                    }
                                });
                                // Cancel closes only the confirmation, so the input dialog stays
                                // open with the entered value.
                                customizeDialog.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                                customizeDialog.create().show();
                            }
                            else
                            {
                                tv_save_num.setText(String.valueOf(new_data_save_month));
                                MyApplication.login_userBean.getOrmLoginUser().setRecord_save_month(new_data_save_month);
                                MyApplication.daoLoginUser.update(MyApplication.login_userBean.getOrmLoginUser());
                                myDialog.dismiss();
                            }
                        }
                        else
                        {
                            ToastUtils.showToast(MyApplication.mContext,R.string.allow_0_24);
                        }
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    ToastUtils.showToast(MyApplication.mContext,R.string.set_data_save_cycle_error);
                    myDialog.dismiss();
                }
            }
        });
        dialog_abolish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dialog.cancel runs any cancel listener before dismissing, unlike the dismiss
                // used elsewhere in this method.
                myDialog.cancel();
            }
        });
    }


    /**
     * Asks the user to make this app the default dialer. Below API 23 it does nothing, from API 29
     * it goes through RoleManager, and API 23 to 28 use the TelecomManager intent.
     */
    private void setDefaultCall(Activity activity) {
        // android 6.0以下：无需设置，直接使用即可
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        // android Q及以后：通过RoleManager动态设置默认APP
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            RoleManager roleManager = activity.getSystemService(RoleManager.class);
            Intent intent = roleManager.createRequestRoleIntent(RoleManager.ROLE_DIALER);//设置为拨号应用
            // Started through the activity with request code 1, so the result is delivered to the
            // activity's onActivityResult and not to this fragment's onFragmentResult.
            activity.startActivityForResult(intent, 1);
        }
        // android 6-Q：通过TelecomManager 来动态设置
        else {
            Intent intent = new Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER);
            // requireNonNull throws NullPointerException if the fragment is no longer attached;
            // the package name is taken from getActivity while the intent is started on the
            // activity passed in.
            intent.putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, Objects.requireNonNull(getActivity()).getPackageName());
            // Starts the system default-dialer prompt in a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    /**
     * 判断App是否是默认拨号应用
     *
     * @return boolean
     */
    public boolean isDefaultPhoneCallApp() {
        // Below API 23 the method returns true, so callContact dials straight away on those
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            TelecomManager telecomManager = (TelecomManager) getActivity().getSystemService(Context.TELECOM_SERVICE);
            // A null default dialer package counts as not default, which makes callContact ask for
            // the role instead of dialing.
            return telecomManager != null && telecomManager.getDefaultDialerPackage() != null
                    && telecomManager.getDefaultDialerPackage().equals(getActivity().getPackageName());
        }
        return true;
    }

    /**
     * If the app is not the default dialer, it only asks to become default and returns without
     * dialing, so the user must tap the contact again afterwards. Otherwise ACTION_CALL places the
     * call directly; that needs the CALL_PHONE permission, and any exception, such as a missing
     * permission, shows the dial_failure toast.
     */
    private void callContact(String phone){
        if (!isDefaultPhoneCallApp())
        {
            setDefaultCall(getActivity());
        }
        else
        {
            try
            {
                Intent intent = new Intent(Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:" + phone);
                intent.setData(data);
                startActivity(intent);
            }catch (Exception ex){
                ex.printStackTrace();

                ToastUtils.showToast(MyApplication.mContext,R.string.dial_failure);
            }
        }
    }

    /**
     * Among subscribers with the same thread mode, a higher priority receives the event earlier.
     * The default POSTING mode runs this handler on whichever thread posted the event.
     */
    @Subscribe(priority = 160)
    public void onEvent(EventBusBean event) {
        // Only code 806 is handled. The activity check avoids calling getActivity for resources or
        // strings after the fragment is detached or while the activity is finishing.
        if (event.getX()==806){
            if (getActivity()!=null&&!getActivity().isFinishing())
            {
                try
                {
                    // Contacts are reloaded, but rows are neither added nor removed here. Each
                    // contact is written into convertViewEmergency, the single row kept from the
                    // last build, so after the loop that row shows the last contact of the new
                    // list with a matching click listener.
                    ormEmergencyList =  MyApplication.daoEmergency.queryBuilder().where().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                            .and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).query();

                    for (final ORMEmergency ormEmergency : ormEmergencyList)
                    {
                        LinearLayout layout_settings = (LinearLayout) convertViewEmergency.findViewById(R.id.layout_settings);

                        TextView tv_category_name = (TextView)convertViewEmergency.findViewById(R.id.tv_category_name);
                        TextView tv_desc = (TextView)convertViewEmergency.findViewById(R.id.tv_desc);
                        tv_desc.setText(ormEmergency.getEmergency_contact_phone());
                        tv_category_name.setText(ormEmergency.getEmergency_contact_name());


                        layout_settings.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(MyApplication.isFastClick())
                                {
                                    return;
                                }
                                String contact_phone = ormEmergency.getEmergency_contact_phone();
                                if (contact_phone!=null)
                                {
                                    callContact(contact_phone);
                                }
                            }
                        });
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                // Repeats the deadline logic from init_list_view on the stored row, with the same
                // thresholds, 0 and 30; a change to either copy needs the same change in the
                // other.
                LinearLayout layout_settings = (LinearLayout) convertViewDeadline.findViewById(R.id.layout_settings);
                TextView tv_category_name = (TextView)convertViewDeadline.findViewById(R.id.tv_category_name);
                TextView tv_desc = (TextView)convertViewDeadline.findViewById(R.id.tv_desc);
                tv_category_name.setText(getString(R.string.deadline));

                if(MyApplication.login_userBean.getOrmLoginUser().getExpiry_date()!=null)
                {
                    tv_desc.setText(MyApplication.login_userBean.getOrmLoginUser().getExpiry_date());
                    long today = TimeUtil.getDay(MyApplication.login_userBean.getOrmLoginUser().getExpiry_date()+" 23:59:59");
                    if (today<=0)
                    {
                        MyApplication.sendEventExitActivity(MyApplication.getMyContext().getString(R.string.company_invalid),0);
                    }
                    else if (today<=30)
                    {
                        layout_settings.setBackgroundColor(getActivity().getResources().getColor(R.color.colorlogout));
                        tv_category_name.setTextColor(getActivity().getResources().getColor(R.color.white));
                        tv_desc.setTextColor(getActivity().getResources().getColor(R.color.white));
                    }
                    else
                    {
                        layout_settings.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                        tv_category_name.setTextColor(getActivity().getResources().getColor(R.color.heise_1));
                        tv_desc.setTextColor(getActivity().getResources().getColor(R.color.heise_1));
                    }
                }
                else
                {
                    tv_desc.setVisibility(View.GONE);
                }
                // Refreshes the title last, the same way onResume does.
                view_name();
            }


        }




    }

}
