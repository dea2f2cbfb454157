/*
 * Shows one post with its comment list and lets a logged-in user add a comment. The post either
 * arrives as a serialized extra from start or is fetched by id through loadPostDetail. showPost
 * then builds the list header once and starts the first comments request. Comments are paged
 * twenty at a time into the shared comments list that the adapter displays: swipe refresh reloads
 * page 1, and the adapter's load-more fetches the next page. For paid posts the header switches
 * between blurred and original covers or opens a pay dialog, and onBackPressed posts a sticky
 * event when the favourite state changed.
 */
package com.seltavo.dl_android;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.StringRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.seltavo.dl_android.adapter.CommentAdapter;
import com.seltavo.dl_android.adapter.HomeContentAdapter;
import com.seltavo.dl_android.api.response.ResponseComments;
import com.seltavo.dl_android.api.response.ResponseDetailContent;
import com.seltavo.dl_android.api.response.ResponseNone;
import com.seltavo.dl_android.api.response.ResponsePost;
import com.seltavo.dl_android.model.ImageAttr;
import com.seltavo.dl_android.model.LoginInfo;
import com.seltavo.dl_android.model.event.EventArticleFavourite;
import com.seltavo.dl_android.model.event.EventContentPaySuccess;
import com.seltavo.dl_android.utils.CashFormatter;
import com.seltavo.dl_android.utils.CommonUtils;
import com.seltavo.dl_android.utils.ExceptionHandler;
import com.seltavo.dl_android.utils.ImageLoader;
import com.seltavo.dl_android.utils.PostUtils;
import com.seltavo.dl_android.widgets.HeaderBar;
import com.midero.libcommon.http.glideiv.GlideImageLoader;
import com.midero.libcommon.recycler.decoration.DividerDecoration;
import com.midero.libcommon.utils.KeyboardUtils;
import com.midero.libcommon.utils.ToastHelper;
import com.midero.libcommon.widget.AspectRatioImageView;
import com.midero.libcommon.widget.ClearableEditText;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import app.api.ApiClient;
import callback.RequestCallback;

import java.util.ArrayList;

public class CommentActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Extra keys shared by both start methods and readArguments; the id is required, the
     * serialized post is optional.
     */
    private static final String argIdKey = "ARG_ID";
    private static final String argDataKey = "ARG_DATA";

    /**
     * Rows requested per comments call; a page that returns fewer rows is taken as the last one
     * and ends load-more.
     */
    private static final int pageSize = 20;

    /**
     * Passes only the post id, so the header must be fetched through loadPostDetail before
     * comments load.
     */
    public static void start(final Activity activity, int id) {
        Intent starter = new Intent(activity, CommentActivity.class);
        starter.putExtra(argIdKey, id);
        activity.startActivity(starter);
    }

    /**
     * Passes the already loaded post as a Serializable extra so showPost can run at once without a
     * detail request.
     */
    public static void start(final Activity activity, int id, ResponsePost.RowsBean bean) {
        Intent starter = new Intent(activity, CommentActivity.class);
        starter.putExtra(argDataKey, bean);
        starter.putExtra(argIdKey, id);
        activity.startActivity(starter);
    }

    @BindView(R.id.comment_detail_header)
    HeaderBar mHeader;
    @BindView(R.id.comment_detail_recycler)
    RecyclerView mRecycler;
    @BindView(R.id.comment_detail_swipe)
    SwipeRefreshLayout mSwipe;
    @BindView(R.id.footer_comment_publish_et)
    ClearableEditText mCommentPublishEt;
    @BindView(R.id.footer_comment_publish_root)
    LinearLayout mPublishRoot;

    /**
     * Read from the intent; -1 when the extra is absent, which initViews treats as invalid and
     * closes the screen.
     */
    private int postId;
    /**
     * Either the post passed in by start or the one returned by the detail request; null until one
     * of them is set.
     */
    private ResponsePost.RowsBean post;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_detail;
    }

    private CommentAdapter commentAdapter;
    private View headerView;
    //view
    private ImageView likeIcon;
    private FrameLayout coverRoot;
    private AspectRatioImageView coverImage;
    private TextView platNameView, tagsView;
    private TextView tipView, titleView;
    private TextView gifView;
    private View payRoot;
    private ImageView coinIcon;
    private TextView coinCountView;

    /**
     * Set the first time showPost runs; it decides whether loadPostDetail stops the spinner itself
     * and whether a pull refresh refetches the post or only the comments.
     */
    private boolean headerLoaded;

    /**
     * Derived from the post in showPost; isPaid also becomes true in the pay callback, so later
     * clicks toggle image quality instead of paying again.
     */
    private boolean isOwner, isPaidPost;
    private boolean isPaid;

    /**
     * Added once as an adapter header when no comments exist, and removed again by a refresh that
     * returns rows.
     */
    private View emptyView;

    /**
     * Backing list handed to CommentAdapter; loadComments changes it in place and then notifies
     * the adapter, so the reference must stay the same.
     */
    private ArrayList<ResponseComments.CommentsBean> comments = new ArrayList<>();
    /**
     * Last page loaded successfully; a refresh resets it to 1 and each non-empty load-more adds
     * one.
     */
    private int page = 1;

    @Override
    protected void initViews() {
        // Arguments must be read first, since the id check and the choice between fetching and
        // showing the post depend on them.
        readArguments();
        if (postId < 0) {
            ToastHelper.showToast(R.string.data_exception);
            finish();
            return;
        }

        mHeader.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }).setTitleRes(R.string.comment);
        CommonUtils.setRefreshColors(mContext, mSwipe);
        commentAdapter = new CommentAdapter(mContext, comments);
        mRecycler.setAdapter(commentAdapter);
        mRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        //divider
        DividerDecoration divider = new DividerDecoration.Builder(mContext).color(getResources().getColor(R.color.gray_bg_content_f8f))
                .sizeRes(R.dimen.dimen_2_dip).build();
        mRecycler.addItemDecoration(divider);
        // Load-more and pull refresh both lead into loadComments; the listener is attached with
        // the recycler so the adapter can fire it as the list end comes into view.
        commentAdapter.setOnLoadMoreListener(this, mRecycler);
        mSwipe.setOnRefreshListener(this);
        // header view
        if (post == null) loadPostDetail();
        else showPost(true, post);

        // Focusing the input checks login first and then phone binding; failing either check drops
        // focus from the field.
        mCommentPublishEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!CommonUtils.ensureLogin(mContext)) {
                        mCommentPublishEt.clearFocus();
                        return;
                    }
                    if (!CommonUtils.ensurePhoneBound(mContext)) {
                        mCommentPublishEt.clearFocus();
                    }
                }
            }
        });
    }

    /**
     * The spinner started here is stopped by the comments request that showPost starts; when no
     * post was shown, this callback stops it.
     */
    private void loadPostDetail() {
        ApiClient.getContentDetail(postId, new RequestCallback<ResponseDetailContent>() {
            @Override
            public void onStart() {
                mSwipe.setRefreshing(true);
            }

            @Override
            public void onFinish(boolean isSuccess) {
                // When a post arrived, showPost has set headerLoaded and its comments request owns
                // the spinner, so the spinner is left running here.
                if (!headerLoaded) mSwipe.setRefreshing(false);
            }

            @Override
            public void onSuccess(final ResponseDetailContent response) {
                post = response.getData();
                // A response without data leaves headerLoaded false, so the next pull refresh asks
                // for the post again.
                if (post != null) showPost(true, post);
            }

            @Override
            public void onError(final Exception error, final boolean errorFromHttp) {
                ExceptionHandler.handleException(mContext, error);
                showErrorView();
            }
        });
    }

    /**
     * Binds the post into the list header.
     *
     * @param loadComments whether the comments are reloaded as well
     */
    private void showPost(boolean loadComments, final ResponsePost.RowsBean post) {
        // The comments request starts before the header is bound, so it is already running even
        // when a missing image below closes the screen.
        if (loadComments) loadComments(true);
        headerLoaded = true;
        // Header views are inflated and looked up only on the first call; later calls reuse them
        // and only rebind the data.
        if (headerView == null) {
            headerView = View.inflate(mContext, R.layout.header_content_detail, null);
            commentAdapter.addHeaderView(headerView);
            platNameView = headerView.findViewById(R.id.header_content_detail_platName);
            likeIcon = headerView.findViewById(R.id.header_content_detail_likeIv);
            coverImage = headerView.findViewById(R.id.merge_content_cover_blur);
            coverRoot = headerView.findViewById(R.id.merge_content_cover_root);
            titleView = headerView.findViewById(R.id.merge_content_title);
            tagsView = headerView.findViewById(R.id.merge_content_tagsTv);
            coinCountView = headerView.findViewById(R.id.merge_content_tv_numCoin);
            tipView = headerView.findViewById(R.id.merge_content_tv_tip);
            gifView = headerView.findViewById(R.id.merge_content_gif_tv);
            payRoot = headerView.findViewById(R.id.merge_content_pay_root);
            coinIcon = headerView.findViewById(R.id.merge_content_iv_coin);
        }

        // Ownership compares the post's user id as text with the logged-in uid; owners are treated
        // like buyers in the paid branches.
        isOwner = String.valueOf(post.getUser_id()).equals(LoginInfo.getInstance().getUid());
        // Only post type 5 takes the paid branches below; an isPay value of 1 counts as already
        // bought.
        isPaidPost = post.getPost_type() == 5;
        isPaid = post.getIsPay() == 1;

        final ResponsePost.MoreBean more = post.getMore();
        // A post without image data cannot be shown, so the screen shows a toast and closes.
        if (more == null) {
            showErrorAndFinish(R.string.image_get_failed);
            return;
        }
        final ArrayList<ResponsePost.PicBean> originPics = more.getOrigin_pic();
        if (originPics == null || originPics.size() <= 0) {
            showErrorAndFinish(R.string.image_get_failed);
            return;
        }
        // platName
        platNameView.setVisibility(isPaidPost ? View.VISIBLE : View.GONE);
        if (isPaidPost)
            platNameView.setText(mContext.getResources()
                    .getString(R.string.already_have_num_people_peep, post.getView()));
        // like icon
        likeIcon.setSelected(post.getIsFavorite() == 1);
        likeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                PostUtils.toggleFavourite(mContext, likeIcon, post);
            }
        });
        // title
        final String title = post.getContent();
        if (TextUtils.isEmpty(title)) titleView.setVisibility(View.GONE);
        else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        // tags
        PostUtils.showFirstTag(mContext, tagsView, post.getTag());
        // pay root
        payRoot.setVisibility(isPaidPost ? View.VISIBLE : View.GONE);
        String cover = null;
        // The cover depends on login and purchase: logged-out and unpaid users get the first
        // blurred picture and the price. Owners and buyers get the original or the blurred
        // picture, following the post's current toggle.
        if (isPaidPost) {
            boolean showCoin = false;
            // showCoin swaps the coin icon for the eye icon and hides the price and tip once the
            // user may see the original.
            if ((isPaid || isOwner) && LoginInfo.getInstance().isLogin()) showCoin = true;
            coinIcon.setImageResource(
                    showCoin ? R.drawable.selector_eye_my_content : R.drawable.icon_coin_in_item);
            coinCountView.setVisibility(showCoin ? View.GONE : View.VISIBLE);
            tipView.setVisibility(showCoin ? View.GONE : View.VISIBLE);
            ArrayList<ResponsePost.PicBean> blur_pic = more.getBlur_pic();
            if (!LoginInfo.getInstance().isLogin()) {
                cover = blur_pic.get(0).getUrl();
                coinCountView.setText(post.getPrice());
            } else if (isPaid || isOwner) {
                if (post.isCurrentShowOrigin()) cover = originPics.get(0).getUrl();
                else cover = blur_pic.get(0).getUrl();
                payRoot.setSelected(post.isCurrentShowOrigin());
            } else {
                cover = blur_pic.get(0).getUrl();
                coinCountView.setText(post.getPrice());
            }
            // A click follows the same three states: ask for login, toggle image quality, or open
            // the pay dialog.
            payRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!LoginInfo.getInstance().isLogin()) {
                        CommonUtils.ensureLogin(mContext);
                    } else if (isPaid || isOwner) {
                        PostUtils.toggleImageQuality(mContext, coverImage, payRoot, post);
                    } else {
                        PostUtils.showPayDialog((BaseActivity) mContext, post, new PostUtils.PayCallback() {
                            @Override
                            public void onPaid() {
                                // After payment the post is marked paid and showing the original,
                                // and isPaid is updated so later clicks toggle quality. An event
                                // then announces the purchase by post id.
                                post.setCurrentShowOrigin(true);
                                post.setIsPay(1);
                                payRoot.setSelected(true);
                                isPaid = true;
                                // The original loads after the erase animation, and the pay area
                                // is restyled only once that same delay has passed.
                                final int delay = showCoverAndGetDelay(coverImage, originPics.get(0).getUrl());
                                payRoot.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        payRoot.setSelected(true);
                                        coinIcon.setImageResource(R.drawable.selector_eye_my_content);
                                        coinCountView.setVisibility(View.GONE);
                                        tipView.setVisibility(View.GONE);
                                    }
                                }, delay);
                                EventBus.getDefault().post(new EventContentPaySuccess(post.getId()));
                            }
                        });
                    }
                }
            });
        } else if (originPics.size() >= 1) cover = originPics.get(0).getUrl();
        // Copied into a final local so the click listener can capture it.
        final String coverUrl = cover;
        // gif
        gifView.setVisibility(
                CashFormatter.isGifUrl(coverUrl) ? View.VISIBLE : View.GONE);
        // large image
        if (originPics.size() >= 1) {
            ResponsePost.LargeBean large = originPics.get(0).getLarge();
            int largeWidth = large.getGeo().getWidth();
            int largeHeight = large.getGeo().getHeight();
            // Landscape images keep their ratio: 1200x600 gives 2.0 and a thumbnail of imageSize
            // by imageSize/2. Square and portrait images are shown square at imageSize.
            if (largeWidth > largeHeight) {
                float coverAspectRatio = largeWidth * 1.0f / largeHeight;
                coverImage.setAspectRatio(coverAspectRatio);
                ImageLoader.loadThumbnailOfSize(GlideImageLoader.with(mContext),
                        coverUrl, coverImage, HomeContentAdapter.imageSize,
                        (int) (HomeContentAdapter.imageSize / coverAspectRatio));
            } else {
                coverImage.setAspectRatio(1f);
                ImageLoader.loadThumbnailSized(GlideImageLoader.with(mContext),
                        coverUrl, coverImage, HomeContentAdapter.imageSize);
            }
            // The viewer opens the picture matching what is shown: the original for free posts, or
            // for buyers and owners who switched to it, and the blurred one otherwise. The
            // thumbnail URL and the view's size and window position go along in the ImageAttr.
            coverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<ImageAttr> attrs = new ArrayList<>();
                    ImageAttr attr = new ImageAttr();
                    ResponsePost.PicBean mBean = null;
                    if (isPaidPost) {
                        if ((isPaid || isOwner) && post.isCurrentShowOrigin())
                            mBean = originPics.get(0);
                        else mBean = more.getBlur_pic().get(0);
                    } else mBean = originPics.get(0);
                    attr.url = mBean.getLarge().getUrl();
                    attr.widthPicture = mBean.getGeo().getWidth();
                    attr.heightPicture = mBean.getGeo().getHeight();
                    attr.thumbnailUrl = coverUrl;
                    attr.widthView = coverImage.getWidth();
                    attr.heightView = coverImage.getHeight();
                    int[] location = new int[2];
                    coverImage.getLocationInWindow(location);
                    attr.left = location[0];
                    attr.top = location[1];
                    attrs.add(attr);
                    PhotoViewActivity.start(mContext, mBean, 0, attrs);
                }
            });
        }
    }

    /**
     * Starts the erase animation on the cover area and schedules the image load for when it ends.
     * It returns that duration so callers can time their follow-up changes.
     */
    private int showCoverAndGetDelay(ImageView coverImage, String url) {
        final int aniTime = PostUtils.playEraseAnimation(mContext, coverRoot);
        ImageLoader.loadBitmapDelayed(mContext, url, coverImage, aniTime,
                R.drawable.place_holder_11_error);
        return aniTime;
    }

    /**
     * Used when the post lacks images; shows the reason as a toast and closes the screen.
     */
    private void showErrorAndFinish(@StringRes int msgRes) {
        ToastHelper.showToast(msgRes);
        finish();
    }

    private void readArguments() {
        Intent intent = getIntent();
        postId = intent.getIntExtra(argIdKey, -1);
        post = (ResponsePost.RowsBean) intent.getSerializableExtra(argDataKey);
    }

    /**
     * Until a header has been shown, a pull refresh retries the post detail; after that only the
     * comments are reloaded.
     */
    @Override
    public void onRefresh() {
        if (!headerLoaded) loadPostDetail();
        else loadComments(true);
    }

    @Override
    public void onLoadMoreRequested() {
        loadComments(false);
    }

    /**
     * With refresh true, page 1 is requested and replaces the list; otherwise the page after the
     * last loaded one is requested and appended.
     */
    private void loadComments(final boolean refresh) {
        final int nextPage = refresh ? 1 : page + 1;
        ApiClient.getComments(postId, nextPage, pageSize, new RequestCallback<ResponseComments>() {
            @Override
            public void onStart() {
                // Load-more is paused while a refresh runs and enabled again in onFinish.
                if (refresh) {
                    commentAdapter.setEnableLoadMore(false);
                    if (mSwipe != null) mSwipe.setRefreshing(true);
                }
            }

            @Override
            public void onFinish(boolean isSuccess) {
                if (refresh) {
                    if (mSwipe != null) mSwipe.setRefreshing(false);
                    commentAdapter.setEnableLoadMore(true);
                } else {
                    // A load-more is completed only if the adapter still reports it as loading.
                    if (commentAdapter.isLoading()) commentAdapter.loadMoreComplete();
                }
            }

            @Override
            public void onSuccess(final ResponseComments response) {
                final ArrayList<ResponseComments.CommentsBean> commentsList = response.getData().getRows();
                final int size = commentsList == null ? 0 : commentsList.size();
                // An empty result while nothing is held shows the empty header and returns early,
                // so page and load-more state stay unchanged.
                if (comments.isEmpty() && size == 0) {
                    showEmptyView();
                    return;
                }
                if (refresh) {
                    // A refresh replaces the rows and resets page to 1; the empty header is
                    // removed once rows exist.
                    comments.clear();
                    comments.addAll(commentsList);
                    page = 1;
                    if (comments.size() > 0 && emptyView != null) commentAdapter.removeHeaderView(emptyView);
                    commentAdapter.notifyDataSetChanged();
                } else {
                    // Page advances only after a successful append, so a failed load-more asks for
                    // the same page again.
                    page++;
                    comments.addAll(commentsList);
                    // New rows start after the header row and the old list; for example 20 held
                    // plus 20 fetched gives start 21 and count 20.
                    commentAdapter.notifyItemRangeInserted(commentAdapter.getHeaderLayoutCount() + comments.size() - size, size);
                }
                // A short page, for example 7 rows against a size of 20, means there are no
                // further pages, so load-more is ended.
                if (size < pageSize) commentAdapter.loadMoreEnd();
                if (comments.size() <= 0) showEmptyView();
            }

            @Override
            public void onError(final Exception error, final boolean errorFromHttp) {
                ExceptionHandler.handleException(mContext, error);
                // With no rows held, the error view takes the list's place. With rows present,
                // only a failed load-more is flagged, and a failed refresh keeps the old rows.
                if (comments.size() <= 0) showErrorView();
                else if (!refresh) commentAdapter.loadMoreFail();
            }
        });
    }

    /**
     * Sends the text while a blocking loading dialog is shown. On success it clears the field,
     * hides the keyboard after a short delay and reloads comments from page 1.
     */
    private void publishComment(final String comment) {
        ApiClient.postComment(postId, comment, new RequestCallback<ResponseNone>() {
            @Override
            public void onStart() {
                showLoading(null);
            }

            @Override
            public void onFinish(boolean isSuccess) {
                hideLoading();
            }

            @Override
            public void onSuccess(final ResponseNone response) {
                mCommentPublishEt.setText("");
                mCommentPublishEt.clearFocus();
                mCommentPublishEt.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        KeyboardUtils.hideKeyboard(mCommentPublishEt);
                    }
                }, 200);
                loadComments(true);
            }

            @Override
            public void onError(final Exception error, final boolean errorFromHttp) {
                ExceptionHandler.handleException(mContext, error);
            }
        });
    }

    private void hideLoading() {
        baseDismissLoading();
    }

    /**
     * The dialog can be cancelled; cancelling hands the given call to ApiClient.cancelAll.
     */
    private void showLoading(final retrofit2.Call call) {
        baseShowLoading(true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                ApiClient.cancelAll(call);
            }
        });
    }

    /**
     * Login is checked before the text, and logged-out users are sent to the login screen with
     * their text left in place. Text is trimmed, so whitespace-only input gets a prompt instead of
     * a request.
     */
    @OnClick(R.id.footer_comment_publish_btn)
    public void onViewClicked() {
        if (!LoginInfo.getInstance().isLogin()) {
            LoginActivity.start(mContext);
            return;
        }
        String content = mCommentPublishEt.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastHelper.showToast(R.string.input_something_first);
            return;
        }
        publishComment(content);
    }

    /**
     * Set as the adapter's empty view, which shows while the list has no rows; its retry button
     * reloads comments only, not the post.
     */
    private void showErrorView() {
        final View errorView = View.inflate(mContext, R.layout.view_error, null);
        commentAdapter.setEmptyView(errorView);
        final View retry_view = errorView.findViewById(R.id.error_retry_view);
        retry_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadComments(true);
            }
        });
    }

    /**
     * The empty notice is a header rather than the adapter's empty view, so it sits below the post
     * header. It is added at most once and removed by a refresh that returns rows.
     */
    private void showEmptyView() {
        // show empty view
        commentAdapter.notifyDataSetChanged();
        if (emptyView == null) {
            emptyView = View.inflate(mContext, R.layout.view_empty_comments, null);
            commentAdapter.addHeaderView(emptyView);
        }
    }

    /**
     * Analytics page timing starts here and ends in onPause, keyed by the simple class name.
     */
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

    /**
     * If the like icon's state differs from the post's favourite flag, a sticky event carries the
     * new state, so subscribers that register later still receive it.
     */
    @Override
    public void onBackPressed() {
        if (likeIcon != null && post != null &&
                likeIcon.isSelected() != (post.getIsFavorite() == 1)) {
            EventBus.getDefault().postSticky(
                    new EventArticleFavourite(postId, likeIcon.isSelected(), false));
        }
        super.onBackPressed();
    }
}
