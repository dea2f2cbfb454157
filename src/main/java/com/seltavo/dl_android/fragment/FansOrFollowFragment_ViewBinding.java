/*
 * Binds the fragment's recycler and swipe-layout fields to views in the inflated layout and clears
 * them again on unbind. The constructor fails if either id is missing or has the wrong type, and
 * unbind may run only once.
 */
package com.seltavo.dl_android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seltavo.dl_android.R;
import com.seltavo.dl_android.widgets.XRecyclerView;

public class FansOrFollowFragment_ViewBinding implements Unbinder {
  private FansOrFollowFragment target;

  @UiThread
  public FansOrFollowFragment_ViewBinding(FansOrFollowFragment target, View source) {
    this.target = target;

    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.fragment_recycler, "field 'mRecycler'", XRecyclerView.class);
    target.mSwipe = Utils.findRequiredViewAsType(source, R.id.fragment_swipe, "field 'mSwipe'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FansOrFollowFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycler = null;
    target.mSwipe = null;
  }
}
