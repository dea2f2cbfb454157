/*
 * Binds the verification screen's header, resend text, phone label, code view and next-step button
 * to a VerificationCodeActivity, and sends taps on the resend and next-step views to its
 * onViewClicked. The two clickable views are kept in fields so unbind can detach their listeners.
 * unbind clears the target first and throws if it is called twice.
 */
package com.seltavo.dl_android;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltavo.dl_android.widgets.HeaderBar;
import com.midero.libcommon.widget.VerificationCodeView;

public class VerificationCodeActivity_ViewBinding implements Unbinder {
  private VerificationCodeActivity target;

  private View resendRootView;
  private View nextStepRootView;

  @UiThread
  public VerificationCodeActivity_ViewBinding(VerificationCodeActivity activity) {
    // Searches the whole window, through its decor view, for every bound id.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public VerificationCodeActivity_ViewBinding(final VerificationCodeActivity target, View source) {
    this.target = target;

    View view;
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.verification_header, "field 'mHeader'", HeaderBar.class);
    // Fetched as a View first because it supplies both the mResend field and a click source; the
    // cast then checks that it is a TextView.
    view = Utils.findRequiredView(source, R.id.verification_resend, "field 'mResend' and method 'onViewClicked'");
    target.mResend = Utils.castView(view, R.id.verification_resend, "field 'mResend'", TextView.class);
    resendRootView = view;
    // The debouncing listener keeps a quick double tap from calling onViewClicked twice, which
    // would otherwise mean, for example, two resend requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.verification_tv_phone, "field 'mTvPhone'", TextView.class);
    target.mCodeView = Utils.findRequiredViewAsType(source, R.id.verification_code_view, "field 'mCodeView'", VerificationCodeView.class);
    view = Utils.findRequiredView(source, R.id.verification_next_step, "field 'mNextStep' and method 'onViewClicked'");
    target.mNextStep = Utils.castView(view, R.id.verification_next_step, "field 'mNextStep'", Button.class);
    nextStepRootView = view;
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
    VerificationCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeader = null;
    target.mResend = null;
    target.mTvPhone = null;
    target.mCodeView = null;
    target.mNextStep = null;

    // Removing the listeners drops the references from these views back to the target activity.
    resendRootView.setOnClickListener(null);
    resendRootView = null;
    nextStepRootView.setOnClickListener(null);
    nextStepRootView = null;
  }
}
