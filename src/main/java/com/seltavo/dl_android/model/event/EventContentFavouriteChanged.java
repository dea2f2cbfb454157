/*
 * Immutable message pairing a content id with the new state of its favourite button.
 */
package com.seltavo.dl_android.model.event;

/**
 * 详情页底部栏：收藏按钮选中状态变化
 */

public class EventContentFavouriteChanged {

    private int contentId;
    /**
     * The state is held as an int, not a boolean, and no values are checked here.
     */
    private int isFavourite;

    public EventContentFavouriteChanged(int contentId, int isFavourite) {
        this.contentId = contentId;
        this.isFavourite = isFavourite;
    }

    public int getContentId() {
        return contentId;
    }

    public int getIsFavourite() {
        return isFavourite;
    }
}
