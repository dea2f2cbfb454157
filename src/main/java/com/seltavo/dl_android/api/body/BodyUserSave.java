/*
 * Holds profile fields; the three strings are normalised so that none is ever null.
 */
package com.seltavo.dl_android.api.body;

import android.text.TextUtils;

public class BodyUserSave{
    private String avatar,user_nickname,signature;
    private int gender,constellation;

    public BodyUserSave(String avatar, String user_nickname, String signature, int gender, int constellation) {
        this.avatar = avatar;
        this.user_nickname = user_nickname;
        this.signature = signature;
        this.gender = gender;
        this.constellation = constellation;
        // TextUtils.isEmpty is true for both null and "", so a null avatar, nickname or signature
        // becomes ""; gender and constellation are ints and need no such check.
        if(TextUtils.isEmpty(this.avatar)){
            this.avatar = "";
        }
        if(TextUtils.isEmpty(this.user_nickname)){
            this.user_nickname = "";
        }
        if(TextUtils.isEmpty(this.signature)){
            this.signature = "";
        }
    }
}
