/*
 * Holds timestamp, post_id, md5 and url strings.
 */
package com.seltavo.dl_android.api.body;

public class BodyReadNews{
    private String timestamp;
    private String post_id;
    private String md5;
    private String url;

    public BodyReadNews(String timestamp,String post_id, String md5, String content_url) {
        this.timestamp = timestamp;
        this.post_id = post_id;
        this.md5 = md5;
        // The content_url argument is stored under the field name url.
        this.url = content_url;
    }
}
