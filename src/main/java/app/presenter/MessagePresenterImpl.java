/*
 * Loads paged messages and marks messages read, turning each ApiClient callback into MessageView
 * calls. The isRefresh flag picks which indicator, refresh or load-more, is shown and cleared.
 */
package app.presenter;

import android.app.Activity;

import com.seltavo.dl_android.api.response.ResponseMessage;
import com.seltavo.dl_android.api.response.ResponseNone;
import com.seltavo.dl_android.utils.ExceptionHandler;

import app.api.ApiClient;
import callback.RequestCallback;
import app.contract.MessageContract;

/***
 * 消息相关的插值
 */
public class MessagePresenterImpl implements MessageContract.MessagePresenter {

    private MessageContract.MessageView view;
    private Activity activity;

    public MessagePresenterImpl(MessageContract.MessageView view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void loadMessages(final boolean isRefresh, int page, int pageSize) {
        // Page and page size go through unchanged. onStart shows the full loading display only for
        // a refresh; a load-more relies on the list's own footer.
        ApiClient.getMessages(page, pageSize, new RequestCallback<ResponseMessage>() {
            @Override
            public void onStart() {
                if (isRefresh) {
                    view.showLoading();
                }
            }

            @Override
            public void onFinish(boolean isCanceled) {
                // Runs on both success and failure, so the matching indicator is always cleared.
                if (isRefresh) {
                    view.hideRefreshing();
                } else {
                    view.hideLoadingMore();
                }
            }

            @Override
            public void onSuccess(ResponseMessage response) {
                ResponseMessage.MessageData data = response.getData();
                view.showData(isRefresh, data);
            }

            @Override
            public void onError(Exception e, boolean isCanceled) {
                ExceptionHandler.handleException(activity, e);
                if (isRefresh) {
                    view.showRefreshError();
                } else {
                    view.showLoadMoreError();
                }
            }
        });
    }

    /**
     * 将消息标志为已读
     *
     * @param position 位置
     * @param msgId    消息id
     */
    public void markMessageRead(final int position, int msgId) {
        int currentId = msgId;
        // A negative position sends id -1 in place of msgId and turns on the loading display. A
        // position of 0 or more sends msgId with no loading display.
        if (position < 0) {
            currentId = -1;
        }

        ApiClient.markMessageRead(currentId, new RequestCallback<ResponseNone>() {
            @Override
            public void onStart() {
                if (position < 0) {
                    view.showLoading();
                }
            }

            @Override
            public void onFinish(boolean isCanceled) {
                if (position < 0) {
                    view.hideRefreshing();
                }
            }

            @Override
            public void onSuccess(ResponseNone response) {
                // The position, possibly negative, goes back to the view unchanged; failures are
                // ignored and nothing is reported.
                view.notifyMessageItemReadChanged(position);
            }

            @Override
            public void onError(Exception e, boolean isCanceled) {

            }
        });

    }
}
