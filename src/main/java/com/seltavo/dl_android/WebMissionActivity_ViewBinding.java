/*
 * Binds two header bars, a progress bar and a web view to a WebMissionActivity's fields by id,
 * without attaching any click listeners. unbind clears the target and then nulls those four
 * fields, so a second unbind throws IllegalStateException.
 */
package com.seltavo.dl_android;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seltavo.dl_android.widgets.HeaderBar;
import com.seltavo.dl_android.widgets.X5WebView;

public class WebMissionActivity_ViewBinding implements Unbinder {
  private WebMissionActivity target;

  @UiThread
  public WebMissionActivity_ViewBinding(WebMissionActivity activity) {
    // The window's decor view is the search root for all four ids.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public WebMissionActivity_ViewBinding(WebMissionActivity target, View view) {
    this.target = target;

    target.mHeader = Utils.findRequiredViewAsType(view, R.id.web_header, "field 'mHeader'", HeaderBar.class);
    // A second header bar under its own id; both must be present or the lookup throws.
    target.mHeaderFloat = Utils.findRequiredViewAsType(view, R.id.web_header_float, "field 'mHeaderFloat'", HeaderBar.class);
    target.mProgressBar = Utils.findRequiredViewAsType(view, R.id.web_progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mWebView = Utils.findRequiredViewAsType(view, R.id.web_webView, "field 'mWebView'", X5WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebMissionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind fail at the null check above.
    this.target = null;

    target.mHeader = null;
    target.mHeaderFloat = null;
    target.mProgressBar = null;
    target.mWebView = null;
  }
}
