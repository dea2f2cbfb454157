/*
 * Each test seeds the backend with signUp, saveProfile and server.credit, opens the main screen,
 * reaches the Mine tab through minePage, and follows its entries with open(), which taps a view
 * and returns the intent that tap started. Screens that wait for a result, such as the avatar
 * picker and the name editor, are finished by hand: the helpers take the request the caller
 * started, run the child activity, and pass its result back with receiveResult. Wheel dialogs are
 * turned with touch events. profile and read then check what the backend really stored, including
 * the uploaded avatar bytes.
 */
package com.seltavo.dl_android;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.luck.picture.lib.PictureSelectorActivity;
import com.seltavo.dl_android.api.response.ResponseBonus;
import com.seltavo.dl_android.api.response.ResponseIncomeList;
import com.seltavo.dl_android.api.response.ResponseLogin;
import com.seltavo.dl_android.api.response.ResponseNone;
import com.seltavo.dl_android.api.response.ResponsePost;
import com.seltavo.dl_android.api.response.ResponseString;
import com.seltavo.dl_android.model.LoginInfo;
import com.seltavo.dl_android.model.UserModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import app.api.ApiClient;
import callback.RequestCallback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Mine page, editing the profile, settings, income and level, and withdraw,
 * against the backend stand-in.
 */
public class MineTest extends AppTestBase {
    /**
     * A counter shared by every test in this class. phone() increments it before formatting, so
     * each call gives a new number.
     */
    private static int serial;

    private static String phone() {
        // The 1390005 prefix keeps these numbers apart from MeServicesTest's 1390006 numbers, so
        // the two classes never sign up the same phone.
        return String.format("1390005%04d", ++serial);
    }

    // ---------------------------------------------------------------- Mine page

    @Test
    public void mineCardShowsTheRefreshedUserAndEntriesOpenTheirScreens() throws Exception {
        UserModel user = signUp(phone(), "pass1234");
        call((RequestCallback<ResponseBonus> cb) -> ApiClient.saveProfile("", "Mina19", "", 0, 0, cb));
        // The account is credited 12.5, which the card shows as "12.50".
        server.credit(String.valueOf(user.getId()), 12.5);
        // Main refreshes the stored user on resume; the card shows it
        View mine = minePage(launch(MainActivity.class));
        assertEquals("Mina19", text(mine, R.id.mine_nickname));
        assertEquals(app().getString(R.string.current_dou_coin_balance, "12.50"), text(mine, R.id.mine_balance));
        assertEquals(View.GONE, mine.findViewById(R.id.mine_btn_login).getVisibility());

        // Each pair maps an entry's view id to the activity that tapping it must start. All ten
        // are opened one after another from the same page.
        Object[][] entries = {{R.id.mine_card, UserInfoActivity.class}, {R.id.mine_settings, SettingsActivity.class},
                {R.id.mine_income, IncomeActivity.class}, {R.id.mine_level, LevelActivity.class},
                {R.id.mine_withdraw, WithdrawActivity.class}, {R.id.mine_recharge, RechargeActivity.class},
                {R.id.mine_message, MsgCenterActivity.class}, {R.id.mine_my_comments, MyCommentsActivity.class},
                {R.id.mine_my_content, MyContentActivity.class}, {R.id.mine_feedback, FeedbackActivity.class}};
        for (Object[] entry : entries) {
            Intent opened = open(mine, (Integer) entry[0]);
            assertEquals(((Class<?>) entry[1]).getName(), opened.getComponent().getClassName());
            if (entry[1] == WithdrawActivity.class) {
                // Withdraw receives the current balance, 12.5, as the float extra ARG_MONEY.
                assertEquals(12.5f, opened.getFloatExtra("ARG_MONEY", 0f), 0.001f);
            }
        }
    }

    @Test
    public void mineAsksAGuestToLogIn() throws Exception {
        guest();
        View mine = minePage(launch(MainActivity.class));
        // A guest's card shows the no_login text and hides the balance.
        assertEquals(app().getString(R.string.no_login), text(mine, R.id.mine_nickname));
        assertEquals(View.GONE, mine.findViewById(R.id.mine_balance).getVisibility());
        // Each of these four entries sends a guest to LoginActivity instead of its own screen.
        for (int id : new int[]{R.id.mine_btn_login, R.id.mine_card, R.id.mine_income, R.id.mine_withdraw}) {
            assertEquals(LoginActivity.class.getName(), open(mine, id).getComponent().getClassName());
        }
    }

    // ---------------------------------------------------------------- edit profile

    @Test
    public void editProfileUploadsTheAlbumAvatarAndSaves() throws Exception {
        UserModel user = signUp(phone(), "pass1234");
        File picture = new File(app().getCacheDir(), "face.jpg");
        // The file's bytes include the user id, so comparing them with the download proves that
        // this very file was uploaded.
        byte[] bytes = ("face of " + user.getId()).getBytes();
        Files.write(picture.toPath(), bytes);
        UserInfoActivity info = launch(UserInfoActivity.class);

        tap(info.findViewById(R.id.user_info_avatar_root));
        // Choosing the album in the avatar dialog starts the picker, and pick completes it with
        // the file's URI.
        tap(dialogWith(R.id.dialog_avatar_album).findViewById(R.id.dialog_avatar_album));
        pick(info, new Intent().setData(Uri.fromFile(picture)));
        tap(info.findViewById(R.id.user_info_name_root));
        // The name row starts NameModifyActivity for a result, and edit types the name, saves, and
        // returns the result.
        edit(info, "Mina20");
        tap(info.findViewById(R.id.user_info_modify_signature_root));
        edit(info, "Pictures of cats");
        tap(info.findViewById(R.id.user_info_sex_root));
        // Turning the sex wheel two rows down gives gender 2. Turning the constellation wheel one
        // row gives constellation 1, as the saved profile shows below.
        turnWheelAndConfirm(2);
        tap(info.findViewById(R.id.user_info_constellation_root));
        turnWheelAndConfirm(1);
        assertEquals("Mina20", text(info, R.id.user_info_name));
        assertEquals("女", text(info, R.id.user_info_sex));
        assertEquals("白羊座", text(info, R.id.user_info_constellation));

        // Saving uploads the avatar and the fields, then finishes the screen with the success
        // toast.
        tap(info.findViewById(R.id.header_right_tv));
        waitUntil(info::isFinishing);
        assertEquals(app().getString(R.string.user_info_save_success), ShadowToast.getTextOfLatestToast());
        UserModel saved = profile(user);
        assertEquals("Mina20", saved.getUser_nickname());
        assertEquals("Pictures of cats", saved.getSignature());
        assertEquals(2, saved.getGender());
        assertEquals(1, saved.getConstellation());
        // The avatar URL is expected under the server's avatar/<id>- path. The URL is passed as
        // the assert message so a failure shows it.
        assertTrue(saved.getAvatar(), saved.getAvatar().startsWith(server.baseUrl() + "avatar/" + user.getId() + "-"));
        assertArrayEquals(bytes, read(saved.getAvatar()));
        // The stored user holds what was saved, so the editor opens on it again.
        assertEquals(saved.getAvatar(), LoginInfo.getInstance().getUserBean().getAvatar());
        // A fresh editor reads the stored user, so it opens with the saved values.
        UserInfoActivity again = launch(UserInfoActivity.class);
        assertEquals("Mina20", text(again, R.id.user_info_name));
        assertEquals("Pictures of cats", text(again, R.id.user_info_modify_signature));
        assertEquals("女", text(again, R.id.user_info_sex));
        assertEquals("白羊座", text(again, R.id.user_info_constellation));
    }

    @Test
    public void cameraAvatarIsUploadedOnSave() throws Exception {
        UserModel user = signUp(phone(), "pass1234");
        UserInfoActivity info = launch(UserInfoActivity.class);
        tap(info.findViewById(R.id.user_info_avatar_root));
        tap(dialogWith(R.id.dialog_avatar_camera).findViewById(R.id.dialog_avatar_camera));
        // The camera's answer carries an 8×8 bitmap in the "data" extra, which is uploaded on
        // save.
        pick(info, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        tap(info.findViewById(R.id.header_right_tv));
        waitUntil(info::isFinishing);
        String avatar = profile(user).getAvatar();
        assertTrue(avatar, avatar.startsWith(server.baseUrl() + "avatar/"));
        assertTrue(read(avatar).length > 0);
    }

    @Test
    public void blankNameIsRefusedAndUnsavedEditsCanBeDiscarded() throws Exception {
        UserModel user = signUp(phone(), "pass1234");
        UserInfoActivity info = launch(UserInfoActivity.class);
        tap(info.findViewById(R.id.user_info_name_root));
        // The request is taken by hand instead of through edit(), so a blank name can be tried
        // first in the same editor.
        ShadowActivity.IntentForResult request = shadowOf(info).getNextStartedActivityForResult();
        Activity editor = launch(request.intent);
        ((EditText) editor.findViewById(R.id.name_modify_et_name)).setText("   ");
        tap(editor.findViewById(R.id.header_right_tv));
        assertFalse(editor.isFinishing());
        assertEquals(app().getString(R.string.write_something_then_save), ShadowToast.getTextOfLatestToast());
        finishEdit(info, request, editor, "Zed");
        assertEquals("Zed", text(info, R.id.user_info_name));

        // back asks about the unsaved name; cancel leaves without saving
        info.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertFalse(info.isFinishing());
        // The negative button leaves without saving, so the backend nickname stays as it was after
        // sign-up.
        tap(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(info.isFinishing());
        settle();
        assertEquals("", profile(user).getUser_nickname());
    }

    // ---------------------------------------------------------------- settings

    @Test
    public void settingsClearCacheOpenAgreementAndCheckVersion() throws Exception {
        UserModel user = signUp(phone(), "pass1234");
        File junk = new File(app().getCacheDir(), "junk.bin");
        // 2048 bytes is shown as 2048 / 1024 = "2.00K". After clearing the cache the size shows
        // "0.00K" and the file is gone.
        Files.write(junk.toPath(), new byte[2048]);
        SettingsActivity settings = launch(SettingsActivity.class);
        assertEquals("2.00K", text(settings, R.id.setting_cache));
        tap(settings.findViewById(R.id.setting_cache_root));
        assertEquals("0.00K", text(settings, R.id.setting_cache));
        assertFalse(junk.exists());

        Intent agreement = open(settings, R.id.setting_protocol_root);
        assertEquals(WebMissionActivity.class.getName(), agreement.getComponent().getClassName());
        // The agreement opens in WebMissionActivity. Its URL carries the token, with the "&"
        // showing that more parameters follow it.
        assertTrue(agreement.getStringExtra("ARG_URL").contains("access_token=" + user.getAccess_token() + "&"));

        assertEquals("1.1.0", text(settings, R.id.setting_tv_version));
        tap(settings.findViewById(R.id.setting_version_root));
        // Checking the version and letting replies arrive must leave Settings open.
        settle();
        assertFalse(settings.isFinishing());
    }

    @Test
    public void rateAndContactNeedAnAppToHandleThem() throws Exception {
        guest();
        SettingsActivity settings = launch(SettingsActivity.class);
        // A guest has no logout button.
        assertEquals(View.GONE, settings.findViewById(R.id.setting_btn_logout).getVisibility());
        tap(settings.findViewById(R.id.setting_appraise_root));
        // With no app to take the store link, rating only shows a toast, and contact us starts
        // nothing.
        assertEquals(app().getString(R.string.install_app_store_first), ShadowToast.getTextOfLatestToast());
        tap(settings.findViewById(R.id.setting_contact_us_root));
        assertNull(nextStarted());

        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app().getPackageName()));
        Intent dial = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + app().getString(R.string.service_hotline_number)));
        // Once a handler is registered for each exact intent, both entries start them, carrying
        // the same data URIs.
        handledBy(store, "com.example.store");
        handledBy(dial, "com.example.dialer");
        assertEquals(store.getData(), open(settings, R.id.setting_appraise_root).getData());
        assertEquals(dial.getData(), open(settings, R.id.setting_contact_us_root).getData());
    }

    // ---------------------------------------------------------------- income and level

    @Test
    public void incomeListsTheBalanceEntriesAndLevelShowsTheCashTotal() throws Exception {
        UserModel buyer = signUp(phone(), "pass1234");
        // The buyer gets 3 coins, exactly the price of the seller's post published below.
        server.credit(String.valueOf(buyer.getId()), 3);
        UserModel seller = signUp(phone(), "pass1234");
        String origin = server.baseUrl() + "UGC/" + seller.getId() + ".png";
        call((RequestCallback<ResponseNone> cb) -> ApiClient.publishPaidPost("for sale", 3f, 5, 1,
                origin, 600, 300, origin + "-blur.png", 600, 300, cb));
        // The seller signed up last and is the stored user, so this lists the seller's posts.
        ResponsePost posts = call(cb -> ApiClient.getPostListByUser(1, 1, seller.getId(), cb));
        int postId = posts.getData().getRows().get(0).getId();
        // Only the request token is swapped, not the stored user, so getPostExtra is sent as the
        // buyer. By the income row below, this buys the post.
        ApiClient.initWithToken(DLApp.getInstance(), buyer.getAccess_token());
        call((RequestCallback<ResponseString> cb) -> ApiClient.getPostExtra(String.valueOf(postId), cb));
        // The seller's token is restored, so the screens below load the seller's income.
        ApiClient.initWithToken(DLApp.getInstance(), seller.getAccess_token());

        View mine = minePage(launch(MainActivity.class));
        IncomeActivity income = launch(open(mine, R.id.mine_income));
        // The sale shows as a balance of 3.00 and an income total of 3.00. The stored user's
        // balance is updated to match.
        waitUntil(() -> text(income, R.id.income_balance).equals("3.00"));
        assertEquals("3.00", text(income, R.id.income_income_total));
        assertEquals("3.00", LoginInfo.getInstance().getUserBean().getBalance());
        RecyclerView rows = income.findViewById(R.id.income_fragment_recycler);
        waitUntil(() -> rows.getChildCount() == 1);
        // The single income row names the sold post and shows +3.00.
        assertEquals("Post " + postId + " sold", text(rows.getChildAt(0), R.id.item_income_title));
        assertEquals("+3.00", text(rows.getChildAt(0), R.id.item_income_num));

        LevelActivity level = launch(open(mine, R.id.mine_level));
        // The level screen shows the same 3.00 total.
        assertEquals("3.00", text(level, R.id.level_tv_integral));
        tap(level.findViewById(R.id.level_back));
        assertTrue(level.isFinishing());
    }

    // ---------------------------------------------------------------- withdraw

    @Test
    public void withdrawAnAmountAndShowTheNewBalance() throws Exception {
        UserModel user = signUp(phone(), "pass1234");
        // 150 coins are credited, which covers the first amount but not the second.
        server.credit(String.valueOf(user.getId()), 150);
        WithdrawActivity withdraw = launch(open(minePage(launch(MainActivity.class)), R.id.mine_withdraw));
        RecyclerView amounts = withdraw.findViewById(R.id.withdraw_recycler);
        waitUntil(() -> amounts.getChildCount() == 3);
        assertEquals("150.00", text(withdraw, R.id.withdraw_num_can_withdraw));
        assertEquals("¥10.00", text(amounts.getChildAt(0), R.id.item_withdraw_btn));
        tap(amounts.getChildAt(1));
        String expend = text(withdraw, R.id.withdraw_coin_expend);
        // Picking the second amount shows how many coins it would cost.
        assertTrue(expend, expend.matches("Need expend \\d+ coins"));
        tap(amounts.getChildAt(0));
        tap(withdraw.findViewById(R.id.withdraw_wechat_root));
        tap(withdraw.findViewById(R.id.withdraw_btn_commit));
        // The first amount, ¥10.00, is withdrawn through WeChat. The balance goes from 150 to 50,
        // so it costs 100 coins.
        waitUntil(() -> text(withdraw, R.id.withdraw_num_can_withdraw).equals("50.00"));
        assertEquals(app().getString(R.string.withdraw_success), ShadowToast.getTextOfLatestToast());
        assertEquals("50.00", LoginInfo.getInstance().getUserBean().getBalance());
        // The backend balance agrees with the screen.
        assertEquals(50f, call((RequestCallback<ResponseIncomeList> cb) -> ApiClient.getIncomeList(cb)).getData().getBalance(), 0.001f);
    }

    @Test
    public void withdrawBeyondTheBalanceIsRefused() throws Exception {
        UserModel user = signUp(phone(), "pass1234");
        server.credit(String.valueOf(user.getId()), 50);
        WithdrawActivity withdraw = launch(open(minePage(launch(MainActivity.class)), R.id.mine_withdraw));
        RecyclerView amounts = withdraw.findViewById(R.id.withdraw_recycler);
        waitUntil(() -> amounts.getChildCount() == 3);
        View commit = withdraw.findViewById(R.id.withdraw_btn_commit);
        // the preselected 100 coins are more than the 50 held: commit is off at once
        assertFalse(commit.isEnabled());
        assertEquals(app().getString(R.string.dou_coin_not_enough), text(withdraw, R.id.withdraw_btn_commit));
        tap(commit);
        // No account has been chosen yet, so a tap on commit shows the prompt to choose an
        // account.
        assertEquals(app().getString(R.string.please_choose_withdraw_account), ShadowToast.getTextOfLatestToast());

        // sent anyway, the server refuses them too
        tap(withdraw.findViewById(R.id.withdraw_wechat_root));
        tap(commit);
        // With an account chosen the request is sent. The server's refusal text is shown as a
        // toast and no balance changes.
        waitUntil(() -> "balance too low".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("50.00", text(withdraw, R.id.withdraw_num_can_withdraw));
        assertEquals(50f, call((RequestCallback<ResponseIncomeList> cb) -> ApiClient.getIncomeList(cb)).getData().getBalance(), 0.001f);

        // picking an amount beyond the balance disables the button
        tap(amounts.getChildAt(1));
        // The second amount is also more than the 50 held, so commit stays disabled and shows the
        // not-enough text.
        assertFalse(commit.isEnabled());
        assertEquals(app().getString(R.string.dou_coin_not_enough), text(withdraw, R.id.withdraw_btn_commit));
    }

    // ---------------------------------------------------------------- helpers

    /** Opens the Mine tab of the main screen once its resume requests are back. */
    private static View minePage(MainActivity main) throws Exception {
        // The first settle lets the resume requests finish. The second lets the Mine tab load
        // after the footer tap.
        settle();
        tap(main.findViewById(R.id.footer_main_right));
        settle();
        View mine = main.findViewById(R.id.mine_card);
        assertNotNull(mine);
        // The root view is returned so that later lookups can search the whole window rather than
        // only the card.
        return mine.getRootView();
    }

    /** Taps the view and answers the activity it started. */
    private static Intent open(Object where, int id) throws Exception {
        // The loop throws away intents started earlier, so the intent read after the tap is the
        // one this tap started.
        while (nextStarted() != null) {
            // drop what was started before
        }
        tap(root(where).findViewById(id));
        Intent started = nextStarted();
        assertNotNull(started);
        return started;
    }

    private static View root(Object where) {
        // An Activity is searched from its decor view. Any other argument is taken to be a View.
        return where instanceof Activity ? ((Activity) where).getWindow().getDecorView() : (View) where;
    }

    private static Dialog dialogWith(int id) {
        // Only dialogs still showing count, and the first that holds the id is returned. Dismissed
        // dialogs from earlier steps are skipped.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        throw new AssertionError("no dialog shows " + id);
    }

    /** Runs the picker the caller started, answers its system request with picked, and hands back its result. */
    private static void pick(Activity caller, Intent picked) {
        // The caller's request is run as PictureSelectorActivity. The picker in turn starts its
        // own request, which gets picked as its OK result.
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(PictureSelectorActivity.class, request.intent).setup().get();
        ShadowActivity.IntentForResult system = shadowOf(picker).getNextStartedActivityForResult();
        shadowOf(picker).receiveResult(system.intent, Activity.RESULT_OK, picked);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picker's own result is passed back to the caller under the caller's original
        // request.
        shadowOf(caller).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    /** Types text into the NameModifyActivity the caller started, saves, and hands back its result. */
    private static void edit(Activity caller, String text) throws Exception {
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        finishEdit(caller, request, launch(request.intent), text);
    }

    private static void finishEdit(Activity caller, ShadowActivity.IntentForResult request, Activity editor, String text) {
        ((EditText) editor.findViewById(R.id.name_modify_et_name)).setText(text);
        tap(editor.findViewById(R.id.header_right_tv));
        // Saving must finish the editor. Its result code and intent are then delivered to the
        // caller.
        assertTrue(editor.isFinishing());
        shadowOf(caller).receiveResult(request.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    /** Taps the picker's wheel rows below the middle, one row at a time, then confirms. */
    private static void turnWheelAndConfirm(int rows) throws Exception {
        Dialog dialog = dialogWith(R.id.dialog_constellation_wheelView);
        WheelView wheel = dialog.findViewById(R.id.dialog_constellation_wheelView);
        settle();
        // One row is taken as 2.5 × 18sp in pixels. At a scaled density of 1 that is 45px, so a
        // tap 45px below the middle lands on the next row.
        float row = 2.5f * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, app().getResources().getDisplayMetrics());
        for (int i = 0; i < rows; i++) {
            // The height is read after settle, once the dialog has been laid out.
            float y = wheel.getHeight() / 2f + row;
            long now = SystemClock.uptimeMillis();
            // A down and an up at the same point, 50ms apart, make one tap. Each tap moves the
            // wheel by one row.
            wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
            wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, y, 0));
        }
        tap(dialog.findViewById(R.id.dialog_constellation_confirm));
        // Confirming must close the dialog.
        assertFalse(dialog.isShowing());
    }

    private static void handledBy(Intent intent, String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        // The resolve info is registered for this exact intent only, so other intents still find
        // no handler.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /** The user as the backend has it now. */
    private static UserModel profile(UserModel user) throws Exception {
        // The profile is read fresh from the backend, not from the stored user.
        ResponseLogin login = call(cb -> ApiClient.getUserProfile(String.valueOf(user.getId()), cb));
        return login.getData();
    }

    private static byte[] read(String url) throws Exception {
        // try-with-resources closes the stream after readAllBytes has read it to the end.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
