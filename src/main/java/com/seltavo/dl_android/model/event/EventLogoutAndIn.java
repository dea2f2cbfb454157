/*
 * Immutable message whose single flag is true for login and false for logout.
 */
package com.seltavo.dl_android.model.event;

public class EventLogoutAndIn {
    private boolean isLogin;

    public boolean isLogin() {
        return isLogin;
    }

    public EventLogoutAndIn(boolean login) {
        isLogin = login;
    }
}
