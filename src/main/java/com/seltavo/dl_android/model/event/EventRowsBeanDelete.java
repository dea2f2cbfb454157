/*
 * Immutable message carrying only the id of the related topic to delete.
 */
package com.seltavo.dl_android.model.event;

/**
 * 删除“相关话题”
 */

public class EventRowsBeanDelete {

    private int id;

    public EventRowsBeanDelete(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
