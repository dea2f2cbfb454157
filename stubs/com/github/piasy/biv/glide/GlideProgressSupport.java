package com.github.piasy.biv.glide;

import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import progress.DownloadProgressInterceptor;
import progress.DownloadProgressListener;

/**
 * Stand-in for BigImageViewer's Glide loader (GlideProgressSupport): makes Glide fetch URLs
 * through OkHttp with an interceptor that counts the bytes of each response, and reports the
 * download of an expected URL to its listener on the main thread: onDownloadStart once,
 * onProgress (0-100) as the percentage changes, onDownloadFinish at the end.
 */
public class GlideProgressSupport {

    public interface ProgressListener {
        void onDownloadStart();

        void onProgress(int progress);

        void onDownloadFinish();
    }

    private static final Map<String, ProgressListener> LISTENERS = new ConcurrentHashMap<>();
    private static final Map<String, Integer> PROGRESSES = new ConcurrentHashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Installs the counting OkHttp client (built from the given one, or a new one for null) as
     * Glide's URL loader.
     */
    public static void init(Glide glide, OkHttpClient client) {
        OkHttpClient.Builder builder = client != null ? client.newBuilder() : new OkHttpClient.Builder();
        builder.addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                final String url = chain.request().url().toString();
                return new DownloadProgressInterceptor(new DownloadProgressListener() {
                    @Override
                    public void update(long bytesRead, long contentLength, boolean done) {
                        GlideProgressSupport.update(url, bytesRead, contentLength, done);
                    }
                }).intercept(chain);
            }
        });
        glide.getRegistry().replace(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(builder.build()));
    }

    public static void expect(String url, ProgressListener listener) {
        LISTENERS.put(url, listener);
    }

    public static void forget(String url) {
        LISTENERS.remove(url);
        PROGRESSES.remove(url);
    }

    private static void update(String url, long bytesRead, long contentLength, boolean done) {
        final ProgressListener listener = LISTENERS.get(url);
        if (listener == null) {
            return;
        }
        Integer last = PROGRESSES.get(url);
        if (last == null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadStart();
                }
            });
        }
        if (done || (contentLength > 0 && bytesRead >= contentLength)) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadFinish();
                }
            });
            forget(url);
            return;
        }
        final int progress = contentLength > 0 ? (int) (bytesRead * 100 / contentLength) : 0;
        if (last == null || last != progress) {
            PROGRESSES.put(url, progress);
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onProgress(progress);
                }
            });
        }
    }
}
