package com.github.piasy.biv.glide;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

/**
 * Stand-in for BigImageViewer's Glide loader (ImageDownloadTarget): a Glide target for a
 * downloaded file that gets the download's progress from GlideProgressSupport while its load runs.
 */
public abstract class ImageDownloadTarget extends SimpleTarget<File>
        implements GlideProgressSupport.ProgressListener {

    private final String url;

    protected ImageDownloadTarget(String url) {
        this.url = url;
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        super.onLoadStarted(placeholder);
        GlideProgressSupport.expect(url, this);
    }

    @Override
    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
        GlideProgressSupport.forget(url);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        GlideProgressSupport.forget(url);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        super.onLoadCleared(placeholder);
        GlideProgressSupport.forget(url);
    }
}
