/*
 * Supplies the two home tabs as HomeChannelFragment pages with fixed titles. getFragment creates
 * fragments and caches them per position. instantiateItem replaces each cached entry with whatever
 * FragmentPagerAdapter returns, so once a page has been instantiated, getFragment returns the
 * fragment the pager actually shows.
 */
package com.seltavo.dl_android.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.seltavo.dl_android.fragment.HomeChannelFragment;

public class HomeChannelPagerAdapter extends FragmentPagerAdapter {

    private static final String TAG = "HomeChannelAdapter";

    private String[] pageTitles = new String[]{"抖料广场", "我的关注"};

    /**
     * One cached fragment per title, filled lazily by getFragment and by instantiateItem with the
     * fragment the pager shows, which after a recreation is the one restored.
     */
    private HomeChannelFragment[] fragments = new HomeChannelFragment[pageTitles.length];

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when its FragmentManager holds no fragment for the
        // position; going through getFragment reuses any cached instance.
        return getFragment(position);
    }

    public HomeChannelPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The cast holds because getItem only ever produces HomeChannelFragment.
        fragments[position] = (HomeChannelFragment) super.instantiateItem(container, position);
        return fragments[position];
    }

    @Override
    public int getCount() {
        return pageTitles.length;
    }

    public HomeChannelFragment getFragment(int position) {
        HomeChannelFragment fragment = fragments[position];
        if (fragment == null) {
            // The tab index is passed to newInstance, so each tab builds its own fragment.
            fragment = HomeChannelFragment.newInstance(position);
            fragments[position] = fragment;
        }
        return fragment;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return pageTitles[position];
    }
}
