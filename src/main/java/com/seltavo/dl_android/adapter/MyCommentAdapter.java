/*
 * Shows the user's comments, each with the commenter's nickname and avatar, the comment time and
 * text, and the commented post's cover. Images load through the Glide RequestManager supplied by
 * the caller.
 */
package com.seltavo.dl_android.adapter;

import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seltavo.dl_android.R;
import com.seltavo.dl_android.api.response.ResponseComment;
import com.seltavo.dl_android.utils.ImageLoader;

import java.util.ArrayList;

public class MyCommentAdapter extends BaseQuickAdapter<ResponseComment.CommentBean, BaseViewHolder> {
    /**
     * Supplied by the caller, so image requests follow that owner's lifecycle.
     */
    private RequestManager requestManager;

    public MyCommentAdapter(FragmentActivity activity, RequestManager requestManager, ArrayList<ResponseComment.CommentBean> list) {
        super(R.layout.item_my_comment, list);
        this.requestManager = requestManager;
    }

    @Override
    protected void convert(BaseViewHolder helper, ResponseComment.CommentBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder holder, ResponseComment.CommentBean bean) {
        ImageView cover = holder.getView(R.id.item_my_comment_cover);
        ImageView avatar = holder.getView(R.id.item_my_comment_avatar);
        // The nickname and avatar both come from the comment's user object, which is dereferenced
        // without a check.
        holder.setText(R.id.item_my_comment_name, bean.getUser().getUser_nickname())
               .setText(R.id.item_my_comment_timeStamp, bean.getCreate_time())
               .setText(R.id.item_my_comment_content, bean.getContent());

        ImageLoader.loadDefaultAvatar(requestManager, bean.getUser().getAvatar(), avatar);
        // The cover loads with an error placeholder, so a failed or missing cover still shows an
        // image.
        ImageLoader.loadImageWithErrorPlaceholder(requestManager, bean.getCover(), cover);
    }
}
