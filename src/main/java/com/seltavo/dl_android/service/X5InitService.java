/*
 * IntentService form of the X5 warm-up. onHandleIntent runs initX5 on the worker thread, which
 * resets the static retry count, allows download without Wi-Fi and starts environment setup. The
 * callback retries after 500 ms while no X5 core is reported and the count is below RETRY_LIMIT.
 * There is no job to finish.
 */
package com.seltavo.dl_android.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;

import app.constant.AppConstants;

public class X5InitService extends IntentService {
    public static final String TAG = "X5InitService";
    private static int retryCount = 0;

    public X5InitService() {
        super("X5InitService");
    }

    /**
     * The argument is ignored, and the worker thread is always named "X5InitService".
     */
    public X5InitService(String name) {
        super("X5InitService");
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        initX5();
    }

    public void initX5() {
        retryCount = 0;
        QbSdk.setDownloadWithoutWifi(true);

        boolean isTbsCoreInit = QbSdk.isTbsCoreInited();
        Log.i(TAG, "X5 mRetryTime == " + retryCount + ", isTbsCoreInit ====== " + isTbsCoreInit);
        QbSdk.initX5Environment(getApplicationContext(), initCallback);
    }

    /**
     * Instance field initializer, so the callback is assigned during construction, before
     * onHandleIntent can run initX5.
     */
    QbSdk.PreInitCallback initCallback = new QbSdk.PreInitCallback() {
        @Override
        public void onViewInitFinished(boolean isX5Core) {
            Log.i(TAG, "X5 mRetryTime == " + retryCount + ",  onViewInitFinished is ======  " + isX5Core);
            // Strict less-than: callbacks seeing counts 0 through RETRY_LIMIT minus 1 schedule a
            // retry, one fewer than with a less-or-equal check.
            if (!isX5Core && retryCount < AppConstants.RETRY_LIMIT) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        QbSdk.initX5Environment(getApplicationContext(), initCallback);
                        retryCount++;
                    }
                }, 500);
            }
        }

        @Override
        public void onCoreInitFinished() {
            Log.i(TAG, "onCoreInitFinished: =====>>>>>");
        }
    };

}
