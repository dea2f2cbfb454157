/*
 * Holds post text with a list of ImageUploadBean entries, each a url with its width and height.
 */
package com.seltavo.dl_android.api.body;

import java.util.ArrayList;

public class BodyPublishPost{

    private String content;
    private ArrayList<ImageUploadBean> images;

    public BodyPublishPost(String content,ArrayList<ImageUploadBean> images) {
        this.content = content;
        // The caller's list is stored as passed, not copied, so later changes to it show up here.
        this.images = images;
    }

    public static class ImageUploadBean{

        private String url;
        private int width;
        private int height;

        public ImageUploadBean(String url, int width, int height) {
            this.url = url;
            this.width = width;
            this.height = height;
        }
    }

}
