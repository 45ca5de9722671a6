package com.brabevio.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The work-order tabs: one page per fragment, titled from the title list at the same index.
 */
public class HandleWoPagerAdapter extends AttendancePagerAdapter {

    public HandleWoPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragmentList, ArrayList<String> titleList) {
        super(fragmentManager, fragmentList, titleList);
    }
}
