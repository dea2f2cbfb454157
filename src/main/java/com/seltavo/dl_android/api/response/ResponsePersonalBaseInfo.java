/*
 * Holds a profile summary: avatar, nickname, signature, three counters and a relation value,
 * wrapped under data alongside whatever BaseResponseBean carries. The string getters turn null
 * into an empty string, and the int fields are 0 when never set, so callers can bind every field
 * without a null check. Only getData itself can still return null.
 */
package com.seltavo.dl_android.api.response;

import com.midero.libcommon.http.bean.base.BaseResponseBean;

public class ResponsePersonalBaseInfo extends BaseResponseBean {

    private PersonalBaseInfoBean data;

    /**
     * Returns the field as stored, so it is null until data is set; the null-to-empty handling
     * exists only in the inner getters.
     */
    public PersonalBaseInfoBean getData() {
        return data;
    }

    public static class PersonalBaseInfoBean {
        /**
         * avatar :
         * user_nickname :
         * relation : 0
         * signature :
         * fans_num : 0
         * concern_num : 0
         * content_num:0
         */

        private String avatar;
        private String user_nickname;
        private String signature;
        private int content_num;
        private int fans_num;
        private int concern_num;
        private int relation;

        public PersonalBaseInfoBean() {

        }

        /**
         * The argument order is the three strings, then content, fans and concern counts, then
         * relation. Several adjacent ints share a type, so swapped arguments compile without
         * error.
         */
        public PersonalBaseInfoBean(String avatar, String user_nickname, String signature, int content_num, int fans_num, int concern_num, int relation) {
            this.avatar = avatar;
            this.user_nickname = user_nickname;
            this.signature = signature;
            this.content_num = content_num;
            this.fans_num = fans_num;
            this.concern_num = concern_num;
            this.relation = relation;
        }

        public String getAvatar() {
            return avatar == null ? "" : avatar;
        }

        public String getUserNickname() {
            return user_nickname == null ? "" : user_nickname;
        }

        public String getSignature() {
            return signature == null ? "" : signature;
        }

        public int getContent_num() {
            return content_num;
        }

        public int getFans_num() {
            return fans_num;
        }

        public int getConcern_num() {
            return concern_num;
        }

        public int getRelation() {
            return relation;
        }
    }
}
