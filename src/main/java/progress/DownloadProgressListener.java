package progress;

/**
 * Progress of one download, reported from the thread that reads the response body.
 */
public interface DownloadProgressListener {

    /**
     * @param bytesRead     bytes read so far
     * @param contentLength total bytes, or -1 when the server didn't say
     * @param done          true on the last call, when the body is fully read
     */
    void update(long bytesRead, long contentLength, boolean done);
}
