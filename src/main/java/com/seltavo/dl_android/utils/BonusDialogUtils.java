/*
 * Shows a reward to the user after a bonus response. showBonus checks the cash amount first and
 * looks at the score only when cash is not positive. It then opens either a money dialog, whose
 * button leads to IncomeActivity, or a centred long toast with the score. The toast is kept in a
 * static field so that each new one cancels the previous one. showBottomDialog and
 * showConfirmDialog are separate helpers: one builds a bottom-anchored full-window dialog, the
 * other a confirm dialog with fixed red and gray button colours.
 */
package com.seltavo.dl_android.utils;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.seltavo.dl_android.IncomeActivity;
import com.seltavo.dl_android.R;
import com.seltavo.dl_android.api.response.ResponseBonus;
import com.midero.libcommon.utils.AppUtils;
import com.midero.libcommon.utils.DialogUtils;
import com.midero.libcommon.utils.SpanUtils;

import format.MoneyFormatter;

public class BonusDialogUtils {

    /**
     * The last toast shown, held only so the next call can cancel it before it runs out.
     */
    private static Toast bonusToast;

    public static void showBonusIntegralToast(int score) {
        Application application = AppUtils.getApplication();
        // Cancelling first stops toasts from queuing, so a second score in a row shows at once
        // instead of after the first toast's long duration.
        if (bonusToast != null) {
            bonusToast.cancel();
        }
        // Inflated with the application context, so the toast needs no activity.
        View view = View.inflate(application, R.layout.dialog_bonus_integral, null);
        TextView tvScore = view.findViewById(R.id.dialog_bonus_integral_num);
        tvScore.setText("+" + score);

        bonusToast = new Toast(application);
        bonusToast.setView(view);
        bonusToast.setDuration(Toast.LENGTH_LONG);
        bonusToast.setGravity(Gravity.CENTER, -1, -1);
        bonusToast.show();
    }

    public static void showBonusMoneyDialog(final Activity mContext, float cash) {
        View view = View.inflate(mContext, R.layout.dialog_bonus_money, null);
        final Dialog dialog = DialogUtils.showDialog(mContext, view);
        TextView tvNum = view.findViewById(R.id.dialog_bonus_money_num);
        Button btnConfirm = view.findViewById(R.id.dialog_bonus_money_btn);

        String money = MoneyFormatter.format(cash);
        String content = mContext.getResources().getString(R.string.get_bonus_money_5_00, money);
        // The formatted amount is put into the string resource and then searched for in the
        // result. For a content of "Got 5.00 now" with money "5.00", startIndex is 4, which gives
        // "Got ", "5.00" and " now"; only the middle part is coloured red. If the amount text
        // appears more than once, the first occurrence is coloured.
        int startIndex = content.indexOf(money);
        String frontStr = content.substring(0, startIndex);
        String midStr = content.substring(startIndex, startIndex + money.length());
        String lastStr = content.substring(startIndex + money.length());
        tvNum.setText(new SpanUtils()
                .append(frontStr)
                .append(midStr)
                .setForegroundColor(mContext.getResources().getColor(R.color.text_red_bonus_money))
                .append(lastStr)
                .create());
        // The button opens IncomeActivity and then closes the dialog.
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IncomeActivity.start(mContext);
                dialog.dismiss();
            }
        });
    }

    /**
     * Returns true when something was shown. Cash wins: cash 2 with score 10 shows only the money
     * dialog, while cash 0 with score 10 shows "+10". A null bonus, or both values zero or
     * negative, shows nothing and returns false.
     */
    public static boolean showBonus(Activity activity, ResponseBonus.BonusData bonus) {
        if (bonus != null) {
            float cash = bonus.getCash();
            int score = bonus.getScore();
            if (cash > 0) {
                showBonusMoneyDialog(activity, cash);
                return true;
            } else if (score > 0) {
                showBonusIntegralToast(score);
                return true;
            }
        }
        return false;
    }

    /**
     * Builds and shows a dialog that fills the window, is placed at the bottom and slides up with
     * its animation. Back cancels it but a touch outside does not, and listener runs on every
     * dismiss. Returns the shown dialog so the caller can close it.
     */
    public static Dialog showBottomDialog(final Activity activity, final View view, final DialogInterface.OnDismissListener listener) {
        Dialog dialog = new Dialog(activity, R.style.Theme_Dialog_No_Dim);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_bottom_up_anim_500millis);
        // Clearing the decor padding lets the content reach the window edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        // setAttributes is what applies the changed width and height to the window.
        window.setAttributes(lp);
        dialog.setOnDismissListener(listener);
        dialog.show();
        return dialog;
    }

    /**
     * Shows a confirm dialog with a red confirm button and a gray cancel button and forwards each
     * choice to callback. A null callback is allowed; the presses are then ignored here.
     */
    public static void showConfirmDialog(Activity activity, @StringRes int messageID, @StringRes int confirmID, @StringRes int cancelID, final ConfirmCallback callback) {
        DialogUtils.showColoredConfirmDialog(activity, messageID, confirmID, R.color.text_red_error, cancelID, R.color.text_gray_999, new DialogUtils.ConfirmListener() {
            @Override
            public void onConfirm(DialogInterface dialog) {
                if (callback != null) {
                    callback.onConfirm(dialog);
                }
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                if (callback != null) {
                    callback.onCancel(dialog);
                }
            }
        });
    }

    /**
     * Receives the button presses from showConfirmDialog together with the dialog, so the caller
     * decides whether to dismiss it.
     */
    public interface ConfirmCallback {
        void onConfirm(DialogInterface dialog);

        void onCancel(DialogInterface dialog);
    }
}
