/*
 * Immutable message carrying an article id, whether that article is now favourited, and whether
 * the change came from the user's own list. All fields are set once in the constructor.
 */
package com.seltavo.dl_android.model.event;

/**
 * 详情页点击收藏/取消收藏
 */

public class EventArticleFavourite {
    private boolean isFavourite;
    private int articleId;
    private boolean isFromMineList;

    /**
     * Argument order differs from field order: the id comes first, then the favourite flag.
     */
    public EventArticleFavourite(int articleId, boolean isFavourite, boolean isFromMineList) {
        this.isFavourite = isFavourite;
        this.articleId = articleId;
        this.isFromMineList = isFromMineList;
    }

    public boolean isFromMineList() {
        return isFromMineList;
    }

    public boolean isFavourite() {
        return isFavourite;
    }

    public int getArticleId() {
        return articleId;
    }

    @Override
    public String toString() {
        return "EventArticleFavourite{" +
                "isFavourite=" + isFavourite +
                ", articleId=" + articleId +
                ", isFromMineList=" + isFromMineList +
                '}';
    }
}
