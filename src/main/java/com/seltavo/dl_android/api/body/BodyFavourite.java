/*
 * Pairs an int id with an int cancle value, both set only by the constructor.
 */
package com.seltavo.dl_android.api.body;

public class BodyFavourite{
    private int id;
    private int cancle;
    public BodyFavourite(int id, int cancle) {
        this.id = id;
        this.cancle = cancle;
    }
}
