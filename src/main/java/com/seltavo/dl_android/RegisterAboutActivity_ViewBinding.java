/*
 * Looks up RegisterAboutActivity's views by id, assigns them to its fields and routes next-step
 * clicks to onViewClicked, in the form ButterKnife uses; unbind reverses this.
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
import com.midero.libcommon.widget.ClearableEditText;

public class RegisterAboutActivity_ViewBinding implements Unbinder {
    private RegisterAboutActivity target;

    /**
     * Kept so that unbind can detach the click listener after the activity field has been cleared.
     */
    private View viewNextStep;

    @UiThread
    public RegisterAboutActivity_ViewBinding(RegisterAboutActivity target) {
        // Searches the whole window through its decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegisterAboutActivity_ViewBinding(final RegisterAboutActivity target, View source) {
        this.target = target;

        View view;
        target.mHeader = Utils.findRequiredViewAsType(source, R.id.phone_header, "field 'mHeader'", HeaderBar.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.phone_title, "field 'mTitle'", TextView.class);
        target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.phone_et_phone, "field 'mEtPhone'", ClearableEditText.class);
        target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.phone_et_password, "field 'mEtPassword'", ClearableEditText.class);
        // A missing view fails here, and the quoted description names the field and the method in
        // the error.
        view = Utils.findRequiredView(source, R.id.phone_next_step, "field 'mNextStep' and method 'onViewClicked'");
        target.mNextStep = Utils.castView(view, R.id.phone_next_step, "field 'mNextStep'", Button.class);
        viewNextStep = view;
        // The listener is debounced: a click arriving before the previous one's posted reset has
        // run is dropped, so a quick double tap calls onViewClicked once.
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
        RegisterAboutActivity target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHeader = null;
        target.mTitle = null;
        target.mEtPhone = null;
        target.mEtPassword = null;
        target.mNextStep = null;

        viewNextStep.setOnClickListener(null);
        viewNextStep = null;
    }
}
