/*
 * Collects a feedback message plus one contact detail (phone, WeChat or email), validates them,
 * and submits them through ApiClient. Entry goes through start, which sends logged-out users to
 * LoginActivity instead. Taps on the three contact rows and the commit button all arrive at
 * onViewClicked. A row tap updates contactType and the checkbox and hint state. A commit tap runs
 * submit, which validates against the current contactType before requestFeedback sends the data,
 * keeping the pending Call in request so the cancellable loading dialog can abort it.
 */
package com.seltavo.dl_android;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import app.api.ApiClient;
import callback.RequestCallback;
import com.seltavo.dl_android.api.response.ResponseNone;
import com.seltavo.dl_android.model.LoginInfo;
import com.seltavo.dl_android.utils.ExceptionHandler;
import com.seltavo.dl_android.widgets.HeaderBar;
import com.midero.libcommon.utils.RegexUtils;
import com.midero.libcommon.utils.ToastHelper;
import com.midero.libcommon.widget.ClearableEditText;
import com.umeng.analytics.MobclickAgent;

import retrofit2.Call;

public class FeedbackActivity extends BaseActivity {
    @BindView(R.id.feedback_header)
    HeaderBar mHeader;

    @BindView(R.id.feedback_et_input)
    EditText mEtInput;
    @BindView(R.id.feedback_cb_phone)
    AppCompatCheckBox mCbPhone;
    @BindView(R.id.feedback_cb_wechat)
    AppCompatCheckBox mCbWechat;
    @BindView(R.id.feedback_cb_email)
    AppCompatCheckBox mCbEmail;
    @BindView(R.id.feedback_et_contact)
    ClearableEditText mEtContact;
    @BindView(R.id.feedback_btn_commit)
    Button mBtnCommit;

    // 1 = phone, 2 = WeChat, 3 = email
    private int contactType = 1;

    /**
     * Login is checked only at launch time; when logged out, nothing here reopens this screen
     * after login.
     */
    public static void start(Context context) {
        if (LoginInfo.getInstance().isLogin()) {
            context.startActivity(new Intent(context, FeedbackActivity.class));
        } else {
            LoginActivity.start(context);
        }
    }

    @Override
    protected void initViews() {
        mHeader.finishOnLeftClick(this).setTitleRes(R.string.feedback);
    }

    @OnClick({R.id.feedback_cb_phone_root, R.id.feedback_cb_wechat_root, R.id.feedback_cb_email_root,
        R.id.feedback_btn_commit })
    public void onViewClicked(View view) {
        // The row ids map to contact types 1, 2 and 3 (the WeChat row gives 2), and the commit
        // button starts submit(); other ids fall through and do nothing.
        switch (view.getId()) {
            case R.id.feedback_cb_phone_root:
                selectContactType(1);
                break;
            case R.id.feedback_cb_wechat_root:
                selectContactType(2);
                break;
            case R.id.feedback_cb_email_root:
                selectContactType(3);
                break;
            case R.id.feedback_btn_commit:
                submit();
                break;
        }
    }

    /**
     * Validation stops at the first failure with a toast and sends nothing. The feedback text only
     * has to be non-empty, since TextUtils.isEmpty checks null and length only, so whitespace-only
     * text passes.
     */
    private void submit() {
        String input = mEtInput.getText().toString();
        if (TextUtils.isEmpty(input)) {
            ToastHelper.show(R.string.input_something_first);
            return;
        }

        String contact = mEtContact.getText().toString();
        // Phone and email must match the RegexUtils patterns, while WeChat only needs to be
        // non-empty. The default branch skips contact checks, but selectContactType only ever
        // stores 1–3.
        switch (contactType) {
            case 1:
                if (!RegexUtils.isPhone(contact)) {
                    ToastHelper.show(R.string.please_input_right_phone);
                    return;
                }
                break;
            case 2:
                if (TextUtils.isEmpty(contact)) {
                    ToastHelper.show(R.string.input_wechat_we_reply);
                    return;
                }
                break;
            case 3:
                if (!RegexUtils.isEmail(contact)) {
                    ToastHelper.show(R.string.please_input_right_email);
                    return;
                }
                break;
            default:
                break;
        }

        requestFeedback(input, contactType, contact);
    }

    /**
     * Holds the in-flight call so the loading dialog's cancel listener can abort it; it is
     * overwritten on each submit.
     */
    private Call request;

    /**
     * ApiClient.submitFeedback takes the message, then the account, then the type, which differs
     * from this method's parameter order. onStart and onFinish bracket the loading dialog.
     */
    private void requestFeedback(String msg, int type, String account) {
        request = ApiClient.submitFeedback(msg, account, type, new RequestCallback<ResponseNone>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish(boolean cancelled) {
                dismissLoading();
            }

            @Override
            public void onSuccess(ResponseNone responseNone) {
                ToastHelper.show(R.string.feedback_success);
                // Closing is posted to the header view with a 500 ms delay, so the success toast
                // appears before the activity finishes.
                mHeader.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 500);
            }

            @Override
            public void onError(Exception e, boolean cancelled) {
                // On failure the screen stays open with both inputs intact, so the user can submit
                // again.
                ExceptionHandler.handleException(FeedbackActivity.this, e);
            }
        });
    }

    private void dismissLoading() {
        baseDismissLoading();
    }

    private void showLoading() {
        // The dialog is cancellable (true), and cancelling it passes the stored request to
        // ApiClient.cancelAll.
        baseShowLoading(true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ApiClient.cancelAll(request);
            }
        });
    }

    /**
     * Tapping the already-selected row does nothing. Otherwise exactly one checkbox ends up
     * checked, acting as a radio group, and the hint changes. Text already typed in mEtContact is
     * kept and is validated against the new type on submit.
     */
    private void selectContactType(int type) {
        if (contactType == type) return;

        contactType = type;
        switch (contactType) {
            case 1:
                mEtContact.setHint(R.string.input_phone_we_reply);
                mCbPhone.setChecked(true);
                mCbWechat.setChecked(false);
                mCbEmail.setChecked(false);
                break;
            case 2:
                mEtContact.setHint(R.string.input_wechat_we_reply);
                mCbPhone.setChecked(false);
                mCbWechat.setChecked(true);
                mCbEmail.setChecked(false);
                break;
            case 3:
                mEtContact.setHint(R.string.input_email_we_reply);
                mCbPhone.setChecked(false);
                mCbWechat.setChecked(false);
                mCbEmail.setChecked(true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page timing is keyed by the simple class name and paired with onPageEnd in
        // onPause.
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
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }
}
