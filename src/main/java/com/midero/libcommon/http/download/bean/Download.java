/*
 * Parcelable record of one download's state: percent progress, bytes done, total bytes and the
 * local file path, sent between components inside an Intent.
 */
package com.midero.libcommon.http.download.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 附件下载信息
 */
public class Download implements Parcelable {

    /**
     * Percent from 0 to 100 during a transfer; DownloadService uses -1 to mark failure and 100 for
     * success.
     */
    private int progress;// 进度
    private long downloadedSize;// 已下载大小
    private long totalSize;//总大小
    private String filePath;

    /**
     * Never returns null; an unset path reads as an empty string.
     */
    public String getFilePath() {
        return filePath == null ? "" : filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor: int, long, long, then string;
        // changing one side alone misreads every later field.
        dest.writeInt(this.progress);
        dest.writeLong(this.downloadedSize);
        dest.writeLong(this.totalSize);
        dest.writeString(this.filePath);
    }

    public Download() {
    }

    protected Download(Parcel in) {
        this.progress = in.readInt();
        this.downloadedSize = in.readLong();
        this.totalSize = in.readLong();
        this.filePath = in.readString();
    }

    /**
     * Lets receivers rebuild a Download from an Intent extra through the Parcel constructor.
     */
    public static final Parcelable.Creator<Download> CREATOR = new Parcelable.Creator<Download>() {
        @Override
        public Download createFromParcel(Parcel source) {
            return new Download(source);
        }

        @Override
        public Download[] newArray(int size) {
            return new Download[size];
        }
    };
}
