/*
 * Drives the SMS-code step of registering, resetting a password or binding a phone.
 * sendVerificationCode and bindPhone each start an ApiClient request whose RequestCallback shows
 * the view's loading state in onStart and hides it in onFinish, so loading clears after success,
 * error or cancel alike. Errors from either request go to ExceptionHandler with the activity.
 * verifyCode is the entry after the user types a code, and it picks between bindPhone and the
 * password screen. A successful bind updates the stored login, the API client's token and EventBus
 * listeners before the view hears bindSuccess.
 */
package app.presenter;

import android.app.Activity;

import com.seltavo.dl_android.DLApp;
import com.seltavo.dl_android.RegisterAboutActivity;
import com.seltavo.dl_android.api.response.ResponseNone;
import com.seltavo.dl_android.api.response.ResponseOption;
import com.seltavo.dl_android.model.LoginInfo;
import com.seltavo.dl_android.model.UserModel;
import com.seltavo.dl_android.model.event.EventLogoutAndIn;
import com.seltavo.dl_android.utils.ExceptionHandler;

import org.greenrobot.eventbus.EventBus;

import app.api.ApiClient;
import app.contract.PhoneBindContract;
import callback.RequestCallback;

/**
 * Presenter of VerificationCodeActivity. The server checks a code only in the call that uses it
 * (register, resetPassword), so verifyCode routes by the flow type: the password types (0x120
 * register, 0x130 reset, 0x111 bind to a new account) go on to the password screen with phone and
 * code; 0x110 (bind to the account that already owns the phone) binds at once.
 */
public class VerificationPresenter implements PhoneBindContract.PhoneBindPresenter {

    /**
     * The screen this presenter drives; every request callback reports to it.
     */
    private PhoneBindContract.PhoneBindView view;
    /**
     * Used to show errors, to store the login and to start the password screen.
     */
    private Activity activity;

    public VerificationPresenter(PhoneBindContract.PhoneBindView view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    /**
     * Sends a new code; the view restarts its countdown once it is sent.
     */
    public void sendVerificationCode(String phone) {
        ApiClient.sendSmsCode(phone, new RequestCallback<ResponseNone>() {
            @Override
            public void onStart() {
                view.showLoading();
            }

            @Override
            public void onSuccess(ResponseNone response) {
                // The countdown starts only on success, so a failed send leaves it unstarted.
                view.startTiming();
            }

            @Override
            public void onError(Exception e, boolean networkError) {
                ExceptionHandler.handleException(activity, e);
            }

            @Override
            public void onFinish(boolean isCanceled) {
                view.hideLoading();
            }
        });
    }

    public void verifyCode(String phone, String code, int type) {
        // Only this one type binds here; every other value, including any type not listed above,
        // opens the password screen with the phone and code.
        if (type == RegisterAboutActivity.TYPE_BIND_OLD_SUCCESS) {
            bindPhone(phone, code, 0);
        } else {
            RegisterAboutActivity.startPasswordNewOrModify(activity, phone, code, type);
        }
    }

    /**
     * Binds the phone through API register with the code and no password (the account exists);
     * the answer's user is stored like a login. invite_code is not sent: the register body has no
     * such field.
     */
    @Override
    public void bindPhone(String phoneNumber, String verificationCode, int invite_code) {
        ApiClient.register(phoneNumber, "", verificationCode, new RequestCallback<ResponseOption>() {
            @Override
            public void onStart() {
                view.showLoading();
            }

            @Override
            public void onSuccess(ResponseOption response) {
                // Relies on a successful answer carrying data with a user in it; a missing one
                // would throw here before bindSuccess is reached.
                ResponseOption.OptionData optionData = response.getData();
                UserModel userModel = optionData.getUser();
                // Token status and access token arrive beside the user in data, so they are copied
                // onto it before it is stored.
                userModel.setToken_status(optionData.getToken_status());
                userModel.setAccess_token(optionData.getAccess_token());
                LoginInfo.getInstance().setUserInfo(userModel, activity);
                // Runs after storing, so that every later request carries the new user's access
                // token.
                ApiClient.initWithToken(DLApp.getInstance(), userModel.getAccess_token());
                // Announces the new login on the default EventBus before the view is told.
                EventBus.getDefault().post(new EventLogoutAndIn(true));
                view.bindSuccess();
            }

            @Override
            public void onError(Exception e, boolean networkError) {
                ExceptionHandler.handleException(activity, e);
            }

            @Override
            public void onFinish(boolean isCanceled) {
                view.hideLoading();
            }
        });
    }
}
