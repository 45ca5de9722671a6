// Stand-in for yanzhenjie Fragment's CompatActivity (com.yanzhenjie:fragment): activity holding a stack of NoFragments.
package com.yanzhenjie.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class CompatActivity extends AppCompatActivity {

    static final int NO_REQUEST = Integer.MIN_VALUE;
    private final List<NoFragment> stack = new ArrayList<>();

    protected abstract int fragmentLayoutId();

    public <T extends NoFragment> T fragment(Class<T> clazz, Bundle bundle) {
        return NoFragment.create(clazz, bundle);
    }

    public <T extends NoFragment> void startFragment(Class<T> clazz) {
        startFragment(fragment(clazz, null));
    }

    public void startFragment(NoFragment fragment) {
        push(fragment, NO_REQUEST);
    }

    void push(NoFragment fragment, int requestCode) {
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        if (!stack.isEmpty()) {
            t.hide(stack.get(stack.size() - 1));
        }
        t.add(fragmentLayoutId(), fragment, fragment.getClass().getName() + "#" + System.identityHashCode(fragment));
        t.commitAllowingStateLoss();
        fragment.requestCode = requestCode;
        stack.add(fragment);
    }

    void finishFragment(NoFragment fragment) {
        int index = stack.indexOf(fragment);
        if (index < 0) {
            index = stack.size() - 1;
        }
        if (index < 0) {
            return;
        }
        NoFragment done = stack.remove(index);
        if (stack.isEmpty()) {
            finish();
            return;
        }
        if (!isDestroyed()) {
            FragmentTransaction t = getSupportFragmentManager().beginTransaction();
            t.remove(done);
            if (index == stack.size()) {
                t.show(stack.get(index - 1));
            }
            t.commitAllowingStateLoss();
        }
        if (done.requestCode != NO_REQUEST && index > 0) {
            stack.get(index - 1).onFragmentResult(done.requestCode, done.resultCode, done.result);
        }
    }

    @Override
    public void onBackPressed() {
        if (stack.isEmpty()) {
            super.onBackPressed();
        } else {
            finishFragment(stack.get(stack.size() - 1));
        }
    }
}
