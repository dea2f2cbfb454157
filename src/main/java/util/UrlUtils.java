/*
 * Derives a base URL that Retrofit accepts from any full URL.
 */
package util;

import okhttp3.HttpUrl;

/**
 * URL helpers.
 */
public class UrlUtils {

    /**
     * Scheme, host and port of url with a "/" path, e.g. "https://example.com/a/b.apk" gives
     * "https://example.com/" (what Retrofit takes as a base URL).
     */
    public static String getBaseUrl(String url) {
        return HttpUrl.parse(url).resolve("/").toString();
    }
}
