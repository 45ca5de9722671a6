/*
 * Hosts one worksheet's screen as four tabs: detail form, receipt reply, follow-up and process
 * timeline, each built around the ORMWorksheetRecord passed in the arguments. onCreateView stores
 * that record in a static field and resets the static receipt holders before it builds the tab
 * strip and then the pager, so child pages that read these statics find them set. Leaving through
 * quit may first save and send a temporary receipt when the record is of type 3. Bus events with X
 * 1802 close the screen, and follow-up results coming back from a started fragment are reposted on
 * the bus with X 2005.
 */
package com.brabevio.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.adapter.HandleWoPagerAdapter;
import com.brabevio.bean.EventBusBean;
import com.brabevio.bean.FollowBean;
import com.brabevio.bean.FormResultBean;
import com.brabevio.custom_class.TaskAndDoc;
import com.brabevio.db.ormbean.ORMMyContents;
import com.brabevio.db.ormbean.ORMWorksheetRecord;
import com.brabevio.net.bean.WoFinishRequestBean;
import com.brabevio.utils.TimeUtil;
import com.brabevio.utils.UploadDataUtil;
import com.brabevio.wo_item_class.ItemView;
import com.yanzhenjie.fragment.NoFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;

public class HandleWoMainFragment extends NoFragment {

    /**
     * Shared with the child pages; HandleWoTimelineFragment reads it directly instead of from
     * arguments, so it must be set before the pager creates its pages.
     */
    public static ORMWorksheetRecord ormWorksheetRecord;


    private View view;


    private TabLayout handle_wo_tablayout = null;
    private ViewPager handle_wo_viewpager;
    List<Fragment> list_fragment;
    private HandleWoPagerAdapter pagerAdapter;
    private Boolean modify_task_name;

    /**
     * Receipt state read by request_send_temp_receipt when a temporary reply is saved; both are
     * replaced in onCreateView so each opened worksheet starts empty.
     */
    public static List<Object> objectReceiptHolderList = null;
    public static JSONArray jsonArrayReceipt = new JSONArray();

    private ArrayList<String> list_title;


    /**
     * Captured in onCreateView and used by quit to build the dialog.
     */
    private static Context context;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.activity_handle_wo, container, false);
        // Registration lasts until onDestroy, so a recreated view finds the fragment already
        // registered; the check avoids a second register call, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        context = getContext();
        jsonArrayReceipt = new JSONArray();
        objectReceiptHolderList = new ArrayList<>();

        // Requires arguments holding the record under this key, the same key init_tablayout uses
        // for the child pages.
        ormWorksheetRecord = (ORMWorksheetRecord) getArguments().getSerializable("ormWorksheetRecord");
        TextView textView_title = view.findViewById(R.id.title_wo_executor);

        modify_task_name = false;
        textView_title.setText(R.string.wo_detail);

        ImageView quit = view.findViewById(R.id.quit);
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the application-wide change flag before leaving, whether or not the
                // dialog then saves.
                MyApplication.wo_change = false;
                quit();
            }
        });

        // Titles are in pager order; HandleWoPagerAdapter gets the same list, so tab i and page i
        // must stay aligned.
        list_title = new ArrayList<>();
        list_title.add(getString(R.string.wo_detail));
        list_title.add(getString(R.string.receipt_content));
        list_title.add(getString(R.string.follow_up));
        list_title.add(getString(R.string.wo_process));
        handle_wo_tablayout = view.findViewById(R.id.handle_wo_tablayout);
        handle_wo_tablayout.setTabMode(TabLayout.MODE_FIXED);
        handle_wo_tablayout.addTab(handle_wo_tablayout.newTab().setText(list_title.get(0)));
        handle_wo_tablayout.addTab(handle_wo_tablayout.newTab().setText(list_title.get(1)));
        handle_wo_tablayout.addTab(handle_wo_tablayout.newTab().setText(list_title.get(2)));
        handle_wo_tablayout.addTab(handle_wo_tablayout.newTab().setText(list_title.get(3)));
        //文字间隔
        LinearLayout linearLayout = (LinearLayout) handle_wo_tablayout.getChildAt(0);
        //设置分割线的可见性
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // The strip's first child is the LinearLayout holding the tab views, so the divider is
        // drawn between tabs.
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.shuxian_none));
        linearLayout.setDividerPadding(10);

        init_tablayout();

        return view;
    }


    /**
     * For type 3 records the user chooses: confirm saves and sends the temporary receipt, then
     * finishes, while cancel finishes without saving. Other types finish at once. The dialog is
     * not cancelable by back or outside touch, so one of the two buttons must be pressed.
     */
    public void quit() {
        // record type 3: a temporarily saved reply, ask whether to keep it
        if (ormWorksheetRecord.getWo_record_type() == 3) {
            //显示弹出框
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getString(R.string.temporary_save_reply));
            builder.setMessage(null);
            builder.setCancelable(false);
            builder.setIcon(R.drawable.warnig_red_64);
            builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.cancel();
                    request_send_temp_receipt();
                    finish();
                }
            });
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();

        } else {
            finish();
        }
    }

    /**
     * Builds the four pages in tab order; the first three get the record in a Bundle under
     * "ormWorksheetRecord", while the timeline page gets no arguments and reads the static field.
     */
    private void init_tablayout() {
        list_fragment = new ArrayList<>();

        Bundle recordBundle = new Bundle();
        recordBundle.putSerializable("ormWorksheetRecord", ormWorksheetRecord);
        NoFragment fillFragment = fragment(WorksheetFillFragment.class, recordBundle);
        list_fragment.add(fillFragment);

        NoFragment replyFragment = fragment(WorksheetReplyFragment.class, recordBundle);
        list_fragment.add(replyFragment);

        NoFragment followUpFragment = fragment(HandleWoFollowUpFragment.class, recordBundle);
        list_fragment.add(followUpFragment);

        HandleWoTimelineFragment handleWoTimelineFragment = new HandleWoTimelineFragment();

        list_fragment.add(handleWoTimelineFragment);

        FragmentManager fragmentManager = getFragmentManager();

        pagerAdapter = new HandleWoPagerAdapter(fragmentManager, list_fragment, list_title);

        handle_wo_viewpager = view.findViewById(R.id.handle_wo_viewpager);
        // A limit of 4 with four pages keeps every page alive once created, so input on one tab
        // survives switching to another.
        handle_wo_viewpager.setOffscreenPageLimit(4);

        handle_wo_viewpager.setAdapter(pagerAdapter);

        // setupWithViewPager fills the tabs from the adapter's page titles, replacing the tabs
        // added in onCreateView.
        handle_wo_tablayout.setupWithViewPager(handle_wo_viewpager);

        // Type 3 records open on the receipt tab at index 1, all others on the detail tab at index
        // 0.
        if (ormWorksheetRecord.getWo_record_type() == 3) {
            handle_wo_viewpager.setCurrentItem(1);
        } else {
            handle_wo_viewpager.setCurrentItem(0);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Unregistering here rather than in onDestroyView keeps the subscriber across view
        // recreation; the isRegistered check in onCreateView handles the repeat.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, @Nullable Bundle fragmentResultData) {
        // Only a successful result for request code 999 is forwarded; fragmentResultData must then
        // hold a FollowBean under "followBean", which is wrapped in an event with X 2005 for other
        // subscribers.
        if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
            FollowBean followBean = (FollowBean) fragmentResultData.getSerializable("followBean");
            EventBusBean eventBusBean1 = new EventBusBean();
            eventBusBean1.setX(2005);
            eventBusBean1.setFollowBean(followBean);
            EventBus.getDefault().post(eventBusBean1);
        }
    }


    /**
     * Collects the receipt answers from the static holders, stores them on the record flagged as
     * temporary, and queues an upload. A failure in that local save is printed, and the request to
     * the server is still sent. For example, a content row with is_over 0 is saved again with 1,
     * while rows already at 1 are left untouched.
     */
    private void request_send_temp_receipt() {
        FormResultBean formResultBean = ItemView.get_result_contents(false, jsonArrayReceipt, objectReceiptHolderList, getActivity(), "", "RECEIPT", -1, -1);

        try {
            ormWorksheetRecord.setReceipt_result_contents(formResultBean.getContents());
            ormWorksheetRecord.setReceipt_unqualified_contents(formResultBean.getUnqualified_contents());
            ormWorksheetRecord.setReceipt_temporary(1);
            MyApplication.daoWorksheetRecord.createOrUpdate(ormWorksheetRecord);
            for (ORMMyContents ormMyContents : formResultBean.getOrmMyContentsList()) {
                if (ormMyContents.getIs_over() == 0) {
                    ormMyContents.setIs_over(1);
                    MyApplication.daoMyContents.createOrUpdate(ormMyContents);
                }
            }
            UploadDataUtil.uploadData();
        } catch (Exception e) {
            e.printStackTrace();
        }

        UploadDataUtil.uploadData();

        // The request carries the current user, the worksheet's record id as order id, the current
        // time and the same contents just stored locally.
        WoFinishRequestBean woFinishRequestBean = new WoFinishRequestBean();
        woFinishRequestBean.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
        woFinishRequestBean.setUser_name(MyApplication.login_userBean.getOrmLoginUser().getUser_name());
        woFinishRequestBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
        woFinishRequestBean.setOrder_id(ormWorksheetRecord.getWo_record_id());
        woFinishRequestBean.setTime(TimeUtil.showDateTime());
        woFinishRequestBean.setReceipt_result_contents(formResultBean.getContents());
        woFinishRequestBean.setReceipt_unqualified_contents(formResultBean.getUnqualified_contents());

        TaskAndDoc.send_temporary_receipt_request(woFinishRequestBean);
    }


    /**
     * Priority 160 makes this subscriber receive before lower-priority ones on the same thread
     * mode; X 1802 closes this screen.
     */
    @Subscribe(priority = 160)
    public void onEvent(EventBusBean eventBusBean) {
        if (eventBusBean.getX() == 1802) {
            finish();
        }
    }


}
