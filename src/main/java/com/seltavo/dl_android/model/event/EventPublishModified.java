/*
 * Serializable, immutable snapshot of an edited post: its content, price text, post id, and tag id
 * and name.
 */
package com.seltavo.dl_android.model.event;

import java.io.Serializable;

/**
 * 发布修改
 */

public class EventPublishModified implements Serializable {
    private String content;
    private String price;
    private int id;
    private int tagId;
    private String tagName;

    public EventPublishModified(String content, String price, int id, int tagId, String tagName) {
        this.content = content;
        this.price = price;
        this.id = id;
        this.tagId = tagId;
        this.tagName = tagName;
    }

    public int getTagId() {
        return tagId;
    }

    /**
     * Like the content and price getters, this returns "" for null. The price stays text and is
     * never parsed here.
     */
    public String getTagName() {
        return tagName == null ? "" : tagName;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public String getPrice() {
        return price == null ? "" : price;
    }

    public int getId() {
        return id;
    }
}
