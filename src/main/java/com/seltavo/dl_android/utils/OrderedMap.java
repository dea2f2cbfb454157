/*
 * Builds the text to sign from parameters that the TreeMap keeps sorted by key.
 */
package com.seltavo.dl_android.utils;

import java.util.Map;
import java.util.TreeMap;

/**
 * The parameters of a signature, kept sorted by key. toString gives the signed text:
 * "key1=value1&key2=value2" in key order, "" when empty.
 */
public class OrderedMap extends TreeMap<String, String> {

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : entrySet()) {
            // The '&' goes only between pairs, so one entry gives "a=1" with no separator.
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Keys and values are not encoded, and a null value appears as "null".
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }
}
