/*
 * Runs the settings screen. It shows the cache size and version and handles row taps for the
 * switch, cache clearing, the agreement page, the store listing, the dialler, the upgrade check
 * and logout. Logout runs in two stages: the click shows a cancelable loading dialog and makes a
 * push-manager call, and only that call's success runs logout(). logout() stores its API Call in
 * request so that cancelling the dialog can cancel it. Both the success and the error of that
 * request clear local login, post EventLogoutAndIn(false) and finish. Static helpers build a JSON
 * device-info string, choosing the ID source by API level and granted permissions.
 */
package com.seltavo.dl_android;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.ApiClient;

import butterknife.BindView;
import butterknife.OnClick;

import com.seltavo.dl_android.api.response.ResponseLogin;
import com.seltavo.dl_android.model.LoginInfo;
import com.seltavo.dl_android.model.UserModel;
import com.seltavo.dl_android.model.event.EventLogoutAndIn;
import com.seltavo.dl_android.utils.CacheManager;
import com.seltavo.dl_android.utils.ExceptionHandler;
import com.seltavo.dl_android.widgets.HeaderBar;
import com.midero.libcommon.utils.AppInfoUtils;
import com.midero.libcommon.utils.ContextHolder;
import com.midero.libcommon.utils.FileSizeUtils;
import com.midero.libcommon.utils.ToastHelper;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.bugly.beta.Beta;
import com.umeng.analytics.MobclickAgent;

import callback.RequestCallback;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * description: 更多设置
 */
public class SettingsActivity extends BaseActivity {

    /**
     * Holds the logout call so the dialog's cancel listener can cancel it. It is assigned only in
     * logout, after the push callback succeeds, so until then it holds null or an earlier call.
     */
    private Call request;
    @BindView(R.id.setting_header)
    HeaderBar mHeader;
    @BindView(R.id.setting_switch_root)
    LinearLayout mSwitchRoot;
    @BindView(R.id.setting_switch)
    SwitchCompat mSwitch;
    @BindView(R.id.setting_cache)
    TextView mCache;
    @BindView(R.id.setting_cache_root)
    LinearLayout mCacheRoot;
    @BindView(R.id.setting_protocol_root)
    LinearLayout mProtocolRoot;
    @BindView(R.id.setting_appraise_root)
    LinearLayout mAppraiseRoot;
    @BindView(R.id.setting_btn_logout)
    Button mBtnLogout;
    @BindView(R.id.setting_tv_version)
    TextView mTvVersion;

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        context.startActivity(intent);
    }

    /**
     * Filled only by calculateCacheSize, which appends both directories on every call.
     */
    private ArrayList<File> cacheDirs = new ArrayList<>();

    @Override
    protected void initViews() {
        mHeader.finishOnLeftClick(this).setTitleRes(R.string.other_settings);
        // The logout button is shown only for a logged-in user; its visibility is set once here
        // and is not updated while the screen stays open.
        mBtnLogout.setVisibility(LoginInfo.getInstance().isLogin() ? View.VISIBLE : View.GONE);
        // Left empty if reading the cache size throws.
        String dataSize = "";
        try {
            dataSize = CacheManager.getTotalCacheSize(mContext, new String[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mCache.setText(dataSize);
        mTvVersion.setText(AppInfoUtils.getVersionName(mContext));

        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
    }

    /**
     * 计算缓存大小
     */
    private String calculateCacheSize() {
        // getExternalCacheDir can return null when shared storage is unavailable; both values are
        // added to the list as they are.
        File cacheDir = mContext.getCacheDir();
        File externalCacheDir = mContext.getExternalCacheDir();
        cacheDirs.add(cacheDir);
        cacheDirs.add(externalCacheDir);


        // One catch covers both sums. If the external folder throws after the internal size was
        // added, only the internal size is formatted; if the first call throws, 0 is formatted.
        long cacheSize = 0;
        try {
            cacheSize += FileSizeUtils.getFolderSize(cacheDir);
            cacheSize += FileSizeUtils.getFolderSize(externalCacheDir);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return FileSizeUtils.formatSize(cacheSize);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    @OnClick({R.id.setting_switch_root, R.id.setting_cache_root, R.id.setting_protocol_root,
            R.id.setting_appraise_root,
            R.id.setting_btn_logout, R.id.setting_version_root, R.id.setting_contact_us_root
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.setting_switch_root:
                // Tapping anywhere on the row goes through setChecked, which fires the switch's
                // change listener just as a tap on the switch itself would.
                mSwitch.setChecked(!mSwitch.isChecked());
                break;
            case R.id.setting_cache_root:
                // The label is set to the fixed zero resource and the cache is not measured again.
                CacheManager.clearAllCache(mContext);
                mCache.setText(R.string._0_00K);
                break;
            case R.id.setting_protocol_root:
                // A logged-out user gets an empty token in the agreement page link.
                String token = LoginInfo.getInstance().isLogin() ? LoginInfo.getInstance().getAccessToken() : "";
                String url = String.format("https://m.talkapp.example/vue/post/agreementLb?access_token=%s&deviceType=android", token);
                 WebMissionActivity.start(mContext,url);
                break;
            case R.id.setting_appraise_root:
                openAppStore();
                break;
            case R.id.setting_contact_us_root:
                callHotline();
                break;
            case R.id.setting_btn_logout:
                // Loading is shown before the push call; onFail dismisses it, while on success it
                // stays up until the logout request finishes.
                showCancelableLoading();
                // 解除信鸽推送绑定
                XGPushManager.registerPush(DLApp.getInstance(), "*", new XGIOperateCallback() {
                    @Override
                    public void onSuccess(Object data, int flag) {
                        // The server logout is sent only after this push callback succeeds.
                        logout();
                    }

                    @Override
                    public void onFail(Object data, int errCode, String msg) {
                        ToastHelper.showText(getResources().getString(R.string.unregister_failed_msg, msg));
                        dismissLoading();
                    }
                });
                break;
            case R.id.setting_version_root:
                Beta.checkUpgrade();
                break;

        }
    }

    private void callHotline() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // ACTION_VIEW with a tel: URI opens the dialler with the number filled in rather than
        // placing the call; when no app handles it, the click does nothing.
        intent.setData(Uri.parse("tel:" + getString(R.string.service_hotline_number)));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    private void dismissLoading() {
        baseDismissLoading();
    }

    /**
     * Cancelling the dialog cancels the logout request in flight at that moment.
     */
    private void showCancelableLoading() {
        baseShowLoading(true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ApiClient.cancelAll(request);
            }
        });
    }

    private void logout() {
        request = ApiClient.logout(new RequestCallback<ResponseLogin>() {
            @Override
            public void onSuccess(ResponseLogin data) {
                // Local login state is cleared with the server's user data before
                // EventLogoutAndIn(false) is posted and the screen finishes.
                UserModel userModel = data.getData();
                LoginInfo.getInstance().logout(mContext, userModel);
                EventBus.getDefault().post(new EventLogoutAndIn(false));
                finish();
            }


            @Override
            public void onFinish(boolean flag) {
                // Dismisses the loading dialog after the request, whichever way it ended.
                baseDismissLoading();
            }

            @Override
            public void onError(Exception e, boolean flag) {
                // A failed request still logs the user out locally, using the stored user bean in
                // place of the server's reply, and then follows the same post-and-finish steps as
                // success.
                ExceptionHandler.handleException(SettingsActivity.this, e);
                UserModel userModel = LoginInfo.getInstance().getUserBean();
                LoginInfo.getInstance().logout(mContext, userModel);
                EventBus.getDefault().post(new EventLogoutAndIn(false));
                finish();
            }

            @Override
            public void onStart() {
            }
        });
    }

    private void openAppStore() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Tries this app's store page first, then a store search by package name, and shows the
        // toast only when no installed app handles either. The resolveActivity checks keep
        // startActivity from throwing ActivityNotFoundException.
        intent.setData(Uri.parse("market://details?id=" + getPackageName()));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            intent.setData(Uri.parse("market://search?q=" + ContextHolder.getContext().getPackageName()));
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            } else {
                ToastHelper.showRes(R.string.install_app_store_first);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());   //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume so each visible span of the page is closed in the analytics.
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    /**
     * @return 设备信息
     */
    public static String getDeviceInfo(Context context) {
        try {
            org.json.JSONObject json = new org.json.JSONObject();
            android.telephony.TelephonyManager tm =
                    (android.telephony.TelephonyManager) context
                            .getSystemService(Context.TELEPHONY_SERVICE);

            String device_id = null;

            // The device ID is read only when READ_PHONE_STATE is granted; otherwise it stays null
            // and the MAC, then ANDROID_ID, are tried in turn.
            if (checkPermission(context, android.Manifest.permission.READ_PHONE_STATE)) {

                device_id = tm.getDeviceId();
            }

            String mac = getMac(context);

            // Written before device_id is chosen; an empty MAC makes the next check move on to
            // ANDROID_ID.
            json.put("mac", mac);

            if (TextUtils.isEmpty(device_id)) {
                device_id = mac;
            }

            // For example, with the permission denied and no MAC found, device_id ends up as
            // ANDROID_ID.
            if (TextUtils.isEmpty(device_id)) {
                device_id = android.provider.Settings.Secure.getString(
                        context.getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID);
            }

            json.put("device_id", device_id);

            return json.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception while building the JSON gives null instead of a partial string.
        return null;
    }

    /**
     * @return MAC 地址
     */
    public static String getMac(Context context) {
        if (context == null) {
            return "";
        }

        String mac = "";

        // Below Android M the Wi-Fi API is asked directly; from M on, the interface scan runs
        // first and Wi-Fi is only the fallback.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mac = getMacFromWifi(context);
        } else {

            mac = getMacFromInterfaces();

            // getMacFromInterfaces returns null on failure, which isEmpty treats as empty. The
            // Wi-Fi API's fixed placeholder there is no device's address.
            if (TextUtils.isEmpty(mac)) {
                mac = getMacFromWifi(context);
                if ("02:00:00:00:00:00".equals(mac)) {
                    mac = "";
                }
            }
        }

        return mac;
    }

    /**
     * 获取网络接口信息
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private static String getMacFromInterfaces() {
        try {
            String wifiInterface = "wlan0";
            String ethInterface = "eth0";
            java.util.Enumeration<java.net.NetworkInterface> interfaceEnumeration = java.net.NetworkInterface
                    .getNetworkInterfaces();
            while (interfaceEnumeration.hasMoreElements()) {
                java.net.NetworkInterface networkInterface = interfaceEnumeration
                        .nextElement();

                // Only wlan0 and eth0 are considered, and the first of them in enumeration order
                // decides the result, even when its hardware address is missing.
                if (!wifiInterface.equals(networkInterface.getName()) && !ethInterface.equals(networkInterface.getName()))
                    continue;

                byte[] macBytes = networkInterface.getHardwareAddress();
                if (macBytes == null || macBytes.length == 0)
                    return null;
                StringBuilder builder = new StringBuilder();
                int length = macBytes.length;
                for (int i = 0; i < length; i++) {
                    byte b = macBytes[i];
                    // %02X prints a byte unsigned as two uppercase digits, so -1 gives FF. For
                    // bytes {0x0A, -1} the builder holds 0A:FF: before the trailing colon is
                    // removed, and lowercasing then returns 0a:ff.
                    builder.append(String.format("%02X:", b));
                }
                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length() - 1);
                }
                return builder.toString().toLowerCase(Locale.getDefault());
            }
        } catch (Throwable e) {
        }
        // Reached when neither wlan0 nor eth0 is found, or when any Throwable is raised during the
        // scan.
        return null;
    }

    /**
     * 代用方案 获取WI-FI设备信息
     */
    private static String getMacFromWifi(Context context) {
        if (context == null) {
            return "";
        }

        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

            WifiInfo wifiInfo = null;

            // Without ACCESS_WIFI_STATE, or on any Throwable, this returns an empty string; with
            // it, the result is whatever WifiInfo reports.
            if (checkPermission(context, android.Manifest.permission.ACCESS_WIFI_STATE)) {
                wifiInfo = wifiManager.getConnectionInfo();
                return wifiInfo.getMacAddress();
            }
        } catch (Throwable e) {
        }

        return "";
    }

    /**
     * 检测权限
     */
    public static boolean checkPermission(Context context, String permission) {
        if (context == null)
            return false;

        // From M on, Context.checkSelfPermission is looked up and called by reflection, and any
        // failure there counts as denied; earlier versions ask PackageManager about this app's own
        // package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Class<?> contextClass = Class.forName("android.content.Context");
                Method method = contextClass.getMethod("checkSelfPermission", String.class);
                int result = (Integer) method.invoke(context, permission);

                if (result != PackageManager.PERMISSION_GRANTED) {

                    return false;
                }
            } catch (Throwable e) {
                return false;
            }
        } else {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager.checkPermission(permission, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

}
