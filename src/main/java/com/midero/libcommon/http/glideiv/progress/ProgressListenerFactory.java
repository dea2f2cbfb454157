package com.midero.libcommon.http.glideiv.progress;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Makes the OkHttp client that reports download progress per URL, and keeps the listeners that
 * receive it (by URL, until removed).
 */
public class ProgressListenerFactory {

    private static final Map<String, ProgressListener> LISTENERS = new ConcurrentHashMap<>();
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
                        Response response = chain.proceed(chain.request());
                        return response.newBuilder()
                                .body(new ProgressResponseBody(chain.request().url().toString(), response.body()))
                                .build();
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

    private static class ProgressResponseBody extends ResponseBody {
        private final String url;
        private final ResponseBody body;
        private BufferedSource source;

        ProgressResponseBody(String url, ResponseBody body) {
            this.url = url;
            this.body = body;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    private long bytesRead;
                    private int lastProgress = -1;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long read = super.read(sink, byteCount);
                        if (read != -1) {
                            bytesRead += read;
                        }
                        final ProgressListener listener = LISTENERS.get(url);
                        long total = body.contentLength();
                        final int progress = total > 0 ? (int) (bytesRead * 100 / total) : 0;
                        if (listener != null && progress != lastProgress) {
                            lastProgress = progress;
                            final boolean done = read == -1;
                            MAIN.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onProgress(progress, done, null);
                                }
                            });
                        }
                        return read;
                    }
                });
            }
            return source;
        }
    }
}
