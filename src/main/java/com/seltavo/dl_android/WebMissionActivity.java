/*
 * Shows one web page in an activity. start() puts the URL into the intent, and initViews wires the
 * header buttons, the progress bar and three web view callbacks before loading that URL. The page
 * client and the chrome client share the progress bar: one hides it when the page finishes, and
 * the other follows the load percent. Back first walks the page history, onDestroy takes the view
 * out of its parent and destroys it, and onResume and onPause report the page to MobclickAgent
 * under the class's simple name.
 */
package com.seltavo.dl_android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.seltavo.dl_android.utils.CommonUtils;
import com.seltavo.dl_android.widgets.HeaderBar;
import com.seltavo.dl_android.widgets.X5WebView;
import com.midero.libcommon.utils.ToastHelper;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;

/**
 * Shows a mission or agreement page on the X5 web view. http(s) links stay in the view, other
 * schemes go to the system. The page title goes to the header; the floating header only offers
 * back and stays hidden unless the layout shows it.
 */
public class WebMissionActivity extends BaseActivity {

    /**
     * The extra key that start() writes and initViews reads back; both sides must use this same
     * constant.
     */
    private static final String KEY_URL = "ARG_URL";

    @BindView(R.id.web_header)
    HeaderBar mHeader;
    @BindView(R.id.web_header_float)
    HeaderBar mHeaderFloat;
    @BindView(R.id.web_progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.web_webView)
    X5WebView mWebView;

    public static void start(Activity activity, String url) {
        Intent intent = new Intent(activity, WebMissionActivity.class);
        intent.putExtra(KEY_URL, url);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_mission;
    }

    @Override
    protected void initViews() {
        CommonUtils.scheduleX5Init(mContext, 0);
        mHeader.finishOnLeftClick(this);
        mHeaderFloat.finishOnLeftClick(this);
        // A maximum of 100 matches the 0 to 100 values that onProgressChanged receives, so
        // setProgress(progress) needs no scaling.
        mProgressBar.setMax(100);
        mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.color_progressbar));

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (url.toLowerCase().startsWith("http")) {
                    webView.loadUrl(url);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // A null result means no installed app takes the scheme, so the link is
                    // dropped rather than letting startActivity throw ActivityNotFoundException.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }
                }
                // Returning true in both branches tells the view the click is handled, so it never
                // loads the URL by itself; the http branch loads it explicitly.
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // This hides the bar even when no progress callback of 100 came first.
                mProgressBar.setVisibility(View.GONE);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int progress) {
                super.onProgressChanged(webView, progress);
                if (mProgressBar == null) {
                    return;
                }
                // At 100 the bar is hidden; at 40, for example, it is shown at 40 of 100.
                mProgressBar.setVisibility(progress == 100 ? View.GONE : View.VISIBLE);
                mProgressBar.setProgress(progress);
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                if (mHeader != null) {
                    mHeader.setTitle(title);
                }
            }
        });
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // A download never starts here; the user only sees the toast.
                ToastHelper.show(R.string.app_not_support_download);
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra(KEY_URL));
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first, and only with no page to go back to does the
        // activity handle it and finish.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The view is detached from its parent before stopLoading and destroy, and all of this
        // runs before super.onDestroy.
        if (mWebView != null) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.stopLoading();
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name passed to onPageStart here matches the one passed to onPageEnd in onPause,
        // so the two calls pair up.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }
}
