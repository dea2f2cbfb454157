/*
 * Bundles a comment's id, text, user_id and comment_type; the private fields have no getters, so
 * only reflection reads them back.
 */
package com.seltavo.dl_android.api.body;

public class BodyCommentPost {
    private int id;
    private String content;
    private String user_id;
    private int comment_type;

    public BodyCommentPost(int id, String content, String user_id, int comment_type){
        this.id = id;
        this.content = content;
        this.user_id = user_id;
        this.comment_type = comment_type;
    }

}
