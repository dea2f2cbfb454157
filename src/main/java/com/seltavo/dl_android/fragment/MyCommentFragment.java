/*
 * Pages through one comment list. The first show and pull to refresh call loadData(true), which
 * asks for page 1 and replaces the rows. Load-more calls loadData(false), which asks for mPage + 1
 * and appends. mItems is the same list the adapter draws, so every callback changes it in place
 * and then notifies the adapter. A short page ends load-more, an empty list shows the empty view,
 * and a failed first load shows the error view with a retry.
 */
package com.seltavo.dl_android.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import app.api.ApiClient;

import callback.RequestCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.midero.libcommon.http.glideiv.GlideImageLoader;
import com.seltavo.dl_android.BaseProgressFragment;
import com.seltavo.dl_android.R;
import com.seltavo.dl_android.adapter.MyCommentAdapter;
import com.seltavo.dl_android.api.response.ResponseComment;
import com.seltavo.dl_android.utils.CommonUtils;
import com.seltavo.dl_android.utils.ExceptionHandler;
import com.seltavo.dl_android.widgets.XRecyclerView;

import java.util.ArrayList;

/**
 * One tab of My comments: position 0 lists the comments the user sent, 1 those received. Pull to
 * refresh reloads page 1; load-more appends the next page. The list loads the first time the tab
 * is shown.
 */
public class MyCommentFragment extends BaseProgressFragment implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {
    private static final String ARG_POSITION = "ARG_POSITION";
    /**
     * The request page size; a shorter page is the last.
     */
    private static final int PAGE_SIZE = 20;

    private XRecyclerView mRecycler;
    private SwipeRefreshLayout mSwipe;
    private MyCommentAdapter mAdapter;
    /**
     * The adapter keeps this instance, so it is cleared and filled in place and never reassigned.
     */
    private ArrayList<ResponseComment.CommentBean> mItems = new ArrayList<>();

    /**
     * The last page loaded; load-more asks for the next one.
     */
    private int mPage = 1;
    /**
     * The comment type sent with every request, set once in initViews.
     */
    private int mType;

    public static MyCommentFragment newInstance(int position) {
        MyCommentFragment fragment = new MyCommentFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_comment;
    }

    @Override
    protected void initViews(boolean firstCreate, View rootView, Bundle state) {
        if (!firstCreate) {
            return;
        }
        // The server's comment type starts at 1, so position 0 is sent as 1.
        mType = getArguments().getInt(ARG_POSITION) + 1;

        mRecycler = rootView.findViewById(R.id.my_comment_recycler);
        mSwipe = rootView.findViewById(R.id.my_comment_swipe);
        CommonUtils.setRefreshColors(activity, mSwipe);
        mSwipe.setOnRefreshListener(this);

        mRecycler.setLayoutManager(new LinearLayoutManager(activity));
        mAdapter = new MyCommentAdapter(activity, GlideImageLoader.with(fragment), mItems);
        mRecycler.setAdapter(mAdapter);
        // The adapter calls onLoadMoreRequested when the list is scrolled to its end.
        mAdapter.setOnLoadMoreListener(this, mRecycler);
    }

    @Override
    protected void onVisibilityChanged(boolean firstVisible, boolean visible) {
        if (firstVisible) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        loadData(true);
    }

    @Override
    public void onLoadMoreRequested() {
        loadData(false);
    }

    private void loadData(final boolean refresh) {
        // A refresh always asks for page 1; with mPage at 3, load-more asks for page 4.
        final int page = refresh ? 1 : mPage + 1;

        ApiClient.getCommentList(mType, page, PAGE_SIZE, new RequestCallback<ResponseComment>() {
            @Override
            public void onStart() {
                if (refresh) {
                    // A pull has already started the spinner, so it is set only for a refresh
                    // started in code, such as the first show or a retry.
                    if (mSwipe != null && !mSwipe.isRefreshing()) {
                        mSwipe.setRefreshing(true);
                    }
                    // No next page may be appended to rows about to be replaced; a successful
                    // refresh turns load-more back on.
                    mAdapter.setEnableLoadMore(false);
                }
            }

            @Override
            public void onFinish(boolean isCanceled) {
                if (refresh) {
                    if (mSwipe != null) {
                        mSwipe.setRefreshing(false);
                    }
                } else if (mAdapter.isLoading()) {
                    mAdapter.loadMoreComplete();
                }
            }

            @Override
            public void onSuccess(ResponseComment response) {
                ArrayList<ResponseComment.CommentBean> rows = response.getData().getRows();
                // On refresh the old rows are cleared before page 1 is added, so the rows are
                // replaced rather than appended.
                if (refresh) {
                    mItems.clear();
                    mAdapter.setEnableLoadMore(true);
                }
                // The page moves only on success, so a failed load-more asks for the same page again.
                mPage = page;
                mItems.addAll(rows);
                mAdapter.notifyDataSetChanged();

                // For example, 7 rows against PAGE_SIZE 20 end load-more. A full page of 20 keeps
                // it on, and if the next request then returns 0 rows, 0 < 20 ends it.
                if (mItems.isEmpty()) {
                    showEmptyView();
                } else if (rows.size() < PAGE_SIZE) {
                    mAdapter.loadMoreEnd();
                }
            }

            @Override
            public void onError(Exception e, boolean networkError) {
                // Every failure goes to ExceptionHandler first, then to the tab's own state
                // change.
                ExceptionHandler.handleException(activity, e);
                if (!refresh) {
                    // With mPage unchanged, retrying the load-more footer asks for the same page
                    // again.
                    mAdapter.loadMoreFail();
                } else if (mItems.isEmpty()) {
                    // Rows already shown stay after a failed refresh.
                    showErrorView();
                }
            }
        });
    }

    private void showEmptyView() {
        // Load-more ends first, so no footer appears under the empty view.
        mAdapter.loadMoreEnd();
        mAdapter.setEmptyView(getLayoutInflater().inflate(R.layout.view_empty, mRecycler, false));
    }

    private void showErrorView() {
        View errorView = getLayoutInflater().inflate(R.layout.view_error, mRecycler, false);
        errorView.findViewById(R.id.error_retry_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry takes the same path as a pull: page 1, with the spinner set in onStart.
                onRefresh();
            }
        });
        mAdapter.setEmptyView(errorView);
    }
}
