/*
 * Links the WebPlanetActivity fields marked with BindView to the views in its layout, and clears
 * them again on unbind.
 */
package com.seltavo.dl_android;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seltavo.dl_android.widgets.HeaderBar;
import com.seltavo.dl_android.widgets.X5WebView;

public class WebPlanetActivity_ViewBinding implements Unbinder {
  private WebPlanetActivity target;

  @UiThread
  public WebPlanetActivity_ViewBinding(WebPlanetActivity target) {
    // Uses the window's decor view as the root, so the activity's whole view tree is searched for
    // the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebPlanetActivity_ViewBinding(WebPlanetActivity target, View source) {
    this.target = target;

    // Each lookup needs a view with that id and type; the quoted field name is used in the error
    // if the view is missing or of another type.
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.mission_h5_header, "field 'mHeader'", HeaderBar.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.mission_h5_progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.mission_h5_webView, "field 'mWebView'", X5WebView.class);
    target.mSwipe = Utils.findRequiredViewAsType(source, R.id.mission_h5_swipe, "field 'mSwipe'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebPlanetActivity target = this.target;
    // A second unbind throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, which is why the web callbacks in
    // WebPlanetActivity check them before use.
    target.mHeader = null;
    target.mProgressBar = null;
    target.mWebView = null;
    target.mSwipe = null;
  }
}
