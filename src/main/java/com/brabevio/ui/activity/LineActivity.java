/*
 * Opens one schedule in two panes stacked in one layout, a checkpoint list and a map, and switches
 * between them with two tabs. onCreate reads the schedule from the intent, builds both fragments
 * with the same arguments bundle and attaches both at once. The tabs then only change which
 * container is visible, so neither fragment is recreated when the user switches.
 */
package com.brabevio.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;

import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.constant.Constant;
import com.brabevio.db.ormbean.ORMMySch;
import com.brabevio.fragment.LineFragment;
import com.brabevio.fragment.MapFragment;
import com.brabevio.fragment.MapsGoogleFragment;

/**
 * One schedule ("ormMySch" extra): its checkpoint list (LineFragment) and, on the second tab, its
 * checkpoints on the map (MapFragment for Baidu, MapsGoogleFragment for Google, by map_type).
 * A tapped checkpoint is checked by the scan dispatcher of the home screen below this one.
 */
public class LineActivity extends BaseActivity {

    /**
     * Indexed by Constant.LineActivityFragmentIndex; both slots are filled in onCreate before the
     * loop that sets the arguments, which needs every slot to be non-null.
     */
    private final Fragment[] fragments = new Fragment[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line);
        ORMMySch ormMySch = (ORMMySch) getIntent().getSerializableExtra("ormMySch");
        // a task of the list comes without its checkpoints: the route shows them from the tables
        HomeActivity.devices(ormMySch);
        initTitleBar(ormMySch.getSite_name());

        Bundle bundle = new Bundle();
        bundle.putSerializable("ormMySch", ormMySch);
        fragments[Constant.LineActivityFragmentIndex.LINE_FRAGMENT] = new LineFragment();
        // Any map type other than BAIDU gets the Google map fragment.
        if (MyApplication.login_userBean.getOrmLoginUser().getMap_type() == Constant.MapType.BAIDU) {
            fragments[Constant.LineActivityFragmentIndex.MAP_FRAGMENT] = new MapFragment();
        } else {
            fragments[Constant.LineActivityFragmentIndex.MAP_FRAGMENT] = new MapsGoogleFragment();
        }
        for (Fragment fragment : fragments) {
            fragment.setArguments(bundle);
        }
        // commitNow runs the transaction before onCreate goes on, so both fragments are attached
        // to their containers by the time visibility is set below.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.line_container, fragments[Constant.LineActivityFragmentIndex.LINE_FRAGMENT])
                .replace(R.id.map_container, fragments[Constant.LineActivityFragmentIndex.MAP_FRAGMENT])
                .commitNow();

        TabLayout tabLayout = findViewById(R.id.line_tablayout);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.route_checkpoint));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.maps));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position is passed straight to show, so the order in which the tabs are
                // added must match the index constants: the checkpoint tab first, the maps tab
                // second.
                show(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The first tab is selected as it is added, before the listener exists, so the starting
        // visibility has to be set here by hand.
        show(Constant.LineActivityFragmentIndex.LINE_FRAGMENT);
    }

    private void show(int index) {
        findViewById(R.id.line_container).setVisibility(index == Constant.LineActivityFragmentIndex.LINE_FRAGMENT ? View.VISIBLE : View.GONE);
        findViewById(R.id.map_container).setVisibility(index == Constant.LineActivityFragmentIndex.MAP_FRAGMENT ? View.VISIBLE : View.GONE);
    }
}
