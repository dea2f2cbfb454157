/*
 * Shows the signed-in user's own content in three tabs, each a MyContentFragment built from its
 * tab index and the current user id taken from LoginInfo. initViews sets the header, installs a
 * pager adapter that caches pages, keeps all pages alive offscreen and links the tab strip to the
 * pager. Activity results go to the Umeng share API before the base class handles them. start
 * opens the screen only when CommonUtils.ensureLogin returns true.
 */
package com.seltavo.dl_android;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.seltavo.dl_android.fragment.MyContentFragment;
import com.seltavo.dl_android.model.LoginInfo;
import com.seltavo.dl_android.utils.CommonUtils;
import com.seltavo.dl_android.widgets.HeaderBar;
import com.flyco.tablayout.SlidingTabLayout;
import com.midero.libcommon.widget.XViewPager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

/**
 * 我的内容.
 */
public class MyContentActivity extends BaseActivity {
    @BindView(R.id.my_content_header)
    HeaderBar mHeader;
    @BindView(R.id.my_content_tabLayout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.my_content_viewPager)
    XViewPager mViewPager;

    /**
     * Length 3 matches titles; both arrays are indexed by tab position.
     */
    private MyContentFragment[] fragments = new MyContentFragment[3];
    private String[] titles = {"\u53d1\u5e03","\u559c\u6b22","\u4ed8\u8d39"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_content;
    }

    @Override
    protected void initViews() {
        mHeader.finishOnLeftClick(mContext).setTitleRes(R.string.my_content);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public Fragment getItem(int position) {
                MyContentFragment fragment = fragments[position];
                if (null == fragment) {
                    // The uid string must parse as a decimal int, or Integer.parseInt throws
                    // NumberFormatException; it is read only when a position's fragment is first
                    // created.
                    fragment = MyContentFragment.newInstance(position, Integer.parseInt(LoginInfo.getInstance().getUid()));
                    fragments[position] = fragment;
                }
                return fragment;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // A limit equal to the page count keeps every page attached while another is shown, so
        // switching tabs does not tear pages down.
        mViewPager.setOffscreenPageLimit(titles.length);
        mTabLayout.setViewPager(mViewPager);
    }

    public static void start(Activity activity) {
        if (CommonUtils.ensureLogin(activity)) {
            activity.startActivity(new Intent(activity, MyContentActivity.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for every request code, unfiltered, before the base class sees the result.
        UMShareAPI.get(mContext).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
