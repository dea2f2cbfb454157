/*
 * Prepares every app test: one local BackendServer kept in the static server field, system
 * properties pointing the API and storage endpoints at it, a cleared login and granted permissions
 * before each test, and a drained main looper after each. Subclasses drive screens with tap, type,
 * launch and waitUntil. They reach the backend through call, which turns ApiClient's callbacks
 * into a blocking return or a thrown exception. guest and signUp build on call in the app's order:
 * a device token first, then an SMS code, registration and a user token.
 */
package com.seltavo.dl_android;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.seltavo.dl_android.api.response.ResponseNone;
import com.seltavo.dl_android.api.response.ResponseOption;
import com.seltavo.dl_android.model.LoginInfo;
import com.seltavo.dl_android.model.UserModel;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import app.api.ApiClient;
import backend.BackendServer;
import callback.RequestCallback;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as its host would: the backend stand-in on 127.0.0.1, the host setting pointing
 * the app at it, and the permissions a user grants.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Assigned only while null, so one server serves every test class that shares this loaded copy
     * of the class.
     */
    protected static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        if (server == null) {
            // Port 0 lets the system pick a free port; baseUrl and port then report the one
            // chosen.
            server = BackendServer.start(0);
        }
        // Each sandbox (graphics mode) has its own stand-in: the app is pointed at this one.
        System.setProperty("dl.api.url", server.baseUrl());
        // The storage endpoint gets the bare host and port, while dl.api.url takes baseUrl exactly
        // as the server reports it.
        System.setProperty("dl.oss.endpoint", "http://127.0.0.1:" + server.port());
    }

    @Before
    public void resetUser() throws Exception {
        // LoginInfo keeps the user in statics, which outlive the per-test application.
        for (String name : new String[]{"instance", "userBean"}) {
            // setAccessible is needed to write these LoginInfo fields from outside, and passing
            // null as the target works only because they are static.
            Field field = LoginInfo.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // Granted on the shadow application, so screens that check these permissions go ahead
        // without a prompt.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA);
    }

    @After
    public void runPostedTasks() {
        // ButterKnife re-enables clicks in a posted task, which must run before the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A user's tap: the click, then what it posted (ButterKnife re-enables clicks there). */
    protected static void tap(View view) {
        // performClick returns false when no click listener ran, so a tap that reached nothing
        // fails the test here.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    protected static String text(Activity screen, int id) {
        // Searching from the decor view finds views anywhere in the activity's window, not only in
        // its content layout.
        return text(screen.getWindow().getDecorView(), id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper (and its clock) until the condition holds, for up to 15 s. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time, because responses come back on real threads; the
        // looper's clock is advanced separately below.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Each round advances the looper's clock by 50 ms and runs what is due, then checks
            // the condition, so even a condition that is already true costs one 50 ms step. The 20
            // ms real sleep gives network threads time, and each round takes at least 70 ms, so at
            // most about 214 rounds fit in 15 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** Runs the main looper for a while, letting requests in flight come back. */
    protected static void settle() throws Exception {
        // With no condition to stop early, it always takes 25 rounds: 1250 ms of looper time and
        // at least 500 ms of real time.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** The next activity the app started, or null. */
    protected static Intent nextStarted() {
        // Each call removes the intent it returns, so a second call gives the next start, or null
        // once none are left.
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Creates, starts and resumes the activity the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Intent intent) throws Exception {
        // The activity class comes from the intent's explicit component, so an intent without a
        // component fails here; setup() then drives the activity to the resumed, visible state.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    protected static <T extends Activity> T launch(Class<T> type) throws Exception {
        return launch(new Intent(app(), type));
    }

    /** Sends a request through ApiClient and waits for its answer; throws what onError got. */
    protected static <T> T call(java.util.function.Consumer<RequestCallback<T>> request) throws Exception {
        // Slot 0 holds the response and slot 1 the error; an array is used because the anonymous
        // callback can only capture effectively final locals. A success carrying null fills
        // neither slot, so the wait then times out.
        final Object[] result = new Object[2];
        request.accept(new RequestCallback<T>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(T response) {
                result[0] = response;
            }

            @Override
            public void onError(Exception e, boolean networkError) {
                result[1] = e;
            }
        });
        waitUntil(() -> result[0] != null || result[1] != null);
        if (result[1] != null) {
            // The exact exception given to onError is rethrown; the networkError flag is dropped.
            throw (Exception) result[1];
        }
        @SuppressWarnings("unchecked") T response = (T) result[0];
        return response;
    }

    /** A guest token for this device, as SplashActivity fetches it. */
    protected static void guest() throws Exception {
        ResponseOption option = call(cb -> ApiClient.getDeviceOption("test-device", cb));
        // Installs the guest access token from the device-option answer as the client's token for
        // the calls that follow.
        ApiClient.initWithToken(DLApp.getInstance(), option.getData().getAccess_token());
    }

    /** Registers a new user with the SMS code the stand-in sent, and stores it as the app does. */
    protected static UserModel signUp(String mobile, String password) throws Exception {
        guest();
        // The SMS and register requests go out under the guest token installed just above.
        call((RequestCallback<ResponseNone> cb) -> ApiClient.sendSmsCode(mobile, cb));
        // server.smsCode reads the code the server recorded for this number, so registration needs
        // no real SMS.
        ResponseOption option = call(cb -> ApiClient.register(mobile, password, server.smsCode(mobile), cb));
        UserModel user = option.getData().getUser();
        // The register answer carries token_status and access_token beside the user, so they are
        // copied onto the UserModel before it is stored.
        user.setToken_status(option.getData().getToken_status());
        user.setAccess_token(option.getData().getAccess_token());
        LoginInfo.getInstance().setUserInfo(user, app());
        // After storing, the client swaps the guest token for the new user's, so later calls act
        // as this user.
        ApiClient.initWithToken(DLApp.getInstance(), user.getAccess_token());
        return user;
    }
}
