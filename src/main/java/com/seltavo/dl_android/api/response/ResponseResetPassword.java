/*
 * Carries an access token string and a token status int under data. getAccess_token turns null
 * into "", so callers test for an empty string rather than null; token_status is 0 when unset.
 */
package com.seltavo.dl_android.api.response;

import com.midero.libcommon.http.bean.base.BaseResponseBean;

public class ResponseResetPassword extends BaseResponseBean {

    /**
     * code : 200
     * msg :
     * data : {"access_token":"","token_status":1}
     */

    private ResetPasswordData data;

    public ResetPasswordData getData() {
        return data;
    }

    public static class ResetPasswordData {
        /**
         * access_token :
         * token_status : 1
         */

        private String access_token;
        private int token_status;

        public String getAccess_token() {
            return access_token == null ? "" : access_token;
        }

        public int getToken_status() {
            return token_status;
        }

    }
}
