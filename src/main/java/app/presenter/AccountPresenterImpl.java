/*
 * Runs the phone-account flows: checking a number, sending an SMS code, registering or logging in,
 * binding and resetting a password. Each method fires one ApiClient request and maps its callbacks
 * onto the view's loading display. checkPhone chains into sendVerificationCode. The shared checked
 * flag lets that chained call keep the loading display that checkPhone already opened. On login or
 * reset success, the user is stored in LoginInfo before ApiClient is re-initialised with the new
 * token.
 */
package app.presenter;

import android.app.Activity;

import com.seltavo.dl_android.DLApp;
import com.seltavo.dl_android.LoginActivity;
import com.seltavo.dl_android.MainActivity;
import com.seltavo.dl_android.R;
import com.seltavo.dl_android.RegisterAboutActivity;
import com.seltavo.dl_android.VerificationCodeActivity;
import com.seltavo.dl_android.api.response.ResponseCheck;
import com.seltavo.dl_android.api.response.ResponseNone;
import com.seltavo.dl_android.api.response.ResponseOption;
import com.seltavo.dl_android.api.response.ResponseResetPassword;
import com.seltavo.dl_android.model.LoginInfo;
import com.seltavo.dl_android.model.UserModel;
import com.seltavo.dl_android.model.event.EventLogoutAndIn;
import com.seltavo.dl_android.utils.ExceptionHandler;
import com.midero.libcommon.utils.ToastHelper;

import org.greenrobot.eventbus.EventBus;

import app.api.ApiClient;
import callback.RequestCallback;
import app.contract.AccountContract;

/**
 * 账号相关
 */
public class AccountPresenterImpl implements AccountContract.AccountPresenter {
    private AccountContract.AccountView view;
    private Activity activity;
    /**
     * Set by a successful checkPhone and never cleared, so after the first check every later
     * sendVerificationCode on this presenter skips showLoading.
     */
    private boolean checked;

    public AccountPresenterImpl(AccountContract.AccountView view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    /***
     *发送短信验证码的逻辑
     *
     * @param phoneNumber 手机号
     */
    @Override
    public void sendVerificationCode(final String phoneNumber, final int type) {
        ApiClient.sendSmsCode(phoneNumber, new RequestCallback<ResponseNone>() {
            @Override
            public void onStart() {

                // After checkPhone, the loading display is already showing, because its onFinish
                // does not hide it. Showing it again is skipped, and this request's onFinish
                // closes it.
                if (!checked) {
                    view.showLoading();
                }
            }

            @Override
            public void onFinish(boolean isCanceled) {
                // Hides the loading display for both direct sends and sends chained from
                // checkPhone.
                view.hideLoading();
            }

            @Override
            public void onSuccess(ResponseNone response) {
                //    显示验证码弹框
                VerificationCodeActivity.start(activity, phoneNumber, type);
            }

            @Override
            public void onError(Exception e, boolean isCanceled) {
                ExceptionHandler.handleException(activity, e);
            }
        });
    }

    /**
     * 手机号登录或注册的逻辑
     *
     * @param phoneNumber      手机号
     * @param verificationCode 验证码
     * @param isBind           true:绑定手机 false:登录或注册
     */
    @Override
    public void loginByPhone(final String phoneNumber, String password, final String verificationCode, final boolean isBind) {
        ApiClient.register(phoneNumber, password, verificationCode, new RequestCallback<ResponseOption>() {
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
                // The token and its status come on the outer data, not on the user object, so they
                // are copied onto the user before it is stored.
                ResponseOption.OptionData optionData = response.getData();
                UserModel userModel = optionData.getUser();
                userModel.setToken_status(optionData.getToken_status());
                userModel.setAccess_token(optionData.getAccess_token());

                //设置用户信息
                LoginInfo.getInstance().setUserInfo(userModel, activity);
                // Must follow setUserInfo so later API calls carry the token that was just stored.
                ApiClient.initWithToken(DLApp.getInstance(), userModel.getAccess_token());

                // Tells subscribers that a login happened before the screen moves on; isBind
                // chooses between the view callback and opening the main screen.
                EventBus.getDefault().post(new EventLogoutAndIn(true));
                if (isBind) {
                    view.bindSuccess();
                } else {
                    //跳转到主界面
                    MainActivity.start(activity);
                }
            }

            @Override
            public void onError(Exception e, boolean isCanceled) {
                ExceptionHandler.handleException(activity, e);
            }
        });
    }


    @Override
    public void resetPassword(String phoneNumber, String password, String verificationCode) {
        ApiClient.resetPassword(phoneNumber, password, verificationCode, new RequestCallback<ResponseResetPassword>() {

            @Override
            public void onStart() {
                view.showLoading();
            }

            @Override
            public void onFinish(boolean isCanceled) {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ResponseResetPassword response) {
                //设置用户数据
                ResponseResetPassword.ResetPasswordData resetPasswordData = response.getData();
                // The reset response has no user profile, so a new UserModel is filled with an
                // empty nickname, a "0.00" balance, a score of 0 and the returned token.
                UserModel userModel = new UserModel();
                userModel.setUser_nickname("");
                userModel.setBalance("0.00");
                userModel.setScore(0);
                userModel.setAccess_token(resetPasswordData.getAccess_token());
                userModel.setToken_status(resetPasswordData.getToken_status());
                //设置用户信息
                LoginInfo.getInstance().setUserInfo(userModel, activity);
                ApiClient.initWithToken(DLApp.getInstance(), userModel.getAccess_token());

                //设置成功
                ToastHelper.show(R.string.password_modify_success_login_again);
                // Goes back to the login screen after storing the token, as the toast asks the
                // user to log in again.
                LoginActivity.start(activity);
            }

            @Override
            public void onError(Exception e, boolean isCanceled) {
                ExceptionHandler.handleException(activity, e);
            }
        });
    }


    /**
     * 检查手机号是否合法
     *
     * @param isBind  是否绑定
     * @param isReset 是否重置密码
     */
    @Override
    public void checkPhone(final String phoneNumber, final boolean isBind, final boolean isReset) {
        ApiClient.checkMobile(phoneNumber, new RequestCallback<ResponseCheck>() {
            @Override
            public void onStart() {
                view.showLoading();
            }

            // Left empty on purpose: loading must stay visible while the chained
            // sendVerificationCode runs, so each branch that sends nothing hides it itself.
            @Override
            public void onFinish(boolean isCanceled) {
            }

            @Override
            public void onSuccess(ResponseCheck response) {
                // Set before any branch so the chained sendVerificationCode does not open a second
                // loading display.
                checked = true;
                int checkStatus = response.getData().getCheck_status();
                // isReset is checked before isBind, so a call with both true takes the reset path.
                // checkStatus 1 is treated as registered: for a reset, 1 sends
                // TYPE_BIND_OLD_SUCCESS and any other value sends TYPE_BIND_NEW_PASSWORD.
                if (isReset) {
                    //重置密码
                    if (checkStatus == 1) {
                        //已注册
                        sendVerificationCode(phoneNumber, RegisterAboutActivity.TYPE_BIND_OLD_SUCCESS);
                    } else {
                        sendVerificationCode(phoneNumber, RegisterAboutActivity.TYPE_BIND_NEW_PASSWORD);
                    }
                } else if (isBind) {
                    //手机号绑定,根据checkStatus手机号绑定需要手机号未绑定
                    if (checkStatus == 1) {
                        ToastHelper.show(R.string.phone_is_bind_login_or_find_password);
                        // No request follows in this branch, so loading must be closed here.
                        view.hideLoading();
                    } else {
                        sendVerificationCode(phoneNumber, RegisterAboutActivity.TYPE_REGISTER_PASSWORD);
                    }
                }
                //普通登录,根据checkStatus登录状态需要手机号已注册
                else if (checkStatus == 1) {
                    sendVerificationCode(phoneNumber, RegisterAboutActivity.TYPE_FIND_PASSWORD_PASSWORD);
                } else {
//                    手机号未注册
                    ToastHelper.show(R.string.phone_is_not_register_register_first);
                    view.hideLoading();
                }
            }

            @Override
            public void onError(Exception e, boolean isCanceled) {
                ExceptionHandler.handleException(activity, e);
                // Needed because this request's onFinish does nothing.
                view.hideLoading();
            }
        });
    }

}
