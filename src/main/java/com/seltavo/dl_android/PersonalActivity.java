/*
 * Shows one user's profile: a header with avatar, nickname, three counts and signature, a follow
 * button, and a tab pager of that user's content. initViews reads the target user from a deep-link
 * Uri or from Intent extras. For the logged-in user's own profile it fills the header from the
 * cached login user, and for anyone else it asks the server; either way showPersonalInfo renders
 * the result. Follow and unfollow go through onFollowClicked, which asks for confirmation only
 * when unfollowing and shows a loading dialog that cancels the request. The EventBus subscription
 * is registered in initViews and removed in onDestroy.
 */
package com.seltavo.dl_android;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.IntRange;
import android.support.design.widget.AppBarLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.seltavo.dl_android.adapter.ProfileTabAdapter;
import com.seltavo.dl_android.api.response.ResponsePersonalBaseInfo;
import com.seltavo.dl_android.api.response.ResponseRelation;
import com.seltavo.dl_android.model.LoginInfo;
import com.seltavo.dl_android.model.UserModel;
import com.seltavo.dl_android.model.event.EventPersonalListRefresh;
import com.seltavo.dl_android.utils.BonusDialogUtils;
import com.seltavo.dl_android.utils.CommonUtils;
import com.seltavo.dl_android.utils.ExceptionHandler;
import com.seltavo.dl_android.utils.ImageLoader;
import com.seltavo.dl_android.widgets.HeaderBar;
import com.flyco.tablayout.SlidingTabLayout;
import com.midero.libcommon.http.glideiv.GlideImageLoader;
import com.midero.libcommon.utils.ScreenUtils;
import com.midero.libcommon.utils.ToastHelper;
import com.midero.libcommon.widget.CircleImageView;
import com.midero.libcommon.widget.XViewPager;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.umeng.socialize.UMShareAPI;

import app.api.ApiClient;
import callback.RequestCallback;
import retrofit2.Call;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalActivity extends BaseActivity {
    /**
     * Action codes sent to ApiClient.getRelation; onFollowClicked picks one from the follow
     * button's selected state.
     */
    public static final int ACTION_FOLLOW = 1;
    public static final int ACTION_UNFOLLOW = 2;
    /**
     * Extra keys written by start() and read back by parseIntentParams when the Intent carries no
     * Uri.
     */
    private static final String KEY_UID = "UID";
    private static final String KEY_TAB = "TAB";

    private int userId;//点击的用户Id
    /**
     * Zero-based; a deep link's one-based tabId is reduced by one, and initViews adds two for the
     * user's own profile.
     */
    private int tabIndex;//点击进入主页是默认选择的Tab

    @BindView(R.id.personal_avatar)
    CircleImageView mAvatar;//头像
    @BindView(R.id.personal_username)
    TextView mUsername;//用户昵称
    @BindView(R.id.personal_num_content_tv)
    TextView mNumContentTv;//信息数量
    @BindView(R.id.personal_num_fans_tv)
    TextView mNumFansTv;//粉丝数量
    @BindView(R.id.personal_num_follow_tv)
    TextView mNumFollowTv;//关注数量
    @BindView(R.id.personal_signature)
    TextView mSignature;//个签
    @BindView(R.id.personal_follow_btn)
    Button mFollowBtn;//关注按钮
    @BindView(R.id.personal_header)
    HeaderBar mHeader;
    @BindView(R.id.personal_tabLayout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.personal_viewPager)
    XViewPager mViewPager;
    @BindView(R.id.personal_appBar)
    AppBarLayout mAppBar;

    private ProfileTabAdapter pagerAdapter;
    /**
     * Latest follow or unfollow request, handed to showLoading so that cancelling the loading
     * dialog cancels it.
     */
    private Call relationCall;
    /**
     * Last rendered header data; it stays null for another user until the first request succeeds,
     * which is why onResume checks it.
     */
    private ResponsePersonalBaseInfo.PersonalBaseInfoBean personalInfo;
    private boolean isSelf;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal;
    }

    @Override
    protected void initViews() {
        // Registered before the parameter check can end the activity, so the unregister in
        // onDestroy always has a matching registration.
        EventBus.getDefault().register(this);
        parseIntentParams();
        // parseIntentParams calls finish() on bad parameters, so no views are set up for an
        // invalid user.
        if (isFinishing()) return;
        mHeader.finishOnLeftClick(mContext);
        // Requires the stored login uid to be a decimal integer, because parseInt throws
        // otherwise.
        isSelf = userId == Integer.parseInt(LoginInfo.getInstance().getUid());
        // Own profile: the header comes from the cached login user with no network call. It is
        // replaced only if a refresh event arrives.
        if (isSelf) {
            UserModel bean = LoginInfo.getInstance().getUserBean();
            personalInfo = new ResponsePersonalBaseInfo.PersonalBaseInfoBean(bean.getAvatar(),
                    bean.getUser_nickname(), bean.getSignature(), bean.getContent_num(),
                    bean.getFans_num(), bean.getConcern_num(), 0);
            showPersonalInfo(personalInfo);
        } else {
            loadPersonalInfo();
        }
        pagerAdapter = new ProfileTabAdapter(getSupportFragmentManager(), userId);
        mViewPager.setAdapter(pagerAdapter);
        // Converts a third of the screen width from pixels to dp. For example, 1080 px at density
        // 3 gives 360 px per tab, which is 120 dp, so three tabs fill the width.
        float tabWidth = ScreenUtils.getScreenWidth() * 1.0f / 3f
                / mContext.getResources().getDisplayMetrics().density;
        mTabLayout.setTabWidth(tabWidth);
        mTabLayout.setViewPager(mViewPager);
        // Index 0 keeps the pager's first page. The own-profile adapter has two extra leading
        // pages, so tab 1 maps to page 3, matching the fans and follow offsets in onViewClicked.
        if (tabIndex != 0) {
            if (pagerAdapter.isSelf()) {
                tabIndex += 2;
            }
            mViewPager.setCurrentItem(tabIndex);
            mTabLayout.setCurrentTab(tabIndex);
        }
        mAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                float range = appBarLayout.getTotalScrollRange();
                // The title fades in as the app bar collapses. With a scroll range of 300, an
                // offset of -150 gives alpha 0.5, and a full collapse at -300 gives 1.
                mHeader.getTitleView().setAlpha(Math.abs(offset) * 1.0f / range);
            }
        });
    }

    /**
     * Single place where header views are filled; it also stores the bean for onResume.
     */
    private void showPersonalInfo(ResponsePersonalBaseInfo.PersonalBaseInfoBean bean) {
        this.personalInfo = bean;
        // An avatar load failure is caught so the text fields below still get filled.
        try {
            ImageLoader.loadAvatar(GlideImageLoader.with(mContext), bean.getAvatar(), mAvatar);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        mUsername.setText(bean.getUserNickname());
        mNumContentTv.setText(String.valueOf(bean.getContent_num()));
        mNumFansTv.setText(String.valueOf(bean.getFans_num()));
        mNumFollowTv.setText(String.valueOf(bean.getConcern_num()));
        // A null or empty signature shows the default text instead.
        String signature = TextUtils.isEmpty(bean.getSignature())
                ? getString(R.string.signature_default_value) : bean.getSignature();
        mSignature.setText(signature);
        // The title starts invisible; the app bar offset listener raises its alpha while
        // scrolling.
        mHeader.getTitleView().setAlpha(0f);
        mHeader.setTitle(personalInfo.getUserNickname());
        updateFollowButton(bean);
        // On the own profile, only the three counts are copied into the cached login user and
        // persisted.
        if (isSelf) {
            UserModel loginBean = LoginInfo.getInstance().getUserBean();
            loginBean.setContent_num(bean.getContent_num());
            loginBean.setFans_num(bean.getFans_num());
            loginBean.setConcern_num(bean.getConcern_num());
            LoginInfo.getInstance().saveInstance(mContext);
        }
    }

    /**
     * The button is hidden only when the profile is the user's own and someone is logged in. A
     * logged-out viewer always gets the fixed state 4, and otherwise the server's relation value
     * decides.
     */
    private void updateFollowButton(ResponsePersonalBaseInfo.PersonalBaseInfoBean bean) {
        if (isSelf && LoginInfo.getInstance().isLogin()) {
            mFollowBtn.setVisibility(View.GONE);
        } else {
            if (LoginInfo.getInstance().isLogin()) {
                CommonUtils.setFollowButtonWithIcon(mContext, mFollowBtn, bean.getRelation());
            } else {
                CommonUtils.setFollowButtonWithIcon(mContext, mFollowBtn, 4);
            }
        }
    }

    @Override
    protected void onResume() {
        // Login state can change while the screen is in the background, so the button is
        // recomputed from the stored info on every resume.
        if (personalInfo != null) {
            updateFollowButton(personalInfo);
        }
        super.onResume();
    }

    /**
     * Re-fetches from the server even on the own profile, so server data then replaces the cached
     * header.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPersonalListRefresh(EventPersonalListRefresh event) {
        loadPersonalInfo();
    }

    /**
     * No loading dialog is shown. A response with null data leaves the current header unchanged,
     * and errors go to ExceptionHandler.
     */
    private void loadPersonalInfo() {
        ApiClient.getPersonalInfo(userId, new RequestCallback<ResponsePersonalBaseInfo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ResponsePersonalBaseInfo response) {
                ResponsePersonalBaseInfo.PersonalBaseInfoBean bean = response.getData();
                if (bean != null) showPersonalInfo(bean);
            }

            @Override
            public void onError(Exception e, boolean http) {
                ExceptionHandler.handleException(mContext, e);
            }

            @Override
            public void onFinish(boolean success) {

            }
        });
    }

    /**
     * A Uri supplies userId and tabId query parameters. A missing userId falls back to the
     * logged-in uid, and a missing tabId to "1". For example, ?userId=42&tabId=3 gives userId 42
     * and tabIndex 2. Without a Uri, the extras default to -1 and 0.
     */
    private void parseIntentParams() {
        Intent intent = getIntent();
        Uri data = intent.getData();
        if (data != null) {
            String uid = data.getQueryParameter("userId");
            String tab = data.getQueryParameter("tabId");
            if (TextUtils.isEmpty(uid)) {
                uid = LoginInfo.getInstance().getUid();
            }
            if (TextUtils.isEmpty(tab)) {
                tab = "1";
            }
            try {
                // Both values must parse. A non-numeric tabId such as "abc" rejects the whole
                // Intent, just as a bad userId does.
                tabIndex = Integer.parseInt(tab) - 1;
                userId = Integer.parseInt(uid);
            } catch (NumberFormatException e) {
                finishWithParamError();
                return;
            }
            // Only positive ids pass.
            if (userId > 0) {
                // Opening one's own profile, including the defaulted case, first calls
                // ensureLogin.
                if (uid.equals(LoginInfo.getInstance().getUid())) {
                    CommonUtils.ensureLogin(mContext);
                }
            } else {
                finishWithParamError();
            }
        } else {
            userId = intent.getIntExtra(KEY_UID, -1);
            tabIndex = intent.getIntExtra(KEY_TAB, 0);
            // The -1 default catches a missing extra along with zero and negative ids.
            if (userId <= 0) {
                finishWithParamError();
            }
        }
    }

    /**
     * finish() here is what makes the isFinishing check in initViews return early.
     */
    private void finishWithParamError() {
        ToastHelper.show(R.string.params_get_failed);
        finish();
    }

    @OnClick({R.id.personal_num_content_root, R.id.personal_num_fans_root,
            R.id.personal_num_follow_root, R.id.personal_follow_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.personal_num_content_root:
                // Content count click: on the own profile the current page is kept while it is 0,
                // 1 or 2, and otherwise the pager jumps to page 0. Page 1 stays on 1, while page 4
                // goes to 0. For another user it always goes to page 0.
                int current = mViewPager.getCurrentItem();
                mViewPager.setCurrentItem(pagerAdapter.isSelf() && current <= 2 ? current : 0);
                break;
            case R.id.personal_num_fans_root:
                // The own profile's pages sit two positions later: fans are 3 instead of 1 and
                // follows 4 instead of 2.
                mViewPager.setCurrentItem(pagerAdapter.isSelf() ? 3 : 1);
                break;
            case R.id.personal_num_follow_root:
                mViewPager.setCurrentItem(pagerAdapter.isSelf() ? 4 : 2);
                break;
            case R.id.personal_follow_btn:
                onFollowClicked(mFollowBtn, userId);
                break;
        }
    }

    /**
     * Nothing happens unless ensureLogin returns true. A selected button means the user is already
     * following, so the click becomes an unfollow.
     */
    private void onFollowClicked(final Button followBtn, final int targetId) {
        if (!CommonUtils.ensureLogin(mContext)) return;
        final int action = followBtn.isSelected() ? ACTION_UNFOLLOW : ACTION_FOLLOW;
        if (action == ACTION_UNFOLLOW) {
            // Unfollowing asks for confirmation first, and the request is sent only from
            // onConfirm.
            BonusDialogUtils.showConfirmDialog(mContext, R.string.cancel_follow_this_user_or_not,
                    R.string.cancel_follow, R.string.give_up,
                    new BonusDialogUtils.ConfirmCallback() {
                        @Override
                        public void onConfirm(final DialogInterface di) {
                            relationCall = ApiClient.getRelation(action, targetId,
                                    new RequestCallback<ResponseRelation>() {
                                        @Override
                                        public void onStart() {
                                            showLoading(relationCall);
                                        }

                                        @Override
                                        public void onSuccess(ResponseRelation response) {
                                            ResponseRelation.RelationData data = response.getData();
                                            if (data != null) {
                                                // The button is redrawn from the relation the server
                                                // returns rather than toggled locally.
                                                CommonUtils.setFollowButtonWithIcon(mContext, followBtn, data.getRelation());
                                            } else {
                                                ToastHelper.show(R.string.data_error_retry_later);
                                            }
                                            // The confirm dialog is closed only on success.
                                            di.cancel();
                                        }

                                        @Override
                                        public void onFinish(boolean success) {
                                            dismissLoading();
                                        }

                                        @Override
                                        public void onError(Exception e, boolean http) {
                                            ExceptionHandler.handleException(mContext, e);
                                        }
                                    });
                        }

                        @Override
                        public void onCancel(DialogInterface di) {
                            di.cancel();
                        }
                    });
            // Returns so the unconfirmed follow request below is not also sent.
            return;
        }
        // Following goes straight to the server without a confirmation dialog.
        relationCall = ApiClient.getRelation(action, targetId,
                new RequestCallback<ResponseRelation>() {
                    @Override
                    public void onStart() {
                        showLoading(relationCall);
                    }

                    @Override
                    public void onSuccess(ResponseRelation response) {
                        ResponseRelation.RelationData data = response.getData();
                        if (data != null) {
                            CommonUtils.setFollowButtonWithIcon(mContext, followBtn, data.getRelation());
                        } else {
                            ToastHelper.show(R.string.data_error_retry_later);
                        }
                    }

                    @Override
                    public void onFinish(boolean success) {
                        dismissLoading();
                    }

                    @Override
                    public void onError(Exception e, boolean http) {
                        ExceptionHandler.handleException(mContext, e);
                    }
                });
    }

    /**
     * Cancelling the loading dialog cancels the given call through ApiClient.cancelAll.
     */
    private void showLoading(final Call call) {
        baseShowLoading(true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ApiClient.cancelAll(call);
            }
        });
    }

    private void dismissLoading() {
        baseDismissLoading();
    }

    /**
     * tab is zero-based, from 0 to 2, and is shifted by two in initViews when the profile is the
     * user's own.
     */
    public static void start(Activity activity, int uid, @IntRange(from = 0, to = 2) int tab) {
        Intent intent = new Intent(activity, PersonalActivity.class);
        intent.putExtra(KEY_UID, uid);
        intent.putExtra(KEY_TAB, tab);
        activity.startActivity(intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the share SDK first, before this screen handles them.
        UMShareAPI.get(mContext).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful picture-selector results are handled here.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    for (int i = 0; i < selectList.size(); i++) {
                        LocalMedia media = selectList.get(i);
                        String image = media.getPath();
                        // GIF picks are marked uncompressed so that the original path is used
                        // further down.
                        if (image.toLowerCase().endsWith(".gif")) {
                            media.setCompressed(false);
                        }
                        Log.i(TAG, "selected[" + (i + 1) + "] path " + image);
                    }
                    // An empty selection shows a toast; otherwise only the first image goes to
                    // PublishActivity.
                    if (selectList.size() <= 0) {
                        ToastHelper.show(R.string.image_get_failed);
                    } else {
                        LocalMedia media = selectList.get(0);
                        boolean compressed = media.isCompressed();
                        // Uses the compressed copy only when the media is flagged as compressed.
                        String image = compressed ? media.getCompressPath() : media.getPath();
                        PublishActivity.start(mContext, image);
                        selectList.clear();
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the register call in initViews.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
