/*
 * A PhotoView subclass that adds nothing but the three constructors, so the view can be built in
 * code or inflated from layout XML with or without a default style.
 */
package com.seltavo.dl_android.widgets.photoview;

import android.content.Context;
import android.util.AttributeSet;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * The zoomable picture view of the photo viewer pages (item_photo_view).
 */
public class XPhotoView extends PhotoView {
    public XPhotoView(Context context) {
        super(context);
    }

    public XPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XPhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
