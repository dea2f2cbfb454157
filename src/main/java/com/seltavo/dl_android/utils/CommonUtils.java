/*
 * Holds app-wide UI and session helpers that share static state: one loading dialog, one
 * update-tips popup and a counter for job ids. The ensure methods read the LoginInfo singleton and
 * return its current state. When that state is false, they open the binding prompt or the login
 * screen, so callers go on only when it is true. scheduleX5Init starts X5 initialisation through a
 * started service before Lollipop and through JobScheduler from Lollipop on. The rest set
 * follow-button looks, hand over a phone number and add the login access token to links on one
 * fixed domain.
 */
package com.seltavo.dl_android.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seltavo.dl_android.BindingActivity;
import com.seltavo.dl_android.LoginActivity;
import com.seltavo.dl_android.R;
import com.seltavo.dl_android.model.LoginInfo;
import com.seltavo.dl_android.service.X5InitJobService;
import com.seltavo.dl_android.service.X5InitService;
import com.midero.libcommon.utils.DialogUtils;
import com.midero.libcommon.utils.ServiceUtils;

import java.util.Iterator;
import java.util.Set;

public class CommonUtils {

    private static final String TAG = "DLUtils";
    /**
     * The one loading dialog for the whole app; showLoading and dismissLoading share it, so only
     * one is visible at a time.
     */
    private static Dialog loadingDialog;
    /**
     * Incremented on every schedule, so each job gets a new id within the process.
     */
    private static int jobId;
    /**
     * The update-tips popup on screen, or null once it has been dismissed.
     */
    private static PopupWindow tipsPopup;

    /**
     * Returns whether the phone is bound. When it is not, this shows a prompt and returns false at
     * once, without waiting for the choice; "go bind" opens BindingActivity and "later" only
     * closes the prompt.
     */
    public static boolean ensurePhoneBound(final Activity activity) {
        LoginInfo loginInfo = LoginInfo.getInstance();
        boolean isPhoneBound = loginInfo.isBindPhone();
        if (!isPhoneBound) {
            DialogUtils.showConfirmDialog(activity, R.string.phone_bind_tips_content, R.string.go_bind, R.string.later, new DialogUtils.ConfirmListener() {
                @Override
                public void onConfirm(DialogInterface dialog) {
                    BindingActivity.start(activity);
                    dialog.dismiss();
                }

                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
        }
        return isPhoneBound;
    }

    /**
     * Returns the login state and, when the user is logged out, also opens LoginActivity.
     */
    public static boolean ensureLogin(final Activity activity) {
        LoginInfo loginInfo = LoginInfo.getInstance();
        boolean isLogin = loginInfo.isLogin();
        if (!isLogin) {
            LoginActivity.start(activity);
        }
        return isLogin;
    }

    public static void showUpdateTips(Activity activity, ViewGroup container, int count) {
        try {
            // A previous popup is closed first, so repeated refreshes never stack popups.
            if (tipsPopup != null && tipsPopup.isShowing()) {
                tipsPopup.dismiss();
                tipsPopup = null;
            }
            View view = activity.getLayoutInflater().inflate(R.layout.view_tips_update_data_count, container, false);
            final TextView tvNum = view.findViewById(R.id.view_tips_num);
            tipsPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            // A positive count gives the "updated N items" text; zero or a negative count gives
            // the "no more new data" text.
            String tips = count > 0 ? activity.getResources().getString(R.string.update_num_data, String.valueOf(count)) : activity.getResources().getString(R.string.no_more_new_data);
            tvNum.setText(tips);

            int[] location = new int[2];
            container.getLocationInWindow(location);
            // The y offset is the container's top in window coordinates, so the popup covers the
            // top of the container rather than the top of the screen.
            tipsPopup.showAtLocation(container, Gravity.TOP, 0, location[1]);

            tvNum.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The check reads the shared field, so after one second it closes whichever
                    // popup is current, which may be a newer one from a later call.
                    if (tipsPopup != null && tipsPopup.isShowing()) {
                        tipsPopup.dismiss();
                        tipsPopup = null;
                    }
                }
            }, 1000);
        } catch (Exception e) {
        }
    }

    /**
     * 拉起X5初始化
     */
    public static void scheduleX5Init(final Context context, int delay) {
        // Before Lollipop there is no JobScheduler, so the service is started directly, and only
        // when it is not already running; delay is not used on this path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            String serviceName = "com.seltavo.dl_android.service.X5InitService";
            boolean isServiceRunning = ServiceUtils.isServiceRunning(context, serviceName);
            if (!isServiceRunning) {
                try {
                    Intent intent = new Intent(context, X5InitService.class);
                    context.startService(intent);
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
            LogUtils.log("checkX5Init", "checkX5Init isServiceRunning == " + isServiceRunning);
        } else {
            ComponentName serviceName = new ComponentName(context, X5InitJobService.class);
            JobInfo.Builder builder = new JobInfo.Builder(jobId++, serviceName);

            builder.setMinimumLatency((delay >= 0) ? delay : delay * 1000L);
            // NETWORK_TYPE_ANY makes the job wait for some network connection; idle and charging
            // are not required.
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
            builder.setRequiresDeviceIdle(false);
            builder.setRequiresCharging(false);
            Log.d(TAG, "Scheduling job");
            JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            assert scheduler != null;
            // cancelAll drops every job this app has scheduled, not only earlier X5 jobs, before
            // the new one is added.
            scheduler.cancelAll();
            scheduler.schedule(builder.build());
        }
    }

    public static void setRefreshColors(Context context, SwipeRefreshLayout refreshLayout) {
        // The refresh spinner cycles through the primary colour, blue and red.
        refreshLayout.setColorSchemeColors(
                ContextCompat.getColor(context, R.color.colorPrimary),
                Color.BLUE,
                Color.RED);
    }

    /**
     * 全局的进度条
     */
    public static void showLoading(final Activity activity, boolean cancelable, @Nullable DialogInterface.OnCancelListener onCancelListener) {
        // If the dialog is already showing, the call returns and the new cancelable flag and
        // listener are ignored. A dialog that exists but is hidden is dismissed and replaced.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                return;
            } else {
                loadingDialog.dismiss();
            }
        }
        final View view = activity.getLayoutInflater().inflate(R.layout.progressbar, null, false);
        loadingDialog = DialogUtils.createDialog(activity, view);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setOnCancelListener(onCancelListener);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.show();
        if (!cancelable) {//保持全局loading时间不会超过10s
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The timer reads the shared field, so it closes whichever loading dialog is
                    // current ten seconds later.
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }, 10000);
        }
    }

    public static void dismissLoading() {
        // The field is kept after dismiss; the next showLoading finds it not showing and builds a
        // new one.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The number is appended to a tel: URI without encoding and sent as ACTION_VIEW. If no
     * activity resolves it, nothing happens instead of an ActivityNotFoundException.
     */
    public static void callPhone(Activity activity, String num) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("tel:" + num));
        PackageManager packageManager = activity.getPackageManager();
        if (intent.resolveActivity(packageManager) != null) {
            activity.startActivity(intent);
        }
    }

    /**
     * Maps the follow state to text and selection. State 3 is mutual and 1 is already followed,
     * both selected; 4 means not followed and is unselected; any other value hides the button.
     * This variant never sets the button visible again.
     */
    public static void setFollowButton(Button follow, int state) {
        switch (state) {
            case 3:
                follow.setText(R.string.followed_each_other);
                follow.setSelected(true);
                break;
            case 1:
                follow.setText(R.string.followed_already);
                follow.setSelected(true);
                break;
            case 4:
                follow.setText(R.string.follow);
                follow.setSelected(false);
                break;
            default:
                follow.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Same mapping as setFollowButton, plus a left icon and a text size, which is smaller for the
     * two followed states than for follow. Each shown case also sets the button visible, so a
     * reused button hidden earlier reappears.
     */
    public static void setFollowButtonWithIcon(Activity context, Button follow, int state) {
        Resources res = context.getResources();
        switch (state) {
            case 3:
                follow.setVisibility(View.VISIBLE);
                follow.setCompoundDrawablesWithIntrinsicBounds(res.getDrawable(R.drawable.ic_follow_each), null, null, null);
                follow.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.dimen_22_dip));
                follow.setText(R.string.followed_each_other);
                follow.setSelected(true);
                break;
            case 1:
                follow.setVisibility(View.VISIBLE);
                follow.setCompoundDrawablesWithIntrinsicBounds(res.getDrawable(R.drawable.ic_followed_already), null, null, null);
                follow.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.dimen_22_dip));
                follow.setText(R.string.followed_already);
                follow.setSelected(true);
                break;
            case 4:
                follow.setVisibility(View.VISIBLE);
                follow.setCompoundDrawablesWithIntrinsicBounds(res.getDrawable(R.drawable.ic_follow_plus), null, null, null);
                follow.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.dimen_28_dip));
                follow.setText(R.string.follow);
                follow.setSelected(false);
                break;
            default:
                follow.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Adds the login access token only to links whose scheme and host match the fixed domain,
     * ignoring case, and only while logged in. Any other link, or any link while logged out, comes
     * back unchanged.
     */
    public static String appendAccessToken(String url) {
        String domain = "https://m.site.example";
        String accessToke = "access_token";
        Uri uri = Uri.parse(url);
        Uri domainUri = Uri.parse(domain);
        if (domainUri.getScheme().equalsIgnoreCase(uri.getScheme())
                && domainUri.getHost().equalsIgnoreCase(uri.getHost())
                && LoginInfo.getInstance().isLogin()) {
            Set<String> keys = uri.getQueryParameterNames();
            // Everything from the last '?' on is dropped and the query is rebuilt; index > 0
            // leaves the URL whole when there is no query (-1).
            int index = url.lastIndexOf("?");
            if (index > 0) {
                url = url.substring(0, index);
            }
            Iterator<String> iterator = keys.iterator();
            StringBuilder returnData = new StringBuilder();
            // The token always comes first. For ".../p?a=1&access_token=x" the result is
            // ".../p?access_token=<token>&a=1": the old token key is skipped below and each other
            // key is re-encoded with its first value.
            returnData.append(url).append("?").append(accessToke).append("=").append(LoginInfo.getInstance().getAccessToken()).append("&");
            while (iterator.hasNext()) {
                String key = iterator.next();
                // the token was already appended above
                if (TextUtils.isEmpty(key) || accessToke.equals(key)) continue;
                String value = uri.getQueryParameter(key);
                returnData.append(Uri.encode(key)).append("=").append(Uri.encode(value)).append("&");
            }
            // Removes the trailing '&', which is always there because the token part ends with
            // one.
            returnData.deleteCharAt(returnData.length() - 1);
            return returnData.toString();
        } else {
            return url;
        }
    }

}
