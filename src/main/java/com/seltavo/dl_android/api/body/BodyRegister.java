/*
 * Holds mobile, user_pass and verificationCode strings as given, with no checks or getters.
 */
package com.seltavo.dl_android.api.body;

public class BodyRegister{
    private String mobile,user_pass,verificationCode;

    public BodyRegister(String mobile, String user_pass, String verificationCode) {
        this.mobile = mobile;
        this.user_pass = user_pass;
        this.verificationCode = verificationCode;
    }
}
