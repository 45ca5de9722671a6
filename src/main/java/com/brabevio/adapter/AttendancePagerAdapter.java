package com.brabevio.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per fragment, in the order of the list, titled from the title list at the same index.
 */
public class AttendancePagerAdapter extends PendingWoPagerAdapter {
    private ArrayList<String> titleList;

    public AttendancePagerAdapter(FragmentManager fragmentManager, List<Fragment> fragmentList, ArrayList<String> titleList) {
        super(fragmentManager, fragmentList);
        this.titleList = titleList;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }
}
