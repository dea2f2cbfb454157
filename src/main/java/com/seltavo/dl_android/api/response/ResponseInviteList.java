/*
 * Adds an untyped data payload to the shared response fields of BaseResponseBean, and getData is
 * the only way to read it.
 */
package com.seltavo.dl_android.api.response;

import com.midero.libcommon.http.bean.base.BaseResponseBean;

/**
 * Answer with the users this user invited (GET api/User/inviteList/{uid}). No screen reads it,
 * so data stays as Gson parsed it.
 */
public class ResponseInviteList extends BaseResponseBean {

    private Object data;

    public Object getData() {
        return data;
    }
}
