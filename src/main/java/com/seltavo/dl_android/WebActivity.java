/*
 * Shows a web page in an X5 web view, with a header whose title follows the page title and a
 * progress bar that follows loading. start passes a URL in the intent, and initViews reads it,
 * sets the window format and hardware acceleration, and then posts setupWebView 10 ms later.
 * setupWebView installs the clients and then loads the URL. http(s) links load in place, other
 * schemes go to any app that can open them, and downloads are refused with a toast. Back walks the
 * page history before leaving, and onDestroy detaches and destroys the web view.
 */
package com.seltavo.dl_android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.seltavo.dl_android.utils.CommonUtils;
import com.seltavo.dl_android.widgets.HeaderBar;
import com.seltavo.dl_android.widgets.X5WebView;
import com.midero.libcommon.utils.ToastHelper;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;

public class WebActivity extends BaseActivity {

    /**
     * Extra keys; start sets only the URL, so intents built by start read the mall flag as false.
     */
    private static final String KEY_URL = "ARG_URL";
    private static final String KEY_MALL = "ARG_MALL";

    @BindView(R.id.web_header)
    HeaderBar mHeader;
    @BindView(R.id.web_webView)
    X5WebView mWebView;
    @BindView(R.id.web_progressBar)
    ProgressBar mProgressBar;

    private String url;
    private boolean mall;

    public static void start(Activity activity, String url) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra(KEY_URL, url);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initViews() {
        // Starts X5 engine initialisation, with a zero delay argument, before the web view is
        // configured.
        CommonUtils.scheduleX5Init(mContext,0);
        readIntent();
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        mHeader.finishOnLeftClick(this);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        );
        // Setting up the web view, and with it the first load, is posted 10 ms later on the header
        // rather than done inline.
        mHeader.postDelayed(new Runnable() {
            @Override
            public void run() {
                setupWebView();
            }
        }, 10);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readIntent();
        loadUrl();
    }

    private void readIntent() {
        Intent intent = getIntent();
        url = intent.getStringExtra(KEY_URL);
        mall = intent.getBooleanExtra(KEY_MALL,false);
        // The mall flag switches the header to the primary colour and the matching immersive
        // status-bar style.
        if(mall){
            mHeader.setBackgroundColor(ContextCompat.getColor(mContext,R.color.colorPrimary));
            immersiveColorPrimary();
        }
    }

    private void loadUrl() {
        // A null or empty URL falls back to a fixed default page.
        if (TextUtils.isEmpty(url)) {
            mWebView.loadUrl("https://www.chatapp.example");
        } else {
            mWebView.loadUrl(url);
        }
        // Cookies are synced after each load request.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();
    }

    @SuppressLint("ObsoleteSdkInt")
    private void setupWebView() {
        setupProgressBar();
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (url.toLowerCase().startsWith("http")) {
                    mWebView.loadUrl(url);
                } else {
                    //拦截后进行跳转，处理scheme
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    // The intent is started only when some activity can handle it; otherwise the
                    // link is dropped without notice.
                    if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                        mContext.startActivity(intent);
                    }
                }
                // Returning true in both branches means the web view never performs the navigation
                // itself.
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // The progress bar is hidden both here and when progress reaches 100, whichever
                // happens first.
                mProgressBar.setVisibility(View.GONE);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {

            View customView;
            View customViewContainer;
            IX5WebChromeClient.CustomViewCallback customViewCallback;
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                    onPageLoaded();
                } else {
                    // Shows the bar again when a new load starts after an earlier one hid it.
                    if (mProgressBar.getVisibility() == View.GONE)
                        mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                mHeader.setTitle(title);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsAlert(WebView webView, String url, String message,
                                     JsResult jsResult) {
                return super.onJsAlert(null, url, message, jsResult);
            }

        });
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are never started; the user only sees a toast.
                ToastHelper.showToast(R.string.app_not_support_download);
            }
        });
        loadUrl();
    }

    private void setupProgressBar() {
        // A range of 0 to 100 matches the newProgress values passed to onProgressChanged.
        mProgressBar.setMax(100);
        mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.color_progressbar));
    }

    @Override
    public void onBackPressed() {
        // Back goes through the page history first; mWebView is null once onDestroy has run.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Removes the child views and detaches the web view from its parent before stopping
            // and destroying it; the field is then cleared so later null checks see that it is
            // gone.
            mWebView.removeAllViews();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.setTag(null);
            mWebView.clearHistory();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    private void onPageLoaded() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }
}
