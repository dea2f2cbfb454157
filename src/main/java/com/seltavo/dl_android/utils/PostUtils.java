/*
 * Post helpers: switching a post image between its blurred and original picture, showing the first
 * usable tag, a paid-view flow, toggling favourites and a one-shot erase animation. The pay flow
 * spans showPayDialog and requestPay, which share the static payDialog and payRequest. The
 * dialog's look button sends the request, a loading dialog can cancel it, and success or an
 * already-paid error closes the dialog and calls onPaid. toggleFavourite sends the current state
 * to the server and flips it locally only on success, then posts the change on the EventBus.
 */
package com.seltavo.dl_android.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltavo.dl_android.BaseActivity;
import com.seltavo.dl_android.LoginActivity;
import com.seltavo.dl_android.R;
import com.seltavo.dl_android.RechargeActivity;
import com.seltavo.dl_android.api.response.ResponseBonus;
import com.seltavo.dl_android.api.response.ResponsePost;
import com.seltavo.dl_android.api.response.ResponseString;
import com.seltavo.dl_android.model.LoginInfo;
import com.seltavo.dl_android.model.event.EventContentFavouriteChanged;
import com.midero.libcommon.http.exceptions.ExceptionPayed;
import com.midero.libcommon.http.glideiv.GlideImageLoader;
import com.midero.libcommon.utils.DialogUtils;
import com.midero.libcommon.utils.SpanUtils;
import com.midero.libcommon.utils.ToastHelper;

import org.greenrobot.eventbus.EventBus;

import app.api.ApiClient;
import callback.RequestCallback;
import retrofit2.Call;

import java.util.ArrayList;

public class PostUtils {

    /**
     * The open pay dialog, shared with the request callbacks so they can close it; it holds one
     * pay flow at a time.
     */
    private static Dialog payDialog;
    /**
     * The pay request in flight, kept so that cancelling the loading dialog can cancel it; null
     * once the request finishes.
     */
    private static Call payRequest;

    /**
     * A selected button marks the original picture as shown. A selected button switches to the
     * first blurred picture and deselects; an unselected one loads the first original and selects.
     * Both lists must hold at least one item.
     */
    public static void toggleImageQuality(Context context, ImageView imageView, View btnQuality, ResponsePost.RowsBean rb) {
        boolean selected = btnQuality.isSelected();
        if (selected) {
            ImageLoader.loadImageDirect(GlideImageLoader.with(context), rb.getMore().getBlur_pic().get(0).getUrl(), imageView);
        } else {
            ImageLoader.loadImageDirect(GlideImageLoader.with(context), rb.getMore().getOrigin_pic().get(0).getUrl(), imageView);
        }
        rb.setCurrentShowOrigin(!selected);
        btnQuality.setSelected(!selected);
    }

    /**
     * 展示第一个id不为1的tag
     *
     * @param tvTag   TextView
     * @param tagBean List<TagBean>
     */
    public static void showFirstTag(final Context context, TextView tvTag, ArrayList<ResponsePost.TagBean> tagBean) {
        // Hidden first, so it stays hidden when the list is null, empty or holds only tags with id
        // 1.
        tvTag.setVisibility(View.GONE);
        if (tagBean != null && tagBean.size() > 0) {
            for (int j = 0; j < tagBean.size(); j++) {
                // A movement method is needed for the ClickableSpan to receive taps.
                tvTag.setMovementMethod(LinkMovementMethod.getInstance());
                ResponsePost.TagBean tag = tagBean.get(j);
                if (tag.getId() == 1) {
                    continue;
                }
                if (tvTag.getVisibility() != View.VISIBLE) {
                    tvTag.setVisibility(View.VISIBLE);
                }
                // For a tag named "news" the text is "#news", blue and without underline, and
                // tapping it does nothing; the loop stops after the first shown tag.
                String tagName = "#" + tag.getTag_name();
                tvTag.setText(new SpanUtils()
                        .append(tagName)
                        .setClickSpan(new ClickableSpan() {
                            @Override
                            public void updateDrawState(TextPaint ds) {
                                ds.setColor(ContextCompat.getColor(context, R.color.text_blue_clickable));
                                ds.setUnderlineText(false);
                            }

                            @Override
                            public void onClick(View widget) {

                            }
                        })
                        .create());
                break;
            }
        }
    }

    /**
     * 显示付费查看的弹窗
     *
     * @param activity BaseActivity
     * @param postBean ResponsePost.RowsBean
     * @param callback PayCallback
     */
    public static void showPayDialog(final BaseActivity activity, final ResponsePost.RowsBean postBean, @NonNull final PayCallback callback) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_pay_look, null);
        Button btnLook = view.findViewById(R.id.dialog_pay_look_btn_look);
        View btnNoNeed = view.findViewById(R.id.dialog_pay_look_btn_no_look);
        TextView tvNumCoins = view.findViewById(R.id.dialog_pay_look_tv_numCoin);
        TextView tvBalance = view.findViewById(R.id.dialog_pay_look_tv_balance);

        payDialog = DialogUtils.showDialog(activity, view);

        // Price and balance are strings parsed as floats, and parsing throws if either is not a
        // number. A balance of "10" and a price of "12" leave -2, which disables the look button
        // and offers a recharge link instead.
        String money = postBean.getPrice();
        tvNumCoins.setText(money);
        String balanceValue = LoginInfo.getInstance().getUserBean().getBalance();
        float left = Float.parseFloat(balanceValue) - Float.parseFloat(money);
        if (left < 0) {//金币不足
            btnLook.setEnabled(false);
            btnLook.setText(R.string.balance_not_enough);
            tvBalance.setText(new SpanUtils()
                    .append(activity.getString(R.string.balance_not_enough))
                    .append(" " + activity.getString(R.string.recharge) + " ")
                    .setForegroundColor(ContextCompat.getColor(activity, R.color.text_blue_clickable))
                    .create());
            tvBalance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening recharge also closes the pay dialog.
                    RechargeActivity.start(activity);
                    if (payDialog != null){
                        payDialog.dismiss();
                    }
                }
            });
        } else {
            tvBalance.setText(activity.getString(R.string.current_dou_coin_balance, balanceValue));
        }

        btnNoNeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payDialog != null){
                    payDialog.dismiss();
                }
            }
        });
        btnLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPay(activity, postBean, callback);
            }
        });
    }

    /**
     * request pay of post
     *
     * @param callback PostUtils.PayCallback
     */
    private static void requestPay(final BaseActivity activity, final ResponsePost.RowsBean postBean, @NonNull final PayCallback callback) {
        // The returned call is stored so that the loading dialog's cancel listener can cancel it.
        payRequest = ApiClient.getPostExtra(String.valueOf(postBean.getId()), new RequestCallback<ResponseString>() {
            @Override
            public void onStart() {
                // The loading dialog is cancelable, and cancelling it cancels the stored request.
                activity.baseShowLoading(true, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        ApiClient.cancelAll(payRequest);
                    }
                });
            }

            @Override
            public void onFinish(boolean isCanceled) {
                // This runs after success, error and cancel. It clears the request, and the dialog
                // only once it is closed, so after an error its buttons and a retry still close it.
                activity.baseDismissLoading();
                payRequest = null;
                if (payDialog != null && !payDialog.isShowing()) {
                    payDialog = null;
                }
            }

            @Override
            public void onSuccess(ResponseString response) {
                // On success the dialog closes, and a non-empty returned value becomes the new
                // balance and is saved before onPaid runs.
                if (payDialog != null) {
                    payDialog.dismiss();
                }
                String balance = response.getData();
                if (!TextUtils.isEmpty(balance)) {
                    LoginInfo loginInfo = LoginInfo.getInstance();
                    loginInfo.getUserBean().setBalance(balance);
                    loginInfo.saveInstance(activity);
                }
                callback.onPaid();
            }

            @Override
            public void onError(Exception e, boolean networkError) {
                // ExceptionPayed means the post is already paid, so it is handled like success but
                // without a balance update. Any other error goes to ExceptionHandler, and the
                // dialog stays open for a retry.
                if (e instanceof ExceptionPayed) {
                    callback.onPaid();
                    if (payDialog != null) {
                        payDialog.dismiss();
                    }
                } else {
                    ExceptionHandler.handleException(activity, e);
                }
            }
        });
    }

    /**
     * Logged-out users are sent to login and no request is made.
     */
    public static void toggleFavourite(final Context context, final ImageView ivLike, final ResponsePost.RowsBean rb) {
        if (!LoginInfo.getInstance().isLogin()) {
            LoginActivity.start(context);
            return;
        }
        // Any value other than 1 counts as not favourited; the current state, not the wanted one,
        // is sent.
        final int favourite = rb.getIsFavorite() == 1 ? 1 : 0;
        ApiClient.setFavourite(rb.getId(), favourite, new RequestCallback<ResponseBonus>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish(boolean isCanceled) {

            }

            @Override
            public void onSuccess(ResponseBonus responseBonus) {
                // The flag is flipped only after the server accepts: 1 becomes 0 and 0 becomes 1.
                // The icon and the EventBus listeners follow the new value.
                rb.setIsFavorite(favourite == 0 ? 1 : 0);
                ivLike.setSelected(rb.getIsFavorite() == 1);
                EventBus.getDefault().post(new EventContentFavouriteChanged(rb.getId(), rb.getIsFavorite()));
            }

            @Override
            public void onError(Exception e, boolean networkError) {
                // context must be an Activity here. The failure toast appears only when adding a
                // favourite fails.
                ExceptionHandler.handleException((Activity) context, e);
                if (favourite == 0) {
                    ToastHelper.show(R.string.favourite_failed);
                }
            }
        });
    }

    /**
     * Adds an erase frame animation centred in container and removes it once it has played.
     * Returns its total length in milliseconds so callers can time follow-up work.
     */
    public static int playEraseAnimation(Context context, final FrameLayout container) {
        final ImageView eraseView = new ImageView(context);
        int width = context.getResources().getDimensionPixelOffset(R.dimen.dimen_500_dip);
        int height = context.getResources().getDimensionPixelOffset(R.dimen.dimen_350_dip);
        int cH = container.getHeight();
        // A container with a measured height below the default shrinks the view to that height at
        // a 10:7 ratio, so a height of 280 px gives 400 by 280 px. A height of 0, before layout,
        // keeps the default size.
        if (cH < height && cH > 0) {
            height = cH;
            width = (int) (cH * 10f / 7f);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.gravity = Gravity.CENTER;
        container.addView(eraseView, layoutParams);
        eraseView.setImageResource(R.drawable.anim_erase);
        AnimationDrawable animationDrawable = (AnimationDrawable) eraseView.getDrawable();
        animationDrawable.start();

        int duration = 0;
        // The play time is the sum of every frame duration; three frames of 100 ms give 300.
        for (int i = 0, n = animationDrawable.getNumberOfFrames(); i < n; i++) {
            duration += animationDrawable.getDuration(i);
        }
        container.postDelayed(new Runnable() {
            @Override
            public void run() {
                container.removeView(eraseView);
            }
        }, duration);
        return duration;
    }


    /**
     * 付费回调
     */
    public interface PayCallback {
        /**
         * Called once the post is paid, either after a successful request or when the server
         * reports it already paid.
         */
        void onPaid();
    }
}
