package com.github.piasy.biv.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import av.l_2;

import aw.f_2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.github.piasy.biv.view.BigImageView;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

/**
 * Glide-backed loader that keeps at most one tracked target per request id, so a new request or a
 * cancel can release the previous one.
 */
public final class GlideImageLoader implements bl.a_2 {
    private final RequestManager requestManager;
    /**
     * Concurrent map, so puts and removes from different threads stay consistent.
     */
    private final ConcurrentHashMap<Integer, c_2> requestCallbacks
            = new ConcurrentHashMap<>();

    private GlideImageLoader(final Context context, final OkHttpClient client) {

        b_2.a(Glide.b(context), client);
        requestManager = Glide.c(context);
    }

    public static GlideImageLoader create(Context context) {
        // Passes a null client; the constructor forwards it unchanged to b_2.a.
        return create(context, null);
    }

    public static GlideImageLoader create(final Context context, final OkHttpClient client){
        return new GlideImageLoader(context, client);
    }
    @Override
    public void a(final int requestId, final Uri uri,
                          final a_3 callback) {
        // Each override calls super first where it has one, then forwards to callback; a ready
        // file goes to both callback.a and callback.c.
        c_2 target = new c_2(uri.toString()) {
            @Override
            public void onResourceReady(final File resource, f_2<? super File> transition) {
                super.onResourceReady(resource, transition);
                callback.a(resource);
                callback.c(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                callback.a(new GlideLoaderException(errorDrawable));
            }

            @Override
            public void a() {
                callback.a();
            }

            @Override
            public void a(final int progress) {
                callback.a(progress);
            }

            @Override
            public void b() {
                callback.b();
            }
        };
        // Removing first hands any older target for this id to requestManager.a before it is
        // dropped, so the map never holds two targets for one id.
        removeCallback(requestId);
        putCallback(requestId, target);
        // The load starts only after the target is stored, so a(requestId) can already reach it.
        requestManager.k().b(uri).a(target);
    }

    private
    void putCallback(final int requestId, c_2 target) {
        requestCallbacks.put(requestId, target);
    }

    private
    void removeCallback(final int requestId) {
        // remove returns null when nothing is stored for this id, so an unknown id releases
        // nothing.
        c_2 target = requestCallbacks.remove(requestId);
        if (target != null) {
            requestManager.a(target);
        }
    }

    @Override
    public View a(final BigImageView parent, final Uri uri, final int scaleType) {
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
        // This thumbnail load is not stored in requestCallbacks, so a(requestId) does not release
        // it.
        requestManager.b(uri).a(thumbnailView);
        return thumbnailView;
    }

    @Override
    public void a(final Uri uri) {
        // The target ignores the result and is not stored, so nothing can later release this load
        // by id.
        requestManager.k().b(uri).a(new l_2<File>() {
            @Override
            public void onResourceReady(File resource, f_2<? super File> transition) {
            }
        });
    }

    @Override
    public void a(final int requestId) {
        // Releases and forgets the target for this id; an unknown id does nothing.
        removeCallback(requestId);
    }
}
