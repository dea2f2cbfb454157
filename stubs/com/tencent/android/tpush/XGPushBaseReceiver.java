package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Tencent XG push (com.tencent.android.tpush.XGPushBaseReceiver): the app's push
 * receiver. onReceive turns an intent made of one of the ACTION_ values below (with the result
 * object in EXTRA_RESULT and the error code in EXTRA_ERROR_CODE) into the matching callback.
 * XGPushManager.deliver sends such intents to the receivers the manifest declares.
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    public static final String ACTION_REGISTER = "com.tencent.android.tpush.action.REGISTER";
    public static final String ACTION_UNREGISTER = "com.tencent.android.tpush.action.UNREGISTER";
    public static final String ACTION_TEXT_MESSAGE = "com.tencent.android.tpush.action.TEXT_MESSAGE";
    public static final String ACTION_CLICKED = "com.tencent.android.tpush.action.CLICKED";
    public static final String ACTION_SHOWED = "com.tencent.android.tpush.action.SHOWED";

    public static final String EXTRA_RESULT = "com.tencent.android.tpush.RESULT";
    public static final String EXTRA_ERROR_CODE = "com.tencent.android.tpush.ERROR_CODE";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        int errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
        Object result = intent.getSerializableExtra(EXTRA_RESULT);
        if (ACTION_REGISTER.equals(action)) {
            onRegisterResult(context, errorCode, (XGPushRegisterResult) result);
        } else if (ACTION_UNREGISTER.equals(action)) {
            onUnregisterResult(context, errorCode);
        } else if (ACTION_TEXT_MESSAGE.equals(action)) {
            onTextMessage(context, (XGPushTextMessage) result);
        } else if (ACTION_CLICKED.equals(action)) {
            onNotifactionClickedResult(context, (XGPushClickedResult) result);
        } else if (ACTION_SHOWED.equals(action)) {
            onNotifactionShowedResult(context, (XGPushShowedResult) result);
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

    public abstract void onUnregisterResult(Context context, int errorCode);

    /**
     * This stub's onReceive never calls onSetTagResult or onDeleteTagResult, while XG calls them
     * with the outcome of setting or deleting a tag.
     */
    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);
}
