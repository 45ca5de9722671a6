// Stand-in for yanzhenjie Fragment's NoFragment (com.yanzhenjie:fragment): a fragment of a CompatActivity's stack.
package com.yanzhenjie.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

public class NoFragment extends Fragment {
    int requestCode;
    int resultCode = Activity.RESULT_CANCELED;
    Bundle result;

    private CompatActivity host() {
        Activity activity = getActivity();
        if (activity instanceof CompatActivity) {
            return (CompatActivity) activity;
        }
        throw new IllegalStateException(getClass().getName() + " is not in a CompatActivity");
    }

    static <T extends NoFragment> T create(Class<T> clazz, Bundle bundle) {
        try {
            T f = clazz.getDeclaredConstructor().newInstance();
            f.setArguments(bundle);
            return f;
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot create " + clazz.getName(), e);
        }
    }

    public <T extends NoFragment> T fragment(Class<T> clazz, Bundle bundle) {
        return create(clazz, bundle);
    }

    public <T extends NoFragment> void startFragment(Class<T> clazz) {
        startFragment(fragment(clazz, null));
    }

    public void startFragment(NoFragment fragment) {
        host().push(fragment, CompatActivity.NO_REQUEST);
    }

    public <T extends NoFragment> void startFragmentForResult(Class<T> clazz, int requestCode) {
        startFragmentForResquest(fragment(clazz, null), requestCode);
    }

    public void startFragmentForResquest(NoFragment fragment, int requestCode) {
        host().push(fragment, requestCode);
    }

    public void setResult(int resultCode) {
        setResult(resultCode, null);
    }

    public void setResult(int resultCode, Bundle result) {
        this.resultCode = resultCode;
        this.result = result;
    }

    public void onFragmentResult(int requestCode, int resultCode, @Nullable Bundle result) {
    }

    public void finish() {
        if (getActivity() instanceof CompatActivity) {
            ((CompatActivity) getActivity()).finishFragment(this);
        }
    }
}
