/*
 * Unchecked exception that carries a message and nothing else.
 */
package com.midero.libcommon.http.exceptions;

public class TokenInvalidException extends RuntimeException {

    public TokenInvalidException(String message) {
        super(message);
    }

}
