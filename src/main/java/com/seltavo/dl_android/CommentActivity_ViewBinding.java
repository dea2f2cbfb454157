/*
 * Connects CommentActivity's annotated fields and publish button to the views of its layout. The
 * constructor looks up each required view by id, assigns it onto the activity's fields, and wires
 * the publish button to onViewClicked. unbind clears those fields and the listener, and may run
 * only once.
 */
package com.seltavo.dl_android;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltavo.dl_android.widgets.HeaderBar;
import com.midero.libcommon.widget.ClearableEditText;

public class CommentActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private CommentActivity activity;

  /**
   * Kept so unbind can detach its click listener.
   */
  private View publishButton;

  @UiThread
  public CommentActivity_ViewBinding(CommentActivity activity) {
    // Looks views up under the window's decor view, so the activity's layout must already be set.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public CommentActivity_ViewBinding(final CommentActivity activity, View source) {
    this.activity = activity;

    // Each lookup throws with a message naming the field when the view is missing or has the wrong
    // type.
    activity.mHeader = Utils.findRequiredViewAsType(source, R.id.comment_detail_header, "field 'mHeader'", HeaderBar.class);
    activity.mRecycler = Utils.findRequiredViewAsType(source, R.id.comment_detail_recycler, "field 'mRecycler'", RecyclerView.class);
    activity.mSwipe = Utils.findRequiredViewAsType(source, R.id.comment_detail_swipe, "field 'mSwipe'", SwipeRefreshLayout.class);
    activity.mCommentPublishEt = Utils.findRequiredViewAsType(source, R.id.footer_comment_publish_et, "field 'mCommentPublishEt'", ClearableEditText.class);
    activity.mPublishRoot = Utils.findRequiredViewAsType(source, R.id.footer_comment_publish_root, "field 'mPublishRoot'", LinearLayout.class);
    publishButton = Utils.findRequiredView(source, R.id.footer_comment_publish_btn, "method 'onViewClicked'");
    // The debouncing listener guards onViewClicked against repeated rapid clicks.
    publishButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentActivity activity = this.activity;
    // A second unbind throws, because the activity reference is already gone.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.mHeader = null;
    activity.mRecycler = null;
    activity.mSwipe = null;
    activity.mCommentPublishEt = null;
    activity.mPublishRoot = null;

    publishButton.setOnClickListener(null);
    publishButton = null;
  }
}
