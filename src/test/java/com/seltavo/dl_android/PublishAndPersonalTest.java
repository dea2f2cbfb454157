/*
 * Drives the picture-publishing flow, editing and deleting an own post, the photo viewer and the
 * personal page end to end against the test backend, then checks what the backend stored. Each
 * test first signs up a user whose session becomes the logged-in one, and later API calls act as
 * that user until login switches it. Screens are launched from the intents that earlier screens
 * started, and results are relayed back by hand. Stored posts are read back through the API, and
 * uploaded pictures are fetched and compared pixel by pixel with the striped source.
 */
package com.seltavo.dl_android;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.seltavo.dl_android.adapter.GridImageAdapter;
import com.seltavo.dl_android.api.response.ResponseBonus;
import com.seltavo.dl_android.api.response.ResponseFansOrFollow;
import com.seltavo.dl_android.api.response.ResponseNone;
import com.seltavo.dl_android.api.response.ResponsePost;
import com.seltavo.dl_android.api.response.ResponseRelation;
import com.seltavo.dl_android.api.response.ResponseString;
import com.seltavo.dl_android.fragment.MyContentFragment;
import com.seltavo.dl_android.model.LoginInfo;
import com.seltavo.dl_android.model.UserModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.api.ApiClient;
import callback.RequestCallback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Publishing a picture (pick, edit, channel, price, OSS upload), editing an own
 * post, the photo viewer from a feed picture, and the personal page with its tabs and follows.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishAndPersonalTest extends AppTestBase {

    @Test
    public void publishesPaidPictureFromMainWithMosaicChannelAndPrice() throws Exception {
        // Pia is now the logged-in user, so the publish below and posts(me) refer to the same
        // account.
        UserModel me = user("13900040001", "Pia");
        // 4200 px wide decodes at sample size 2 (the limit is 2048 here).
        File file = picture("wide.png", 4200, 300);
        // setup() runs create, start and resume, so the footer is laid out and can be tapped.
        ActivityController<MainActivity> mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainScreen.get();
        settle();
        tap(main.findViewById(R.id.footer_main_middle));
        // Main leaves the foreground as the picker opens over it. It is resumed later to see the
        // refreshed feed.
        mainScreen.pause();
        // The picker asks the system gallery for a picture. That request is answered with the file
        // URI, and the picker's own result is then relayed to main, which starts PublishActivity.
        Intent pick = started(PictureSelectorActivity.class);
        PictureSelectorActivity picker = launch(pick);
        Intent gallery = shadowOf(picker).getNextStartedActivityForResult().intent;
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(main).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        PublishActivity publish = launch(started(PublishActivity.class));

        // Blur, then mosaic (which drops the blur), one stroke, undo and redo.
        tap(publish.findViewById(R.id.publish_gaussian_root));
        // The blur strength comes from the seek bar. Choosing mosaic afterwards must reset it to
        // 0, which drops the blur.
        publish.mSeekBar.setProgress(60);
        tap(publish.findViewById(R.id.publish_mosaic_root));
        assertEquals(0, publish.mSeekBar.getProgress());
        View editor = publish.imageEditView;
        // Redo shows its state: another image once something can be redone.
        Object redoIdle = publish.mRevocationNext.getDrawable().getCurrent();
        // The stroke runs from a quarter to three quarters of the editor width, at half its
        // height.
        stroke(editor, editor.getWidth() * 0.25f, editor.getWidth() * 0.75f, editor.getHeight() / 2f);
        // After one stroke only undo is active. After undo only redo is active, and redo reverses
        // that.
        assertTrue(publish.mRevocationLast.isSelected());
        tap(publish.mRevocationLast);
        assertFalse(publish.mRevocationLast.isSelected());
        assertTrue(publish.mRevocationNext.isSelected());
        assertNotSame(redoIdle, publish.mRevocationNext.getDrawable().getCurrent());
        tap(publish.mRevocationNext);
        assertTrue(publish.mRevocationLast.isSelected());
        assertFalse(publish.mRevocationNext.isSelected());

        // An edit hides part of the picture, so the next panel must offer a price.
        next(publish);
        assertTrue(publish.findViewById(R.id.view_stub_publish_charge_root).isShown());
        chooseChannel(publish, "Pets");
        type(publish, R.id.view_stub_publish_et_content, "Sunset at the pier");
        type(publish, R.id.view_stub_publish_et_charge, "3.5");
        tap(publish.findViewById(R.id.view_stub_publish_btn));
        // Publishing is asynchronous. The activity finishes only after the upload and the post
        // request succeed.
        waitUntil(publish::isFinishing);
        assertEquals(app().getString(R.string.publish_success), ShadowToast.getTextOfLatestToast());
        // Back on the home feed, the new post is on top.
        mainScreen.resume();
        waitUntil(() -> shows(main.getWindow().getDecorView(), "Sunset at the pier"));

        // The newest post comes first, so index 0 is the one just published.
        ResponsePost.RowsBean row = posts(me).get(0);
        // 5 is what the backend stores for this edited, priced post, and 6 for the unedited one in
        // the next test.
        assertEquals(5, row.getPost_type());
        // The typed price "3.5" is stored with two decimals.
        assertEquals("3.50", row.getPrice());
        assertEquals("Sunset at the pier", row.getContent());
        // The test expects the channel "Pets" to be stored as tag id 3.
        assertEquals(3, row.getTag().get(0).getId());
        ResponsePost.PicBean origin = row.getMore().getOrigin_pic().get(0);
        // The original upload keeps its full 4200 px width and its exact bytes, so only the edited
        // copy is downsampled.
        assertEquals(4200, origin.getGeo().getWidth());
        assertArrayEquals(Files.readAllBytes(file.toPath()), fetch(origin.getUrl()));
        // The blurred picture is the edited, decoded one: its size is the size / sample size.
        ResponsePost.PicBean blur = row.getMore().getBlur_pic().get(0);
        // 4200 / 2 = 2100 wide and 300 / 2 = 150 high.
        assertEquals(2100, blur.getGeo().getWidth());
        assertEquals(150, blur.getGeo().getHeight());
        Bitmap uploaded = decode(fetch(blur.getUrl()));
        assertEquals(2100, uploaded.getWidth());
        // The redone stroke crossed the middle half: pixelated there, untouched at the left edge.
        Bitmap plain = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(file.getPath()), 2100, 150, false);
        // Columns 800 to 1300 lie inside the stroke's span of 525 to 1575 (a quarter to three
        // quarters of 2100). A mean red difference above 60 shows pixelation there. The first 200
        // columns stay below 20.
        assertTrue(difference(uploaded, plain, 800, 1300) > 60);
        assertTrue(difference(uploaded, plain, 0, 200) < 20);
    }

    @Test
    public void publishesUneditedPictureFreeInTheDefaultChannel() throws Exception {
        UserModel me = user("13900040002", "Quinn");
        File file = picture("plain.png", 400, 300);
        // The PATH extra hands the picture straight to PublishActivity, skipping the picker.
        PublishActivity publish = launch(new Intent(app(), PublishActivity.class).putExtra("PATH", file.getPath()));
        next(publish);
        // Without an edit nothing is hidden, so no price is asked.
        assertFalse(publish.findViewById(R.id.view_stub_publish_charge_root).isShown());
        type(publish, R.id.view_stub_publish_et_content, "Free for all");
        tap(publish.findViewById(R.id.view_stub_publish_btn));
        waitUntil(publish::isFinishing);

        ResponsePost.RowsBean row = posts(me).get(0);
        // Unedited and free, the post is stored with type 6 and an empty blurred list.
        assertEquals(6, row.getPost_type());
        assertEquals("Free for all", row.getContent());
        // No channel was chosen, so the activity's default channel id is sent.
        assertEquals(PublishActivity.CHANNEL_ID_DEFAULT, row.getTag().get(0).getId());
        assertTrue(row.getMore().getBlur_pic().isEmpty());
        assertArrayEquals(Files.readAllBytes(file.toPath()), fetch(row.getMore().getOrigin_pic().get(0).getUrl()));
    }

    @Test
    public void pricesAreCheckedAndARefusedPublishCanBeRetried() throws Exception {
        UserModel me = user("13900040003", "Rene");
        File file = picture("priced.png", 400, 300);
        PublishActivity publish = launch(new Intent(app(), PublishActivity.class).putExtra("PATH", file.getPath()));
        // Opened once before the blur and closed: the price is asked once the picture is blurred.
        next(publish);
        // The panel is opened and closed before any edit. The price field must still appear once
        // the picture is blurred.
        publish.onBackPressed();
        settle();
        tap(publish.findViewById(R.id.publish_gaussian_root));
        publish.mSeekBar.setProgress(40);
        next(publish);
        assertTrue(publish.findViewById(R.id.view_stub_publish_charge_root).isShown());
        View submit = publish.findViewById(R.id.view_stub_publish_btn);
        // With the price field empty, submitting only shows a toast and sends nothing.
        tap(submit);
        assertEquals(app().getString(R.string.please_set_num_dou_coin_first), ShadowToast.getTextOfLatestToast());
        // 12 is out of the app's accepted range. The toast appears and the field is cleared, as
        // the next assertion checks.
        type(publish, R.id.view_stub_publish_et_charge, "12");
        tap(submit);
        assertEquals(app().getString(R.string.please_set_right_dou_coin_num), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(publish, R.id.view_stub_publish_et_charge));
        // 0 is within the app's range, but the backend wants a price for a paid post.
        type(publish, R.id.view_stub_publish_et_charge, "0");
        tap(submit);
        waitUntil(() -> "a paid post needs a price".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(posts(me).isEmpty());
        // The same activity stays open after the refusal, so a corrected price can be submitted
        // again.
        type(publish, R.id.view_stub_publish_et_charge, "10");
        tap(submit);
        waitUntil(publish::isFinishing);

        ResponsePost.RowsBean row = posts(me).get(0);
        // "10" is stored as "10.00".
        assertEquals("10.00", row.getPrice());
        Bitmap blurred = decode(fetch(row.getMore().getBlur_pic().get(0).getUrl()));
        // At 400 px the picture is not downsampled, so columns 0 to 400 cover its full width. The
        // blur mixes the 8 px stripes toward grey, far from their pure black and white.
        assertTrue(difference(blurred, BitmapFactory.decodeFile(file.getPath()), 0, 400) > 60);
    }

    @Test
    public void aPictureOverFiveMegabytesIsRefused() throws Exception {
        user("13900040004", "Sam");
        File file = new File(app().getCacheDir(), "huge.jpg");
        // 5 * 1024 * 1024 + 300 * 1024 = 5,550,080 bytes, 300 KiB over five mebibytes. Only the
        // size matters here.
        Files.write(file.toPath(), new byte[5 * 1024 * 1024 + 300 * 1024]);
        PublishActivity publish = launch(new Intent(app(), PublishActivity.class).putExtra("PATH", file.getPath()));
        // The size check runs at launch, so the activity is already finishing and nothing is
        // uploaded.
        assertTrue(publish.isFinishing());
        assertEquals(app().getString(R.string.image_too_big_to_support), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editsOwnPaidPostFromThePersonalPage() throws Exception {
        UserModel me = user("13900040005", "Sol");
        // A paid post of type 5, priced 3, in tag 3, which the edit form shows as "Pets".
        post("Before", 3f, 5, 3, upload("edit.png", 200, 100));
        PersonalActivity personal = launch(personal(me.getId()));
        PublishActivity edit = openEdit(personal);
        assertEquals("Before", text(edit, R.id.view_stub_publish_et_content));
        assertTrue(edit.findViewById(R.id.view_stub_publish_et_charge).isShown());
        // The stored price 3 is shown with two decimals, and the price field is visible because
        // the post is paid.
        assertEquals("3.00", text(edit, R.id.view_stub_publish_et_charge));
        assertEquals("Pets", text(edit, R.id.view_stub_publish_tv_channel));
        type(edit, R.id.view_stub_publish_et_content, "After");
        type(edit, R.id.view_stub_publish_et_charge, "4.5");
        // The test expects "Travel" to be stored as tag id 4.
        chooseChannel(edit, "Travel");
        tap(edit.findViewById(R.id.view_stub_publish_btn));
        waitUntil(edit::isFinishing);
        assertEquals(app().getString(R.string.edit_success), ShadowToast.getTextOfLatestToast());

        ResponsePost.RowsBean row = posts(me).get(0);
        assertEquals("After", row.getContent());
        assertEquals("4.50", row.getPrice());
        assertEquals(4, row.getTag().get(0).getId());
        // The personal list reloads after the edit finishes, so settling lets the new text appear.
        settle();
        assertTrue(shows(list(personal, 0), "After"));
    }

    @Test
    public void deletingTheOnlyOwnPostFromThePersonalPageTakesItOffTheFeed() throws Exception {
        UserModel me = user("13900040014", "Bea");
        post("Only one", 0f, 6, 1, upload("only.png", 200, 100));
        // The feed is launched first so it can be checked later, after the delete made from
        // another screen.
        View feed = launch(MainActivity.class).findViewById(R.id.home_viewPager);
        waitUntil(() -> shows(feed, "Only one"));
        RecyclerView list = list(launch(personal(me.getId())), 0);
        waitUntil(() -> list.getChildCount() > 0);
        tap(list.getChildAt(0).findViewById(R.id.item_home_header_more));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_delete));
        // Deleting asks for confirmation. The positive button sends the delete.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // With its only post gone, the list shows its empty-state text.
        waitUntil(() -> shows(list, app().getString(R.string.nothing_here_yet)));
        settle();
        // After settling, the feed no longer shows the deleted post.
        assertFalse(shows(feed, "Only one"));
    }

    @Test
    public void aGridForTwelvePicturesBindsTheTenth() throws Exception {
        GridImageAdapter grid = new GridImageAdapter(app(), () -> { });
        // With a limit of 12 and 10 pictures chosen, there is still room, so the adapter adds an
        // add tile after the pictures.
        grid.setMaxSelectNum(12);
        List<LocalMedia> media = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            media.add(new LocalMedia(picture("grid" + i + ".png", 20, 20).getPath(), "image/png", PictureMimeType.ofImage()));
        }
        grid.setMediaList(media);
        RecyclerView view = new RecyclerView(app());
        // Four columns at 800 x 2000 give three rows for 11 tiles, so every tile is laid out and
        // bound, including the tenth picture.
        view.setLayoutManager(new GridLayoutManager(app(), 4));
        view.setAdapter(grid);
        view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 800, 2000);
        // ten pictures and the add tile
        assertEquals(11, view.getChildCount());
    }

    @Test
    public void anUnchangedFreePostClosesWithoutARequest() throws Exception {
        UserModel me = user("13900040006", "Tia");
        post("Same", 0f, 6, 2, upload("same.png", 200, 100));
        PublishActivity edit = openEdit(launch(personal(me.getId())));
        assertFalse(edit.findViewById(R.id.view_stub_publish_charge_root).isShown());
        // Earlier toasts are cleared so that the count below covers only the submit.
        ShadowToast.reset();
        tap(edit.findViewById(R.id.view_stub_publish_btn));
        // Nothing changed and the post is free, so the activity finishes at once without a request
        // and without any toast.
        assertTrue(edit.isFinishing());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void opensAFeedPictureInThePhotoViewer() throws Exception {
        UserModel me = user("13900040007", "Uli");
        post("Look", 0f, 6, 1, upload("view.png", 200, 100));
        RecyclerView list = list(launch(personal(me.getId())), 0);
        waitUntil(() -> list.getChildCount() > 0);
        // Tapping the cover opens the viewer with the post's pictures, one here.
        tap(list.getChildAt(0).findViewById(R.id.merge_content_cover_blur));
        PhotoViewActivity viewer = launch(started(PhotoViewActivity.class));
        ViewPager pager = viewer.findViewById(R.id.photo_view_pager);
        assertEquals(1, pager.getAdapter().getCount());
        View photo = pager.findViewById(R.id.item_photo_view_photoView);
        View progress = pager.findViewById(R.id.item_photo_view_progressView);
        assertTrue(photo.isShown());
        assertFalse(pager.findViewById(R.id.item_photo_view_bigImageView).isShown());
        // The progress view hides once the picture has loaded.
        waitUntil(() -> !progress.isShown());
        // A tap on the photo closes the viewer.
        tap(photo);
        waitUntil(viewer::isFinishing);
    }

    @Test
    public void ownPersonalPageShowsTheCachedProfileAndFiveTabs() throws Exception {
        // Vic posts a free and then a paid post, so in starPosts index 0 is "Star paid" and index
        // 1 is "Star free".
        UserModel star = user("13900040008", "Vic");
        String pic = upload("star.png", 200, 100);
        post("Star free", 0f, 6, 1, pic);
        post("Star paid", 2f, 5, 1, pic);
        List<ResponsePost.RowsBean> starPosts = posts(star);
        UserModel fan = user("13900040009", "Wen");
        UserModel me = user("13900040010", "Xia");
        post("Mine", 0f, 6, 1, pic);
        // Acting as Xia, the relation call toward Vic later appears as a follow: the follow count
        // is 1 and the last tab shows "Vic".
        call((RequestCallback<ResponseRelation> cb) -> ApiClient.getRelation(1, star.getId(), cb));
        // Xia favourites "Star free", which the second tab shows.
        call((RequestCallback<ResponseBonus> cb) -> ApiClient.setFavourite(starPosts.get(1).getId(), 0, cb));
        // Xia is credited 5 on the backend before the extra of "Star paid" is fetched, and that
        // post then shows in the third tab.
        server.credit(String.valueOf(me.getId()), 5);
        call((RequestCallback<ResponseString> cb) -> ApiClient.getPostExtra(String.valueOf(starPosts.get(0).getId()), cb));
        // Wen, acting as themselves, makes the same relation call toward Xia. That gives Xia one
        // fan, "Wen" in the fourth tab.
        login(fan);
        call((RequestCallback<ResponseRelation> cb) -> ApiClient.getRelation(1, me.getId(), cb));
        // The session returns to Xia so that the page is Xia's own.
        login(me);

        PersonalActivity personal = launch(personal(me.getId()));
        // Own data shows at once from the cached user; the list's refresh then brings the counts.
        assertEquals("Xia", personal.mUsername.getText().toString());
        assertEquals(View.GONE, personal.mFollowBtn.getVisibility());
        // An own page has five tabs, while another user's page has three.
        assertEquals(5, personal.mViewPager.getAdapter().getCount());
        assertNotNull(personal.findViewById(R.id.personal_tabLayout).getBackground());
        // The counts arrive with the list's refresh, and the cached user's fan count is updated
        // along with them.
        waitUntil(() -> "1".equals(personal.mNumFansTv.getText().toString()));
        assertEquals("1", personal.mNumContentTv.getText().toString());
        assertEquals("1", personal.mNumFollowTv.getText().toString());
        assertEquals(1, LoginInfo.getInstance().getUserBean().getFans_num());

        String[] expected = {"Mine", "Star free", "Star paid", "Wen", "Vic"};
        for (int tab = 0; tab < expected.length; tab++) {
            // Selecting the tab first makes its fragment create its view, which list() waits for.
            personal.mViewPager.setCurrentItem(tab);
            RecyclerView list = list(personal, tab);
            String text = expected[tab];
            waitUntil(() -> shows(list, text));
        }
    }

    @Test
    public void aProfileAnswerWithoutDataKeepsThePageAsItIs() throws Exception {
        UserModel me = user("13900040014", "Bea");
        PersonalActivity personal = launch(personal(me.getId()));
        // The content list is built and settled first, so its refresh can be triggered below.
        list(personal, 0);
        settle();
        // A server that answers every request with success and no data.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", exchange -> {
            // Every answer reports success but carries null data.
            byte[] body = "{\"code\":200,\"msg\":\"\",\"data\":null}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        empty.start();
        try {
            // The API base URL is read from this property when the client is initialised again, so
            // every request goes to the empty server.
            System.setProperty("dl.api.url", "http://127.0.0.1:" + empty.getAddress().getPort() + "/");
            ApiClient.init(app());
            // Pulling the content list reloads the profile too.
            ((MyContentFragment) ((FragmentPagerAdapter) personal.mViewPager.getAdapter()).getItem(0)).onRefresh();
            settle();
        } finally {
            // The finally block restores the real backend for later tests even when the refresh
            // throws.
            System.setProperty("dl.api.url", server.baseUrl());
            ApiClient.init(app());
            empty.stop(0);
        }
        // A success without data must neither blank the name nor close the page.
        assertEquals("Bea", personal.mUsername.getText().toString());
        assertFalse(personal.isFinishing());
    }

    @Test
    public void followsAndUnfollowsAnotherUserFromTheirPage() throws Exception {
        UserModel other = user("13900040011", "Yan");
        // This profile call is made right after Yan signs up, so it sets Yan's signature, as the
        // assertion below shows.
        call((RequestCallback<ResponseBonus> cb) -> ApiClient.saveProfile("", "Yan", "Hello there", 0, 0, cb));
        UserModel me = user("13900040012", "Zoe");
        PersonalActivity personal = launch(personal(other.getId()));
        waitUntil(() -> "Yan".equals(personal.mUsername.getText().toString()));
        // Each list refresh reloads the profile too; those answers would reset the button.
        settle();
        assertEquals("Hello there", personal.mSignature.getText().toString());
        assertEquals(3, personal.mViewPager.getAdapter().getCount());
        Button follow = personal.mFollowBtn;
        assertEquals(app().getString(R.string.follow), follow.getText().toString());

        tap(follow);
        waitUntil(() -> app().getString(R.string.followed_already).equals(follow.getText().toString()));
        // After the follow, Yan's fan list holds Zoe, the logged-in user.
        assertEquals(me.getId(), fans(other).get(0).getRedirect_uid());
        personal.mViewPager.setCurrentItem(1);
        RecyclerView fansList = list(personal, 1);
        waitUntil(() -> shows(fansList, "Zoe"));
        settle();

        // Unfollowing asks first.
        tap(follow);
        // The positive button confirms the unfollow, and then Yan's fan list is empty.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitUntil(() -> app().getString(R.string.follow).equals(follow.getText().toString()));
        assertTrue(fans(other).isEmpty());
    }

    @Test
    public void aPersonalPageWithoutAUserCloses() throws Exception {
        user("13900040013", "Ada");
        // A device does not start an activity that finished in onCreate; it destroys it.
        ActivityController<PersonalActivity> controller = Robolectric.buildActivity(PersonalActivity.class,
                new Intent(app(), PersonalActivity.class)).create();
        assertTrue(controller.get().isFinishing());
        assertEquals(app().getString(R.string.params_get_failed), ShadowToast.getTextOfLatestToast());
        // The finished activity is destroyed, as a device would do, instead of going on to start
        // and resume.
        controller.destroy();
    }

    // ---- helpers

    /** A signed-up, logged-in user with a nickname. */
    private static UserModel user(String mobile, String nickname) throws Exception {
        // signUp makes this the new account. The profile call that follows sets its nickname.
        UserModel user = signUp(mobile, "secret12");
        call((RequestCallback<ResponseBonus> cb) -> ApiClient.saveProfile("", nickname, "", 0, 0, cb));
        // The nickname is also copied into the local model before it is stored as the logged-in
        // user, so screens reading the cached user show it.
        user.setUser_nickname(nickname);
        LoginInfo.getInstance().setUserInfo(user, app());
        return user;
    }

    private static void login(UserModel user) {
        LoginInfo.getInstance().setUserInfo(user, app());
        // The client is set up again with this user's token, so the calls that follow act as this
        // user.
        ApiClient.initWithToken(DLApp.getInstance(), user.getAccess_token());
    }

    /** A post of the logged-in user through the API, its pictures 200 x 100. */
    private static void post(String content, float price, int postType, int tagId, String pic) throws Exception {
        // Only a paid post of type 5 gets a blurred picture, reusing the same URL. Both pictures
        // are declared as 200 x 100.
        String blur = postType == 5 ? pic : "";
        call((RequestCallback<ResponseNone> cb) -> ApiClient.publishPaidPost(content, price, postType, tagId,
                pic, 200, 100, blur, 200, 100, cb));
    }

    /** The user's own posts, newest first. */
    private static List<ResponsePost.RowsBean> posts(UserModel user) throws Exception {
        // Callers rely on the rows coming newest first and use index 0 for the latest post.
        ResponsePost posts = call(cb -> ApiClient.getPostListByUser(1, 1, user.getId(), cb));
        return posts.getData().getRows();
    }

    private static List<ResponseFansOrFollow.FansFollowBean> fans(UserModel user) throws Exception {
        ResponseFansOrFollow fans = call(cb -> ApiClient.getFansOrFollows(10, user.getId(), 1, 20, cb));
        return fans.getData();
    }

    /**
     * TAB 0 opens the content tab. Without a UID the page closes, as the last test shows.
     */
    private static Intent personal(int uid) {
        return new Intent(app(), PersonalActivity.class).putExtra("UID", uid).putExtra("TAB", 0);
    }

    /** The list of a tab of the personal page. */
    private static RecyclerView list(PersonalActivity personal, int tab) throws Exception {
        // Fragments are looked up through the adapter, and the recycler's id depends on whether
        // the page is the content fragment or a list one.
        Fragment page = ((FragmentPagerAdapter) personal.mViewPager.getAdapter()).getItem(tab);
        waitUntil(() -> page.getView() != null);
        return page.getView().findViewById(page instanceof MyContentFragment
                ? R.id.fragment_my_content_recycler : R.id.fragment_recycler);
    }

    /** From the first row of the own posts: its more button, then edit in the share dialog. */
    private static PublishActivity openEdit(PersonalActivity personal) throws Exception {
        RecyclerView list = list(personal, 0);
        // Rows arrive asynchronously, so the first row is tapped only once it exists.
        waitUntil(() -> list.getChildCount() > 0);
        tap(list.getChildAt(0).findViewById(R.id.item_home_header_more));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_edit));
        PublishActivity edit = launch(started(PublishActivity.class));
        // Settling lets the edit form fill in the post's content, price and channel.
        settle();
        return edit;
    }

    /** The next started activity of the given class, skipping others. */
    private static Intent started(Class<?> type) {
        // Each started intent is consumed. Intents skipped here are gone for later calls, and an
        // AssertionError is thrown when none matches.
        for (Intent intent = nextStarted(); intent != null; intent = nextStarted()) {
            if (intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
        }
        throw new AssertionError("not started: " + type.getSimpleName());
    }

    /** The header's next icon, and the panel sliding in. */
    private static void next(PublishActivity publish) throws Exception {
        // Settling lets the next panel finish sliding in before its fields are used.
        tap(publish.findViewById(R.id.header_right_single_iv));
        settle();
    }

    /** Taps the channel field, picks the channel by name and hands the result back. */
    private static void chooseChannel(Activity publish, String name) throws Exception {
        tap(publish.findViewById(R.id.view_stub_publish_tv_channel));
        Intent request = started(PublishChannelSelectActivity.class);
        PublishChannelSelectActivity select = launch(request);
        ListView list = select.findViewById(R.id.channel_select_list);
        waitUntil(() -> list.getAdapter().getCount() > 0);
        // Every item equal to the name is clicked. If none matches, the select screen does not
        // finish and the assertion below fails.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) {
                shadowOf(list).performItemClick(i);
            }
        }
        assertTrue(select.isFinishing());
        // The chooser's result is relayed to the caller by hand, which then shows the chosen name.
        shadowOf(publish).receiveResult(request, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals(name, text(publish, R.id.view_stub_publish_tv_channel));
    }

    /** Whether a shown TextView under root contains the text. */
    private static boolean shows(View root, String text) {
        // isShown is true only if the view and all its ancestors are visible. The match is a
        // substring match.
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(text)) {
            return true;
        }
        // Depth first through the children, stopping at the first match. A view that is not a
        // ViewGroup has no children to search.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (shows(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** A finger stroke across the view at height y. */
    private static void stroke(View view, float fromX, float toX, float y) {
        // Down at fromX, moves to the midpoint and to toX, then up, at 0, 10, 20 and 30 ms, all at
        // height y.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, toX, y, 0));
    }

    /** A PNG of 8 px black and white vertical stripes. */
    private static File picture(String name, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint black = new Paint();
        black.setColor(Color.BLACK);
        // Stripes start every 16 px, 8 px black followed by 8 px white, so a downsample by 2 gives
        // 4 px stripes.
        for (int x = 0; x < width; x += 16) {
            canvas.drawRect(x, 0, x + 8, height, black);
        }
        File file = new File(app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the file decodes back to the exact pixels drawn. The same name
            // overwrites an earlier file in the cache.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Mean difference of the red channel between two pictures in columns from..to, middle row. */
    private static double difference(Bitmap a, Bitmap b, int from, int to) {
        long sum = 0;
        for (int x = from; x < to; x++) {
            // The middle row is taken from a's height for both pictures, so b must be at least as
            // tall as half of a, and both must reach column to - 1.
            sum += Math.abs(Color.red(a.getPixel(x, a.getHeight() / 2)) - Color.red(b.getPixel(x, a.getHeight() / 2)));
        }
        // With from equal to to, the sum is 0 and the result is NaN.
        return sum * 1.0 / (to - from);
    }

    private static Bitmap decode(byte[] data) {
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /** A picture stored in the backend's OSS store, as an upload would; answers its URL. */
    private static String upload(String name, int width, int height) throws Exception {
        // A PUT of the striped picture's bytes stores it under UGC/name. The same URL is returned
        // for use in a post.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "UGC/" + name).openConnection();
        connection.setRequestMethod("PUT");
        connection.setDoOutput(true);
        connection.getOutputStream().write(Files.readAllBytes(picture(name, width, height).toPath()));
        assertEquals(200, connection.getResponseCode());
        return server.baseUrl() + "UGC/" + name;
    }

    /** The object at url, from the backend's OSS store. */
    private static byte[] fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        // readAllBytes reads the whole body, which is compared byte for byte or decoded as a
        // picture.
        return connection.getInputStream().readAllBytes();
    }
}
