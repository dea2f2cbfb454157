/*
 * Checked exception with an optional message; callers must declare or catch it.
 */
package com.midero.libcommon.http.exceptions;

public class ExceptionPayed extends Exception{
    public ExceptionPayed() {
    }

    public ExceptionPayed(String message) {
        super(message);
    }
}
