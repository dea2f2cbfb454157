/*
 * A Tencent X5 WebView set up for in-app pages. initSettings turns on JavaScript, DOM storage, app
 * cache, zoom and geolocation, sets a custom user agent, and keeps cache, database and geolocation
 * data in private app directories. Only the attribute constructor installs the client that keeps
 * link navigation inside the view. Static helpers recursively prune old files from the app's cache
 * directory, and clearCookies removes every cookie.
 */
package com.seltavo.dl_android.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.Log;

import com.midero.libcommon.utils.DeviceUtils;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.util.Date;

public class X5WebView extends WebView {
    private static final String TAG = "X5WebView";

    @SuppressLint("SetJavaScriptEnabled")
    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // client is already non-null here, because field initializers run after super() returns
        // and before the rest of the constructor body.
        setWebViewClient(client);
        initSettings();
        this.getView().setClickable(true);
    }

    /**
     * This constructor neither installs the client nor sets the view clickable, unlike the
     * attribute constructor.
     */
    public X5WebView(Context context) {
        super(context);
        initSettings();
    }

    private void initSettings() {
        WebSettings webSetting = this.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode: passive mixed content (images, media) is loaded, active content is blocked
            webSetting.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        // The app tag is appended to the device's user agent so pages can tell requests come from
        // this app.
        webSetting.setUserAgentString(DeviceUtils.getUserAgent(getContext())+" SeltaVoFun/android/1.1.0");
        webSetting.setSupportMultipleWindows(false);
        webSetting.setAppCacheEnabled(true);

        //用来支持h5页面中的对于localStorage的访问
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        // Long.MAX_VALUE puts no practical cap on the app cache size.
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        // getDir creates the directory if it does not exist.
        webSetting.setAppCachePath(this.getContext().getDir("appcache", Context.MODE_PRIVATE).getPath());

        webSetting.setDatabasePath(this.getContext().getDir("databases", Context.MODE_PRIVATE)
                .getPath());
        //设置地理位置的数据库路径
        webSetting.setGeolocationDatabasePath(this.getContext().getDir("geolocation", Context.MODE_PRIVATE)
                .getPath());
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
    }

    /**
     * Every URL is loaded in this same view, and returning true tells the WebView the host has
     * handled it.
     */
    private WebViewClient client = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {//网页内跳转
            view.loadUrl(url);
            return true;
        }

    };

    public void clearCookies() {
        CookieSyncManager.createInstance(getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
    }

    /**
     * Delete cached files older than a certain number of days.
     *
     * @return number of files that were deleted
     */
    static int deleteOldFiles(File fileOrDirectory, int numDays) {
        // Walks depth-first and counts deletions; null or non-directory input returns 0. An
        // exception at one level is logged, ends the loop at that level, and returns the count
        // gathered so far.
        int deletedFiles = 0;
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            try {
                File[] children = fileOrDirectory.listFiles();

                for (File child : children) {
                    if (child.isDirectory()) {
                        // A directory's children are handled first, so an old directory emptied by
                        // the recursion can be deleted in the same pass. File.delete fails on a
                        // non-empty directory, and that failure is not counted.
                        deletedFiles += deleteOldFiles(child, numDays);
                    }
                    // The cutoff is now minus numDays days, recomputed for each child; e.g. 7 days
                    // removes anything last modified more than 604,800,000 ms ago. DAY_IN_MILLIS
                    // is a long, so the product is long arithmetic and large day counts do not
                    // overflow int.
                    if (child.lastModified() < new Date().getTime() - numDays * DateUtils.DAY_IN_MILLIS) {
                        if (child.delete()) {
                            deletedFiles++;
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, String.format("Failed to clean the cache, error %s", e.getMessage()));
            }
        }
        return deletedFiles;
    }

    /**
     * Delete cached files older than the given number of days.
     */
    public static void pruneCache(Context context, int daysToKeepCache) {
        Log.i(TAG, String.format("Starting cache prune, deleting files older than %d days", daysToKeepCache));
        int numFilesDeleted = 0;
        // Only the cache directory is pruned; the appcache, databases and geolocation directories
        // from initSettings come from getDir and lie outside it.
        File cache = context.getCacheDir();
        numFilesDeleted += deleteOldFiles(cache, daysToKeepCache);
        Log.i(TAG, String.format("Cache pruning completed, %d files deleted", numFilesDeleted));
    }
}
