/*
 * Holds the app's shared static strings and numbers: local storage folders, links built on the
 * app's own URL scheme, retry and page-size limits, request header names and web page addresses.
 * Several of the web addresses are format templates that take one argument.
 */
package app.constant;

/**
 * 应用程序常量
 */
public class AppConstants {
    public static final String PLACEHOLDER_A = "";

    //用户配置文件名
    public static final String USER_PREF_KEY = "dl_user";

    public static final String PLACEHOLDER_C = "";

    //静态资源相关

    public static final String PICS_DIR = "/ExampleApp/Pics/";
    /**
     * PICS_DIR already ends with a slash, so this resolves to "/ExampleApp/Pics/Compressed", which
     * has no trailing slash; append one before adding a file name.
     */
    public static final String COMPRESSED_PICS_DIR = AppConstants.PICS_DIR + "Compressed";
    public static final String NET_CACHE_DIR = "/ExampleApp/Cache/Net/";


    //应用相关
    public static final String APP_SCHEME = "exampleapp";
    public static final String READ_ACTION_URL = AppConstants.APP_SCHEME + "://action/read";
    public static final String PUBLISH_URL = AppConstants.APP_SCHEME + "://publish";
    public static final String PUBLISH_ACTION = "publish";
    public static final String INVITE_FRIEND_URL = AppConstants.APP_SCHEME + "://action/inviteFriend";

    /**
     * MainPresenterImpl compares its retry counter against RETRY_LIMIT with a post-increment, so
     * 10 allows one first attempt plus ten retries.
     */
    public static final int RETRY_LIMIT_LONG = 15;
    public static final int RETRY_LIMIT = 10;

    public static final int PAGE_SIZE_SMALL = 5;

    public static final int PAGE_SIZE = 6;

    public static final String PLACEHOLDER_E = "";

    public static final String HTTP_SCHEME = "http";

    //自定义请求头
    public static final String SIGN_HEADER = "DL-Sign";

    /**
     * Starts with a space so it can be added straight onto an existing user-agent string.
     */
    public static final String USER_AGENT_SUFFIX = " ExampleApp/android/1.1.0";

    public static final String PLACEHOLDER_F = "";

    public static final String PLACEHOLDER_G = "";

    public static final String PLACEHOLDER_H = "";

    public static final String PLACEHOLDER_I = "";

    public static final String PLACEHOLDER_J = "";

    public static final String PLACEHOLDER_K = "";

    public static final String PLACEHOLDER_L = "";

    public static final String PLACEHOLDER_M = "";

    public static final String PLACEHOLDER_N = "";

    public static final String PLACEHOLDER_O = "";

    public static final String PLACEHOLDER_P = "";

    //服务的地址
    public static final String SITE_URL = "https://www.exampleapp.example";

    //分享邀请页面
    public static final String SHARE_INVITE_URL = "https://m.exampleapp.example/vue/post/share.html?invite_code=";

    /**
     * 说明页与会员协议地址
     */
    public static final String EXPLAIN_URL = "https://m.exampleapp.example/vue/post/explain";
    /**
     * Holds one %s, the access_token value, so String.format with a single argument gives the full
     * address. The same holds for the mall, task, invite and process "_TOKEN" addresses.
     */
    public static final String AGREEMENT_URL = "https://m.exampleapp.example/vue/post/agreementLb?access_token=%s&deviceType=android";
    /**
     * 金币
     */
    public static final String MALL_URL = "https://m.exampleapp.example/vue/post/mall?access_token=%s&deviceType=android";
    /**
     * 任务
     */
    public static final String TASK_URL_TOKEN = "https://m.exampleapp.example/vue/post/task?access_token=%s&deviceType=android";
    /**
     * Same page as TASK_URL_TOKEN, but without the query string, for use when no token is added.
     */
    public static final String TASK_URL = "https://m.exampleapp.example/vue/post/task";
    /**
     * 邀请
     */
    public static final String INVITE_URL_TOKEN = "https://m.exampleapp.example/vue/post/invite?access_token=%s&deviceType=android";
    public static final String INVITE_URL = "https://m.exampleapp.example/vue/post/invite";
    /**
     * 进程
     */
    public static final String PROCESS_URL = "https://m.exampleapp.example/vue/post/process";
    /**
     * Worked example: String.format(PROCESS_URL_TOKEN, "abc") gives
     * ".../vue/post/process?access_token=abc&deviceType=android".
     */
    public static final String PROCESS_URL_TOKEN = AppConstants.PROCESS_URL + "?access_token=%s" + "&deviceType=android";

}
