/*
 * Common base for the screens: onCreate sets the subclass's layout, binds the ButterKnife fields
 * and then calls initViews, and onDestroy releases that binding. Subclasses use mContext as their
 * Activity and call the loading and status bar helpers from initViews or later.
 */
package com.seltavo.dl_android;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.seltavo.dl_android.utils.CommonUtils;

/**
 * Base of the app's screens: sets the layout from getLayoutId(), binds its views with ButterKnife,
 * then calls initViews(). Also offers the shared loading dialog and status bar colouring.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Simple name of the concrete subclass, used for log tags.
     */
    protected final String TAG = getClass().getSimpleName();
    /**
     * Set to this in onCreate before initViews runs, so subclasses can use it there and in later
     * callbacks.
     */
    protected Activity mContext;
    private Unbinder unbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getLayoutId());
        // Bound before initViews, so the bound fields are ready there.
        unbinder = ButterKnife.bind(this);
        initViews();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the fields ButterKnife set and detaches the click listeners it added.
        unbinder.unbind();
    }

    /**
     * Shows the app's single loading dialog; cancelable decides whether the back key closes it and
     * calls listener.
     */
    public void baseShowLoading(boolean cancelable, @Nullable DialogInterface.OnCancelListener listener) {
        CommonUtils.showLoading(this, cancelable, listener);
    }

    public void baseDismissLoading() {
        CommonUtils.dismissLoading();
    }

    /**
     * White status bar with dark icons (the dark icons need API 23).
     */
    protected void immersiveWhite() {
        setStatusBarColor(ContextCompat.getColor(this, R.color.white), true);
    }

    /**
     * Status bar in the theme's primary colour.
     */
    protected void immersiveColorPrimary() {
        setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary), false);
    }

    private void setStatusBarColor(int color, boolean darkIcons) {
        // Before Lollipop the window cannot colour its status bar, so nothing changes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = getWindow();
        // Translucent status has to be off and system bar backgrounds on, or setStatusBarColor has
        // no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            // Only the light-status-bar bit is set or cleared; the other visibility flags already
            // on the decor view are kept.
            flags = darkIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(flags);
        }
    }
}
