/*
 * Runs the app's background pieces and its network layer end to end, through Robolectric, against
 * the local test server. The parts covered are push binding and receiver callbacks, the X5 init
 * job, DownloadService broadcasts, WeChat registration, the ApiClient calls no screen makes, and
 * the callback, signing and header rules every request follows. Each test drives real app code and
 * then blocks with waitUntil or settle until the asynchronous work lands. The AppTestBase helpers
 * (signUp, guest, call, launch) create users and turn callback-style ApiClient requests into
 * returned data or thrown exceptions, so the assertions read top to bottom.
 */
package com.seltavo.dl_android;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;

import com.midero.libcommon.http.download.bean.Download;
import com.midero.libcommon.http.download.service.DownloadService;
import com.midero.libcommon.http.exceptions.ExceptionPayed;
import com.midero.libcommon.http.exceptions.TipException;
import com.midero.libcommon.http.exceptions.TokenInvalidException;
import com.seltavo.dl_android.api.body.BodyPublishPost;
import com.seltavo.dl_android.api.response.ResponseBonus;
import com.seltavo.dl_android.api.response.ResponseComment;
import com.seltavo.dl_android.api.response.ResponseComments;
import com.seltavo.dl_android.api.response.ResponseInviteList;
import com.seltavo.dl_android.api.response.ResponseNone;
import com.seltavo.dl_android.api.response.ResponseOAuth;
import com.seltavo.dl_android.api.response.ResponseOption;
import com.seltavo.dl_android.api.response.ResponsePost;
import com.seltavo.dl_android.api.response.ResponsePostRead;
import com.seltavo.dl_android.api.response.ResponseShareMessage;
import com.seltavo.dl_android.api.response.ResponseString;
import com.seltavo.dl_android.api.response.ResponseTag;
import com.seltavo.dl_android.api.response.ResponseTask;
import com.seltavo.dl_android.model.LoginInfo;
import com.seltavo.dl_android.model.UserModel;
import com.seltavo.dl_android.model.dao.ChannelData;
import com.seltavo.dl_android.receiver.DLMessageReceiver;
import com.seltavo.dl_android.service.X5InitJobService;
import com.seltavo.dl_android.utils.CommonUtils;
import com.seltavo.dl_android.utils.SignUtils;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.XGPushTextMessage;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowJobService;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.URL;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import app.api.ApiClient;
import callback.RequestCallback;
import retrofit2.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push, X5 init, download service, WeChat registration, ApiClient calls no screen uses,
 * TestActivity, and the network layer's rules (CallbackWrapper, DL-Sign, headers).
 */
public class ServicesAndApiTest extends AppTestBase {
    /**
     * Phone numbers here are PREFIX plus four digits, for example 13900070101. StartAndMainTest
     * uses its own prefix, so the sign-ups of the two classes never collide on the shared server.
     */
    private static final String PREFIX = "1390007";

    // ---- push

    @Test
    public void loginBindsPushAccountAndReceiverGetsPushCallbacks() throws Exception {
        // signUp leaves the new user logged in. Clearing LoginInfo and taking a guest token
        // afterwards means the login screen must perform a real login, and that login is what
        // binds the push account.
        UserModel user = signUp(PREFIX + "0101", "secret1");
        LoginInfo.getInstance().clear(app());
        guest();
        launch(MainActivity.class);
        LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_et_phone)).setText(PREFIX + "0101");
        ((EditText) login.findViewById(R.id.login_et_password)).setText("secret1");
        login.findViewById(R.id.login_btn_login).performClick();
        // The bound account is the user id as a string. The test polls because the login request
        // and the binding finish asynchronously.
        waitUntil(() -> String.valueOf(user.getId()).equals(XGPushManager.boundAccount));

        // The stand-in hands pushes (registration included) to the manifest's XGPushBaseReceivers;
        // DLMessageReceiver takes each kind without failing.
        PackageInfo info = app().getPackageManager().getPackageInfo(app().getPackageName(), PackageManager.GET_RECEIVERS);
        // Without GET_RECEIVERS the receivers array would be null, so the flag is needed before
        // this loop.
        List<String> receivers = new ArrayList<>();
        for (ActivityInfo receiver : info.receivers) {
            receivers.add(receiver.name);
        }
        assertTrue(receivers.contains(DLMessageReceiver.class.getName()));
        // The text message and the click each carry their result object under EXTRA_RESULT. Only
        // the unregister result is checked below; the other two must simply not throw.
        XGPushManager.deliver(app(), new Intent(XGPushBaseReceiver.ACTION_TEXT_MESSAGE)
                .putExtra(XGPushBaseReceiver.EXTRA_RESULT, new XGPushTextMessage("t", "c", "{}")));
        XGPushManager.deliver(app(), new Intent(XGPushBaseReceiver.ACTION_CLICKED)
                .putExtra(XGPushBaseReceiver.EXTRA_RESULT, new XGPushClickedResult("t", "c", "{}")));
        XGPushManager.deliver(app(), new Intent(XGPushBaseReceiver.ACTION_UNREGISTER)
                .putExtra(XGPushBaseReceiver.EXTRA_ERROR_CODE, 2));
        // Lets the queued broadcasts run before the receiver's log is read.
        settle();
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DLMessageReceiver")) {
            logged.add(item.msg);
        }
        // The list is passed as the failure message, so a mismatch shows what the receiver logged
        // instead.
        assertTrue(logged.toString(), logged.contains("onUnregisterResult: errorCode == 2"));
    }

    // ---- X5 init

    @Test
    public void x5InitSchedulesOneJobThatInitsThroughQbSdk() throws Exception {
        // Scheduling twice, with a second argument of 0 and then of 2, must still leave exactly
        // one pending job. A repeated call replaces the job rather than adding another.
        CommonUtils.scheduleX5Init(app(), 0);
        CommonUtils.scheduleX5Init(app(), 2);
        List<JobInfo> jobs = app().getSystemService(JobScheduler.class).getAllPendingJobs();
        assertEquals(1, jobs.size());
        assertEquals(X5InitJobService.class.getName(), jobs.get(0).getService().getClassName());

        // The service is built directly and onStartJob is given null parameters. Returning true
        // means the work goes on in the background and later ends with jobFinished.
        X5InitJobService service = Robolectric.buildService(X5InitJobService.class).create().get();
        assertTrue(service.onStartJob(null));
        ShadowJobService job = Shadow.extract(service);
        // ShadowJobService records jobFinished, so this waits on the service's own completion
        // signal rather than a fixed delay.
        waitUntil(job::getIsJobFinished);
        assertTrue(QbSdk.isTbsCoreInited());
        // The job reports success by asking for no reschedule.
        assertFalse(job.getIsRescheduleNeeded());
    }

    // ---- download

    @Test
    public void downloadServiceWritesTheFileAndBroadcastsProgress() throws Exception {
        String url = server.baseUrl() + "files/sample.bin";
        List<Download> got = download(url);
        // download() already waited for a broadcast with a file path, so the last entry is the
        // completion one, carrying progress 100.
        Download last = got.get(got.size() - 1);
        // The file is saved under the directory passed to startDownload, using the URL's last path
        // segment as its name.
        File file = new File(app().getCacheDir(), "dl/sample.bin");
        assertEquals(100, last.getProgress());
        assertEquals(file.getAbsolutePath(), last.getFilePath());
        byte[] expected;
        // The expected bytes are fetched again straight from the server, so the check does not
        // depend on a fixed fixture size.
        try (InputStream in = new URL(url).openStream()) {
            expected = in.readAllBytes();
        }
        assertTrue(Arrays.equals(expected, Files.readAllBytes(file.toPath())));
        // Before it, the progress broadcasts: bytes read of the file's length, in percent.
        long read = 0;
        boolean midway = false;
        // Example: a 50000-byte file with 12500 bytes read reports 12500 * 100 / 50000 = 25.
        // Integer division truncates, so 99.9 percent reports 99.
        for (Download progress : got.subList(0, got.size() - 1)) {
            assertEquals(expected.length, progress.getTotalSize());
            // The downloaded size never goes down between broadcasts.
            assertTrue(progress.getDownloadedSize() >= read);
            read = progress.getDownloadedSize();
            assertEquals(read * 100 / expected.length, progress.getProgress());
            midway |= progress.getProgress() > 0 && progress.getProgress() < 100;
        }
        // The last progress broadcast before completion has already counted every byte.
        assertEquals(expected.length, read);
        // At least one value strictly between 0 and 100 shows that progress was reported while the
        // file streamed, not only at its ends.
        assertTrue(midway);
    }

    @Test
    public void failedDownloadBroadcastsMinusOne() throws Exception {
        // The server has no such file. The failure arrives as progress -1 on the last broadcast.
        List<Download> got = download(server.baseUrl() + "files/missing.bin");
        assertEquals(-1, got.get(got.size() - 1).getProgress());
        // No partial file is left at the target path.
        assertFalse(new File(app().getCacheDir(), "dl/missing.bin").exists());
    }

    @Test
    public void queuedDownloadsEachBroadcastTheirOwnActionUrlAndFile() throws Exception {
        // startDownload needs an Activity, and its shadow records the service the activity
        // started.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String dir = new File(app().getCacheDir(), "queued").getPath();
        // There is one slot per download, each filled by the latest intent on that download's
        // action. The two initial nulls let set(slot) work.
        List<Intent> last = new ArrayList<>(Arrays.asList(null, null));
        String[] names = {"sample.bin", "alert.png"};
        ServiceController<DownloadService> service = null;
        for (int i = 0; i < names.length; i++) {
            int slot = i;
            LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    last.set(slot, intent);
                }
            }, new IntentFilter("test.queued." + i));
            DownloadService.startDownload(host, server.baseUrl() + "files/" + names[i], names[i], "test.queued." + i, dir);
            Intent started = shadowOf(host).getNextStartedService();
            // The first intent creates the service and later intents reuse that same instance
            // through withIntent. Both downloads therefore run inside one service, as a second
            // startService would.
            service = service == null ? Robolectric.buildService(DownloadService.class, started).create() : service.withIntent(started);
            // The second intent is handled while the first download still streams.
            service.startCommand(0, i + 1);
        }
        // The check waits until both slots hold a broadcast with a non-empty file path, which
        // marks the end of a download.
        waitUntil(() -> last.stream().allMatch(x -> x != null
                && !x.<Download>getParcelableExtra(DownloadService.EXTRA_DOWNLOAD).getFilePath().isEmpty()));
        for (int i = 0; i < names.length; i++) {
            // Each action received its own URL and its own file, so downloads running together
            // keep their state apart.
            assertEquals(server.baseUrl() + "files/" + names[i], last.get(i).getStringExtra(DownloadService.EXTRA_URL));
            assertEquals(new File(dir, names[i]).getAbsolutePath(),
                    last.get(i).<Download>getParcelableExtra(DownloadService.EXTRA_DOWNLOAD).getFilePath());
        }
    }

    /** Starts the download from an activity, runs the started service; the broadcasts it sent. */
    private static List<Download> download(String url) throws Exception {
        // The action comes from the URL's hash, giving each download its own filter. Two calls
        // with the same URL would share one action.
        String action = "test.download." + url.hashCode();
        List<Download> got = new ArrayList<>();
        List<String> urls = new ArrayList<>();
        // The receiver is registered before the download starts, so no early broadcast is missed.
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent.getParcelableExtra(DownloadService.EXTRA_DOWNLOAD));
                urls.add(intent.getStringExtra(DownloadService.EXTRA_URL));
            }
        }, new IntentFilter(action));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // For example, ".../files/sample.bin" yields "sample.bin".
        String name = url.substring(url.lastIndexOf('/') + 1);
        DownloadService.startDownload(host, url, name, action, new File(app().getCacheDir(), "dl").getPath());
        Intent started = shadowOf(host).getNextStartedService();
        // startDownload must start DownloadService explicitly, by component.
        assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
        // Robolectric does not run started services by itself, so the recorded intent is fed to a
        // built service with start id 1.
        Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
        // Waits for a broadcast with a non-empty file path, which these tests treat as the end of
        // the download.
        waitUntil(() -> !got.isEmpty() && !got.get(got.size() - 1).getFilePath().isEmpty());
        // Every broadcast named the URL that was requested.
        assertEquals(Collections.nCopies(urls.size(), url), urls);
        return got;
    }

    // ---- WeChat registration

    @Test
    public void appRegisterRegistersTheAppWithWeChat() throws Exception {
        String refresh = "com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP";
        // Without WeChat the SDK's registerApp refuses quietly.
        app().sendBroadcast(new Intent(refresh));
        settle();
        assertNull(registration());

        // WeChat installed (signed as the SDK checks): registerApp hands the app id to it.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        // Installs the package into Robolectric's package manager, so the SDK finds WeChat
        // present.
        shadowOf(app().getPackageManager()).installPackage(wechat);
        app().sendBroadcast(new Intent(refresh));
        settle();
        Intent sent = registration();
        assertNotNull(sent);
        // The registration carries the app id inside a registerapp URI, under the
        // _mmessage_content extra.
        assertEquals("weixin://registerapp?appid=YOUR_WECHAT_APP_ID", sent.getStringExtra("_mmessage_content"));
    }

    private static Intent registration() {
        // Returns the first register-app broadcast the app has sent, or null if there is none.
        for (Intent intent : shadowOf(app()).getBroadcastIntents()) {
            if ("com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER".equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    // ---- ApiClient calls no screen uses

    @Test
    public void apiCallsNoScreenUsesReachTheBackend() throws Exception {
        // The inviter signs up first, so its invite code exists for bindInviteCode later.
        UserModel inviter = signUp(PREFIX + "0301", "secret1");
        guest();
        // use() makes the user from the platform login the current one before the phone
        // registration.
        use(call((RequestCallback<ResponseOption> cb) -> ApiClient.loginWithPlatform(SHARE_MEDIA.WEIXIN, "wxapp", "open-" + PREFIX, "union-" + PREFIX,
                "wx", "Nick", "", "{}", cb)));
        String mobile = PREFIX + "0302";
        call((RequestCallback<ResponseNone> cb) -> ApiClient.sendSmsCode(mobile, cb));
        // Registration needs the code the server issued to this mobile when sendSmsCode was
        // called.
        UserModel me = use(call((RequestCallback<ResponseOption> cb) -> ApiClient.register(mobile, "secret2", server.smsCode(mobile), cb)));
        String uid = String.valueOf(me.getId());

        // Tag ids go in as a comma-separated string. getTagList reports them back with selected
        // equal to 1.
        call((RequestCallback<ResponseNone> cb) -> ApiClient.saveTags(uid, "2,3", cb));
        List<Integer> selected = new ArrayList<>();
        for (ChannelData tag : call((RequestCallback<ResponseTag> cb) -> ApiClient.getTagList(uid, cb)).getData()) {
            if (tag.getSelected() == 1) selected.add(tag.getId());
        }
        assertEquals(List.of(2, 3), selected);

        // Binding an invite code and submitting a real name each answer with a score of 100.
        assertEquals(100, call((RequestCallback<ResponseBonus> cb) -> ApiClient.bindInviteCode(inviter.getInvite_code(), cb)).getData().getScore());
        assertEquals(100, call((RequestCallback<ResponseBonus> cb) -> ApiClient.submitRealName("Li Lei", "110101199001011234", cb)).getData().getScore());

        ArrayList<BodyPublishPost.ImageUploadBean> images = new ArrayList<>();
        images.add(new BodyPublishPost.ImageUploadBean(server.baseUrl() + "files/alert.png", 4, 3));
        call((RequestCallback<ResponseNone> cb) -> ApiClient.publishPost("first post " + PREFIX, images, cb));
        ResponsePost.RowsBean post = call((RequestCallback<ResponsePost> cb) -> ApiClient.getMyPosts(1, cb)).getData().getRows().get(0);
        assertEquals("first post " + PREFIX, post.getContent());
        int postId = post.getId();
        // The new post comes first in both tag-based listings.
        assertEquals(postId, call((RequestCallback<ResponsePost> cb) -> ApiClient.getPostsByTag(1, 0, cb)).getData().getRows().get(0).getId());
        assertEquals(postId, call((RequestCallback<ResponsePost> cb) -> ApiClient.getTagPosts(1, 1, cb)).getData().getRows().get(0).getId());
        // After setFavourite, the post heads the favourites list.
        call((RequestCallback<ResponseBonus> cb) -> ApiClient.setFavourite(postId, 0, cb));
        assertEquals(postId, call((RequestCallback<ResponsePost> cb) -> ApiClient.getFavoritePosts(1, 20, cb)).getData().getRows().get(0).getId());
        call((RequestCallback<ResponseNone> cb) -> ApiClient.postComment(postId, "nice", cb));
        assertEquals("nice", call((RequestCallback<ResponseComment> cb) -> ApiClient.getCommentList(1, 1, 20, cb)).getData().getRows().get(0).getContent());
        // Reporting a read answers with a score of 5.
        assertEquals(5, call((RequestCallback<ResponseBonus> cb) -> ApiClient.reportRead(postId, "https://x", cb)).getData().getScore());

        // The task list comes back as plain maps, where JSON numbers are Double. The statuses at
        // indexes 1 to 3 are 1.0 after the actions above.
        List<?> tasks = (List<?>) call((RequestCallback<ResponseTask> cb) -> ApiClient.getTaskList(cb)).getData();
        for (int i : new int[]{1, 2, 3}) {
            assertEquals(1.0, ((Map<?, ?>) tasks.get(i)).get("status"));
        }
        // A reported read time of 300000 sets the alert flag.
        assertTrue(call((RequestCallback<ResponsePostRead> cb) -> ApiClient.reportReadTime(300_000, cb)).getData().isIsAlert());
        assertEquals("Invite code " + me.getInvite_code(), call((RequestCallback<ResponseShareMessage> cb) -> ApiClient.getShareMessage("wechat", cb)).getData().getDescription());
        String cert = call((RequestCallback<ResponseString> cb) -> ApiClient.getConfig(cb)).getData();
        // Two calls give the same 36-character value, so the value stays stable across requests.
        assertEquals(cert, call((RequestCallback<ResponseString> cb) -> ApiClient.getConfig(cb)).getData());
        assertEquals(36, cert.length());

        // The platform login left exactly one binding. Unbinding it leaves the list empty.
        List<ResponseOAuth.OAuthBean> oauth = call((RequestCallback<ResponseOAuth> cb) -> ApiClient.getOAuthInfo(cb)).getData();
        assertEquals(1, oauth.size());
        call((RequestCallback<ResponseNone> cb) -> ApiClient.unbindThirdParty(oauth.get(0).getId(), cb));
        assertTrue(call((RequestCallback<ResponseOAuth> cb) -> ApiClient.getOAuthInfo(cb)).getData().isEmpty());

        // Switching back to the inviter; user_id arrives as a JSON number, hence the Double
        // comparison.
        use(inviter);
        List<?> invited = (List<?>) call((RequestCallback<ResponseInviteList> cb) -> ApiClient.getInviteList(cb)).getData();
        assertEquals((double) me.getId(), ((Map<?, ?>) invited.get(0)).get("user_id"));
    }

    /** Stores the user of a login answer and sends its token, as the login presenters do. */
    private static UserModel use(ResponseOption option) {
        // token_status and access_token sit beside the user in the answer, so they are copied onto
        // the user before it is stored.
        UserModel user = option.getData().getUser();
        user.setToken_status(option.getData().getToken_status());
        user.setAccess_token(option.getData().getAccess_token());
        return use(user);
    }

    /**
     * Storing the user and re-initialising ApiClient with its token makes every later call go out
     * as this user.
     */
    private static UserModel use(UserModel user) {
        LoginInfo.getInstance().setUserInfo(user, app());
        ApiClient.initWithToken(DLApp.getInstance(), user.getAccess_token());
        return user;
    }

    // ---- TestActivity

    @Test
    public void testActivityOpens() throws Exception {
        TestActivity activity = launch(TestActivity.class);
        assertTrue(activity.findViewById(R.id.income_header).isShown());
        // Clicking with a null view still runs the permission path, which ends in the toast.
        activity.onClick(null);
        settle();
        assertEquals("PermissionGranted", ShadowToast.getTextOfLatestToast());
    }

    // ---- network rules

    @Test
    public void callbackStartsAfterTheCallIsReturnedThenSucceedsAndFinishes() throws Exception {
        guest();
        List<String> events = new ArrayList<>();
        // ApiClient hands back the Call synchronously; the callbacks fire later.
        Call<?> call = ApiClient.getConfig(recorder(events));
        assertNotNull(call);
        // Nothing fires before the call returns, so onStart is posted rather than called inline.
        assertTrue(events.isEmpty());
        waitUntil(() -> events.contains("finish false"));
        // The full order is start, loading on, success, loading off, and finish with false, which
        // means not cancelled.
        assertEquals(List.of("start", "loading true", "success", "loading false", "finish false"), events);
    }

    @Test
    public void cancelledCallFinishesWithoutError() throws Exception {
        guest();
        List<String> events = new ArrayList<>();
        // Cancelling at once yields neither success nor error, only finish(true).
        ApiClient.getConfig(recorder(events)).cancel();
        waitUntil(() -> events.contains("finish true"));
        // Settling lets any late event arrive before the exact comparison.
        settle();
        assertEquals(List.of("start", "loading true", "loading false", "finish true"), events);
    }

    @Test
    public void answerCodesBecomeTheirExceptions() throws Exception {
        // An unknown token makes the server's answer map to TokenInvalidException.
        ApiClient.initWithToken(DLApp.getInstance(), "no-such-token");
        assertTrue(failure((RequestCallback<ResponseTask> cb) -> ApiClient.getTaskList(cb)) instanceof TokenInvalidException);

        guest();
        // A guest refused with 403 gets a plain TipException that keeps the code and the message.
        Exception refused = failure((RequestCallback<ResponseTask> cb) -> ApiClient.getTaskList(cb));
        assertEquals(TipException.class, refused.getClass());
        assertEquals(403, ((TipException) refused).getCode());
        assertEquals("please log in first", refused.getMessage());

        signUp(PREFIX + "0901", "secret1");
        String pic = server.baseUrl() + "files/alert.png";
        // A paid post is published by one user and then bought by another.
        call((RequestCallback<ResponseNone> cb) -> ApiClient.publishPaidPost("paid " + PREFIX, 1.5f, 5, 2, pic, 4, 3, pic, 4, 3, cb));
        int postId = call((RequestCallback<ResponsePost> cb) -> ApiClient.getMyPosts(1, cb)).getData().getRows().get(0).getId();
        UserModel buyer = signUp(PREFIX + "0902", "secret2");
        server.credit(String.valueOf(buyer.getId()), 5);
        // The returned 3.50 is the credited 5 less the 1.5 given to publishPaidPost.
        assertEquals("3.50", call((RequestCallback<ResponseString> cb) -> ApiClient.getPostExtra(String.valueOf(postId), cb)).getData());
        // Asking for the same post a second time fails with ExceptionPayed.
        assertTrue(failure((RequestCallback<ResponseString> cb) -> ApiClient.getPostExtra(String.valueOf(postId), cb))
                instanceof ExceptionPayed);
    }

    @Test
    public void requestsCarrySignatureUserAgentAndToken() throws Exception {
        guest();
        // The device option answer carries the guest token, which is later compared with the
        // DL-Token header.
        String token = call((RequestCallback<ResponseOption> cb) -> ApiClient.getDeviceOption("test-device", cb))
                .getData().getAccess_token();
        // The empty contact is left out; the rest is sorted by key after the salt.
        call((RequestCallback<ResponseNone> cb) -> ApiClient.submitFeedback("hello", "", 2, cb));
        Map<String, String> headers = server.lastHeaders();
        // Example: the sign is the lowercase hex MD5 of the salt followed by
        // "contact_type=2&content=hello".
        assertEquals(md5(SignUtils.getSignSalt() + "contact_type=2&content=hello"), headers.get("DL-Sign"));
        // signLowercaseMd5 takes alternating keys and values and gives the same header value.
        assertEquals(SignUtils.signLowercaseMd5("content", "hello", "contact", "", "contact_type", "2"), headers.get("DL-Sign"));
        // The header is trimmed before comparing, so only its text counts.
        assertEquals("SampleApp/android/1.1.0", headers.get("User-Agent").trim());
        assertEquals(token, headers.get("DL-Token"));

        try {
            // The request is signed even when the server rejects it.
            call((RequestCallback<ResponseComments> cb) -> ApiClient.getComments(77, 2, 5, cb));
        } catch (TipException noSuchPost) {
            // the header was sent all the same
        }
        // The keys id, limit and page are sorted alphabetically before joining.
        assertEquals(md5(SignUtils.getSignSalt() + "id=77&limit=5&page=2"), server.lastHeaders().get("DL-Sign"));
        // A user id of -1 is sent as page 0, and signed as sent.
        call((RequestCallback<ResponsePost> cb) -> ApiClient.getPostsByTag(1, -1, cb));
        assertEquals(md5(SignUtils.getSignSalt() + "page=0&tagId=1"), server.lastHeaders().get("DL-Sign"));
    }

    @Test
    public void missingTokenIsNotSent() throws Exception {
        // Without a token, requests carry only the other headers.
        ApiClient.initWithToken(DLApp.getInstance(), null);
        call((RequestCallback<ResponseString> cb) -> ApiClient.getConfig(cb));
        assertFalse(server.lastHeaders().containsKey("DL-Token"));
        assertTrue(server.lastHeaders().containsKey("User-Agent"));
    }

    /**
     * Records every callback, in order, as a short string; success and error record no details.
     */
    private static <T> RequestCallback<T> recorder(List<String> events) {
        return new RequestCallback<T>() {
            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void onSuccess(T response) {
                events.add("success");
            }

            @Override
            public void onError(Exception e, boolean networkError) {
                events.add("error");
            }

            @Override
            public void onFinish(boolean isCanceled) {
                events.add("finish " + isCanceled);
            }

            @Override
            public void onLoading(boolean isLoading) {
                events.add("loading " + isLoading);
            }
        };
    }

    /** What onError got for the request. */
    private static <T> Exception failure(Consumer<RequestCallback<T>> request) {
        // Whatever call throws here is what onError received; a success fails the test instead.
        try {
            call(request);
        } catch (Exception e) {
            return e;
        }
        throw new AssertionError("the request succeeded");
    }

    private static String md5(String text) throws Exception {
        // Signum 1 keeps the BigInteger positive, and %032x zero-pads the hex to 32 digits, so
        // leading zero bytes are kept.
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
