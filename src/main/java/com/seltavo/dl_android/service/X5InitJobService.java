/*
 * Job that warms up the X5 web core. initX5 allows downloading without Wi-Fi, pre-initializes the
 * core if it is not yet inited, and then starts environment setup with a shared callback. While no
 * X5 core is reported, the callback retries after 500 ms. Once a core is reported or retries run
 * out, it finishes the job without rescheduling and stops the service.
 */
package com.seltavo.dl_android.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;

import app.constant.AppConstants;

/**
 * X5 预初始化
 */

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class X5InitJobService extends JobService {
    private final static String TAG = "X5InitJobService";
    /**
     * The counter is static, so one count is shared across instances, and initX5 resets it to zero
     * on every start.
     */
    private static int retryCount = 0;
    private QbSdk.PreInitCallback initCallback;

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        initX5(jobParameters);
        // Returning true tells the scheduler the work continues asynchronously until the callback
        // calls jobFinished.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Dropping the callback makes the next initX5 build a new one; returning false asks for no
        // reschedule.
        initCallback = null;
        return false;
    }

    public void initX5(final JobParameters jobParameters) {
        retryCount = 0;
        QbSdk.setDownloadWithoutWifi(true);
        if (initCallback == null) {
            initCallback = new QbSdk.PreInitCallback() {
                @Override
                public void onViewInitFinished(boolean isX5Core) {
                    Log.i(TAG, "JobService >>> X5 mRetryTime == " + retryCount + ",  onViewInitFinished is ======  " + isX5Core);
                    // Callbacks that see counts 0 through RETRY_LIMIT each schedule a retry. The
                    // count rises only after the delayed re-init call has been made.
                    if (!isX5Core && retryCount <= AppConstants.RETRY_LIMIT) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                QbSdk.initX5Environment(getApplicationContext(), initCallback);
                                retryCount++;
                            }
                        }, 500);
                    } else {
                        jobFinished(jobParameters, false);
                        stopSelf();
                    }
                }

                @Override
                public void onCoreInitFinished() {

                }
            };
        }

        boolean isTbsCoreInit = QbSdk.isTbsCoreInited();
        if (!isTbsCoreInit) {
            QbSdk.preInit(getApplicationContext(), null);
        }
        Log.i(TAG, "JobService >>> X5 mRetryTime == " + retryCount + ", isTbsCoreInit ====== " + isTbsCoreInit);
        QbSdk.initX5Environment(getApplicationContext(), initCallback);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return JobService.START_STICKY;
    }
}
