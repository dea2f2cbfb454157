package com.github.piasy.biv.indicator;

import android.view.View;

import com.github.piasy.biv.view.BigImageView;

/**
 * Stand-in for BigImageViewer (com.github.piasy.biv.indicator.ProgressIndicator): the view
 * BigImageView shows over itself while its picture downloads.
 */
public interface ProgressIndicator {
    /**
     * The indicator's view, made for the given parent; BigImageView adds it.
     */
    View getView(BigImageView parent);

    void onStart();

    void onProgress(int progress);

    void onFinish();
}
