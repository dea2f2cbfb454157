/*
 * Holds an id, a comment_id and an int cancle value.
 */
package com.seltavo.dl_android.api.body;

public class BodyPraiseItem{
    private String id;
    private String comment_id;
    private int cancle;
    public BodyPraiseItem(String post_id,String comment_id, int cancle) {
        // The post_id argument is stored under the field name id, not post_id.
        this.id = post_id;
        this.comment_id = comment_id;
        this.cancle = cancle;
    }
}
