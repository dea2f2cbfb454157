package com.seltavo.dl_android.api.response;

import com.seltavo.dl_android.model.UserModel;
import com.midero.libcommon.http.bean.base.BaseResponseBean;

public class ResponseLogin extends BaseResponseBean {

        /**
         * getData may return null, and nothing substitutes a default user.
         */
        private UserModel data;

        public UserModel getData() {
                return data;
        }
}
