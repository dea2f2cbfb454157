package com.seltavo.dl_android.model.event;

/**
 * 点击相同菜单，返回顶部，并刷新
 */

public class EventScrollTopAndRefresh {
}
