/*
 * Background service that downloads one file per start request and reports its state through local
 * broadcasts. startDownload packs url, file name, broadcast action and optional directory into an
 * Intent; onHandleIntent checks url and action, then executeDownload picks the target file, runs
 * DownloadApi and wires its progress listener and subscriber to broadcastDownload. Each broadcast
 * uses the caller's action and carries a Download parcel under EXTRA_DOWNLOAD and the url under
 * EXTRA_URL, so receivers must register with LocalBroadcastManager for that action.
 */
package com.midero.libcommon.http.download.service;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.midero.libcommon.http.download.DownloadApi;
import com.midero.libcommon.http.download.bean.Download;

import java.io.File;

import progress.DownloadProgressListener;

import rx.Subscriber;

import util.UrlUtils;

/**
 * 文件下载服务
 */
public class DownloadService extends IntentService {

    /**
     * Extra keys read by broadcast receivers; the ARG_ keys below are used only for the start
     * Intent.
     */
    public static final String EXTRA_URL = "EXTRA_URL";
    public static final String EXTRA_DOWNLOAD = "EXTRA_DOWNLOAD";

    private static final String TAG = "DownloadService";
    private static final String ARG_ACTION = "ARG_ACTION";
    private static final String ARG_URL = "ARG_URL";
    private static final String ARG_FILENAME = "ARG_FILENAME";
    private static final String ARG_DOWNLOAD_DIR = "ARG_DOWNLOAD_DIR";

    /**
     * IntentService handles one intent at a time on its worker thread, and each intent overwrites
     * these fields; a download that is still streaming keeps its own action, url and file.
     */
    private String action;
    private String url;
    private String fileName;
    private String downloadDir;
    private File file;

    /**
     * @param activity    触发请求的activity
     * @param url         网络路径
     * @param fileName    本地文件名称
     * @param action      广播响应的action,
     * @param downloadDir 下载文件的目录，可空
     */
    public static void startDownload(Activity activity, @NonNull String url, @NonNull String fileName, @NonNull String action, @Nullable String downloadDir) {
        Log.i(TAG, "startDownload: url == " + url + ", fileName == " + fileName + ", action == " + action + ", dir == " + downloadDir);
        Intent itn = new Intent(activity, DownloadService.class);
        itn.putExtra(ARG_ACTION, action);
        itn.putExtra(ARG_URL, url);
        itn.putExtra(ARG_FILENAME, fileName);
        itn.putExtra(ARG_DOWNLOAD_DIR, downloadDir);
        // Requests queue on the service's single worker thread and are handled in the order they
        // were sent.
        activity.startService(itn);
    }

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        action = intent.getStringExtra(ARG_ACTION);
        url = intent.getStringExtra(ARG_URL);
        fileName = intent.getStringExtra(ARG_FILENAME);
        downloadDir = intent.getStringExtra(ARG_DOWNLOAD_DIR);
        // Both url and action are needed: without an action there is nothing to broadcast to, so
        // such a request is only logged.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(action)) {
            executeDownload();
            return;
        }

        Log.e(TAG, "onHandleIntent: ===>>> URL = " + url + ", ACTION = " + action);
    }

    private void executeDownload() {
        final String action = this.action;
        final String url = this.url;
        DownloadProgressListener listener = new DownloadProgressListener() {
            int lastProgress = 0;

            @Override
            public void update(long currentBytes, long contentLength, boolean done) {
                // Example: 512 of 2048 bytes gives 25. An empty or unknown length counts as 0.
                int progress = contentLength > 0 ? (int) (100 * currentBytes / contentLength) : 0;
                // Broadcasts on every update while progress is still 0, then only when the percent
                // rises: updates at 25, 25, 26 send 25 once and then 26.
                if (lastProgress == 0 || progress > lastProgress) {
                    lastProgress = progress;
                    Download download = new Download();
                    download.setTotalSize(contentLength);
                    download.setDownloadedSize(currentBytes);
                    download.setProgress(progress);
                    sendProgress(action, url, download);
                }
            }
        };

        // A null or empty downloadDir falls back to the public Downloads directory; fileName is
        // joined to it.
        final File file = this.file = new File(TextUtils.isEmpty(downloadDir) ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) : new File(downloadDir), fileName);
        // Any existing file at this path is deleted before the request starts.
        if (file.exists()) {
            file.delete();
        }
        // Retrofit needs a base url, but the full url is passed to the @Url method, which Retrofit
        // uses as given when it is absolute.
        String baseUrl = UrlUtils.getBaseUrl(url);
        DownloadApi downloadApi = new DownloadApi(baseUrl, listener);
        // executeDownload returns once the request is subscribed; the transfer continues on Rx
        // threads and these callbacks run on the main thread.
        downloadApi.downloadFile(url, file, new Subscriber() {
            @Override
            public void onCompleted() {
                notifySuccess(action, url, file);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Reports failure with progress -1 and the path the file would have used.
                notifyError(action, url, file);
                Log.e(TAG, "onError: " + e.getMessage());
            }

            @Override
            public void onNext(Object object) {

            }
        });
    }

    private void notifyError(String action, String url, File file) {
        Download download = new Download();
        download.setProgress(-1);
        download.setFilePath(file.getAbsolutePath());
        broadcastDownload(action, url, download);
    }

    private void notifySuccess(String action, String url, File file) {
        Download download = new Download();
        download.setProgress(100);
        download.setFilePath(file.getAbsolutePath());
        broadcastDownload(action, url, download);
    }

    private void sendProgress(String action, String url, Download download) {
        broadcastDownload(action, url, download);
    }

    /**
     * All three notifications end here; the broadcast stays inside this app's process.
     */
    private void broadcastDownload(String action, String url, Download download) {
        Intent intent = new Intent(action);
        intent.putExtra(EXTRA_DOWNLOAD, download);
        intent.putExtra(EXTRA_URL, url);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }


}
