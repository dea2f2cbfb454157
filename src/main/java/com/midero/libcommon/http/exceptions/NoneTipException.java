/*
 * Unchecked exception holding just a message, with no code or cause.
 */
package com.midero.libcommon.http.exceptions;

public class NoneTipException extends RuntimeException {

    public NoneTipException(String message) {
        super(message);
    }

}
