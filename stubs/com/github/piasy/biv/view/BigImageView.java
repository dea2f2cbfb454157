package com.github.piasy.biv.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.github.piasy.biv.BigImageViewer;
import com.github.piasy.biv.indicator.ProgressIndicator;
import com.github.piasy.biv.loader.ImageLoader;

import java.io.File;

/**
 * Stand-in for BigImageViewer (com.github.piasy.biv.view.BigImageView): loads a picture through
 * BigImageViewer's ImageLoader and shows it full width in a vertically scrolling ImageView, so a
 * long picture can be read from top to bottom. The progress indicator, if set, is shown over the
 * view while the picture downloads.
 */
public class BigImageView extends FrameLayout implements ImageLoader.Callback {

    private static final int MAX_BITMAP_WIDTH = 2048;
    private static final int MAX_BITMAP_HEIGHT = 8192;

    private final ImageView imageView;
    private final int requestId = System.identityHashCode(this);

    private ProgressIndicator progressIndicator;
    private View progressView;
    private ImageLoader imageLoader;

    public BigImageView(Context context) {
        this(context, null);
    }

    public BigImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BigImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ScrollView scroller = new ScrollView(context);
        scroller.setFillViewport(true);
        imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        scroller.addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setProgressIndicator(ProgressIndicator progressIndicator) {
        this.progressIndicator = progressIndicator;
    }

    /**
     * Taps on the picture reach the listener too.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        super.setOnClickListener(listener);
        imageView.setOnClickListener(listener);
    }

    public void showImage(Uri uri) {
        imageLoader = BigImageViewer.imageLoader();
        imageLoader.loadImage(requestId, uri, this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (imageLoader != null) {
            imageLoader.cancel(requestId);
        }
    }

    @Override
    public void onCacheHit(File image) {
        // The picture is shown by onSuccess, which follows.
    }

    @Override
    public void onStart() {
        if (progressIndicator != null) {
            if (progressView == null) {
                progressView = progressIndicator.getView(this);
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER);
                if (progressView.getLayoutParams() != null) {
                    params.width = progressView.getLayoutParams().width;
                    params.height = progressView.getLayoutParams().height;
                }
                addView(progressView, params);
            }
            progressIndicator.onStart();
        }
    }

    @Override
    public void onProgress(int progress) {
        if (progressIndicator != null) {
            progressIndicator.onProgress(progress);
        }
    }

    @Override
    public void onFinish() {
        if (progressIndicator != null) {
            progressIndicator.onFinish();
        }
    }

    @Override
    public void onSuccess(File image) {
        if (progressView != null) {
            removeView(progressView);
            progressView = null;
        }
        imageView.setImageBitmap(decode(image));
    }

    @Override
    public void onFail(Exception error) {
        onFinish();
    }

    /**
     * Decodes the file at a power-of-two reduction that keeps it within the bitmap size limits.
     */
    private static Bitmap decode(File file) {
        // The sample size doubles until the picture fits 2048 by 8192 px, so a 3000 by 10000 px
        // picture decodes at 2, as 1500 by 5000. This can blur a large picture, and it cannot be
        // zoomed, unlike BigImageViewer, which shows it at full resolution in tiles through
        // SubsamplingScaleImageView.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int sampleSize = 1;
        while (options.outWidth / sampleSize > MAX_BITMAP_WIDTH
                || options.outHeight / sampleSize > MAX_BITMAP_HEIGHT) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }
}
