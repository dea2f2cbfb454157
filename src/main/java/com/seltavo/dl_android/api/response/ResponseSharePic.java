/*
 * Wraps one share picture address under data. getShare_pic returns "" in place of null, while
 * getData can still be null.
 */
package com.seltavo.dl_android.api.response;

import com.midero.libcommon.http.bean.base.BaseResponseBean;

public class ResponseSharePic extends BaseResponseBean{

    private SharePicData data;

    public SharePicData getData() {
        return data;
    }

    public static class SharePicData {

        private String share_pic;

        public String getShare_pic() {
            return share_pic == null ? "" : share_pic;
        }

    }
}
