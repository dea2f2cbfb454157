/*
 * Defines the message-list screen's callbacks for paged data, errors, empty and read states, and
 * the presenter call that loads one page.
 */
package app.contract;

import com.seltavo.dl_android.api.response.ResponseMessage;

/**
 * 消息列表相关的
 */
public class MessageContract {
    public interface MessageView {
        void showLoading();

        void showData(boolean refresh, ResponseMessage.MessageData data);

        void showRefreshError();

        void showLoadMoreError();

        void showEmpty();

        //更新了已读消息项
        void notifyMessageItemReadChanged(int position);

        void hideRefreshing();

        void hideLoadingMore();

        void showLoadMoreEnd();
    }

    public interface MessagePresenter {
        void loadMessages(boolean isRefresh, int page, int pageSize);
    }

}
