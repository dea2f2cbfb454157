package decoder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Stand-in for the kareluo Imaging fork (decoder.BitmapSource): where a picture to edit is read
 * from.
 */
public interface BitmapSource {
    /**
     * Decodes with the given options; with inJustDecodeBounds only the options' out sizes are
     * filled and null is returned.
     */
    Bitmap decode(BitmapFactory.Options options);
}
