/*
 * Connects the post-list screen to its presenter: the presenter loads a page of posts by category,
 * and the view shows refresh, load-more, error and per-item action results.
 */
package app.contract;

import android.content.DialogInterface;

import com.seltavo.dl_android.api.response.ResponsePost;

/**
 * 文章列表相关的联系
 */
public class PostListContract {
    public interface PostListView {
        //显示加载
        void showLoading();
        //隐藏刷新状态
        void hideRefreshing();
        //显示加载更多的结果
        void showLoadMore(boolean hasError);
        //加载的状态
        void showLoadState(boolean isRefresh, boolean hasError);

        //显示对该项的操作结果
        void showPostAction(int position, int post_id);

        //隐藏加载对话框
        void hideLoading();

        //显示带等待对话框的信息
        void showCancelableLoading(DialogInterface.OnCancelListener cancelListener);

        //显示新闻主题
        void showPostData(boolean isRefresh, ResponsePost.PostData data);
    }

    /**
     * The page argument is passed through unchanged to the request; the page size is set by the
     * implementation.
     */
    public interface PostListPresenter {
        //读取新闻
        void loadPosts(boolean isRefresh, int postCategoryId, int page);
    }

}
