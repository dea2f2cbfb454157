/*
 * Finds the three views of MyCommentsActivity by id and assigns them to its fields, and clears
 * them again on unbind. The one-argument constructor searches the activity's window decor view,
 * while the two-argument one searches any given root view. Each lookup fails if the id is absent
 * or the view is not of the expected type.
 */
package com.seltavo.dl_android;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seltavo.dl_android.widgets.HeaderBar;
import com.flyco.tablayout.SlidingTabLayout;
import com.midero.libcommon.widget.XViewPager;

public class MyCommentsActivity_ViewBinding implements Unbinder {
  private MyCommentsActivity target;

  @UiThread
  public MyCommentsActivity_ViewBinding(MyCommentsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCommentsActivity_ViewBinding(MyCommentsActivity target, View source) {
    this.target = target;

    target.mHeader = Utils.findRequiredViewAsType(source, R.id.my_comments_header, "field 'mHeader'", HeaderBar.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.my_comments_tabLayout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.my_comments_viewPager, "field 'mViewPager'", XViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCommentsActivity target = this.target;
    // target is nulled on the first call, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeader = null;
    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
