/*
 * Wraps a read-check result: an isAlert flag and an AlertBean with an image address and a redirect
 * scheme string. Alert and both strings are returned as stored, so each can be null, and isAlert
 * is false when unset.
 */
package com.seltavo.dl_android.api.response;

import com.midero.libcommon.http.bean.base.BaseResponseBean;

public class ResponsePostRead extends BaseResponseBean {

    private PostReadData data;

    public PostReadData getData() {
        return data;
    }

    public static class PostReadData {

        private boolean isAlert;
        private AlertBean alert;

        public boolean isIsAlert() {
            return isAlert;
        }

        public AlertBean getAlert() {
            return alert;
        }

        public static class AlertBean {
            /**
             * alertImg : www.baidu.com
             * redirectScheme : mimc://aaaa
             */

            private String alertImg;
            private String redirectScheme;

            public String getAlertImg() {
                return alertImg;
            }

            public String getRedirectScheme() {
                return redirectScheme;
            }
        }
    }
}
