/*
 * Wraps one invite_code String, fixed at construction with no getter.
 */
package com.seltavo.dl_android.api.body;

public class BodyInviteCode{
    private String invite_code;

    public BodyInviteCode(String invite_code) {
        this.invite_code = invite_code;
    }
}
