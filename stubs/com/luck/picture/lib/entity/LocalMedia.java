package com.luck.picture.lib.entity;

import java.io.Serializable;

/**
 * Stand-in for PictureSelector 2.x (LocalMedia): one picked file, with the compressed copy the
 * picker may have made.
 */
public class LocalMedia implements Serializable {
    private final String path;
    private final String pictureType;
    private final int mimeType;
    private String compressPath;
    private boolean compressed;

    public LocalMedia(String path, String pictureType, int mimeType) {
        this.path = path;
        this.pictureType = pictureType;
        this.mimeType = mimeType;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    /**
     * The picker does not crop, so there is never a cut copy.
     */
    public boolean isCut() {
        return false;
    }

    public String getCutPath() {
        return null;
    }

    /**
     * The media kind code (PictureMimeType.ofImage() etc.).
     */
    public int getMimeType() {
        return mimeType;
    }

    /**
     * The file's MIME type, e.g. "image/jpeg".
     */
    public String getPictureType() {
        return pictureType;
    }

    /**
     * Duration in ms of audio and video; pictures have none.
     */
    public long getDuration() {
        // Always 0 in this stub, even for audio and video, unlike PictureSelector's LocalMedia,
        // which carries the duration the media store reports.
        return 0;
    }

    @Override
    public String toString() {
        return "LocalMedia{path=" + path + ", pictureType=" + pictureType + ", compressed="
                + compressed + ", compressPath=" + compressPath + "}";
    }
}
