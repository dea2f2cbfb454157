/*
 * Static helpers that start Glide image loads with fixed option sets: centre crop, placeholder and
 * error drawables, size overrides and a low-resolution thumbnail pass. Most take the caller's
 * RequestManager, so the load is tied to whatever that manager is bound to; the others start from
 * a Context or Activity. loadImageWithProgress and loadImageWithCallback first load into a
 * SimpleTarget that picks the view's scale type from the image's aspect ratio. They then issue the
 * same request into the ImageView. loadBitmapDelayed holds a loaded bitmap back until a set time
 * has passed since the call.
 */
package com.seltavo.dl_android.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.seltavo.dl_android.R;
import com.midero.libcommon.http.glideiv.DisplayUtils;
import com.midero.libcommon.http.glideiv.GlideImageLoader;

import java.io.File;

public class ImageLoader {

    public static void loadImage(Context context,String url, ImageView imageView) {
        GlideImageLoader.withContext(context).load(url).into(imageView);
    }

    public static void loadImageWithPlaceholder(RequestManager req, String url, ImageView imageView, @DrawableRes int placeholderRes) {
        RequestOptions options = new RequestOptions().centerCrop().placeholder(placeholderRes);
        req.load(url).apply(options).into(imageView);
    }

    public static void loadAvatar(RequestManager req, String url, ImageView imageView) {
        RequestOptions options = new RequestOptions().centerCrop().placeholder(R.drawable.ic_avatar_default_color);
        req.load(url).apply(options).into(imageView);
    }

    public static void loadDefaultAvatar(RequestManager req, String url, ImageView imageView) {
        RequestOptions options = new RequestOptions().centerCrop().placeholder(R.drawable.ic_avatar_default_color);
        // Same options as loadAvatar: the default avatar is the placeholder, and no error drawable
        // is set.
        req.load(url).apply(options).into(imageView);
    }

    public static void loadImageDirect(RequestManager req, String url, ImageView imageView) {
        // No options are applied, so only Glide's defaults and the view's own scale type decide
        // the result.
        req.load(url).into(imageView);
    }

    public static void loadImageWithErrorPlaceholder(RequestManager req, String url, ImageView imageView) {
        RequestOptions options = new RequestOptions().error(R.drawable.place_holder_11_error).placeholder(R.drawable.place_holder_11);
        req.load(url).apply(options).into(imageView);
    }

    public static void loadImageRatio169(RequestManager req, String url, ImageView imageView) {
        RequestOptions options = new RequestOptions().placeholder(R.drawable.place_holder_169).error(R.drawable.place_holder_169_error);
        // thumbnail(.1f) first loads a copy at a tenth of the target size, shown until the full
        // image is ready; with no centre crop, the view's scale type applies.
        req.load(url).apply(options).thumbnail(.1f).into(imageView);
    }

    public static void loadThumbnailRatio11(RequestManager req, String url, ImageView imageView) {
        RequestOptions options = new RequestOptions().centerCrop().error(R.drawable.place_holder_11_error).placeholder(R.drawable.place_holder_11);
        // asBitmap decodes the source as a single still bitmap, so an animated GIF shows one
        // frame.
        req.asBitmap().load(url).thumbnail(.1f).apply(options).into(imageView);
    }

    public static void loadThumbnailSized(RequestManager req, String url, ImageView imageView, int size) {
        // override(size) asks for a square decode before the crop, so a size of 200 gives a 200 by
        // 200 image.
        RequestOptions options = new RequestOptions().centerCrop().override(size).error(R.drawable.place_holder_11_error).placeholder(R.drawable.place_holder_11);
        req.asBitmap().load(url).thumbnail(.1f).apply(options).into(imageView);
    }

    public static void loadImageSized(RequestManager req, String url, ImageView imageView, int size) {
        RequestOptions options = new RequestOptions().centerCrop().override(size).error(R.drawable.place_holder_11_error).placeholder(R.drawable.place_holder_11);
        // Same sizing as loadThumbnailSized, but without the low-resolution pass.
        req.asBitmap().load(url).apply(options).into(imageView);
    }
    public static void loadThumbnailOfSize(RequestManager req, String url, ImageView imageView, int width, int height) {
        RequestOptions options = new RequestOptions().centerCrop().override(width, height).error(R.drawable.place_holder_11_error).placeholder(R.drawable.place_holder_11);
        req.asBitmap().load(url).thumbnail(.1f).apply(options).into(imageView);
    }

    public static void loadThumbnailRatio169(RequestManager req, String url, ImageView imageView) {
        RequestOptions options = new RequestOptions().centerCrop().error(R.drawable.place_holder_169_error).placeholder(R.drawable.place_holder_169);
        req.asBitmap().load(url).thumbnail(.1f).apply(options).into(imageView);
    }

    /**
     * Loads a local file with only a placeholder; no crop or error drawable is set.
     */
    public static void loadFileWithPlaceholder(RequestManager req, File file, @DrawableRes int placeholderRes, ImageView imageView) {
        RequestOptions options = new RequestOptions().placeholder(placeholderRes);
        req.load(file).apply(options).into(imageView);
    }

    public static void loadImageWithProgress(Activity activity, @NonNull ProgressBar progressBar, String url, ImageView imageView) {
        // Integer.MIN_VALUE for both sides is Glide's original-size value, so the image is decoded
        // at full size and fitted inside the view.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.place_holder_169).fitCenter().override(Integer.MIN_VALUE, Integer.MIN_VALUE).error(R.drawable.place_holder_169_error);
        RequestBuilder requestBuilder = Glide.with(activity).load(url).apply(options);
        // This target only drives the progress bar and picks the scale type; it never shows the
        // image itself.
        requestBuilder.into(new SimpleTarget<Drawable>() {
            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                super.onLoadStarted(placeholder);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // The bar is also hidden on failure or clear, so it does not stay up when the
                // request ends without a result.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                super.onLoadCleared(placeholder);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                progressBar.setVisibility(View.GONE);
                // Compares height-to-width ratios: an image 1000 wide and 3000 high (ratio 3.0) on
                // a 1080 by 1920 screen (about 1.78) is taller, so it is cropped to fill; a wider
                // image keeps the view's current scale type.
                if (1.0f * resource.getIntrinsicHeight() / resource.getIntrinsicWidth() > 1.0f * DisplayUtils.getScreenHeight(activity)/ DisplayUtils.getScreenWidth(activity)) {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                // The same request is then issued into the ImageView after the scale type is set,
                // so the view shows the image with that scale type.
                requestBuilder.into(imageView);
            }
        });
    }

    public static void loadImageWithCallback(Activity activity, String url, ImageView imageView, ImageLoadCallback callback) {
        // Same request and scale-type rule as loadImageWithProgress, reporting to a callback
        // instead of a progress bar.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.place_holder_169).fitCenter().override(Integer.MIN_VALUE, Integer.MIN_VALUE).error(R.drawable.place_holder_169_error);
        RequestBuilder requestBuilder = Glide.with(activity).load(url).apply(options);
        requestBuilder.into(new SimpleTarget<Drawable>() {
            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                super.onLoadStarted(placeholder);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);

                // Only a failure of this first request reaches onFailed.
                callback.onFailed();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                super.onLoadCleared(placeholder);

            }

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {

                if (1.0f * resource.getIntrinsicHeight() / resource.getIntrinsicWidth() > 1.0f * DisplayUtils.getScreenHeight(activity)/ DisplayUtils.getScreenWidth(activity)) {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                requestBuilder.into(imageView);
                // onLoaded fires once the second request is started, before that request has put
                // the image into the view.
                callback.onLoaded();
            }
        });
    }

    public static void loadImageRes(Context context,ImageView imageView, @DrawableRes int res) {
        RequestOptions options = new RequestOptions().centerCrop();
        // The resource is requested as a GIF with every disk-cache form kept, so an animated
        // resource plays.
        GlideImageLoader.withContext(context).asGif().load(res).apply(options).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).into(imageView);
    }

    public static Bitmap fetchBitmap(Activity activity,String url){

        GlideImageLoader.withActivity(activity).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            }
        });

        return null;
    }

    public static void loadBitmapDelayed(Activity activity, String url, ImageView imageView, final int delayTime, @DrawableRes int placeholderRes){
        // startTime is taken at the call, so delayTime is a minimum time from the call until the
        // bitmap appears, not a pause after loading.
        final long startTime = System.currentTimeMillis();
        GlideImageLoader.withActivity(activity).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // On failure the placeholder is shown at once, with no delay.
                imageView.setImageResource(placeholderRes);
            }

            @Override
            public void onResourceReady(@NonNull final Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                long elapsedTime = System.currentTimeMillis() - startTime;
                // With delayTime 500, a load finishing after 200 ms is posted to show 300 ms
                // later, while one taking 600 ms is shown right away.
                if(elapsedTime >= delayTime){
                    imageView.setImageBitmap(resource);
                }else {
                    imageView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(resource);
                        }
                    },delayTime-elapsedTime);
                }
            }
        });

    }

    /**
     * Reported only by loadImageWithCallback: onFailed when the first request fails, onLoaded when
     * the image is handed on to the view.
     */
    public interface ImageLoadCallback{
        public void onLoaded();
        public void onFailed();

    }
}
