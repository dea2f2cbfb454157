/*
 * Pairs a screen interface (loading display, bind result) with a presenter interface for sending
 * SMS codes, phone login or binding, password reset and phone checks.
 */
package app.contract;

/**
 * 用户账号相关的
 */
public class AccountContract {
    //用户账户相关的view逻辑
    public interface AccountView {
        void showLoading();

        void hideLoading();

        void bindSuccess();
    }

    //用户账号相关的插值逻辑
    public interface AccountPresenter {
        void sendVerificationCode(String phoneNumber, int type);

        void loginByPhone(String phoneNumber, String password, String verificationCode, boolean isBind);

        void resetPassword(String phoneNumber, String password, String verificationCode);

        void checkPhone(String phoneNumber, boolean isBind, boolean isReset);
    }
}
