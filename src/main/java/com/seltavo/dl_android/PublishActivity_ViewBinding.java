/*
 * ButterKnife binding for PublishActivity: the constructor looks up each view in the source tree
 * and stores it in the activity's fields. It also attaches debounced click listeners that all
 * forward to onViewClicked, and unbind reverses all of this once. The lookups are required, so a
 * missing id or a wrong type throws with the quoted description naming the field, instead of
 * leaving a null. Four clicked views are kept here because two of them have no field on the
 * activity.
 */
package com.seltavo.dl_android;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltavo.dl_android.widgets.HeaderBar;

/**
 * Binds PublishActivity's 17 views and routes the mosaic, gaussian, undo and redo clicks to
 * onViewClicked(View).
 */
public class PublishActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; it is null after unbind, which is how a second unbind is detected.
   */
  private PublishActivity target;

  /**
   * Kept so unbind() can detach each click listener.
   */
  private View viewMosaicRoot;

  private View viewGaussianRoot;

  private View viewRevocationLast;

  private View viewRevocationNext;

  @UiThread
  public PublishActivity_ViewBinding(PublishActivity target) {
    // Without an explicit source, views are looked up from the activity window's decor view, so
    // the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishActivity_ViewBinding(final PublishActivity target, View source) {
    this.target = target;

    // Reused for each clickable view, since both the click target and the cast field come from one
    // lookup.
    View view;
    // The quoted description is only used in the error message when the view is missing or has the
    // wrong type.
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.publish_header, "field 'mHeader'", HeaderBar.class);
    target.mGaussianIv = Utils.findRequiredViewAsType(source, R.id.publish_iv_gaussian, "field 'mGaussianIv'", ImageView.class);
    target.mMosaicIv = Utils.findRequiredViewAsType(source, R.id.publish_iv_mosaic, "field 'mMosaicIv'", ImageView.class);
    target.mPayModeTitle = Utils.findRequiredViewAsType(source, R.id.publish_pay_mode_title, "field 'mPayModeTitle'", TextView.class);
    target.mViewStubPublish = Utils.findRequiredViewAsType(source, R.id.publish_viewStub_publish_operator, "field 'mViewStubPublish'", ViewStub.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.publish_seekBar, "field 'mSeekBar'", SeekBar.class);
    target.mImagePanelRoot = Utils.findRequiredView(source, R.id.publish_operate_panel_root, "field 'mImagePanelRoot'");
    target.mMosaicChooseRoot = Utils.findRequiredView(source, R.id.publish_mosaic_type_choose_root, "field 'mMosaicChooseRoot'");
    target.mMosaicChooseBack = Utils.findRequiredView(source, R.id.publish_mosaic_type_choose_back, "field 'mMosaicChooseBack'");
    target.mMosaicChooseMosaic = Utils.findRequiredViewAsType(source, R.id.publish_mosaic_type_mosaic, "field 'mMosaicChooseMosaic'", ImageView.class);
    target.mMosaicChooseFlower = Utils.findRequiredViewAsType(source, R.id.publish_mosaic_type_flower, "field 'mMosaicChooseFlower'", ImageView.class);
    target.mMosaicChooseToiletPaper = Utils.findRequiredViewAsType(source, R.id.publish_mosaic_type_toilet_pager, "field 'mMosaicChooseToiletPaper'", ImageView.class);
    target.mImageViewSourceViewStub = Utils.findRequiredViewAsType(source, R.id.publish_imageView_viewStub, "field 'mImageViewSourceViewStub'", ViewStub.class);
    target.mIMGViewViewStub = Utils.findRequiredViewAsType(source, R.id.publish_IMGView_viewStub, "field 'mIMGViewViewStub'", ViewStub.class);
    // Looked up as a plain View first so the same instance can get the click listener and be kept
    // for unbind; castView then checks that it is an ImageView before storing it in the field.
    view = Utils.findRequiredView(source, R.id.publish_revocation_next, "field 'mRevocationNext' and method 'onViewClicked'");
    target.mRevocationNext = Utils.castView(view, R.id.publish_revocation_next, "field 'mRevocationNext'", ImageView.class);
    viewRevocationNext = view;
    // ButterKnife's debouncing listener drops clicks that arrive before its previous click has
    // been handled, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.publish_revocation_last, "field 'mRevocationLast' and method 'onViewClicked'");
    target.mRevocationLast = Utils.castView(view, R.id.publish_revocation_last, "field 'mRevocationLast'", ImageView.class);
    viewRevocationLast = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRevocationRoot = Utils.findRequiredViewAsType(source, R.id.publish_revocation_root, "field 'mRevocationRoot'", LinearLayout.class);
    // The mosaic and gaussian roots only have click handlers and no activity field, so this
    // binding is the only place that holds them.
    view = Utils.findRequiredView(source, R.id.publish_mosaic_root, "method 'onViewClicked'");
    viewMosaicRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.publish_gaussian_root, "method 'onViewClicked'");
    viewGaussianRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishActivity target = this.target;
    // A second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor set is nulled so the activity no longer holds its views after
    // unbinding.
    target.mHeader = null;
    target.mGaussianIv = null;
    target.mMosaicIv = null;
    target.mPayModeTitle = null;
    target.mViewStubPublish = null;
    target.mSeekBar = null;
    target.mImagePanelRoot = null;
    target.mMosaicChooseRoot = null;
    target.mMosaicChooseBack = null;
    target.mMosaicChooseMosaic = null;
    target.mMosaicChooseFlower = null;
    target.mMosaicChooseToiletPaper = null;
    target.mImageViewSourceViewStub = null;
    target.mIMGViewViewStub = null;
    target.mRevocationNext = null;
    target.mRevocationLast = null;
    target.mRevocationRoot = null;

    // Listeners are detached so the views no longer reach the activity through the anonymous
    // listeners.
    viewRevocationNext.setOnClickListener(null);
    viewRevocationNext = null;
    viewRevocationLast.setOnClickListener(null);
    viewRevocationLast = null;
    viewMosaicRoot.setOnClickListener(null);
    viewMosaicRoot = null;
    viewGaussianRoot.setOnClickListener(null);
    viewGaussianRoot = null;
  }
}
