/*
 * Lists the login platforms two ways: five numeric codes for the backend, and lowercase name
 * strings for WeChat, Weibo, QQ and Alipay.
 */
package app.constant;

/**
 * 登录平台常量
 */
public class LoginPlatform {

    //后台对应的平台码
    public static final int CODE_FIRST = 0x11;

    public static final int CODE_SECOND = 0x12;

    public static final int CODE_THIRD = 0x13;

    public static final int CODE_FOURTH = 0x14;

    public static final int CODE_FIFTH = 0x15;

    //微信
    public static final String PLATFORM_WEIXIN = "weixin";

    //微博
    public static final String PLATFORM_WEIBO = "weibo";

    //qq
    public static final String PLATFORM_QQ = "qq";

    //支付宝授权
    public static final String PLATFORM_ALIPAY = "alipay";
}
