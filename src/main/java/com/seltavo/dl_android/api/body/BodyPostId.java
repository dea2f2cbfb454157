/*
 * Wraps one post_id String, fixed at construction with no getter.
 */
package com.seltavo.dl_android.api.body;

public class BodyPostId{
    private String post_id;

    public BodyPostId(String post_id) {
        this.post_id = post_id;
    }
}
