/*
 * Fetches pages of posts for a tag and hides single posts, sending the results to PostListView.
 * loadPosts reports the outcome from onSuccess and onError; onFinish acts only when the request
 * was cancelled. submitAction keeps its Call in a field so the cancelable loading dialog can
 * cancel the request later.
 */
package app.presenter;

import android.app.Activity;
import android.content.DialogInterface;

import com.seltavo.dl_android.api.response.ResponseNone;
import com.seltavo.dl_android.api.response.ResponsePost;
import com.seltavo.dl_android.utils.ExceptionHandler;

import app.api.ApiClient;
import callback.RequestCallback;
import app.contract.PostListContract;
import retrofit2.Call;

/**
 * 文章列表相关的
 */
public class PostListPresenterImpl implements PostListContract.PostListPresenter {

    private PostListContract.PostListView view;
    private Activity activity;
    private Call loadCall;

    private static final String EMPTY_TEXT = "";

    public PostListPresenterImpl(Activity activity, PostListContract.PostListView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void loadPosts(final boolean isRefresh, int tagId, int page) {
        // The page size is fixed at 20 here and does not use the AppConstants page sizes.
        ApiClient.getPostList(page, 20, tagId, new RequestCallback<ResponsePost>() {

            @Override
            public void onStart() {
                if (isRefresh) {
                    view.showLoading();
                }
            }

            @Override
            public void onFinish(boolean isCanceled) {
                // Success and error already reset the list state, so onFinish handles only the
                // cancelled case and leaves the load-more footer without an error.
                if (isCanceled) {
                    if (isRefresh) {
                        view.hideRefreshing();
                    } else {
                        view.showLoadMore(false);
                    }
                }
            }

            @Override
            public void onSuccess(ResponsePost response) {
                view.showPostData(isRefresh, response.getData());
                if (isRefresh) {
                    view.hideRefreshing();
                } else {
                    view.showLoadMore(false);
                }
            }

            @Override
            public void onError(Exception e, boolean isCanceled) {
                ExceptionHandler.handleException(activity, e);
                // A failed load-more marks the footer as failed. Both kinds of failure also report
                // through showLoadState with hasError true.
                if (!isRefresh) {
                    view.showLoadMore(true);
                }
                view.showLoadState(isRefresh, true);
            }
        });
    }

    /**
     * 提交动作
     *
     * @param position 位置
     * @param postId   文章id
     */
    public void submitAction( final int position,final int postId) {
        // Stored in a field because the cancel listener reads it when the dialog is cancelled,
        // after hidePost has returned. Each new submitAction replaces it, so cancelling targets
        // the latest request.
        loadCall = ApiClient.hidePost(postId, new RequestCallback<ResponseNone>() {
            @Override
            public void onStart() {
                view.showCancelableLoading(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling the dialog cancels the request; onFinish then hides the
                        // loading display.
                        ApiClient.cancelAll(loadCall);
                    }
                });
            }

            @Override
            public void onFinish(boolean isCanceled) {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ResponseNone response) {
                view.showPostAction(position, postId);
            }

            @Override
            public void onError(Exception e, boolean isCanceled) {
                ExceptionHandler.handleException(activity, e);
            }
        });
    }

}
