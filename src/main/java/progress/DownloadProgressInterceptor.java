/*
 * An OkHttp interceptor that gives each response a new body, whose source counts bytes as the
 * caller reads them and passes the running total, the declared length and an end flag to one
 * listener. Progress therefore follows the consumer's reads, not the network transfer, and arrives
 * on the reading thread. Content type and length come from the original body.
 */
package progress;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Wraps each response body so that reading it reports the bytes read to the listener.
 */
public class DownloadProgressInterceptor implements Interceptor {

    /**
     * One listener, shared by every response this interceptor handles.
     */
    private final DownloadProgressListener listener;

    public DownloadProgressInterceptor(DownloadProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The request goes on unchanged; only the response body is replaced.
        Response response = chain.proceed(chain.request());
        return response.newBuilder()
                .body(new DownloadProgressResponseBody(response.body(), listener))
                .build();
    }

    /**
     * Holds the original body and builds its counting source once.
     */
    private static class DownloadProgressResponseBody extends ResponseBody {
        private final ResponseBody body;
        private final DownloadProgressListener listener;
        private BufferedSource source;

        DownloadProgressResponseBody(ResponseBody body, DownloadProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            // May be -1 when the length is unknown; the listener gets it as is.
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            // The source is made once and cached, so the byte count keeps growing across repeated
            // source() calls instead of starting again.
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    // Running total for this one body.
                    private long bytesRead;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long read = super.read(sink, byteCount);
                        // The end-of-stream read returns -1 and adds nothing. For example, a
                        // 1000-byte body read as 600 and then 400 reports 600, then 1000, then
                        // 1000 with done true.
                        bytesRead += read != -1 ? read : 0;
                        // Called on every read, including the end-of-stream one.
                        listener.update(bytesRead, body.contentLength(), read == -1);
                        return read;
                    }
                });
            }
            return source;
        }
    }
}
