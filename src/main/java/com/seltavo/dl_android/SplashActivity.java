/*
 * Holds app start-up behind a chain of permission prompts, then fetches a device-bound user and
 * token before opening the guide or the main screen. initViews stores the channel data and starts
 * the chain in the order storage, phone, location. Only the storage outcome sets canNavigate, and
 * only the location outcome sets permissionsDone. The user fetch starts when the location step
 * begins. Navigation is posted 1500 ms after whichever finishes last: the location callbacks, or a
 * fetch success that finds permissionsDone already set. onPause cancels the pending post and
 * onResume posts it again.
 */
package com.seltavo.dl_android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import butterknife.BindView;

import app.api.ApiClient;
import app.constant.AppConstants;
import callback.RequestCallback;
import com.seltavo.dl_android.api.response.ResponseOption;
import com.seltavo.dl_android.model.LoginInfo;
import com.seltavo.dl_android.model.UserModel;
import com.seltavo.dl_android.utils.ExceptionHandler;
import com.seltavo.dl_android.utils.PermissionHelper;
import com.midero.libcommon.utils.PreferenceHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 启动页，也是加载用户信息和用户渠道的地方
 */

public class SplashActivity extends BaseActivity {
    /**
     * Static, so the count of failed fetches lasts across instances of this activity for the life
     * of the process. It is reset only when a retry starts while the error view is showing.
     */
    private static int retryCount = 0;
    @BindView(R.id.splash_viewStub)
    ViewStub mViewStub;

    private Handler handler = new Handler();
    private View errorView;
    /**
     * Set once storage permission is granted or refused a second time. Until then updateNavigation
     * never posts navigation.
     */
    private boolean canNavigate;
    /**
     * Set when the location prompt finishes, whatever the answer. A fetch that succeeds earlier
     * waits for this flag before asking to navigate.
     */
    private boolean permissionsDone;
    /**
     * Set by a skipped storage prompt, so the next updateNavigation(false), usually from onResume,
     * restarts the storage request instead of navigating.
     */
    private boolean needReinit;
    /**
     * The callback pairs are kept in fields so the denial handler can pass the same pair into the
     * repeated request.
     */
    PermissionHelper.GrantedCallback storagePermissionGranted;
    PermissionHelper.PermissionCallback storagePermissionDenied;
    PermissionHelper.GrantedCallback phonePermissionGranted;
    PermissionHelper.PermissionCallback phonePermissionDenied;
    PermissionHelper.GrantedCallback locationPermissionGranted;
    PermissionHelper.PermissionCallback locationPermissionDenied;
    /**
     * Allows one explanatory re-request. The first denial asks again with the tagged message; a
     * later denial lets start-up go on without the permission.
     */
    private boolean storageDenialShown;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initViews() {
        // Channel data is written before any prompt, so it is present whatever the user answers.
        initChannel();
        requestStoragePermission();
    }

    /**
     * 请求存储权限
     * 打开应用后首先请求存储权限
     */
    private void requestStoragePermission() {
        storagePermissionGranted = new PermissionHelper.GrantedCallback() {
            @Override
            public void onGranted() {
                canNavigate = true;
                requestPhonePermission();
            }
        };
        storagePermissionDenied = new PermissionHelper.PermissionCallback() {
            @Override
            public void onComplete() {
                if (!storageDenialShown) {
                    // First denial: ask again with this same callback pair, so the second answer
                    // comes back here; the flag is set straight after the call.
                    PermissionHelper.requestStoragePermissionWithTag(
                            getString(R.string.storage_permission_must_be_allowed_or_quit),
                            storagePermissionGranted,
                            storagePermissionDenied);
                    storageDenialShown = true;
                } else {
                    // Second denial: start-up continues without storage permission.
                    canNavigate = true;
                    requestPhonePermission();
                }
            }

            @Override
            public void onSkipped() {
                // A skipped prompt marks the explanation as shown and leaves the retry to the next
                // resume through needReinit.
                storageDenialShown = true;
                needReinit = true;
            }
        };
        PermissionHelper.requestStoragePermissionWithTag(
                getString(R.string.storage_permission_must_be_allowed_or_quit),
                storagePermissionGranted,
                storagePermissionDenied);
    }

    /**
     * Asks for phone permission. Either answer moves on to the location step, so this prompt never
     * stops start-up.
     */
    private void requestPhonePermission() {
        phonePermissionGranted = new PermissionHelper.GrantedCallback() {
            @Override
            public void onGranted() {
                requestLocationPermission();
            }
        };
        phonePermissionDenied = new PermissionHelper.PermissionCallback() {
            @Override
            public void onComplete() {
                requestLocationPermission();
            }
        };
        PermissionHelper.requestPhonePermissionWithCallback(phonePermissionGranted, phonePermissionDenied);
    }

    private void requestLocationPermission() {
        // The user fetch starts before the location prompt, so the network call overlaps the
        // prompt. It returns at once if a token is already stored.
        loadUserInfo();
        // Both outcomes mark the permission chain as done and ask for navigation; which answer was
        // given is not used.
        locationPermissionGranted = new PermissionHelper.GrantedCallback() {
            @Override
            public void onGranted() {
                permissionsDone = true;
                updateNavigation(false);
            }
        };
        locationPermissionDenied = new PermissionHelper.PermissionCallback() {
            @Override
            public void onComplete() {
                permissionsDone = true;
                updateNavigation(false);
            }
        };
        PermissionHelper.requestLocationPermissionWithCallback(locationPermissionGranted,
                locationPermissionDenied);
    }

    /**
     * 初始化渠道
     */
    private void initChannel() {
        // Channel JSON is cached in LoginInfo, and the raw resource is read only when the cache is
        // empty. If reading fails, the empty string is stored, so the next launch reads the
        // resource again.
        String channelJson = LoginInfo.getInstance().getChannelJson(this);
        if (TextUtils.isEmpty(channelJson)) {
            channelJson = readChannelsFile();
            LoginInfo.getInstance().setChannelJson(channelJson, this);
        }
    }

    /**
     * 获取渠道json数据
     */
    private String readChannelsFile() {
        // Copies the raw resource into memory through a 1024-byte buffer and decodes it with the
        // platform default charset. Any exception yields an empty string.
        try {
            InputStream in = getResources().openRawResource(R.raw.channels);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buff = new byte[1024];
            int read;
            while ((read = in.read(buff)) != -1) {
                out.write(buff, 0, read);
            }
            out.close();
            in.close();
            return out.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posts navigation again on return to the foreground. Before canNavigate is set this does
        // nothing, unless needReinit is pending.
        updateNavigation(false);
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops any pending navigation, so the next screen is not opened while this one is in the
        // background.
        updateNavigation(true);
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    /**
     * Posted by updateNavigation. It picks the next screen from the stored token and the
     * first-install flag.
     */
    Runnable navigateRunnable = new Runnable() {
        @Override
        public void run() {
            // With no token yet, pending runs are dropped and the fetch is retried. A successful
            // fetch posts navigation again once permissionsDone is true.
            String token = LoginInfo.getInstance().getAccessToken();
            if (TextUtils.isEmpty(token)) {
                handler.removeCallbacks(navigateRunnable);
                loadUserInfo();
            } else {
                // Reads IS_FIRST_INSTALL from the "dl_user" preferences with a default of true, so
                // a missing value opens the guide.
                SharedPreferences userHelper = getSharedPreferences("dl_user", Context.MODE_PRIVATE);
                boolean is_first_install = userHelper.getBoolean("IS_FIRST_INSTALL", true);
                if (is_first_install) {
                    GuideActivity.start(mContext);
                } else {
                    MainActivity.start(SplashActivity.this);
                }
            }
        }
    };

    /**
     * With onPause true, it cancels navigation. With false, it either restarts the storage prompt,
     * returns while canNavigate is false, or reschedules navigation.
     */
    private void updateNavigation(boolean onPause) {
        if (onPause) {
            handler.removeCallbacks(navigateRunnable);
        } else {
            // A pending re-init comes first: it restarts the storage prompt and skips navigation
            // for this call.
            if (needReinit) {
                requestStoragePermission();
                needReinit = false;
                return;
            }
            if (!canNavigate) {
                return;
            }
            // Navigation runs 1500 ms after the last call that gets this far.
            handler.removeCallbacks(navigateRunnable);
            handler.postDelayed(navigateRunnable, 1500);
        }
    }

    @SuppressLint("MissingPermission")
    private void loadUserInfo() {
        // An existing token ends the call, which also stops further retries once a token has been
        // stored.
        String token = LoginInfo.getInstance().getAccessToken();
        if (!TextUtils.isEmpty(token)) {
            return;
        }
        String deviceId = new PreferenceHelper(mContext, "dl_user").getDeviceId();
        RequestCallback<ResponseOption> callback = new RequestCallback<ResponseOption>() {
            @Override
            public void onSuccess(ResponseOption responseOption) {
                ResponseOption.OptionData data = responseOption.getData();
                UserModel user = data.getUser();
                String token = data.getAccess_token();
                // The token and its status from the response are copied onto the user before it is
                // stored. The display name is set to the not-logged-in string.
                user.setAccess_token(token);
                user.setToken_status(data.getToken_status());
                user.setUser_nickname(getString(R.string.no_login));
                LoginInfo.getInstance().setUserInfo(user, SplashActivity.this);
                // ApiClient is set up again with the new token, so later requests carry it.
                ApiClient.initWithToken(DLApp.getInstance(), token);

                // Navigation is requested here only if the permission prompts have finished;
                // otherwise the location callbacks request it.
                if (permissionsDone) {
                    updateNavigation(false);
                }
            }

            @Override
            public void onError(Exception e, boolean netWorkError) {
                // The post-increment compares the old count. With a limit of 3, failures at counts
                // 0, 1, 2 and 3 retry, and the fifth failure in a row shows the error view.
                // Retries run at once, with no delay.
                if (retryCount++ <= AppConstants.RETRY_LIMIT) {
                    loadUserInfo();
                } else {
                    ExceptionHandler.handleException(mContext, e);
                    showErrorView();
                }
            }

            @Override
            public void onStart() {
                // A retry from the error view hides the view and resets the counter, so a full set
                // of automatic retries is available again.
                if (errorView != null && errorView.getVisibility() == View.VISIBLE) {
                    errorView.setVisibility(View.GONE);
                    retryCount = 0;
                }
            }

            @Override
            public void onLoading(boolean showLoading) {
            }
        };
        ApiClient.getDeviceOption(deviceId, callback);
    }

    /**
     * The stub is inflated once and the view is reused afterwards. The retry button starts a new
     * fetch, whose onStart hides the view.
     */
    private void showErrorView() {
        if (errorView == null) {
            errorView = mViewStub.inflate();
        }
        errorView.setVisibility(View.VISIBLE);
        View retryView = errorView.findViewById(R.id.error_retry_view);
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadUserInfo();
            }
        });
    }
}
