/*
 * Carries share content under data: title, description, icon address and share address. Each
 * getter turns null into an empty string, so a non-null data yields four non-null strings. getData
 * has no such default and can return null.
 */
package com.seltavo.dl_android.api.response;

import com.midero.libcommon.http.bean.base.BaseResponseBean;

public class ResponseShareMessage extends BaseResponseBean {


    /**
     * code : 200
     * msg :
     * data : {"title":"分享标题","description":"分享描述","icon_url":"分享图标地址","share_url":"分享地址"}
     */

    private ShareData data;

    public ShareData getData() {
        return data;
    }

    public static class ShareData {
        /**
         * title : 分享标题
         * description : 分享描述
         * icon_url : 分享图标地址
         * share_url : 分享地址
         */

        private String title;
        private String description;
        private String icon_url;
        private String share_url;

        public String getTitle() {
            return title == null ? "" : title;
        }

        public String getIcon_url() {
            return icon_url == null ? "" : icon_url;
        }

        public String getDescription() {
            return description == null ? "" : description;
        }

        public String getShare_url() {
            return share_url == null ? "" : share_url;
        }

    }
}
