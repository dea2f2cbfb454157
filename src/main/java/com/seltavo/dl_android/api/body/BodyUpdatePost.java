/*
 * Unlike the other bodies here, its four fields are public, so callers can change them after
 * construction.
 */
package com.seltavo.dl_android.api.body;

public class BodyUpdatePost{
    public String content,price;
    public int id,tagId;

    public BodyUpdatePost(int id,int tagId,String content, String price) {
        this.content = content;
        this.price = price;
        this.id = id;
        this.tagId = tagId;
    }
}
