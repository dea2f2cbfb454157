/*
 * Third-party login contract keyed by the sharing SDK's SHARE_MEDIA platform enum, with start and
 * cancel hooks on the presenter.
 */
package app.contract;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 第三方登录相关的contract
 */
public class ThirdLoginContract {
    public interface ThirdLoginView {
        void showLoading();

        void hideLoading();

        //第三方授权登录
        void thirdLoginSuccess(SHARE_MEDIA platform);
    }

    public interface ThirdLoginPresenter {
        void loginWithPlatform(SHARE_MEDIA platform);

        void onLoginStart();

        void onLoginCancel();
    }

}
