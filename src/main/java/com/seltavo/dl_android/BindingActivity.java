/*
 * Shows whether the logged-in user has a bound phone and offers the binding flow when not. Both
 * initViews and onNewIntent call showBindState, which reads LoginInfo each time. The screen
 * therefore reflects the latest stored user without being recreated.
 */
package com.seltavo.dl_android;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.seltavo.dl_android.model.LoginInfo;
import com.seltavo.dl_android.widgets.HeaderBar;

/**
 * Phone binding for a third-party user. Without a bound phone, the button opens the
 * RegisterAboutActivity TYPE_BIND_PHONE flow (phone, code, then bind or register with isBind).
 * That flow ends by starting this screen again: the flags bring back the instance below it, and
 * onNewIntent shows the phone now stored.
 */
public class BindingActivity extends BaseActivity {

    private TextView mTvPhone;
    private Button mBtnBind;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, BindingActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing BindingActivity in the task: the activities
        // above it close and it receives onNewIntent instead of a new instance being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_binding;
    }

    @Override
    protected void initViews() {
        immersiveWhite();
        HeaderBar header = findViewById(R.id.binding_header);
        // The header's left button finishes this screen.
        header.finishOnLeftClick(this).setTitleRes(R.string.bind);
        mTvPhone = findViewById(R.id.binding_tv_phone);
        mBtnBind = findViewById(R.id.binding_btn_bind);
        mBtnBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterAboutActivity.startVerificationCode(mContext, RegisterAboutActivity.TYPE_BIND_PHONE);
            }
        });
        showBindState();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-read here because initViews does not run again for a reused instance.
        showBindState();
    }

    private void showBindState() {
        LoginInfo loginInfo = LoginInfo.getInstance();
        if (loginInfo.isBindPhone()) {
            // When bound, the stored mobile is formatted into the label and the bind button is
            // hidden.
            mTvPhone.setText(getString(R.string.phone_bound_num, loginInfo.getUserBean().getMobile()));
            mBtnBind.setVisibility(View.GONE);
        } else {
            mTvPhone.setText(R.string.phone_not_bound_yet);
            mBtnBind.setVisibility(View.VISIBLE);
        }
    }
}
