/*
 * Here data is a bare string rather than an object, and getData returns "" in place of null.
 */
package com.seltavo.dl_android.api.response;

import com.midero.libcommon.http.bean.base.BaseResponseBean;

public class ResponseString extends BaseResponseBean {

    /**
     * code : 200
     * msg :
     * data :  --
     */

    private String data;

    public String getData() {
        return data == null ? "" : data;
    }
}
