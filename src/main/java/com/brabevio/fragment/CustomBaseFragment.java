/*
 * Keeps one root view for the fragment's whole life. onCreateView inflates it and calls initView
 * only the first time; later calls reuse rootView after detaching it from its old parent.
 * Visibility reaches onFragmentVisibleChange from setUserVisibleHint once rootView exists, and
 * from onViewCreated for a page that is already visible when its view is made.
 */
package com.brabevio.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the pager pages that load when shown: the view is inflated and initView runs once, and
 * onFragmentVisibleChange reports each change of the page's visibility in its pager.
 */
public abstract class CustomBaseFragment extends Fragment {

    protected View rootView;
    protected boolean isFirst;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutResource(), container, false);
            initView();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Covers a page marked visible before its view existed, when setUserVisibleHint skipped
        // the callback because rootView was still null.
        if (getUserVisibleHint()) {
            onFragmentVisibleChange(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (rootView != null) {
            onFragmentVisibleChange(isVisibleToUser);
        }
    }

    protected abstract int getLayoutResource();

    protected abstract void initView();

    /**
     * Empty by default, so only subclasses that load on show override it. It can run with true
     * more than once for one page, so an override should tolerate repeats.
     */
    protected void onFragmentVisibleChange(boolean isVisible) {
    }
}
