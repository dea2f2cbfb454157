/*
 * Lists messages with title, content, time and an unread dot, and hides the bottom divider on the
 * final row. The adapter keeps its own reference to the list passed to the superclass, to tell
 * which row is last.
 */
package com.seltavo.dl_android.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seltavo.dl_android.R;
import com.seltavo.dl_android.api.response.ResponseMessage;

import java.util.List;

public class MsgCenterAdapter extends BaseQuickAdapter<ResponseMessage.MessageBean, BaseViewHolder> {
    private Activity activity;
    /**
     * The same list object handed to the superclass; its size decides which row counts as last.
     */
    private List<ResponseMessage.MessageBean> messages;

    public MsgCenterAdapter(Activity activity, @Nullable List<ResponseMessage.MessageBean> list) {
        super(R.layout.item_message, list);
        this.activity = activity;
        this.messages = list;
    }

    @Override
    protected void convert(BaseViewHolder helper, ResponseMessage.MessageBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder holder, ResponseMessage.MessageBean bean) {
        holder.setText(R.id.item_message_title, bean.getTitle())
                .setText(R.id.item_message_content, bean.getContent())
                .setGone(R.id.item_message_unread_dot, bean.getStatus() != 10)
                .setText(R.id.item_message_timeStamp, bean.getCreate_time());
        // With 4 messages, position 3 hides the divider and positions 0 to 2 show it.
        holder.setGone(R.id.item_message_lineBottom, holder.getAdapterPosition() != messages.size() - 1);
    }
}
