/*
 * Shows the user's comments in two swipeable tabs, each page a MyCommentFragment built for its tab
 * index. initViews sets the header's back action and title, installs a pager adapter backed by
 * titles and the fragments cache, then links the tab strip so its labels come from getPageTitle.
 * start opens the screen only when CommonUtils.ensureLogin returns true.
 */
package com.seltavo.dl_android;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.seltavo.dl_android.fragment.MyCommentFragment;
import com.seltavo.dl_android.utils.CommonUtils;
import com.seltavo.dl_android.widgets.HeaderBar;
import com.flyco.tablayout.SlidingTabLayout;
import com.midero.libcommon.widget.XViewPager;
import com.umeng.analytics.MobclickAgent;

/**
 * description    我的评价，包含“我发出的” 和 “我收到的”模块
 */
public class MyCommentsActivity extends BaseActivity {
    @BindView(R.id.my_comments_header)
    HeaderBar mHeader;
    @BindView(R.id.my_comments_tabLayout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.my_comments_viewPager)
    XViewPager mViewPager;

    private String[] titles = {"我发出的", "我收到的"};
    /**
     * Cache indexed by tab position; its length has to match titles, because getItem and
     * getPageTitle index both arrays with the same position.
     */
    private MyCommentFragment[] fragments = new MyCommentFragment[2];

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_coments;
    }

    @Override
    protected void initViews() {
        mHeader.finishOnLeftClick(mContext).setTitleRes(R.string.my_comments);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public Fragment getItem(int position) {
                // Builds a page on first request and reuses it after that; a request for position
                // 1 yields MyCommentFragment.newInstance(1) once, then the cached instance.
                MyCommentFragment fragment = fragments[position];
                if (null == fragment) {
                    fragment = MyCommentFragment.newInstance(position);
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
        // Has to follow setAdapter, since the tab strip takes its tab count and labels from the
        // pager's adapter.
        mTabLayout.setViewPager(mViewPager);
    }

    public static void start(Activity activity) {
        if (CommonUtils.ensureLogin(activity)) {
            activity.startActivity(new Intent(activity, MyCommentsActivity.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking, paired with the onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
