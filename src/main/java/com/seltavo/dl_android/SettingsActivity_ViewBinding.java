/*
 * Looks up SettingsActivity's nine view fields by id and gives seven clickable rows debounced
 * listeners that all call onViewClicked, in the form ButterKnife uses. The constructor does all
 * lookups and wiring at once, and unbind reverses them, clearing the activity fields first and
 * then detaching each stored listener.
 */
package com.seltavo.dl_android;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltavo.dl_android.widgets.HeaderBar;

public class SettingsActivity_ViewBinding implements Unbinder {
    private SettingsActivity target;

    /**
     * Each clickable view is kept here so that unbind can remove its listener; the version and
     * contact rows have no field in the activity, so these references are the only ones held for
     * them.
     */
    private View viewSwitchRoot;
    private View viewCacheRoot;
    private View viewProtocolRoot;
    private View viewAppraiseRoot;
    private View viewBtnLogout;
    private View viewVersionRoot;
    private View viewContactUsRoot;

    @UiThread
    public SettingsActivity_ViewBinding(SettingsActivity target) {
        // Searches the whole window through its decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails when the id is absent or the view has another type, and the
        // quoted description is used in its error message.
        target.mHeader = Utils.findRequiredViewAsType(source, R.id.setting_header, "field 'mHeader'", HeaderBar.class);
        view = Utils.findRequiredView(source, R.id.setting_switch_root, "field 'mSwitchRoot' and method 'onViewClicked'");
        target.mSwitchRoot = Utils.castView(view, R.id.setting_switch_root, "field 'mSwitchRoot'", LinearLayout.class);
        viewSwitchRoot = view;
        // Every row gets its own listener, but all of them call the same onViewClicked, which
        // branches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // mSwitch gets no click binding here; its row mSwitchRoot toggles it through
        // onViewClicked.
        target.mSwitch = Utils.findRequiredViewAsType(source, R.id.setting_switch, "field 'mSwitch'", SwitchCompat.class);
        target.mCache = Utils.findRequiredViewAsType(source, R.id.setting_cache, "field 'mCache'", TextView.class);
        view = Utils.findRequiredView(source, R.id.setting_cache_root, "field 'mCacheRoot' and method 'onViewClicked'");
        target.mCacheRoot = Utils.castView(view, R.id.setting_cache_root, "field 'mCacheRoot'", LinearLayout.class);
        viewCacheRoot = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_protocol_root, "field 'mProtocolRoot' and method 'onViewClicked'");
        target.mProtocolRoot = Utils.castView(view, R.id.setting_protocol_root, "field 'mProtocolRoot'", LinearLayout.class);
        viewProtocolRoot = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_appraise_root, "field 'mAppraiseRoot' and method 'onViewClicked'");
        target.mAppraiseRoot = Utils.castView(view, R.id.setting_appraise_root, "field 'mAppraiseRoot'", LinearLayout.class);
        viewAppraiseRoot = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_btn_logout, "field 'mBtnLogout' and method 'onViewClicked'");
        target.mBtnLogout = Utils.castView(view, R.id.setting_btn_logout, "field 'mBtnLogout'", Button.class);
        viewBtnLogout = view;
        // Debouncing drops a click that lands before the previous click's reset has run on the
        // main thread, so a double tap on logout reaches onViewClicked only once and starts one
        // push call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.setting_tv_version, "field 'mTvVersion'", TextView.class);
        // The version and contact rows are looked up only for their clicks; no activity field
        // receives them.
        view = Utils.findRequiredView(source, R.id.setting_version_root, "method 'onViewClicked'");
        viewVersionRoot = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_contact_us_root, "method 'onViewClicked'");
        viewContactUsRoot = view;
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
        SettingsActivity target = this.target;
        // Calling unbind a second time throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity fields are cleared first, then each stored view loses its listener and its
        // reference, so afterwards neither side holds the other.
        target.mHeader = null;
        target.mSwitchRoot = null;
        target.mSwitch = null;
        target.mCache = null;
        target.mCacheRoot = null;
        target.mProtocolRoot = null;
        target.mAppraiseRoot = null;
        target.mBtnLogout = null;
        target.mTvVersion = null;

        viewSwitchRoot.setOnClickListener(null);
        viewSwitchRoot = null;
        viewCacheRoot.setOnClickListener(null);
        viewCacheRoot = null;
        viewProtocolRoot.setOnClickListener(null);
        viewProtocolRoot = null;
        viewAppraiseRoot.setOnClickListener(null);
        viewAppraiseRoot = null;
        viewBtnLogout.setOnClickListener(null);
        viewBtnLogout = null;
        viewVersionRoot.setOnClickListener(null);
        viewVersionRoot = null;
        viewContactUsRoot.setOnClickListener(null);
        viewContactUsRoot = null;
    }
}
