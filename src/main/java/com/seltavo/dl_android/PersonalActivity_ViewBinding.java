/*
 * Wires PersonalActivity's annotated fields and click handler to its layout. The constructor finds
 * each required view in the source tree and casts it into the activity's field. It also attaches a
 * debouncing click listener to the four clickable views, and each forwards to onViewClicked.
 * unbind reverses all of this once and must not be called twice. Because the lookups are required,
 * the layout has to be set before binding.
 */
package com.seltavo.dl_android;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltavo.dl_android.widgets.HeaderBar;
import com.flyco.tablayout.SlidingTabLayout;
import com.midero.libcommon.widget.CircleImageView;
import com.midero.libcommon.widget.XViewPager;

public class PersonalActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which marks the bindings as already released.
   */
  private PersonalActivity target;

  /**
   * The clickable views are kept here so that unbind can detach their listeners.
   */
  private View followButtonView;
  private View numContentRootView;
  private View numFansRootView;
  private View numFollowRootView;

  @UiThread
  public PersonalActivity_ViewBinding(PersonalActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalActivity_ViewBinding(final PersonalActivity target, View source) {
    this.target = target;

    View view;
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.personal_avatar, "field 'mAvatar'", CircleImageView.class);
    target.mUsername = Utils.findRequiredViewAsType(source, R.id.personal_username, "field 'mUsername'", TextView.class);
    target.mNumContentTv = Utils.findRequiredViewAsType(source, R.id.personal_num_content_tv, "field 'mNumContentTv'", TextView.class);
    target.mNumFansTv = Utils.findRequiredViewAsType(source, R.id.personal_num_fans_tv, "field 'mNumFansTv'", TextView.class);
    target.mNumFollowTv = Utils.findRequiredViewAsType(source, R.id.personal_num_follow_tv, "field 'mNumFollowTv'", TextView.class);
    target.mSignature = Utils.findRequiredViewAsType(source, R.id.personal_signature, "field 'mSignature'", TextView.class);
    // One lookup serves both the mFollowBtn field and the follow click listener.
    view = Utils.findRequiredView(source, R.id.personal_follow_btn, "field 'mFollowBtn' and method 'onViewClicked'");
    target.mFollowBtn = Utils.castView(view, R.id.personal_follow_btn, "field 'mFollowBtn'", Button.class);
    followButtonView = view;
    // The debouncing listener drops clicks that come in quick succession, so a double tap calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.personal_header, "field 'mHeader'", HeaderBar.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.personal_tabLayout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.personal_viewPager, "field 'mViewPager'", XViewPager.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.personal_appBar, "field 'mAppBar'", AppBarLayout.class);
    // These count areas are bound only for clicks and get no field.
    view = Utils.findRequiredView(source, R.id.personal_num_content_root, "method 'onViewClicked'");
    numContentRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_num_fans_root, "method 'onViewClicked'");
    numFansRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_num_follow_root, "method 'onViewClicked'");
    numFollowRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding its views after unbinding.
    target.mAvatar = null;
    target.mUsername = null;
    target.mNumContentTv = null;
    target.mNumFansTv = null;
    target.mNumFollowTv = null;
    target.mSignature = null;
    target.mFollowBtn = null;
    target.mHeader = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mAppBar = null;

    // Removing the listeners drops the anonymous classes that reference target.
    followButtonView.setOnClickListener(null);
    followButtonView = null;
    numContentRootView.setOnClickListener(null);
    numContentRootView = null;
    numFansRootView.setOnClickListener(null);
    numFansRootView = null;
    numFollowRootView.setOnClickListener(null);
    numFollowRootView = null;
  }
}
