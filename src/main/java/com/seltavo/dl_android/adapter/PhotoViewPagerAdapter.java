/*
 * Shows a swipeable viewer of post pictures, one page per PicBean. For each page, instantiateItem
 * inflates a layout holding two viewers and a progress ring, then picks one viewer by the
 * picture's recorded height. A picture taller than the screen goes to the BigImageView; any other
 * is loaded by Glide into the XPhotoView, with download progress shown. The chosen viewer is
 * stored by position for getViewAt, while the page root is the key that isViewFromObject compares
 * and destroyItem removes. Tapping either viewer casts the activity to PhotoViewActivity to close
 * it with its animation, so the activity passed in must be one.
 */
package com.seltavo.dl_android.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.seltavo.dl_android.PhotoViewActivity;
import com.seltavo.dl_android.R;
import com.seltavo.dl_android.api.response.ResponsePost;
import com.seltavo.dl_android.widgets.BigImageProgressIndicator;
import com.seltavo.dl_android.widgets.photoview.XPhotoView;
import com.github.piasy.biv.BigImageViewer;
import com.github.piasy.biv.glide.GlideImageLoader;
import com.github.piasy.biv.view.BigImageView;
import com.midero.libcommon.http.glideiv.DisplayUtils;
import com.midero.libcommon.http.glideiv.GlideProgressLoader;
import com.midero.libcommon.http.glideiv.progress.CircleProgressView;
import com.midero.libcommon.http.glideiv.progress.ProgressListener;
import com.midero.libcommon.http.glideiv.progress.ProgressListenerFactory;
import com.midero.libcommon.utils.ScreenUtils;

import java.util.ArrayList;

public class PhotoViewPagerAdapter extends PagerAdapter {

    private static final String TAG = "PhotoViewAdapter";

    private Activity activity;

    /**
     * Read once at class load; screenHeight decides which viewer each picture uses.
     */
    private static final int screenWidth = ScreenUtils.getScreenWidth();
    private static final int screenHeight = ScreenUtils.getScreenHeight();

    private ArrayList<ResponsePost.PicBean> pictures;

    /**
     * Holds the visible viewer per position; destroyItem leaves entries in place, so getViewAt can
     * still return viewers of pages removed from the container.
     */
    private SparseArray<View> views = new SparseArray<>();

    public PhotoViewPagerAdapter(Activity activity, ArrayList<ResponsePost.PicBean> pictures) {
        this.activity = activity;
        this.pictures = pictures;
        // A null list becomes empty, so getCount returns 0.
        if (this.pictures == null) {
            this.pictures = new ArrayList<>();
        }

        // Runs on every construction and sets up BigImageViewer with a Glide-backed loader and a
        // progress listener factory before any BigImageView shows an image.
        BigImageViewer.initialize(GlideImageLoader.create(this.activity,
                ProgressListenerFactory.create()));
    }

    @Override
    public int getCount() {
        return pictures.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        LayoutInflater inflater = activity.getLayoutInflater();
        FrameLayout root = (FrameLayout) inflater.inflate(R.layout.item_photo_view, null);
        container.addView(root);

        XPhotoView photoView = root.findViewById(R.id.item_photo_view_photoView);
        BigImageView bigImageView = root.findViewById(R.id.item_photo_view_bigImageView);
        final CircleProgressView progressView = root.findViewById(R.id.item_photo_view_progressView);

        // Both viewers start hidden, and one branch below makes exactly one of them visible.
        bigImageView.setVisibility(View.GONE);
        photoView.setVisibility(View.GONE);

        ResponsePost.PicBean picBean = pictures.get(position);

        // These sizes come from the post data, not from the decoded image.
        int height = picBean.getGeo().getHeight();
        int width = picBean.getGeo().getWidth();

        // 如果图片高度大于屏幕高度改使用长图
        if (height > screenHeight) {
            // The ring is hidden for tall images, which show progress through
            // BigImageProgressIndicator instead.
            progressView.setVisibility(View.GONE);
            bigImageView.setVisibility(View.VISIBLE);
            bigImageView.setProgressIndicator(new BigImageProgressIndicator());
            bigImageView.showImage(Uri.parse(picBean.getLarge().getUrl()));
            bigImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((PhotoViewActivity) activity).finishWithAnim();
                }
            });
            // append keeps keys ordered even when pages are created out of order, and replaces the
            // entry when a position is instantiated again.
            views.append(position, bigImageView);
            // Glide 加载图片
        } else {
            progressView.setVisibility(View.VISIBLE);
            loadImage(picBean.getLarge().getUrl(), photoView, progressView);
            photoView.setVisibility(View.VISIBLE);
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((PhotoViewActivity) activity).finishWithAnim();
                }
            });
            views.append(position, photoView);
        }
        // Returns the root rather than the viewer, so destroyItem removes the whole page.
        return root;
    }

    public View getViewAt(int position) {
        return views.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    private void loadImage(String url, final XPhotoView photoView, final CircleProgressView progressView) {
        // A new progress loader is made for each page and bound to this page's photoView.
        final GlideProgressLoader progressLoader = GlideProgressLoader.create(photoView);
        // Each update sets the ring's value and hides the ring once isDone is true; the exception
        // argument is not used.
        progressLoader.setOnProgressListener(url, new ProgressListener() {
            @Override
            public void onProgress(int progress, boolean isDone, GlideException exception) {
                progressView.setProgress(progress);
                progressView.setVisibility(isDone ? View.GONE : View.VISIBLE);
            }
        });

        // Uses a placeholder and an error drawable, fitCenter, original size (no downscaling to
        // the view) and a disk cache of source data only, and cross-fades on display.
        final RequestBuilder requestBuilder = progressLoader.requestBuilder(url,
                progressLoader.requestOptions(R.drawable.place_holder_169, R.drawable.place_holder_169_error)
                        .fitCenter()
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
        ).transition(DrawableTransitionOptions.withCrossFade());

        // The first load goes into a SimpleTarget only to inspect the decoded drawable; the same
        // builder then loads again into photoView.
        requestBuilder.into(new SimpleTarget() {
            @Override
            public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                onDrawableReady((Drawable) resource, transition);
            }

            @SuppressWarnings("unchecked")
            public void onDrawableReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // Compares height/width ratios: a 1000x3000 image (3.0) on a 1080x1920 screen
                // (about 1.78) is taller in shape, so it is center-cropped; a 1600x900 image keeps
                // the view's current scale type.
                if (resource.getIntrinsicHeight() * 1.0f / resource.getIntrinsicWidth()
                        > DisplayUtils.getScreenHeight(activity) * 1.0f / DisplayUtils.getScreenWidth(activity)) {
                    photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                requestBuilder.into(photoView);
            }
        });
    }

}
