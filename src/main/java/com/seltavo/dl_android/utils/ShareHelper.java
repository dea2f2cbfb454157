/*
 * Shows a share-sheet dialog and routes the tapped entry to one of three places: a platform share
 * through the UMShareAPI SDK, the system text chooser, or post actions such as report, edit and
 * delete. The constructor fixes one of two modes. Post mode shares a post's picture, fetching it
 * from the API first when no share text was given. Link mode shares a web card built from the
 * title, the url and the launcher icon. After a successful share by a logged-in user, shareBonus
 * reports it and shows any bonus returned. Activity results reach the SDK through
 * onActivityResult.
 */
package com.seltavo.dl_android.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.api.ApiClient;
import callback.RequestCallback;
import com.seltavo.dl_android.R;
import com.seltavo.dl_android.api.response.ResponseBonus;
import com.seltavo.dl_android.api.response.ResponseNone;
import com.seltavo.dl_android.api.response.ResponsePost;
import com.seltavo.dl_android.api.response.ResponseSharePic;
import com.seltavo.dl_android.model.LoginInfo;
import com.midero.libcommon.utils.DialogUtils;
import com.midero.libcommon.utils.SpanUtils;
import com.midero.libcommon.utils.ToastHelper;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import retrofit2.Call;

public class ShareHelper implements ActivityResultCallback {

    /**
     * Holds the in-flight share-picture request so that the loading indicator's cancel action can
     * cancel it through ApiClient.cancelAll.
     */
    private Call pendingCall;

    /**
     * Post-owner actions. They are wired up only after withActionListener, and their buttons
     * appear only for the logged-in author in post mode.
     */
    public interface PostActionListener {
        void onEdit(ResponsePost.RowsBean post);

        void onDelete(ResponsePost.RowsBean post, int position);
    }

    /**
     * Share outcome hooks. Only onResult is abstract; the others default to no-ops.
     */
    public abstract static class ShareCallback {
        public void onError() {

        }

        public abstract void onResult(SHARE_MEDIA shareMedia);

        public void onProgress() {

        }

        public void onCancel() {

        }
    }


    private int position;
    private Activity activity;
    private ResponsePost.RowsBean post;
    private String shareText;
    private UMShareListener shareListener;
    private PostActionListener actionListener;
    /**
     * Set by withActionListener; it is one of the conditions for showing the delete and edit
     * buttons.
     */
    private boolean hasCallback;
    /**
     * Used in link mode only: when true, the SINA entry keeps the full title instead of cutting it
     * to 24 characters.
     */
    private boolean isTextOnly;
    private boolean isPostMode;
    private int postId;
    private String title;
    private String url;
    private String imageUrl;
    private boolean isMomentShareEnabled;

    /**
     * Post-mode constructor. It reads post.getId() immediately, so post must not be null. The
     * dialog stays hidden until share() is called, which lets withActionListener be chained first.
     */
    public ShareHelper(Activity activity, String text, ResponsePost.RowsBean post) {
        this.activity = activity;
        this.shareText = text;
        postId = post.getId();
        this.post = post;
        isPostMode = true;
    }

    /**
     * Link-mode constructor. Unlike the post constructor, it opens the dialog at once, so no
     * share() call follows.
     */
    public ShareHelper(Activity activity, String title, String url, String imageUrl, int postId,
                       boolean isTextOnly) {
        this.activity = activity;
        this.title = title;
        this.url = url;
        this.postId = postId;
        this.isTextOnly = isTextOnly;
        this.imageUrl = imageUrl;
        isPostMode = false;
        showShareDialog(false);
    }

    /**
     * Sets only the activity. shareWeb and shareWebWithImageResource use no other field.
     */
    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Enables the owner buttons for post mode and records the list position that onDelete
     * receives. Returns this so it can be chained before share().
     */
    public ShareHelper withActionListener(PostActionListener listener, int position) {
        this.hasCallback = true;
        this.actionListener = listener;
        this.position = position;
        return this;
    }

    public void share() {
        showShareDialog(isPostMode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards activity results to the share SDK so it can report the share outcome to the
        // registered UMShareListener.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The isPostMode parameter shadows the field. The link constructor passes false, and share()
     * passes the field's value.
     */
    private void showShareDialog(boolean isPostMode) {
        View content = activity.getLayoutInflater().inflate(R.layout.dialog_share, null, false);
        Dialog dialog = DialogUtils.showDialog(activity, content);
        View.OnClickListener listener = new View.OnClickListener() {
            // These are fields of the click listener. The platform cases set them and the send
            // code after the switch reads them. They keep their values between taps, but each
            // platform case overwrites shareMedia before it is used.
            SHARE_MEDIA shareMedia;
            String shareContent;

            @Override
            public void onClick(View v) {
                // Platform cases break to the shared send code below. Report, more, delete, cancel
                // and edit each dismiss the dialog and return early.
                switch (v.getId()) {
                    case R.id.dialog_share_wechat:
                        if (!isWeixinInstalled()) {
                            ToastHelper.show(R.string.install_wechat_first);
                            return;
                        }
                        shareMedia = SHARE_MEDIA.WEIXIN;
                        if (!isPostMode) {
                            // The link-mode caption is the title cut to 24 characters. For
                            // example, a 30-character title keeps characters 0 to 23, while
                            // shorter titles pass through unchanged.
                            shareContent = title.length() > 24 ? title.substring(0, 24) : title;
                        }
                        break;
                    case R.id.dialog_share_moment:
                        if (!isWeixinInstalled()) {
                            ToastHelper.show(R.string.install_wechat_first);
                            return;
                        }
                        shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                        if (!isPostMode) {
                            shareContent = title.length() > 24 ? title.substring(0, 24) : title;
                        }
                        break;
                    case R.id.dialog_share_qq:
                        if (!isQqInstalled()) {
                            ToastHelper.show(R.string.install_qq_first);
                            return;
                        }
                        shareMedia = SHARE_MEDIA.QQ;
                        if (!isPostMode) {
                            // QQ caps the caption at 13 characters instead; a 20-character title
                            // keeps its first 13.
                            shareContent = title.length() > 13 ? title.substring(0, 13) : title;
                        }
                        break;
                    case R.id.dialog_share_sina:
                        // This entry is shared without an install check.
                        shareMedia = SHARE_MEDIA.SINA;
                        if (!isPostMode) {
                            shareContent = isTextOnly ? title :
                                    (title.length() > 24 ? title.substring(0, 24) : title);
                        }
                        break;
                    case R.id.dialog_share_report:
                        reportPost(postId);
                        dialog.dismiss();
                        return;
                    case R.id.dialog_share_more:
                        if (isPostMode) {
                            // Hands plain text to the system chooser instead of a platform SDK. In
                            // link mode the text is the title and url joined by a space.
                            shareText(shareText);
                        } else {
                            shareText(title + " " + url);
                        }
                        dialog.dismiss();
                        return;
                    case R.id.dialog_share_delete:
                        if (actionListener != null) {
                            actionListener.onDelete(post, position);
                        }
                        dialog.dismiss();
                        return;
                    case R.id.dialog_share_cancel:
                        dialog.dismiss();
                        return;
                    case R.id.dialog_share_edit:
                        if (actionListener != null) {
                            actionListener.onEdit(post);
                        }
                        dialog.dismiss();
                        return;
                }
                // Runs only on a successful share, and makes the bonus report only when a user is
                // logged in.
                ShareCallback shareCallback = new ShareCallback() {
                    @Override
                    public void onResult(SHARE_MEDIA shareMedia) {
                        if (LoginInfo.getInstance().isLogin()) {
                            shareBonus(postId, shareMedia);
                        }
                    }
                };
                if (isPostMode) {
                    // In post mode, shareText is passed to shareImage as the picture address. When
                    // it is empty, the picture is requested first, and the return skips the
                    // dismiss below.
                    if (TextUtils.isEmpty(shareText)) {
                        // the dialog is dismissed once the share picture has arrived
                        fetchSharePicAndShare(dialog, shareMedia, post, shareCallback);
                        return;
                    } else {
                        shareImage(shareMedia, shareText, shareCallback);
                        ToastHelper.show(R.string.sharing);
                    }

                } else {
                    // A link share uses the short caption as its title and the caption plus url as
                    // the SINA text, with the app launcher icon as the thumbnail.
                    shareWebWithImageResource(shareMedia, shareContent,
                            shareContent + " " + url, url, R.drawable.ic_launcher_1024, shareCallback);
                }
                dialog.dismiss();
            }
        };
        content.findViewById(R.id.dialog_share_wechat).setOnClickListener(listener);
        content.findViewById(R.id.dialog_share_moment).setOnClickListener(listener);
        content.findViewById(R.id.dialog_share_sina).setOnClickListener(listener);
        content.findViewById(R.id.dialog_share_qq).setOnClickListener(listener);
        content.findViewById(R.id.dialog_share_report).setOnClickListener(listener);
        content.findViewById(R.id.dialog_share_more).setOnClickListener(listener);
        content.findViewById(R.id.dialog_share_cancel).setOnClickListener(listener);
        // Delete and edit appear only in post mode, after withActionListener, for a logged-in user
        // who owns the post.
        if (hasCallback && isPostMode && LoginInfo.getInstance().isLogin()) {
            // The stored uid string is parsed as an int to compare it with the post's user_id.
            if (post.getUser_id() == Integer.parseInt(LoginInfo.getInstance().getUid())) {
                View deleteBtn = content.findViewById(R.id.dialog_share_delete);
                deleteBtn.setVisibility(View.VISIBLE);
                deleteBtn.setOnClickListener(listener);
                View editView = content.findViewById(R.id.dialog_share_edit);
                editView.setVisibility(View.VISIBLE);
                editView.setOnClickListener(listener);
                // For post_type 5, the edit label text is replaced with the post's price, coloured
                // with the primary colour.
                if (post.getPost_type() == 5) {
                    TextView sampleMarkTv = content.findViewById(R.id.dialog_share_edit_tv);
                    SpanUtils spanUtils = new SpanUtils();
                    CharSequence charSequence = spanUtils.append("")
                            .append(post.getPrice())
                            .setForegroundColor(ContextCompat.getColor(activity, R.color.colorPrimary)).create();
                    sampleMarkTv.setText(charSequence);
                }
            }
        }
    }

    /**
     * Reports the share for postId with per-platform type and from values. On success the returned
     * bonus data is shown in a dialog. Start, error and finish are ignored, so a failed report
     * shows nothing.
     */
    private void shareBonus(int postId, SHARE_MEDIA shareMedia) {
        String type = "";
        String from = "";
        switch (shareMedia) {
            case QQ:
                type = "";
                break;
            case SINA:
                type = "";
                break;
            case WEIXIN:
                type = "";
                from = "";
                break;
            case WEIXIN_CIRCLE:
                type = "";
                from = "";
                break;
            default:
                break;
        }

        ApiClient.reportShare(postId, type, from, new RequestCallback<ResponseBonus>() {
            @Override
            public void onSuccess(ResponseBonus response) {
                ResponseBonus.BonusData bonusData = response.getData();
                BonusDialogUtils.showBonus(activity, bonusData);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(Exception e, boolean networkError) {

            }

            @Override
            public void onFinish(boolean isCanceled) {

            }
        });


    }

    /**
     * Requests the post's share picture. On success it writes the URL into post.getMore(), shares
     * the image, and only then closes the share sheet.
     */
    private void fetchSharePicAndShare(Dialog dialog, final SHARE_MEDIA shareMedia,
                                       final ResponsePost.RowsBean post, final ShareCallback callback) {
        pendingCall = ApiClient.getSharePic(post.getId(), new RequestCallback<ResponseSharePic>() {
            @Override
            public void onStart() {
                // Shows a loading indicator whose cancel action cancels the request stored in
                // pendingCall.
                CommonUtils.showLoading(activity, true, dialog -> ApiClient.cancelAll(pendingCall));
            }

            @Override
            public void onFinish(boolean isCanceled) {
                CommonUtils.dismissLoading();
            }

            @Override
            public void onSuccess(ResponseSharePic response) {
                String image = response.getData().getShare_pic();
                // If the picture is empty, a toast is shown, nothing is shared and the sheet stays
                // open.
                if (!TextUtils.isEmpty(image)) {
                    post.getMore().setShare_pic(image);
                    shareImage(shareMedia, image, callback);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } else {
                    ToastHelper.show(R.string.share_image_generating);
                }
            }

            @Override
            public void onError(Exception e, boolean networkError) {
                ExceptionHandler.handleException(activity, e);
            }
        });

    }

    /**
     * Builds a standard ACTION_SEND chooser with a text/plain body, a fixed subject string and an
     * empty chooser title.
     */
    private void shareText(String message) {
        Intent textIntent = new Intent();
        textIntent.setAction(Intent.ACTION_SEND);
        textIntent.setType("text/plain");
        textIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.from_seltavo_funny_absolute));
        textIntent.putExtra(Intent.EXTRA_TEXT, message);
        Intent intent = Intent.createChooser(textIntent, "");
        activity.startActivity(intent);
    }

    private void reportPost(int postId) {
        ApiClient.reportCopyright(postId, new RequestCallback<ResponseNone>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish(boolean isCanceled) {

            }

            @Override
            public void onSuccess(ResponseNone responseNone) {
                ToastHelper.show(R.string.copyright_report_success);
            }

            @Override
            public void onError(Exception e, boolean networkError) {
                ExceptionHandler.handleException(activity, e);
            }
        });
    }

    /**
     * Install check through the share SDK. A missing app makes the tap show a toast and return
     * before any share.
     */
    private boolean isWeixinInstalled() {
        return UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN);
    }

    private boolean isQqInstalled() {
        return UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ);
    }

    /**
     * Shares the image at url; both the image and its PNG-compressed thumbnail load from that
     * address. Only SINA gets text: the post's content plus a fixed download line. Other platforms
     * get empty text. It reads the post field, and it is reached only in post mode.
     */
    private void shareImage(SHARE_MEDIA share_media, String url, @Nullable final ShareCallback callback) {
        // Replaces shareListener on each share. The listener toasts success, failure or cancel,
        // then forwards to the optional callback.
        shareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                if (callback != null) {
                    callback.onProgress();
                }
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                ToastHelper.show(R.string.share_success);
                if (callback != null) {
                    callback.onResult(share_media);
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                ToastHelper.show(R.string.share_failed);
                if (callback != null) {
                    callback.onError();
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                ToastHelper.show(R.string.share_canceled);
                if (callback != null) {
                    callback.onCancel();
                }
            }
        };
        UMImage image = new UMImage(activity, url);
        UMImage thumbImage = new UMImage(activity, url);
        thumbImage.compressFormat = Bitmap.CompressFormat.PNG;
        image.setThumb(thumbImage);
        new ShareAction(activity).setPlatform(share_media).withText(share_media == SHARE_MEDIA.SINA ?
                (post.getContent() + " 立即下载：https://www.download.example") : "").withMedia(image)
                .setCallback(shareListener).share();
    }

    /**
     * Wraps a drawable resource as the thumbnail and passes empty content, so the description
     * falls back to the default string.
     */
    public void shareWebWithImageResource(SHARE_MEDIA share_media, String title, String subTitle,
                                          String url, @DrawableRes int imageRes, @Nullable final ShareCallback callback) {
        shareWeb(share_media, title, "", subTitle, url,
                new UMImage(activity, imageRes), callback);
    }

    /**
     * Builds a web card from the title, the thumbnail and a description, which is content or the
     * default string when content is empty. SINA gets subTitle as its text, with the image
     * attached as extra media; other platforms use the title as text.
     */
    public void shareWeb(SHARE_MEDIA share_media, String title, String content,
                         String subTitle, String url, UMImage image,
                         @Nullable final ShareCallback callback) {
        prepareShare(share_media);
        shareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                if (callback != null) {
                    callback.onProgress();
                }
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                ToastHelper.show(R.string.share_success);
                if (callback != null) {
                    callback.onResult(share_media);
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                ToastHelper.show(R.string.share_failed);
                if (callback != null) {
                    callback.onError();
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                ToastHelper.show(R.string.share_canceled);
                if (callback != null) {
                    callback.onCancel();
                }
            }
        };
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(image);
        web.setDescription(TextUtils.isEmpty(content) ?
                (activity.getString(R.string.from_seltavo_funny_absolute)) : content);
        ShareAction shareAction = new ShareAction(activity).setPlatform(share_media)
                .withMedia(web).withText(share_media == SHARE_MEDIA.SINA ? subTitle : title)
                .setCallback(shareListener);
        if (share_media == SHARE_MEDIA.SINA) {
            shareAction.withMedia(image);
        }
        shareAction.share();
    }

    private void prepareShare(SHARE_MEDIA shareMedia) {

    }
}
