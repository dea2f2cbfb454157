package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Stand-in for Tencent XG push (com.tencent.android.tpush.XGPushManager). Nothing talks to a push
 * server: registration records the bound account in {@link #boundAccount} (the account "*" unbinds
 * it), then on the main thread calls the callback's onSuccess with the device token and gives the
 * app's push receivers onRegisterResult.
 */
public class XGPushManager {

    /**
     * This install's device token.
     */
    public static final String token = UUID.randomUUID().toString().replace("-", "");

    /**
     * The account push is bound to, or null when none is.
     */
    public static volatile String boundAccount;

    public static void registerPush(Context context, String account) {
        registerPush(context, account, null);
    }

    public static void registerPush(final Context context, String account, final XGIOperateCallback callback) {
        boundAccount = "*".equals(account) ? null : account;
        // The callback always gets onSuccess with flag 0 here, as no server is asked, and the
        // token is a new random value each time the process starts, whereas XG calls onFail when
        // registration fails and its token comes from its server.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(token, 0);
                }
            }
        });
        deliver(context, new Intent(XGPushBaseReceiver.ACTION_REGISTER)
                .putExtra(XGPushBaseReceiver.EXTRA_RESULT, new XGPushRegisterResult(token, boundAccount)));
    }

    /**
     * Hands a push intent (see XGPushBaseReceiver's ACTION_ and EXTRA_ values) to a new instance of
     * each XGPushBaseReceiver the app's manifest declares, on the main thread, as the system does
     * for manifest receivers.
     */
    public static void deliver(Context context, final Intent intent) {
        final Context app = context.getApplicationContext();
        PackageInfo info;
        try {
            info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_RECEIVERS);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        if (info.receivers == null) {
            return;
        }
        for (ActivityInfo receiver : info.receivers) {
            final Class<?> type;
            try {
                type = Class.forName(receiver.name);
            } catch (ClassNotFoundException e) {
                continue;
            }
            if (!XGPushBaseReceiver.class.isAssignableFrom(type)) {
                continue;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        ((XGPushBaseReceiver) type.getDeclaredConstructor().newInstance()).onReceive(app, new Intent(intent));
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException(e);
                    }
                }
            });
        }
    }
}
