/*
 * Connects MainActivity's @BindView fields and footer click handler to the views under a given
 * root; the one-argument constructor uses the window's decor view. Each required view is found by
 * id and assigned, and the three footer items route their clicks to onViewClicked. unbind reverses
 * this exactly once: it nulls the fields and detaches the click listeners, and a second call
 * throws.
 */
package com.seltavo.dl_android;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midero.libcommon.widget.XViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Kept apart from the target's fields so unbind can still detach the listeners after those
   * fields are nulled.
   */
  private View footerLeftView;

  private View footerMiddleView;

  private View footerRightView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.main_viewPager, "field 'mViewPager'", XViewPager.class);
    view = Utils.findRequiredView(source, R.id.footer_main_left, "field 'mFooterLeft' and method 'onViewClicked'");
    target.mFooterLeft = view;
    footerLeftView = view;
    // ButterKnife's debouncing listener ignores repeat clicks delivered within the same frame
    // before forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.footer_main_middle, "field 'mFooterMiddle' and method 'onViewClicked'");
    target.mFooterMiddle = view;
    footerMiddleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.footer_main_right, "field 'mFooterRight' and method 'onViewClicked'");
    target.mFooterRight = view;
    footerRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mFooterRoot = Utils.findRequiredView(source, R.id.footer_main_root, "field 'mFooterRoot'");
    target.mFooterMiddleIv = Utils.findRequiredView(source, R.id.footer_main_middle_iv, "field 'mFooterMiddleIv'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Clearing target first makes a repeated unbind fail immediately.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mFooterLeft = null;
    target.mFooterMiddle = null;
    target.mFooterRight = null;
    target.mFooterRoot = null;
    target.mFooterMiddleIv = null;

    footerLeftView.setOnClickListener(null);
    footerLeftView = null;
    footerMiddleView.setOnClickListener(null);
    footerMiddleView = null;
    footerRightView.setOnClickListener(null);
    footerRightView = null;
  }
}
