/*
 * Tracks one local image file through an upload. Its pixel size is read once when it is built. The
 * remote URL is stored once the upload finishes. Two flags mark whether the upload is running or
 * has failed.
 */
package com.seltavo.dl_android.model;

import android.graphics.Point;

import com.midero.libcommon.utils.ImageUtils;

/**
 * Package: com.seltavo.dl_android.model
 * <br>
 * 封装上传文件
 */

public class FileUploadBean {
    private static final String TAG = "FileUploadBean";
    private String fileLocalPath;
    private String fileUploadUrl;
    private boolean isFileUploading;
    private boolean isFileUploadFailed;
    private int width;
    private int height;

    /**
     * The image size is read from disk here, once. If the file changes or appears later, width and
     * height are not refreshed.
     */
    public FileUploadBean(String fileLocalPath) {
        this.fileLocalPath = fileLocalPath;
        Point point = ImageUtils.getImageSize(fileLocalPath);
        width = point.x;
        height = point.y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Width and height are left out of this text.
     */
    @Override
    public String toString() {
        return "FileUploadBean{" +
                "fileLocalPath='" + fileLocalPath + '\'' +
                ", fileUploadUrl='" + fileUploadUrl + '\'' +
                ", isFileUploading=" + isFileUploading +
                ", isFileUploadFailed=" + isFileUploadFailed +
                '}';
    }

    public String getFileLocalPath() {
        return fileLocalPath==null?"":fileLocalPath;
    }

    /**
     * Returns an empty string until `setFileUploadUrl` stores a non-null value.
     */
    public String getFileUploadUrl() {
        return fileUploadUrl==null?"":fileUploadUrl;
    }

    public void setFileUploadUrl(String fileUploadUrl) {
        this.fileUploadUrl = fileUploadUrl;
    }

    public boolean isFileUploading() {
        return isFileUploading;
    }

    /**
     * Starting an upload (true) clears any earlier failure, so a retry does not still show as
     * failed. Passing false leaves the failed flag as it was, so a failure must be set separately
     * with `setFileUploadFailed`.
     */
    public void setFileUploading(boolean fileUploading) {
        isFileUploading = fileUploading;
        if (isFileUploading) {
            isFileUploadFailed = false;
        }
    }

    public boolean isFileUploadFailed() {
        return isFileUploadFailed;
    }

    /**
     * Independent of the uploading flag: setting failed to true does not stop `isFileUploading`
     * from reporting true.
     */
    public void setFileUploadFailed(boolean fileUploadFailed) {
        isFileUploadFailed = fileUploadFailed;
    }
}
