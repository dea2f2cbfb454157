/*
 * Drives one screen that serves several account steps, chosen by an int type carried in the
 * launching Intent. Three steps enter a phone number (registration, password recovery, binding)
 * and three set a password (registration, reset, newly bound account). The static starters put the
 * type, and for password steps the phone and code, into extras. initViews reads them through
 * initArgs, shows either the phone or the password field and sets the title. Text watchers gate
 * the next-step button, and the click handler passes the input to AccountPresenterImpl.
 */
package com.seltavo.dl_android;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.contract.AccountContract;
import app.presenter.AccountPresenterImpl;

import butterknife.BindView;
import butterknife.OnClick;

import com.seltavo.dl_android.widgets.HeaderBar;
import com.seltavo.dl_android.widgets.SimpleTextWatcher;
import com.midero.libcommon.utils.PhoneUtils;
import com.midero.libcommon.utils.ToastHelper;
import com.midero.libcommon.widget.ClearableEditText;
import com.umeng.analytics.MobclickAgent;

import format.MoneyFormatter;

public class RegisterAboutActivity extends BaseActivity implements AccountContract.AccountView{

    /**
     * Each type value selects one step, and both the switch in initViews and the if-chain in
     * onViewClicked branch on it. A value matching neither, such as the 0 default from initArgs,
     * leaves the layout's default title and fields and makes the next-step click do nothing.
     */
    public static final int TYPE_REGISTER_PHONE = 0x121;  // 注册手机号
    public static final int TYPE_REGISTER_PASSWORD = 0x120;  // 注册密码
    public static final int TYPE_FIND_PASSWORD_PHONE= 0x131;  // 修改密码手机号
    public static final int TYPE_FIND_PASSWORD_PASSWORD= 0x130;  // 修改密码
    public static final int TYPE_BIND_OLD_SUCCESS = 0x110;  // 第三方成功/原帐号 (第三方密码)
    public static final int TYPE_BIND_NEW_PASSWORD = 0x111; // 新帐号(第三方密码)
    public static final int TYPE_BIND_PHONE = 0x112;// 绑定手机号

    @BindView(R.id.phone_header)
    HeaderBar mHeader;
    @BindView(R.id.phone_title)
    TextView mTitle;
    @BindView(R.id.phone_et_phone)
    ClearableEditText mEtPhone;
    @BindView(R.id.phone_et_password)
    ClearableEditText mEtPassword;
    @BindView(R.id.phone_next_step)
    Button mNextStep;

    /**
     * Intent extra keys shared by the two static starters and initArgs.
     */
    private static final String KEY_TYPE = "ARGS_TYPE";
    private static final String KEY_PHONE = "ARGS_PHONE";
    private static final String KEY_CODE = "ARGS_CODE";

    /**
     * Copied from the launching Intent by initArgs; phone and code stay null when the screen was
     * opened through startVerificationCode.
     */
    private int type;
    private String phone;
    private String code;


    /**
     * Constructed in initViews with this activity passed for both arguments, and called only from
     * onViewClicked.
     */
    private AccountPresenterImpl presenter;

    /**
     * Opens a phone-entry step; only the type is put into the Intent.
     */
    public static void startVerificationCode(Activity context, int type) {
        Intent intent = new Intent(context, RegisterAboutActivity.class);
        intent.putExtra(KEY_TYPE, type);
        context.startActivity(intent);
    }

    /**
     * Opens a password step carrying the phone and code gathered earlier; onViewClicked sends
     * these stored values with the new password, not the hidden phone field.
     */
    public static void startPasswordNewOrModify(Activity context, String phone, String code, int type) {
        Intent intent = new Intent(context, RegisterAboutActivity.class);
        intent.putExtra(KEY_TYPE, type);
        intent.putExtra(KEY_PHONE, phone);
        intent.putExtra(KEY_CODE, code);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_input_phone;
    }

    @Override
    protected void initViews() {
        immersiveWhite();
        presenter = new AccountPresenterImpl(this, this);
        mHeader.finishOnLeftClick(this);
        // Must run before the switch, which reads the type it sets.
        initArgs();
        switch (type){
            case TYPE_REGISTER_PHONE:
                mTitle.setText(R.string.register);
                break;
            case TYPE_BIND_NEW_PASSWORD:
            case TYPE_REGISTER_PASSWORD:
                mTitle.setText(R.string.set_password);
                // Password steps hide the phone field and keep the button off until the password
                // watcher sees at least six characters.
                mEtPhone.setVisibility(View.GONE);
                mEtPassword.setVisibility(View.VISIBLE);
                mNextStep.setEnabled(false);
                break;
            case TYPE_FIND_PASSWORD_PHONE:
                mTitle.setText(R.string.get_password);
                break;
            case TYPE_FIND_PASSWORD_PASSWORD:
                mTitle.setText(R.string.modify_password);
                mEtPhone.setVisibility(View.GONE);
                mEtPassword.setVisibility(View.VISIBLE);
                mNextStep.setEnabled(false);
                break;
            case TYPE_BIND_PHONE:
                mTitle.setText(R.string.bind);
                break;
        }
        // Enables next step only for a number PhoneUtils accepts. The error toast waits until 11
        // or more characters are typed, so it stays quiet while a short number is being entered,
        // but it repeats on each further edit while the text stays invalid.
        mEtPhone.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                String phone = s.toString();
                if (PhoneUtils.isPhoneNumber(phone)) {
                    mNextStep.setEnabled(true);
                } else {
                    if (phone.length() >= 11) {
                        ToastHelper.showRes(R.string.please_input_right_phone);
                    }
                    mNextStep.setEnabled(false);
                }
            }
        });
        // Both watchers drive the same button, so whichever field changed last decides its state.
        // Only length is checked here: "abc12" (5) keeps it off and "abc123" (6) turns it on,
        // while content rules wait for isPasswordValid on click.
        mEtPassword.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                String password = s.toString();
                if (password.length()>=6){
                    mNextStep.setEnabled(true);
                }else {
                    mNextStep.setEnabled(false);
                }
            }
        });
    }

    private void initArgs(){
        Intent intent = getIntent();
        // A missing type reads as 0, which no case handles.
        type = intent.getIntExtra(KEY_TYPE,0);
        phone = intent.getStringExtra(KEY_PHONE);
        code = intent.getStringExtra(KEY_CODE);
    }

    @OnClick(R.id.phone_next_step)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.phone_next_step) {
            String phone = mEtPhone.getText().toString().trim();
            String password = mEtPassword.getText().toString().trim();
            // The three phone steps differ only in the two flags passed to checkPhone: (false,
            // false) for recovery, (true, false) for registration and (true, true) for binding.
            if (type == RegisterAboutActivity.TYPE_FIND_PASSWORD_PHONE){
                // 忘记密码给服务器发送验证码
                presenter.checkPhone(phone,false,false);
            }else if (type == RegisterAboutActivity.TYPE_REGISTER_PHONE){
                presenter.checkPhone(phone,true,false);
            }else if (type == RegisterAboutActivity.TYPE_BIND_PHONE){
                presenter.checkPhone(phone,true,true);
            }else if (type == RegisterAboutActivity.TYPE_REGISTER_PASSWORD){
                // 注册密码
                if (!isPasswordValid(password))return;
                // Sends the phone and code from the Intent, not the input field; the last flag is
                // false here and true in the bind branch, the only difference between the two
                // calls.
                presenter.loginByPhone(this.phone, password, this.code, false);
            }else if (type == RegisterAboutActivity.TYPE_FIND_PASSWORD_PASSWORD){
                // 忘记密码=修改密码一致
                if (TextUtils.isEmpty(password)) {
                    ToastHelper.showRes(R.string.please_input_password);
                    return;
                }
                if (!isPasswordValid(password))return;
                presenter.resetPassword(this.phone,password,this.code);
            }else if (type == RegisterAboutActivity.TYPE_BIND_NEW_PASSWORD){
                // 第三方朋友点击注册成功 绑定手机号 确认新密码
                if (TextUtils.isEmpty(password)) {
                    ToastHelper.showRes(R.string.please_input_password);
                    return;
                }
                if (!isPasswordValid(password))return;
                presenter.loginByPhone(this.phone,password,this.code,true);
            }
        }
    }

    /**
     * Rejects a password made only of digits or only of letters and shows the toast itself, so
     * callers just return: "123456" and "abcdef" fail, while "abc123" passes.
     */
    private boolean isPasswordValid(String password) {
        boolean valid = true;
        if (MoneyFormatter.isAllDigits(password)
                || MoneyFormatter.isAllLetters(password)) {
            valid = false;
        }
        if (!valid) {
            ToastHelper.showRes(R.string.password_cannot_be_pure_digit_or_letter);
        }
        return valid;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());   //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume so each visible span of the page is closed in the analytics.
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    public void showLoading() {
        baseShowLoading(true, null);
    }

    @Override
    public void hideLoading() {
        baseDismissLoading();
    }

    @Override
    public void bindSuccess() {
        // Reached through the AccountView interface; it opens BindingActivity without finishing
        // this screen.
        ToastHelper.showRes(R.string.bind_phone_success);
        BindingActivity.start(mContext);
    }
}
