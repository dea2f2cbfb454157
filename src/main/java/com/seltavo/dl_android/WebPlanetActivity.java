/*
 * Hosts an in-app web page for the logged-in user's task list and keeps its navigation inside the
 * app where it can. setupWebView wires a page client, a chrome client and a download listener,
 * then loadTaskPage loads taskUrl and only then registers pull-to-refresh. The page client sets
 * hasLoadError on any load, HTTP or SSL error, and onRefresh reads that flag to choose between a
 * full reload and a call into the page's own script. Progress updates drive the progress bar and
 * stop the refresh spinner, and handleUrl decides for every link whether it stays here, opens
 * another activity or goes to an external app.
 */
package com.seltavo.dl_android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.seltavo.dl_android.model.LoginInfo;
import com.seltavo.dl_android.utils.CommonUtils;
import com.seltavo.dl_android.widgets.HeaderBar;
import com.seltavo.dl_android.widgets.X5WebView;
import com.midero.libcommon.utils.ToastHelper;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.smtt.utils.TbsLog;
import com.umeng.analytics.MobclickAgent;

public class WebPlanetActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.mission_h5_header)
    HeaderBar        mHeader;
    @BindView(R.id.mission_h5_progressBar)
    ProgressBar      mProgressBar;
    @BindView(R.id.mission_h5_webView)
    X5WebView        mWebView;
    @BindView(R.id.mission_h5_swipe)
    SwipeRefreshLayout mSwipe;
    private boolean hasLoadError;
    /**
     * The access token is put into the URL once, when the activity instance is built, so a login
     * made later is not seen until a new instance starts; with no login the token parameter is
     * left empty.
     */
    private String taskUrl = "https://m.planet.example/vue/post/task?access_token=%s&deviceType=android"
            .replace("%s", LoginInfo.getInstance().isLogin() ? LoginInfo.getInstance().getAccessToken() : "");
    /**
     * Holds no value that any shown method reads.
     */
    private long    lastBackTime = 0L;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, WebPlanetActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mission_h5;
    }

    @Override
    protected void initViews() {
        // Runs before setupWebView so the web engine setup is requested before the web view is
        // configured and loads its first page.
        CommonUtils.scheduleX5Init(mContext, 2);
        CommonUtils.setRefreshColors(mContext, mSwipe);
        mHeader.finishOnLeftClick(mContext)
               .setTitleRes(R.string.planet_seltavo);
        setupWebView();

    }

    @SuppressLint("ObsoleteSdkInt")
    private void setupWebView() {
        // The bar's maximum is set to 100 here so the raw 0 to 100 values from onProgressChanged
        // can be passed straight to setProgress.
        setupProgressBar();

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // handleUrl always returns true, so the web view never follows a link by itself;
                // every navigation goes through the rules in handleUrl.
                return handleUrl(url);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // Hides the bar even when the last progress callback never reported 100.
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                // Each of the four error callbacks sets this flag. onRefresh then reloads the
                // whole page instead of asking a possibly broken page to refresh its data.
                hasLoadError = true;
                // the failing URL may carry the access token, so it is not logged
                Log.i(TAG, "onReceivedError: errorCode = " + errorCode + ", description = " + description);
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
                hasLoadError = true;
                Log.i(TAG, "onReceivedHttpError: ");
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                hasLoadError = true;
                Log.i(TAG, "onReceivedError: ");
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                hasLoadError = true;
                Log.i(TAG, "onReceivedSslError: ");
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);

                // At 100 the load is done, so the bar is hidden and a running pull-to-refresh
                // spinner is stopped; below 100 the bar is shown again if an earlier load hid it.
                if (newProgress == 100) {
                    // The bound views can be cleared to null while the web engine still sends
                    // callbacks, so each use is guarded.
                    if (mProgressBar != null) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                    stopRefreshing();
                } else if (mProgressBar == null) {
                    return;
                } else {
                    if (mProgressBar.getVisibility() == View.GONE) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
            }

            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
                return super.onJsAlert(null, url, message, jsResult);
            }

            @Override
            public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
                return super.onJsConfirm(webView, url, message, jsResult);
            }

            // These three fields keep the state of a full-screen custom view between
            // onShowCustomView and onHideCustomView: the view shown, the callback to tell when it
            // goes, and the layout it replaced.
            View                                     customView;
            IX5WebChromeClient.CustomViewCallback    customCallback;
            View                                     customContainer;

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                // Assumes the web view sits directly in a SwipeRefreshLayout whose parent is a
                // LinearLayout; another layout would make these casts throw.
                SwipeRefreshLayout swipeLayout = (SwipeRefreshLayout) mWebView.getParent();
                LinearLayout topLayout = (LinearLayout) swipeLayout.getParent();
                topLayout.removeView(swipeLayout);
                // Height 0 with weight 1 makes the custom view fill the space the swipe layout had
                // in the vertical LinearLayout.
                LinearLayout.LayoutParams lp
                        = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                lp.weight = 1.0f;
                view.setLayoutParams(lp);
                topLayout.addView(view);
                customView = view;
                customContainer = swipeLayout;
                customCallback = customViewCallback;
            }
            @Override
            public void onHideCustomView() {
                // Tells the web engine that the custom view is gone, then puts the saved swipe
                // layout back where the custom view was.
                if (customCallback != null) {
                    customCallback.onCustomViewHidden();
                    customCallback = null;
                }
                if (customView != null) {
                    ViewGroup parent = (ViewGroup) customView.getParent();
                    parent.removeView(customView);
                    parent.addView(customContainer);
                }
            }
        });
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are not started; the URL is only logged and the user sees a
                // not-supported message.
                TbsLog.d(TAG, "url: " + url);
                ToastHelper.show(R.string.app_not_support_download);
            }
        });
        loadTaskPage();

    }

    private void loadTaskPage() {
        mWebView.clearCookies();
        mWebView.loadUrl(taskUrl);
        // The refresh listener is set only after the first load has begun, so a pull cannot
        // trigger a refresh before any page exists.
        mSwipe.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        // The spinner is stopped at once; onProgressChanged stops it again when a reload reaches
        // 100.
        mSwipe.setRefreshing(false);

        if (hasLoadError) {
            mWebView.reload();
        }else {
            // With no recorded error, the page stays loaded and its script function is called to
            // refresh its data in place.
            mWebView.loadUrl("javascript:dlh5.getDetails()");
        }

    }

    private boolean handleUrl(String url) {
        // The "http" prefix also matches "https". Task-page URLs load in this web view, while
        // other web links open in WebMissionActivity, with the access token added only for URLs
        // that pass isPlanetUrl.
        if (url.startsWith("http")) {
            if (url.startsWith("https://m.planet.example/vue/post/task")) {
                mWebView.loadUrl(url);
                return true;
            }
            String concatUrl = isPlanetUrl(url) ? CommonUtils.appendAccessToken(url) : url;
            WebMissionActivity.start(mContext, concatUrl);
        } else {
            // A non-web scheme goes to any installed app that can view it; if no app can, the web
            // view is given the URL to load itself.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                mContext.startActivity(intent);
            } else {
                mWebView.loadUrl(url);
            }
        }
        return true;
    }

    /**
     * True only for an https URL whose host equals taskUrl's host, ignoring case. For example, an
     * http link to that same host returns false, so it is passed on without the token.
     */
    private boolean isPlanetUrl(String url) {
        Uri uri = Uri.parse(url);
        Uri planet = Uri.parse(taskUrl);
        return "https".equalsIgnoreCase(uri.getScheme())
                && uri.getHost() != null
                && uri.getHost().equalsIgnoreCase(planet.getHost());
    }

    private void setupProgressBar() {
        mProgressBar.setMax(100);
        mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.color_progressbar));
    }

    private void stopRefreshing() {
        if (mSwipe != null) {
            mSwipe.setRefreshing(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are reported in pairs from onResume and onPause, both keyed by the
        // class's simple name.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onBackPressed() {
        // Steps back through web history first; the activity closes only when the web view has
        // nothing left to go back to.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

}
