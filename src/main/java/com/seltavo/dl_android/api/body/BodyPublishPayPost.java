/*
 * Carries a post's content, price, tagId and post_type together with two pictures, an original and
 * a blurred one, each given by a String plus its own width and height.
 */
package com.seltavo.dl_android.api.body;

public class BodyPublishPayPost{
    private String content,origin_pic,blur_pic,price;
    private int tagId,post_type;
    private int origin_pic_width,origin_pic_height,blur_pic_width,blur_pic_height;


    public BodyPublishPayPost(String content, String origin_pic, String blur_pic, String price, int tagId, int post_type, int origin_pic_width, int origin_pic_height, int blur_pic_width, int blur_pic_height) {
        this.content = content;
        this.origin_pic = origin_pic;
        this.blur_pic = blur_pic;
        // price is kept as a String and passed through unchanged, with no numeric parsing.
        this.price = price;
        this.tagId = tagId;
        this.post_type = post_type;
        this.origin_pic_width = origin_pic_width;
        this.origin_pic_height = origin_pic_height;
        this.blur_pic_width = blur_pic_width;
        this.blur_pic_height = blur_pic_height;
    }
}
