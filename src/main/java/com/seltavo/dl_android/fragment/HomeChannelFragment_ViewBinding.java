/*
 * Binds the fragment's list, refresh layout and tip text to their views by id, failing at bind
 * time if any is missing. unbind sets those fields back to null, which is why the fragment checks
 * mSwipe and mTvTipNum before use.
 */
package com.seltavo.dl_android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seltavo.dl_android.R;

public class HomeChannelFragment_ViewBinding implements Unbinder {
    private HomeChannelFragment target;

    @UiThread
    public HomeChannelFragment_ViewBinding(HomeChannelFragment target, View source) {
        this.target = target;

        target.mRecycler = Utils.findRequiredViewAsType(source, R.id.swipe_recycler_recycler, "field 'mRecycler'", RecyclerView.class);
        target.mSwipe = Utils.findRequiredViewAsType(source, R.id.swipe_recycler_swipe, "field 'mSwipe'", SwipeRefreshLayout.class);
        target.mTvTipNum = Utils.findRequiredViewAsType(source, R.id.swipe_recycler_tips_num, "field 'mTvTipNum'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeChannelFragment target = this.target;
        // A second unbind throws because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecycler = null;
        target.mSwipe = null;
        target.mTvTipNum = null;
    }
}
