package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for UMeng share (com.umeng.socialize.UMShareAPI). Third-party sign-in answers, on the
 * main thread, with the user map of {@link #account} (the keys the real platforms give: uid,
 * openid, unionid, name, iconurl, gender); the app then signs in through its own backend. Every
 * platform counts as installed unless a test changes {@link #installed}.
 */
public class UMShareAPI {

    /**
     * The user every platform signs in as. Tests may replace it.
     */
    public static volatile Map<String, String> account = defaultAccount();

    /**
     * Platforms whose app counts as installed.
     */
    public static final Set<SHARE_MEDIA> installed =
            Collections.synchronizedSet(EnumSet.allOf(SHARE_MEDIA.class));

    /**
     * Platforms signed in through getPlatformInfo and not yet removed by deleteOauth.
     */
    public static final Set<SHARE_MEDIA> authorized =
            Collections.synchronizedSet(EnumSet.noneOf(SHARE_MEDIA.class));

    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    private static Map<String, String> defaultAccount() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", "test_uid_0001");
        map.put("openid", "test_openid_0001");
        map.put("unionid", "test_unionid_0001");
        map.put("name", "Test User");
        map.put("iconurl", "");
        map.put("gender", "男");
        return map;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return installed.contains(platform);
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return authorized.contains(platform);
    }

    /**
     * No platform app or page opens here, and onError and onCancel never fire. UMeng signs in
     * through the platform, where the user may refuse.
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> data = new HashMap<>(account);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                authorized.add(platform);
                listener.onStart(platform);
                listener.onComplete(platform, ACTION_GET_PROFILE, data);
            }
        });
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        authorized.remove(platform);
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(platform, ACTION_DELETE, new HashMap<String, String>());
                }
            });
        }
    }

    /**
     * The real SDK reads its platform apps' answers here; this stand-in answers without them.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Does nothing here; UMeng's release frees what the share API holds.
     */
    public void release() {
    }
}
