package com.github.piasy.biv.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.github.piasy.biv.loader.ImageLoader;
import com.github.piasy.biv.view.BigImageView;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

/**
 * Glide-backed loader that keeps at most one tracked target per request id, so a new request or a
 * cancel can release the previous one.
 */
public final class GlideImageLoader implements ImageLoader {
    private final RequestManager requestManager;
    /**
     * Concurrent map, so puts and removes from different threads stay consistent.
     */
    private final ConcurrentHashMap<Integer, ImageDownloadTarget> requestCallbacks
            = new ConcurrentHashMap<>();

    private GlideImageLoader(final Context context, final OkHttpClient client) {

        GlideProgressSupport.init(Glide.get(context), client);
        requestManager = Glide.with(context);
    }

    public static GlideImageLoader create(Context context) {
        // Passes a null client; the constructor forwards it unchanged to GlideProgressSupport.init.
        return create(context, null);
    }

    public static GlideImageLoader create(final Context context, final OkHttpClient client){
        return new GlideImageLoader(context, client);
    }
    @Override
    public void loadImage(final int requestId, final Uri uri,
                          final Callback callback) {
        // Each override calls super first where it has one, then forwards to callback; a ready
        // file goes to both callback.onCacheHit and callback.onSuccess.
        ImageDownloadTarget target = new ImageDownloadTarget(uri.toString()) {
            @Override
            public void onResourceReady(final File resource, Transition<? super File> transition) {
                super.onResourceReady(resource, transition);
                callback.onCacheHit(resource);
                callback.onSuccess(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                callback.onFail(new GlideLoaderException(errorDrawable));
            }

            @Override
            public void onDownloadStart() {
                callback.onStart();
            }

            @Override
            public void onProgress(final int progress) {
                callback.onProgress(progress);
            }

            @Override
            public void onDownloadFinish() {
                callback.onFinish();
            }
        };
        // Removing first hands any older target for this id to requestManager.clear before it is
        // dropped, so the map never holds two targets for one id.
        removeCallback(requestId);
        putCallback(requestId, target);
        // The load starts only after the target is stored, so cancel(requestId) can already reach it.
        requestManager.downloadOnly().load(uri).into(target);
    }

    private
    void putCallback(final int requestId, ImageDownloadTarget target) {
        requestCallbacks.put(requestId, target);
    }

    private
    void removeCallback(final int requestId) {
        // remove returns null when nothing is stored for this id, so an unknown id releases
        // nothing.
        ImageDownloadTarget target = requestCallbacks.remove(requestId);
        if (target != null) {
            requestManager.clear(target);
        }
    }

    @Override
    public View showThumbnail(final BigImageView parent, final Uri uri, final int scaleType) {
        ImageView thumbnailView = (ImageView) LayoutInflater.from(parent.getContext())
                .inflate(com.github.piasy.biv.R.layout.ui_glide_thumbnail, parent, false);
        // scale type codes as passed in by BigImageView
        switch (scaleType) {
            case 4:
                thumbnailView.setScaleType(ImageView.ScaleType.FIT_START);
                break;
            case 1:
                thumbnailView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                break;
            case 2:
                thumbnailView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                break;
            // Any other code keeps the scale type from the inflated layout.
            default:
                break;
        }
        // This thumbnail load is not stored in requestCallbacks, so cancel(requestId) does not
        // release it.
        requestManager.load(uri).into(thumbnailView);
        return thumbnailView;
    }

    @Override
    public void prefetch(final Uri uri) {
        // The target ignores the result and is not stored, so nothing can later release this load
        // by id.
        requestManager.downloadOnly().load(uri).into(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, Transition<? super File> transition) {
            }
        });
    }

    @Override
    public void cancel(final int requestId) {
        // Releases and forgets the target for this id; an unknown id does nothing.
        removeCallback(requestId);
    }
}
