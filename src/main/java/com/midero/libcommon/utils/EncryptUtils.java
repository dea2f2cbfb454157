/*
 * Hashes strings with MessageDigest over their UTF-8 bytes and writes the digest as upper-case
 * hex. MD5 gives 32 characters and SHA-1 gives 40.
 */
package com.midero.libcommon.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests of UTF-8 text as upper-case hex.
 */
public class EncryptUtils {

    public static String md5(String data) {
        return hashHex(data, "MD5");
    }

    /** SHA-1. */
    public static String sha(String data) {
        return hashHex(data, "SHA-1");
    }

    private static String hashHex(String data, String algorithm) {
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(data.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // b & 0xff turns a negative byte such as -1 into 255, so it prints as "FF" rather
                // than a sign-extended value.
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5 and SHA-1, so this is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
