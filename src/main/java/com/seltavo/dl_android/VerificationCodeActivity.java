/*
 * Lets the user enter a verification code sent to a phone number and submit it, together with a
 * type flag, to a VerificationPresenter. start passes the phone and type through the intent, and
 * initViews reads them back, creates the presenter and starts a two-minute countdown that keeps
 * the resend control disabled. The code view enables the next-step button only while the entry is
 * complete, and it stores that code so the click sends the last complete value. The presenter
 * calls back through startTiming, bindSuccess and the loading methods, and onDestroy cancels any
 * countdown that is still running.
 */
package com.seltavo.dl_android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.contract.PhoneBindContract;
import app.presenter.VerificationPresenter;

import butterknife.BindView;
import butterknife.OnClick;

import com.seltavo.dl_android.widgets.HeaderBar;
import com.midero.libcommon.utils.DialogHelper;
import com.midero.libcommon.utils.ToastHelper;
import com.midero.libcommon.widget.VerificationCodeView;
import com.umeng.analytics.MobclickAgent;

public class VerificationCodeActivity extends BaseActivity implements PhoneBindContract.PhoneBindView {

    /**
     * Intent extra keys shared by start and initViews; both must use the same strings.
     */
    private static final String KEY_PHONE = "ARGS_PHONE";
    private static final String KEY_TYPE = "ARGS_TYPE";

    @BindView(R.id.verification_header)
    HeaderBar mHeader;
    @BindView(R.id.verification_resend)
    TextView mResend;
    @BindView(R.id.verification_tv_phone)
    TextView mTvPhone;
    @BindView(R.id.verification_code_view)
    VerificationCodeView mCodeView;
    @BindView(R.id.verification_next_step)
    Button mNextStep;

    private String phone;
    private String code;
    /**
     * Passed unchanged to verifyCode; stays 0 when the intent carries no type extra.
     */
    private int type = 0;
    /**
     * Non-null only while a countdown is running; onFinish clears it, which is why onDestroy
     * checks for null.
     */
    private CountDownTimer countDownTimer;
    private VerificationPresenter presenter;

    public static void start(Activity activity, String phone, int type) {
        Intent intent = new Intent(activity, VerificationCodeActivity.class);
        intent.putExtra(KEY_PHONE, phone);
        intent.putExtra(KEY_TYPE, type);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verification_code;
    }

    @Override
    protected void initViews() {
        immersiveWhite();
        // The header's back button and the system back key both open the same quit dialog instead
        // of leaving directly.
        mHeader.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQuitDialog();
            }
        });
        presenter = new VerificationPresenter(this,this);
        Intent intent = getIntent();
        phone = intent.getStringExtra(KEY_PHONE);
        type = intent.getIntExtra(KEY_TYPE,0);
        mTvPhone.setText(phone);
        mCodeView.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onComplete(String matcherLetter) {
                // Keeps the complete code for the next-step click. onIncomplete leaves the old
                // value in place but disables the button, so that button cannot submit it.
                VerificationCodeActivity.this.code = matcherLetter;
                mNextStep.setEnabled(true);
            }

            @Override
            public void onIncomplete(String unMatcherLetter) {
                mNextStep.setEnabled(false);
            }
        });
        startTiming();
    }

    @Override
    public void onBackPressed() {
        showQuitDialog();
    }

    /**
     * Only the onCancel callback finishes the activity; onConfirm just dismisses the dialog and
     * leaves the user on this screen.
     */
    private void showQuitDialog(){
        DialogHelper.showDialog(mContext, R.string.give_up_this_verify_and_quit, R.string.cancel
                , R.string.quit, new DialogHelper.OnDialogListener() {
                    @Override
                    public void onConfirm(final DialogInterface dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void startTiming() {
        mResend.setEnabled(false);
        // Counts down 120 000 ms with a tick each second; the resend control stays disabled until
        // onFinish enables it again.
        countDownTimer = new CountDownTimer(120 * 1000, 1000) {
            @Override
            @SuppressLint("DefaultLocale")
            public void onTick(long millisUntilFinished) {
                // Integer division truncates the remaining time, so 119 500 ms shows as 119.
                mResend.setText(String.format("（%d S）", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // Clearing the field lets onDestroy skip the cancel, and a later startTiming
                // builds a fresh timer.
                countDownTimer.cancel();
                countDownTimer = null;
                mResend.setEnabled(true);
                mResend.setText(R.string.regain_verification_code);
            }
        };
        countDownTimer.start();
    }

    @OnClick({R.id.verification_next_step, R.id.verification_resend})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.verification_next_step:
                // code holds the last complete entry from the code view, because the button is
                // enabled only while the entry is complete.
                presenter.verifyCode(phone,code,type);
                break;
            case R.id.verification_resend:
                // Only requests a new code; the countdown restarts only if startTiming is called
                // again.
                presenter.sendVerificationCode(phone);
                break;
        }
    }

    @Override
    public void bindSuccess() {
        ToastHelper.showToast(R.string.bind_phone_success);
        // Shows a success toast and then opens BindingActivity; this screen is not finished here.
        BindingActivity.start(mContext);
    }

    @Override
    public void hideLoading() {
        baseDismissLoading();
    }

    @Override
    public void showLoading() {
        baseShowLoading(false, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page time is reported under the class's simple name, started on resume and ended on
        // pause, so each visible span is counted.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Cancels a timer that is still running so its ticks do not touch views after the activity
        // is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
