/*
 * Wraps a page of comments: CommentData holds a total count and rows of CommentBean, each with an
 * id, text, cover, time, post_id and a nested UserBean. Some getters turn null strings into ""
 * while others return the raw value.
 */
package com.seltavo.dl_android.api.response;

import com.midero.libcommon.http.bean.base.BaseResponseBean;

import java.util.ArrayList;

public class ResponseComment extends BaseResponseBean{

    private CommentData data;

    public CommentData getData() {
        return data;
    }

    public static class CommentData{

        private int total;
        private ArrayList<CommentBean> rows;

        public ArrayList<CommentBean> getRows() {
            // A null rows gives a new empty list on each call; it is not stored, so items added to
            // it are lost.
            if(rows == null){
                return new ArrayList<>();
            }
            return rows;
        }

        public int getTotal() {
            return total;
        }
    }

    public static class CommentBean{
        private int id;
        private String content,cover,create_time,post_id;
        private UserBean user;

        public String getPost_id() {
            return post_id==null?"":post_id;
        }

        public int getId() {
            return id;
        }

        public String getCover() {
            return cover==null?"":cover;
        }

        public String getContent() {
            // Unlike getCover and getPost_id, returns content as held, which may be null;
            // getCreate_time and the UserBean getters behave the same way.
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public UserBean getUser() {
            return user;
        }

        public static class UserBean{
            private String user_nickname,avatar;

            public String getUser_nickname() {
                return user_nickname;
            }

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
