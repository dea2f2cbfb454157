/*
 * Immutable message with one flag telling whether the publish bar should be shown.
 */
package com.seltavo.dl_android.model.event;

public class EventPublishBarChange {
    private boolean isShow;

    public boolean isShow() {
        return isShow;
    }

    public EventPublishBarChange(boolean isShow) {
        this.isShow = isShow;
    }
}
