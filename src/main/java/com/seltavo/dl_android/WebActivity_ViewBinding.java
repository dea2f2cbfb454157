/*
 * Binds the header, progress bar and web view in WebActivity's layout to its fields by id, with no
 * click handling. unbind nulls those fields and clears the target, so calling it a second time
 * throws.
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

public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  @UiThread
  public WebActivity_ViewBinding(WebActivity activity) {
    // The window's decor view is the search root for all three ids.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public WebActivity_ViewBinding(WebActivity target, View view) {
    this.target = target;

    // Throws if an id is missing or the view has the wrong type; the quoted text names the field
    // in the message.
    target.mHeader = Utils.findRequiredViewAsType(view, R.id.web_header, "field 'mHeader'", HeaderBar.class);
    target.mProgressBar = Utils.findRequiredViewAsType(view, R.id.web_progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mWebView = Utils.findRequiredViewAsType(view, R.id.web_webView, "field 'mWebView'", X5WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeader = null;
    target.mProgressBar = null;
    target.mWebView = null;
  }
}
