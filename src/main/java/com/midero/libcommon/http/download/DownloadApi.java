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

import rx.functions.Action1;
import rx.functions.Func1;
import rx.l_2;

import util.FileUtils;

/**
 * 自定义文件下载client api
 */

public class DownloadApi {
    private static final String TAG = "DownloadAPI";
    private static final int TIMEOUT_SECONDS = 10;

    public Retrofit retrofit;

    /**
     * The interceptor is built from downloadListener, so each DownloadApi reports to exactly one
     * listener; TIMEOUT_SECONDS is passed to the client builder in seconds.
     */
    public DownloadApi(String baseUrl, DownloadProgressListener downloadListener) {
        DownloadProgressInterceptor interceptor = new DownloadProgressInterceptor(downloadListener);

        OkHttpClient client = new OkHttpClient.Builder()
                .a(interceptor)
                .c(true)
                .a(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .c();

        retrofit = new Retrofit.Builder()
                .a(baseUrl)
                .a(client)
                .a(RxJavaCallAdapterFactory.a())
                .c();
    }

    /**
     * The body is streamed into file inside the chain, and that happens before subscriber sees the
     * outcome. Any existing file content is the caller's concern.
     */
    public void downloadFile(@NonNull String url, final File file, l_2 subscriber) {
        Log.d(TAG, "downloadFile: " + url);

        DownloadFileService service = retrofit.a(DownloadFileService.class);
        service.downloadFile(url)
                .d(do_.c_2.e())
                .g(do_.c_2.e())
                .t(new Func1<ResponseBody, InputStream>() {
                    @Override
                    public InputStream call(ResponseBody responseBody) {
                        return responseBody.byteStream();
                    }
                })
                .a(do_.c_2.d())
                .c(new Action1<InputStream>() {
                    @Override
                    public void call(InputStream inputStream) {
                        try {
                            FileUtils.writeFile(inputStream, file);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // Rethrown unchecked so a write failure reaches subscriber as an error
                            // instead of ending quietly.
                            throw new CustomizeException(e.getMessage(), e);
                        }
                    }
                })
                .a(dj.a_2.a())
                .b(subscriber);
    }
}
