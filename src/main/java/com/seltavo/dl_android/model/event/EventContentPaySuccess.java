/*
 * Immutable message carrying only the id of the content whose payment succeeded.
 */
package com.seltavo.dl_android.model.event;

/**
 * 内容详情页支付成功
 */

public class EventContentPaySuccess {

    private int contentId;

    public EventContentPaySuccess(int contentId) {
        this.contentId = contentId;
    }

    public int getContentId() {
        return contentId;
    }
}
