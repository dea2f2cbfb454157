/*
 * Binds one post row into a feed card showing the author header, like and comment actions,
 * expandable text, an inline comment preview and a cover image. Posts of type 5 are paid: the
 * cover shows the blurred picture and a coin price until the viewer has paid or owns the post.
 * Tapping the pay area then either opens the pay dialog or toggles between blurred and original
 * pictures. Display state is kept on the row itself (expand flag, isPay, currentShowOrigin), so a
 * later rebind of a recycled view shows the same state. After payment the cover plays an erase
 * animation, loads the original, and broadcasts an EventContentPaySuccess through EventBus.
 */
package com.seltavo.dl_android.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seltavo.dl_android.BaseActivity;
import com.seltavo.dl_android.CommentActivity;
import com.seltavo.dl_android.PersonalActivity;
import com.seltavo.dl_android.PhotoViewActivity;
import com.seltavo.dl_android.R;
import com.seltavo.dl_android.api.response.ResponsePost;
import com.seltavo.dl_android.model.ImageAttr;
import com.seltavo.dl_android.model.LoginInfo;
import com.seltavo.dl_android.model.event.EventContentPaySuccess;
import com.seltavo.dl_android.utils.CashFormatter;
import com.seltavo.dl_android.utils.CommonUtils;
import com.seltavo.dl_android.utils.ExpandableTextViewUtil;
import com.seltavo.dl_android.utils.ImageLoader;
import com.seltavo.dl_android.utils.PostUtils;
import com.midero.libcommon.utils.ScreenUtils;
import com.midero.libcommon.utils.SpanUtils;
import com.midero.libcommon.widget.AspectRatioImageView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HomeContentAdapter extends BaseQuickAdapter<ResponsePost.RowsBean, BaseViewHolder> {
    public static final String TAG = "HomeContentAdapter";
    /**
     * Thumbnail edge length is one third of the screen width; on a 1080-pixel-wide screen this is
     * 360.
     */
    public static final int imageSize = (int) (ScreenUtils.getScreenWidth() * 1.0 / 3);
    private RequestManager imageManager;
    private Activity activity;

    public HomeContentAdapter(Activity activity, RequestManager imageManager, List<ResponsePost.RowsBean> list) {
        super(R.layout.item_my_content, list);
        this.imageManager = imageManager;
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, ResponsePost.RowsBean item) {
        bindItem(helper, item);
    }

    /**
     * Runs on every bind, including recycled views, so every listener is reset here to capture the
     * current row rather than a previous one.
     */
    protected void bindItem(final BaseViewHolder holder, final ResponsePost.RowsBean row) {
        final View.OnClickListener commentClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.ensureLogin(activity)) {
                    CommentActivity.start(activity, row.getId(), row);
                }
            }
        };

        // The post's user id is compared as a string with the logged-in uid; a null uid gives
        // false, so the viewer is not treated as the owner.
        final boolean self = String.valueOf(row.getUser_id()).equals(LoginInfo.getInstance().getUid());
        // Only post_type 5 takes the paid-content path below; every other type shows the original
        // picture directly.
        final boolean isPayType = row.getPost_type() == 5;
        // Registers the more button as a child click, so the adapter's item-child click listener
        // receives it rather than a listener set here.
        holder.addOnClickListener(R.id.item_home_header_more);
        final ImageView avatar = holder.getView(R.id.item_home_header_avatar);
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalActivity.start(activity, row.getUser_id(), 0);
            }
        });
        ResponsePost.MoreBean more = row.getMore();
        ResponsePost.UserBean user = row.getUser();
        if (user != null) {
            ImageLoader.loadDefaultAvatar(imageManager, user.getUser_avatar(), avatar);
            holder.setText(R.id.item_home_header_name, user.getUser_name());
        }
        // BaseQuickAdapter's setGone shows the view when the flag is true, so the view-count line
        // appears only on paid posts.
        holder.setGone(R.id.item_home_footer_platName, isPayType);
        if (isPayType) {
            holder.setText(R.id.item_home_footer_platName, mContext.getResources().getString(R.string.already_have_num_people_peep, row.getView()));
        }

        final ImageView likeIcon = holder.getView(R.id.item_home_footer_likeIv);
        // The heart shows as liked only when the viewer is logged in and the row's isFavorite is
        // 1.
        likeIcon.setSelected(LoginInfo.getInstance().isLogin() && row.getIsFavorite() == 1);
        holder.getView(R.id.item_home_footer_commentRoot).setOnClickListener(commentClick);
        holder.getView(R.id.item_home_footer_likeRoot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostUtils.toggleFavourite(mContext, likeIcon, row);
            }
        });
        final AspectRatioImageView coverBlur = getCoverBlurView(holder);
        // 内容
        String content = row.getContent();
        final boolean hasContent = !TextUtils.isEmpty(content);
        holder.setGone(R.id.merge_content_title, hasContent);
        PostUtils.showFirstTag(mContext, holder.getView(R.id.merge_content_tagsTv), row.getTag());


        final TextView titleView = holder.getView(R.id.merge_content_title);
        // The stored expand flag restores the text's state, and the callback writes each toggle
        // back into the row so the state survives scrolling.
        new ExpandableTextViewUtil(activity, titleView, content, row.isContentExpand(), new ExpandableTextViewUtil.ExpandCallback() {
            @Override
            public void onExpandToggle(boolean isExpand) {
                row.setContentExpand(isExpand);
            }
        });


        // originPics may be null here; the non-pay branch and the cover block below check it
        // before use.
        ArrayList<ResponsePost.PicBean> originPics = more.getOrigin_pic();

        final View payRoot = holder.getView(R.id.merge_content_pay_root);
        payRoot.setVisibility(isPayType ? View.VISIBLE : View.GONE);

        // 评论
        ArrayList<ResponsePost.CommentHome> comment_list = row.getComment_list();
        TextView commentView = holder.getView(R.id.item_my_content_comment);
        bindComments(commentView, comment_list);
        commentView.setOnClickListener(commentClick);


        final String url;
        if (isPayType) {
            // 金币样式
            final ImageView coinIcon = holder.getView(R.id.merge_content_iv_coin);
            // coin is true when the logged-in viewer has paid or owns the post. In that case the
            // eye icon replaces the coin and the price and tip views are hidden.
            boolean coin = isPaid(row) || self;
            coin = coin && LoginInfo.getInstance().isLogin();
            coinIcon.setImageResource(coin ? R.drawable.selector_eye_my_content : R.drawable.icon_coin_in_item);
            holder.setGone(R.id.merge_content_tv_numCoin, !coin)
                    .setGone(R.id.merge_content_tv_tip, !coin);

            ArrayList<ResponsePost.PicBean> blurPics = more.getBlur_pic();
            // Logged-out viewers always get the first blurred picture and the price, whatever the
            // paid flags say.
            if (!LoginInfo.getInstance().isLogin()) {
                url = blurPics.get(0).getUrl();
                holder.setText(R.id.merge_content_tv_numCoin, row.getPrice());
            } else {
                if (isPaid(row) || self) {
                    // 已支付
                    url = row.isCurrentShowOrigin() ? originPics.get(0).getUrl() : blurPics.get(0).getUrl();
                    payRoot.setSelected(row.isCurrentShowOrigin());
                } else {
                    // 未支付
                    url = blurPics.get(0).getUrl();
                    holder.setText(R.id.merge_content_tv_numCoin, row.getPrice());
                }
            }

            // 点击交互
            payRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A logged-out tap only starts the login check and changes nothing else.
                    if (!LoginInfo.getInstance().isLogin()) {
                        CommonUtils.ensureLogin(activity);
                        return;
                    }

                    if (!isPaid(row) && !self) {
                        // 未支付过 , 填往付费弹框
                        PostUtils.showPayDialog((BaseActivity) activity, row, new PostUtils.PayCallback() {
                            @Override
                            public void onPaid() {
                                // Row flags are set first so that any rebind during or after the
                                // animation already shows the original. loadBlurCover starts the
                                // erase animation and returns its length. The icon swap is posted
                                // with that delay so it appears after the animation ends.
                                row.setCurrentShowOrigin(true);
                                row.setIsPay(1);
                                payRoot.setSelected(true);
                                int time = loadBlurCover(holder, row);
                                payRoot.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        coinIcon.setImageResource(R.drawable.selector_eye_my_content);
                                        holder.setGone(R.id.merge_content_tv_numCoin, false)
                                                .setGone(R.id.merge_content_tv_tip, false);
                                        payRoot.setSelected(true);
                                    }
                                }, time);

                                // Broadcasts the paid post's id so other EventBus subscribers can
                                // update their copies.
                                EventBus.getDefault().post(new EventContentPaySuccess(row.getId()));
                            }
                        });
                    } else {
                        // 已支付过, 切换大小图
                        PostUtils.toggleImageQuality(mContext, coverBlur, payRoot, row);
                    }
                }
            });


        } else {
            // Non-pay posts use the first original picture's url, or null when there is none.
            url = (originPics != null && originPics.size() >= 1) ? originPics.get(0).getUrl() : null;
        }

        // The GIF badge follows the url actually shown, so a blurred url and an original url can
        // differ here.
        holder.setGone(R.id.merge_content_gif_tv, CashFormatter.isGifUrl(url));
        if (originPics != null && originPics.size() >= 1) {
            ResponsePost.LargeBean picObj = originPics.get(0).getLarge();
            int width = picObj.getGeo().getWidth();
            int height = picObj.getGeo().getHeight();
            float ratio = 1;
            // Only landscape pictures keep their shape. A 1200x600 picture gives ratio 2.0, and
            // with imageSize 360 it loads at 360x180. Portrait and square pictures are shown as an
            // imageSize square.
            if (width > height) {
                ratio = width * 1.0f / height;
                coverBlur.setAspectRatio(ratio);
                ImageLoader.loadThumbnailOfSize(imageManager, url, coverBlur, imageSize, (int) (imageSize / ratio));
            } else {
                coverBlur.setAspectRatio(1);
                ImageLoader.loadThumbnailSized(imageManager, url, coverBlur, imageSize);
            }

            // Opens the viewer with the same picture choice as the cover. The cover's url is
            // passed as the thumbnail, and the cover's window position and size let the viewer
            // start from where the cover sits.
            coverBlur.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<ImageAttr> list = new ArrayList<>();
                    ImageAttr item = new ImageAttr();
                    ResponsePost.PicBean photo;

                    if (isPayType) {
                        if (isPaid(row) || self) {
                            photo = row.isCurrentShowOrigin() ? originPics.get(0) : more.getBlur_pic().get(0);
                        } else {
                            photo = more.getBlur_pic().get(0);
                        }
                    } else {
                        photo = originPics.get(0);
                    }

                    item.url = photo.getLarge().getUrl();
                    item.widthPicture = photo.getGeo().getWidth();
                    item.heightPicture = photo.getGeo().getHeight();
                    item.thumbnailUrl = url;

                    item.widthView = coverBlur.getWidth();
                    item.heightView = coverBlur.getHeight();
                    // location of each view
                    int[] location = new int[2];
                    coverBlur.getLocationInWindow(location);
                    item.left = location[0];
                    item.top = location[1];
                    list.add(item);
                    PhotoViewActivity.start(mContext, photo, 0, list);
                }
            });
        } else {
            // A recycled view may still hold another post's cover and its click.
            imageManager.clear(coverBlur);
            coverBlur.setImageDrawable(null);
            coverBlur.setOnClickListener(null);
        }
    }

    /**
     * A post counts as paid only when isPay is exactly 1.
     */
    private boolean isPaid(ResponsePost.RowsBean row) {
        return row.getIsPay() == 1;
    }

    /**
     * Builds one line per comment as a bold, coloured nickname, a full-width colon, then the
     * content. Line breaks go between comments but not after the last one. A null or empty list
     * hides the view.
     */
    private void bindComments(TextView view, ArrayList<ResponsePost.CommentHome> comList) {
        if (comList != null && comList.size() > 0) {
            view.setVisibility(View.VISIBLE);
            SpanUtils spanUtils = new SpanUtils();
            int size = comList.size();
            int nameColor = activity.getResources().getColor(R.color.text_black2_item_3e3);
            int contentColor = activity.getResources().getColor(R.color.text_gray_hint_c2c);
            for (int i = 0; i < size; i++) {
                ResponsePost.CommentHome obj = comList.get(i);
                spanUtils.append(obj.getUser_nickname() + "：").setForegroundColor(nameColor).setBold()
                        .append(obj.getContent()).setForegroundColor(contentColor);
                if (i != size - 1) spanUtils.appendLine();
            }
            view.setText(spanUtils.create());
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Plays the erase animation on the cover container, then loads the first original picture into
     * the cover once the animation's duration has passed. The error placeholder is used if loading
     * fails. The same duration is returned for the caller's postDelayed, which takes milliseconds.
     */
    private int loadBlurCover(BaseViewHolder helper, ResponsePost.RowsBean row) {
        FrameLayout coverRoot = helper.getView(R.id.merge_content_cover_root);
        int duration = PostUtils.playEraseAnimation(activity, coverRoot);
        String url = row.getMore().getOrigin_pic().get(0).getUrl();
        ImageLoader.loadBitmapDelayed(activity, url, getCoverBlurView(helper), duration, R.drawable.place_holder_11_error);
        return duration;
    }

    private AspectRatioImageView getCoverBlurView(BaseViewHolder helper) {
        return helper.getView(R.id.merge_content_cover_blur);
    }


    /**
     * Holds the same login, pay and toggle logic as the inline pay listener in bindItem, but the
     * paid and self flags are fixed when the listener is built. It also passes eyeIcon rather than
     * the cover to toggleImageQuality.
     */
    private class ContentClickListener implements View.OnClickListener {
        private ResponsePost.RowsBean post;
        private boolean paid;
        private boolean self;
        private BaseViewHolder holder;
        private View payButton;
        private ImageView coinIcon;
        private ImageView eyeIcon;

        public ContentClickListener(ResponsePost.RowsBean post, boolean paid, boolean self, BaseViewHolder holder, View payButton, ImageView coinIcon, ImageView eyeIcon) {
            this.post = post;
            this.paid = paid;
            this.self = self;
            this.holder = holder;
            this.payButton = payButton;
            this.coinIcon = coinIcon;
            this.eyeIcon = eyeIcon;
        }

        @Override
        public void onClick(View v) {
            if (!LoginInfo.getInstance().isLogin()) {
                CommonUtils.ensureLogin(activity);
                return;
            }

            if (!paid && !self) {
                // 未支付过 , 填往付费弹框
                PostUtils.showPayDialog((BaseActivity) activity, post, new PostUtils.PayCallback() {
                    @Override
                    public void onPaid() {
                        post.setCurrentShowOrigin(true);
                        post.setIsPay(1);
                        payButton.setSelected(true);
                        int time = loadBlurCover(holder, post);
                        payButton.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                coinIcon.setImageResource(R.drawable.selector_eye_my_content);
                                holder.setGone(R.id.merge_content_tv_numCoin, false)
                                        .setGone(R.id.merge_content_tv_tip, false);
                                payButton.setSelected(true);
                            }
                        }, time);

                        EventBus.getDefault().post(new EventContentPaySuccess(post.getId()));
                    }
                });
            } else {
                // 已支付过, 切换大小图
                PostUtils.toggleImageQuality(mContext, eyeIcon, payButton, post);
            }
        }
    }
}
