package mosaic;

import android.graphics.Bitmap;

/**
 * Stand-in for the kareluo Imaging fork (mosaic.MosaicMaterial): a texture that mosaic strokes
 * paint with instead of pixelating, e.g. flowers. The texture is stretched to the given width in
 * view pixels and repeated.
 */
public class MosaicMaterial {
    private final int width;
    private final Bitmap bitmap;

    public MosaicMaterial(int width, Bitmap bitmap) {
        this.width = width;
        this.bitmap = bitmap;
    }

    public int getWidth() {
        return width;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
