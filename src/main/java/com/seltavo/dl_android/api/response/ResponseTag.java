/*
 * Wraps a list of ChannelData under data; the sample shows id and tag_name entries. getData
 * returns a fresh empty list when data is null, so additions to that list are not kept.
 */
package com.seltavo.dl_android.api.response;

import com.seltavo.dl_android.model.dao.ChannelData;
import com.midero.libcommon.http.bean.base.BaseResponseBean;

import java.util.ArrayList;

public class ResponseTag extends BaseResponseBean {

    /**
     * code : 200
     * msg :
     * data : [{"id":1,"tag_name":"精华"},{"id":72,"tag_name":"v统一对外"}]
     */

    private ArrayList<ChannelData> data;

    public ArrayList<ChannelData> getData() {
        if (data == null) {
            return new ArrayList<>();
        }
        return data;
    }
}
