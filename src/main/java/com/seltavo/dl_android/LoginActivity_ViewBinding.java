/*
 * Finds the login screen's ten views in a source view and stores them in LoginActivity's fields,
 * checking the type of each one. Seven of them also get a debounced click listener that passes the
 * clicked view to onViewClicked(View), where the activity tells them apart by id. Those seven
 * views are kept in private fields. This lets unbind() clear the activity's fields, detach every
 * listener and drop its own references, and a second unbind() call throws.
 */
package com.seltavo.dl_android;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltavo.dl_android.widgets.HeaderBar;
import com.midero.libcommon.widget.ClearableEditText;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by the first unbind(); a null value marks the binding as
   * already released.
   */
  private LoginActivity target;

  /**
   * Clickable views kept only for unbind(). Each is set before the constructor returns, because a
   * missing id throws first.
   */
  private View viewWechat;

  private View viewWeibo;

  private View viewQq;

  private View viewForget;

  private View viewLogin;

  private View viewEye;

  private View viewRegister;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the lookup root, so the layout must already be set on the
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Views without a click handler are looked up and type-checked in one call; a missing or
    // wrongly typed view throws an exception that names the field.
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.login_header, "field 'mHeader'", HeaderBar.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.login_et_phone, "field 'mEtPhone'", ClearableEditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.login_et_password, "field 'mEtPassword'", EditText.class);
    // Clickable views are found first and then cast to the field's type, so one lookup serves both
    // the field and the listener. The description string names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.login_tv_forget, "field 'mForget' and method 'onViewClicked'");
    target.mForget = Utils.castView(view, R.id.login_tv_forget, "field 'mForget'", TextView.class);
    viewForget = view;
    // All seven listeners call the same onViewClicked(v), passing in the clicked view so the
    // activity can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn_login, "field 'mLogin' and method 'onViewClicked'");
    target.mLogin = Utils.castView(view, R.id.login_btn_login, "field 'mLogin'", Button.class);
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_tv_register, "field 'mRegister' and method 'onViewClicked'");
    target.mRegister = Utils.castView(view, R.id.login_tv_register, "field 'mRegister'", TextView.class);
    viewRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_iv_eye_visible, "field 'mIvEye' and method 'onViewClicked'");
    target.mIvEye = Utils.castView(view, R.id.login_iv_eye_visible, "field 'mIvEye'", ImageView.class);
    viewEye = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_iv_wechat, "field 'mWechat' and method 'onViewClicked'");
    target.mWechat = Utils.castView(view, R.id.login_iv_wechat, "field 'mWechat'", ImageView.class);
    viewWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_iv_weibo, "field 'mWeibo' and method 'onViewClicked'");
    target.mWeibo = Utils.castView(view, R.id.login_iv_weibo, "field 'mWeibo'", ImageView.class);
    viewWeibo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_iv_qq, "field 'mQq' and method 'onViewClicked'");
    target.mQq = Utils.castView(view, R.id.login_iv_qq, "field 'mQq'", ImageView.class);
    viewQq = view;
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
    LoginActivity target = this.target;
    // Reading target into a local and nulling it first makes a second call throw instead of
    // touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeader = null;
    target.mEtPhone = null;
    target.mEtPassword = null;
    target.mForget = null;
    target.mLogin = null;
    target.mRegister = null;
    target.mIvEye = null;
    target.mWechat = null;
    target.mWeibo = null;
    target.mQq = null;

    // Each stored view loses its listener before its reference is dropped, so a later click on a
    // view that is still attached no longer reaches the activity.
    viewForget.setOnClickListener(null);
    viewForget = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewRegister.setOnClickListener(null);
    viewRegister = null;
    viewEye.setOnClickListener(null);
    viewEye = null;
    viewWechat.setOnClickListener(null);
    viewWechat = null;
    viewWeibo.setOnClickListener(null);
    viewWeibo = null;
    viewQq.setOnClickListener(null);
    viewQq = null;
  }
}
