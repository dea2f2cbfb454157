/*
 * Wraps a CheckData payload whose only value is the int check_status.
 */
package com.seltavo.dl_android.api.response;

import com.midero.libcommon.http.bean.base.BaseResponseBean;

public class ResponseCheck extends BaseResponseBean{

    private CheckData data;

    public CheckData getData() {
        return data;
    }

    public static class CheckData{
        private int check_status;

        public int getCheck_status() {
            // An absent value reads as 0, the int default.
            return check_status;
        }
    }
}
