/*
 * Wraps a single int second, set once by the constructor.
 */
package com.seltavo.dl_android.api.body;

public class BodyTimeRead{
    private int second;

    public BodyTimeRead(int second) {
        this.second = second;
    }
}
