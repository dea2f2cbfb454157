/*
 * Wraps a list of FansFollowBean entries, each a user's avatar and nickname with an int relation
 * and an int redirect_uid.
 */
package com.seltavo.dl_android.api.response;

import com.midero.libcommon.http.bean.base.BaseResponseBean;

import java.util.ArrayList;

public class ResponseFansOrFollow extends BaseResponseBean{

    private ArrayList<FansFollowBean> data;

    public ArrayList<FansFollowBean> getData() {
        // A null list is replaced by a fresh empty one on each call, not stored back.
        if(data==null){
            return new ArrayList<>();
        }
        return data;
    }

    public static class FansFollowBean{

        private int relation,redirect_uid;
        private String avatar,user_nickname;

        public int getRelation() {
            return relation;
        }

        public String getAvatar() {
            // Null avatar and nickname both read as "".
            return avatar==null?"":avatar;
        }

        public String getUser_nickname() {
            return user_nickname==null?"":user_nickname;
        }

        public int getRedirect_uid() {
            return redirect_uid;
        }
    }
}
