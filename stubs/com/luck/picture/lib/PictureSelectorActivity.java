package com.luck.picture.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for PictureSelector 2.x (the picker screen): a screen without a view that asks the
 * system gallery (ACTION_GET_CONTENT) or camera (ACTION_IMAGE_CAPTURE) for the media, copies what
 * comes back into the picker's cache as files, compresses them when asked, and finishes with the
 * list for PictureSelector.obtainMultipleResult.
 */
public class PictureSelectorActivity extends Activity {

    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent intent;
        if (getIntent().getBooleanExtra(PictureSelectionModel.EXTRA_CAMERA, false)) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT)
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .setType(mimeTypeFilter(getIntent().getIntExtra(PictureSelectionModel.EXTRA_MIME_TYPE,
                            PictureMimeType.ofImage())))
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE,
                            getIntent().getBooleanExtra(PictureSelectionModel.EXTRA_MULTIPLE, false));
        }
        try {
            startActivityForResult(intent, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private static String mimeTypeFilter(int mimeType) {
        switch (mimeType) {
            case 1:
                return "image/*";
            case 2:
                return "video/*";
            case 3:
                return "audio/*";
            default:
                return "*/*";
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<LocalMedia> result = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            try {
                if (getIntent().getBooleanExtra(PictureSelectionModel.EXTRA_CAMERA, false)) {
                    addCameraPhoto(data, result);
                } else {
                    addPicks(data, result);
                }
            } catch (IOException e) {
                result.clear();
            }
        }
        if (result.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            if (getIntent().getBooleanExtra(PictureSelectionModel.EXTRA_COMPRESS, false)) {
                for (LocalMedia media : result) {
                    compress(media);
                }
            }
            setResult(RESULT_OK, PictureSelector.putIntentResult(result));
        }
        finish();
    }

    private void addPicks(Intent data, List<LocalMedia> result) throws IOException {
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                result.add(copyToFile(clip.getItemAt(i).getUri()));
            }
        } else if (data.getData() != null) {
            result.add(copyToFile(data.getData()));
        }
    }

    /**
     * A file:// pick is used in place; any other is copied into the picker's cache.
     */
    private LocalMedia copyToFile(Uri uri) throws IOException {
        int kind = getIntent().getIntExtra(PictureSelectionModel.EXTRA_MIME_TYPE, PictureMimeType.ofImage());
        String type = getContentResolver().getType(uri);
        if ("file".equals(uri.getScheme())) {
            String path = uri.getPath();
            if (type == null) {
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                        MimeTypeMap.getFileExtensionFromUrl(path.toLowerCase()));
            }
            return new LocalMedia(path, type != null ? type : "image/jpeg", kind);
        }
        if (type == null) {
            type = "image/jpeg";
        }
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        File file = new File(PictureFileUtils.getCacheDir(this),
                "pick_" + System.currentTimeMillis() + "." + (extension != null ? extension : "jpg"));
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        return new LocalMedia(file.getPath(), type, kind);
    }

    /**
     * The camera app returns its photo as the "data" bitmap; it is saved as a JPEG in the camera
     * path set on the model (under external storage), or in the picker's cache.
     */
    private void addCameraPhoto(Intent data, List<LocalMedia> result) throws IOException {
        // Without EXTRA_OUTPUT the camera app puts only a small thumbnail bitmap in "data", so
        // this stub saves a thumbnail-sized JPEG, while PictureSelector passes EXTRA_OUTPUT to the
        // camera and keeps the full-size photo.
        Bundle extras = data.getExtras();
        Bitmap photo = extras == null ? null : (Bitmap) extras.get("data");
        if (photo == null) {
            return;
        }
        File dir = PictureFileUtils.getCacheDir(this);
        String cameraPath = getIntent().getStringExtra(PictureSelectionModel.EXTRA_CAMERA_PATH);
        if (!TextUtils.isEmpty(cameraPath)) {
            File cameraDir = new File(Environment.getExternalStorageDirectory(), cameraPath);
            if (cameraDir.isDirectory() || cameraDir.mkdirs()) {
                dir = cameraDir;
            }
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        writeJpeg(photo, file, 100);
        result.add(new LocalMedia(file.getPath(), "image/jpeg",
                getIntent().getIntExtra(PictureSelectionModel.EXTRA_MIME_TYPE, PictureMimeType.ofImage())));
    }

    /**
     * Pictures other than GIFs above the minimum size are re-encoded as JPEG into the cache.
     */
    private void compress(LocalMedia media) {
        File source = new File(media.getPath());
        int minKb = getIntent().getIntExtra(PictureSelectionModel.EXTRA_MIN_COMPRESS_KB, 0);
        if (PictureMimeType.isPictureType(media.getPictureType()) != 1
                || "image/gif".equals(media.getPictureType())
                || source.length() <= minKb * 1024L) {
            return;
        }
        // This stub only re-encodes the decoded bitmap at full resolution with the given JPEG
        // quality, unlike PictureSelector, which compresses through its bundled Luban compressor.
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath());
        if (bitmap == null) {
            return;
        }
        File file = new File(PictureFileUtils.getCacheDir(this), "compress_" + System.currentTimeMillis()
                + "_" + source.getName().replaceAll("\\.[^.]*$", "") + ".jpg");
        try {
            writeJpeg(bitmap, file, getIntent().getIntExtra(PictureSelectionModel.EXTRA_COMPRESS_QUALITY, 80));
            media.setCompressPath(file.getPath());
            media.setCompressed(true);
        } catch (IOException ignored) {
            // The original file stays the result.
        }
    }

    private static void writeJpeg(Bitmap bitmap, File file, int quality) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } finally {
            out.close();
        }
    }
}
