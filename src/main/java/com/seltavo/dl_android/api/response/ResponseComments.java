/*
 * Wraps a list of CommentsBean rows, each with an author CommentUserBean, text, a time, a praise
 * string and an isPraise int. The setters for isPraise and praise let callers update one row in
 * place without fetching a new response.
 */
package com.seltavo.dl_android.api.response;

import com.midero.libcommon.http.bean.base.BaseResponseBean;

import java.util.ArrayList;

public class ResponseComments extends BaseResponseBean{

    private CommentsData data;

    public CommentsData getData() {
        return data;
    }

    public static class CommentsData{
        //comments
        private int total;
        private ArrayList<CommentsBean> rows;

        public ArrayList<CommentsBean> getRows() {
            // A null rows yields a fresh empty list that is not kept, so adding to it does not
            // change this object.
            if(rows==null){
                return new ArrayList<>();
            }
            return rows;
        }

    }

    public static class CommentsBean{

        private CommentUserBean user;
        private String content,create_time,praise;
        private int id,isPraise;

        public int getId() {
            return id;
        }

        public String getCreate_time() {
            return create_time==null?"":create_time;
        }

        public int getIsPraise() {
            return isPraise;
        }

        public void setIsPraise(int isPraise) {
            // Overwrites the value parsed from the response; getIsPraise then returns the new one.
            this.isPraise = isPraise;
        }

        public CommentUserBean getUser() {
            return user;
        }

        public String getPraise() {
            return praise==null?"":praise;
        }

        /**
         * Accepts null; getPraise still returns "" for it.
         */
        public void setPraise(String praise) {
            this.praise = praise;
        }

        public String getContent() {
            return content==null?"":content;
        }
    }

    public static class CommentUserBean {

        private String avatar, user_nickname;

        public String getAvatar() {
            return avatar==null?"":avatar;
        }

        public String getUser_nickname() {
            return user_nickname==null?"":user_nickname;
        }
    }
}
