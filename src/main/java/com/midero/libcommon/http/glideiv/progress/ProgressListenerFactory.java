/*
 * Connects OkHttp downloads to image-load listeners by URL. create builds a client whose network
 * interceptor wraps every request in a DownloadProgressInterceptor fed by a new UrlProgress.
 * UrlProgress turns each byte count into a percentage and posts it to whichever listener LISTENERS
 * holds for that URL at that moment. GlideProgressLoader adds a listener before a load and removes
 * it when the load ends, so the map is the only state shared between the main thread and OkHttp's
 * threads.
 */
package com.midero.libcommon.http.glideiv.progress;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import progress.DownloadProgressInterceptor;
import progress.DownloadProgressListener;

/**
 * Makes the OkHttp client that reports download progress per URL, and keeps the listeners that
 * receive it (by URL, until removed).
 */
public class ProgressListenerFactory {

    /**
     * Concurrent because listeners are added and removed on the main thread while OkHttp threads
     * read them; a null key or value throws NullPointerException.
     */
    private static final Map<String, ProgressListener> LISTENERS = new ConcurrentHashMap<>();
    /**
     * Posts every report to the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * A client whose response bodies report bytes read to the listener of the request's URL, as a
     * percentage on the main thread (only when it changes).
     */
    public static OkHttpClient create() {
        return new OkHttpClient.Builder()
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // A new UrlProgress for each request, so each response starts with
                        // lastProgress at -1 and always reports its first value.
                        return new DownloadProgressInterceptor(new UrlProgress(chain.request().url().toString()))
                                .intercept(chain);
                    }
                })
                .build();
    }

    public static void addListener(String url, ProgressListener listener) {
        LISTENERS.put(url, listener);
    }

    public static void removeListener(String url) {
        LISTENERS.remove(url);
    }

    /** Turns the bytes read of one response into percentages for the listener of its URL. */
    private static class UrlProgress implements DownloadProgressListener {
        private final String url;
        private int lastProgress = -1;

        UrlProgress(String url) {
            this.url = url;
        }

        @Override
        public void update(long bytesRead, long total, final boolean done) {
            // Looked up on every update, so a listener added or removed during a download takes
            // effect at the next read.
            final ProgressListener listener = LISTENERS.get(url);
            // Example: 512 of 2048 bytes gives 25; multiplying the longs first keeps the whole
            // percent, and an unknown length (total 0 or less) gives 0 throughout.
            final int progress = total > 0 ? (int) (bytesRead * 100 / total) : 0;
            // Skipping unchanged percentages makes one post per step instead of one per read; with
            // no listener nothing is posted.
            if (listener != null && progress != lastProgress) {
                lastProgress = progress;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // progress and done are final copies, so the post reports this update's
                        // values even if later updates follow.
                        listener.onProgress(progress, done, null);
                    }
                });
            }
        }
    }
}
