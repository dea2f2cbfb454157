package com.seltavo.dl_android.model.event;

/**
 * 个人信息页，根据“我的”数据，刷新用户列表数据
 */

public class EventPersonalListRefresh {
}
