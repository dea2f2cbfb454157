/*
 * A serializable value holder for one image. It carries its URL and thumbnail URL, the view's
 * width, height and left/top position, and the picture's own width and height. All fields are
 * public and set directly by callers.
 */
package com.seltavo.dl_android.model;

import java.io.Serializable;

public class ImageAttr implements Serializable {
    public String url;
    public String thumbnailUrl;
    /**
     * View size and picture size are kept apart, so a displayed size can differ from the source
     * pixel size.
     */
    public int widthView;
    public int heightView;
    public int widthPicture;
    public int heightPicture;
    public int left;
    public int top;

    @Override
    public String toString() {
        return "ImageAttr{" +
                "url='" + url + '\'' +
                ", thumbnailUrl='" + thumbnailUrl + '\'' +
                ", widthView=" + widthView +
                ", heightView=" + heightView +
                ", widthPicture=" + widthPicture +
                ", heightPicture=" + heightPicture +
                ", left=" + left +
                ", top=" + top +
                '}';
    }
}
