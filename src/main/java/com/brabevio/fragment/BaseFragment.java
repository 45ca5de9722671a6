/*
 * Fixes the setup order for subclasses. activity is captured before onCreater, so onCreater can
 * use it but not view, which is still unset then. initData runs in onActivityCreated, after
 * onCreateView has stored the result of initView, so it may read both fields.
 */
package com.brabevio.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the map fragments: onCreater runs in onCreate, initView builds the view and initData
 * fills it once the view is attached.
 */
public abstract class BaseFragment extends Fragment {

    protected Context activity;
    protected View view;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is attached before onCreate, so getActivity is non-null here; it is kept as
        // a plain Context for subclasses.
        activity = getActivity();
        onCreater();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView gets neither the inflater nor the container, so a subclass builds its view
        // without them.
        view = initView();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    public abstract void onCreater();

    public abstract View initView();

    public abstract void initData();
}
