/*
 * Shows the signed-in user's messages with pull-to-refresh and paged load-more, acting as the view
 * side of MessagePresenterImpl. The activity asks the presenter to load pages and to mark messages
 * read; the presenter answers through showData, notifyMessageItemReadChanged and the loading,
 * empty and error methods. The messages list is shared with MsgCenterAdapter, so changes to it
 * appear once a notify call runs. Tapping a message opens its scheme URI and marks it read.
 */
package com.seltavo.dl_android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.contract.MessageContract;
import app.presenter.MessagePresenterImpl;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.seltavo.dl_android.adapter.MsgCenterAdapter;
import com.seltavo.dl_android.api.response.ResponseMessage;
import com.seltavo.dl_android.utils.CashFormatter;
import com.seltavo.dl_android.utils.CommonUtils;
import com.seltavo.dl_android.widgets.HeaderBar;
import com.midero.libcommon.utils.IntentUtils;
import com.midero.libcommon.utils.ToastHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MsgCenterActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, MessageContract.MessageView, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.msg_header)
    HeaderBar mHeader;
    @BindView(R.id.msg_recycler)
    RecyclerView mRecycler;
    @BindView(R.id.msg_swipe)
    SwipeRefreshLayout mSwipe;
    private ArrayList<ResponseMessage.MessageBean> messages =new ArrayList<>();
    private MsgCenterAdapter adapter;
    private MessagePresenterImpl presenter;
    /**
     * The last page shown; a refresh resets it to 1 and each load-more result advances it by one.
     */
    private int currentPage =1;
    private int pageSize =20;
    /**
     * Set once the mark-all-read callback arrives; after that the header action sends nothing.
     */
    private boolean allReadSent;

    /**
     * Opens only when ensureLogin returns true; the caller is not finished.
     */
    public static void start(Activity activity) {
        if(CommonUtils.ensureLogin(activity)){
            Intent intent = new Intent(activity,MsgCenterActivity.class);
            activity.startActivity(intent);
        }
    }

    @Override
    protected void initViews() {
        mHeader.finishOnLeftClick(this).setTitleRes(R.string.my_message).setRightTextWithClick(R.string.all_read_already, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position -1 with id 0 requests all messages; notifyMessageItemReadChanged treats
                // a negative position as "every item".
                if(!allReadSent){
                    presenter.markMessageRead(-1,0);
                }
            }
        });
        presenter = new MessagePresenterImpl(this,this);
        mSwipe.setOnRefreshListener(this);
        CashFormatter.setupSwipeRefresh(mContext,mSwipe);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MsgCenterAdapter(mContext, messages);
        mRecycler.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this,mRecycler);
        //加载数据
        onRefresh();
        //点击事件
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the message's scheme as an ACTION_VIEW link, then asks to mark it read
                // unless its status is already 10, the value set once a read is confirmed.
                ResponseMessage.MessageBean messageBean = messages.get(position);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(messageBean.getScheme()));
                IntentUtils.launch(mContext, intent);
                if(messageBean.getStatus() != 10){
                    presenter.markMessageRead(position, messageBean.getId());
                }
            }
        });
    }

    @Override
    public void showData(boolean refresh, ResponseMessage.MessageData messageData) {
        ArrayList<ResponseMessage.MessageBean> row = messageData.getRow();
        // For example, after a refresh currentPage is 1, onLoadMoreRequested asks for page 2, and
        // this line sets currentPage to 2 when that page arrives.
        currentPage = refresh ? 1 : currentPage + 1;
        // An empty load-more page ends paging, whereas an empty refresh still falls through to
        // clear the list and show the empty view.
        if ((row == null || row.size() <= 0) && !refresh) {
            showLoadMoreEnd();
        } else {
            if (refresh) {
                messages.clear();
                if (row != null) {
                    messages.addAll(row);
                }
            } else {
                messages.addAll(row);
            }
            if (messages==null
                    ||messages.size() <= 0) {
               showEmpty();
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void notifyMessageItemReadChanged(int position) {
        // A negative position marks every loaded message read and greys out the header action.
        if(position < 0){
            for (ResponseMessage.MessageBean bean : messages) {
                bean.setStatus(10);
            }
            allReadSent = true;
            mHeader.setRightTextColor(getResources().getColor(R.color.text_gray_999));
            adapter.notifyDataSetChanged();
        }else {
            messages.get(position).setStatus(10);
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void showLoadMoreEnd() {
        adapter.loadMoreEnd();
    }

    @Override
    public void showLoadMoreError() {
        adapter.loadMoreFail();
    }

    @Override
    public void onLoadMoreRequested() {
        presenter.loadMessages(false,currentPage + 1,pageSize);
    }

    @Override
    public void onRefresh() {
        // A refresh always requests page 1 with the same page size used by load-more.
        presenter.loadMessages(true,1,pageSize);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_msg;
    }

    @Override
    public void showLoading() {
        mSwipe.setRefreshing(true);
    }

    @Override
    public void hideRefreshing() {
        mSwipe.setRefreshing(false);
    }

    @Override
    public void showEmpty() {
        // Refreshes the list first so the cleared data is reflected, then attaches the empty
        // layout.
        adapter.notifyDataSetChanged();
        adapter.setEmptyView(R.layout.view_empty);
    }

    @Override
    public void showRefreshError() {
        ToastHelper.showTextToast("数据加载失败");
    }

    @Override
    public void hideLoadingMore() {
        // Completes load-more only when a load is actually in progress.
        if(adapter.isLoading()){
            adapter.loadMoreComplete();
        }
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
}
