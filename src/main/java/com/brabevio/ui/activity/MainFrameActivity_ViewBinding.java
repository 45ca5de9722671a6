/*
 * Binds the activity's three header views by id and assigns them to its fields, failing when a
 * view is missing or has the wrong type. unbind clears those fields again.
 */
package com.brabevio.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabevio.R;

public class MainFrameActivity_ViewBinding implements Unbinder {
  private MainFrameActivity target;

  @UiThread
  public MainFrameActivity_ViewBinding(MainFrameActivity target) {
    // With no view given, the search starts at the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainFrameActivity_ViewBinding(MainFrameActivity target, View source) {
    this.target = target;

    target.quit = Utils.findRequiredViewAsType(source, R.id.quit, "field 'quit'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.set = Utils.findRequiredViewAsType(source, R.id.set, "field 'set'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFrameActivity target = this.target;
    // Binding can be released only once, and a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.quit = null;
    target.title = null;
    target.set = null;
  }
}
