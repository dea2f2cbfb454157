/*
 * Lets the user edit a local image and publish it as a post, or change the text, price and channel
 * of an existing post. For a new post, the image is decoded into an editor where the user can blur
 * it with a seek bar or paint mosaic strokes with undo and redo; GIFs skip editing. The header's
 * next icon slides in an input panel for description, channel and, when the image was edited, a
 * price. Submitting fetches an upload token, uploads the original file and, for paid posts, the
 * edited image, then publishes once every required URL is known. Upload URLs, call handles and
 * upload tasks are kept in fields so a retry can reuse finished uploads and a cancel can stop
 * pending ones.
 */
package com.seltavo.dl_android;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.seltavo.dl_android.api.response.ResponseNone;
import com.seltavo.dl_android.api.response.ResponseOssToken;
import com.seltavo.dl_android.api.response.ResponsePost;
import com.seltavo.dl_android.model.LoginInfo;
import com.seltavo.dl_android.model.event.EventPublishModified;
import com.seltavo.dl_android.model.event.EventPublishSuccess;
import com.seltavo.dl_android.utils.LogUtils;
import com.seltavo.dl_android.utils.CashFormatter;
import com.seltavo.dl_android.utils.CommonUtils;
import com.seltavo.dl_android.utils.ExceptionHandler;
import com.seltavo.dl_android.utils.ImageLoader;
import com.seltavo.dl_android.utils.OssUploader;
import com.seltavo.dl_android.widgets.HeaderBar;
import com.github.chrisbanes.photoview.PhotoView;
import com.midero.libcommon.http.glideiv.GlideImageLoader;
import com.midero.libcommon.utils.EasyBlur;
import com.midero.libcommon.utils.EditTextHelper;
import com.midero.libcommon.utils.FileUtils;
import com.midero.libcommon.utils.ImageUtils;
import com.midero.libcommon.utils.KeyboardUtils;
import com.midero.libcommon.utils.ToastHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

import me.kareluo.imaging.core.IMGMode;
import me.kareluo.imaging.view.IMGView;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

import app.api.ApiClient;
import callback.RequestCallback;
import decoder.AssetBitmapSource;
import decoder.BitmapSource;
import decoder.FileBitmapSource;
import mosaic.MosaicMaterial;
import sampling.SampleSizeCalculator;

/**
 * Implements the seek bar listener so that the blur slider drives onProgressChanged directly.
 */
public class PublishActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {

    /**
     * Codes for the three mosaic brushes; selectMosaicType switches on them, and any other value
     * falls to its default branch, which clears the brush material.
     */
    private static final int MOSAIC_TYPE_MOSAIC = 11;
    private static final int MOSAIC_TYPE_FLOWER = 12;
    private static final int MOSAIC_TYPE_TOILET_PAPER = 13;

    /**
     * Channel id used before a channel is picked; initPanelFields skips tags with this id, and a
     * modify event sends a blank channel name when this id is selected.
     */
    public static final int CHANNEL_ID_DEFAULT = 1;
    /**
     * Key for the picked channel id in the result intent; onActivityResult reads it with -1 as the
     * fallback.
     */
    public static final String ARG_CHANNEL_ID = "";
    public static final String ARG_CHANNEL_NAME = "NAME";

    /**
     * Placeholder written to the price field on invalid input, to blurredImageUrl when the panel
     * closes, and as the blurred URL of an unpaid post.
     */
    private static final String EMPTY_ARG = "";
    /**
     * Intent keys for modify mode: the post bean, stored as a Serializable, and a boolean flag.
     */
    private static final String ARG_CONTENT = "CONTENT";
    private static final String ARG_MODIFY = "MODIFY";

    // 图片编辑和充电界面 切换动画时长
    private static final int PANEL_ANIM_DURATION_MS = 300;

    // 图片最大大小 (M)
    public static final int FILE_SIZE_MAX = 5;

    // 充电金额 最大/最小数值
    public static final int MAX_MONEY_NUM = 10;
    /**
     * Inclusive price range. For example, "10" passes, while "10.5" or "-1" is rejected and the
     * field is cleared.
     */
    public static final int MIN_MONEY_NUM = 0;

    /**
     * Request code for the channel picker, matched in onActivityResult.
     */
    private static final int REQUEST_CODE_CHANNEL = 16;
    /**
     * Evaluated once when the class loads; decodeSourceBitmap compares the image's width and
     * height against it to choose a sample size.
     */
    private static final int MAX_DECODE_SIZE = ImageUtils.getMaxBitmapSize();

    /**
     * Upload results cached across attempts. uploadImageToOss skips the original upload while
     * originalImageUrl is set, so a retry after a failed blurred upload reuses it. blurredImageUrl
     * is cleared whenever the panel closes, because the edits can change afterwards.
     */
    private String imagePath, originalImageUrl = "", blurredImageUrl = "";

    /**
     * Unblurred decoded image. Every blur is computed from it, and it is put back into the editor
     * when the blur returns to 0 or the mosaic tool is chosen.
     */
    private Bitmap originalBitmap;

    /**
     * Set by toggleMosaic and cleared by toggleGaussian. Together with the undo icon's selected
     * state, it tells hasPendingEdits whether mosaic strokes exist.
     */
    private boolean mosaicMode;

    /**
     * blurProgress mirrors the last slider value. submitEdit compares selectedChannelId with
     * initialChannelId to detect a channel change.
     */
    private int blurProgress, selectedChannelId = CHANNEL_ID_DEFAULT, initialChannelId = CHANNEL_ID_DEFAULT;

    /**
     * Post being modified; null when publishing a new image.
     */
    private ResponsePost.RowsBean rowBean;

    /**
     * Kept so cancelUploads can stop any upload that is not yet completed.
     */
    private OSSAsyncTask blurredUploadTask, originalUploadTask;

    /**
     * Passed together to ApiClient.cancelAll when uploads are cancelled.
     */
    private Call tokenCall, uploadCall, editCall;

    /**
     * Kept so a second toggle is ignored while the previous animation still runs.
     */
    private ObjectAnimator panelAnimator, gaussianAnimator;

    /**
     * Inflated from the stub on the first slidePanel call. While null, togglePanel and
     * onBackPressed treat the panel as hidden.
     */
    private View chargePanel, submitButton;

    private TextView channelTextView;

    private EditText chargeEditText, contentEditText;

    /**
     * Encoded edited image, filled only for a paid post and uploaded as its blurred picture.
     */
    private byte[] imageBytes;

    /**
     * Shared by the header's next icon at setup and again each time the panel slides out, so both
     * paths run togglePanel.
     */
    private View.OnClickListener submitClickListener;

    /**
     * Sample size chosen by decodeSourceBitmap. publishPost divides the original dimensions by it
     * to report the blurred image's size.
     */
    private int sampleSize;

    @BindView(R.id.publish_header)
    HeaderBar mHeader;
    @BindView(R.id.publish_iv_gaussian)
    ImageView mGaussianIv;
    @BindView(R.id.publish_iv_mosaic)
    ImageView mMosaicIv;
    @BindView(R.id.publish_pay_mode_title)
    TextView mPayModeTitle;
    @BindView(R.id.publish_viewStub_publish_operator)
    ViewStub mViewStubPublish;
    @BindView(R.id.publish_seekBar)
    SeekBar mSeekBar;
    @BindView(R.id.publish_operate_panel_root)
    View mImagePanelRoot;
    @BindView(R.id.publish_mosaic_type_choose_root)
    View mMosaicChooseRoot;
    @BindView(R.id.publish_mosaic_type_choose_back)
    View mMosaicChooseBack;
    @BindView(R.id.publish_mosaic_type_mosaic)
    ImageView mMosaicChooseMosaic;
    @BindView(R.id.publish_mosaic_type_flower)
    ImageView mMosaicChooseFlower;
    @BindView(R.id.publish_mosaic_type_toilet_pager)
    ImageView mMosaicChooseToiletPaper;
    @BindView(R.id.publish_imageView_viewStub)
    ViewStub mImageViewSourceViewStub;
    @BindView(R.id.publish_IMGView_viewStub)
    ViewStub mIMGViewViewStub;
    @BindView(R.id.publish_revocation_next)
    ImageView mRevocationNext;
    @BindView(R.id.publish_revocation_last)
    ImageView mRevocationLast;
    @BindView(R.id.publish_revocation_root)
    LinearLayout mRevocationRoot;

    /**
     * sourcePhotoView is inflated for GIFs and modify mode. imageEditView is inflated only for a
     * new, non-GIF image, so the editing methods rely on that mode.
     */
    PhotoView sourcePhotoView;
    IMGView imageEditView;

    private boolean isModify;

    /**
     * True from the moment the panel starts sliding in until it starts sliding out.
     */
    private boolean isPublishing;


    /**
     * 跳转发布页面
     *
     * @param activity 上下文
     * @param path     图片路径
     */
    public static void start(Activity activity, String path) {
        Intent intent = new Intent(activity, PublishActivity.class);
        // loadIntentArgs reads the path back under the same "PATH" key.
        intent.putExtra("PATH", path);
        activity.startActivity(intent);
    }

    /**
     * 修改发布图文
     *
     * @param activity 上下文
     * @param rowsBean Json 数据
     */
    public static void startWithModify(Activity activity, ResponsePost.RowsBean rowsBean) {
        // Returns without opening the screen if the user is not logged in or did not author the
        // post; the author check compares the post's user id with the parsed login uid.
        if (!CommonUtils.ensureLogin(activity)) {
            return;
        }
        // 判断是否自己发布
        if (rowsBean.getUser_id() != Integer.parseInt(LoginInfo.getInstance().getUid())) {
            return;
        }
        Intent intent = new Intent(activity, PublishActivity.class);
        // Carries the whole post so the screen can show its image and prefill its fields without a
        // request.
        intent.putExtra(ARG_CONTENT, rowsBean);
        intent.putExtra(ARG_MODIFY, true);
        activity.startActivity(intent);
    }

    @Override
    protected void initViews() {
        // Must run first, because every branch below reads imagePath, isModify or rowBean.
        loadIntentArgs();
        submitClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePanel();
            }
        };

        // 初始化 标题栏
        mHeader.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        }).setTitleRes(R.string.edit_image).setRightIcon(R.drawable.icon_next_right, submitClickListener);

        Log.i(TAG, "initViews: ImagePath == " + imagePath);

        // 大小限制
        try {
            // Bytes are converted to megabytes. For example, 6,291,456 bytes is 6.0, which exceeds
            // 5, so the screen closes. Any exception from the size lookup is only logged and setup
            // continues.
            if (FileUtils.getFileSize(new File(imagePath)) * 1f / 1024 / 1024 > FILE_SIZE_MAX) {
                ToastHelper.showToast(R.string.image_too_big_to_support);
                finish();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // GIF 图片，直接加载 , 不进行编辑 , 下一步直接发布
        if (CashFormatter.isGif(imagePath)) {
            // Gif 图像显示;
            sourcePhotoView = (PhotoView) mImageViewSourceViewStub.inflate();
            // A GIF is shown read-only, with the slider and edit tools hidden. imageEditView stays
            // null and hasPendingEdits stays false, so only the unpriced publish path is offered.
            mSeekBar.setVisibility(View.GONE);
            mImagePanelRoot.setVisibility(View.GONE);
            ImageLoader.loadFileWithPlaceholder(GlideImageLoader.with(mContext), new File(imagePath), R.drawable.place_holder_169, sourcePhotoView);
            return;
        }

        if (isModify && rowBean != null) {// 修改图文进入
            String image;
            // A paid post (type 5) shows its first blurred picture; any other type shows its first
            // original picture. The input panel then opens at once, because only the text fields
            // can be changed.
            if (rowBean.getPost_type() == 5) {
                image = rowBean.getMore().getBlur_pic().get(0).getUrl();
            } else {
                image = rowBean.getMore().getOrigin_pic().get(0).getUrl();
            }
            sourcePhotoView = (PhotoView) mImageViewSourceViewStub.inflate();
            ImageLoader.loadImageWithErrorPlaceholder(GlideImageLoader.with(mContext), image, sourcePhotoView);
            mSeekBar.setVisibility(View.GONE);
            mImagePanelRoot.setVisibility(View.GONE);
            togglePanel();
        } else if (!TextUtils.isEmpty(imagePath)) { // 发布进入
            //自由编辑
            imageEditView = (IMGView) mIMGViewViewStub.inflate();

            // 解析原图数据
            originalBitmap = decodeSourceBitmap();

            // 原图获取失败
            if (originalBitmap == null || originalBitmap.isRecycled()) {
                // A decode failure closes the screen after a short delay. For a missing file,
                // decodeSourceBitmap has already shown a toast and scheduled its own finish.
                ToastHelper.showToast(R.string.image_get_failed);
                mHeader.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 150);
                return;
            }
            // The slider stays disabled until the blur tool is selected in toggleGaussian.
            mSeekBar.setEnabled(false);

            mSeekBar.setOnSeekBarChangeListener(this);

            // 设置照片
            imageEditView.setImageBitmap(originalBitmap);

            // 添加新的操作项 / 可撤销
            imageEditView.setOnNewPathAddListener(new me.kareluo.imaging.core.IMGImage.OnNewPathAddListener() {
                @Override
                public void onNewPathAdd() {
                    // A new stroke marks the undo icon as active. hasPendingEdits reads this state
                    // to decide whether a price is asked for.
                    mRevocationLast.setSelected(true);
                }
            });
        } else {
            // Reached when there is neither post data nor an image path.
            ToastHelper.showToast(R.string.image_get_failed);
            finish();
        }
    }

    /**
     * 加载内容
     */
    private void loadIntentArgs() {
        Intent intent = getIntent();
        imagePath = intent.getStringExtra("PATH");
        isModify = intent.getBooleanExtra(ARG_MODIFY, false);
        rowBean = (ResponsePost.RowsBean) intent.getSerializableExtra(ARG_CONTENT);
        LogUtils.print(TAG + " >>>>>> \nmIntentPath = " + imagePath + "\nmIntentModify = " + isModify +
                "\nmIntentRowBean = " + rowBean);
    }

    /**
     * 切换输入面板
     */
    private void togglePanel() {
        // Opens the panel when it was never inflated or is hidden, showing the price row only if
        // the image was edited; otherwise closes it.
        if (chargePanel == null || chargePanel.getVisibility() != View.VISIBLE) {
            if (hasPendingEdits()) {
                slidePanel(true, true);
            } else {
                slidePanel(true, false);
            }
        } else {
            slidePanel(false, false);
        }
    }


    private void slidePanel(final boolean show, final boolean withCharge) {
        // 修改图文进入 , 点击返回直接返回上一界面
        if (!show && isModify) {
            // In modify mode there is no editor to return to, so closing the panel leaves the
            // screen.
            finish();
            return;
        }
        // Ignores toggles while the slide is still running, so listeners and visibility are not
        // applied twice.
        if (panelAnimator != null && panelAnimator.isRunning()) {
            return;
        }

        // 数据输入界面
        if (chargePanel == null) {
            chargePanel = mViewStubPublish.inflate();
            submitButton = chargePanel.findViewById(R.id.view_stub_publish_btn);
            channelTextView = chargePanel.findViewById(R.id.view_stub_publish_tv_channel);
            chargeEditText = chargePanel.findViewById(R.id.view_stub_publish_et_charge);
            contentEditText = chargePanel.findViewById(R.id.view_stub_publish_et_content);
            // The views are bound once here. initPanelFields prefills them only in modify mode.
            EditTextHelper.INSTANCE.setup(chargeEditText);
            initPanelFields(chargeEditText, contentEditText, channelTextView);
        }
        // 每次打开都按当前是否处理过图片显示价格
        if (show) {
            View chargeRoot = chargePanel.findViewById(R.id.view_stub_publish_charge_root);
            // Re-evaluated on every opening, because blur or mosaic edits may have changed since
            // the last time.
            chargeRoot.setVisibility(withCharge ? View.VISIBLE : View.GONE);
        }

        if (!show) {
            KeyboardUtils.hideKeyboard(mContext);
        }

        final int width = mHeader.getWidth();
        // When showing, translationX runs from the header width to 0; when hiding, from 0 back to
        // the width.
        panelAnimator = ObjectAnimator.ofFloat(chargePanel, "translationX", show ? width : 0, !show ? width : 0);
        panelAnimator.setDuration(PANEL_ANIM_DURATION_MS);
        panelAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Alpha follows the panel's offset. For example, with width 1080 and value 540,
                // the edit controls are at 0.5, reaching 0 when the panel covers them.
                float alpha = (float) animation.getAnimatedValue() / width;
                mImagePanelRoot.setAlpha(alpha);
                mSeekBar.setAlpha(alpha);
            }
        });

        panelAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (show) {
                    chargePanel.setVisibility(View.VISIBLE);
                    // Listeners are set at each opening so the click uses this opening's
                    // withCharge decision.
                    submitButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The price stays 0 for an unpaid post. A paid post needs a non-empty
                            // value within MIN_MONEY_NUM..MAX_MONEY_NUM before anything is
                            // uploaded.
                            float price = 0f;
                            if (isModify) {
                                submitEdit();
                                return;
                            }
                            if (withCharge) {
                                String priceStr = chargeEditText.getText().toString().trim();
                                if (TextUtils.isEmpty(priceStr)) {
                                    ToastHelper.showToast(R.string.please_set_num_dou_coin_first);
                                    chargeEditText.requestFocus();
                                    return;
                                }
                                price = Float.parseFloat(priceStr);
                                if (price > MAX_MONEY_NUM || price < MIN_MONEY_NUM) {
                                    ToastHelper.showToast(R.string.please_set_right_dou_coin_num);
                                    chargeEditText.setText(EMPTY_ARG);
                                    return;
                                }
                            }
                            startUpload(withCharge, price);
                        }
                    });

                    // 选择频道
                    channelTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The chosen channel comes back through onActivityResult under
                            // REQUEST_CODE_CHANNEL.
                            PublishChannelSelectActivity.startForResult(mContext, selectedChannelId, REQUEST_CODE_CHANNEL);
                        }
                    });
                }
                // 显示标题和右侧图标
                if (show) {
                    // Hides the next icon while the panel is open. Closing the panel restores it
                    // with submitClickListener.
                    mHeader.setTitleRes(R.string.publish_fabu).setRightIconVisible(false);
                    isPublishing = true;
                } else {
                    mHeader.setTitleRes(R.string.edit_image)
                            .setRightIcon(R.drawable.icon_next_right, submitClickListener);
                    chargePanel.setVisibility(View.GONE);
                    // Forces the edited image to be uploaded again next time, since the user may
                    // edit it after going back.
                    blurredImageUrl = EMPTY_ARG;
                    isPublishing = false;
                }
            }
        });
        panelAnimator.start();
    }

    /**
     * 修改图文
     */
    private void submitEdit() {
        // For a paid post (type 5), the price must be present and in range. For both types, the
        // screen simply closes when nothing changed.
        final String content = contentEditText.getText().toString().trim();
        String coin = EMPTY_ARG;
        if (rowBean.getPost_type() == 5) {
            coin = chargeEditText.getText().toString().trim();
            if (TextUtils.isEmpty(coin)) {
                ToastHelper.showToast(R.string.please_set_num_dou_coin_first);
                return;
            }
            if (Float.parseFloat(coin) > MAX_MONEY_NUM || Float.parseFloat(coin) < MIN_MONEY_NUM) {
                ToastHelper.showToast(R.string.please_set_right_dou_coin_num);
                chargeEditText.setText(EMPTY_ARG);
                return;
            }
            // 价钱,简介,频道均无修改
            if (Float.parseFloat(coin) == Float.parseFloat(rowBean.getPrice())
                    && content.equals(rowBean.getContent()) && selectedChannelId == initialChannelId) {
                // Prices are compared as floats, so "5" and "5.0" count as unchanged.
                finish();
                return;
            }
        } else {
            if (content.equals(rowBean.getContent()) && selectedChannelId == initialChannelId) {
                finish();
                return;
            }
        }

        // Stays the placeholder for non-paid posts, so no price is sent for them.
        final String price = coin;
        editCall = ApiClient.updatePost(rowBean.getId(), selectedChannelId, content, price, new RequestCallback<ResponseNone>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(ResponseNone none) {
                // Announces the new values to subscribers. The channel name is blank when the
                // default channel is selected.
                EventBus.getDefault().post(new EventPublishModified(content, price,
                        rowBean.getId(), selectedChannelId,
                        (selectedChannelId == CHANNEL_ID_DEFAULT ? EMPTY_ARG : channelTextView.getText().toString())));
                ToastHelper.showToast(R.string.edit_success);
                finish();
            }

            @Override
            public void onFinish(boolean success) {
                hideLoading();
            }

            @Override
            public void onError(Exception e, boolean canceled) {
                ExceptionHandler.handleException(mContext, e);
            }
        });
    }

    private void initPanelFields(EditText editPriceView, EditText editContentView, TextView editChannelView) {
        // Only modify mode prefills the fields; a new post starts empty.
        if (!isModify || rowBean == null) {
            return;
        }
        editContentView.setText(rowBean.getContent());
        editContentView.setSelection(rowBean.getContent().length());
        // The price is filled only when the price field itself is visible.
        if (editPriceView.getVisibility() == View.VISIBLE) {
            editPriceView.setText(rowBean.getPrice());
        }

        ArrayList<ResponsePost.TagBean> tags = rowBean.getTag();
        // 初始化 频道信息
        for (int i = 0; i < tags.size(); i++) {
            ResponsePost.TagBean bean = tags.get(i);
            // The first tag with a non-default id becomes both the initial and the selected
            // channel. If there is none, both stay at the default, so an unchanged pick counts as
            // no change.
            if (bean.getId() != CHANNEL_ID_DEFAULT) {
                initialChannelId = bean.getId();
                selectedChannelId = bean.getId();
                editChannelView.setText(bean.getTag_name());
                break;
            }
        }
    }


    /**
     * 是否处理图片
     */
    private boolean hasPendingEdits() {
        if (isModify) {
            // In modify mode, only a paid post counts as edited, so the price row appears for
            // exactly those posts.
            return rowBean.getPost_type() == 5;
        }
        // True after any blur, for example a slider at 30, or in mosaic mode while the undo icon
        // shows a stroke exists.
        return blurProgress > 0 || (mosaicMode && mRevocationLast.isSelected());
    }

    /**
     * 获取OSSToken信息
     *
     * @param hasPrice 是否设置价格
     * @param price    价格
     */
    private void startUpload(final boolean hasPrice, final float price) {
        if (hasPrice) {
            // The edited image is encoded before the token request; an empty result stops here
            // without any network call.
            imageBytes = ImageUtils.bitmapToBytes(imageEditView.saveBitmap());
            if (imageBytes == null || imageBytes.length <= 0) {
                ToastHelper.showToast(R.string.image_get_failed);
                return;
            }
        }
        // Loading starts with the token request and stays up through the uploads, because onFinish
        // is empty here. Only errors or publishPost's onFinish hide it.
        tokenCall = ApiClient.getOssToken(LoginInfo.getInstance().getUid(), new RequestCallback<ResponseOssToken>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(ResponseOssToken response) {
                ResponseOssToken.OssTokenData data = response.getData();
                // Any missing data, credential object or credential field aborts the whole attempt
                // through showUploadError, which also cancels pending work.
                if (data == null) {
                    showUploadError("文件上传参数返回异常");
                    return;
                }
                ResponseOssToken.CredentialsData creData = data.getCredentials();
                if (creData == null) {
                    showUploadError("文件上传参数返回异常");
                    return;
                }
                String endPoint = data.getOSSDomain();
                String key = creData.getAccessKeyId();
                String keySecret = creData.getAccessKeySecret();
                String token = creData.getSecurityToken();
                if (TextUtils.isEmpty(endPoint) || TextUtils.isEmpty(key)
                        || TextUtils.isEmpty(keySecret) || TextUtils.isEmpty(token)) {
                    showUploadError("文件上传参数返回异常");
                    return;
                }
                uploadImageToOss(hasPrice, price, imageBytes, endPoint, key, keySecret, token);
            }

            @Override
            public void onFinish(boolean success) {
            }

            @Override
            public void onError(Exception e, boolean canceled) {
                ExceptionHandler.handleException(mContext, e);
                hideLoading();
            }
        });
    }

    /**
     * 上传文件
     *
     * @param hasPrice  是否设置价格
     * @param price     价格
     * @param data      文件数据
     * @param endPoint  上传Host
     * @param key       AccessKeyId
     * @param keySecret AccessKeySecret
     * @param token     SecurityToken
     */
    private void uploadImageToOss(final boolean hasPrice, final float price, byte[] data,
                                  String endPoint, String key, String keySecret, String token) {
        OssUploader uploader = OssUploader.getInstance(mContext, endPoint, key, keySecret, token);
        // 原图上传
        if (TextUtils.isEmpty(originalImageUrl)) {
            // The original is uploaded from the untouched file at imagePath, not from the editor.
            originalUploadTask = uploader.uploadUgcImage(LoginInfo.getInstance().getUid(), imagePath, new OssUploader.UploadCallback() {
                @Override
                public void onSuccess(final String url) {
                    // Each upload result is handled on the UI thread, so the URL fields and the
                    // views are only touched there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            originalImageUrl = url;
                            publishWhenReady(hasPrice, price, originalImageUrl, blurredImageUrl);
                        }
                    });
                }

                @Override
                public void onFailure(String error) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showUploadError(EMPTY_ARG);
                        }
                    });
                }

                @Override
                public void onProgress(String filePath, float progress) {
                }
            });
        }

        // 付费图片才上传模糊图
        if (!hasPrice || !TextUtils.isEmpty(blurredImageUrl)) {
            // For an unpaid post, or when the blurred URL is cached, the check runs now. It
            // publishes at once only if the original URL was cached by an earlier attempt;
            // otherwise the original upload's callback publishes.
            publishWhenReady(hasPrice, price, originalImageUrl, blurredImageUrl);
        } else {
            // 模糊图上传
            blurredUploadTask = uploader.uploadBytes(LoginInfo.getInstance().getUid(), data, new OssUploader.UploadCallback() {
                @Override
                public void onSuccess(final String url) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            blurredImageUrl = url;
                            publishWhenReady(hasPrice, price, originalImageUrl, blurredImageUrl);
                        }
                    });
                }

                @Override
                public void onFailure(final String error) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showUploadError(error);
                        }
                    });
                }

                @Override
                public void onProgress(String img, float progress) {
                }
            });
        }
    }

    /**
     * @param paid            是否付费
     * @param price           价格
     * @param aliPicUrl       原图Url
     * @param aliBlurredUrl   模糊图Url
     */
    private void publishWhenReady(boolean paid, float price, String aliPicUrl, String aliBlurredUrl) {
        // Publishes only once every required URL is set, so whichever upload finishes last
        // triggers it. For example, a paid post whose original is done but whose blurred upload is
        // pending does nothing yet.
        if (paid) {// 付费图片
            if (!TextUtils.isEmpty(aliBlurredUrl) && !TextUtils.isEmpty(aliPicUrl)) {
                publishPost(true, price, aliPicUrl, aliBlurredUrl);
            }
        } else { // 普通图片
            if (!TextUtils.isEmpty(aliPicUrl)) {
                publishPost(false, price, aliPicUrl, EMPTY_ARG);
            }
        }
    }

    /**
     * @param paid            是否付费
     * @param price           价格
     * @param aliPicUrl       原图Url
     * @param aliBlurredUrl   模糊图Url
     */
    private void publishPost(boolean paid, float price, String aliPicUrl, String aliBlurredUrl) {
        final String content = contentEditText.getText().toString().trim();
        Point size = ImageUtils.getImageSize(imagePath);
        // Paid posts are sent as type 5 and others as type 6. With a 4000x3000 original and
        // sampleSize 2, the blurred size sent is 2000x1500; with sampleSize 1, it equals the
        // original size.
        uploadCall = ApiClient.publishPaidPost(content, price, paid ? 5 : 6, selectedChannelId,
                aliPicUrl, size.x, size.y, aliBlurredUrl, sampleSize > 1 ? (size.x / sampleSize) : size.x,
                sampleSize > 1 ? size.y / sampleSize : size.y, new RequestCallback<ResponseNone>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(ResponseNone stringResponseNone) {
                        onPublishSuccess();
                    }

                    @Override
                    public void onFinish(boolean success) {
                        hideLoading();
                    }

                    @Override
                    public void onError(Exception e, boolean canceled) {
                        ExceptionHandler.handleException(mContext, e);
                    }
                });
    }

    /**
     * 发布成功
     */
    private void onPublishSuccess() {
        // Subscribers are notified before the screen closes.
        EventBus.getDefault().post(new EventPublishSuccess());
        ToastHelper.showToast(R.string.publish_success);
        finish();
    }

    /**
     * 上传失败处理
     *
     * @param msg 错误信息
     */
    private void showUploadError(String msg) {
        // An empty message shows the generic failure text; otherwise the message is appended to a
        // fixed prefix.
        if (TextUtils.isEmpty(msg)) {
            ToastHelper.showToast(R.string.image_upload_failed);
        } else {
            ToastHelper.showToast("文件上传失败：" + msg);
        }
        cancelUploads();
        hideLoading();
    }

    /**
     * 设置发布按钮是否可以点击
     *
     * @param enabled 是否支持点击
     */
    private void setSubmitEnabled(boolean enabled) {
        if (submitButton != null) {
            submitButton.setEnabled(enabled);
        }
    }

    /**
     * 显示进度
     */
    private void showLoading() {
        // Submit is disabled while loading so a second tap cannot start a parallel upload.
        setSubmitEnabled(false);
        // Cancelling the dialog re-enables submit and stops every pending upload and request.
        baseShowLoading(true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                setSubmitEnabled(true);
                cancelUploads();
            }
        });
    }

    /**
     * 隐藏进度
     */
    private void hideLoading() {
        setSubmitEnabled(true);
        baseDismissLoading();
    }

    /**
     * 取消请求
     */
    private void cancelUploads() {
        // Only unfinished tasks are cancelled; the three calls are handed to ApiClient.cancelAll
        // together.
        if (blurredUploadTask != null && !blurredUploadTask.isCompleted()) {
            blurredUploadTask.cancel();
        }
        if (originalUploadTask != null && !originalUploadTask.isCompleted()) {
            originalUploadTask.cancel();
        }
        ApiClient.cancelAll(tokenCall, uploadCall, editCall);
        hideLoading();
    }

    /**
     * 解析原图
     *
     * @return 原图 Bitmap
     */
    private Bitmap decodeSourceBitmap() {
        File file = null;
        // new File(null) throws NullPointerException, which leaves file null and takes the
        // missing-file path below.
        try {
            file = new File(imagePath);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        if (file == null || !file.exists()) {
            ToastHelper.showToast(R.string.image_get_failed);
            // Closes the screen after the panel animation duration, giving the toast time to
            // appear.
            mHeader.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, PANEL_ANIM_DURATION_MS);
            return null;
        }

        Uri photoUri = Uri.fromFile(file);
        BitmapSource source = null;
        // The URI scheme picks the decoder source. An empty path or any other scheme leaves source
        // null, and the method returns null.
        if (!TextUtils.isEmpty(photoUri.getPath())) {
            switch (photoUri.getScheme()) {
                case "asset":
                    source = new AssetBitmapSource(PublishActivity.this, photoUri);
                    break;
                case "file":
                    source = new FileBitmapSource(photoUri);
                    break;
            }
        }
        if (source == null) {
            return null;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // The first pass reads only the dimensions, so the sample size can be chosen before any
        // pixels are allocated.
        options.inJustDecodeBounds = true;
        source.decode(options);

        if (options.outWidth >= MAX_DECODE_SIZE) {
            // The size ratio, rounded, goes to SampleSizeCalculator. For example, a width of 8000
            // against 4096 rounds to 2. When both sides are too large, the bigger of the two
            // results wins.
            options.inSampleSize = SampleSizeCalculator.calculate(Math.round(options.outWidth * 1.0f / MAX_DECODE_SIZE));
        }
        if (options.outHeight >= MAX_DECODE_SIZE) {
            options.inSampleSize = Math.max(options.inSampleSize,
                    SampleSizeCalculator.calculate(Math.round(options.outHeight * 1.0f / MAX_DECODE_SIZE)));
        }
        // Saved for publishPost before the real decode.
        sampleSize = options.inSampleSize;

        options.inJustDecodeBounds = false;
        // The second pass decodes the pixels with the chosen sample size.
        return source.decode(options);
    }

    @OnClick({R.id.publish_mosaic_root, R.id.publish_gaussian_root,
            R.id.publish_revocation_last, R.id.publish_revocation_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.publish_mosaic_root:// 打马赛克
                toggleMosaic();
                break;
            case R.id.publish_revocation_last:// 撤销操作
                undo();
                break;
            case R.id.publish_revocation_next:// 重做
                redo();
                break;
            case R.id.publish_gaussian_root:// 高斯模糊
                toggleGaussian();
                // Reapplies the current slider value to the editor image after the blur tool is
                // toggled, since the mosaic steps may have restored the original.
                onProgressChanged(mSeekBar, mSeekBar.getProgress(), false);
                break;
        }
    }

    /**
     * 重做
     */
    private void redo() {
        // The two icons' selected states act as flags. When redo reports false and the redo icon
        // was active, the flags swap to undo-only; when it reports true, undo is made active.
        boolean enable = imageEditView.redo();
        boolean selected = mRevocationNext.isSelected();
        // 是否可重做
        if (!enable) {
            if (selected) {
                mRevocationLast.setSelected(true);
                mRevocationNext.setSelected(false);
            }
        } else {
            if (!mRevocationLast.isSelected()) {
                mRevocationLast.setSelected(true);
            }
        }
    }


    /**
     * 撤销操作
     */
    private void undo() {
        // Mirror of redo. When undo reports false and the undo icon was active, only redo stays
        // active, so hasPendingEdits then treats mosaic mode as having no strokes.
        boolean enable = imageEditView.undo();
        boolean selected = mRevocationLast.isSelected();
        // 是否可撤销
        if (!enable) {
            if (selected) {
                mRevocationNext.setSelected(true);
                mRevocationLast.setSelected(false);
            }
        } else {
            if (!mRevocationNext.isSelected()) {
                mRevocationNext.setSelected(true);
            }
        }
    }

    /**
     * 高斯模糊
     */
    private void toggleGaussian() {
        // Leaves mosaic mode first, so blur and mosaic are never active together.
        if (mosaicMode) {
            imageEditView.setMode(IMGMode.NONE);
            mosaicMode = false;
        }

        if (gaussianAnimator != null && gaussianAnimator.isRunning()) {
            return;
        }

        boolean isSelected = mGaussianIv.isSelected();

        // Toggling the tool also toggles whether the slider accepts input.
        if (isSelected) {
            mGaussianIv.setSelected(false);
            mSeekBar.setEnabled(false);
        } else {
            mGaussianIv.setSelected(true);
            mSeekBar.setEnabled(true);
        }

        // Selecting slides the slider up from 0 to minus its height; deselecting slides it back
        // down.
        gaussianAnimator = ObjectAnimator.ofFloat(mSeekBar, "translationY", !isSelected ? 0 : mSeekBar.getHeight() * -1,
                !isSelected ? -1 * mSeekBar.getHeight() : 0);
        gaussianAnimator.setDuration(200);
        gaussianAnimator.start();
    }

    /**
     * 打马赛克
     */
    private void toggleMosaic() {
        // 标记为 Mosaic 模式
        mosaicMode = true;

        // 关闭高斯模糊的编辑界面
        if (mGaussianIv.isSelected()) {
            // 关闭高斯模糊的编辑界面，添加动画
            mGaussianIv.setSelected(false);
            // Same slide-down as deselecting in toggleGaussian, done here so the mosaic tool
            // closes the blur tool.
            gaussianAnimator = ObjectAnimator.ofFloat(mSeekBar, "translationY", -1 * mSeekBar.getHeight(), 0);
            gaussianAnimator.setDuration(200);
            gaussianAnimator.start();
            mSeekBar.setEnabled(false);

            // 显示原始图片
            imageEditView.setImageBitmap(originalBitmap);
        }

        // Drops any blur: restores the original and zeroes the slider. The slider change also
        // reaches onProgressChanged, keeping blurProgress at 0.
        if (blurProgress != 0) {
            // 显示原始图片
            imageEditView.setImageBitmap(originalBitmap);
            blurProgress = 0;
            mSeekBar.setProgress(0);
        }

        showMosaicPanel(true);
    }

    private void selectMosaicType(int type) {
        switch (type) {
            case MOSAIC_TYPE_MOSAIC: {//方形马赛克
                // Each case returns early when its brush is already selected, so the material
                // bitmap is not decoded again.
                if (mMosaicChooseMosaic.isSelected()) {
                    return;
                }
                // A null material gives the plain square mosaic; the flower and paper brushes
                // build a material sized from the header width.
                imageEditView.setImageBitmapMosaicMaterial(null);
                mMosaicChooseMosaic.setSelected(true);
                mMosaicChooseFlower.setSelected(false);
                mMosaicChooseToiletPaper.setSelected(false);
            }
            break;
            case MOSAIC_TYPE_FLOWER: {//花朵马赛克
                if (mMosaicChooseFlower.isSelected()) {
                    return;
                }
                Bitmap materialBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_mosaic_material_flower);
                MosaicMaterial mosaicMaterial = new MosaicMaterial(mHeader.getWidth(), materialBitmap);
                imageEditView.setImageBitmapMosaicMaterial(mosaicMaterial);

                mMosaicChooseMosaic.setSelected(false);
                mMosaicChooseFlower.setSelected(true);
                mMosaicChooseToiletPaper.setSelected(false);
            }
            break;
            case MOSAIC_TYPE_TOILET_PAPER: {//卫生纸马赛克
                if (mMosaicChooseToiletPaper.isSelected()) {
                    return;
                }
                Bitmap materialBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_mosaic_material_toilet_pager);
                MosaicMaterial mosaicMaterial = new MosaicMaterial(mHeader.getWidth(), materialBitmap);
                imageEditView.setImageBitmapMosaicMaterial(mosaicMaterial);

                mMosaicChooseMosaic.setSelected(false);
                mMosaicChooseFlower.setSelected(false);
                mMosaicChooseToiletPaper.setSelected(true);
            }
            break;
            default:
                imageEditView.setImageBitmapMosaicMaterial(null);
        }
        // Every brush change resets the editor to the original image and switches it to mosaic
        // mode.
        imageEditView.setImageBitmap(originalBitmap);
        imageEditView.setMode(IMGMode.MOSAIC);
    }

    private void showMosaicPanel(boolean show) {

        if (show) {
            // Slides the brush chooser in from the right edge.
            ObjectAnimator animator = ObjectAnimator.ofFloat(mMosaicChooseRoot, "translationX", mHeader.getWidth(), 0).setDuration(PANEL_ANIM_DURATION_MS);
            animator.start();
            mMosaicChooseRoot.setVisibility(View.VISIBLE);
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    switch (id) {
                        case R.id.publish_mosaic_type_choose_back: {
                            showMosaicPanel(false);
                        }
                        break;
                        case R.id.publish_mosaic_type_mosaic: {
                            selectMosaicType(MOSAIC_TYPE_MOSAIC);
                        }
                        break;
                        case R.id.publish_mosaic_type_toilet_pager: {
                            selectMosaicType(MOSAIC_TYPE_TOILET_PAPER);

                        }
                        break;
                        case R.id.publish_mosaic_type_flower: {
                            selectMosaicType(MOSAIC_TYPE_FLOWER);
                        }
                        break;
                    }
                }
            };
            // Selects the square brush by default unless the editor is already in mosaic mode.
            if (imageEditView.getMode() != IMGMode.MOSAIC) {
                //默认使用第一种
                selectMosaicType(MOSAIC_TYPE_MOSAIC);
            }
            mMosaicChooseRoot.setVisibility(View.VISIBLE);
            // One listener serves the back button and all three brushes, dispatching on the view
            // id.
            mMosaicChooseBack.setOnClickListener(onClickListener);
            mMosaicChooseMosaic.setOnClickListener(onClickListener);
            mMosaicChooseFlower.setOnClickListener(onClickListener);
            mMosaicChooseToiletPaper.setOnClickListener(onClickListener);
        } else {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mMosaicChooseRoot, "translationX", 0, mHeader.getWidth()).setDuration(PANEL_ANIM_DURATION_MS);
            // Visibility is cleared only when the slide ends, so the chooser stays visible while
            // it moves out.
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mMosaicChooseRoot.setVisibility(View.GONE);
                }
            });
            animator.start();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CHANNEL) {
            // Stores the picked id with -1 as the fallback. An empty name shows the generic tag
            // text.
            selectedChannelId = data.getIntExtra(ARG_CHANNEL_ID, -1);
            String tag = data.getStringExtra(ARG_CHANNEL_NAME);
            if (TextUtils.isEmpty(tag)) {
                channelTextView.setText(R.string.tag);
            } else {
                channelTextView.setText(tag);
            }
        }
    }

    //滑动
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // A value of 0 or less restores the original. Any other value blurs the original again,
        // never the previous result. The radius is progress × 0.24 + 1, truncated: 50 gives 13,
        // 100 gives 25.
        blurProgress = progress;
        if (progress <= 0) {
            // 高斯模糊进度为 0 , 显示原始图片
            imageEditView.setImageBitmap(originalBitmap);
            return;
        }
        Bitmap blurredBitmap = EasyBlur.with(mContext)
                .bitmap(originalBitmap)
                .scale(6)
                .radius((int) (progress * 0.24 + 1)).blur();
        imageEditView.setImageBitmap(blurredBitmap);
    }

    /**
     * Required by the seek bar listener interface; only value changes matter here.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onBackPressed() {
        // 当前显示输入框，先收起
        if (chargePanel != null && chargePanel.getVisibility() == View.VISIBLE) {
            // Back closes layers in order: the input panel first, then the brush chooser, then the
            // screen. In modify mode, closing the panel already finishes the screen.
            slidePanel(false, false);
            return;
        }
        if (mMosaicChooseRoot.getVisibility() == View.VISIBLE) {
            showMosaicPanel(false);
            return;
        }
        // Clears the editor reference before leaving the screen.
        imageEditView = null;
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page and session tracking for the analytics agent, paired with the calls in onPause.
        MobclickAgent.onPageStart(this.getClass().getSimpleName()); //统计页面
        MobclickAgent.onResume(this);       //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected int getLayoutId() {
        // Layout inflated by BaseActivity, which the view bindings above rely on.
        return R.layout.activity_publish;
    }
}
