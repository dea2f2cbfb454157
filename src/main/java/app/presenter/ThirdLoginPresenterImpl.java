/*
 * Handles third-party and account login. loginWithPlatform authorises through ThirdLoginHelper,
 * then submitThirdLogin sends the SDK's open id, token and profile to the server. A server login
 * stores the user in LoginInfo and re-initialises ApiClient with the new token before telling the
 * view. A failed authorisation hides loading and deletes the SDK's stored authorisation for that
 * platform.
 */
package app.presenter;

import android.app.Activity;

import com.seltavo.dl_android.DLApp;
import com.seltavo.dl_android.MainActivity;
import com.seltavo.dl_android.api.response.ResponseLogin;
import com.seltavo.dl_android.api.response.ResponseOption;
import com.seltavo.dl_android.model.LoginInfo;
import com.seltavo.dl_android.model.UserModel;
import com.seltavo.dl_android.model.event.EventLogoutAndIn;
import com.seltavo.dl_android.utils.ExceptionHandler;
import com.seltavo.dl_android.utils.ThirdLoginHelper;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;

import app.api.ApiClient;
import callback.RequestCallback;
import app.contract.ThirdLoginContract;

/**
 * 第三方登录的实现类
 */
public class ThirdLoginPresenterImpl implements ThirdLoginContract.ThirdLoginPresenter {

    private ThirdLoginContract.ThirdLoginView view;
    private Activity activity;

    public ThirdLoginPresenterImpl(Activity activity,ThirdLoginContract.ThirdLoginView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onLoginStart() {
    }

    @Override
    public void loginWithPlatform( final SHARE_MEDIA platform) {
        // Loading is shown before the SDK's authorisation screen; submitThirdLogin shows it again
        // when its request starts.
        view.showLoading();
        ThirdLoginHelper.login(activity, platform, new ThirdLoginHelper.LoginCallback() {

            @Override
            public void onAuthResult(SHARE_MEDIA platform, String openId, String token, String nickName,
                               String headImg, String gender) {
                String loginPlatform;
                String accessSecret;


                // The SDK platform picks the platform string and secret sent with the login; any
                // platform other than QQ, WeChat or Sina takes the default branch.
                switch (platform) {
                    case QQ:
                        loginPlatform = "";
                        accessSecret = loginPlatform;
                        break;
                    case WEIXIN:
                        loginPlatform = "";
                        accessSecret = loginPlatform;
                        break;
                    case SINA:
                        loginPlatform = "";
                        accessSecret = loginPlatform;
                        break;
                    default:
                        loginPlatform = "";
                        accessSecret = "";
                        break;
                }
                //提交登录
                submitThirdLogin(platform, loginPlatform, openId, token, accessSecret, nickName, headImg, gender);
            }

            @Override
            public void onFinish(boolean isSuc) {
                //取消授权
                if (!isSuc) {
                    // Runs only when authorisation did not succeed. Deleting the stored
                    // authorisation makes the next attempt ask again. Any exception is swallowed
                    // so a cleanup failure cannot crash the screen.
                    view.hideLoading();
                    try {
                        UMShareAPI.get(activity).deleteOauth(activity, platform, null);
                    } catch (Exception e) {

                    }
                }
            }
        });

    }

    /**
     * The SDK token is sent as accessToken; the server's own token comes back in the response.
     */
    private void submitThirdLogin( SHARE_MEDIA platform, final String loginPlatform, String openId, final String accessToken, String accessSecret, String nickName, String headImg, String gender){
        ApiClient.loginWithPlatform(platform,loginPlatform, openId,accessToken,accessSecret,nickName, headImg,gender, new RequestCallback<ResponseOption>() {
            @Override
            public void onStart() {
                view.showLoading();
            }

            @Override
            public void onFinish(boolean isCanceled) {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ResponseOption response) {
                //设置用户信息
                ResponseOption.OptionData optionData = response.getData();
                UserModel userModel = optionData.getUser();
                userModel.setAccess_token(optionData.getAccess_token());
                userModel.setToken_status(optionData.getToken_status());
                LoginInfo.getInstance()
                        .setUserInfo(userModel, activity);
                // Runs after setUserInfo so the stored user and the client token match; the view
                // then gets the original SDK platform.
                ApiClient.initWithToken(DLApp.getInstance(), optionData.getAccess_token());
                view.thirdLoginSuccess(platform);
            }

            @Override
            public void onError(Exception e, boolean isCanceled) {
                ExceptionHandler.handleException(activity, e);
            }
        });

    }

    /**
     * 登录
     *
     * @param userName 用户名
     * @param password 密码
     */
    public void loginByAccount(String userName, String password) {
        // Logs in with user name and password; the returned UserModel already carries its access
        // token, so nothing is copied onto it.
        ApiClient.login(userName, password, new RequestCallback<ResponseLogin>() {
            @Override
            public void onStart() {
                view.showLoading();
            }

            @Override
            public void onFinish(boolean isCanceled) {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ResponseLogin response) {
                UserModel userModel = response.getData();

                //设置用户信息
                LoginInfo.getInstance()
                        .setUserInfo(userModel, activity);
                ApiClient.initWithToken(DLApp.getInstance(), userModel.getAccess_token());

                // Tells subscribers about the login before the main screen opens.
                EventBus.getDefault().post(new EventLogoutAndIn(true));
                //跳转到主界面
                MainActivity.start(activity);
            }

            @Override
            public void onError(Exception e, boolean isCanceled) {
                ExceptionHandler.handleException(activity, e);
            }
        });
    }

    @Override
    public void onLoginCancel() {
    }
}
