/*
 * Wraps one list item for a multi-layout adapter that holds either a post row or a fallback entry.
 * Each non-empty constructor fixes the private type code and fills only the matching field.
 * `getItemType` then maps that code to the view-type number the adapter uses to pick a layout.
 */
package com.seltavo.dl_android.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.seltavo.dl_android.api.response.ResponsePost;

/**
 * Package: com.seltavo.dl_android.model
 * <br>
 * 多布局实体类
 */

public class DynamicModel implements MultiItemEntity {
    private static final int TYPE_ROWS_DATA = 0x21; //笔记显示
    private static final int TYPE_AD_01 = 0x22; //缺省显示
    private ResponsePost.RowsBean dataRow;
    private AdModel01 dataAd01;
    private int typeModel;

    public boolean isAd01() {
        return typeModel == TYPE_AD_01;
    }

    public boolean isRowsBean() {
        return typeModel == TYPE_ROWS_DATA;
    }


    /**
     * Leaves `typeModel` at 0, so `isAd01` and `isRowsBean` both return false, both data getters
     * return null, and `getItemType` returns -404.
     */
    public DynamicModel() {
    }

    public DynamicModel(ResponsePost.RowsBean dataRow) {
        this.typeModel = TYPE_ROWS_DATA;
        this.dataRow = dataRow;
    }

    public DynamicModel(AdModel01 dataAd01){
        this.typeModel = TYPE_AD_01;
        this.dataAd01 = dataAd01;
    }

    /**
     * Null unless the item was built from a `RowsBean`; check `isRowsBean` first.
     */
    public ResponsePost.RowsBean getDataRow() {
        return dataRow;
    }

    public AdModel01 getDataAd01() {
        return dataAd01;
    }


    @Override
    public int getItemType() {
        // The internal codes are not the returned view types. A fallback item (0x22, i.e. 34)
        // returns 21, a post row (0x21, i.e. 33) returns 18, and anything else returns -404.
        int itemType ;
        switch (typeModel) {
            case TYPE_AD_01:
                itemType = 21;
                break;
            case TYPE_ROWS_DATA:
                itemType = 18;
                break;
            default:
                itemType = -404;
        }
        return itemType;
    }

    @Override
    public String toString() {
        return "DynamicModel{" +
                "typeModel=" + typeModel +
                ", dataRow=" + dataRow +
                ", dataAd01=" + dataAd01 +
                '}';
    }
}
