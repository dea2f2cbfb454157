/*
 * Renders the user card and routes the entry clicks. initViews binds the card views once and gives
 * every id in ENTRY_IDS this fragment as click listener. showUser reads the LoginInfo singleton
 * and switches the card between logged-in and logged-out layouts; both visibility changes and
 * login events call it. onClick maps each id to its screen's start method. EventBus registration
 * runs from the first initViews to onDestroy.
 */
package com.seltavo.dl_android.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.midero.libcommon.http.glideiv.GlideImageLoader;
import com.seltavo.dl_android.BaseProgressFragment;
import com.seltavo.dl_android.FeedbackActivity;
import com.seltavo.dl_android.IncomeActivity;
import com.seltavo.dl_android.LevelActivity;
import com.seltavo.dl_android.LoginActivity;
import com.seltavo.dl_android.MsgCenterActivity;
import com.seltavo.dl_android.MyCommentsActivity;
import com.seltavo.dl_android.MyContentActivity;
import com.seltavo.dl_android.R;
import com.seltavo.dl_android.RechargeActivity;
import com.seltavo.dl_android.SettingsActivity;
import com.seltavo.dl_android.UserInfoActivity;
import com.seltavo.dl_android.WithdrawActivity;
import com.seltavo.dl_android.model.LoginInfo;
import com.seltavo.dl_android.model.UserModel;
import com.seltavo.dl_android.model.event.EventLogoutAndIn;
import com.seltavo.dl_android.utils.ImageLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The Mine page: the user's card (avatar, nickname, balance, or a login button when logged out)
 * and the entries to the user's screens. The card is redrawn from LoginInfo each time the page is
 * shown and on login or logout.
 */
public class MineFragment extends BaseProgressFragment implements View.OnClickListener {
    /**
     * Every id must exist in fragment_mine, because initViews calls setOnClickListener on each
     * lookup. Each id also needs a case in onClick, or its click does nothing.
     */
    private static final int[] ENTRY_IDS = {
            R.id.mine_card, R.id.mine_btn_login, R.id.mine_settings, R.id.mine_income,
            R.id.mine_level, R.id.mine_withdraw, R.id.mine_recharge, R.id.mine_message,
            R.id.mine_my_comments, R.id.mine_my_content, R.id.mine_feedback
    };

    private ImageView mAvatar;
    private TextView mNickname;
    private TextView mBalance;
    private View mBtnLogin;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initViews(boolean firstCreate, View rootView, Bundle state) {
        if (!firstCreate) {
            return;
        }
        // This registers only on first creation; onDestroy unregisters, so the subscription spans
        // the fragment's life.
        EventBus.getDefault().register(this);

        mAvatar = rootView.findViewById(R.id.mine_avatar);
        mNickname = rootView.findViewById(R.id.mine_nickname);
        mBalance = rootView.findViewById(R.id.mine_balance);
        mBtnLogin = rootView.findViewById(R.id.mine_btn_login);
        for (int id : ENTRY_IDS) {
            rootView.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void onVisibilityChanged(boolean firstVisible, boolean visible) {
        if (visible) {
            showUser();
        }
    }

    @Subscribe
    public void onUserLoginChanged(EventLogoutAndIn event) {
        // The card views are assigned only in the first initViews, so the redraw waits until they
        // exist.
        if (mAvatar != null) {
            showUser();
        }
    }

    private void showUser() {
        LoginInfo loginInfo = LoginInfo.getInstance();
        boolean login = loginInfo.isLogin();
        // user is read in every case but used only in the logged-in branch.
        UserModel user = loginInfo.getUserBean();

        // The login button and the balance are never shown together.
        mBtnLogin.setVisibility(login ? View.GONE : View.VISIBLE);
        mBalance.setVisibility(login ? View.VISIBLE : View.GONE);
        if (login) {
            ImageLoader.loadAvatar(GlideImageLoader.with(fragment), user.getAvatar(), mAvatar);
            mNickname.setText(user.getUser_nickname());
            // The balance string goes into the format resource unchanged, for example "0.00".
            mBalance.setText(getString(R.string.current_dou_coin_balance, user.getBalance()));
        } else {
            // Resetting the avatar keeps a previous user's picture from staying on the card after
            // logout.
            mAvatar.setImageResource(R.drawable.ic_avatar_default_color);
            mNickname.setText(R.string.no_login);
        }
    }

    @Override
    public void onClick(View v) {
        // An id with no case falls through the switch and nothing happens.
        switch (v.getId()) {
            case R.id.mine_card:
                // Each screen's start sends a logged-out user to LoginActivity where it needs a login.
                UserInfoActivity.start(activity);
                break;
            case R.id.mine_btn_login:
                LoginActivity.start(activity);
                break;
            case R.id.mine_settings:
                SettingsActivity.start(activity);
                break;
            case R.id.mine_income:
                IncomeActivity.start(activity);
                break;
            case R.id.mine_level:
                LevelActivity.start(activity);
                break;
            case R.id.mine_withdraw:
                String balance = LoginInfo.getInstance().getUserBean().getBalance();
                // A null or empty balance counts as 0f; otherwise the string is parsed, so "12.50"
                // becomes 12.5f.
                WithdrawActivity.start(activity, TextUtils.isEmpty(balance) ? 0f : Float.parseFloat(balance));
                break;
            case R.id.mine_recharge:
                RechargeActivity.start(activity);
                break;
            case R.id.mine_message:
                MsgCenterActivity.start(activity);
                break;
            case R.id.mine_my_comments:
                MyCommentsActivity.start(activity);
                break;
            case R.id.mine_my_content:
                MyContentActivity.start(activity);
                break;
            case R.id.mine_feedback:
                FeedbackActivity.start(activity);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the single register call in the first initViews.
        EventBus.getDefault().unregister(this);
    }
}
