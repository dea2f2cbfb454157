/*
 * Looks up LevelActivity's header bar and points label by id in a source view and stores them in
 * the activity's fields. It then routes debounced clicks on the back view to onViewClicked(). The
 * constructor does every lookup and throws if a required id is missing or has the wrong type,
 * while unbind() nulls the fields and detaches the listener.
 */
package com.seltavo.dl_android;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltavo.dl_android.widgets.HeaderBar;

/**
 * Binds LevelActivity's header, points label and back view. unbind() releases them and
 * may be called only once.
 */
public class LevelActivity_ViewBinding implements Unbinder {
  private LevelActivity target;

  /**
   * Held only so that unbind() can detach the click listener later.
   */
  private View viewLevelBack;

  @UiThread
  public LevelActivity_ViewBinding(LevelActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LevelActivity_ViewBinding(final LevelActivity target, View source) {
    this.target = target;

    View view;
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.level_header, "field 'mHeader'", HeaderBar.class);
    target.mIntegral = Utils.findRequiredViewAsType(source, R.id.level_tv_integral, "field 'mIntegral'", TextView.class);
    // The page's back view gets a click handler but no field.
    view = Utils.findRequiredView(source, R.id.level_back, "method 'onViewClicked'");
    viewLevelBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LevelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeader = null;
    target.mIntegral = null;

    viewLevelBack.setOnClickListener(null);
    viewLevelBack = null;
  }
}
