/*
 * Shows one paged feed of posts in a pull-to-refresh list that loads more rows at its end, acting
 * as the view the post-list presenter calls back into. The fragment registers on the event bus on
 * its first inflate, but builds its views and asks for page one only the first time it becomes
 * visible. Page results arrive through showPostData and showLoadState, and all of them go into the
 * single rows list that backs the adapter. Bus events edit, pay for, favourite or delete rows in
 * place by id. Scrolling posts events that hide or show the main footer.
 */
package com.seltavo.dl_android.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.TextView;

import app.contract.PostListContract;
import app.presenter.PostListPresenterImpl;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.seltavo.dl_android.BaseProgressFragment;
import com.seltavo.dl_android.LoginActivity;
import com.seltavo.dl_android.PublishActivity;
import com.seltavo.dl_android.R;
import com.seltavo.dl_android.adapter.HomeContentAdapter;
import com.seltavo.dl_android.api.response.ResponsePost;
import com.seltavo.dl_android.model.LoginInfo;
import com.seltavo.dl_android.model.event.EventArticleFavourite;
import com.seltavo.dl_android.model.event.EventContentFavouriteChanged;
import com.seltavo.dl_android.model.event.EventContentPaySuccess;
import com.seltavo.dl_android.model.event.EventHomeChannelListScrolled;
import com.seltavo.dl_android.model.event.EventPublishModified;
import com.seltavo.dl_android.model.event.EventRowsBeanDelete;
import com.seltavo.dl_android.model.event.EventScrollTopAndRefresh;
import com.seltavo.dl_android.model.event.EventShowMainFooter;
import com.seltavo.dl_android.utils.BonusDialogUtils;
import com.seltavo.dl_android.utils.CommonUtils;
import com.seltavo.dl_android.utils.ShareHelper;
import com.midero.libcommon.http.glideiv.GlideImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeChannelFragment extends BaseProgressFragment
        implements SwipeRefreshLayout.OnRefreshListener
        , PostListContract.PostListView, BaseQuickAdapter.RequestLoadMoreListener
        , ShareHelper.PostActionListener {

    /**
     * Channel types come from newInstance as tab position plus one, so tab 0 is the home feed and
     * tab 1 is the followed feed.
     */
    public static final int TYPE_HOME_FEED = 1;
    public static final int TYPE_MY_FOLLOW = 2;

    private static String ARG_POSITION_KEY =  "ARG_POSITION";
    private static final String ARG_TYPE_KEY = "TYPE";
    private static final int LOAD_FIRST_PAGE = 1;
    private static final int DELAY_AUTO_FOOTER_MS = 10 * 1000;
    /**
     * Eight seconds after the list stops while visible, the main footer is asked to show again.
     */
    private static final int DELAY_SHOW_FOOTER_MS = 8 * 1000;

    /**
     * One static handler serves every instance, so each instance removes only its own
     * showFooterRunnable and never clears another fragment's pending post.
     */
    private static Handler mainHandler = new Handler();

    private PostListPresenterImpl presenter;

    /**
     * Holds the page number the server last returned, and load-more asks for the page after it.
     */
    private int currentPage = 1;

    @BindView(R.id.swipe_recycler_recycler) RecyclerView mRecycler;
    @BindView(R.id.swipe_recycler_swipe) SwipeRefreshLayout mSwipe;
    @BindView(R.id.swipe_recycler_tips_num) TextView mTvTipNum;

    /**
     * The adapter reads this list directly, so each change to it must be followed by one of the
     * adapter's notify calls.
     */
    private ArrayList<ResponsePost.RowsBean> rows = new ArrayList<>();

    private HomeContentAdapter contentAdapter;

    private int channelType;
    private int position;
    private int firstVisiblePosition;
    private int lastVisiblePosition;
    private Runnable showFooterRunnable;
    private LinearLayoutManager layoutManager;
    /**
     * Set only by onVisibilityChanged; scroll events, the footer timer and the double-click
     * refresh all do nothing while it is false.
     */
    private boolean isVisibleToUser;

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        assert arguments != null;
        channelType = arguments.getInt(ARG_TYPE_KEY);
        // A position already set is kept, so the argument is read only while the field is still
        // zero or negative.
        if (position <= 0) {
            position = arguments.getInt(ARG_POSITION_KEY);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initViews(boolean first, View rootView, Bundle savedInstanceState) {
        logLifecycle("isFirstInflate = " + first);
        // Registering only on the first inflate keeps a re-created view from registering this
        // fragment twice, which the event bus rejects; onDestroy is where it unregisters.
        if (first) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Runs once, on first visibility, so the presenter and adapter are null until then; the bus
     * handlers and refreshIfEmpty check for that.
     */
    private void initViews() {
        presenter = new PostListPresenterImpl(activity, this);

        contentAdapter = new HomeContentAdapter(activity, GlideImageLoader.with(fragment), rows);

        layoutManager = new LinearLayoutManager(activity);
        mRecycler.setLayoutManager(layoutManager);
        mRecycler.setAdapter(contentAdapter);

        CommonUtils.setRefreshColors(activity, mSwipe);
        mSwipe.setProgressViewOffset(true
                , (int) activity.getResources().getDimension(R.dimen.height_home_channel_toolbar_interval)
                , (int) (1.5 * activity.getResources().getDimension(R.dimen.height_item_home_header)));
        mSwipe.setOnRefreshListener(this);
        contentAdapter.setOnLoadMoreListener(this, mRecycler);

        //处理点击事件，目前只有分享
        contentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.item_home_header_more) {
                    // The position is used directly as an index into rows, and the share helper is
                    // given it so that onDelete can report which row to remove.
                    ResponsePost.RowsBean rowsBean = rows.get(position);
                    String sharePicUrl = rowsBean.getMore().getShare_pic();
                    new ShareHelper(activity, sharePicUrl, rowsBean)
                            .withActionListener(HomeChannelFragment.this, position)
                            .share();
                }
            }
        });

        // Load-more stays off while the list is empty, so it cannot fire before page one arrives;
        // a refreshed page turns it back on in showPostData.
        if (rows.size() <= 0) {
            contentAdapter.setEnableLoadMore(false);
        }

        showFooterRunnable = new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new EventShowMainFooter());
            }
        };

        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean isScrolling = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image loads pause while a finger drags the list and resume once it flings or
                // stops. Each drag cancels the pending footer post, and each stop schedules it
                // again.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING: {//拖动
                        isScrolling = true;
                        mainHandler.removeCallbacks(showFooterRunnable);

                        GlideImageLoader.with(fragment).pauseRequests();
                        break;
                    }
                    case RecyclerView.SCROLL_STATE_SETTLING: {//惯性滚动
                        GlideImageLoader.with(fragment).resumeRequests();
                        isScrolling = false;
                        break;
                    }
                    // There is no break here, so the idle case falls into default, which clears
                    // isScrolling and resumes loads.
                    case RecyclerView.SCROLL_STATE_IDLE: {//停止
                        mainHandler.removeCallbacks(showFooterRunnable);
                        if (isVisibleToUser) {
                            mainHandler.postDelayed(showFooterRunnable, DELAY_SHOW_FOOTER_MS);
                        }
                    }
                    default: {
                        isScrolling = false;
                        // An IllegalStateException from the image loader is swallowed here, so a
                        // stop after the fragment is gone does not crash.
                        try {
                            GlideImageLoader.with(fragment).resumeRequests();
                        } catch (IllegalStateException e) {

                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisiblePosition =
                        layoutManager.findFirstVisibleItemPosition();
                lastVisiblePosition =
                        layoutManager.findLastVisibleItemPosition();

                if (!isVisibleToUser) {
                    return;
                }

                // Only moves made while dragging count, and a move must reach the touch slop. With
                // a slop of 16 px, dy = 10 posts nothing, dy = 20 posts false (hide), and dy = -20
                // posts true (show).
                if (isScrolling && Math.abs(dy) >= ViewConfiguration.get(activity).getScaledTouchSlop()) {
                    if (dy > 0) {
                        EventBus.getDefault().post(new EventHomeChannelListScrolled(false, position));
                    } else if (dy < 0) {
                        EventBus.getDefault().post(new EventHomeChannelListScrolled(true, position));
                    }
                }

                //if already scrolled to the top
                if (!recyclerView.canScrollVertically(-1)) {
                    EventBus.getDefault().post(new EventHomeChannelListScrolled(true, position));
                }
            }
        });
    }

    @Override
    public void showPostData(boolean isRefresh, ResponsePost.PostData data) {
        ArrayList<ResponsePost.RowsBean> array = data.getRows();

        //将当前的页号记录下来
        currentPage = data.getPage();

        if (isRefresh) {
            rows.clear();
            contentAdapter.setEnableLoadMore(true);
        }
        rows.addAll(array);
        contentAdapter.notifyDataSetChanged();
        if (rows.size() <= 0) {
            showEmptyView();
        } else if (data.getPage() >= data.getTotal_pages()) {
            showLoadMoreEnd();
        }
    }

    /**
     * Reaching the last page also counts as new data, so the footer is shown at once rather than
     * after the idle delay.
     */
    private void showLoadMoreEnd() {
        this.contentAdapter.loadMoreEnd();
        //加载完成相当于数据更新
        EventBus.getDefault().post(new EventShowMainFooter());
    }

    @Override
    protected void onVisibilityChanged(boolean isFirstVisibleToUser, boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;
        logLifecycle(", isFirstVisible == " + isFirstVisibleToUser + ", isVisible == " + isVisibleToUser);
        // The first visibility builds the list and loads page one. Each change after that only
        // updates analytics and the tip count.
        if (isFirstVisibleToUser) {
            initViews();
            onRefresh();
        }

        if (!isVisibleToUser) {
            hideTipNum();
            MobclickAgent.onPageEnd(channelType == TYPE_HOME_FEED ? "首页广场" : "我的关注");
        } else {
            MobclickAgent.onPageStart(channelType == TYPE_HOME_FEED ? "首页广场" : "我的关注");
        }
    }

    @Override
    public void showLoadState(boolean hasMore, boolean isError) {
        // hideRefreshing turns the swipe spinner off before the state is shown.
        hideRefreshing();
        // On an error with rows already shown, only the spinner is hidden and the rows are kept.
        // On an error with no rows, a retry view replaces the empty view.
        if (isError) { //网络请求出错了
            if (rows.size() <= 0) {  //如果是空的, 显示带有重试按钮的 view
                View errorView = activity.getLayoutInflater().inflate(R.layout.view_error, mRecycler, false);
                Button retryView = errorView.findViewById(R.id.error_retry_view);
                contentAdapter.setEmptyView(errorView);
                retryView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Ignoring the tap while a refresh is running stops the retry button from
                        // sending duplicate page-one requests.
                        if (mSwipe.isRefreshing()) {
                            return;
                        }
                        onRefresh();
                    }
                });
            }
        } else if (rows.size() <= 0) { //是空的
            showEmptyView();
        } else { //不是空的, 要结束加载更多
            if (!hasMore) {
                showLoadMoreEnd();
            }
        }
    }

    @Override
    public void showLoading() {
        // mSwipe becomes null once the view binding is cleared, so late presenter callbacks must
        // check it.
        if (mSwipe != null && !mSwipe.isRefreshing()) {
            mSwipe.setRefreshing(true);
        }
    }

    @Override
    public void hideRefreshing() {
        if (mSwipe != null) {
            mSwipe.setRefreshing(false);
        }
    }

    @Override
    public void showLoadMore(boolean error) {
        // Acts only while the adapter is in its load-more state, so a callback that arrives after
        // a refresh does not change the footer.
        if (contentAdapter.isLoading()) {
            if (error) {
                contentAdapter.loadMoreFail();
            } else {
                contentAdapter.loadMoreComplete();
            }
        }
    }

    /**
     * Clears all rows as well, so after this the list shows the empty view even if it held rows
     * before.
     */
    public void showEmptyView() {
        if (mSwipe != null) {
            mSwipe.setRefreshing(false);
        }

        rows.clear();
        contentAdapter.notifyDataSetChanged();
        // A load can answer after the fragment is detached, and getLayoutInflater needs it attached.
        if (!isAdded()) {
            return;
        }
        // Passing a null parent means the empty layout's root layout parameters are not applied.
        View view = getLayoutInflater().inflate(R.layout.view_empty, null, false);

        if (shouldShowLoginHint()) {
            TextView hintTv = view.findViewById(R.id.view_empty_hint_tv);
            hintTv.setText(R.string.you_are_not_login_yet);
            Button loginBtn = view.findViewById(R.id.view_empty_btn);
            loginBtn.setVisibility(View.VISIBLE);
            loginBtn.setText(R.string.login_right_now);
            loginBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginActivity.start(activity);
                }
            });
        }
        contentAdapter.setEmptyView(view);
    }

    private boolean shouldShowLoginHint() {
        // Because the two channel types differ, this is true only for a logged-out user on a
        // channel that is not the home feed.
        return (!LoginInfo.getInstance().isLogin()) && (channelType == TYPE_MY_FOLLOW || channelType != TYPE_HOME_FEED);
    }

    @Override
    public void onRefresh() {
        // A logged-out user on the followed channel gets the login hint instead of a network
        // request.
        if (shouldShowLoginHint()) {
            showEmptyView();
        } else {
            presenter.loadPosts(true, channelType, LOAD_FIRST_PAGE);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // For example, with currentPage 2, this asks the presenter for page 3.
        presenter.loadPosts(false, channelType, currentPage + 1);
    }

    @Override
    public void showCancelableLoading(DialogInterface.OnCancelListener onCancelListener) {
        showProgress(true, onCancelListener);
    }

    @Override
    public void hideLoading() {
        dismissProgress();
    }

    @Override
    public void showPostAction(int position, int id) {
        // A row is removed only if the position is still in range and still holds the same id, so
        // a list that changed since the tap loses no other row.
        if (rows.size() > position) {
            if (rows.get(position).getId() == id) {
                rows.remove(position);
                if (rows.size() <= 0) {
                    contentAdapter.notifyDataSetChanged();
                } else {
                    contentAdapter.notifyItemRemoved(position);
                    // Rebinding the rows after the removed one keeps the positions they hold for
                    // sharing in step with their new places.
                    contentAdapter.notifyItemRangeChanged(position, rows.size() - position);
                }

                if (rows.size() <= 0) {
                    // With no rows and no error, showLoadState falls through to showEmptyView.
                    showLoadState(true, false);
                }
            }
        }
    }

    @Subscribe
    public void onEventDoubleClick(EventScrollTopAndRefresh event) {
        scrollToTopAndRefresh();
    }

    private void scrollToTopAndRefresh() {
        // Every registered channel gets the double click, but only the visible one scrolls to the
        // top and reloads.
        if (isVisibleToUser && mRecycler != null && mSwipe != null) {
            mRecycler.getLayoutManager().scrollToPosition(0);
            onRefresh();
        }
    }

    @Subscribe
    public void onPublishModified(EventPublishModified event) {
        int modifiedPostId = event.getId();
        int size = rows.size();
        for (int index = 0; index < size; index++) {
            ResponsePost.RowsBean indexPost = rows.get(index);
            if (indexPost != null && modifiedPostId == indexPost.getId()) {
                // For any tag id other than 1, the post's tags are replaced by that single tag.
                // Content and price are always overwritten.
                if (event.getTagId() != 1) {
                    ArrayList<ResponsePost.TagBean> tags = indexPost.getTag();
                    tags.clear();
                    ResponsePost.TagBean tagBean = new ResponsePost.TagBean();
                    tagBean.setId(event.getTagId());
                    tagBean.setTag_name(event.getTagName());
                    tags.add(tagBean);
                }
                indexPost.setContent(event.getContent());
                indexPost.setPrice(event.getPrice());
                contentAdapter.notifyItemChanged(index);
                break;
            }
        }
    }

    /**
     * As a sticky event, it is also delivered when the fragment registers. It is removed only once
     * a row matches, so a post not yet loaded keeps the event for a later subscriber.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onFavouriteChanged(EventArticleFavourite event) {
        int postId = event.getArticleId();
        int isFavouriteInt = event.isFavourite() ? 1 : 0;
        int size = rows.size();
        for (int i = 0; i < size; i++) {
            ResponsePost.RowsBean indexBean = rows.get(i);
            if (indexBean == null) {
                continue;
            }
            if (postId == indexBean.getId()) {
                indexBean.setIsFavorite(isFavouriteInt);
                contentAdapter.notifyItemChanged(i);
                EventBus.getDefault().removeStickyEvent(event);
                break;
            }
        }
    }

    /**
     * With no thread mode given, this runs on whichever thread posts the event, and it touches the
     * adapter there.
     */
    @Subscribe
    public void onItemDelete(EventRowsBeanDelete event) {
        int size = rows.size();
        for (int index = 0; index < size; index++) {
            ResponsePost.RowsBean rowsBean = rows.get(index);
            if (rowsBean == null) {
                continue;
            }
            if (event.getId() == rowsBean.getId()) {
                rows.remove(index);
                // The last row takes the load-more footer with it, so an empty list is redrawn
                // whole, as showPostAction does.
                if (rows.size() <= 0) {
                    showEmptyView();
                } else {
                    contentAdapter.notifyItemRemoved(index);
                }
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccess(EventContentPaySuccess event) {
        int size = rows.size();
        // Events that arrive before first visibility find no adapter and are dropped.
        if (contentAdapter == null || size <= 0) {
            return;
        }
        int index = 0;
        while (index < size) {
            ResponsePost.RowsBean rowsBean = rows.get(index);
            if (event.getContentId() == rowsBean.getId()) {
                // The row is redrawn only when it flips from unpaid to paid, and a repeat event
                // changes nothing.
                if (rowsBean.getIsPay() == 0) {
                    rowsBean.setIsPay(1);
                    contentAdapter.notifyItemChanged(index);
                }
                break;
            }
            index++;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContentFavouriteChanged(EventContentFavouriteChanged event) {
        int size = rows.size();
        if (contentAdapter == null || size <= 0) {
            return;
        }
        int index = 0;
        while (index < size) {
            ResponsePost.RowsBean rowsBean = rows.get(index);
            if (event.getContentId() == rowsBean.getId()) {
                // Only a real change is written and redrawn, and the loop stops at the first row
                // with that id.
                if (rowsBean.getIsFavorite() != event.getIsFavourite()) {
                    rowsBean.setIsFavorite(event.getIsFavourite());
                    contentAdapter.notifyItemChanged(index);
                }
                break;
            }
            index++;
        }
    }
    
    /**
     * The tip count is hidden whenever the fragment leaves view.
     */
    private void hideTipNum() {
        if (mTvTipNum != null && mTvTipNum.getVisibility() == View.VISIBLE) {
            mTvTipNum.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_channel;
    }

    private void logLifecycle(String msg) {
    }

    /**
     * For example, newInstance(1) stores type 2, the followed channel, and position 1.
     */
    public static HomeChannelFragment newInstance(int position) {
        HomeChannelFragment fragment = new HomeChannelFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE_KEY, position + 1);
        args.putInt(ARG_POSITION_KEY, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDelete(final ResponsePost.RowsBean rowsBean, final int position) {
        // Confirming passes both position and id to the presenter, so the row can later be matched
        // by both, as showPostAction does. Cancelling only closes the dialog.
        BonusDialogUtils.showConfirmDialog(activity
                , R.string.confirm_delete_this_content_or_not
                , R.string.delete, R.string.cancel, new BonusDialogUtils.ConfirmCallback() {
                    @Override
                    public void onConfirm(DialogInterface dialog) {
                        presenter.submitAction(position, rowsBean.getId());
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void onEdit(ResponsePost.RowsBean rowsBean) {
        PublishActivity.startWithModify(activity, rowsBean);
    }

    /**
     * Only non-home-feed channels react. Leaving view with rows clears them to the empty view, and
     * coming into view with no rows triggers a refresh, which may show the login hint instead.
     */
    public void refreshIfEmpty(boolean visibleToUser) {
        if (contentAdapter == null) {
            return;
        }
        if (channelType == TYPE_MY_FOLLOW || channelType != TYPE_HOME_FEED) {
            if (!visibleToUser && rows.size() > 0) {
                showEmptyView();
            } else if (visibleToUser && rows.size() <= 0) {
                onRefresh();
            }
        }
    }

}
