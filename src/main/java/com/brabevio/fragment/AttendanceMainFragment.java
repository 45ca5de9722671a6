/*
 * Shows the attendance screen: a two-page pager holding a sign-in page and a sign-in record page,
 * where each tab has a custom view with a badge for unsent check-in and check-out records.
 * onCreateView builds the pager and registers for EventBus events. onResume, and events 209 or
 * 1002, queue a message on mHandler, which recounts those records from the local database and
 * updates the second tab's badge. Selecting a tab posts event 801, which this fragment receives
 * itself to refresh the work-state title from the logged-in user. title_work_state is only
 * assigned in onResume, so handling event 801 relies on onResume having run.
 */
package com.brabevio.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.j256.ormlite.stmt.Where;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.adapter.PendingWoPagerAdapter;
import com.brabevio.bean.EventBusBean;
import com.brabevio.custom_view.CustomViewPager;
import com.brabevio.utils.UploadDataUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AttendanceMainFragment extends Fragment {
	Unbinder unbinder;
	private CustomViewPager attendance_viewpager;
	private PendingWoPagerAdapter attendancePagerAdapter;
	private TabLayout attendance_tablayout = null;
	private View view;
	private Context mContext;
	private int cur_tab_index = 0;
	/**
	 * Tab titles in page order. initView appends to this list, so it holds one entry per page,
	 * indexed the same way as list_count and list_tab_view.
	 */
	ArrayList<String> list_title = new ArrayList<>();
	/**
	 * Starting badge counts per tab, all 0, read once by init_tablayout. Later counts come from
	 * get_unsend_records instead.
	 */
	private ArrayList<Integer> list_count;
	private ArrayList<View> list_tab_view;
	private LinearLayout layout_scan_qr;
	private static int post_id;
	public TextView title_work_state;

	/**
	 * Any message triggers a recount, whatever its what value. Sending through the handler defers
	 * the database query until the current callback returns, on the looper of the thread that
	 * created the fragment.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			get_unsend_records();
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		mHandler.sendEmptyMessage(0);

		final TextView tv = (TextView) view.findViewById(R.id.title_user_name);
		tv.setText(MyApplication.login_userBean.getOrmLoginUser().getLogin_id());

		title_work_state = (TextView) view.findViewById(R.id.title_work_state);
		// An is_work of 1 shows the shift in parentheses: a shift name Day gives "(Day)". A
		// shift_id of 0 shows the temporary-work label instead, and a null name with a nonzero id
		// shows nothing. Any other is_work value shows the off-work text.
		if(MyApplication.login_userBean.getOrmLoginUser().getIs_work()==1){

			String shift_name = "("+ MyApplication.login_userBean.getOrmLoginUser().getShift_name() +")";
			if(MyApplication.login_userBean.getOrmLoginUser().getShift_id()==0){
				shift_name = "("+this.getString(R.string.temporary_work) +")";
			}else{
				if(MyApplication.login_userBean.getOrmLoginUser().getShift_name() ==null){
					shift_name = "";
				}
			}
			title_work_state.setText(shift_name);
		}else{
			title_work_state.setText(R.string.off_work_state);
		}
	}

	/**
	 * Inflates one custom tab view with the title at page_index and an empty count badge. Page 0
	 * starts in the selected colour, matching setCurrentItem(0) in initView. The badge is hidden
	 * for every index but 2, so both pages built here start with it hidden until a count is set.
	 */
	public View getTabView(int page_index) {
		View view = null;

		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.patrol_tab_view, null);
		TextView tab_name = (TextView) view.findViewById(R.id.tab_name);
		TextView tv_unsend_count = (TextView) view.findViewById(R.id.tv_unsend_count);
		String count = "";
		tv_unsend_count.setText(count);
		tab_name.setText(list_title.get(page_index));

		if (page_index == 0) {
			tab_name.setTextColor(getResources().getColor(R.color.tab_selected));
		}

		if (page_index != 2) {
			tv_unsend_count.setVisibility(View.GONE);
		}

		return view;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		MyApplication.sch_overdue = false;
		view = inflater.inflate(R.layout.fragment_attendance_main, container, false);

		// 扫码集合
		layout_scan_qr = (LinearLayout) view.findViewById(R.id.layout_scan_qr);
		// 显示版本号
		TextView text_version = (TextView) view.findViewById(R.id.text_version);
		String sVersion = "";
		// Map type 0 labels the version with the Baidu Maps string and any other value with the
		// Google Maps string, as apk_version, a colon, the version name, a space, then the map
		// name.
		if(MyApplication.login_userBean.getOrmLoginUser().getMap_type() == 0){
			sVersion = this.getString(R.string.apk_version) + ":" + MyApplication.APP_VERSION_NAME + " " + this.getString(R.string.baidu_maps);
		}else{
			sVersion = this.getString(R.string.apk_version) + ":" + MyApplication.APP_VERSION_NAME + " " + this.getString(R.string.google_maps);
		}
		text_version.setText(sVersion);

		layout_scan_qr.setVisibility(View.GONE);

		unbinder = ButterKnife.bind(this, view);
		// EventBus rejects registering the same subscriber twice, so the guard covers the view
		// being created again while this instance is still registered. onDestroyView unregisters.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		// initView needs view already inflated and the fragment attached, since it reads string
		// resources and the activity.
		initView();

		UploadDataUtil.uploadData();

		return view;
	}


	private void initView() {
		AttendanceSignInFragment attendanceSignInFragment = null;
		attendanceSignInFragment = new AttendanceSignInFragment();
		AttendanceRecordFragment attendanceRecordFragment = null;
		attendanceRecordFragment = new AttendanceRecordFragment();
		List<Fragment> list_fragment = new ArrayList<>();
		list_fragment.add(attendanceSignInFragment);
		list_fragment.add(attendanceRecordFragment);
		list_title.add(this.getString(R.string.sign_in));
		list_title.add(this.getString(R.string.sign_in_record));
		list_count = new ArrayList<>();
		list_count.add(0);
		list_count.add(0);
		list_tab_view = new ArrayList<>();

		// Tab views must be built after the titles are added, because getTabView reads list_title
		// by index.
		list_tab_view.add(getTabView(0));
		list_tab_view.add(getTabView(1));

		attendance_tablayout = (TabLayout) view.findViewById(R.id.attendance_tablayout);
		attendance_tablayout.setTabMode(TabLayout.MODE_FIXED);

		// These tabs are replaced when init_tablayout calls setupWithViewPager, which rebuilds the
		// tabs from the adapter.
		attendance_tablayout.addTab(attendance_tablayout.newTab().setText(list_title.get(0)));
		attendance_tablayout.addTab(attendance_tablayout.newTab().setText(list_title.get(1)));

		LinearLayout ll = (LinearLayout) attendance_tablayout.getChildAt(0);
		ll.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
		ll.setDividerDrawable(ContextCompat.getDrawable(getActivity().getApplicationContext(), R.drawable.shuxian));
		ll.setDividerPadding(10);
		FragmentManager fm = getChildFragmentManager();
		attendance_viewpager = (CustomViewPager) view.findViewById(R.id.attendance_viewpager);
		attendancePagerAdapter = new PendingWoPagerAdapter(fm, list_fragment);
		// A limit of 2 keeps both pages alive while switching tabs.
		attendance_viewpager.setOffscreenPageLimit(2);
		attendance_viewpager.setAdapter(attendancePagerAdapter);
		init_tablayout();

		attendance_viewpager.setCurrentItem(0);
	}

	/**
	 * Counts records for the logged-in user and company with record_state 0, is_device_over 1 and
	 * a CHECKIN or CHECKOUT category, then shows that count on the second tab's badge. A failed
	 * query is only printed, which leaves the count at 0 and the badge hidden.
	 */
	private void get_unsend_records(){
		int count = 0;
		try {
			Where where = MyApplication.daoMyRecords.queryBuilder().orderBy("id", true).where();
			where.and(
					where.eq("record_state", 0),
					where.eq("is_device_over", 1),
					where.or(
							where.eq("record_category", "CHECKIN"),                       //上班签到
							where.eq("record_category", "CHECKOUT")                       //下班签退
					),
					where.eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()),
					where.eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id())
			);
			count = where.query().size();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The recount can run after the fragment has left its activity. Returning here avoids
		// touching the views of a finished screen.
		if(getActivity() == null || getActivity().isFinishing())
			return;

		// Index 1 is the record tab. Its custom view is attached in init_tablayout, so this relies
		// on init_tablayout having run.
		TextView view = (TextView) attendance_tablayout.getTabAt(1).getCustomView().findViewById(R.id.tv_unsend_count);
		String text = "";
		// Counts above 99 are capped in the text: 150 shows "99+", 7 shows "7", and 0 hides the
		// badge.
		if (count==0){
			text = "";
			view.setVisibility(View.GONE);
		}else if(count > 99 ){
			text = "99+";
			view.setVisibility(View.VISIBLE);
		}else {
			text = String.valueOf(count);
			view.setVisibility(View.VISIBLE);
		}

		view.setText(text);
	}

	/**
	 * Links the tabs to the pager, attaches each prebuilt custom view and sets up colour changes
	 * on selection. setupWithViewPager comes first because it recreates the tabs, so custom views
	 * set before it would be lost. list_tab_view and list_count need one entry per adapter page,
	 * or get(i) in the loop fails.
	 */
	private void init_tablayout() {

		attendance_tablayout.setupWithViewPager(attendance_viewpager);
		LinearLayout ll = (LinearLayout) attendance_tablayout.getChildAt(0);
		ll.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
		ll.setDividerDrawable(ContextCompat.getDrawable(getActivity().getApplicationContext(), R.drawable.shuxian));
		ll.setDividerPadding(10);

		for (int i = 0; i < attendance_tablayout.getTabCount(); i++) {
			attendance_tablayout.getTabAt(i).setCustomView(list_tab_view.get(i));

			TextView view = (TextView) attendance_tablayout.getTabAt(i).getCustomView().findViewById(R.id.tv_unsend_count);
			String text = "";
			// Same badge rule as in get_unsend_records. With the starting counts of 0, every badge
			// ends up hidden here.
			if (list_count.get(i) ==0){
				text = "";
				view.setVisibility(View.GONE);
			}else if(list_count.get(i) > 99 ){
				text = "99+";
				view.setVisibility(View.VISIBLE);
			}else {
				text = String.valueOf(list_count.get(i) );
				view.setVisibility(View.VISIBLE);
			}
			view.setText(text);
		}
		attendance_tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {

				View v = tab.getCustomView();

				if (v != null) {
					TextView tv = (TextView) v.findViewById(R.id.tab_name);
					tv.setTextColor(getResources().getColor(R.color.tab_selected));
				}

				// Posting 801 makes this fragment's own onEvent refresh the work-state title, and
				// also reaches any other subscriber for that code.
				EventBusBean eventBusBean = new EventBusBean();
				eventBusBean.setX(801);
				EventBus.getDefault().post(eventBusBean);

			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				View v = tab.getCustomView();

				if (v != null) {
					TextView tv = (TextView) v.findViewById(R.id.tab_name);
					tv.setTextColor(getResources().getColor(R.color.toolbarNormal));
				}

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		if (unbinder != null) {
			unbinder.unbind();
		}

		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	/**
	 * Priority 100 with MAIN mode handles the event on the main thread, ahead of lower-priority
	 * subscribers. Code 801 repeats onResume's shift text rule, and 209 or 1002 request a badge
	 * recount through mHandler. Other codes are ignored.
	 */
	@Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
	public void onEvent(EventBusBean eventBusBean) {
		if (eventBusBean.getX() == 801) {
			if(MyApplication.login_userBean.getOrmLoginUser().getIs_work()==1){
				String shift_name = "("+ MyApplication.login_userBean.getOrmLoginUser().getShift_name() +")";
				if(MyApplication.login_userBean.getOrmLoginUser().getShift_id()==0){
					shift_name = "("+this.getString(R.string.temporary_work) +")";
				}else if(MyApplication.login_userBean.getOrmLoginUser().getShift_name() ==null){
					shift_name = "";
				}
				title_work_state.setText(shift_name);
			}else{
				title_work_state.setText(R.string.off_work_state);
			}
		}else if(eventBusBean.getX() == 209 || eventBusBean.getX() == 1002){
			mHandler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intentResult) {
	}

}
