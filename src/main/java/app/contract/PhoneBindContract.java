/*
 * Phone-binding screen callbacks, including a countdown start, and the bind request taking an
 * invite code.
 */
package app.contract;

/**
 * 手机号绑定相关的联系
 */
public class PhoneBindContract {
    public interface PhoneBindView {
        void showLoading();

        void hideLoading();

        void startTiming();

        void bindSuccess();
    }

    public interface PhoneBindPresenter {
        void bindPhone(String phoneNumber, String verificationCode, int invite_code);
    }
}
