/*
 * Shows one tab of a user's posts as a paged list. ApiClient.getPostListByUser fills the shared
 * rows list, and HomeContentAdapter draws it. Pull-to-refresh reloads page 1, while load-more asks
 * for the page after the last one the server reported, and empty or error states are set as the
 * adapter's empty view. EventBus subscribers update rows in place when favourites, payments or
 * edits are posted elsewhere. Share-menu actions send deletes through a confirm dialog and
 * hidePost, and send edits to PublishActivity. Create it with newInstance, because onAttach reads
 * tab and uid from the arguments.
 */
package com.seltavo.dl_android.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.IntRange;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import app.api.ApiClient;

import callback.RequestCallback;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.seltavo.dl_android.BaseProgressFragment;
import com.seltavo.dl_android.PublishActivity;
import com.seltavo.dl_android.R;
import com.seltavo.dl_android.adapter.HomeContentAdapter;
import com.seltavo.dl_android.api.response.ResponseNone;
import com.seltavo.dl_android.api.response.ResponsePost;
import com.seltavo.dl_android.api.response.ResponsePost.PostData;
import com.seltavo.dl_android.api.response.ResponsePost.RowsBean;
import com.seltavo.dl_android.api.response.ResponsePost.TagBean;
import com.seltavo.dl_android.model.event.EventArticleFavourite;
import com.seltavo.dl_android.model.event.EventContentFavouriteChanged;
import com.seltavo.dl_android.model.event.EventContentPaySuccess;
import com.seltavo.dl_android.model.event.EventPersonalListRefresh;
import com.seltavo.dl_android.model.event.EventPublishModified;
import com.seltavo.dl_android.model.event.EventRowsBeanDelete;
import com.seltavo.dl_android.utils.BonusDialogUtils;
import com.seltavo.dl_android.utils.CommonUtils;
import com.seltavo.dl_android.utils.ExceptionHandler;
import com.seltavo.dl_android.utils.ShareHelper;
import com.seltavo.dl_android.utils.StorageUtils;
import com.seltavo.dl_android.widgets.XRecyclerView;
import com.midero.libcommon.http.glideiv.GlideImageLoader;
import com.midero.libcommon.utils.ToastHelper;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class MyContentFragment extends BaseProgressFragment implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener, ShareHelper.PostActionListener
{
    /**
     * Argument keys written by newInstance and read back in onAttach.
     */
    private static final String TAB_KEY = "TAB";
    private static final String UID_KEY = "UID";
    /**
     * Assigned by MyContentFragment_ViewBinding from the inflated layout.
     */
    @BindView(R.id.fragment_my_content_recycler)
    XRecyclerView mRecycler;
    @BindView(R.id.fragment_my_content_swipe)
    SwipeRefreshLayout mSwipe;

    /**
     * The one list the adapter renders; callbacks change it in place and then notify the adapter,
     * so it must stay the same instance.
     */
    private ArrayList<RowsBean> rows = new ArrayList<>();

    /**
     * Last page number the server reported; load-more requests page + 1.
     */
    private int page = 1;

    /**
     * Tab index 0 to 2; the API receives it as tab + 1, and it also chooses the empty-view button
     * and the analytics page name.
     */
    private int tab;
    private int uid;
    /**
     * The pending hidePost call, kept so that cancelling the progress dialog can abort it.
     */
    private Call request;

    private HomeContentAdapter adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without arguments from newInstance, the getInt calls below throw a NullPointerException
        // when assertions are off.
        assert getArguments() != null;
        tab = getArguments().getInt(TAB_KEY);
        uid = getArguments().getInt(UID_KEY);
    }

    @Override
    public void onRefresh() {
        // Other subscribers are notified before page 1 is reloaded; the retry button on the error
        // view goes through here too.
        EventBus.getDefault().post(new EventPersonalListRefresh());
        loadData(true);
    }

    @Override
    public void onLoadMoreRequested() {
        loadData(false);
    }

    private void loadData(final boolean refresh) {
        // Refresh always asks for page 1; load-more asks for the next page, e.g. after page 3 it
        // requests page 4.
        int requestPage = 1;
        if (!refresh) {
            requestPage = page + 1;
        }
        ApiClient.getPostListByUser(requestPage, tab + 1, uid, new RequestCallback<ResponsePost>() {
            @Override
            public void onStart() {
                // Only a refresh shows the spinner and turns off load-more, so no next-page
                // request can start while page 1 loads.
                if (refresh) {
                    if (mSwipe != null && !mSwipe.isRefreshing()) {
                        mSwipe.setRefreshing(true);
                    }
                    adapter.setEnableLoadMore(false);
                }
            }

            @Override
            public void onFinish(boolean isCanceled) {
                // A refresh turns load-more back on; a load-more completes the footer only while
                // it is still in the loading state.
                if (refresh) {
                    if (mSwipe != null) {
                        mSwipe.setRefreshing(false);
                    }
                    adapter.setEnableLoadMore(true);
                } else {
                    if (adapter.isLoading()) {
                        adapter.loadMoreComplete();
                    }
                }
            }

            @Override
            public void onSuccess(ResponsePost response) {
                PostData data = response.getData();
                if (data != null) {
                    // page is taken from the response rather than the requested number, so the
                    // next load-more follows what the server actually returned.
                    page = data.getPage();
                    int max = data.getTotal_pages();
                    ArrayList<RowsBean> rows = data.getRows();
                    // An empty page leaves the current rows as they are, so a refresh that returns
                    // nothing keeps the old rows on screen.
                    if (rows != null && rows.size() > 0) {
                        if (refresh) {
                            MyContentFragment.this.rows.clear();
                            MyContentFragment.this.rows.addAll(rows);
                        } else {
                            MyContentFragment.this.rows.addAll(rows);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    // e.g. page 3 with total_pages 3 calls loadMoreEnd, which shows the end footer
                    // and stops further load-more requests.
                    if (page >= max) {
                        showLoadEnd();
                    }
                }
                // Checked after both paths, so null data or an empty first page still ends in the
                // empty view.
                if (MyContentFragment.this.rows.size() <= 0) {
                    showEmptyView();
                }
            }

            @Override
            public void onError(Exception e, boolean networkError) {
                ExceptionHandler.handleException(activity, e);
                // A failed refresh swaps in the error view only when nothing is shown; a failed
                // load-more just marks the footer as failed.
                if (refresh) {
                    if (MyContentFragment.this.rows.size() <= 0) {
                        showErrorView();
                    }
                } else {
                    adapter.loadMoreFail();
                }
            }
        });
    }

    /**
     * Hides the post on the server, then removes it locally only if the row at position still has
     * that id. A refresh in the meantime can shift rows, and this check stops the wrong one being
     * removed.
     */
    private void deletePost(final int position, final int postId) {
        request = ApiClient.hidePost(postId, new RequestCallback<ResponseNone>() {
            @Override
            public void onStart() {
                showCancelableProgress(request);
            }

            @Override
            public void onFinish(boolean isCanceled) {
                hideProgress();
            }

            @Override
            public void onSuccess(ResponseNone response) {
                int size = rows.size();
                if (size > position) {
                    int id = rows.get(position).getId();
                    if (id == postId) {
                        rows.remove(position);
                        size = rows.size();
                        // Removing the last row uses a full notify so the empty view can show.
                        // Otherwise the removal is animated and the shifted rows are rebound:
                        // removing position 2 of 5 leaves 4 rows and rebinds positions 2 to 3.
                        if (size <= 0) {
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.notifyItemRemoved(position);
                            adapter.notifyItemRangeChanged(position, size - position);
                        }
                        // Broadcasts the removed id so other lists can drop the same post.
                        EventBus.getDefault().post(new EventRowsBeanDelete(id));
                        if (rows.size() <= 0) {
                            showEmptyView();
                        }
                    }
                }
            }

            @Override
            public void onError(Exception e, boolean networkError) {
                ExceptionHandler.handleException(activity, e);
            }
        });
    }

    private void hideProgress() {
        dismissProgress();
    }

    private void showErrorView() {
        // The callback may arrive after the fragment is detached, when getLayoutInflater cannot be
        // used.
        if (!isAdded()) {
            return;
        }
        @SuppressLint("InflateParams")
        View errorView = getLayoutInflater().inflate(R.layout.view_error, null, false);
        View retryView = errorView.findViewById(R.id.error_retry_view);
        adapter.setEmptyView(errorView);
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyContentFragment.this.onRefresh();
            }
        });
    }

    private void showEmptyView() {
        // Notified before the isAdded check so the adapter matches rows even when the view cannot
        // be replaced.
        adapter.notifyDataSetChanged();
        // Like showErrorView, this can run after the fragment is detached.
        if (!isAdded()) {
            return;
        }
        @SuppressLint("InflateParams")
        View emptyView = getLayoutInflater().inflate(R.layout.view_empty, null, false);
        // Only tab 0 gets the publish button, which asks for storage permission and then opens the
        // image picker.
        if (tab == 0) {
            Button btn = emptyView.findViewById(R.id.view_empty_btn);
            btn.setText(R.string.publish_right_now);
            btn.setVisibility(View.VISIBLE);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestStoragePermission();
                }
            });
        }
        adapter.setEmptyView(emptyView);
    }

    private void showLoadEnd() {
        adapter.loadMoreEnd();
    }

    @Override
    protected void onVisibilityChanged(boolean firstVisible, boolean visibleToUser) {
        // The first time the fragment becomes visible, it starts the initial load; initViews loads
        // no data.
        if (firstVisible) {
            onRefresh();
        }
        if (visibleToUser) {
            // Tab 0 and tab 1 each get their own page name, and any other value gets the third;
            // start and end calls are paired by visibility.
            MobclickAgent.onPageStart(tab == 0 ? "我的内容-发布" : tab == 1 ? "我的内容-喜欢" : "我的内容-付费");
        } else {
            MobclickAgent.onPageEnd(tab == 0 ? "我的内容-发布" : tab == 1 ? "我的内容-喜欢" : "我的内容-付费");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_content;
    }

    @Override
    protected void initViews(boolean firstCreate, View rootView, Bundle savedInstanceState) {
        // The firstCreate check means the fragment registers once; EventBus throws if the same
        // subscriber is registered twice.
        if (firstCreate) {
            EventBus.getDefault().register(this);

            mSwipe.setOnRefreshListener(this);
            CommonUtils.setRefreshColors(activity, mSwipe);

            mRecycler.setLayoutManager(new LinearLayoutManager(activity));
            // The adapter receives the rows list itself, so changes to rows show up after a notify
            // call.
            adapter = new HomeContentAdapter(activity, GlideImageLoader.with(fragment), rows);
            mRecycler.setAdapter(adapter);
            adapter.setOnLoadMoreListener(this, mRecycler);
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Only the header's more view opens the share sheet. The fragment is passed as
                    // the action listener with the position, so delete and edit return to onDelete
                    // and onEdit.
                    if (view.getId() == R.id.item_home_header_more) {
                        RowsBean bean = rows.get(position);
                        String imgUrl = bean.getMore().getShare_pic();
                        new ShareHelper(activity, imgUrl, bean).withActionListener(MyContentFragment.this, position).share();
                    }
                }
            });
        }
    }

    /**
     * Cancelling the dialog cancels the call that was passed in, not whatever request holds later.
     */
    private void showCancelableProgress(final Call request) {
        showProgress(true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ApiClient.cancelAll(request);
            }
        });
    }

    /**
     * Sticky, so an event posted before registration is still delivered. Events from the mine list
     * are skipped, and only the first row with a matching id is updated.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onFavouriteChanged(EventArticleFavourite e) {
        if (e.isFromMineList()) {
            return;
        }
        int id = e.getArticleId();
        boolean favourite = e.isFavourite();
        int isFavourite = favourite ? 1 : 0;
        int size = rows.size();
        for (int i = 0; i < size; i++) {
            RowsBean bean = rows.get(i);
            if (bean != null && id == bean.getId()) {
                bean.setIsFavorite(isFavourite);
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * With no threadMode set, it runs on the thread that posted the event. Tag id 1 keeps the
     * existing tags; any other id replaces them with one new tag. Content and price are always
     * updated.
     */
    @Subscribe
    public void onPublishModified(EventPublishModified modified) {
        int id = modified.getId();
        int size = rows.size();
        for (int i = 0; i < size; i++) {
            RowsBean bean = rows.get(i);
            if (bean != null && id == bean.getId()) {
                if (modified.getTagId() != 1) {
                    ArrayList<TagBean> tag = bean.getTag();
                    tag.clear();
                    TagBean tagBean = new TagBean();
                    tagBean.setId(modified.getTagId());
                    tagBean.setTag_name(modified.getTagName());
                    tag.add(tagBean);
                }
                bean.setContent(modified.getContent());
                bean.setPrice(modified.getPrice());
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * The picture cache is cleared and the gallery opened only when the permission is granted;
     * errors and completion are ignored.
     */
    private void requestStoragePermission() {
        RxPermissions rxPermission = new RxPermissions(activity);
        rxPermission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        handlePermission(aBoolean);
                    }

                    // Runs for each result the permission request emits.
                    public void handlePermission(Boolean result) {
                        if (result) {
                            PictureFileUtils.deleteCacheDirFile(activity);
                            openGallery(1);
                        } else {
                            ToastHelper.showToast(R.string.picture_jurisdiction);
                        }
                    }
                });
    }

    /**
     * A camera output path under external storage is set only when storage is mounted and the path
     * is not empty.
     */
    private void openGallery(int maxSelectNum) {
        PictureSelectionModel model = PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage());
        if (StorageUtils.isExternalStorageMounted()) {
            String storagePath = StorageUtils.getExternalStoragePath();
            if (!TextUtils.isEmpty(storagePath)) {
                // 自定义相机图片保存路径
                model.setOutputCameraPath(storagePath + "/PostApp/Pics/")
                        // 是否压缩
                        .compress(true)
                        // 同步true或异步false 压缩 默认同步
                        .synOrAsy(false);
            }
        }
        // Opens a single-image picker from the host activity with request code CHOOSE_REQUEST.
        model.theme(R.style.picture_default_style)
                // 最大图片选择数量 int
                .maxSelectNum(maxSelectNum)
                // 最小选择数量 int
                .minSelectNum(1)
                // 每行显示个数 int
                .imageSpanCount(4)
                // 多选 or 单选
                .selectionMode(PictureConfig.SINGLE)
                // 是否可预览图片 true or false
                .previewImage(true)
                // 是否可相机拍照 true or false
                .isCamera(true)
                // 动画效果
                .isZoomAnim(true)
                .setOutputCameraPath("/PostApp/Pics/")
                // 是否裁剪 true or false
                .enableCrop(false)
                // 列表图片加载宽高
                .glideOverride(160, 160)
                // 是否显示gif图片 true or false
                .isGif(false)
                // 小于多少kb的图片不压缩
                .minimumCompressSize(100)
                // 选择图片请求码
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * tab must be 0 to 2, matching the three page names and the tab + 1 sent to the API.
     */
    public static MyContentFragment newInstance(@IntRange(from = 0, to = 2) int tab, int uid) {
        MyContentFragment fragment = new MyContentFragment();
        Bundle args = new Bundle();
        args.putInt(TAB_KEY, tab);
        args.putInt(UID_KEY, uid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        // Matches the registration done on the first initViews.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Sets isPay from 0 to 1 for the first matching row, notifying only when it changed; the
     * adapter check covers events that arrive before initViews.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccess(EventContentPaySuccess success) {
        int size = rows.size();
        if (adapter != null && size > 0) {
            for (int i = 0; i < size; i++) {
                RowsBean bean = rows.get(i);
                if (success.getContentId() == bean.getId()) {
                    if (bean.getIsPay() == 0) {
                        bean.setIsPay(1);
                        adapter.notifyItemChanged(i);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Copies the favourite flag to the first matching row, and rebinds it only when the value
     * differs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContentFavouriteChanged(EventContentFavouriteChanged changed) {
        int size = rows.size();
        if (adapter != null && size > 0) {
            for (int i = 0; i < size; i++) {
                RowsBean bean = rows.get(i);
                if (changed.getContentId() == bean.getId()) {
                    if (bean.getIsFavorite() != changed.getIsFavourite()) {
                        bean.setIsFavorite(changed.getIsFavourite());
                        adapter.notifyItemChanged(i);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onDelete(final RowsBean bean, final int position) {
        // The position and id go to deletePost together, so it can confirm the row has not moved
        // before removing it.
        BonusDialogUtils.showConfirmDialog(activity, R.string.confirm_delete_this_content_or_not,
                R.string.delete, R.string.cancel, new BonusDialogUtils.ConfirmCallback() {
                    @Override
                    public void onConfirm(DialogInterface dialog) {
                        deletePost(position, bean.getId());
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void onEdit(RowsBean bean) {
        // Opens PublishActivity in modify mode with this row.
        PublishActivity.startWithModify(activity, bean);
    }
}
