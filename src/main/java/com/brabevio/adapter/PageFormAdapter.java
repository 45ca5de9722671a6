package com.brabevio.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * One page of a paged form per fragment, in the order of the list.
 */
public class PageFormAdapter extends PendingWoPagerAdapter {

    public PageFormAdapter(FragmentManager fragmentManager, List<Fragment> fragmentList) {
        super(fragmentManager, fragmentList);
    }
}
