/*
 * Wraps an OssTokenData payload holding an OSSDomain and a nested CredentialsData with three
 * strings: SecurityToken, AccessKeyId and AccessKeySecret.
 */
package com.seltavo.dl_android.api.response;

import com.midero.libcommon.http.bean.base.BaseResponseBean;

public class ResponseOssToken extends BaseResponseBean {

    private OssTokenData data;

    public OssTokenData getData() {
        return data;
    }

    public static class OssTokenData{
        /**
         * Field names start with capitals; reflection sees them as spelled, so renaming a field
         * changes the name it is matched by.
         */
        private CredentialsData Credentials;
        private String OSSDomain;

        public String getOSSDomain() {
            return OSSDomain==null?"":OSSDomain;
        }

        /**
         * Returns null when absent; only the string getters default to "".
         */
        public CredentialsData getCredentials() {
            return Credentials;
        }
    }

    public static class CredentialsData{
        private String SecurityToken,AccessKeyId,AccessKeySecret;

        public String getAccessKeySecret() {
            return AccessKeySecret==null?"":AccessKeySecret;
        }

        public String getAccessKeyId() {
            return AccessKeyId==null?"":AccessKeyId;
        }

        public String getSecurityToken() {
            return SecurityToken==null?"":SecurityToken;
        }
    }

}
