/*
 * Unchecked exception that carries a message together with its underlying cause.
 */
package com.midero.libcommon.http.download;

/**
 * 自定义异常
 */

public class CustomizeException extends RuntimeException {

    public CustomizeException(String message, Throwable cause) {
        super(message, cause);
    }
}
