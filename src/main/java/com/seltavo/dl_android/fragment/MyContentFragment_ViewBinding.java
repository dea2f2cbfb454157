/*
 * Finds the recycler and swipe views in the inflated layout and stores them in the fragment's
 * fields. A missing id or wrong view type fails at bind time, and unbind clears both fields.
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

public class MyContentFragment_ViewBinding implements Unbinder {
  private MyContentFragment target;

  @UiThread
  public MyContentFragment_ViewBinding(MyContentFragment target, View source) {
    this.target = target;

    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.fragment_my_content_recycler, "field 'mRecycler'", XRecyclerView.class);
    target.mSwipe = Utils.findRequiredViewAsType(source, R.id.fragment_my_content_swipe, "field 'mSwipe'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyContentFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycler = null;
    target.mSwipe = null;
  }
}
