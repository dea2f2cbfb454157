package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Tencent X5 (com.tencent.smtt.sdk.QbSdk). The stand-in WebView renders with the
 * system android.webkit.WebView, so there is no core to download: initialisation marks the core
 * ready and reports, on the main thread, onCoreInitFinished and then onViewInitFinished(true).
 */
public class QbSdk {
    private static volatile boolean coreInited;

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    /**
     * There is no core to download, so this changes nothing.
     */
    public static void setDownloadWithoutWifi(boolean enable) {
    }

    public static boolean isTbsCoreInited() {
        return coreInited;
    }

    public static void preInit(Context context, PreInitCallback callback) {
        initX5Environment(context, callback);
    }

    public static void initX5Environment(Context context, final PreInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                coreInited = true;
                if (callback != null) {
                    callback.onCoreInitFinished();
                    // Always true here. X5 passes false when its own core did not load and the
                    // system web view is used instead.
                    callback.onViewInitFinished(true);
                }
            }
        });
    }
}
