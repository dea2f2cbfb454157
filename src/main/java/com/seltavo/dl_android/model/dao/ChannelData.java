/*
 * Holds one top-bar channel entry with an id, an int selected flag and a tag name, and is
 * serializable so it can be passed whole.
 */
package com.seltavo.dl_android.model.dao;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 顶部Channel 栏目：数据
 */

public class ChannelData implements Serializable {

    private int id;
    /**
     * This is a plain int rather than a boolean, and nothing here limits its values. equals
     * compares it exactly.
     */
    private int selected;
    private String tag_name;

    public ChannelData() {

    }

    public ChannelData(int id, String tag_name) {
        this.id = id;
        this.tag_name = tag_name;
    }

    public ChannelData(int id, int selected, String tag_name) {
        this.id = id;
        this.selected = selected;
        this.tag_name = tag_name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public int getId() {
        return id;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    /**
     * Null becomes "", so callers and equals never see null, though toString still prints the raw
     * field.
     */
    public String getTag_name() {
        return tag_name == null ? "" : tag_name;
    }

    /**
     * True only when ids, tag names and selected values all match and this tag name is non-empty.
     * Two channels with empty or null names never match, and a null argument throws
     * NullPointerException.
     */
    public boolean equals(ChannelData channelData) {
        return this.getId() == channelData.getId()
                && !TextUtils.isEmpty(this.getTag_name())
                && this.getTag_name().equals(channelData.getTag_name())
                && this.getSelected() == channelData.getSelected();
    }

    @Override
    public String toString() {
        return "ChannelData{" +
                "id=" + id +
                ", selected=" + selected +
                ", tag_name='" + tag_name + '\'' +
                '}';
    }
}
