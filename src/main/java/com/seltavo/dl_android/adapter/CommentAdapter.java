/*
 * Shows comments with the author's avatar, name, time, text and like count, and sends a like or an
 * unlike when the count is tapped. convertItem binds each row and attaches a click handler that
 * calls sendPraise. sendPraise skips a repeat request for the comment whose request is in flight.
 * It tracks that comment through likeInProgress and pendingLikeId, which the request callback sets
 * on start and clears on finish or error. On success the item's count and liked flag are changed
 * in place and its row is refreshed.
 */
package com.seltavo.dl_android.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.ApiClient;
import callback.RequestCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seltavo.dl_android.R;
import com.seltavo.dl_android.api.response.ResponseComments;
import com.seltavo.dl_android.api.response.ResponseNone;
import com.seltavo.dl_android.utils.ExceptionHandler;
import com.seltavo.dl_android.utils.ImageLoader;
import com.midero.libcommon.http.glideiv.GlideImageLoader;

import java.util.ArrayList;

public class CommentAdapter extends BaseQuickAdapter<ResponseComments.CommentsBean, BaseViewHolder> {
    /**
     * Only the most recently started request is recorded. Starting one for another comment
     * overwrites both fields, and any request finishing clears them.
     */
    private boolean likeInProgress;
    private int pendingLikeId;
    private Activity activity;
    
    public CommentAdapter(Activity activity, ArrayList<ResponseComments.CommentsBean> data) {
        super(R.layout.item_comment, data);
        this.activity = activity;
    }
    
    @Override
    protected void convert(BaseViewHolder helper, ResponseComments.CommentsBean item) {
        convertItem(helper, item);
    }
    
    protected void convertItem(BaseViewHolder helper, final ResponseComments.CommentsBean item) {
        ImageView view = helper.getView(R.id.item_comment_avatar);
        // getUser is used without a null check, so each comment must carry a user.
        ResponseComments.CommentUserBean user = item.getUser();
        ImageLoader.loadAvatar(
                GlideImageLoader.with(activity), user.getAvatar(), view);
        helper.setText(R.id.item_comment_name, user.getUser_nickname())
                .setText(R.id.item_comment_thumbs_up, item.getPraise())
                .setText(R.id.item_comment_time, item.getCreate_time())
                .setText(R.id.item_comment_content, item.getContent());
        final TextView thumbsUp = helper.getView(R.id.item_comment_thumbs_up);
        // isPraise 1 means liked; the selected state is what sendPraise sends, and on success it
        // flips the item's state and rebinds the row.
        thumbsUp.setSelected(item.getIsPraise() == 1);
        thumbsUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendPraise(thumbsUp, item);
            }
        });
    }
    
    private void sendPraise(final TextView praiseView, final ResponseComments.CommentsBean item) {
        final int commentId = item.getId();
        // A tap is dropped only when the same comment already has a request in flight.
        // pendingLikeId 0 means none is recorded.
        if (likeInProgress && (pendingLikeId > 0)) {
            if (commentId == pendingLikeId) {
                return;
            }
        }
        ApiClient.setPraise("0", String.valueOf(commentId),
                praiseView.isSelected() ? 1 : 0, new RequestCallback<ResponseNone>() {
                    @Override
                    public void onStart() {
                        // The guard is set when the request starts and cleared in onFinish and
                        // onError.
                        pendingLikeId = commentId;
                        likeInProgress = true;
                    }
                    
                    @Override
                    public void onFinish(boolean isCanceled) {
                        // Cleared whether or not the request was cancelled.
                        likeInProgress = false;
                        pendingLikeId = 0;
                    }
                    
                    @Override
                    public void onSuccess(ResponseNone response) {
                        // 设置点赞状态和数量
                        boolean selected = item.getIsPraise() == 1;
                        // The count comes from the item, so it must be a plain integer or
                        // parseInt throws.
                        int num = Integer.parseInt(item.getPraise());
                        // For example, a liked comment with count "12" becomes unliked with "11",
                        // and an unliked one with "12" becomes liked with "13".
                        item.setPraise(String.valueOf(selected ? num - 1 : num + 1));
                        item.setIsPraise(selected ? 0 : 1);
                        // The row is rebound wherever the item is now; a recycled view is left
                        // alone. The payload keeps the same view for the row.
                        int index = mData.indexOf(item);
                        if (index >= 0) {
                            // Adapter positions include header views, so their count is added. For
                            // example, index 2 with one header refreshes position 3.
                            notifyItemChanged(index + getHeaderLayoutCount(), item);
                        }
                    }
                    
                    @Override
                    public void onError(Exception e, boolean networkError) {
                        ExceptionHandler.handleException(activity, e);
                        // The guard is cleared here as in onFinish, so the same comment can be
                        // tapped again after a failure.
                        likeInProgress = false;
                        pendingLikeId = 0;
                    }
                });
    }
}
