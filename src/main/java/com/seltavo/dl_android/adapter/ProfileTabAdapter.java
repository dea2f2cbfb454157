/*
 * Supplies profile pager tabs whose set depends on whether the profile belongs to the logged-in
 * user. Owners get five tabs: three content lists plus fans and follows. Other visitors get one
 * content list plus fans and follows. Fragments are created lazily and cached in an array sized to
 * the tab count.
 */
package com.seltavo.dl_android.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.seltavo.dl_android.fragment.FansOrFollowFragment;
import com.seltavo.dl_android.fragment.MyContentFragment;
import com.seltavo.dl_android.model.LoginInfo;

public class ProfileTabAdapter extends FragmentPagerAdapter {
    private String[] titles;
    private Fragment[] fragments;
    private int userId;
    private boolean self;

    public ProfileTabAdapter(FragmentManager fm, int userId) {
        super(fm);
        this.userId = userId;
        // Evaluated once at construction. When logged out, the check short-circuits before
        // parsing. When logged in, Integer.parseInt throws NumberFormatException if the uid is not
        // numeric.
        this.self = LoginInfo.getInstance().isLogin() && Integer.parseInt(LoginInfo.getInstance().getUid()) == userId;
        // The titles array length drives getCount, so titles and the switch cases in getItem must
        // stay in the same order.
        titles = self ? new String[]{"发布", "喜欢", "付费", "粉丝", "关注"} : new String[]{"内容", "粉丝", "关注"};
        // Cache length matches the titles count, 5 or 3, so every valid position has a slot.
        fragments = new Fragment[self ? 5 : 3];
    }

    public boolean isSelf() {
        return self;
    }

    @Override
    public Fragment getItem(int position) {
        // A cached fragment is returned as is. Otherwise one is built and stored, so each position
        // creates at most one fragment while this adapter lives.
        Fragment temp = fragments[position];
        if(temp == null){
            if(self){
                switch (position) {
                    case 0:
                        // The owner's first three tabs are MyContentFragment with types 0, 1 and
                        // 2, matching the titles at the same positions.
                        temp = MyContentFragment.newInstance(0, userId);
                        break;
                    case 1:
                        temp = MyContentFragment.newInstance(1, userId);
                        break;
                    case 2:
                        temp = MyContentFragment.newInstance(2, userId);
                        break;
                    case 3:
                        temp = FansOrFollowFragment.newInstance(FansOrFollowFragment.TYPE_FANS, userId);
                        break;
                    case 4:
                        temp = FansOrFollowFragment.newInstance(FansOrFollowFragment.TYPE_FOLLOW, userId);
                        break;
                    default:
                        break;
                }
            }else {
                switch (position) {
                    case 0:
                        // A visitor sees only content type 0, followed by fans and follows at
                        // positions 1 and 2.
                        temp = MyContentFragment.newInstance(0, userId);
                        break;
                    case 1:
                        temp = FansOrFollowFragment.newInstance(FansOrFollowFragment.TYPE_FANS, userId);
                        break;
                    case 2:
                        temp = FansOrFollowFragment.newInstance(FansOrFollowFragment.TYPE_FOLLOW, userId);
                        break;
                    default:
                        break;
                }
            }

            fragments[position] = temp;
        }
        return temp;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return titles.length;
    }
}
