/*
 * Wraps an OptionData payload holding an access_token, a version string, an int token_status and a
 * UserModel.
 */
package com.seltavo.dl_android.api.response;

import com.seltavo.dl_android.model.UserModel;
import com.midero.libcommon.http.bean.base.BaseResponseBean;

public class ResponseOption extends BaseResponseBean{

    private OptionData data;

    public OptionData getData() {
        return data;
    }

    public static class OptionData{
        private String access_token,version;
        private int token_status;
        private UserModel user;

        /**
         * token_status reads 0 when absent, the int default.
         */
        public int getToken_status() {
            return token_status;
        }

        /**
         * Unlike the string getters, returns user as held, so it may be null.
         */
        public UserModel getUser() {
            return user;
        }

        public String getAccess_token() {
            return access_token==null?"":access_token;
        }

        public String getVersion() {
            return version==null?"":version;
        }
    }

}
