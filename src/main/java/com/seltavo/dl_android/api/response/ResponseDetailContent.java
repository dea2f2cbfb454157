/*
 * Its payload is a single ResponsePost.RowsBean, the same type ResponsePost declares; getData may
 * return null.
 */
package com.seltavo.dl_android.api.response;

import com.midero.libcommon.http.bean.base.BaseResponseBean;

public class ResponseDetailContent extends BaseResponseBean{

    private ResponsePost.RowsBean data;

    public ResponsePost.RowsBean getData() {
        return data;
    }
}
