package com.chad.library.adapter.base.entity;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (MultiItemEntity): a list item that names its
 * own row type.
 */
public interface MultiItemEntity {
    int getItemType();
}
