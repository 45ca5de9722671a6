/*
 * Looks up the TextView with id save under the given root and stores it in EventGMActivity's
 * tvSave, falling back to the window's decor view as root.
 */
package com.brabevio.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabevio.R;

public class EventGMActivity_ViewBinding implements Unbinder {
  private EventGMActivity target;

  @UiThread
  public EventGMActivity_ViewBinding(EventGMActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EventGMActivity_ViewBinding(EventGMActivity target, View source) {
    this.target = target;

    target.tvSave = Utils.findRequiredViewAsType(source, R.id.save, "field 'tvSave'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventGMActivity target = this.target;
    // Unbinding twice throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSave = null;
  }
}
