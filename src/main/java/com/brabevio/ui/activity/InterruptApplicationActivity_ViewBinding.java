/*
 * Finds the activity's save TextView in a view tree and stores it in the activity, then clears
 * that field on unbind; unbind works once per binding.
 */
package com.brabevio.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabevio.R;

/** What ButterKnife generates for InterruptApplicationActivity's @BindView field (the save button). */
public class InterruptApplicationActivity_ViewBinding implements Unbinder {
  private InterruptApplicationActivity target;

  @UiThread
  public InterruptApplicationActivity_ViewBinding(InterruptApplicationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InterruptApplicationActivity_ViewBinding(InterruptApplicationActivity target, View source) {
    this.target = target;
    // ButterKnife throws here if no view with this id exists or it is not a TextView; the quoted
    // text names the field in that error.
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.save, "field 'tvSave'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InterruptApplicationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail the check above.
    this.target = null;

    target.tvSave = null;
  }
}
