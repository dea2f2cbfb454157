/*
 * Receives push callbacks for registration, unregistration, tag changes, text messages, and
 * notification display and clicks, and only logs each one at info level under one tag. Every
 * callback first checks its inputs for null. On that branch it logs the error code where one is
 * given; otherwise it logs the result or its toString. Nothing is stored or forwarded, so adding
 * real handling means editing each override.
 */
package com.seltavo.dl_android.receiver;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

/**
 * 接收通知
 */

public class DLMessageReceiver extends XGPushBaseReceiver {
    private static final String TAG = "DLMessageReceiver";

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result) {
        // The error code appears only on the null branch. When both inputs are present, only the
        // result's toString is logged.
        if (context == null || result == null) {
            log("onRegisterResult: context == null || result == null, errorCode == " + errorCode);
        } else {
            log("onRegisterResult: result == " + result.toString());
        }
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        if (context == null) {
            log("onUnregisterResult: context == null, errorCode == " + errorCode);
        } else {
            log("onUnregisterResult: errorCode == " + errorCode);
        }
    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        // An empty tag name is treated like a missing context, so it lands in the branch that logs
        // the error code.
        if (context == null || TextUtils.isEmpty(tagName)) {
            log("onSetTagResult: context == null || tagName is Empty, errorCode == " + errorCode);
        } else {
            log("onSetTagResult: tagName == " + tagName);
        }
    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        if (context == null || TextUtils.isEmpty(tagName)) {
            log("onDeleteTagResult: context == null || tagName is Empty, errorCode == " + errorCode);
        } else {
            log("onDeleteTagResult: tagName == " + tagName);
        }
    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage xgPushTextMessage) {
        // The message's toString output is logged whole, and nothing else reads the message.
        if (context == null || xgPushTextMessage == null) {
            log("onTextMessage: context == null || , xgPushTextMessage == null");
        } else {
            log("onTextMessage: pushTextMessage.toString() == " + xgPushTextMessage.toString());
        }
    }

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult clickedResult) {
        if (context == null || clickedResult == null) {
            log("onNotifactionClickedResult: context == null || result == null");
        } else {
            log("onNotifactionClickedResult: clickedResult.toString() == " + clickedResult.toString());
        }
    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult xgPushShowedResult) {
        if (context == null || xgPushShowedResult == null) {
            log("onNotifactionShowedResult: context == null || result == null");
        } else {
            log("onNotifactionShowedResult: result.toString() == " + xgPushShowedResult.toString());
        }
    }

    /**
     * All output goes through here, so changing the level or tag for every callback is a single
     * edit.
     */
    private void log(String msg) {
        Log.i(TAG, msg);
    }
}
