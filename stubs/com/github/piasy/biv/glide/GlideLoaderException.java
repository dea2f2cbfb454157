package com.github.piasy.biv.glide;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for BigImageViewer's Glide loader (GlideLoaderException): Glide could not load the
 * picture.
 */
public class GlideLoaderException extends Exception {
    public GlideLoaderException(Drawable errorDrawable) {
        super("Glide could not load the image");
    }
}
