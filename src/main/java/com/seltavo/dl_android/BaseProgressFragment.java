/*
 * Base for fragments that bind their views with ButterKnife and can show a modal progress dialog
 * with a loading image. onCreateViewBound binds the root view and then calls the subclass's
 * initViews, so bound fields are ready there. onDestroyView releases the bindings and dismisses
 * any dialog still held. showProgress and dismissProgress share the progressDialog and
 * progressView fields. showProgress builds a new dialog unless one is already showing, and
 * dismissProgress hands the current dialog to a delayed close and clears the field so the next
 * showProgress starts fresh. Each lifecycle callback passes its own name to a trace hook.
 */
package com.seltavo.dl_android;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import base.BaseFragment;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.seltavo.dl_android.utils.ImageLoader;
import com.midero.libcommon.utils.DialogUtils;

public abstract class BaseProgressFragment extends BaseFragment {
    protected FragmentActivity activity;
    protected Fragment fragment;
    private Unbinder unbinder;
    /**
     * Null until the first showProgress and null again after dismissProgress. A non-null value may
     * be a dialog that the 10-second timer has already closed.
     */
    private Dialog progressDialog;
    private View progressView;
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        
        // Cached at attach because showProgress inflates and builds the dialog from it, so
        // showProgress must be called only while the fragment is attached.
        activity = getActivity();
        fragment = this;
        
        logLifecycle("onAttach");
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
        logLifecycle("onResume");
    }
    
    @Override
    public void onPause() {
        super.onPause();
        
        logLifecycle("onPause");
    }
    
    @Override
    protected void onCreateViewBound(boolean firstCreate, View rootView, Bundle state) {
        // The unbinder is kept so onDestroyView can clear the bound fields; binding comes before
        // initViews so those fields are set when it runs.
        unbinder = ButterKnife.bind(this, rootView);
        
        initViews(firstCreate, rootView, state);
    }
    
    /**
     * 初始化界面视图
     */
    protected abstract void initViews(boolean firstCreate, View rootView, Bundle state);
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        
        // Null when the view was never bound, in which case there is nothing to release.
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Closes a dialog that was never passed to dismissProgress, so it does not stay on screen
        // after the fragment's view is gone.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        logLifecycle("onDestroyView");
    }
    
    /**
     * Show progress animation
     */
    public void showProgress(boolean cancelable, @Nullable DialogInterface.OnCancelListener listener) {
        // A dialog already showing is kept as is, so repeated calls leave one dialog. The new
        // cancelable flag and listener are then ignored.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                return;
            } else {
                // A held dialog that is no longer showing, for example one closed by its timer, is
                // released before a new one replaces it.
                progressDialog.dismiss();
            }
        }
        
        // Inflated with no parent because the dialog, not a view group, hosts the layout.
        progressView = activity.getLayoutInflater().inflate(R.layout.progressbar, null, false);
        progressDialog = DialogUtils.createDialog(activity, progressView);
        
        progressDialog.setCanceledOnTouchOutside(false);
        // The listener may be null and runs only when a cancelable dialog is cancelled.
        progressDialog.setOnCancelListener(listener);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
        // The image view is looked up in the inflated layout, which stays reachable through
        // progressView for the delayed callbacks.
        ImageView progressImage = progressView.findViewById(R.id.progress_bar_iv);
        ImageLoader.loadImageRes(activity, progressImage, R.drawable.gif_loading_image);
        
        // 当不可取消时，10秒钟超时则取消显示进度
        if (!cancelable) {
            // Non-cancelable dialogs close themselves after 10 * 1000 ms = 10 s. Only this dialog
            // is closed, not one shown after it.
            final Dialog dialog = progressDialog;
            progressView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }, 10 * 1000);
        }
    }
    
    /**
     * Dismiss progress animation
     */
    public void dismissProgress() {
        if (progressDialog != null) {
            // The dialog is taken now, so a dialog shown within the 300 ms stays.
            final Dialog dialog = progressDialog;
            progressDialog = null;
            if (progressView != null) {
                // Closing waits 300 ms on the view's handler.
                progressView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs even if onDestroyView happened in the meantime, because the field
                        // was cleared and onDestroyView no longer sees this dialog.
                        dialog.dismiss();
                    }
                }, 300);
            } else {
                dialog.dismiss();
            }
        }
    }
    
    @Override
    public void onStart() {
        super.onStart();
        
        logLifecycle("onStart");
    }
    
    @Override
    public void onStop() {
        super.onStop();
        
        logLifecycle("onStop");
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        
        logLifecycle("onDestroy");
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
        
        logLifecycle("onDetach");
    }
    
    // Lifecycle trace hook; does nothing
    private void logLifecycle(String method) {
    }
}
