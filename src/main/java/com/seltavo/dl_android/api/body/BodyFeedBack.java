/*
 * Holds feedback text and contact details; image takes no argument and starts as an empty string
 * rather than null.
 */
package com.seltavo.dl_android.api.body;

public class BodyFeedBack{
    private String content,contact;
    private int contact_type;
    private String image;

    public BodyFeedBack(String content, String contact, int contact_type) {
        this.content = content;
        this.contact = contact;
        this.contact_type = contact_type;
        this.image = "";
    }
}
