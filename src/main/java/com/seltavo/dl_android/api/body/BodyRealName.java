/*
 * Pairs a real_name with a cardid String, both fixed at construction.
 */
package com.seltavo.dl_android.api.body;

public class BodyRealName{
    private String real_name;
    private String cardid;

    public BodyRealName(String real_name, String cardid) {
        this.real_name = real_name;
        this.cardid = cardid;
    }
}
