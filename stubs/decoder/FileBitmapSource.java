package decoder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

/**
 * Stand-in for the kareluo Imaging fork (decoder.FileBitmapSource): a picture in a file, given as
 * a file:// Uri.
 */
public class FileBitmapSource implements BitmapSource {
    private final Uri uri;

    public FileBitmapSource(Uri uri) {
        this.uri = uri;
    }

    @Override
    public Bitmap decode(BitmapFactory.Options options) {
        return BitmapFactory.decodeFile(uri.getPath(), options);
    }
}
