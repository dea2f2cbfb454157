package com.tencent.android.tpush;

import java.io.Serializable;

/**
 * Stand-in for Tencent XG push (com.tencent.android.tpush.XGPushRegisterResult): the device token
 * and account of a registration.
 */
public class XGPushRegisterResult implements Serializable {
    private final String token;
    private final String account;

    /**
     * XG's class has getToken and getAccount; this stub has no getters.
     */
    public XGPushRegisterResult(String token, String account) {
        this.token = token;
        this.account = account;
    }

    @Override
    public String toString() {
        return "XGPushRegisterResult [token=" + token + ", account=" + account + "]";
    }
}
