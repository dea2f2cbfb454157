/*
 * Blurs a bitmap cheaply by working on a shrunken copy. blur() scales the source down, reads its
 * pixels into an int array, runs two rounds of a sliding-window box blur that transposes on each
 * call, and scales the result back up. The builder fields must be set before blur(), and bitmap
 * has no default.
 */
package com.midero.libcommon.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a bitmap: it is scaled down by {@code scale}, box-blurred twice with {@code radius} (two
 * box passes come close to a Gaussian blur) and scaled back to its original size.
 * <pre>EasyBlur.with(context).bitmap(source).scale(6).radius(10).blur()</pre>
 */
public class EasyBlur {

    private Bitmap bitmap;
    /**
     * Must be at least 1, since blur() divides the source size by it.
     */
    private int scale = 1;
    private int radius = 1;

    private EasyBlur() {
    }

    public static EasyBlur with(Context context) {
        return new EasyBlur();
    }

    public EasyBlur bitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    /**
     * Down-scaling factor before blurring; larger is faster and blurrier.
     */
    public EasyBlur scale(int scale) {
        this.scale = scale;
        return this;
    }

    /**
     * Blur radius in pixels of the scaled-down bitmap.
     */
    public EasyBlur radius(int radius) {
        this.radius = radius;
        return this;
    }

    /**
     * A new bitmap of the source's size; the source is left as it is.
     */
    public Bitmap blur() {
        // Example: a 1080 x 1920 source with scale 6 gives a 180 x 320 working bitmap. max(1, ...)
        // keeps a side from reaching 0 when scale exceeds it.
        int width = Math.max(1, bitmap.getWidth() / scale);
        int height = Math.max(1, bitmap.getHeight() / scale);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, true);
        int[] pixels = new int[width * height];
        int[] transposed = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < 2; i++) {
            // Each pass blurs the rows and writes them as columns, so two passes cover both axes.
            boxBlurRows(pixels, transposed, width, height, radius);
            // This call reads the height x width array as rows of length height. Its transposed
            // output is therefore back in width x height order in pixels, the layout createBitmap
            // below expects.
            boxBlurRows(transposed, pixels, height, width, radius);
        }
        Bitmap blurred = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        return Bitmap.createScaledBitmap(blurred, bitmap.getWidth(), bitmap.getHeight(), true);
    }

    /**
     * Averages each pixel with the r pixels on either side in its row (edges repeat) and stores
     * the result transposed: in is w x h, out is h x w.
     */
    private static void boxBlurRows(int[] in, int[] out, int w, int h, int r) {
        // With r = 10, each average covers 21 pixels.
        int div = 2 * r + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            // Running sums of each channel for the window around x. The loop below fills them for
            // x = 0, where indices left of the row repeat the first pixel.
            int a = 0, red = 0, green = 0, blue = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[row + Math.min(Math.max(i, 0), w - 1)];
                // >>> keeps alpha unsigned; >> would carry the sign bit for alpha above 127.
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                green += (p >> 8) & 0xff;
                blue += p & 0xff;
            }
            for (int x = 0; x < w; x++) {
                out[x * h + y] = ((a / div) << 24) | ((red / div) << 16) | ((green / div) << 8) | (blue / div);
                // Slides the window one step: the window for x + 1 gains pixel x + r + 1 and loses
                // pixel x - r, both clamped to the row. Each row therefore costs the same however
                // large r is.
                int add = in[row + Math.min(x + r + 1, w - 1)];
                int remove = in[row + Math.max(x - r, 0)];
                a += (add >>> 24) - (remove >>> 24);
                red += ((add >> 16) & 0xff) - ((remove >> 16) & 0xff);
                green += ((add >> 8) & 0xff) - ((remove >> 8) & 0xff);
                blue += (add & 0xff) - (remove & 0xff);
            }
        }
    }
}
