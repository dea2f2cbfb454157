/*
 * Drives the app's start flow (splash, permission prompts in turn, guest token fetch, guide) and
 * then the main screen, against the local test server. The main-screen tests cover tabs, the alert
 * dialog, back handling, deep links, logout and the fallback on an invalid token. Each test
 * launches activities and then polls with waitUntil and settle. Results are read from the
 * "dl_user" preferences, LoginInfo, the intents the app started and the server's last headers. The
 * helpers here find the next started screen, the main pager and whether a text is visibly on
 * screen, and they hand out fresh phone numbers.
 */
package com.seltavo.dl_android;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelectorActivity;
import com.midero.libcommon.utils.PermissionUtils;
import com.seltavo.dl_android.api.response.ResponseAlert;
import com.seltavo.dl_android.api.response.ResponseLogin;
import com.seltavo.dl_android.api.response.ResponseNone;
import com.seltavo.dl_android.api.response.ResponseRelation;
import com.seltavo.dl_android.api.response.ResponseTag;
import com.seltavo.dl_android.model.LoginInfo;
import com.seltavo.dl_android.model.UserModel;
import com.seltavo.dl_android.utils.PermissionHelper;
import com.seltavo.dl_android.widgets.ViewErrorDL;
import com.tencent.android.tpush.XGPushManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;

import app.api.ApiClient;
import app.util.JsonUtils;
import callback.RequestCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Start, guide, main and log out, with the rules they rest on.
 */
public class StartAndMainTest extends AppTestBase {
    private static final String PREFIX = "1390001";
    /**
     * The counter is static, so every phone number in the class is new; the first is 13900010000.
     */
    private static int nextPhone;

    private static String phone() {
        // %04d pads the counter to four digits, for example 7 becomes "0007".
        return PREFIX + String.format("%04d", nextPhone++);
    }

    private static SharedPreferences userPrefs() {
        // The preferences where the app keeps the user's token, the channel JSON and the
        // first-install flag.
        return app().getSharedPreferences("dl_user", Context.MODE_PRIVATE);
    }

    private static String rawChannels() throws Exception {
        try (InputStream in = app().getResources().openRawResource(R.raw.channels)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buff = new byte[1024];
            // Copies the raw resource 1024 bytes at a time until read returns -1; toString decodes
            // it with the default charset.
            for (int read; (read = in.read(buff)) != -1; ) {
                out.write(buff, 0, read);
            }
            return out.toString();
        }
    }

    /** The next screen the app started; the system's permission prompts are passed over. */
    private static Intent waitForStart() throws Exception {
        // A one-element array lets the lambda keep the intent it found.
        final Intent[] next = new Intent[1];
        // Each nextStarted call consumes one intent, so intents without a component are dropped
        // and polling goes on.
        waitUntil(() -> (next[0] = nextStarted()) != null && next[0].getComponent() != null);
        return next[0];
    }

    private static String startedClass(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private static MainActivity main(Intent intent) throws Exception {
        // Settling after launch lets the work started by onResume run.
        MainActivity main = launch(intent);
        settle();
        return main;
    }

    private static ViewPager mainPager(Activity main) {
        return main.findViewById(R.id.main_viewPager);
    }

    @Test
    public void startCopiesChannelsFetchesGuestAndOpensGuideOnFirstInstall() throws Exception {
        SplashActivity splash = launch(SplashActivity.class);

        // The first start copies the raw channel JSON into the preferences unchanged.
        assertEquals(rawChannels(), userPrefs().getString("CHANNEL_JSON", null));
        Intent next = waitForStart();
        assertEquals(GuideActivity.class.getName(), startedClass(next));
        assertTrue(splash.isFinishing());
        // The guest token is stored as a logged-out user, and the backend knows it.
        assertFalse(LoginInfo.getInstance().isLogin());
        String token = LoginInfo.getInstance().getAccessToken();
        assertEquals(token, userPrefs().getString("ACCESS_TOKEN", null));
        // The guest user's nickname is the no_login string.
        assertEquals(app().getString(R.string.no_login), LoginInfo.getInstance().getUserBean().getUser_nickname());
        call((RequestCallback<ResponseTag> cb) -> ApiClient.getTagList("0", cb));
        // The request goes out with the stored guest token.
        assertEquals(token, server.lastHeaders().get("DL-Token"));
    }

    @Test
    public void startAfterTheGuideGoesToMain() throws Exception {
        // commit writes synchronously, so the splash screen reads the flag.
        userPrefs().edit().putBoolean("IS_FIRST_INSTALL", false).commit();
        launch(SplashActivity.class);
        assertEquals(MainActivity.class.getName(), startedClass(waitForStart()));
        // Main is started once, however many steps asked for navigation.
        settle();
        settle();
        // Two settles later, no second navigation was started.
        assertNull(nextStarted());
    }

    @Test
    public void startAsksStoragePhoneAndLocationInTurn() throws Exception {
        String[][] steps = {
                {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                {Manifest.permission.READ_PHONE_STATE},
                {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}};
        for (String[] step : steps) {
            // Every step starts out denied, so each one must be asked for.
            shadowOf(app()).denyPermissions(step);
        }
        // phone was refused once before; its request has no rationale to show
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        // The splash screen must ask for storage, then phone, then location, one group per prompt.
        launch(SplashActivity.class);
        for (String[] step : steps) {
            Intent ask = waitForStart();
            assertEquals(PermissionUtils.PermissionActivity.class.getName(), startedClass(ask));
            // Each prompt activity requests exactly the permissions of its step.
            Activity prompt = launch(ask);
            String[] asked = shadowOf(prompt).getLastRequestedPermission().requestedPermissions;
            assertEquals(Arrays.asList(step), Arrays.asList(asked));
            // The step is granted and its result delivered, request code 1, before the next step
            // is awaited.
            shadowOf(app()).grantPermissions(step);
            int[] results = new int[step.length];
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            prompt.onRequestPermissionsResult(1, step, results);
        }
        // Once the last step is granted, start goes on to the guide.
        assertEquals(GuideActivity.class.getName(), startedClass(waitForStart()));
    }

    @Test
    public void storageRequestWithoutARationaleAsksAgainAfterARefusal() throws Exception {
        shadowOf(app()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        launch(GuideActivity.class);
        // The request is made with an empty tag and nulls, and it still opens the permission
        // screen.
        PermissionHelper.requestStorageWithTag("", null, null);
        assertEquals(PermissionUtils.PermissionActivity.class.getName(), startedClass(waitForStart()));
    }

    @Test
    public void failedGuestFetchShowsErrorViewAndRetryRecovers() throws Exception {
        // Points the app's client at a closed local port through its own init path.
        int deadPort;
        // Port 0 picks a free port. Closing the socket leaves that port refusing connections.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            deadPort = socket.getLocalPort();
        }
        // The property is saved and restored in finally, so later inits use the real server.
        String url = System.getProperty("dl.api.url");
        try {
            System.setProperty("dl.api.url", "http://127.0.0.1:" + deadPort + "/");
            // init reads dl.api.url when it builds the client.
            ApiClient.init(app());
        } finally {
            System.setProperty("dl.api.url", url);
        }
        SplashActivity splash = launch(SplashActivity.class);
        settle();
        settle();
        waitUntil(() -> splash.findViewById(R.id.error_retry_view) != null
                && splash.findViewById(R.id.error_retry_view).isShown());
        assertNull(nextStarted());
        // The error toast names the unreachable port.
        assertTrue(ShadowToast.getTextOfLatestToast().toString().contains(String.valueOf(deadPort)));

        // The client is rebuilt with the real URL before the retry is tapped.
        ApiClient.init(app());
        tap(splash.findViewById(R.id.error_retry_view));
        assertEquals(GuideActivity.class.getName(), startedClass(waitForStart()));
        assertNotNull(LoginInfo.getInstance().getAccessToken());
    }

    @Test
    public void theErrorViewShowsARetryThatIsHandedOn() throws Exception {
        boolean[] retried = new boolean[1];
        // The listener passed as the third argument receives the retry taps.
        ViewErrorDL error = new ViewErrorDL(app(), null, v -> retried[0] = true);
        tap(error.findViewById(R.id.error_retry_view));
        assertTrue(retried[0]);
    }

    @Test
    public void guideLastPageClearsFirstInstallAndItsButtonOpensMain() throws Exception {
        GuideActivity guide = launch(GuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.view_pager_viewPager);
        // Three pages, with the first dot selected at the start.
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(guide.findViewById(R.id.item_guide_dot_index_1).isSelected());

        pager.setCurrentItem(1);
        settle();
        // Moving to the middle page removes the flag; reaching the last page then stores false, so
        // getBoolean with default true returns false.
        assertFalse(userPrefs().contains("IS_FIRST_INSTALL"));
        assertTrue(guide.findViewById(R.id.item_guide_dot_index_2).isSelected());

        pager.setCurrentItem(2);
        settle();
        assertFalse(userPrefs().getBoolean("IS_FIRST_INSTALL", true));
        assertTrue(guide.findViewById(R.id.item_guide_dot_index_3).isSelected());
        View button = null;
        // ViewPager keeps neighbouring pages as children. Only the current last page's button is
        // visible, so that is the one tapped.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View candidate = pager.getChildAt(i).findViewById(R.id.item_guide_btn);
            if (candidate.getVisibility() == View.VISIBLE) {
                button = candidate;
            }
        }
        tap(button);
        assertEquals(MainActivity.class.getName(), startedClass(nextStarted()));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void mainLoadsChannelsRefreshesUserShowsPagesAndAlert() throws Exception {
        UserModel user = signUp(phone(), "secret1");
        String uid = String.valueOf(user.getId());
        // Only tag 4 is selected, and the user is credited 5 coins.
        call((RequestCallback<ResponseNone> cb) -> ApiClient.saveTags(uid, "4", cb));
        server.credit(uid, 5);

        MainActivity main = main(new Intent(app(), MainActivity.class));
        // On resume: the channel list from the backend (only Travel selected) is stored.
        ResponseTag tags = call(cb -> ApiClient.getTagList(uid, cb));
        waitUntil(() -> JsonUtils.toJson(tags.getData()).equals(userPrefs().getString("CHANNEL_JSON", "")));
        assertTrue(userPrefs().getString("CHANNEL_JSON", "").contains("{\"id\":4,\"selected\":1"));
        // The user is refreshed from the backend.
        waitUntil(() -> "5.00".equals(LoginInfo.getInstance().getUserBean().getBalance()));

        assertEquals(0, mainPager(main).getCurrentItem());
        assertTrue(main.findViewById(R.id.footer_main_left).isSelected());
        tap(main.findViewById(R.id.footer_main_right));
        settle();
        assertEquals(1, mainPager(main).getCurrentItem());
        assertTrue(main.findViewById(R.id.footer_main_right).isSelected());
        assertFalse(main.findViewById(R.id.footer_main_left).isSelected());
        // The Mine page shows the refreshed balance, formatted as "Balance: 5.00 coins".
        assertEquals("Balance: 5.00 coins", text(main, R.id.mine_balance));

        // The alert (first for this token) shows its picture; a tap follows its link to the Mine tab.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog alert = ShadowDialog.getLatestDialog();
        // Home is selected again before the tap, and the link intent is checked rather than the
        // pager.
        tap(main.findViewById(R.id.footer_main_left));
        assertEquals(0, mainPager(main).getCurrentItem());
        tap(alert.findViewById(R.id.dialog_home_alert_iv));
        assertFalse(alert.isShowing());
        Intent link = nextStarted();
        assertEquals(Uri.parse("exampleapp://main?tabId=1"), link.getData());
        // The link resolves to MainActivity through the manifest's intent filters.
        assertEquals(MainActivity.class.getName(), link.resolveActivity(app().getPackageManager()).getClassName());
    }

    @Test
    public void mainClosedWithinTheDelayFetchesNoAlert() throws Exception {
        signUp(phone(), "secret1");
        // The activity is finished right after setup, inside the delay before the alert fetch.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().finish();
        controller.pause().stop().destroy();
        settle();
        settle();
        // The alert was never asked for: it is still this token's first.
        assertTrue(call((RequestCallback<ResponseAlert> cb) -> ApiClient.getAlerts(cb)).getData().isAlert());
    }

    @Test
    public void doubleTapOnHomeRefreshesTheFeed() throws Exception {
        signUp(phone(), "secret1");
        MainActivity main = main(new Intent(app(), MainActivity.class));
        // nanoTime makes the content unique, so no earlier post matches it.
        String content = "double tap " + System.nanoTime();
        call((RequestCallback<ResponseNone> cb) -> ApiClient.publishPost(content, new java.util.ArrayList<>(), cb));
        settle();
        // Before the refresh the new post is not on screen.
        assertFalse(shows(main.getWindow().getDecorView(), content));

        View home = main.findViewById(R.id.footer_main_left);
        tap(home);
        // Two taps on Home in a row refresh the feed.
        tap(home);
        waitUntil(() -> shows(main.getWindow().getDecorView(), content));
    }

    private static boolean shows(View view, String text) {
        // A matching TextView counts only if it is shown. Otherwise the children are searched
        // depth first, and the first shown match wins.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void backGoesHomeThenNeedsASecondPressToExit() throws Exception {
        guest();
        MainActivity main = main(new Intent(app(), MainActivity.class));
        tap(main.findViewById(R.id.footer_main_right));

        // Back first returns from Mine to Home; the second press only shows the toast; the third
        // press finishes.
        main.onBackPressed();
        assertEquals(0, mainPager(main).getCurrentItem());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertEquals(app().getString(R.string.press_again_quit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backAfterRecreationGoesToTheShownHomeTab() throws Exception {
        guest();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Recreating rebuilds the pages from saved state, as after a rotation.
        MainActivity main = controller.recreate().get();
        settle();
        ViewPager tabs = main.findViewById(R.id.home_viewPager);
        // On the inner Home pager, back from tab 1 returns to tab 0 with no exit toast.
        tabs.setCurrentItem(1);
        main.onBackPressed();
        assertEquals(0, tabs.getCurrentItem());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deepLinksPickTheTabOrOpenPublishing() throws Exception {
        guest();
        // tabId=1 opens the Mine tab.
        Intent mine = new Intent(app(), MainActivity.class).setData(Uri.parse("exampleapp://main?tabId=1"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, mine).setup();
        MainActivity main = controller.get();
        assertEquals(1, mainPager(main).getCurrentItem());
        assertTrue(main.findViewById(R.id.footer_main_right).isSelected());

        // A tab out of range or not a number falls back to Home.
        controller.newIntent(new Intent(app(), MainActivity.class).setData(Uri.parse("exampleapp://main?tabId=7")));
        // 7 is out of range and falls back to tab 0.
        assertEquals(0, mainPager(main).getCurrentItem());
        controller.newIntent(new Intent(app(), MainActivity.class).setData(Uri.parse("exampleapp://main?tabId=x")));
        assertEquals(0, mainPager(main).getCurrentItem());

        // Publishing needs a login: a guest is sent to log in, a user gets the picture picker.
        Intent publish = new Intent(app(), MainActivity.class).setData(Uri.parse("exampleapp://publish"));
        // Drains the intents the pages started, so the next check sees only the publish
        // navigation.
        while (nextStarted() != null) {
            // drop what the pages started
        }
        controller.newIntent(publish);
        // A guest is sent to log in.
        assertEquals(LoginActivity.class.getName(), startedClass(nextStarted()));
        signUp(phone(), "secret1");
        controller.newIntent(publish);
        settle();
        assertEquals(PictureSelectorActivity.class.getName(), startedClass(nextStarted()));
        // Publishing leaves the main pager on Home.
        assertEquals(0, mainPager(main).getCurrentItem());
    }

    @Test
    public void logoutFromSettingsStoresAGuestAndUpdatesMine() throws Exception {
        UserModel user = signUp(phone(), "secret1");
        String oldToken = user.getAccess_token();
        // Binding the push account first makes the unbind at logout observable.
        XGPushManager.registerPush(app(), String.valueOf(user.getId()));
        MainActivity main = main(new Intent(app(), MainActivity.class));
        tap(main.findViewById(R.id.footer_main_right));
        settle();
        // While logged in, Mine hides its login button.
        assertEquals(View.GONE, main.findViewById(R.id.mine_btn_login).getVisibility());
        tap(main.findViewById(R.id.mine_settings));
        SettingsActivity settings = launch(waitForStart());

        tap(settings.findViewById(R.id.setting_btn_logout));
        waitUntil(settings::isFinishing);
        // Logout unbinds the push account.
        assertNull(XGPushManager.boundAccount);
        assertFalse(LoginInfo.getInstance().isLogin());
        String guestToken = LoginInfo.getInstance().getAccessToken();
        // Logout stores a fresh guest token, different from the user's old one.
        assertNotEquals(oldToken, guestToken);
        assertEquals(guestToken, userPrefs().getString("ACCESS_TOKEN", null));
        // EventLogoutAndIn(false) reached the Mine page: it offers the login again.
        assertEquals(View.VISIBLE, main.findViewById(R.id.mine_btn_login).getVisibility());
        assertEquals(app().getString(R.string.no_login), text(main, R.id.mine_nickname));
        // The old session is over on the backend.
        ApiClient.initWithToken(DLApp.getInstance(), oldToken);
        // The old token is rejected by the backend after logout.
        try {
            call((RequestCallback<ResponseLogin> cb) -> ApiClient.getUserProfile(String.valueOf(user.getId()), cb));
            throw new AssertionError("the old token still works");
        } catch (com.midero.libcommon.http.exceptions.TokenInvalidException expected) {
            // ended by the logout
        }
    }

    @Test
    public void logoutAfterARecreationEmptiesTheFollowingTabOnScreen() throws Exception {
        UserModel author = signUp(phone(), "secret1");
        String content = "followed " + System.nanoTime();
        call((RequestCallback<ResponseNone> cb) -> ApiClient.publishPost(content, new java.util.ArrayList<>(), cb));
        signUp(phone(), "secret1");
        // After this call from the second user, the author's post appears in that user's Following
        // tab.
        call((RequestCallback<ResponseRelation> cb) -> ApiClient.getRelation(1, author.getId(), cb));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewPager) controller.get().findViewById(R.id.home_viewPager)).setCurrentItem(1);
        // as after a rotation: the pages come back from the saved state
        controller.recreate();
        // The pager is looked up on the recreated activity, because the old views are gone.
        View home = controller.get().findViewById(R.id.home_viewPager);
        waitUntil(() -> shows(home, content));

        SettingsActivity settings = launch(SettingsActivity.class);
        tap(settings.findViewById(R.id.setting_btn_logout));
        waitUntil(settings::isFinishing);
        // After logout, the Following tab offers the login prompt.
        assertTrue(shows(home, app().getString(R.string.login_right_now)));
    }

    @Test
    public void invalidTokenOnMainFallsBackToAGuest() throws Exception {
        UserModel user = signUp(phone(), "secret1");
        // The session ends elsewhere (the backend's logout), so the stored token is no longer valid.
        call((RequestCallback<ResponseLogin> cb) -> ApiClient.logout(cb));

        // Main discovers the invalid token on its own.
        main(new Intent(app(), MainActivity.class));
        // Waits until the stored token has been replaced by a new guest token.
        waitUntil(() -> !user.getAccess_token().equals(LoginInfo.getInstance().getAccessToken()));
        assertFalse(LoginInfo.getInstance().isLogin());
        assertEquals(LoginInfo.getInstance().getAccessToken(), userPrefs().getString("ACCESS_TOKEN", null));
        // The client now carries the new guest token, which the backend accepts.
        call((RequestCallback<ResponseTag> cb) -> ApiClient.getTagList("0", cb));
        assertEquals(LoginInfo.getInstance().getAccessToken(), server.lastHeaders().get("DL-Token"));
    }
}
