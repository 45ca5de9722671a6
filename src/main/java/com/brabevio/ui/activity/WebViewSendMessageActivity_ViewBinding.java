/*
 * Connects WebViewSendMessageActivity to its layout. The constructor looks up the quit, title and
 * set views, stores them in the activity's fields and routes quit and set clicks to onViewClicked.
 * unbind undoes all of this.
 */
package com.brabevio.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabevio.R;

public class WebViewSendMessageActivity_ViewBinding implements Unbinder {
  private WebViewSendMessageActivity target;

  private View quitView;
  private View setView;

  @UiThread
  public WebViewSendMessageActivity_ViewBinding(WebViewSendMessageActivity target) {
    // Uses the window's decor view as the root, so the ids are searched in all content the
    // activity has set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewSendMessageActivity_ViewBinding(final WebViewSendMessageActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, so a layout without one of these views fails
    // here rather than later.
    view = Utils.findRequiredView(source, R.id.quit, "field 'quit' and method 'onViewClicked'");
    target.quit = Utils.castView(view, R.id.quit, "field 'quit'", ImageView.class);
    quitView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.set, "field 'set' and method 'onViewClicked'");
    target.set = Utils.castView(view, R.id.set, "field 'set'", ImageView.class);
    setView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewSendMessageActivity target = this.target;
    // A second unbind call throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.quit = null;
    target.title = null;
    target.set = null;

    // The listeners are removed too, so the views no longer hold a reference back to the activity.
    quitView.setOnClickListener(null);
    quitView = null;
    setView.setOnClickListener(null);
    setView = null;
  }
}
