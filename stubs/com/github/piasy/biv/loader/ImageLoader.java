package com.github.piasy.biv.loader;

import android.net.Uri;
import android.view.View;

import com.github.piasy.biv.view.BigImageView;

import java.io.File;

/**
 * Stand-in for BigImageViewer (com.github.piasy.biv.loader.ImageLoader): fetches pictures into
 * local files for BigImageView.
 */
public interface ImageLoader {

    /**
     * Fetches the picture into a file and reports to the callback; a new load or cancel with the
     * same id replaces this one.
     */
    void loadImage(int requestId, Uri uri, Callback callback);

    /**
     * A view showing the thumbnail, for the given BigImageView scale type code.
     */
    View showThumbnail(BigImageView parent, Uri thumbnail, int scaleType);

    /**
     * Fetches the picture into the cache only.
     */
    void prefetch(Uri uri);

    void cancel(int requestId);

    /**
     * The progress and outcome of a load.
     */
    interface Callback {
        /**
         * The picture is at hand in this file (it needs no deleting).
         */
        void onCacheHit(File image);

        void onStart();

        void onProgress(int progress);

        void onFinish();

        void onSuccess(File image);

        void onFail(Exception error);
    }
}
