/*
 * Binds the TextView with id save in an EventBDActivity to its tvSave field and clears it on
 * unbind; the one-argument constructor searches the window's decor view.
 */
package com.brabevio.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabevio.R;

public class EventBDActivity_ViewBinding implements Unbinder {
  private EventBDActivity target;

  @UiThread
  public EventBDActivity_ViewBinding(EventBDActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EventBDActivity_ViewBinding(EventBDActivity target, View source) {
    this.target = target;

    target.tvSave = Utils.findRequiredViewAsType(source, R.id.save, "field 'tvSave'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventBDActivity target = this.target;
    // A second unbind finds target null and throws, so each binding can be cleared once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSave = null;
  }
}
