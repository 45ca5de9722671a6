/*
 * Binds and clears DoodleViewActivity's four button and title view fields. The views are looked up
 * by id from a root view, and unbind nulls the fields again.
 */
package com.brabevio.siganture;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabevio.R;

public class DoodleViewActivity_ViewBinding implements Unbinder {
  private DoodleViewActivity target;

  @UiThread
  public DoodleViewActivity_ViewBinding(DoodleViewActivity target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DoodleViewActivity_ViewBinding(DoodleViewActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is missing or the view is
    // the wrong type.
    target.quit2 = Utils.findRequiredViewAsType(source, R.id.quit2, "field 'quit2'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", TextView.class);
    target.save = Utils.findRequiredViewAsType(source, R.id.save, "field 'save'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoodleViewActivity target = this.target;
    // A second unbind throws, because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.quit2 = null;
    target.title = null;
    target.refresh = null;
    target.save = null;
  }
}
