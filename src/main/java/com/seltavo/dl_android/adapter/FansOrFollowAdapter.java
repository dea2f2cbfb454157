/*
 * Lists users with avatar and nickname, and optionally a follow button whose look depends on each
 * user's relation. The flag given at construction decides for every row whether the button
 * appears. Clicks on the button and the avatar are registered as child clicks, so whoever owns the
 * adapter handles them through its child-click listener.
 */
package com.seltavo.dl_android.adapter;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seltavo.dl_android.R;
import com.seltavo.dl_android.api.response.ResponseFansOrFollow;
import com.seltavo.dl_android.utils.CommonUtils;
import com.seltavo.dl_android.utils.ImageLoader;
import com.midero.libcommon.http.glideiv.GlideImageLoader;

import java.util.ArrayList;

public class FansOrFollowAdapter extends BaseQuickAdapter<ResponseFansOrFollow.FansFollowBean, BaseViewHolder> {
    private boolean showFollowButton;
    private Fragment fragment;

    public FansOrFollowAdapter(Fragment fragment, ArrayList<ResponseFansOrFollow.FansFollowBean> data, boolean showFollowButton) {
        super(R.layout.item_fans_follow, data);
        this.showFollowButton = showFollowButton;
        this.fragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, ResponseFansOrFollow.FansFollowBean item) {
        convertItem(helper, item);
    }

    protected void convertItem(BaseViewHolder helper, final ResponseFansOrFollow.FansFollowBean item) {
        final ImageView avatar = helper.getView(R.id.item_fans_follow_avatar);
        ImageLoader.loadAvatar(
                GlideImageLoader.with(fragment), item.getAvatar(), avatar);
        helper.setText(R.id.item_fans_follow_name, item.getUser_nickname());
        Button followBtn = helper.getView(R.id.item_fans_follow_btn);
        // Visibility is set on every bind because rows are reused. GONE also removes the button's
        // space.
        followBtn.setVisibility(showFollowButton ? View.VISIBLE : View.GONE);
        if (showFollowButton) {
            // The relation styling is applied only when the button is shown.
            CommonUtils.setFollowButton(followBtn, item.getRelation());
        }
        // Registered even while the button is GONE, which is harmless because a GONE view receives
        // no taps.
        helper.addOnClickListener(R.id.item_fans_follow_btn)
                .addOnClickListener(R.id.item_fans_follow_avatar);
    }
    
}
