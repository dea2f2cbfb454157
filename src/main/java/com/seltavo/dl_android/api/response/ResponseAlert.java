/*
 * Wraps an AlertData payload in a BaseResponseBean; its string getters turn missing values into
 * empty ones.
 */
package com.seltavo.dl_android.api.response;

import com.midero.libcommon.http.bean.base.BaseResponseBean;

public class ResponseAlert extends BaseResponseBean {

    private AlertData data;

    public AlertData getData() {
        // data has no setter, so it stays null unless reflection fills it; callers must check
        // before use.
        return data;
    }

    public static class AlertData{
        private String alertImg;
        private String redirectScheme;
        private boolean isAlert;

        public String getRedirectScheme() {
            // A null redirectScheme yields "", so callers can test emptiness without a null check.
            return redirectScheme==null?"":redirectScheme;
        }

        public String getAlertImg() {
            return alertImg==null?"":alertImg;
        }

        public boolean isAlert() {
            return isAlert;
        }
    }
}
