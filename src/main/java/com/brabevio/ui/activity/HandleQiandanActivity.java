/*
 * Hosts one HandleQiangdanFragment for the worksheet record passed in the intent, placed in the
 * fragment_root container. It also colors the status bar and closes itself when an event with code
 * 216 arrives.
 */
package com.brabevio.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.Window;
import android.view.WindowManager;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.brabevio.R;
import com.brabevio.adapter.HandleWoPagerAdapter;
import com.brabevio.bean.EventBusBean;
import com.brabevio.custom_view.CustomViewPager;
import com.brabevio.db.ormbean.ORMWorksheetRecord;
import com.brabevio.fragment.HandleQiangdanFragment;
import com.yanzhenjie.fragment.CompatActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class HandleQiandanActivity extends CompatActivity {
    private CustomViewPager handle_wo_viewpager;
    private TabLayout handle_wo_tablayout = null;
    /**
     * Static, so the record from the latest launch stays reachable from other classes after
     * onCreate; each new launch overwrites it.
     */
    public static ORMWorksheetRecord ormWorksheetRecord;
    private ArrayList<String> list_title;
    private HandleWoPagerAdapter pagerAdapter;
    List<Fragment> list_fragment;

    @Override
    protected int fragmentLayoutId() {
        return R.id.fragment_root;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_worksheet);
        initSystemBar();
        // The record is read under the key ormWorksheetRecord and passed on to the fragment under
        // the same key.
        ormWorksheetRecord = (ORMWorksheetRecord) getIntent().getSerializableExtra("ormWorksheetRecord");

        Bundle bundle = new Bundle();
        bundle.putSerializable("ormWorksheetRecord", ormWorksheetRecord);
        startFragment(fragment(HandleQiangdanFragment.class, bundle));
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
        super.onDestroy();
    }

    private void initSystemBar() {
        Window window = this.getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        winParams.flags |= bits;
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor("#f22136"));
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintColor(Color.parseColor("#f22136"));
    }

    /**
     * Priority 160 puts this handler ahead of lower-priority EventBusBean subscribers; any other
     * code is ignored.
     */
    @Subscribe(priority = 160)
    public void onEvent(EventBusBean eventBusBean) {
        int x = eventBusBean.getX();
        if (x == 216) {
            finish();
        }
    }

}
