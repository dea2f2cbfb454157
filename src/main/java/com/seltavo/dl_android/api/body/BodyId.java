/*
 * Wraps a single String id, set once by the constructor.
 */
package com.seltavo.dl_android.api.body;

public class BodyId {
    private String id;

    public BodyId(String id) {
        this.id = id;
    }
}
