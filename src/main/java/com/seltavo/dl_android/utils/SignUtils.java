/*
 * Produces lowercase hex request signatures from alternating key/value arguments. signLowercaseMd5
 * prefixes a salt read from a string resource and drops any pair with an empty key or value.
 * signLowercaseSha adds no salt and drops only pairs with an empty key. Both build an OrderedMap
 * and hash its toString() form, so the signed text depends on how OrderedMap renders itself.
 */
package com.seltavo.dl_android.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.seltavo.dl_android.R;
import com.midero.libcommon.utils.ContextHolder;
import com.midero.libcommon.utils.EncryptUtils;

public class SignUtils {
    private static final String SIGN_TAG = "SignUtils";
    /*
      三段盐混合
     */
    public static String getSignSalt() {
        return ContextHolder.getContext().getResources().getString(R.string.sign2sig2si2s2);
    }

    /**
     * Arguments come as key1, value1, key2, value2 and so on; an odd count throws
     * IllegalArgumentException. For example, ("a","1","b","") signs the salt plus a map holding
     * only a=1.
     */
    public static String signLowercaseMd5(@NonNull String... orderedKeyValuePair) {
        String combined = getSignSalt() + buildSortedParams(orderedKeyValuePair).toString();
        return EncryptUtils.md5(combined).toLowerCase();
    }

    /**
     * Here a pair with a null or empty value is still put into the map; only the key decides
     * whether a pair is skipped.
     */
    public static String signLowercaseSha(@NonNull String... orderedKeyValuePair) {
        String combined = buildParams(orderedKeyValuePair).toString();
        return EncryptUtils.sha(combined).toLowerCase();
    }

    private static OrderedMap buildSortedParams(@NonNull String... orderedKeyValuePair) {
        // An odd length means a key has no value, so the method fails before any map is built.
        if (orderedKeyValuePair.length % 2 != 0) {
            throw new IllegalArgumentException("参数格式不对");
        }
        OrderedMap kvMap = new OrderedMap();
        for (int i = 0; i < orderedKeyValuePair.length; i += 2) {
            if (TextUtils.isEmpty(orderedKeyValuePair[i])
                    || TextUtils.isEmpty(orderedKeyValuePair[i + 1])) {
                continue;
            }
            kvMap.put(orderedKeyValuePair[i], orderedKeyValuePair[i + 1]);
        }
        return kvMap;
    }

    private static OrderedMap buildParams(@NonNull String... orderedKeyValuePair) {
        if (orderedKeyValuePair.length % 2 != 0) {
            throw new IllegalArgumentException("参数格式不对");
        }
        OrderedMap kvMap = new OrderedMap();
        for (int i = 0; i < orderedKeyValuePair.length; i += 2) {
            if (TextUtils.isEmpty(orderedKeyValuePair[i])) {
                continue;
            }
            kvMap.put(orderedKeyValuePair[i], orderedKeyValuePair[i + 1]);
        }
        return kvMap;
    }
}
