/*
 * Runs a third-party login through the Umeng share SDK and reports the outcome through a
 * LoginCallback. login first checks whether the chosen platform's app is installed. If QQ or
 * WeChat is missing, it shows a toast and finishes with false without requesting anything.
 * Otherwise it requests the platform's user info, and the listener turns success into onAuthResult
 * followed by onFinish(true); error and cancel show a toast and call onFinish(false). Each early
 * return and each listener outcome except onStart calls onFinish once, so callers can release
 * progress UI there.
 */
package com.seltavo.dl_android.utils;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.seltavo.dl_android.R;
import com.midero.libcommon.utils.ToastHelper;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.json.JSONObject;

public class ThirdLoginHelper {
    private static final String TAG = "ThirdLoginHelper";

    public static void login(Activity activity, SHARE_MEDIA platform, @NonNull final LoginCallback callback) {
        // Platforms other than QQ and WeChat that are not installed are not rejected here; they
        // fall through to the info request below.
        if (!UMShareAPI.get(activity).isInstall(activity, platform)) {
            if (platform == SHARE_MEDIA.QQ) {
                ToastHelper.showResToast(R.string.install_qq_first);
                callback.onFinish(false);
                return;
            }
            if (platform == SHARE_MEDIA.WEIXIN) {
                ToastHelper.showResToast(R.string.install_wechat_first);
                callback.onFinish(false);
                return;
            }
        }
        UMShareAPI.get(activity).getPlatformInfo(activity, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // The whole map is serialised to JSON and passed on as payload, so callers get
                // every field the SDK returned and not only the ones picked out below.
                JSONObject json = new JSONObject(data);
                String name = data.get("name");
                String icon = data.get("iconurl");
                // unionId stays empty for every platform but WeChat; for WeChat it becomes
                // whatever the map holds under "unionid", which is null if that key is absent.
                String unionId = "";
                if (platform == SHARE_MEDIA.WEIXIN) {
                    unionId = data.get("unionid");
                }
                String uid = data.get("uid");
                // onAuthResult is delivered before onFinish(true), so a caller can store the
                // result before it tears down progress UI in onFinish.
                callback.onAuthResult(platform, uid, unionId, name, icon, json.toString());
                callback.onFinish(true);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {
                ToastHelper.showToast(throwable.getLocalizedMessage());
                callback.onFinish(false);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                ToastHelper.showResToast(R.string.canceled);
                callback.onFinish(false);
            }
        });
    }

    /**
     * onFinish is the single completion signal for both success and failure, while onAuthResult
     * fires only on success.
     */
    public interface LoginCallback {
        void onAuthResult(SHARE_MEDIA platform, String uid, String unionId, String name, String iconUrl, String payload);

        void onFinish(boolean success);
    }
}
