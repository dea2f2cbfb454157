/*
 * Drives the account screens end to end in Robolectric. Each test launches activities, types into
 * fields and taps only enabled buttons, then waits for the next started activity or toast and
 * checks the stored LoginInfo and the backend's answers through ApiClient. Users are made either
 * through the API (registered) or through a third-party icon whose account data comes from the
 * static UMShareAPI.account map, which each test saves before and puts back after. Phone numbers
 * come from a static counter, so each test uses numbers no earlier test has used.
 */
package com.seltavo.dl_android;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.seltavo.dl_android.api.response.ResponseCheck;
import com.seltavo.dl_android.api.response.ResponseLogin;
import com.seltavo.dl_android.api.response.ResponseNone;
import com.seltavo.dl_android.api.response.ResponseOAuth;
import com.seltavo.dl_android.api.response.ResponseOption;
import com.seltavo.dl_android.model.LoginInfo;
import com.seltavo.dl_android.model.UserModel;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import app.api.ApiClient;
import callback.RequestCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Log in with phone and password, third-party login, register, forgot password and
 * binding a phone for a third-party user, against the backend stand-in.
 */
public class AccountTest extends AppTestBase {
    /**
     * Counts the phone numbers handed out in this JVM. It is static, so the new instance JUnit
     * creates for each test does not reset it.
     */
    private static int serial;
    /**
     * UMShareAPI.account as it was before the test; it is put back afterwards because thirdLogin
     * replaces it.
     */
    private Map<String, String> account;

    /**
     * Builds "1390002" plus the counter padded to four digits, e.g. the first call gives
     * "13900020001" and the twelfth "13900020012"; past 9999 the number grows beyond eleven
     * digits.
     */
    private static String phone() {
        return String.format("1390002%04d", ++serial);
    }

    @Before
    public void keepAccount() {
        account = UMShareAPI.account;
    }

    @After
    public void restoreAccount() {
        // Puts back the account reference and adds QQ back among the installed platforms, because
        // qqNotInstalledStopsTheLogin removes it and the icon test taps QQ.
        UMShareAPI.account = account;
        UMShareAPI.installed.add(SHARE_MEDIA.QQ);
    }

    // ---------------------------------------------------------------- phone and password

    @Test
    public void loginWithPhoneAndPasswordStoresTheUserAndOpensMain() throws Exception {
        String mobile = phone();
        // The account exists on the backend only and LoginInfo is still a guest, so the login
        // below is what stores the user.
        UserModel user = registered(mobile, "abc123");
        LoginActivity login = launch(LoginActivity.class);
        assertEquals("No account Register", text(login, R.id.login_tv_register));
        type(login, R.id.login_et_phone, mobile);
        type(login, R.id.login_et_password, "abc123");
        // tapEnabled asserts the button is enabled, which also checks that this phone and password
        // pass the screen's input rules.
        tapEnabled(login.findViewById(R.id.login_btn_login));
        awaitStarted(MainActivity.class);
        assertTrue(login.isFinishing());
        assertTrue(LoginInfo.getInstance().isLogin());
        // The stored id and mobile must match the user the backend returned at registration.
        assertEquals(user.getId(), LoginInfo.getInstance().getUserBean().getId());
        assertEquals(mobile, LoginInfo.getInstance().getUserBean().getMobile());
        // The app now calls the backend as this user.
        call((RequestCallback<ResponseOAuth> cb) -> ApiClient.getOAuthInfo(cb));
    }

    @Test
    public void loginButtonWaitsForAValidPhoneAndPassword() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        View button = login.findViewById(R.id.login_btn_login);
        // An eleven-digit number that the screen's phone check rejects; the toast is read right
        // after typing, so the check runs without waiting on the backend.
        type(login, R.id.login_et_phone, "12345678901");
        assertEquals(app().getString(R.string.please_input_right_phone), ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_et_password, "abc123");
        // A valid password alone doesn't enable the button while the phone is invalid.
        assertFalse(button.isEnabled());
        type(login, R.id.login_et_phone, phone());
        assertTrue(button.isEnabled());
        // Six characters only with the spaces trimmed.
        type(login, R.id.login_et_password, "abc12 ");
        assertFalse(button.isEnabled());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        String mobile = phone();
        registered(mobile, "abc123");
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.login_et_phone, mobile);
        // One character different from the registered password.
        type(login, R.id.login_et_password, "abc124");
        tapEnabled(login.findViewById(R.id.login_btn_login));
        // The refusal comes back after the asynchronous login call, so the test polls for the
        // toast instead of reading it once.
        waitUntil(() -> "wrong mobile or password".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        assertNull(nextStarted());
        assertFalse(LoginInfo.getInstance().isLogin());
    }

    // ---------------------------------------------------------------- third-party login

    @Test
    public void eachIconLogsInWithItsPlatformAndAUserWithoutPhoneIsAskedToBind() throws Exception {
        // Each row holds the icon's view id, the platform name the backend reports for the linked
        // login, and the SHARE_MEDIA whose authorization must be gone afterwards.
        Object[][] icons = {{R.id.login_iv_wechat, "weixin", SHARE_MEDIA.WEIXIN},
                {R.id.login_iv_weibo, "weibo", SHARE_MEDIA.SINA}, {R.id.login_iv_qq, "qq", SHARE_MEDIA.QQ}};
        // Keeps the Main intent of the last login; it is launched after the loop to reach the bind
        // prompt.
        Intent main = null;
        for (Object[] icon : icons) {
            // A fresh uid for each platform, taken from the phone counter so it never repeats.
            String uid = "u" + phone();
            main = thirdLogin((Integer) icon[0], uid);
            UserModel user = LoginInfo.getInstance().getUserBean();
            assertTrue(LoginInfo.getInstance().isLogin());
            assertEquals("Third " + uid, user.getUser_nickname());
            assertFalse(LoginInfo.getInstance().isBindPhone());
            // getOAuthInfo answers for the logged-in user, and its first entry must name this
            // row's platform.
            ResponseOAuth oauth = call(ApiClient::getOAuthInfo);
            assertEquals(icon[1], oauth.getData().get(0).getApp_platform());
            // The platform's authorization is dropped, so the next login asks again.
            assertFalse(UMShareAPI.authorized.contains(icon[2]));
        }
        // Launching Main for a user without a phone shows the bind prompt, which is found by its
        // message text among the shown dialogs.
        launch(main);
        AlertDialog ask = dialogSaying(R.string.phone_bind_tips_content);
        tapEnabled(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        awaitStarted(BindingActivity.class);
    }

    @Test
    public void qqNotInstalledStopsTheLogin() throws Exception {
        // Removed here and added back in restoreAccount.
        UMShareAPI.installed.remove(SHARE_MEDIA.QQ);
        LoginActivity login = launch(LoginActivity.class);
        tapEnabled(login.findViewById(R.id.login_iv_qq));
        settle();
        assertEquals(app().getString(R.string.install_qq_first), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        assertFalse(LoginInfo.getInstance().isLogin());
    }

    // ---------------------------------------------------------------- register

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void registerWithSmsCodeAndPasswordOpensMain() throws Exception {
        // NATIVE graphics mode makes draw produce real pixels, which the code-box check below
        // reads; guest() starts the app as a guest.
        guest();
        String mobile = phone();
        LoginActivity login = launch(LoginActivity.class);
        // Opens register from the login screen and passes the phone step, whose title must read
        // the register string.
        VerificationCodeActivity code = codeScreen(open(login, R.id.login_tv_register), R.string.register, mobile);
        assertEquals(mobile, text(code, R.id.verification_tv_phone));
        // The code boxes draw whole: the first one's top edge is on screen.
        View root = code.getWindow().getDecorView();
        // Draws the whole window into a bitmap; getLocationInWindow gives the box position in the
        // same coordinate space as the bitmap.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        int[] box = new int[2];
        code.findViewById(R.id.verification_code_view).getLocationInWindow(box);
        // Compares the pixel on the box's top row with the one five pixels lower, both ten pixels
        // in from its left edge; the same colour would mean no top edge is drawn there.
        assertNotEquals(screen.getPixel(box[0] + 10, box[1] + 5), screen.getPixel(box[0] + 10, box[1]));
        // Countdown, then resend, which starts it again once the new code is sent.
        TextView resend = code.findViewById(R.id.verification_resend);
        assertFalse(resend.isEnabled());
        // The countdown shows seconds in full-width parentheses, e.g. "（59 S）".
        assertTrue(resend.getText().toString().matches("（\\d+ S）"));
        // 121 seconds of main-looper time runs the countdown to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        assertEquals(app().getString(R.string.regain_verification_code), resend.getText().toString());
        tapEnabled(resend);
        // Once the new code is sent, the button turns off again as the countdown restarts.
        waitUntil(() -> !resend.isEnabled());
        // Next waits for all six digits.
        ((EditText) code.findViewById(R.id.verification_code_view)).setText(server.smsCode(mobile).substring(0, 5));
        // Five of the six digits leave Next disabled.
        assertFalse(code.findViewById(R.id.verification_next_step).isEnabled());
        // With the full code the flow moves on to the password step, titled set_password.
        RegisterAboutActivity password = passwordScreen(code, server.smsCode(mobile), R.string.set_password);
        type(password, R.id.phone_et_password, "abc123");
        tapEnabled(password.findViewById(R.id.phone_next_step));
        awaitStarted(MainActivity.class);
        assertTrue(LoginInfo.getInstance().isLogin());
        assertEquals(mobile, LoginInfo.getInstance().getUserBean().getMobile());
        // Logging in through the API with the new phone and password returns the same user id the
        // app stored.
        ResponseLogin again = call(cb -> ApiClient.login(mobile, "abc123", cb));
        assertEquals(LoginInfo.getInstance().getUserBean().getId(), again.getData().getId());
    }

    @Test
    public void registeredPhoneCannotRegisterAgain() throws Exception {
        String mobile = phone();
        registered(mobile, "abc123");
        // The register phone screen, opened straight from the login link.
        RegisterAboutActivity screen = launch(open(launch(LoginActivity.class), R.id.login_tv_register));
        type(screen, R.id.phone_et_phone, mobile);
        // The number passes the screen's check, so the button is enabled; the refusal arrives
        // later, so the test waits for its toast.
        tapEnabled(screen.findViewById(R.id.phone_next_step));
        waitUntil(() -> app().getString(R.string.phone_is_bind_login_or_find_password)
                .equals(ShadowToast.getTextOfLatestToast()));
        settle();
        assertNull(nextStarted());
    }

    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        guest();
        String mobile = phone();
        VerificationCodeActivity code = codeScreen(open(launch(LoginActivity.class), R.id.login_tv_register),
                R.string.register, mobile);
        // Picks a six-digit code that surely differs from the real one.
        String wrong = server.smsCode(mobile).equals("000000") ? "111111" : "000000";
        RegisterAboutActivity password = passwordScreen(code, wrong, R.string.set_password);
        type(password, R.id.phone_et_password, "abc123");
        tapEnabled(password.findViewById(R.id.phone_next_step));
        waitUntil(() -> "wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        assertNull(nextStarted());
        assertFalse(LoginInfo.getInstance().isLogin());
        // After the refused registration, the backend's mobile check for this phone returns status
        // 0.
        assertEquals(0, checkMobile(mobile));
        // Leaving a code screen stops its countdown.
        ActivityController<VerificationCodeActivity> left = Robolectric.buildActivity(VerificationCodeActivity.class, code.getIntent()).setup();
        left.pause().stop().destroy();
        // Two seconds of main-looper time let any pending countdown tick run; no assertion
        // follows, so the test fails only if such a tick throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    // ---------------------------------------------------------------- forgot password

    @Test
    public void forgotPasswordSetsANewOneAndAsksToLogInAgain() throws Exception {
        String mobile = phone();
        registered(mobile, "abc123");
        // Goes from the login screen through the SMS code to the forgot-password password step.
        RegisterAboutActivity password = resetScreen(mobile);
        type(password, R.id.phone_et_password, "xyz789");
        tapEnabled(password.findViewById(R.id.phone_next_step));
        // Success returns to the login screen with the app logged out.
        awaitStarted(LoginActivity.class);
        assertEquals(app().getString(R.string.password_modify_success_login_again), ShadowToast.getTextOfLatestToast());
        assertFalse(LoginInfo.getInstance().isLogin());
        // The new password works through the API and the old one is refused.
        call((RequestCallback<ResponseLogin> cb) -> ApiClient.login(mobile, "xyz789", cb));
        refusedLogin(mobile, "abc123");
    }

    @Test
    public void passwordOfOnlyDigitsOrLettersIsRefused() throws Exception {
        String mobile = phone();
        registered(mobile, "abc123");
        RegisterAboutActivity password = resetScreen(mobile);
        // All digits and all letters, the two kinds of password the screen refuses.
        for (String weak : new String[]{"123456", "abcdef"}) {
            // Clears the toasts so each assertion reads the toast from this tap and not from the
            // one before.
            ShadowToast.reset();
            type(password, R.id.phone_et_password, weak);
            tapEnabled(password.findViewById(R.id.phone_next_step));
            // The toast is checked right after the tap, so the refusal happens without a backend
            // round trip.
            assertEquals(app().getString(R.string.password_cannot_be_pure_digit_or_letter),
                    ShadowToast.getTextOfLatestToast());
        }
        settle();
        assertNull(nextStarted());
        // The password is still abc123, so the last weak one was never saved.
        refusedLogin(mobile, "abcdef");
    }

    @Test
    public void unregisteredPhoneCannotResetPassword() throws Exception {
        RegisterAboutActivity screen = launch(open(launch(LoginActivity.class), R.id.login_tv_forget));
        // A fresh number that was never registered.
        type(screen, R.id.phone_et_phone, phone());
        tapEnabled(screen.findViewById(R.id.phone_next_step));
        waitUntil(() -> app().getString(R.string.phone_is_not_register_register_first)
                .equals(ShadowToast.getTextOfLatestToast()));
        settle();
        assertNull(nextStarted());
    }

    // ---------------------------------------------------------------- bind a phone

    @Test
    public void thirdPartyUserBindsANewPhone() throws Exception {
        // A WeChat user with no phone.
        thirdLogin(R.id.login_iv_wechat, "u" + phone());
        int id = LoginInfo.getInstance().getUserBean().getId();
        // Built through a controller so the returned intent can later be delivered to this same
        // instance with newIntent.
        ActivityController<BindingActivity> binding = Robolectric.buildActivity(BindingActivity.class).setup();
        assertEquals(app().getString(R.string.phone_not_bound_yet), text(binding.get(), R.id.binding_tv_phone));
        String mobile = phone();
        VerificationCodeActivity code = codeScreen(open(binding.get(), R.id.binding_btn_bind), R.string.bind, mobile);
        RegisterAboutActivity password = passwordScreen(code, server.smsCode(mobile), R.string.set_password);
        type(password, R.id.phone_et_password, "abc123");
        tapEnabled(password.findViewById(R.id.phone_next_step));
        // After the password step the app starts Binding again with a new intent.
        Intent back = awaitStarted(BindingActivity.class);
        assertEquals(app().getString(R.string.bind_phone_success), ShadowToast.getTextOfLatestToast());
        binding.newIntent(back);
        // The delivered intent refreshes the screen: it shows the bound number and hides the bind
        // button.
        assertEquals(app().getString(R.string.phone_bound_num, mobile), text(binding.get(), R.id.binding_tv_phone));
        assertEquals(View.GONE, binding.get().findViewById(R.id.binding_btn_bind).getVisibility());
        // The same account now logs in with the phone.
        ResponseLogin login = call(cb -> ApiClient.login(mobile, "abc123", cb));
        assertEquals(id, login.getData().getId());
    }

    @Test
    public void thirdPartyUserBindsToTheAccountThatOwnsThePhone() throws Exception {
        // The phone's owner is registered first; thirdLogin then makes a separate Weibo user.
        String mobile = phone();
        UserModel owner = registered(mobile, "abc123");
        thirdLogin(R.id.login_iv_weibo, "u" + phone());
        ActivityController<BindingActivity> binding = Robolectric.buildActivity(BindingActivity.class).setup();
        VerificationCodeActivity code = codeScreen(open(binding.get(), R.id.binding_btn_bind), R.string.bind, mobile);
        // No password step: the code binds at once.
        ((EditText) code.findViewById(R.id.verification_code_view)).setText(server.smsCode(mobile));
        // Next is tapped with the full code.
        tapEnabled(code.findViewById(R.id.verification_next_step));
        Intent back = awaitStarted(BindingActivity.class);
        assertEquals(app().getString(R.string.bind_phone_success), ShadowToast.getTextOfLatestToast());
        binding.newIntent(back);
        assertEquals(app().getString(R.string.phone_bound_num, mobile), text(binding.get(), R.id.binding_tv_phone));
        // The app is now the phone's account, which took over the Weibo login; its password stays.
        assertEquals(owner.getId(), LoginInfo.getInstance().getUserBean().getId());
        // The owner's third-party links now have Weibo as the first entry.
        ResponseOAuth oauth = call(ApiClient::getOAuthInfo);
        assertEquals("weibo", oauth.getData().get(0).getApp_platform());
        // Logging in with the owner's original password still works.
        call((RequestCallback<ResponseLogin> cb) -> ApiClient.login(mobile, "abc123", cb));
    }

    // ---------------------------------------------------------------- helpers

    /** A user registered through the API, not stored in the app; the app stays a guest. */
    private static UserModel registered(String mobile, String password) throws Exception {
        // guest() runs first, then the SMS code is sent so server.smsCode has a code for this
        // phone; register answers with the new user.
        guest();
        call((RequestCallback<ResponseNone> cb) -> ApiClient.sendSmsCode(mobile, cb));
        ResponseOption option = call(cb -> ApiClient.register(mobile, password, server.smsCode(mobile), cb));
        return option.getData().getUser();
    }

    /** Logs in through the icon as the share stand-in's user uid; answers the Main intent. */
    private Intent thirdLogin(int icon, String uid) throws Exception {
        // Copies the saved map so the original stays intact for restoreAccount; only uid, unionid
        // and name change.
        Map<String, String> user = new HashMap<>(account);
        user.put("uid", uid);
        user.put("unionid", uid + "-union");
        user.put("name", "Third " + uid);
        UMShareAPI.account = user;
        LoginActivity login = launch(LoginActivity.class);
        tapEnabled(login.findViewById(icon));
        // Waits for Main, which the asynchronous login starts.
        Intent main = awaitStarted(MainActivity.class);
        assertTrue(login.isFinishing());
        return main;
    }

    /** The forgot-password flow from the login screen up to its password screen. */
    private static RegisterAboutActivity resetScreen(String mobile) throws Exception {
        VerificationCodeActivity code = codeScreen(open(launch(LoginActivity.class), R.id.login_tv_forget),
                R.string.get_password, mobile);
        return passwordScreen(code, server.smsCode(mobile), R.string.modify_password);
    }

    /** Types the mobile on the phone screen (titled titleId) and goes on to the code screen. */
    private static VerificationCodeActivity codeScreen(Intent phoneScreen, int titleId, String mobile) throws Exception {
        // The title check confirms which flow opened the screen.
        RegisterAboutActivity screen = launch(phoneScreen);
        assertEquals(app().getString(titleId), text(screen, R.id.phone_title));
        type(screen, R.id.phone_et_phone, mobile);
        tapEnabled(screen.findViewById(R.id.phone_next_step));
        return launch(awaitStarted(VerificationCodeActivity.class));
    }

    /** Enters the code and goes on to the password screen (titled titleId). */
    private static RegisterAboutActivity passwordScreen(VerificationCodeActivity code, String sms, int titleId)
            throws Exception {
        ((EditText) code.findViewById(R.id.verification_code_view)).setText(sms);
        tapEnabled(code.findViewById(R.id.verification_next_step));
        // The password step is checked to hide the phone field.
        RegisterAboutActivity screen = launch(awaitStarted(RegisterAboutActivity.class));
        assertEquals(app().getString(titleId), text(screen, R.id.phone_title));
        assertEquals(View.GONE, screen.findViewById(R.id.phone_et_phone).getVisibility());
        return screen;
    }

    private static int checkMobile(String mobile) throws Exception {
        ResponseCheck check = call(cb -> ApiClient.checkMobile(mobile, cb));
        // Only the status field of the check response is returned.
        return check.getData().getCheck_status();
    }

    private static void refusedLogin(String mobile, String password) throws Exception {
        // call throws on a refused login. fail throws AssertionError, which is an Error, so the
        // catch of Exception lets it through and a successful login fails the test.
        try {
            call((RequestCallback<ResponseLogin> cb) -> ApiClient.login(mobile, password, cb));
            fail("logged in with " + password);
        } catch (Exception expected) {
            // refused
        }
    }

    private static Intent open(android.app.Activity from, int id) throws Exception {
        // Taps the control and returns what nextStarted reports, without launching it.
        tapEnabled(from.findViewById(id));
        return nextStarted();
    }

    /** Waits for the app to start the next activity and checks it is of the given type. */
    private static Intent awaitStarted(Class<?> type) throws Exception {
        // A one-element array, because the lambda can only assign through an effectively final
        // reference.
        final Intent[] next = new Intent[1];
        // Polls until an activity start is recorded and keeps that intent.
        waitUntil(() -> (next[0] = nextStarted()) != null);
        // Compares the component's class name, so a wrong screen fails with both names shown.
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private static AlertDialog dialogSaying(int messageId) throws Exception {
        String message = app().getString(messageId);
        // Checks every dialog shown so far, skipping ones no longer showing and ones without the
        // standard message view.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView view = dialog.findViewById(android.R.id.message);
            if (dialog.isShowing() && view != null && message.equals(view.getText().toString())) {
                // The cast throws ClassCastException if a matching dialog is not an AlertDialog.
                return (AlertDialog) dialog;
            }
        }
        throw new AssertionError("no dialog says " + message);
    }

    /** Taps a view that must be enabled: performClick alone would run a disabled one too. */
    private static void tapEnabled(View view) {
        assertTrue(view.isEnabled());
        tap(view);
    }
}
