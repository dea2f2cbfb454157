/*
 * Static helpers used across screens: mapping a SHARE_MEDIA to the backend's login platform name,
 * GIF checks on file paths and on URLs, two-decimal cash text, and refresh colours for a
 * SwipeRefreshLayout. isGifUrl trims the query and fragment off a URL and hands what is left to
 * isGif, so both checks share one suffix test.
 */
package com.seltavo.dl_android.utils;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Locale;

import app.constant.LoginPlatform;
import format.MoneyFormatter;

/**
 * Small helpers for the screens and ApiClient: the platform names the server knows, GIF checks
 * and the level text.
 */
public class CashFormatter {

    /**
     * The server's name for a sign-in platform (LoginPlatform), "" for one it has no name for.
     */
    public static String getPlatform(SHARE_MEDIA platform) {
        // Switching on a null platform throws NullPointerException; any platform besides the three
        // listed maps to the empty string.
        switch (platform) {
            case WEIXIN:
                return LoginPlatform.PLATFORM_WEIXIN;
            case SINA:
                return LoginPlatform.PLATFORM_WEIBO;
            case QQ:
                return LoginPlatform.PLATFORM_QQ;
            default:
                return "";
        }
    }

    /** A local file path ending in ".gif", in any case. */
    public static boolean isGif(String path) {
        // Lowercasing with Locale.US lets ".GIF" match whatever the device locale's case rules
        // are.
        return path != null && path.toLowerCase(Locale.US).endsWith(".gif");
    }

    /** A URL whose path ends in ".gif"; the query and fragment are ignored. */
    public static boolean isGifUrl(String url) {
        if (url == null) {
            return false;
        }
        // The path ends at the first '?' or '#', whichever comes first, e.g. "a.gif#x?y" stops at
        // '#' and "b.GIF?s=1" stops at '?', and both give true.
        int end = url.length();
        int query = url.indexOf('?');
        int fragment = url.indexOf('#');
        if (query >= 0) end = query;
        if (fragment >= 0 && fragment < end) end = fragment;
        return isGif(url.substring(0, end));
    }

    /**
     * true for null or for a zero-length string.
     */
    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * The level is measured by the total cash earned, shown as on the level page (LevelActivity).
     */
    public static String formatLevel(Context context, float cashTotal) {
        // Two decimals, e.g. 12.5f gives "12.50".
        return MoneyFormatter.format(cashTotal);
    }

    public static void setupSwipeRefresh(Context context, SwipeRefreshLayout refreshLayout) {
        // Delegates to CommonUtils.setRefreshColors.
        CommonUtils.setRefreshColors(context, refreshLayout);
    }
}
