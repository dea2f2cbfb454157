/*
 * Turns a failed request's exception into user feedback: it logs the exception, then shows a toast
 * chosen by the exception's type or, for other types, by its message. A token-invalid exception
 * shows no toast. Instead it clears the stored login and starts a guest login, whose success
 * stores the returned user and re-initialises the API client with the new token.
 */
package com.seltavo.dl_android.utils;

import android.accounts.NetworkErrorException;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import app.api.ApiClient;
import callback.RequestCallback;
import com.seltavo.dl_android.DLApp;
import com.seltavo.dl_android.R;
import com.seltavo.dl_android.api.response.ResponseOption;
import com.seltavo.dl_android.model.LoginInfo;
import com.seltavo.dl_android.model.UserModel;
import com.midero.libcommon.http.exceptions.NoNetworkException;
import com.midero.libcommon.http.exceptions.TokenInvalidException;
import com.midero.libcommon.utils.PreferenceHelper;
import com.midero.libcommon.utils.ToastHelper;

public class ExceptionHandler {
    private static final String TAG = "ExceptionHandler";
    private static final String TIMED_OUT_KEYWORD = "timed out";
    private static final String TIMEOUT_KEYWORD = "timeout";

    /**
     * Type checks run before the message checks, so a no-network, network-error or token-invalid
     * exception never shows its own message.
     */
    static public void handleException(final Activity activity, Exception e) {
        e.printStackTrace();
        String errMsg = e.getMessage();
        Log.e(TAG,"===============>>>>>>> " + errMsg + ", exception = " + e.toString());
        if (e instanceof NoNetworkException) {
            ToastHelper.showToast(R.string.no_network);
        } else if (e instanceof NetworkErrorException) {
            ToastHelper.showToast(R.string.net_work_error);
        } else if (e instanceof TokenInvalidException) {
            // The stale login is cleared before the guest request starts, so the stored login no
            // longer holds the rejected token while that request runs.
            LoginInfo.getInstance().clear(activity);
            guestLogin(activity);
        } else {
            if (!TextUtils.isEmpty(errMsg)) {
                // Matching is case-sensitive: "Read timed out" hits the second keyword, but
                // "Connect Timeout" matches neither and its message is shown as is.
                if (errMsg.contains(TIMEOUT_KEYWORD)||errMsg.contains(TIMED_OUT_KEYWORD)) {
                    ToastHelper.showToast(R.string.net_work_offduty_moments_retry);
                } else {
                    ToastHelper.showText(e.getMessage());
                }
            }else {
                // A null or empty message falls back to a fixed generic request-error text.
                ToastHelper.showText("请求异常");
            }
        }
    }

    @SuppressLint("MissingPermission")
    private static void guestLogin(final Activity activity) {
        // The device id is read from the "dl_user" preferences and sent to fetch a new user and
        // access token.
        ApiClient.getDeviceOption(new PreferenceHelper(activity, "dl_user").getDeviceId(), new RequestCallback<ResponseOption>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(Exception e, boolean networkError) {

            }

            @Override
            public void onSuccess(ResponseOption responseOption) {

                ResponseOption.OptionData data = responseOption.getData();
                //user
                UserModel user = data.getUser();
                String access_token = data.getAccess_token();
                user.setAccess_token(access_token);
                // The nickname is replaced with fixed not-logged-in text, so the guest user is
                // shown as signed out.
                user.setUser_nickname("未登录");
                user.setToken_status(data.getToken_status());
                LoginInfo.getInstance().setUserInfo(user, activity);
                // The same token saved on the user is handed to the API client through the
                // application instance.
                ApiClient.initWithToken(DLApp.getInstance(), access_token);
            }

            @Override
            public void onLoading(boolean isLoading) {

            }

        });

    }
}
