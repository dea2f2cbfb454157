/*
 * Hosts the channel pager. HomeChannelPagerAdapter supplies the child fragments, and
 * SlidingTabLayout draws their tabs. The channel tabs call updateTabAnimation with their own
 * position to slide the tab bar, and tabShown stops repeated requests. EventBus is registered on
 * the first initViews and unregistered in onDestroy. A publish event sets refreshSquareWhenShown,
 * and onVisibilityChanged acts on it once the page is on screen. Login changes are passed to the
 * following tab.
 */
package com.seltavo.dl_android.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.seltavo.dl_android.BaseProgressFragment;
import com.seltavo.dl_android.R;
import com.seltavo.dl_android.adapter.HomeChannelPagerAdapter;
import com.seltavo.dl_android.model.event.EventLogoutAndIn;
import com.seltavo.dl_android.model.event.EventPublishSuccess;
import com.seltavo.dl_android.model.event.EventScrollTopAndRefresh;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The Home page: the "square" and "following" channel tabs (HomeChannelFragment) under a tab bar
 * that slides away while a list is scrolled down and comes back when it is scrolled up.
 */
public class HomeFragment extends BaseProgressFragment {
    /**
     * Used whenever updateTabAnimation gets a negative duration, as onPageSelected always passes.
     */
    private static final int TAB_ANIM_DURATION_MS = 300;
    /**
     * Pager index of the following tab; index 0 is the square tab that handleBackPressed and the
     * publish refresh go to.
     */
    private static final int TAB_FOLLOWING = 1;

    private ViewPager mViewPager;
    private SlidingTabLayout mTabLayout;
    private HomeChannelPagerAdapter pagerAdapter;
    /**
     * The state last asked for, not the current translation. It starts true because the bar starts
     * in view.
     */
    private boolean tabShown = true;
    /**
     * Set by a publish: the square tab scrolls to the top and refreshes once this page is shown.
     */
    private boolean refreshSquareWhenShown;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initViews(boolean firstCreate, View rootView, Bundle state) {
        // A kept root view still holds its pager and tabs.
        if (!firstCreate) {
            return;
        }
        // initViews returns early after the first call, so this registration happens once and
        // lasts until the unregister in onDestroy.
        EventBus.getDefault().register(this);

        mViewPager = rootView.findViewById(R.id.home_viewPager);
        mTabLayout = rootView.findViewById(R.id.home_tabLayout);
        pagerAdapter = new HomeChannelPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // The adapter is set on the pager first, so the tab layout has pages to build its tabs
        // from.
        mTabLayout.setViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A newly shown tab always starts with the tab bar in view.
                updateTabAnimation(true, -1, position);
            }
        });
    }

    /**
     * Slides the tab bar in (show) or out. Requests from a tab other than the one on screen, or for
     * the state already shown, are ignored.
     *
     * @param duration    animation length in ms; negative for the default
     * @param tabPosition the channel tab the request comes from
     */
    public void updateTabAnimation(boolean show, int duration, int tabPosition) {
        // A null pager means initViews has not run. For example, a hide request from tab 1 while
        // tab 0 is shown is dropped, and so is hide when tabShown is already false.
        if (mViewPager == null || tabPosition != mViewPager.getCurrentItem() || show == tabShown) {
            return;
        }
        tabShown = show;
        // Moving up by the bar's own height puts it fully off the top; a 120 px bar goes to -120,
        // and show brings it back to 0.
        mTabLayout.animate()
                .translationY(show ? 0 : -mTabLayout.getHeight())
                .setDuration(duration < 0 ? TAB_ANIM_DURATION_MS : duration)
                .start();
    }

    /**
     * Back on the "following" tab returns to the "square" tab.
     *
     * @return true when the press was used here
     */
    public boolean handleBackPressed() {
        // Any index above 0 counts, so every non-square tab goes back to the square tab.
        if (mViewPager != null && mViewPager.getCurrentItem() > 0) {
            mViewPager.setCurrentItem(0);
            return true;
        }
        return false;
    }

    @Override
    protected void onVisibilityChanged(boolean firstVisible, boolean visible) {
        if (visible && refreshSquareWhenShown) {
            // The flag is cleared before acting, so a second visible callback does not refresh
            // again.
            refreshSquareWhenShown = false;
            mViewPager.setCurrentItem(0);
            // The tabs learn that they are shown after this page does, so the refresh waits.
            mViewPager.post(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new EventScrollTopAndRefresh());
                }
            });
        }
    }

    /**
     * A new post goes to the top of the square feed.
     */
    @Subscribe
    public void onPublishSuccess(EventPublishSuccess event) {
        refreshSquareWhenShown = true;
        // If the page is resumed and visible, the refresh runs now. Otherwise the flag waits for
        // the next visible callback. The false first-visible argument is not read in this method.
        onVisibilityChanged(false, isResumed() && getUserVisibleHint());
    }

    /**
     * After a logout the "following" tab drops its rows for the login prompt; after a login an
     * empty one loads.
     */
    @Subscribe
    public void onUserLoginChanged(EventLogoutAndIn event) {
        // Events arrive only after the register call in initViews, which runs after the adapter
        // has been created.
        pagerAdapter.getFragment(TAB_FOLLOWING).refreshIfEmpty(event.isLogin());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
