/*
 * Describes a paged post list. PostData carries paging counters and rows, and each RowsBean is a
 * post with author, media, tags and a comment preview. Collection getters return a fresh empty
 * ArrayList when their field is null, so loops need no null check, but anything added to that
 * fresh list is not kept. RowsBean also holds two view-state flags and setters that change status,
 * view count, price, payment and favorite values in place. RowsBean and every type it refers to
 * implement Serializable, so a whole row serializes as one object graph.
 */
package com.seltavo.dl_android.api.response;

import android.text.TextUtils;

import com.midero.libcommon.http.bean.base.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponsePost extends BaseResponseBean {

    private PostData data;

    /**
     * Can return null; only the inner list getters supply defaults.
     */
    public PostData getData() {
        return data;
    }

    public static class PostData {

        private int total;
        private int page;
        private int total_pages;
        private ArrayList<RowsBean> rows;

        /**
         * The null branch builds a new list on every call. Two calls on a null field return
         * different objects, and rows a caller adds to the result are lost.
         */
        public ArrayList<RowsBean> getRows() {
            if (rows == null) {
                return new ArrayList<>();
            }
            return rows;
        }

        /**
         * Nothing here ties page to total_pages; a caller deciding whether another page exists
         * must compare them itself.
         */
        public int getTotal_pages() {
            return total_pages;
        }

        public int getPage() {
            return page;
        }

        public int getTotal() {
            return total;
        }
    }

    /**
     * Serialization of a row succeeds only because UserBean, MoreBean, PicBean, LargeBean,
     * GeoBean, TagBean and CommentHome all implement Serializable, as ArrayList does; adding a
     * field of a non-serializable type would break that.
     */
    public static class RowsBean implements Serializable {

        private int id;
        private int post_type;
        private int status;
        private int user_id;
        private String title;
        private String content;
        private int comment;
        private int view;
        private String price;
        private String publish_time;
        private int isPay;
        private int isFavorite;
        private UserBean user;
        private MoreBean more;
        private ArrayList<TagBean> tag;
        private ArrayList<CommentHome> comment_list;
        //是否展示内容跟图片原图
        private boolean isCurrentShowOrigin;
        //是否点击内容展开全文
        private boolean isContentExpand;

        public boolean isCurrentShowOrigin() {
            return isCurrentShowOrigin;
        }

        public void setCurrentShowOrigin(boolean currentShowOrigin) {
            isCurrentShowOrigin = currentShowOrigin;
        }

        public int getUser_id() {
            return user_id;
        }

        public int getId() {
            return id;
        }

        public int getPost_type() {
            return post_type;
        }

        public void setPost_type(int post_type) {
            this.post_type = post_type;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getTitle() {
            return title;
        }

        /**
         * TextUtils.isEmpty covers both null and "", so callers always get a non-null String.
         * Title and price, in contrast, are returned as stored and can be null.
         */
        public String getContent() {
            return TextUtils.isEmpty(content) ? "" : content;
        }

        /**
         * Returns the value just assigned, because a Java assignment is an expression; callers may
         * ignore it.
         */
        public String setContent(String content) {
            return this.content = content;
        }

        public int getComment() {
            return comment;
        }

        public int getView() {
            return view;
        }

        public void setView(int view) {
            this.view = view;
        }

        /**
         * The price stays the raw String from the payload, so any arithmetic needs parsing by the
         * caller.
         */
        public String getPrice() {
            return price;
        }

        public String setPrice(String price) {
            return this.price = price;
        }

        /**
         * Unlike the list getters, getUser and getMore return null when the field is absent, so
         * check before reading nested values.
         */
        public UserBean getUser() {
            return user;
        }

        public MoreBean getMore() {
            return more;
        }


        public String getPublish_time() {
            return publish_time;
        }

        public int getIsPay() {
            return isPay;
        }

        public void setIsPay(int isPay) {
            this.isPay = isPay;
        }

        /**
         * A null tag list yields a new empty list each call; changing that list does not update
         * this row.
         */
        public ArrayList<TagBean> getTag() {
            if(tag == null){
                return new ArrayList<>();
            }
            return tag;
        }

        public int getIsFavorite() {
            return isFavorite;
        }

        public void setIsFavorite(int isFavorite) {
            this.isFavorite = isFavorite;
        }

        public boolean isContentExpand() {
            return isContentExpand;
        }

        public void setContentExpand(boolean contentExpand) {
            isContentExpand = contentExpand;
        }

        /**
         * Same rule as getTag: a null field gives a new, unattached empty list.
         */
        public ArrayList<CommentHome> getComment_list() {
            if (comment_list == null) {
                return new ArrayList<>();
            }
            return comment_list;
        }

        /**
         * Prints content in full along with both view-state flags. UserBean and MoreBean don't
         * override toString, so user and more print in Object's default form, as do the elements
         * of tag and comment_list.
         */
        @Override
        public String toString() {
            return "RowsBean{" +
                    "id=" + id +
                    ", post_type=" + post_type +
                    ", status=" + status +
                    ", user_id=" + user_id +
                    ", title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", comment=" + comment +
                    ", view=" + view +
                    ", price='" + price + '\'' +
                    ", publish_time='" + publish_time + '\'' +
                    ", isPay=" + isPay +
                    ", isFavorite=" + isFavorite +
                    ", user=" + user +
                    ", more=" + more +
                    ", tag=" + tag +
                    ", comment_list=" + comment_list +
                    ", isCurrentShowOrigin=" + isCurrentShowOrigin +
                    ", isContentExpand=" + isContentExpand +
                    '}';
        }
    }

    public static class UserBean implements Serializable {

        private String user_name;
        private String user_avatar;

        public String getUser_name() {
            return user_name == null ? "" : user_name;
        }

        public String getUser_avatar() {
            return user_avatar == null ? "" : user_avatar;
        }
    }

    /**
     * Holds blurred and original picture lists plus a share image. Only share_pic has a setter;
     * the lists change only through in-place edits to a non-null returned list.
     */
    public static class MoreBean implements Serializable {

        private String share_pic;
        private ArrayList<PicBean> blur_pic;
        private ArrayList<PicBean> origin_pic;

        public void setShare_pic(String share_pic){
            this.share_pic = share_pic;
        }

        /**
         * Unlike most string getters here, this returns share_pic as stored, so it can be null.
         */
        public String getShare_pic(){
            return share_pic;
        }

        public ArrayList<PicBean> getBlur_pic() {
            if (blur_pic == null) {
                return new ArrayList<>();
            }
            return blur_pic;
        }

        public ArrayList<PicBean> getOrigin_pic() {
            if (origin_pic == null) {
                return new ArrayList<>();
            }
            return origin_pic;
        }

    }

    /**
     * Each picture has its own url and geo plus a nested large variant with another url and geo.
     * getUrl masks null, but getGeo and getLarge can return null.
     */
    public static class PicBean implements Serializable {

        private String url;
        private GeoBean geo;
        private LargeBean large;

        public String getUrl() {
            return url == null ? "" : url;
        }

        public GeoBean getGeo() {
            return geo;
        }

        public LargeBean getLarge() {
            return large;
        }
    }

    public static class LargeBean implements Serializable {
        private String url;
        private GeoBean geo;

        public String getUrl() {
            return url == null ? "" : url;
        }

        public GeoBean getGeo() {
            return geo;
        }
    }

    /**
     * Width and height default to 0 when absent. A ratio such as 750 / 179 ≈ 4.19 from the sample
     * needs a check for a zero height before dividing.
     */
    public static class GeoBean implements Serializable {
        /**
         * width : 750
         * height : 179
         */

        private int width;
        private int height;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    /**
     * Setters allow building tags on the client side, and getTag_name masks a null name as "".
     */
    public static class TagBean implements Serializable {
        /**
         * id : 102
         * tag_name : 热点
         */

        private int id;
        private String tag_name;

        public void setId(int id) {
            this.id = id;
        }

        public void setTag_name(String tag_name) {
            this.tag_name = tag_name;
        }

        public int getId() {
            return id;
        }

        public String getTag_name() {
            return tag_name == null ? "" : tag_name;
        }
    }

    /**
     * getContent and getUser_nickname return their fields as stored, so either can be null;
     * user_nickname is a field even though the sample above lacks it.
     */
    public static class CommentHome implements Serializable {
        /**
         * user_id : 241
         * id : 1
         * content : 就酒提供iouioiouiooiu
         */

        private int user_id;
        private int id;
        private String content;
        private String user_nickname;


        public int getId() {
            return id;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getContent() {
            return content;
        }

        public String getUser_nickname() {
            return user_nickname;
        }
    }
}
