/*
 * Unchecked exception with a message only; no cause or extra data.
 */
package com.midero.libcommon.http.exceptions;

public class NoNetworkException extends RuntimeException {

    public NoNetworkException(String message) {
        super(message);
    }

}
