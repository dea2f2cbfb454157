/*
 * Build constants for the application: its identifier, build type and flavor, version code and
 * name, the API and web hosts, an app key, and switches for debug and strict mode.
 */
package com.seltavo.dl_android;

/**
 * 一般被应用的信息
 *
 */
public final class AppConfig {
    public static final boolean DEBUG_ENABLED = false;
    public static final String APPLICATION_ID = "com.seltavo.dl_android";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "official_1000";
    public static final int VERSION_CODE = 3;
    public static final String VERSION_NAME = "1.1.0";
    /** 请求的基本URL */
    public static final String API_HOST = "https://api.app.example";
    /**
     * Base address for web pages, kept apart from the API host.
     */
    public static final String WEB_HOST = "https://m.app.example";
    public static final boolean STRICT_MODE_ENABLED = false;
    /** 应用的标识 */
    public static final String APP_KEY = "YOUR_APP_KEY";
    
}
