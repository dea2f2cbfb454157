package com.midero.libcommon.http.glideiv.progress;

import com.bumptech.glide.load.engine.GlideException;

/**
 * Progress of one image load, on the main thread.
 */
public interface ProgressListener {

    /**
     * @param progress  0 to 100
     * @param isDone    true once the load has ended
     * @param exception why the load failed, or null
     */
    void onProgress(int progress, boolean isDone, GlideException exception);
}
