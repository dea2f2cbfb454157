/*
 * Reads an image's dimensions through BitmapFactory's bounds-only decode and encodes a bitmap as
 * JPEG bytes. It also asks EGL for the largest pbuffer width across the display's configs, to
 * bound bitmap sizes. getMaxBitmapSize initializes and terminates the default EGL display itself,
 * so it needs no GL context from the caller.
 */
package com.midero.libcommon.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import java.io.ByteArrayOutputStream;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Image helpers: size without decoding, JPEG bytes, and the largest bitmap side the GPU can show.
 */
public class ImageUtils {

    /**
     * Every GLES 2 device supports at least this size.
     */
    private static final int MIN_MAX_BITMAP_SIZE = 2048;

    /**
     * Width and height of the image file, read from its header; -1 x -1 when it can't be read.
     */
    public static Point getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only outWidth and outHeight are filled and decodeFile returns null, so no pixel memory
        // is allocated even for a huge image.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new Point(options.outWidth, options.outHeight);
    }

    /**
     * JPEG at quality 100; null for a null bitmap.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 keeps the most detail at the largest size. JPEG has no alpha channel.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    /**
     * The largest pbuffer width among the EGL configs (it matches the maximum texture size), and
     * at least 2048, which is also the answer where EGL can't be asked.
     */
    public static int getMaxBitmapSize() {
        int maxSize = 0;
        try {
            EGL10 egl = (EGL10) EGLContext.getEGL();
            EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            // The array receives the EGL major and minor version.
            egl.eglInitialize(display, new int[2]);
            int[] count = new int[1];
            // The first call passes no array, to learn how many configs exist; the second fills an
            // array of that size.
            egl.eglGetConfigs(display, null, 0, count);
            EGLConfig[] configs = new EGLConfig[count[0]];
            egl.eglGetConfigs(display, configs, count[0], count);
            int[] value = new int[1];
            for (EGLConfig config : configs) {
                egl.eglGetConfigAttrib(display, config, EGL10.EGL_MAX_PBUFFER_WIDTH, value);
                // Keeps the largest width seen; a config reporting 0 leaves maxSize unchanged.
                maxSize = Math.max(maxSize, value[0]);
            }
            egl.eglTerminate(display);
        } catch (Throwable e) {
            // No EGL here (e.g. off-device); the guaranteed size below applies.
        }
        // If every config reported less, or EGL failed, 2048 is returned.
        return Math.max(maxSize, MIN_MAX_BITMAP_SIZE);
    }
}
