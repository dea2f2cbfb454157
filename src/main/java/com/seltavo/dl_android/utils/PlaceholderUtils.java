/*
 * Declares an empty utility class with no fields or methods.
 */
package com.seltavo.dl_android.utils;

public class PlaceholderUtils {
}
