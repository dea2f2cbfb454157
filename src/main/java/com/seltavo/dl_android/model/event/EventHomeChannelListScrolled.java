/*
 * Immutable message sent when the home channel list scrolls. It carries a show/hide flag and the
 * tab position that was current at the time. toString lists both values for logging.
 */
package com.seltavo.dl_android.model.event;

/**
 * 首页的频道列表scrolled，
 */

public class EventHomeChannelListScrolled {

    private boolean isShouldShow;
    private int currentTabPosition;

    /**
     * Neither value is checked, so a negative or out-of-range tab position passes through
     * unchanged.
     */
    public EventHomeChannelListScrolled(boolean isShouldShow, int currentTabPosition) {
        this.isShouldShow = isShouldShow;
        this.currentTabPosition = currentTabPosition;
    }

    public int getCurrentTabPosition() {
        return currentTabPosition;
    }

    public boolean isShouldShow() {
        return isShouldShow;
    }

    @Override
    public String toString() {
        return "EventHomeChannelListScrolled{" +
                "isShouldShow=" + isShouldShow +
                ", currentTabPosition=" + currentTabPosition +
                '}';
    }
}
