/*
 * Runs the login screen. The phone and password fields are checked on every edit, and the login
 * button's enabled state follows both results. The eye icon toggles password visibility, and the
 * two text links open the find-password and register flows. Account logins and WeChat, Weibo or QQ
 * logins are handed to a ThirdLoginPresenterImpl, which reports back through showLoading,
 * hideLoading and thirdLoginSuccess. The Umeng share SDK receives activity results and is released
 * on destroy, and MobclickAgent page tracking is paired across onResume and onPause.
 */
package com.seltavo.dl_android;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.contract.ThirdLoginContract;
import app.presenter.ThirdLoginPresenterImpl;

import com.seltavo.dl_android.model.event.EventLogoutAndIn;
import com.seltavo.dl_android.widgets.HeaderBar;
import com.seltavo.dl_android.widgets.SimpleTextWatcher;
import com.midero.libcommon.utils.SpanUtils;
import com.midero.libcommon.utils.PhoneUtils;
import com.midero.libcommon.utils.ToastHelper;
import com.midero.libcommon.widget.ClearableEditText;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity implements ThirdLoginContract.ThirdLoginView {


    @BindView(R.id.login_header)
    HeaderBar mHeader;
    @BindView(R.id.login_et_phone)
    ClearableEditText mEtPhone;
    @BindView(R.id.login_et_password)
    EditText mEtPassword;
    @BindView(R.id.login_tv_forget)
    TextView mForget;
    @BindView(R.id.login_btn_login)
    Button mLogin;
    @BindView(R.id.login_tv_register)
    TextView mRegister;
    @BindView(R.id.login_iv_eye_visible)
    ImageView mIvEye;
    @BindView(R.id.login_iv_wechat)
    ImageView mWechat;
    @BindView(R.id.login_iv_weibo)
    ImageView mWeibo;
    @BindView(R.id.login_iv_qq)
    ImageView mQq;

    /**
     * Created in initViews with this activity passed as both arguments; every login click goes
     * through it.
     */
    private ThirdLoginPresenterImpl presenter;
    /**
     * Both flags start false and are rewritten by the text watchers on each edit, and
     * updateLoginButton reads them together.
     */
    private boolean phoneValid;
    private boolean passwordValid;


    /**
     * Opens this screen with a plain intent that carries no extras.
     */
    public static void start(Context context){
        Intent in =new Intent(context,LoginActivity.class);
        context.startActivity(in);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews() {
        immersiveWhite();
        mHeader.finishOnLeftClick(this);

        presenter=new ThirdLoginPresenterImpl(this,this);
        /*register tv*/
        mRegister.setText(new SpanUtils()
        .append(getString(R.string.no_account))
        .append(getString(R.string.register))
        .setForegroundColor(getResources().getColor(R.color.colorPrimary))
        .create());

        addTextWatchers();

    }

    /**
     * Each watcher recomputes its own flag from the field's full current text and then refreshes
     * the button, so the button reflects the latest state of both fields.
     */
    private void addTextWatchers() {
        mEtPhone.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                String num=editable.toString();
                if (PhoneUtils.isPhoneNumber(num)) {
                    phoneValid=true;
                } else if (num.length()>=11){
                    ToastHelper.show(R.string.please_input_right_phone);
                    phoneValid=false;
                } else {
                    phoneValid=false;
                }
                updateLoginButton();
            }
        });

        mEtPassword.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Length is counted after trimming, so "  abc12 " counts as 5 characters and stays
                // invalid, while "abc123" reaches the 6-character minimum.
                String pwd=editable.toString().trim();
                if (pwd.length()>=6) {
                    passwordValid=true;
                } else {
                    passwordValid=false;
                }

                updateLoginButton();
            }
        });
    }

    /**
     * A single invalid field disables the button again, even if it was enabled before.
     */
    private void updateLoginButton() {
        if (phoneValid && passwordValid) {
            mLogin.setEnabled(true);
        } else {
            mLogin.setEnabled(false);
        }
    }

    @Override
    public void showLoading() {
        baseShowLoading(true,null);
    }

    @Override
    public void hideLoading() {
        baseDismissLoading();
    }

    /**
     * Clears any stored authorization for the platform just used, ignoring failures. It then posts
     * a login-state event and opens MainActivity through its third-party login entry.
     */
    @Override
    public void thirdLoginSuccess(SHARE_MEDIA media) {
        UMShareAPI umShareAPI = UMShareAPI.get(mContext);
        try {
            if (umShareAPI.isAuthorize(mContext, media))
                umShareAPI.deleteOauth(mContext, media, null);
        } catch (Exception ignore) {
        }
        EventBus.getDefault().post(new EventLogoutAndIn(true));
        MainActivity.startLoginWithThird(mContext);
    }

    @OnClick({R.id.login_tv_forget, R.id.login_btn_login, R.id.login_tv_register, R.id.login_iv_eye_visible, R.id.login_iv_weibo, R.id.login_iv_wechat,R.id.login_iv_qq})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_tv_forget:
                RegisterAboutActivity.startVerificationCode(this, RegisterAboutActivity.TYPE_FIND_PASSWORD_PHONE);
                break;
            case R.id.login_btn_login:
                // Both values are sent exactly as typed; the trimming above only affects the
                // enabled check.
                String phone = mEtPhone.getText().toString();
                String password = mEtPassword.getText().toString();
                presenter.loginByAccount(phone,password);
                break;
            case R.id.login_tv_register:
                RegisterAboutActivity.startVerificationCode(this, RegisterAboutActivity.TYPE_REGISTER_PHONE);
                break;
            case R.id.login_iv_eye_visible:
                // The selected state means the password is shown. If the icon was selected, the
                // field goes back to masked input; otherwise it becomes visible. The cursor is
                // then moved to the end of the text.
                boolean selected = mIvEye.isSelected();
                mIvEye.setSelected(!selected);
                mEtPassword.setInputType(selected ? (EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD)
                        : (EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD));
                mEtPassword.setSelection(mEtPassword.getText().toString().length());
                break;
            case R.id.login_iv_wechat:
                presenter.loginWithPlatform(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.login_iv_weibo:
                presenter.loginWithPlatform(SHARE_MEDIA.SINA);
                break;
            case R.id.login_iv_qq:
                presenter.loginWithPlatform(SHARE_MEDIA.QQ);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the Umeng share SDK so it can complete a platform authorization
        // started from this screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and resume here pair with page end and pause in onPause.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Releases the share SDK, ignoring any error, and dismisses the loading indicator before
        // super.onDestroy() runs.
        try {
            UMShareAPI.get(this).release();
        } catch (Exception ignore) {}
        hideLoading();
        super.onDestroy();
    }
}
