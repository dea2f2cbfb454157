package com.umeng.socialize.bean;

/**
 * Stand-in for UMeng share (com.umeng.socialize.bean.SHARE_MEDIA): the platforms the app shares
 * to and signs in with.
 */
public enum SHARE_MEDIA {
    /**
     * Only these five here; UMeng's SHARE_MEDIA lists many more platforms.
     */
    WEIXIN,
    WEIXIN_CIRCLE,
    SINA,
    QQ,
    QZONE
}
