/*
 * Carries an untyped data payload beside the shared fields of BaseResponseBean, and getData is the
 * only way to read it.
 */
package com.seltavo.dl_android.api.response;

import com.midero.libcommon.http.bean.base.BaseResponseBean;

/**
 * Answer with the user's tasks (GET api/User/task/{uid}). No screen reads it,
 * so data stays as Gson parsed it.
 */
public class ResponseTask extends BaseResponseBean {

    private Object data;

    public Object getData() {
        return data;
    }
}
