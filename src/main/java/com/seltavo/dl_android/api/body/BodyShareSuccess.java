/*
 * Holds six strings: timestamp, post_id, user_id, md5, platform and more.
 */
package com.seltavo.dl_android.api.body;

public class BodyShareSuccess {
    private String timestamp;
    private String post_id;
    private String user_id;
    private String md5;
    private String platform;
    private String more;

    public BodyShareSuccess(String timestamp, String post_id, String user_id, String md5, String platform, String more) {
        // Parameters come timestamp first, but post_id is assigned first; each argument still
        // reaches its same-named field, so the order has no effect.
        this.post_id = post_id;
        this.timestamp = timestamp;
        this.user_id = user_id;
        this.md5 = md5;
        this.platform = platform;
        this.more = more;
    }
}
