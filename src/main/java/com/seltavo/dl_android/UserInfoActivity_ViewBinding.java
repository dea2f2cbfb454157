/*
 * Binds the user-info screen's views to fields of a UserInfoActivity, sends taps on five row
 * containers to its onViewClicked, and undoes both in unbind. The constructor looks up each view
 * by id inside a source view and assigns the typed fields. It also keeps its own references to the
 * clickable rows so that unbind can detach their listeners later. The target reference tracks
 * whether the views are still bound: the constructor sets it and unbind clears it first, so a
 * second unbind throws.
 */
package com.seltavo.dl_android;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltavo.dl_android.widgets.HeaderBar;

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; it becomes null once unbind has run, which is how a
   * repeated unbind is detected.
   */
  private UserInfoActivity target;

  /**
   * Clickable row containers kept only so unbind can remove their listeners; nameRootView has no
   * matching field on the target.
   */
  private View avatarRootView;
  private View signatureRootView;
  private View sexRootView;
  private View constellationRootView;
  private View nameRootView;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity activity) {
    // Uses the window's decor view as the search root, so any view in the activity's layout can be
    // found by id.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view is not of the given type; the quoted text
    // names the field in that error.
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.user_info_header, "field 'mHeader'", HeaderBar.class);
    target.mLevel = Utils.findRequiredViewAsType(source, R.id.user_info_level, "field 'mLevel'", TextView.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.user_info_avatar, "field 'mAvatar'", ImageView.class);
    // Looked up once as a plain View because it is both the mAvatarRoot field and a click source;
    // the cast follows and checks the type.
    view = Utils.findRequiredView(source, R.id.user_info_avatar_root, "field 'mAvatarRoot' and method 'onViewClicked'");
    target.mAvatarRoot = Utils.castView(view, R.id.user_info_avatar_root, "field 'mAvatarRoot'", FrameLayout.class);
    avatarRootView = view;
    // All five rows share one handler on the target, which has to tell them apart by the clicked
    // view, for example by its id. The debouncing listener drops repeated taps that arrive before
    // the previous click has finished.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mName = Utils.findRequiredViewAsType(source, R.id.user_info_name, "field 'mName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_info_modify_signature_root, "field 'mSignatureRoot' and method 'onViewClicked'");
    target.mSignatureRoot = Utils.castView(view, R.id.user_info_modify_signature_root, "field 'mSignatureRoot'", LinearLayout.class);
    signatureRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvSignature = Utils.findRequiredViewAsType(source, R.id.user_info_modify_signature, "field 'mTvSignature'", TextView.class);
    target.mSex = Utils.findRequiredViewAsType(source, R.id.user_info_sex, "field 'mSex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_info_sex_root, "field 'mSexRoot' and method 'onViewClicked'");
    target.mSexRoot = Utils.castView(view, R.id.user_info_sex_root, "field 'mSexRoot'", LinearLayout.class);
    sexRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mConstellation = Utils.findRequiredViewAsType(source, R.id.user_info_constellation, "field 'mConstellation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_info_constellation_root, "field 'mConstellationRoot' and method 'onViewClicked'");
    target.mConstellationRoot = Utils.castView(view, R.id.user_info_constellation_root, "field 'mConstellationRoot'", LinearLayout.class);
    constellationRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The name row is wired for clicks only; no field on the target receives this view.
    view = Utils.findRequiredView(source, R.id.user_info_name_root, "method 'onViewClicked'");
    nameRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    // Clearing target before nulling the fields makes unbind one-shot: a second call finds null
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeader = null;
    target.mLevel = null;
    target.mAvatar = null;
    target.mAvatarRoot = null;
    target.mName = null;
    target.mSignatureRoot = null;
    target.mTvSignature = null;
    target.mSex = null;
    target.mSexRoot = null;
    target.mConstellation = null;
    target.mConstellationRoot = null;

    // Removing the listeners means the retained row views no longer hold anonymous listeners that
    // reference the target activity.
    avatarRootView.setOnClickListener(null);
    avatarRootView = null;
    signatureRootView.setOnClickListener(null);
    signatureRootView = null;
    sexRootView.setOnClickListener(null);
    sexRootView = null;
    constellationRootView.setOnClickListener(null);
    constellationRootView = null;
    nameRootView.setOnClickListener(null);
    nameRootView = null;
  }
}
