package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for UMeng share (com.umeng.socialize.ShareAction): nothing leaves the device. share()
 * records the action in {@link #shared} and then, on the main thread, calls the listener's onStart
 * and onResult (or onCancel while {@link #cancelShares} is set).
 */
public class ShareAction {

    /**
     * Every action shared so far, oldest first.
     */
    public static final List<ShareAction> shared = new ArrayList<>();

    /**
     * When true, shares end in onCancel instead of onResult.
     */
    public static volatile boolean cancelShares;

    public SHARE_MEDIA platform;
    public String text;
    /**
     * The UMImage and UMWeb objects given to withMedia, in order.
     */
    public final List<Object> media = new ArrayList<>();

    private UMShareListener listener;

    /**
     * The activity is ignored here; UMeng's ShareAction uses it to open the chosen platform.
     */
    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        media.add(image);
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        media.add(web);
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        synchronized (shared) {
            shared.add(this);
        }
        final boolean cancel = cancelShares;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                // onError is never called here; UMeng reports a failed share through it.
                listener.onStart(platform);
                if (cancel) {
                    listener.onCancel(platform);
                } else {
                    listener.onResult(platform);
                }
            }
        });
    }

    @Override
    public String toString() {
        return "ShareAction{platform=" + platform + ", text=" + text + ", media=" + media + "}";
    }
}
