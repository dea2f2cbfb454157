/*
 * Immutable message with one flag saying whether the bottom sheet should be shown or hidden.
 */
package com.seltavo.dl_android.model.event;

public class EventBottomSheetStateChange {

    private boolean isToShow;

    public EventBottomSheetStateChange(boolean isToShow) {
        this.isToShow = isToShow;
    }

    public boolean isToShow() {
        return isToShow;
    }
}
