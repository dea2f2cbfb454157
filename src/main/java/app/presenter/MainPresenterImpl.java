/*
 * Drives the home screen's start-up network work. If no token is stored, start first gets a
 * device-level token through loadOption, then schedules the alert popup. If a token exists, start
 * refreshes the profile and schedules the alert. loadAlert runs on a Handler two seconds later,
 * and destroy clears that Handler so no popup appears after the screen is gone. loadChannel is a
 * separate one-time fetch of the tag list, which is cached as JSON in LoginInfo.
 */
package app.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.seltavo.dl_android.DLApp;
import com.seltavo.dl_android.R;
import com.seltavo.dl_android.WebMissionActivity;
import com.seltavo.dl_android.api.response.ResponseAlert;
import com.seltavo.dl_android.api.response.ResponseLogin;
import com.seltavo.dl_android.api.response.ResponseOption;
import com.seltavo.dl_android.api.response.ResponseTag;
import com.seltavo.dl_android.model.LoginInfo;
import com.seltavo.dl_android.model.UserModel;
import com.seltavo.dl_android.model.event.EventLogoutAndIn;
import com.seltavo.dl_android.utils.ExceptionHandler;
import com.seltavo.dl_android.utils.ImageLoader;
import com.seltavo.dl_android.utils.PermissionHelper;
import com.midero.libcommon.utils.DialogHelper;
import com.midero.libcommon.utils.PermissionUtils;
import com.midero.libcommon.utils.PreferenceHelper;
import com.midero.libcommon.utils.ToastHelper;

import org.greenrobot.eventbus.EventBus;

import app.api.ApiClient;
import callback.RequestCallback;
import app.constant.AppConstants;
import app.contract.MainContract;
import app.util.JsonUtils;

/**
 * 主页的插值实现类
 */
public class MainPresenterImpl implements MainContract.MainPresenter {

    private static final String TAG = "MainPresenter";

    //上传中
    private static final String STATUS_UPLOADING = "UPLOADING";

    //上传失败
    private static final String STATUS_UPLOAD_FAILED = "UPLOAD_FAILED";

    private MainContract.MainView view;
    private Activity activity;
    /**
     * Becomes true only on success, so a failed fetch can be tried again by the next loadChannel
     * call.
     */
    private boolean channelLoaded;
    /**
     * Counts loadOption failures across all calls on this presenter and is never reset.
     */
    private int retryCount = 0;
    /**
     * A Handler created with no arguments uses the looper of the thread that builds the presenter,
     * so the delayed alert request starts on that thread.
     */
    private final Handler handler = new Handler();


    public MainPresenterImpl(Activity activity, MainContract.MainView view) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void start() {
        // The stored access token decides the path: without one, the device is initialised first;
        // with one, the existing login is refreshed.
        if (TextUtils.isEmpty(LoginInfo.getInstance().getAccessToken())) {
            if (PermissionUtils.isGranted(new String[]{"android.permission.READ_PHONE_STATE"})) {
                loadOption();
            } else {
                // loadOption is called from both the granted and the complete callbacks, not only
                // when permission is granted.
                PermissionHelper.requestPhonePermissionWithCallback(new PermissionHelper.GrantedCallback() {
                    @Override
                    public void onGranted() {
                        loadOption();
                    }
                }, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onComplete() {
                        loadOption();
                    }
                });

            }
        } else {
            refreshLoginInfo();
            loadAlert();
        }
    }

    //获取初始化消息
    public void loadAlert(){
        // Delays the alert request by 2000 ms. destroy removes the pending runnable if the screen
        // goes away before then.
        handler.postDelayed(new Runnable() {
            public void run() {
                ApiClient.getAlerts(new RequestCallback<ResponseAlert>() {
                    @Override
                    public void onSuccess(final ResponseAlert response) {
                        // A popup is built only when the response says isAlert and the activity is
                        // not finishing, because inflating views or showing a dialog on a
                        // finishing activity is not allowed.
                        if (response != null && response.getData() != null && response.getData().isAlert() && !activity.isFinishing()) {
                            View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_home_alert, null, false);
                            ImageView dialogHomeAlertIv, dialogHomeAlertClose;
                            dialogHomeAlertIv = dialogView.findViewById(R.id.dialog_home_alert_iv);
                            dialogHomeAlertClose = dialogView.findViewById(R.id.dialog_home_alert_close);

                            // Created full-screen, but shown only in onLoaded once the image
                            // arrives; a failed image load cancels it so no blank popup is shown.
                            final Dialog dialog = DialogHelper.createDialog(activity, dialogView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                            ImageLoader.loadImageWithCallback(activity, response.getData().getAlertImg(), dialogHomeAlertIv, new ImageLoader.ImageLoadCallback() {
                                @Override
                                public void onLoaded() {
                                    dialog.show();
                                }

                                @Override
                                public void onFailed() {
                                    dialog.cancel();
                                }
                            });
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.setCancelable(true);
                            dialogHomeAlertIv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(final View v) {
                                    //跳转
                                    final String redirectScheme = response.getData().getRedirectScheme();
                                    // A scheme whose lowercase form starts with "http" (this
                                    // includes https) opens in WebMissionActivity. Anything else
                                    // becomes an ACTION_VIEW intent, sent only if some activity
                                    // resolves it. If none does, the dialog stays open.
                                    if (!TextUtils.isEmpty(redirectScheme)) {
                                        //如果为http形式的连接跳转到web任务
                                        if(redirectScheme.toLowerCase().startsWith("http")){
                                            WebMissionActivity.start(activity,redirectScheme);
                                            dialog.dismiss();
                                        }else{
                                            final Intent intent = new Intent(Intent.ACTION_VIEW);
                                            intent.setData(Uri.parse(redirectScheme));
                                            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                                                activity.startActivity(intent);
                                                dialog.dismiss();
                                            }
                                        }
                                    }

                                }
                            });
                            dialogHomeAlertClose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish(boolean isCancel) {

                    }

                    @Override
                    public void onError(Exception e, boolean isCanceled) {

                    }
                });
            }
        }, 2000);
    }

    /** The screen is gone: the alert that waits to load is dropped. */
    public void destroy() {
        // Passing null removes every pending runnable and message on this handler.
        handler.removeCallbacksAndMessages(null);
    }

    @SuppressLint("MissingPermission")
    private void loadOption() {
        PreferenceHelper userPref = new PreferenceHelper(activity, AppConstants.USER_PREF_KEY);
        // The device id is read from the USER_PREF_KEY preference file and sent to get a
        // device-level token for a user who has not logged in.
        String deviceId = userPref.getDeviceId().toString();

        //初始化
        ApiClient.getDeviceOption(deviceId, new RequestCallback<ResponseOption>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish(boolean isCancel) {

            }

            @Override
            public void onSuccess(ResponseOption response) {
                ResponseOption.OptionData optionData = response.getData();
                UserModel optionUserInfo = optionData.getUser();
                String accessToken = optionData.getAccess_token();
                optionUserInfo.setAccess_token(accessToken);
                optionUserInfo.setUser_nickname("");
                optionUserInfo.setToken_status(optionData.getToken_status());

                //设置用户信息
                LoginInfo.getInstance().setUserInfo(optionUserInfo, activity);

                //-------------------------初始化接口成功-------------------------------

                //初始化服务器访问参数===设置AccessToken
                ApiClient.initWithToken(DLApp.getInstance(), accessToken);

                //每次启动请求所有的弹窗
                loadAlert();
            }

            @Override
            public void onError(Exception e, boolean isCanceled) {
                // Post-increment: failures 1 to 10 see values 0 to 9 and retry at once with no
                // delay. The 11th failure sees 10, shows the error and toast, and stops.
                if (retryCount++ < AppConstants.RETRY_LIMIT) {
                    //服务初始化失败，再次尝试
                    loadOption();
                } else {
                    //其它类型错误
                    ExceptionHandler.handleException(activity, e);
                    ToastHelper.show(R.string.init_option_failed);
                }
            }
        });
    }

    private void refreshLoginInfo() {
        // With no logged-in user there is no uid to fetch a profile for.
        if (!LoginInfo.getInstance().isLogin()) {
            return;
        }
        final String userId = LoginInfo.getInstance().getUid();
        ApiClient.getUserProfile(userId, new RequestCallback<ResponseLogin>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish(boolean isCanceled) {
            }

            @Override
            public void onSuccess(ResponseLogin response) {
                UserModel userModel = response.getData();
                //设置用户信息
                LoginInfo.getInstance().setUserInfo(userModel, activity);

                ApiClient.initWithToken(DLApp.getInstance(), userModel.getAccess_token());
                // Login state is checked again after the new profile is stored; a user no longer
                // seen as logged in is announced with EventLogoutAndIn(false).
                if (!LoginInfo.getInstance().isLogin()) {
                    EventBus.getDefault().post(new EventLogoutAndIn(false));
                }
            }

            @Override
            public void onError(Exception e, boolean isCanceled) {
                ExceptionHandler.handleException(activity, e);
            }
        });
    }

    /**
     * 预加载频道
     */
    public void loadChannel() {
        //已加载频道则直接返回
        if (channelLoaded) {
            return;
        }
        // Two calls made before the first succeeds will both send a request, since the flag
        // changes only in onSuccess.
        ApiClient.getTagList(LoginInfo.getInstance().getUid(), new RequestCallback<ResponseTag>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish(boolean isCanceled) {

            }

            @Override
            public void onSuccess(ResponseTag response) {
                //成功
                channelLoaded = true;
                //将tag列表转换成Json字符串
                String channelJson = JsonUtils.toJson(response.getData());
                //保存频道信息
                LoginInfo.getInstance()
                        .setChannelJson(channelJson, activity);
            }

            @Override
            public void onError(Exception e, boolean isCanceled) {
                ExceptionHandler.handleException(activity, e);
            }
        });
    }

}
