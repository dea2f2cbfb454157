/*
 * Shows a paged list of one user's fans or followed users, with pull-to-refresh, load-more and a
 * follow toggle on each row. newInstance stores the list kind and user id as arguments; initViews
 * reads them back and works out whether the viewer is that user. The first visible pass in
 * onVisibilityChanged builds the adapter over the shared mItems list and starts the first load.
 * loadData fetches a page and either replaces or extends mItems, keeping the last loaded page in
 * mPage. toggleFollow sends a follow or unfollow request for a row's user, asking for confirmation
 * before unfollowing, and keeps the call in mRequest so the progress dialog can cancel it.
 */
package com.seltavo.dl_android.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;

import callback.RequestCallback;

import app.api.ApiClient;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.seltavo.dl_android.BaseProgressFragment;
import com.seltavo.dl_android.PersonalActivity;
import com.seltavo.dl_android.R;
import com.seltavo.dl_android.adapter.FansOrFollowAdapter;
import com.seltavo.dl_android.api.response.ResponseFansOrFollow;
import com.seltavo.dl_android.api.response.ResponseRelation;
import com.seltavo.dl_android.model.LoginInfo;
import com.seltavo.dl_android.model.event.EventPersonalListRefresh;
import com.seltavo.dl_android.utils.BonusDialogUtils;
import com.seltavo.dl_android.utils.CommonUtils;
import com.seltavo.dl_android.utils.ExceptionHandler;
import com.seltavo.dl_android.widgets.XRecyclerView;
import com.midero.libcommon.utils.ToastHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 粉丝 & 关注界面
 */
public class FansOrFollowFragment extends BaseProgressFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Only these two values are accepted by newInstance; the value is passed as the list kind to
     * ApiClient.getFansOrFollows.
     */
    public static final int TYPE_FANS = 10; // 粉丝
    public static final int TYPE_FOLLOW = 5; // 关注

    private static final String ARG_TYPE = "TYPE";
    private static final String ARG_UID = "UID";

    /**
     * Number of items asked for per page; a reply shorter than this marks the last page.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Action codes sent to ApiClient.getRelation; toggleFollow picks one from the button's
     * selected state.
     */
    private static final int ACTION_UNFOLLOW = 2;
    private static final int ACTION_FOLLOW = 1;


    @BindView(R.id.fragment_recycler)
    XRecyclerView mRecycler;
    @BindView(R.id.fragment_swipe)
    SwipeRefreshLayout mSwipe;

    /**
     * Last page merged into mItems, starting at 1; loadData asks for mPage + 1 and only advances
     * it after a successful append, so a failed load-more retries the same page.
     */
    private int mPage = 1;

    private int mType;
    private int mUid;
    /**
     * Set only when the viewer is logged in and the logged-in uid equals mUid; the adapter
     * receives it at creation.
     */
    private boolean mIsSelf;

    /**
     * Latest relation request; its onStart hands it to the cancelable progress dialog.
     */
    private retrofit2.Call mRequest;
    private FansOrFollowAdapter mAdapter;
    /**
     * Shared by reference with the adapter; loadData changes it in place and then notifies the
     * adapter, so the list object must not be replaced.
     */
    private ArrayList<ResponseFansOrFollow.FansFollowBean> mItems = new ArrayList<>();

    @Override
    protected void initViews(boolean isInit, View rootView, Bundle savedInstance) {
        Bundle args = getArguments();
        assert null != args;
        mType = args.getInt(ARG_TYPE);
        mUid = args.getInt(ARG_UID);

        // A missing uid reads as 0 from the bundle, so a fragment built without a positive id
        // stops here and shows the error view.
        if (mUid <= 0) {
            ToastHelper.show(R.string.params_get_failed);
            showErrorView();
            return;
        }

        // Both the uid match and isLogin must hold for the list to count as the viewer's own.
        mIsSelf = Integer.parseInt(LoginInfo.getInstance().getUid()) == mUid && LoginInfo.getInstance().isLogin();
        CommonUtils.setRefreshColors(activity, mSwipe);
    }

    private void showEmptyView() {
        mAdapter.notifyDataSetChanged();
        // loadMoreEnd stops the footer from asking for further pages of an empty list.
        mAdapter.loadMoreEnd();
        mAdapter.setEmptyView(R.layout.view_empty);
    }

    private void showErrorView() {
        View errorView = activity.getLayoutInflater().inflate(R.layout.view_error, null);
        mAdapter.setEmptyView(errorView);
        // Retry reloads from page 1 like a pull-to-refresh, but does not post the refresh event.
        errorView.findViewById(R.id.error_retry_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(true);
            }
        });
    }

    @Override
    protected void onVisibilityChanged(boolean firstVisible, boolean visible) {
        // All setup runs only on the first-visible pass.
        if (firstVisible)
            mSwipe.setOnRefreshListener(this);

        if (firstVisible) {
            mRecycler.setLayoutManager(new LinearLayoutManager(activity));
            mRecycler.addItemDecoration(new com.midero.libcommon.recycler.decoration.DividerDecoration.Builder(activity)
                    .sizeRes(R.dimen.dimen_2_dip)
                    .colorRes(R.color.bg_line_separate_gray_ece)
                    .build()
            );

            // The adapter is created here, after initViews has set mIsSelf, and wraps mItems
            // directly.
            mRecycler.setAdapter(mAdapter = new FansOrFollowAdapter(this, mItems, mIsSelf));
            mAdapter.setOnLoadMoreListener(this, mRecycler);

            // The first load goes through the same path as a pull-to-refresh.
            onRefresh();

            mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if (mItems.isEmpty())
                        return;
                    final ResponseFansOrFollow.FansFollowBean item = mItems.get(position);
                    switch (view.getId()) {
                        case R.id.item_fans_follow_avatar:
                            // Avatar taps open that user's page; follow-button taps pass the
                            // button itself so toggleFollow can restyle it in place.
                            PersonalActivity.start(activity, item.getRedirect_uid(), 0);
                            break;
                        case R.id.item_fans_follow_btn:
                            final Button btn = (Button) view;
                            toggleFollow(btn, item.getRedirect_uid());
                            break;
                    } // end of switch
                }

            });
        }
    }

    private void toggleFollow(final Button button, final int uid) {
        // Nothing is sent unless ensureLogin returns true.
        if (!CommonUtils.ensureLogin(activity))
            return;

        // The button's selected state stands for the current relation: selected means following,
        // so a tap unfollows.
        int action = button.isSelected() ? ACTION_UNFOLLOW : ACTION_FOLLOW;

        // Unfollowing needs confirmation; the request is sent only from onConfirm.
        if (action == ACTION_UNFOLLOW) {
            BonusDialogUtils.showConfirmDialog(activity, R.string.cancel_follow_this_user_or_not, R.string.cancel_follow, R.string.give_up,
                    new BonusDialogUtils.ConfirmCallback() {
                        @Override
                        public void onConfirm(final DialogInterface di) {
                            mRequest = ApiClient.getRelation(action, uid, new RequestCallback<ResponseRelation>() {
                                @Override
                                public void onStart() {
                                    showCancelableProgress(mRequest);
                                }

                                @Override
                                public void onFinish(boolean isCanceled) {
                                    hideProgress();
                                }

                                @Override
                                public void onSuccess(ResponseRelation result) {
                                    final ResponseRelation.RelationData data = result.getData();
                                    if (data != null) {
                                        // The button is restyled from the relation the server
                                        // returns rather than from the action sent, and only when
                                        // data is present.
                                        CommonUtils.setFollowButton(button, data.getRelation());
                                    }
                                    // The confirm dialog is cancelled here only on success, not in
                                    // onError.
                                    di.cancel();
                                }

                                @Override
                                public void onError(Exception e, boolean networkError) {
                                    ExceptionHandler.handleException(activity, e);
                                }
                            });
                        }

                        @Override
                        public void onCancel(DialogInterface di) {
                            di.cancel();
                        }
                    });

        } else {
            // Following is sent at once, with no confirmation.
            mRequest = ApiClient.getRelation(action, uid, new RequestCallback<ResponseRelation>() {
                @Override
                public void onStart() {
                   showCancelableProgress(mRequest);
                }

                @Override
                public void onFinish(boolean isCanceled) {
                    hideProgress();
                }

                @Override
                public void onSuccess(ResponseRelation result) {
                    final ResponseRelation.RelationData data = result.getData();
                    if (data != null) {
                        CommonUtils.setFollowButton(button, data.getRelation());
                    }
                }

                @Override
                public void onError(Exception e, boolean networkError) {
                    ExceptionHandler.handleException(activity, e);
                }
            });
        }
    }

    private void showCancelableProgress(final retrofit2.Call request) {
        // Cancelling the progress dialog cancels the given request through ApiClient.cancelAll.
        showProgress(true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ApiClient.cancelAll(request);
            }
        });
    }

    private void hideProgress() {
        dismissProgress();
    }

    @Override
    public void onRefresh() {
        EventBus.getDefault().post(new EventPersonalListRefresh()); // 刷新个人信息 (粉丝和关注的变化)
        loadData(true);
    }

    @Override
    public void onLoadMoreRequested() {
        loadData(false);
    }

    /**
     * 下拉刷新 & 上拉加载 数据
     *
     * @param refresh 下拉刷新
     */
    private void loadData(final boolean refresh) {
        // Refresh always asks for page 1; load-more asks for the page after mPage, so with mPage 3
        // it requests page 4.
        final int page = refresh ? 1 : mPage + 1;

        ApiClient.getFansOrFollows(mType, mUid, page, PAGE_SIZE, new RequestCallback<ResponseFansOrFollow>() {
            @Override
            public void onStart() {
                // The spinner is switched on only if not already showing, since a pull gesture
                // shows it itself; load-more is turned off during a refresh so the two cannot run
                // at once.
                if (refresh && null != mSwipe && !mSwipe.isRefreshing()) {
                    mSwipe.setRefreshing(true);
                    mAdapter.setEnableLoadMore(false);
                }
            }

            @Override
            public void onFinish(boolean isCanceled) {
                // Each mode clears only its own indicator; the null checks skip the step when the
                // views are unset.
                if (refresh && null != mSwipe && mSwipe.isRefreshing()) {
                    mSwipe.setRefreshing(false);
                } else if (!refresh && null != mAdapter && mAdapter.isLoading()) {
                    mAdapter.loadMoreComplete();
                }
            }

            @Override
            public void onSuccess(ResponseFansOrFollow result) {
                final ArrayList<ResponseFansOrFollow.FansFollowBean> data = result.getData();

                if (refresh) {
                    mPage = 1; // 重置页数
                    mItems.clear();
                    mItems.addAll(data);
                    // Turns load-more back on after onStart disabled it for the refresh.
                    mAdapter.setEnableLoadMore(true);
                } else {
                    mPage++; // 自加
                    mItems.addAll(data);
                }

                // data为0 或者 不够一页
                if (data.isEmpty() || data.size() < PAGE_SIZE) {
                    // A short page, such as 13 of 20 items or none, ends load-more; a full page of
                    // 20 leaves it on, so one more request may come back empty.
                    mAdapter.loadMoreEnd();
                }

                // Emptiness is judged on the whole list, so an empty load-more page after earlier
                // pages keeps the items shown.
                if (mItems.isEmpty()) {
                    showEmptyView();
                } else
                    mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e, boolean networkError) {
                ExceptionHandler.handleException(activity, e);

                // error
                if (refresh && mItems.isEmpty()) {
                    // The error view appears only when a refresh fails with nothing loaded; a
                    // failed refresh over existing items keeps them.
                    showErrorView();
                } else if (!refresh && null != mAdapter) {
                    // Marks the footer as failed; mPage is unchanged, so the next attempt requests
                    // the same page.
                    mAdapter.loadMoreFail();
                }
            }
        });
    }

    public static FansOrFollowFragment newInstance(int type, int centerId) {
        // Any type other than TYPE_FOLLOW or TYPE_FANS throws at creation.
        if (type != TYPE_FOLLOW && type != TYPE_FANS) {
            throw new RuntimeException("illegal arguments");
        }

        final FansOrFollowFragment fragment = new FansOrFollowFragment();
        final Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        // centerId is the user whose list is shown; initViews reads it back as mUid.
        args.putInt(ARG_UID, centerId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain the fragment_recycler and fragment_swipe ids bound to mRecycler
        // and mSwipe.
        return R.layout.fragment_swipe_recycler;
    }

}
