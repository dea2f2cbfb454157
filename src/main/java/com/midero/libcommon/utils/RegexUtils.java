/*
 * Checks whole strings against fixed patterns for mainland China mobile numbers and e-mail
 * addresses.
 */
package com.midero.libcommon.utils;

import java.util.regex.Pattern;

/**
 * Format checks for user input.
 */
public class RegexUtils {

    /**
     * Mainland China mobile number: 11 digits starting with 13 to 19.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * Before @, letters, digits, _, ., + and - are allowed. After it, at least one dot is
     * required, so a bare host name fails.
     */
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean isPhone(CharSequence input) {
        return PHONE.matcher(input).matches();
    }

    public static boolean isEmail(CharSequence input) {
        return EMAIL.matcher(input).matches();
    }
}
