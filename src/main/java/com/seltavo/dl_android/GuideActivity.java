/*
 * Shows the first-run guide pages in a ViewPager fed by GuidePagerAdapter, with three dot images
 * tracking the current page. Selecting the last page writes IS_FIRST_INSTALL=false into the
 * private "dl_user" preferences. start launches the guide and finishes the calling activity.
 */
package com.seltavo.dl_android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import butterknife.BindView;

import com.seltavo.dl_android.adapter.GuidePagerAdapter;
import com.umeng.analytics.MobclickAgent;

public class GuideActivity extends BaseActivity {
    @BindView(R.id.view_pager_viewPager)
    ViewPager mViewPager;
    @BindView(R.id.item_guide_dot_index_1)
    ImageView mDotIndex1;
    @BindView(R.id.item_guide_dot_index_2)
    ImageView mDotIndex2;
    @BindView(R.id.item_guide_dot_index_3)
    ImageView mDotIndex3;

    private GuidePagerAdapter adapter;

    @Override
    protected void initViews() {
        adapter = new GuidePagerAdapter(
            mContext
        );

        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The check uses the adapter's count, so the flag is cleared when the final page
                // is selected whatever the page count; apply writes asynchronously.
                if (position == adapter.getCount() - 1) {
                    // 最后一页
                    mContext.getSharedPreferences("dl_user", Context.MODE_PRIVATE)
                            .edit().putBoolean("IS_FIRST_INSTALL", false).apply();
                }

                // Each dot is selected only for its own index, so a position above 2 leaves all
                // three dots unselected.
                mDotIndex1.setSelected(position == 0);
                mDotIndex2.setSelected(position == 1);
                mDotIndex3.setSelected(position == 2);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // setCurrentItem(0) on a pager already at 0 does not fire onPageSelected, so the first dot
        // is selected by hand.
        mViewPager.setCurrentItem(0);
        mDotIndex1.setSelected(true);
    }

    /**
     * The caller is finished right after the guide starts, so pressing back in the guide does not
     * return to it.
     */
    public static void start(Activity context) {
        context.startActivity(new Intent(context, GuideActivity.class));
        context.finish();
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
        return R.layout.activity_guide;
    }
}
