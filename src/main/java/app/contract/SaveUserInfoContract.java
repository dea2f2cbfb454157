/*
 * Screen callbacks for saving a user profile and the presenter call that takes all of the profile
 * fields at once.
 */
package app.contract;

/**
 * 保存用户信息
 */
public class SaveUserInfoContract {

    public interface SaveUserInfoView{
        void saveUserInfoSuccess();
        void showLoading();
        void hideLoading();
    }

    public interface SaveUserInfoPresenter{

        public void saveUserInfo(String nickName,String signature,String headerImg, String regionCode, int age, int gender);
    }

}
