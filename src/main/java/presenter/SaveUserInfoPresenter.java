/*
 * Saves the edited profile to the backend and, once the backend accepts it, into the stored
 * LoginInfo user. saveUserInfo picks the path: with a local image it fetches upload credentials,
 * uploads the file and then saves with the returned URL; otherwise it saves at once with the given
 * URL. The loading indicator goes on when each request starts and off on every failure and when
 * the save finishes. Upload answers are moved to the UI thread before they touch the view.
 */
package presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.seltavo.dl_android.R;
import com.seltavo.dl_android.api.response.ResponseBonus;
import com.seltavo.dl_android.api.response.ResponseOssToken;
import com.seltavo.dl_android.model.LoginInfo;
import com.seltavo.dl_android.model.UserModel;
import com.seltavo.dl_android.utils.ExceptionHandler;
import com.seltavo.dl_android.utils.OssUploader;
import com.midero.libcommon.utils.ToastHelper;

import app.api.ApiClient;
import app.contract.SaveUserInfoContract;
import callback.RequestCallback;

/**
 * Saves the edited profile. A newly picked local avatar is uploaded first (API getOssToken, then
 * OssUploader.uploadAvatar) and its URL is saved; otherwise the current avatar URL is saved as is.
 */
public class SaveUserInfoPresenter {

    /**
     * Used to run upload answers on the UI thread, to persist LoginInfo and to handle errors.
     */
    private Activity activity;
    private SaveUserInfoContract.SaveUserInfoView view;

    public SaveUserInfoPresenter(Activity activity, SaveUserInfoContract.SaveUserInfoView view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * avatarUrl is used only when localPath is null or empty; gender and constellation go to the
     * backend exactly as given.
     */
    public void saveUserInfo(String localPath, String avatarUrl, final String nickname, final String signature,
                             final int gender, final int constellation) {
        if (TextUtils.isEmpty(localPath)) {
            saveProfile(avatarUrl, nickname, signature, gender, constellation);
        } else {
            uploadAvatar(localPath, nickname, signature, gender, constellation);
        }
    }

    private void uploadAvatar(final String localPath, final String nickname, final String signature,
                              final int gender, final int constellation) {
        // The same uid asks for the token and is passed to the upload.
        final String uid = LoginInfo.getInstance().getUid();
        ApiClient.getOssToken(uid, new RequestCallback<ResponseOssToken>() {
            @Override
            public void onStart() {
                // Loading starts with the token request and stays up through the upload until a
                // failure or the save's onFinish hides it.
                view.showLoading();
            }

            @Override
            public void onSuccess(ResponseOssToken response) {
                // The uploader is built from this token's domain and temporary credentials.
                ResponseOssToken.OssTokenData data = response.getData();
                ResponseOssToken.CredentialsData credentials = data.getCredentials();
                OssUploader uploader = OssUploader.getInstance(activity, data.getOSSDomain(),
                        credentials.getAccessKeyId(), credentials.getAccessKeySecret(), credentials.getSecurityToken());
                // The upload answers on a worker thread.
                uploader.uploadAvatar(uid, localPath, new OssUploader.UploadCallback() {
                    @Override
                    public void onSuccess(final String picUrl) {
                        // Switches to the UI thread before saveProfile, whose callbacks touch the
                        // view.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                saveProfile(picUrl, nickname, signature, gender, constellation);
                            }
                        });
                    }

                    @Override
                    public void onProgress(String filePath, float percent) {
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Hides the loading that the token request's onStart showed, since
                                // no save follows a failed upload.
                                view.hideLoading();
                                ToastHelper.showToast(R.string.image_upload_failed);
                            }
                        });
                    }
                });
            }

            @Override
            public void onError(Exception e, boolean networkError) {
                // A failed token request ends the flow here, so nothing is uploaded or saved.
                view.hideLoading();
                ExceptionHandler.handleException(activity, e);
            }
        });
    }

    private void saveProfile(final String avatar, final String nickname, final String signature, final int gender,
                             final int constellation) {
        // The stored user changes only in onSuccess, so a refused save leaves the local profile as
        // it was.
        ApiClient.saveProfile(avatar, nickname, signature, gender, constellation, new RequestCallback<ResponseBonus>() {
            @Override
            public void onStart() {
                // After an upload this runs while loading is already showing, so showLoading can
                // be called twice in one flow.
                view.showLoading();
            }

            @Override
            public void onSuccess(ResponseBonus response) {
                // Copies the saved values into the in-memory user. saveInstance then persists it,
                // so other screens read the new profile.
                UserModel user = LoginInfo.getInstance().getUserBean();
                user.setAvatar(avatar);
                user.setUser_nickname(nickname);
                user.setSignature(signature);
                user.setGender(gender);
                user.setConstellation(constellation);
                LoginInfo.getInstance().saveInstance(activity);
                // The view is told only after the local copy is stored.
                view.saveUserInfoSuccess();
            }

            @Override
            public void onError(Exception e, boolean networkError) {
                // Loading is hidden in onFinish, not here.
                ExceptionHandler.handleException(activity, e);
            }

            @Override
            public void onFinish(boolean isCanceled) {
                view.hideLoading();
            }
        });
    }
}
