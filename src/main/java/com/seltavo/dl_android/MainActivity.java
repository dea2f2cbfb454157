/*
 * Hosts two pages, home and mine, in a pager that cannot be swiped and is driven by a custom
 * footer. It turns incoming intents, footer taps, back presses and bus events into tab switches,
 * footer show/hide animations and the image-publish flow. Launch intents and intents delivered
 * through onNewIntent both go through handleIntent, which either starts publishing or picks a tab.
 * Publishing runs a login check, a storage permission request and the gallery picker;
 * onActivityResult then hands the first picked image to PublishActivity. Footer visibility is
 * shared state: scroll events hide the footer, and several paths bring it back.
 */
package com.seltavo.dl_android;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.seltavo.dl_android.fragment.HomeFragment;
import com.seltavo.dl_android.fragment.MineFragment;
import com.seltavo.dl_android.model.LoginInfo;
import com.seltavo.dl_android.model.event.EventHomeChannelListScrolled;
import com.seltavo.dl_android.model.event.EventLogoutAndIn;
import com.seltavo.dl_android.model.event.EventScrollTopAndRefresh;
import com.seltavo.dl_android.model.event.EventShowMainFooter;
import com.seltavo.dl_android.service.X5InitJobService;
import com.seltavo.dl_android.service.X5InitService;
import com.seltavo.dl_android.utils.CommonUtils;
import com.seltavo.dl_android.utils.StorageUtils;
import com.midero.libcommon.utils.ToastHelper;
import com.midero.libcommon.widget.XViewPager;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import app.contract.MainContract;
import app.presenter.MainPresenterImpl;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity implements MainContract.MainView {

    /**
     * Intent extra keys, read by handleIntent only when the intent carries no data URI.
     */
    private static final String EXTRA_TAB_INDEX = "ARG_TAB_INDEX";
    private static final String EXTRA_IS_THIRD_LOGIN = "ARG_IS_THIRD_LOGIN";
    /**
     * Durations in milliseconds: 500 to hide the footer, and 300 both to show it and as the
     * double-tap window on the home tab.
     */
    private static final int DURATION_LONG = 500;
    private static final int DURATION_SHORT = 300;

    /**
     * Opens the main screen on its default tab and finishes the caller, so Back does not return to
     * it.
     */
    public static void start(Activity activity){
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }


    /**
     * Like start, but handleIntent reads tabIndex from the extra and passes it to selectTab.
     */
    public static void start(Activity activity, int tabIndex) {
        Intent intent = new Intent(activity,MainActivity.class);
        intent.putExtra(EXTRA_TAB_INDEX, tabIndex);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Flags the launch as following a third-party login, so handleIntent calls
     * CommonUtils.ensurePhoneBound; the tab index stays at its default of 0.
     */
    public static void startLoginWithThird(Activity activity){
        Intent intent = new Intent(activity,MainActivity.class);
        intent.putExtra(EXTRA_IS_THIRD_LOGIN, true);
        activity.startActivity(intent);
        activity.finish();
    }



    @BindView(R.id.main_viewPager) XViewPager mViewPager;
    @BindView(R.id.footer_main_left) View mFooterLeft;
    @BindView(R.id.footer_main_middle) View mFooterMiddle;
    @BindView(R.id.footer_main_right) View mFooterRight;
    @BindView(R.id.footer_main_root) View mFooterRoot;
    @BindView(R.id.footer_main_middle_iv) View mFooterMiddleIv;

    private FragmentPagerAdapter pagerAdapter;
    /**
     * Cache of the two pages, indexed by pager position; its length is the page count that
     * getCount reports.
     */
    private Fragment[] fragments = new Fragment[2];
    /**
     * Holds the picker's result, is passed back to the picker as the preselection, and is cleared
     * after each publish so the next pick starts empty.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Millisecond timestamps for the home-tab double-tap check and the press-back-twice-to-exit
     * check.
     */
    private long lastLeftTapTime;
    private long lastBackPressTime;
    /**
     * Created lazily on the first registration and notified from dispatchTouchEvent.
     */
    private ArrayList<OnMainTouchListener> touchListeners;
    private MainPresenterImpl presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        // Subscribes the @Subscribe methods below; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        presenter = new MainPresenterImpl(this,this);
        presenter.start();
        //设置 viewPager
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Each page is created once and kept in fragments, so later getItem calls, such as
                // the one in onBackPressed, return the same instance.
                Fragment fragment = fragments[position];
                if (fragment == null) {
                    switch (position) {
                        case 0:
                            fragment = HomeFragment.newInstance();
                            break;
                        case 1:
                            fragment = MineFragment.newInstance();
                            break;
                    }
                    fragments[position] = fragment;
                }
                return fragment;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A recreated activity gets the pages the fragment manager restored, not getItem's.
                return fragments[position] = (Fragment) super.instantiateItem(container, position);
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        };
        mViewPager.setAdapter(pagerAdapter);
        // Tabs change only through the footer, never by swiping.
        mViewPager.setPagingEnabled(false);

        mViewPager.setCurrentItem(0);
        // Highlights the left item to match page 0; handleIntent may then move to another tab.
        mFooterLeft.setSelected(true);
        //应用启动后第一次显示界面
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents delivered to an existing instance, such as a deep link, are routed the same way
        // as the launch intent.
        handleIntent(intent);
    }

    /**
     * A data URI takes priority over extras. Host "publish" starts the publish flow and leaves the
     * current tab as it is; any other URI picks the tab from its tabId query parameter. Without a
     * URI, the extras pick the tab and may trigger the phone-binding check.
     */
    private void handleIntent(Intent intent) {
        //获取传进来的Intent
        int index = 0;
        Uri uri = intent.getData();
        boolean isLoginWithThird = false;
        if(uri != null){
            if("publish".equals(uri.getHost())){
                requestPublishImages();
                return;
            }
            // getQueryParameter returns null when tabId is absent, and Integer.parseInt(null)
            // throws NumberFormatException, so a missing or non-numeric tabId leaves index at 0.
            String tabIndex = uri.getQueryParameter("tabId");
            try {
                // For example, tabId=1 selects the second page, while tabId=5 parses but is reset
                // to 0 in the finally block because the count is 2.
                index = Integer.parseInt(tabIndex);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } finally {
                //以防越界.
                if (index < 0 || index >= pagerAdapter.getCount()) {
                    index = 0;
                }
            }
        }else {
            // On this path the index comes from EXTRA_TAB_INDEX, defaulting to 0.
            isLoginWithThird = intent.getBooleanExtra(EXTRA_IS_THIRD_LOGIN, false);
            index = intent.getIntExtra(EXTRA_TAB_INDEX, 0);
            if (isLoginWithThird) {
                CommonUtils.ensurePhoneBound(mContext);
            }
        }

        selectTab(index);
    }

    /**
     * Handles the three footer items; the middle item is not a tab and only starts publishing.
     */
    @OnClick({R.id.footer_main_left, R.id.footer_main_middle, R.id.footer_main_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.footer_main_left://首页
                // A second tap within 300 ms of the previous one makes the home page scroll to top
                // and refresh instead of switching tabs. For example, taps at 1000 and 1250 ms are
                // 250 ms apart, which falls inside the window.
                if (System.currentTimeMillis() - lastLeftTapTime <= DURATION_SHORT) {
                    EventBus.getDefault().post(new EventScrollTopAndRefresh());
                } else {
                    selectTab(0);
                }
                // Recorded on every tap, so a third quick tap is measured against the second and
                // counts as another double tap.
                lastLeftTapTime = System.currentTimeMillis();
                break;
            case R.id.footer_main_middle:
                requestPublishImages();
                break;
            case R.id.footer_main_right:
                selectTab(1);
                break;
            default:
                break;
        }
    }

    /**
     * 点击底部 TAB 的处理
     */
    private void selectTab(int index) {
        // The footer highlight is updated even when the tab is already current, which lets
        // onResume resync it; switching to the second tab also brings back a hidden footer.
        switch (index) {
            case 0:
                mFooterLeft.setSelected(true);
                mFooterRight.setSelected(false);
                break;
            case 1:
                mFooterLeft.setSelected(false);
                mFooterRight.setSelected(true);
                setFooterVisible(true);
                break;
            default:
                break;
        }

        // Skips setCurrentItem when that page is already showing.
        if (mViewPager.getCurrentItem() == index) {
            //点击当前TAB,不变化.
            return;
        }
        mViewPager.setCurrentItem(index);
    }

    /**
     * 发布图片时需要的权限申请
     */
    private void requestPublishImages() {
        // Publishing requires login; nothing further happens when ensureLogin returns false.
        if (!CommonUtils.ensureLogin(mContext)) {
            return;
        }

        RxPermissions rxPermissions = new RxPermissions(this);
        // The grant result arrives in onNext and is passed to handlePermission.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean granted) {
                        handlePermission(granted);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void handlePermission(Boolean granted) {
        if (granted) {
            // Clears the picker's cache directory before opening the album with a limit of one
            // image.
            PictureFileUtils.deleteCacheDirFile(MainActivity.this);
            openAlbum(1);
        } else {
            Toast.makeText(MainActivity.this, getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {

        // Back unwinds UI state in a fixed order: a hidden footer is shown, a non-home tab returns
        // to home, then the home page may consume the press. Only after all three does the exit
        // check run.
        if (mFooterRoot.getVisibility() == View.GONE) {
            setFooterVisible(true);
            return;
        }
        if (mViewPager.getCurrentItem() > 0) {
            selectTab(0);
            return;
        }
        // getItem returns the cached page, or creates and caches it if position 0 was never
        // instantiated.
        HomeFragment fragment = (HomeFragment) pagerAdapter.getItem(0);
        //拦截掉父 Activity 的 onBackPressed, 只执行自己的 onBackPressed
        if (fragment.handleBackPressed()) {
            return;
        }
        //1 秒内再按一次才退出
        long currentTimeMillis = System.currentTimeMillis();
        // A first press, or one more than 1000 ms after the last, only shows a toast and records
        // the time. For example, presses at 5000 and 5600 ms are 600 ms apart, so the second one
        // finishes the activity.
        if (currentTimeMillis - lastBackPressTime > 1000) {
            ToastHelper.showResToast(R.string.press_again_quit);
            lastBackPressTime = currentTimeMillis;
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The share SDK receives every result before this activity handles it.
        UMShareAPI.get(mContext).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case PictureConfig.CHOOSE_REQUEST:
                        // 图片选择结果回调
                        selectedMedia = PictureSelector.obtainMultipleResult(data);
                        for (int i = 0; i < selectedMedia.size(); i++) {
                            LocalMedia media = selectedMedia.get(i);
                            final String path = media.getPath();
                            // GIFs are marked uncompressed so that the original file path is the
                            // one published.
                            if (path.toLowerCase().endsWith(".gif")) {
                                media.setCompressed(false);
                            }
                            Log.i(TAG, "selected[" + (i + 1) + "] path " + path);
                        }

                        // Only the first selection is published, which matches the
                        // single-selection mode set in openAlbum.
                        if (selectedMedia.size() > 0) {
                            LocalMedia media = selectedMedia.get(0);
                            // Uses the compressed copy's path when compression was applied.
                            String path = media.isCompressed() ?
                                    media.getCompressPath() : media.getPath();
                            PublishActivity.start(mContext, path);
                            // Cleared so that the next openAlbum call passes no preselected
                            // images.
                            selectedMedia.clear();
                        } else {
                            ToastHelper.showResToast(R.string.image_get_failed);
                        }
                        break;
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On every resume, reapplies the footer highlight for the current page and reloads the
        // channel list.
        selectTab(mViewPager.getCurrentItem());
        presenter.loadChannel();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        presenter.destroy();
        stopService(new Intent(mContext, X5InitService.class));
        // The job service is stopped only on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            stopService(new Intent(mContext, X5InitJobService.class));
        }
        if (touchListeners != null) {
            touchListeners.clear();
        }
        super.onDestroy();
    }

    @Subscribe
    public void onMainFooterShouldShow(EventShowMainFooter event) {
        setFooterVisible(true);
    }

    /**
     * @param event 已登录和未登陆两种状态
     */
    @Subscribe
    public void onUserLoginChanged(EventLogoutAndIn event) {
        setFooterVisible(true);
        // Push registration needs both the event and LoginInfo to report a logged-in user; a
        // logout event only shows the footer.
        if (event.isLogin() && LoginInfo.getInstance().isLogin()) {
            String uid = LoginInfo.getInstance().getUid();
            XGPushManager.registerPush(DLApp.getInstance(), uid);
        }
    }

    @Subscribe
    public void onHomeChannelScrolled(EventHomeChannelListScrolled event) {
        Log.i(TAG, "onFooterTabChanged: " + event.toString());
        // Reacts only if the home page already exists in the cache.
        Fragment fragment = fragments[0];
        if (fragment != null && fragment instanceof HomeFragment) {
            Log.i(TAG, "onFooterTabChanged: >>>> HomeFragment.animateTabLayout > show = " + event.isShouldShow());
            ((HomeFragment) fragment).updateTabAnimation(event.isShouldShow(), -1, event.getCurrentTabPosition());
        }

        // The footer follows the same show/hide flag as the home page's tab bar.
        setFooterVisible(event.isShouldShow());
    }


    // 底栏动画进行中
    boolean footerAnimating = false;

    /**
     * While a footer animation runs (footerAnimating is set in onAnimationStart and cleared in
     * onAnimationEnd), calls are dropped rather than queued. Hiding slides the footer down over
     * 500 ms and sets GONE at the end; showing sets VISIBLE first, then slides it back over 300
     * ms. A call that matches the current visibility does nothing.
     */
    private void setFooterVisible(boolean visible) {
        if (footerAnimating) {
            return;
        }

        if (!visible && mFooterRoot.getVisibility() == View.VISIBLE) {
            ViewPropertyAnimator animator = mFooterRoot.animate();
            animator.setDuration(DURATION_LONG);
            // Translating by the footer's own measured height moves it just past its bottom edge;
            // a 150 px footer, for example, ends at translationY 150.
            float deltaY = mFooterRoot.getMeasuredHeight();
            animator.translationY(deltaY);
            animator.setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    footerAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // GONE is set only after the slide finishes, so the hide stays visible on
                    // screen; this is the state that onBackPressed and the show branch check for.
                    mFooterRoot.setVisibility(View.GONE);
                    footerAnimating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();
        } else if (visible && mFooterRoot.getVisibility() == View.GONE) {
            ViewPropertyAnimator animator = mFooterRoot.animate();
            animator.setDuration(DURATION_SHORT);
            // VISIBLE must be set before sliding back, because a GONE view is not drawn.
            mFooterRoot.setVisibility(View.VISIBLE);
            animator.translationY(0);
            animator.setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    footerAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    footerAnimating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();
        }

    }

    /**
     * Opens the image-only picker, whose result returns through onActivityResult under
     * CHOOSE_REQUEST. Compression and the external camera folder are configured only when external
     * storage is mounted and reports a non-empty path.
     */
    public void openAlbum(int maxSelectNum) {

        PictureSelectionModel selectionModel =
                PictureSelector.create(MainActivity.this)
                        .openGallery(PictureMimeType.ofImage());

        if (StorageUtils.isExternalStorageMounted()) {
            String path = StorageUtils.getExternalStoragePath();
            if (!TextUtils.isEmpty(path)) {
                String dirName = "/SeltaVo/Pics/";
                selectionModel
                        .setOutputCameraPath(path + dirName)
                        .compress(true)
                        .synOrAsy(false);
            }
        }

        // Settings common to both cases: at least one image, single-selection mode, a camera
        // entry, no GIFs and no cropping, with selectedMedia as the preselection.
        selectionModel
                .theme(R.style.picture_default_style)
                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .setOutputCameraPath("/SeltaVo/Pics/")// 自定义拍照保存路径
                .enableCrop(false)// 是否裁剪
                .glideOverride(160, 160)
                .isGif(false)// 是否显示gif图片
                .selectionMedia(selectedMedia)
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Lets pages observe raw touches on the home tab without being able to consume them.
     */
    public interface OnMainTouchListener {
        void onTouch(MotionEvent ev);
    }

    /**
     * Duplicates are not checked, so a listener registered twice is called twice per event.
     */
    public void registerOnMainTouchListener(OnMainTouchListener listener) {
        if (touchListeners == null) {
            touchListeners = new ArrayList<>();
        }
        touchListeners.add(listener);
    }

    public void unregisterOnMainTouchListener(OnMainTouchListener listener) {
        // remove(Object) takes out only the first occurrence of the listener.
        if (touchListeners != null && touchListeners.indexOf(listener) >= 0) {
            touchListeners.remove(listener);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Listeners see events only while page 0 is showing; normal dispatch always follows,
        // whatever they do.
        if (touchListeners != null && mViewPager.getCurrentItem() == 0) {
            for (OnMainTouchListener listener : touchListeners) {
                listener.onTouch(ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
