package com.seltavo.dl_android.model.dao;

/**
 * 话题数据
 */

public class Rows {
}
