/*
 * Connects FeedbackActivity's annotated fields and click handler to the inflated layout. The
 * constructor looks up each view by id inside source and assigns it into the activity. It also
 * attaches debounced click listeners to the commit button and the three contact rows, all of which
 * forward to onViewClicked. The views that carry listeners are also kept in this object's own
 * fields so that unbind can detach them. unbind reverses the binding once and refuses a second
 * call.
 */
package com.seltavo.dl_android;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltavo.dl_android.widgets.HeaderBar;
import com.midero.libcommon.widget.ClearableEditText;

public class FeedbackActivity_ViewBinding implements Unbinder {
    private FeedbackActivity target;

    private View commitClickView;
    private View phoneRootView;
    private View wechatRootView;
    private View emailRootView;

    /**
     * This form searches the whole window by using the decor view as the root, so the activity's
     * content view must already be set.
     */
    @UiThread
    public FeedbackActivity_ViewBinding(FeedbackActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent from source or if the view is not of
        // the given class; the quoted text names the field in that error.
        target.mHeader = Utils.findRequiredViewAsType(source, R.id.feedback_header, "field 'mHeader'", HeaderBar.class);
        target.mEtInput = Utils.findRequiredViewAsType(source, R.id.feedback_et_input, "field 'mEtInput'", EditText.class);
        target.mCbPhone = Utils.findRequiredViewAsType(source, R.id.feedback_cb_phone, "field 'mCbPhone'", AppCompatCheckBox.class);
        target.mCbWechat = Utils.findRequiredViewAsType(source, R.id.feedback_cb_wechat, "field 'mCbWechat'", AppCompatCheckBox.class);
        target.mCbEmail = Utils.findRequiredViewAsType(source, R.id.feedback_cb_email, "field 'mCbEmail'", AppCompatCheckBox.class);
        target.mEtContact = Utils.findRequiredViewAsType(source, R.id.feedback_et_contact, "field 'mEtContact'", ClearableEditText.class);
        // The commit button is both a bound field and a click target, so it is looked up once,
        // then cast, and that same view receives the listener.
        view = Utils.findRequiredView(source, R.id.feedback_btn_commit, "field 'mBtnCommit' and method 'onViewClicked'");
        target.mBtnCommit = Utils.castView(view, R.id.feedback_btn_commit, "field 'mBtnCommit'", Button.class);
        commitClickView = view;
        // ButterKnife's debouncing listener drops a tap that arrives while another debounced click
        // is still pending, so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The row views are only click targets and not fields on the activity, so this binding
        // holds the only reference to them.
        view = Utils.findRequiredView(source, R.id.feedback_cb_phone_root, "method 'onViewClicked'");
        phoneRootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.feedback_cb_wechat_root, "method 'onViewClicked'");
        wechatRootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.feedback_cb_email_root, "method 'onViewClicked'");
        emailRootView = view;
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
        // Copying target into a local before clearing the field lets the null check make a second
        // unbind fail fast with IllegalStateException.
        FeedbackActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHeader = null;
        target.mEtInput = null;
        target.mCbPhone = null;
        target.mCbWechat = null;
        target.mCbEmail = null;
        target.mEtContact = null;
        target.mBtnCommit = null;

        // Each anonymous listener captures target, so removing the listeners stops the views from
        // keeping the activity reachable.
        commitClickView.setOnClickListener(null);
        commitClickView = null;
        phoneRootView.setOnClickListener(null);
        phoneRootView = null;
        wechatRootView.setOnClickListener(null);
        wechatRootView = null;
        emailRootView.setOnClickListener(null);
        emailRootView = null;
    }
}
