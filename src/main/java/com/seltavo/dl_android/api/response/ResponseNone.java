/*
 * Types data as Object with no getter; the class adds nothing readable beyond BaseResponseBean.
 */
package com.seltavo.dl_android.api.response;

import com.midero.libcommon.http.bean.base.BaseResponseBean;

public class ResponseNone extends BaseResponseBean{
    //无需取值
    private Object data;
}
