/*
 * Immutable message reporting edits to the channel list: whether anything changed, which channel
 * id is selected, and the full channel list.
 */
package com.seltavo.dl_android.model.event;

import com.seltavo.dl_android.model.dao.ChannelData;

import java.util.ArrayList;

/**
 * 用户改变了Channel列表的选中状态
 */

public class EventUserChannelModified {
    private boolean isModified;
    private int selectedChannelId;
    private ArrayList<ChannelData> channelAll;

    public EventUserChannelModified(boolean isModified, int selectedChannelId, ArrayList<ChannelData> channelAll) {
        this.isModified = isModified;
        this.selectedChannelId = selectedChannelId;
        this.channelAll = channelAll;
    }

    public boolean isModified() {
        return isModified;
    }

    public int getSelectedChannelId() {
        return selectedChannelId;
    }

    /**
     * Null becomes a fresh empty list, but a non-null list is returned as-is, so changes made
     * through it alter the same list the sender passed in.
     */
    public ArrayList<ChannelData> getChannelAll() {
        if(channelAll == null){
            return new ArrayList<>();
        }else {
            return channelAll;
        }
    }
}
