/*
 * Looks up the three guide dots and the ViewPager by id within source and stores them in
 * GuideActivity's fields. unbind clears those fields again. No click listeners are attached, so
 * unbinding only nulls references, and a second call throws IllegalStateException.
 */
package com.seltavo.dl_android;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class GuideActivity_ViewBinding implements Unbinder {
    private GuideActivity target;

    @UiThread
    public GuideActivity_ViewBinding(GuideActivity target) {
        // Lookup starts from the window's decor view, so GuideActivity's content view must be set
        // before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GuideActivity_ViewBinding(GuideActivity target, View source) {
        this.target = target;

        target.mDotIndex1 = Utils.findRequiredViewAsType(source, R.id.item_guide_dot_index_1, "field 'mDotIndex1'", ImageView.class);
        target.mDotIndex2 = Utils.findRequiredViewAsType(source, R.id.item_guide_dot_index_2, "field 'mDotIndex2'", ImageView.class);
        target.mDotIndex3 = Utils.findRequiredViewAsType(source, R.id.item_guide_dot_index_3, "field 'mDotIndex3'", ImageView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager_viewPager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GuideActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDotIndex1 = null;
        target.mDotIndex2 = null;
        target.mDotIndex3 = null;
        target.mViewPager = null;
    }
}
