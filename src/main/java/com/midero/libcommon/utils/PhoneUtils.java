/*
 * Checks a phone number by handing it to RegexUtils.isPhone, whose pattern decides.
 */
package com.midero.libcommon.utils;

/**
 * Phone number checks.
 */
public class PhoneUtils {

    /**
     * True for an 11-digit mainland China mobile number (see RegexUtils.isPhone).
     */
    public static boolean isPhoneNumber(CharSequence number) {
        return RegexUtils.isPhone(number);
    }
}
