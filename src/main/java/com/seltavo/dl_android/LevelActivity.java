/*
 * Shows the level description page with the logged-in user's cash_total, formatted by
 * MoneyFormatter. start opens it only when the user is logged in and opens LoginActivity
 * otherwise. The header's left button and the level_back view both close it.
 */
package com.seltavo.dl_android;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import format.MoneyFormatter;

import butterknife.BindView;
import butterknife.OnClick;

import com.seltavo.dl_android.model.LoginInfo;
import com.seltavo.dl_android.widgets.HeaderBar;
import com.umeng.analytics.MobclickAgent;

public class LevelActivity extends BaseActivity {
    @BindView(R.id.level_header)
    HeaderBar mHeader;
    @BindView(R.id.level_tv_integral)
    TextView mIntegral;

    public static void start(Context context) {
        if (LoginInfo.getInstance().isLogin()) {
            context.startActivity(new Intent(context, LevelActivity.class));
        } else {
            LoginActivity.start(context);
        }
    }

    @Override
    protected void initViews() {
        mHeader.finishOnLeftClick(this);
        mHeader.setTitleRes(R.string.level_desc);
        // The value is read from LoginInfo's user once at setup and is not refreshed when
        // returning to this screen; IncomeActivity is one place that updates the stored user.
        mIntegral.setText(MoneyFormatter.format(LoginInfo.getInstance().getUserBean().getCash_total()));
    }

    @OnClick(R.id.level_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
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
        return R.layout.activity_level_desc;
    }
}
