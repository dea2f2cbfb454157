/*
 * Builds Glide requests for one ImageView that feed a ProgressListener. setOnProgressListener
 * registers the listener under its URL in ProgressListenerFactory, where the network client looks
 * it up for each read. requestBuilder attaches a Glide RequestListener whose success or failure
 * calls finish, which unregisters the URL and sends the final 100. setOnProgressListener must come
 * before the load starts, so that the first bytes read find the listener.
 */
package com.midero.libcommon.http.glideiv;

import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.midero.libcommon.http.glideiv.progress.ProgressListener;
import com.midero.libcommon.http.glideiv.progress.ProgressListenerFactory;

/**
 * Glide loads for one ImageView that report their download progress.
 * <p>
 * Download progress comes from the OkHttp client of {@link ProgressListenerFactory#create()},
 * which must be Glide's HTTP client. The end of the load (also from a cache, where nothing is
 * downloaded) is reported as progress 100 with isDone true, with the GlideException on failure.
 */
public class GlideProgressLoader {

    private final ImageView imageView;
    /**
     * Kept so that finish removes and notifies the same entry this loader registered.
     */
    private String url;
    private ProgressListener listener;

    private GlideProgressLoader(ImageView imageView) {
        this.imageView = imageView;
    }

    public static GlideProgressLoader create(ImageView imageView) {
        return new GlideProgressLoader(imageView);
    }

    /**
     * Progress of the download of url goes to listener, on the main thread.
     */
    public void setOnProgressListener(String url, ProgressListener listener) {
        this.url = url;
        this.listener = listener;
        // The map is shared and keyed by URL, so a second listener for the same URL replaces the
        // first.
        ProgressListenerFactory.addListener(url, listener);
    }

    public RequestOptions requestOptions(@DrawableRes int placeholderRes, @DrawableRes int errorRes) {
        return new RequestOptions().placeholder(placeholderRes).error(errorRes);
    }

    public RequestBuilder<Drawable> requestBuilder(Object model, RequestOptions options) {
        // Glide.with(imageView) ties the request to the view's screen; nothing loads until the
        // caller calls into on the builder.
        return Glide.with(imageView).load(model).apply(options).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                finish(e);
                // Returning false lets Glide go on to show the error drawable, or the image, in
                // the target.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                           DataSource dataSource, boolean isFirstResource) {
                finish(null);
                return false;
            }
        });
    }

    private void finish(GlideException e) {
        // Without a listener finish does nothing, so plain loads work as usual.
        if (listener != null) {
            // Removed before the final report, so any later byte count for this URL finds no
            // listener.
            ProgressListenerFactory.removeListener(url);
            listener.onProgress(100, true, e);
        }
    }
}
