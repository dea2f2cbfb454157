/*
 * Shows a circular progress view while a BigImageView loads an image. getView inflates the view
 * and keeps it in a field, and onStart, onProgress and onFinish then show it, update it and hide
 * it. Each of these checks the field for null, so calls made before getView are ignored.
 */
package com.seltavo.dl_android.widgets;

import android.view.LayoutInflater;
import android.view.View;

import com.seltavo.dl_android.R;
import com.github.piasy.biv.view.BigImageView;
import com.midero.libcommon.http.glideiv.progress.CircleProgressView;

import com.github.piasy.biv.indicator.ProgressIndicator;

public class BigImageProgressIndicator implements ProgressIndicator {
  //进度条区域
  private CircleProgressView progressView;

  public BigImageProgressIndicator() {
  }

  @Override
  public View getView(BigImageView view) {
    // Inflated with the image view as parent but not attached to it, so its layout params are
    // resolved against that parent.
    progressView =
        (CircleProgressView) LayoutInflater.from(view.getContext()).inflate(R.layout.progress_indicator, view, false);
    return progressView;
  }

  @Override
  public void onStart() {
    if (progressView != null && progressView.getVisibility() != View.VISIBLE) {
      progressView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onProgress(int progress) {
    // Values outside 0..100 are dropped rather than clamped, e.g. 105 leaves the view showing its
    // previous value.
    if (progress < 0 || progress > 100) {
      return;
    }
    if (progressView != null) {
      progressView.setProgress(progress);
    }
  }

  @Override
  public void onFinish() {
    if (progressView != null && progressView.getVisibility() == View.VISIBLE) {
      progressView.setVisibility(View.GONE);
    }
  }
}
