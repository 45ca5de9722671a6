package com.brabevio.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per fragment, in the order of the list, titled from the title list at the same index.
 */
public class AttendancePagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList;
    private ArrayList<String> titleList;

    public AttendancePagerAdapter(FragmentManager fragmentManager, List<Fragment> fragmentList, ArrayList<String> titleList) {
        super(fragmentManager);
        this.fragmentList = fragmentList;
        this.titleList = titleList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }
}
