/*
 * Butter Knife view binding for MainActivity. The constructor looks up views by id under a source
 * view, stores them in the activity's fields, and routes clicks on remember and forget_password to
 * onViewClicked. unbind undoes this in reverse: it clears the target's fields and detaches both
 * listeners. The binding can be used once; a second unbind throws.
 */
package com.brabevio;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zhy.autolayout.AutoLinearLayout;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Kept only so unbind can detach its click listener; the activity field holds the same view.
   */
  private View rememberView;

  private View forgetPasswordView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Defaults the search root to the window's decor view, so the activity's content view must
    // already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.remember, "field 'remember' and method 'onViewClicked'");
    target.remember = Utils.castView(view, R.id.remember, "field 'remember'", CheckBox.class);
    rememberView = view;
    // The debouncing listener ignores a click that arrives while a previous one is still pending,
    // so rapid double taps call onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_password, "field 'forget_password' and method 'onViewClicked'");
    target.forget_password = Utils.castView(view, R.id.forget_password, "field 'forget_password'", TextView.class);
    forgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Required view with no click handler, so it is cast and stored in one call.
    target.mainMainframe = Utils.findRequiredViewAsType(source, R.id.main_mainframe, "field 'mainMainframe'", AutoLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest of the teardown so any later unbind hits the exception above.
    this.target = null;

    target.remember = null;
    target.forget_password = null;
    target.mainMainframe = null;

    rememberView.setOnClickListener(null);
    rememberView = null;
    forgetPasswordView.setOnClickListener(null);
    forgetPasswordView = null;
  }
}
