/*
 * Unchecked exception with a message and an integer code; the code is 0 unless given to the
 * constructor or set later.
 */
package com.midero.libcommon.http.exceptions;

public class TipException extends RuntimeException {

    /**
     * 错误码
     */
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }


    public TipException(String message) {
        super(message);
    }

    public TipException(String message, int code) {
        super(message);
        this.code = code;
    }
}
