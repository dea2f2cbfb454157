/*
 * Builds a Retrofit client whose OkHttp layer reports download progress to one listener, then
 * streams a file to disk through it. The request runs on the io scheduler, the body is written on
 * the computation scheduler, and the caller's subscriber receives events on the Android main
 * thread.
 */
package com.midero.libcommon.http.download;

import android.support.annotation.NonNull;
import android.util.Log;

import com.midero.libcommon.http.download.service.DownloadFileService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import progress.DownloadProgressInterceptor;
import progress.DownloadProgressListener;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import com.midero.libcommon.utils.FileUtils;

/**
 * 自定义文件下载client api
 */

public class DownloadApi {
    private static final String TAG = "DownloadAPI";
    /**
     * Only connecting is limited; reads keep OkHttp's default timeout.
     */
    private static final int TIMEOUT_SECONDS = 10;

    public Retrofit retrofit;

    public DownloadApi(String baseUrl, DownloadProgressListener downloadListener) {
        // Every call through this client passes this interceptor, so one listener gets progress
        // for all downloads made by this instance.
        DownloadProgressInterceptor interceptor = new DownloadProgressInterceptor(downloadListener);

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .retryOnConnectionFailure(true)
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();

        // Retrofit requires a base url even though downloadFile passes the full url.
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * The raw subscriber gets the InputStream in onNext only after the file is written, then
     * onCompleted.
     */
    public void downloadFile(@NonNull String url, final File file, Subscriber subscriber) {
        Log.d(TAG, "downloadFile: " + url);

        DownloadFileService service = retrofit.create(DownloadFileService.class);
        service.downloadFile(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(new Func1<ResponseBody, InputStream>() {
                    @Override
                    public InputStream call(ResponseBody responseBody) {
                        return responseBody.byteStream();
                    }
                })
                .observeOn(Schedulers.computation())
                .doOnNext(new Action1<InputStream>() {
                    @Override
                    public void call(InputStream inputStream) {
                        // Action1 cannot throw checked exceptions, so the IOException is rewrapped
                        // unchecked and RxJava delivers it to the subscriber's onError.
                        try {
                            FileUtils.writeFile(inputStream, file);
                        } catch (IOException e) {
                            e.printStackTrace();
                            throw new CustomizeException(e.getMessage(), e);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
