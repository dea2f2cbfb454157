/*
 * Wraps a list of OAuthBean entries, each seven strings such as app_platform, nickname and
 * user_id; every getter returns "" for null, so callers never get a null string from an entry.
 */
package com.seltavo.dl_android.api.response;

import com.midero.libcommon.http.bean.base.BaseResponseBean;

import java.util.ArrayList;

public class ResponseOAuth extends BaseResponseBean {

    private ArrayList<OAuthBean> data;

    public ArrayList<OAuthBean> getData() {
        // A null list yields a new empty list on each call; it is not stored back, so edits to it
        // are lost.
        if(data == null){
            return new ArrayList<>();
        }
        return data;
    }

    public static class OAuthBean{
        private String id,app_platform,nickname,avatar,user_id,app_id,create_time;

        public String getId() {
            return id==null?"":id;
        }

        public String getApp_platform() {
            return app_platform==null?"":app_platform;
        }

        public String getNickname() {
            return nickname==null?"":nickname;
        }

        public String getAvatar() {
            return avatar==null?"":avatar;
        }

        public String getUser_id() {
            return user_id==null?"":user_id;
        }

        public String getApp_id() {
            return app_id==null?"":app_id;
        }

        public String getCreate_time() {
            return create_time==null?"":create_time;
        }
    }
}
