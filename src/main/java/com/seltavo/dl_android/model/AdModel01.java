/*
 * Holds a fallback list entry's text, drawable resource id and link; both string getters return an
 * empty string in place of null, so callers need no null checks.
 */
package com.seltavo.dl_android.model;

import android.support.annotation.DrawableRes;

/**
 * 缺省数据显示
 */

public class AdModel01 {
    private String content;
    private String link;
    /**
     * The annotation lets lint check that only a drawable resource id is passed in.
     */
    @DrawableRes
    private int coverResID;

    public AdModel01(String content, @DrawableRes int coverResID, String link) {
        this.content = content;
        this.coverResID = coverResID;
        this.link = link;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public int getCoverResID() {
        return coverResID;
    }

    public String getLink() {
        return link == null ? "" : link;
    }
}
