/*
 * Shows a work-order screen with two tabs: a form page for the record passed in the arguments, and
 * a map page that is Baidu or Google depending on the user's map type. onCreateView reads the
 * record and sets up the header and tabs. init_tablayout then builds both pages and binds them to
 * the pager. Results from request 999 are turned into EventBus event 2005 carrying the returned
 * FollowBean.
 */
package com.brabevio.fragment;

import android.app.Activity;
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
import com.brabevio.db.ormbean.ORMWorksheetRecord;
import com.yanzhenjie.fragment.NoFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HandleQiangdanFragment extends NoFragment {

    private TabLayout handle_wo_tablayout = null;
    private ViewPager handle_wo_viewpager;
    private HandleWoPagerAdapter pagerAdapter;
    private ArrayList<String> list_title;
    private View view;
    /**
     * Static, so the record set by the latest onCreateView is visible to every instance and to
     * other classes until it is replaced.
     */
    public static ORMWorksheetRecord ormWorksheetRecord;
    List<Fragment> list_fragment;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_handle_wo_qiandan, container, false);

        // The arguments must carry a serializable ORMWorksheetRecord under this key. Without
        // arguments, this line throws.
        ormWorksheetRecord = (ORMWorksheetRecord) this.getArguments().getSerializable("ormWorksheetRecord");

        TextView title_wo_executor = (TextView) view.findViewById(R.id.title_wo_executor);
        TextView tv_wo_attribute = (TextView) view.findViewById(R.id.tv_wo_attribute);
        // The attribute label is made visible only when the user's wo_attribute is false.
        // Otherwise it keeps the visibility set in the layout.
        if( ! MyApplication.login_userBean.getOrmLoginUser().getWo_attribute() ){
            tv_wo_attribute.setVisibility(View.VISIBLE);
        }
        title_wo_executor.setText(R.string.wo_detail);
        ImageView quit = (ImageView) view.findViewById(R.id.quit);

        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        list_title = new ArrayList<>();
        list_title.add(this.getString(R.string.wo_detail));
        list_title.add(this.getString(R.string.maps));

        handle_wo_tablayout = (TabLayout) view.findViewById(R.id.handle_wo_tablayout);
        handle_wo_tablayout.setTabMode(TabLayout.MODE_FIXED);
        // These tabs are replaced by setupWithViewPager in init_tablayout, which takes its titles
        // from the adapter. The divider set here goes on the tab strip itself.
        handle_wo_tablayout.addTab(handle_wo_tablayout.newTab().setText(list_title.get(0)));
        handle_wo_tablayout.addTab(handle_wo_tablayout.newTab().setText(list_title.get(1)));
        LinearLayout ll = (LinearLayout) handle_wo_tablayout.getChildAt(0);
        ll.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        ll.setDividerDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.shuxian_none));
        ll.setDividerPadding(10);
        init_tablayout();

        return view;
    }

    /**
     * Page order must match list_title: index 0 is the form and index 1 is the map. The form gets
     * the record through a new bundle, while the map pages are created with no arguments.
     */
    private void init_tablayout() {
        list_fragment = new ArrayList<>();
        Bundle bundle  = new Bundle();
        bundle.putSerializable("ormWorksheetRecord",ormWorksheetRecord);
        WorksheetFillFragment worksheetFillFragment = (WorksheetFillFragment)fragment(WorksheetFillFragment.class,bundle);
        list_fragment.add(worksheetFillFragment);
        // Map type 0 picks the Baidu page and any other value the Google page, the same split as
        // the version label in AttendanceMainFragment.
        if(MyApplication.login_userBean.getOrmLoginUser().getMap_type() == 0){
            HandleQiangdanBDMapFragment handleQiandanBDMapFragment = new HandleQiangdanBDMapFragment();
            list_fragment.add(handleQiandanBDMapFragment);
        }else {
            HandleQiangdanGMMapFragment handleQiandanGMMapFragment = new HandleQiangdanGMMapFragment();
            list_fragment.add(handleQiandanGMMapFragment);
        }

        // getFragmentManager returns the manager this fragment belongs to, so the pages are added
        // to that manager rather than to a child manager.
        FragmentManager fm = getFragmentManager();
        pagerAdapter = new HandleWoPagerAdapter(fm, list_fragment, list_title);
        handle_wo_viewpager = (ViewPager) view.findViewById(R.id.handle_wo_viewpager);

        // A limit of 2 keeps both pages, including the map, alive while switching tabs.
        handle_wo_viewpager.setOffscreenPageLimit(2);
        handle_wo_viewpager.setAdapter(pagerAdapter);
        handle_wo_tablayout.setupWithViewPager(handle_wo_viewpager);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume(){
        super.onResume();
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    /**
     * Only request 999 with RESULT_OK is handled: the bundle's followBean is forwarded as event
     * 2005 for subscribers to pick up. Other results are dropped.
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, @Nullable Bundle bundle) {
        if (requestCode == 999) {
            if (resultCode == Activity.RESULT_OK) {
                FollowBean followBean = (FollowBean) bundle.getSerializable("followBean");
                EventBusBean eventBusBean = new EventBusBean();
                eventBusBean.setX(2005);
                eventBusBean.setFollowBean(followBean);
                EventBus.getDefault().post(eventBusBean);
            }
        }
    }
}
