/*
 * Tests the home feed, post detail, favourites, paid posts and share dialog end to end against the
 * local backend. Each test first builds its data through ApiClient: user() signs up a fresh
 * account, publish posts as whoever is stored, and a later user() switches the stored login to a
 * viewer before MainActivity is launched. Screens are then driven with clicks and synthesized
 * touch events, with settle and waitUntil letting requests return. Results are checked on screen
 * and by asking the backend again through call. The static serial keeps phone numbers and post
 * texts unique, so each test can wait for its own post at the top of the feed.
 */
package com.seltavo.dl_android;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.midero.libcommon.http.glideiv.GlideImageLoader;
import com.seltavo.dl_android.adapter.HomeChannelPagerAdapter;
import com.seltavo.dl_android.api.response.ResponseComments;
import com.seltavo.dl_android.api.response.ResponseLogin;
import com.seltavo.dl_android.api.response.ResponseNone;
import com.seltavo.dl_android.api.response.ResponsePost;
import com.seltavo.dl_android.api.response.ResponseRelation;
import com.seltavo.dl_android.api.response.ResponseSharePic;
import com.seltavo.dl_android.api.response.ResponseString;
import com.seltavo.dl_android.fragment.HomeChannelFragment;
import com.seltavo.dl_android.model.LoginInfo;
import com.seltavo.dl_android.model.UserModel;
import com.seltavo.dl_android.utils.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import app.api.ApiClient;
import callback.RequestCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The home feed tabs, the post detail with its comments, favourites, paying for a
 * post, and the share dialog (share, report, the owner's edit and delete).
 */
public class ContentTest extends AppTestBase {
    /**
     * Incremented only in user() and never reset, so every sign-up gets a new number; post texts
     * embed its current value to be unique too.
     */
    private static int serial;

    // home feed

    @Test
    public void feedTabsRefreshAndLoadMoreUntilTheEnd() throws Exception {
        // 21 posts are one more than the 20-row page the following tab loads, so page 2 holds
        // exactly one row.
        UserModel author = user();
        for (int i = 1; i <= 21; i++) {
            publish("followed " + author.getId() + " #" + i, false);
        }
        // A second user becomes the stored login, so the feed is seen by a viewer rather than the
        // author.
        user();
        call((RequestCallback<ResponseRelation> cb) -> ApiClient.getRelation(1, author.getId(), cb));
        MainActivity main = feedShowing("followed " + author.getId() + " #21");
        // Published by the viewer after the feed has loaded, so it can only reach the top of the
        // list through the pull-to-refresh below.
        String fresh = "fresh " + serial;
        call((RequestCallback<ResponseNone> cb) -> ApiClient.publishPost(fresh, new ArrayList<>(), cb));
        pull(tab(main, 0).getView().findViewById(R.id.swipe_recycler_swipe));
        waitUntil(() -> title(list(tab(main, 0)), 0).equals(fresh));
        // the row that showed a picture now holds a post without one: no cover, nothing to open
        ImageView cover = row(list(tab(main, 0)), 0).findViewById(R.id.merge_content_cover_blur);
        // publishPost got an empty picture list, so the reused row must drop the earlier post's
        // image and its click listener.
        assertNull(cover.getDrawable());
        assertFalse(cover.hasOnClickListeners());

        click(withText(main.getWindow().getDecorView(), "我的关注"));
        RecyclerView following = list(tab(main, 1));
        // 20 rows and the load-more footer; reaching the footer loads page 2, the last one
        waitUntil(() -> following.getAdapter() != null && following.getAdapter().getItemCount() == 21);
        following.scrollToPosition(20);
        // Scrolling to the footer at position 20 loads page 2: one more row, so 20 rows + 1 +
        // footer = 22 items.
        waitUntil(() -> following.getAdapter().getItemCount() == 22);
        following.scrollToPosition(21);
        // Scrolling to the new footer at position 21 asks for page 3, which is empty, so the
        // footer switches to its end text.
        waitUntil(() -> footerText(following).equals("No more data"));
        // Rows come newest first, so the oldest post, #1, sits at position 20.
        assertEquals("followed " + author.getId() + " #1", title(following, 20));
        // pictures load again once the list comes to rest
        following.smoothScrollToPosition(0);
        // Waits for the scroll to finish at the very top before checking that image loading for
        // this tab has resumed.
        waitUntil(() -> following.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && !following.canScrollVertically(-1));
        assertFalse(GlideImageLoader.with(tab(main, 1)).isPaused());
    }

    @Test
    public void followingTabAsksAGuestToLogIn() throws Exception {
        // With only a guest token and no stored user, the following tab shows the not-logged-in
        // message instead of a list.
        guest();
        MainActivity main = launch(MainActivity.class);
        click(withText(main.getWindow().getDecorView(), "我的关注"));
        View tabView = tab(main, 1).getView();
        waitUntil(() -> withText(tabView, app().getString(R.string.you_are_not_login_yet)) != null);
        click(withText(tabView, app().getString(R.string.login_right_now)));
        assertStarted(LoginActivity.class);
    }

    @Test
    public void failedFeedOffersRetryAndAnEmptyFollowingTabSaysSo() throws Exception {
        user();
        String content = "retry " + serial;
        publish(content, false);
        int deadPort;
        // Binding port 0 and closing the socket yields a port that is free at that moment, so
        // requests to it fail to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            deadPort = socket.getLocalPort();
        }
        MainActivity main;
        try {
            System.setProperty("dl.api.url", "http://127.0.0.1:" + deadPort + "/");
            // init runs again after the property changes, and MainActivity is launched only after
            // that, so its first feed request goes to the dead port.
            ApiClient.init(app());
            main = launch(MainActivity.class);
            View tabView = tab(main, 0).getView();
            waitUntil(() -> withText(tabView, app().getString(R.string.retry)) != null);
        } finally {
            // Restored in finally, so a timed-out wait still leaves the real URL in place for the
            // rest of the test and for later tests.
            System.setProperty("dl.api.url", server.baseUrl());
            ApiClient.init(app());
        }
        // Retry now reaches the restored server and loads the post published earlier.
        click(withText(tab(main, 0).getView(), app().getString(R.string.retry)));
        waitUntil(() -> title(list(tab(main, 0)), 0).equals(content));

        click(withText(main.getWindow().getDecorView(), "我的关注"));
        View following = tab(main, 1).getView();
        // The stored user follows nobody, so the following tab shows its empty message, and the
        // login prompt must not appear.
        waitUntil(() -> withText(following, app().getString(R.string.nothing_here_yet)) != null);
        assertNull(withText(following, app().getString(R.string.login_right_now)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLongTitleOpenedInTheFeedStillClosesAfterTheRowIsRedrawn() throws Exception {
        user();
        // 200 repeats of "word " make the text long enough to be collapsed, with the expand text
        // appended after a newline.
        String content = "long " + serial + " " + "word ".repeat(200);
        publish(content, false);
        user();
        MainActivity main = launch(MainActivity.class);
        waitUntil(() -> title(list(tab(main, 0)), 0).endsWith("\n更多"));
        tapLink(firstRow(main).findViewById(R.id.merge_content_title), "更多");
        // After the tap, the row holds the full text followed by a newline and the collapse text.
        assertEquals(content + "\n收起", title(list(tab(main, 0)), 0));
        // a like in the detail redraws the row, here in a new view
        click(header(openDetail(main)).findViewById(R.id.header_content_detail_likeIv));
        waitUntil(() -> firstRow(main).findViewById(R.id.item_home_footer_likeIv).isSelected());
        // The collapse link is tapped on the redrawn row, so it must still work after the row was
        // rebound.
        tapLink(firstRow(main).findViewById(R.id.merge_content_title), "收起");
        assertTrue(title(list(tab(main, 0)), 0).endsWith("\n更多"));
    }

    @Test
    public void thePlainLoaderShowsTheImage() throws Exception {
        guest();
        MainActivity main = launch(MainActivity.class);
        ImageView view = new ImageView(main);
        ((ViewGroup) main.getWindow().getDecorView()).addView(view, 100, 100);
        // files/alert.png is fetched from the local server, so a drawable appears only after a
        // real HTTP round trip.
        ImageLoader.loadImage(main, server.baseUrl() + "files/alert.png", view);
        waitUntil(() -> view.getDrawable() != null);
    }

    // post detail

    @Test
    public void detailShowsThePostPagesCommentsAndTakesALikeAndAComment() throws Exception {
        user();
        String content = "detail " + serial;
        int id = publish(content, false);
        // 21 comments are one more than a page of 20, leaving one comment for page 2.
        for (int i = 1; i <= 21; i++) {
            String comment = "comment " + i;
            call((RequestCallback<ResponseNone> cb) -> ApiClient.postComment(id, comment, cb));
        }
        // The comments are read by a different user from the one who wrote them.
        user();
        CommentActivity detail = openDetail(feedShowing(content));
        RecyclerView list = detail.findViewById(R.id.comment_detail_recycler);
        // the post as header, 20 comments (newest first) and the load-more footer
        waitUntil(() -> list.getAdapter().getItemCount() == 22);
        assertEquals(content, text(row(list, 0), R.id.merge_content_title));
        // Comments come newest first, so comment 21 follows the header at position 1.
        assertEquals("comment 21", text(row(list, 1), R.id.item_comment_content));
        list.scrollToPosition(21);
        // Scrolling to the footer at 21 loads the last comment: header + 21 comments + footer = 23
        // items.
        waitUntil(() -> list.getAdapter().getItemCount() == 23);
        list.scrollToPosition(22);
        waitUntil(() -> footerText(list).equals("No more data"));
        // The oldest comment, comment 1, ends up at position 21.
        assertEquals("comment 1", text(row(list, 21), R.id.item_comment_content));

        list.scrollToPosition(0);
        // settle lets the list lay out row 1 again before its view is looked up.
        settle();
        TextView thumbsUp = row(list, 1).findViewById(R.id.item_comment_thumbs_up);
        click(thumbsUp);
        waitUntil(thumbsUp::isSelected);
        // The count goes from 0 to 1 on the first like.
        assertEquals("1", thumbsUp.getText().toString());
        // the like is kept in the comment: scrolled away and back, the row still shows it
        list.scrollToPosition(21);
        settle();
        list.scrollToPosition(11);
        settle();
        list.scrollToPosition(0);
        // After scrolling far away and back, row 1 may be a rebound view, so the checks below read
        // state restored from the comment's data.
        settle();
        assertTrue(row(list, 1).findViewById(R.id.item_comment_thumbs_up).isSelected());
        assertEquals("1", text(row(list, 1), R.id.item_comment_thumbs_up));

        click(detail.findViewById(R.id.footer_comment_publish_btn));
        // With an empty input the button only shows a toast; no request is sent.
        assertTrue(ShadowToast.showedToast(app().getString(R.string.input_something_first)));
        ((EditText) detail.findViewById(R.id.footer_comment_publish_et)).setText("nice picture");
        click(detail.findViewById(R.id.footer_comment_publish_btn));
        // The new comment is put at position 1, directly under the post header.
        waitUntil(() -> text(row(list, 1), R.id.item_comment_content).equals("nice picture"));
        ResponseComments comments = call(cb -> ApiClient.getComments(id, 1, 20, cb));
        // On the server, the new comment is now first, and comment 21, now second, keeps the like
        // as isPraise 1.
        assertEquals("nice picture", comments.getData().getRows().get(0).getContent());
        assertEquals(1, comments.getData().getRows().get(1).getIsPraise());
    }

    // favourites

    @Test
    public void favouriteFromAFeedRowAndUndoFromTheDetail() throws Exception {
        user();
        String content = "like " + serial;
        int id = publish(content, false);
        user();
        MainActivity main = feedShowing(content);
        click(firstRow(main).findViewById(R.id.item_home_footer_likeRoot));
        waitUntil(() -> firstRow(main).findViewById(R.id.item_home_footer_likeIv).isSelected());
        // The viewer has favourited only this post, so it is the first and only entry.
        assertEquals(id, favourites().get(0).getId());

        View heart = header(openDetail(main)).findViewById(R.id.header_content_detail_likeIv);
        // The detail header opens with the heart already selected, taken from the favourite made
        // in the feed.
        assertTrue(heart.isSelected());
        click(heart);
        waitUntil(() -> !heart.isSelected());
        // The server's favourites are empty again after the undo.
        assertTrue(favourites().isEmpty());
        // the feed row hears of it through EventContentFavouriteChanged
        waitUntil(() -> !firstRow(main).findViewById(R.id.item_home_footer_likeIv).isSelected());
    }

    // paid posts

    @Test
    public void payFromTheBalanceThenSeeTheOriginal() throws Exception {
        user();
        String content = "paid " + serial;
        int id = publish(content, true);
        UserModel viewer = user();
        // Credits 5 to the viewer, enough for one post at 3.00 but not two.
        server.credit(String.valueOf(viewer.getId()), 5);
        MainActivity main = feedShowing(content);
        // The dialog shows the stored user's balance, so the test waits for the stored balance to
        // read 5.00 first.
        waitUntil(() -> "5.00".equals(LoginInfo.getInstance().getUserBean().getBalance()));
        View row = firstRow(main), payRoot = row.findViewById(R.id.merge_content_pay_root);
        click(payRoot);
        Dialog pay = dialogWith(R.id.dialog_pay_look_btn_look);
        assertEquals(app().getString(R.string.current_dou_coin_balance, "5.00"),
                text(pay.getWindow().getDecorView(), R.id.dialog_pay_look_tv_balance));
        click(pay.findViewById(R.id.dialog_pay_look_btn_look));
        waitUntil(() -> !pay.isShowing());
        assertTrue(payRoot.isSelected());
        // 5.00 − 3.00 = 2.00, read from the stored user the app updated.
        assertEquals("2.00", LoginInfo.getInstance().getUserBean().getBalance());
        assertEquals(id, paidPosts(viewer).get(0).getId());
        click(row.findViewById(R.id.merge_content_cover_blur));
        Intent photo = nextStarted();
        // Once paid, the cover opens the original picture: its URL is origin(content), not the
        // -blur one the post also carries.
        assertEquals(origin(content), ((ResponsePost.PicBean) photo.getSerializableExtra("ARG_PICTURE")).getUrl());
    }

    @Test
    public void tooLittleBalanceOffersARecharge() throws Exception {
        user();
        String content = "dear " + serial;
        publish(content, true);
        // This viewer got no credit, so the balance cannot cover the 3.00 price.
        UserModel viewer = user();
        click(firstRow(feedShowing(content)).findViewById(R.id.merge_content_pay_root));
        Dialog pay = dialogWith(R.id.dialog_pay_look_btn_look);
        Button look = pay.findViewById(R.id.dialog_pay_look_btn_look);
        assertFalse(look.isEnabled());
        assertEquals(app().getString(R.string.balance_not_enough), look.getText().toString());
        // Tapping the balance line opens recharge and closes the dialog; no purchase is made.
        click(pay.findViewById(R.id.dialog_pay_look_tv_balance));
        assertStarted(RechargeActivity.class);
        assertFalse(pay.isShowing());
        assertTrue(paidPosts(viewer).isEmpty());
    }

    @Test
    public void theServerRefusesWhenTheBalanceRanOutElsewhere() throws Exception {
        user();
        int first = publish("first " + serial, true);
        String content = "second " + serial;
        publish(content, true);
        UserModel viewer = user();
        server.credit(String.valueOf(viewer.getId()), 5);
        MainActivity main = feedShowing(content);
        waitUntil(() -> "5.00".equals(LoginInfo.getInstance().getUserBean().getBalance()));
        // paid on another device: 2.00 left, while the app still shows 5.00
        call((RequestCallback<ResponseString> cb) -> ApiClient.getPostExtra(String.valueOf(first), cb));
        View payRoot = firstRow(main).findViewById(R.id.merge_content_pay_root);
        click(payRoot);
        Dialog pay = dialogWith(R.id.dialog_pay_look_btn_look);
        click(pay.findViewById(R.id.dialog_pay_look_btn_look));
        // The app still shows 5.00 and lets the purchase go ahead, but the server holds 2.00,
        // below the 3.00 price, and its refusal shows up as this toast.
        waitUntil(() -> ShadowToast.showedToast("balance too low"));
        assertFalse(payRoot.isSelected());
        // Only the first post, paid through the API call above, is listed as paid.
        assertEquals(1, paidPosts(viewer).size());
        // The refused dialog stays open until the decline button closes it.
        click(pay.findViewById(R.id.dialog_pay_look_btn_no_look));
        assertFalse(pay.isShowing());
    }

    @Test
    public void alreadyPaidIsTakenAsPaidInTheDetail() throws Exception {
        user();
        String content = "twice " + serial;
        int id = publish(content, true);
        UserModel viewer = user();
        server.credit(String.valueOf(viewer.getId()), 5);
        MainActivity main = feedShowing(content);
        waitUntil(() -> "5.00".equals(LoginInfo.getInstance().getUserBean().getBalance()));
        View payRoot = header(openDetail(main)).findViewById(R.id.merge_content_pay_root);
        // paid on another device after the post was loaded: the server answers "already paid"
        call((RequestCallback<ResponseString> cb) -> ApiClient.getPostExtra(String.valueOf(id), cb));
        click(payRoot);
        Dialog pay = dialogWith(R.id.dialog_pay_look_btn_look);
        click(pay.findViewById(R.id.dialog_pay_look_btn_look));
        waitUntil(() -> !pay.isShowing());
        // The server's already-paid answer is handled like a successful payment, so the pay area
        // turns selected.
        assertTrue(payRoot.isSelected());
        ResponseLogin user = call(cb -> ApiClient.getUserProfile(String.valueOf(viewer.getId()), cb));
        // The balance is 2.00, so only the API call above charged: 5 − 3.
        assertEquals("2.00", user.getData().getBalance());
    }

    // share dialog

    @Test
    public void shareReportsTheShareAndShowsTheBonusAndReportIsSent() throws Exception {
        user();
        String content = "share " + serial;
        int id = publish(content, false);
        user();
        MainActivity main = feedShowing(content);
        // The first row's button lies below the tab bar laid over the list.
        int[] more = new int[2];
        firstRow(main).findViewById(R.id.item_home_header_more).getLocationInWindow(more);
        int[] tabs = new int[2];
        main.findViewById(R.id.home_tabLayout).getLocationInWindow(tabs);
        // The button's top edge must sit at or below the tab bar's bottom edge, where a real
        // finger could reach it.
        assertTrue(more[1] >= tabs[1] + main.findViewById(R.id.home_tabLayout).getHeight());
        click(firstRow(main).findViewById(R.id.item_home_header_more));
        Dialog share = dialogWith(R.id.dialog_share_wechat);
        // The viewer is not the owner, so the delete entry is hidden.
        assertFalse(share.findViewById(R.id.dialog_share_delete).isShown());
        // Remembering the size of ShareAction.shared lets the test pick out the action this click
        // adds.
        int before = ShareAction.shared.size();
        click(share.findViewById(R.id.dialog_share_wechat));
        // The bonus appears as a toast with a custom view, so the wait is for one whose view holds
        // the points number.
        waitUntil(() -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null
                && ShadowToast.getLatestToast().getView().findViewById(R.id.dialog_bonus_integral_num) != null);
        assertEquals("+10", text(ShadowToast.getLatestToast().getView(), R.id.dialog_bonus_integral_num));
        ShareAction action = ShareAction.shared.get(before);
        assertEquals(SHARE_MEDIA.WEIXIN, action.platform);
        ResponseSharePic pic = call(cb -> ApiClient.getSharePic(id, cb));
        // The shared media must include the share picture URL the server gives for this post.
        assertTrue(action.media.get(0).toString().contains(pic.getData().getShare_pic()));

        click(firstRow(main).findViewById(R.id.item_home_header_more));
        click(dialogWith(R.id.dialog_share_report).findViewById(R.id.dialog_share_report));
        waitUntil(() -> ShadowToast.showedToast(app().getString(R.string.copyright_report_success)));
    }

    @Test
    public void theOwnerEditsAndDeletesFromTheFeed() throws Exception {
        // One user both writes and views, so the share dialog offers the owner's edit and delete
        // entries.
        UserModel owner = user();
        String kept = "kept " + serial, content = "gone " + serial;
        publish(kept, false);
        publish(content, false);
        MainActivity main = feedShowing(content);
        click(firstRow(main).findViewById(R.id.item_home_header_more));
        click(dialogWith(R.id.dialog_share_edit).findViewById(R.id.dialog_share_edit));
        assertStarted(PublishActivity.class);

        click(firstRow(main).findViewById(R.id.item_home_header_more));
        click(dialogWith(R.id.dialog_share_delete).findViewById(R.id.dialog_share_delete));
        // Delete asks for confirmation in an AlertDialog; its positive button sends the request.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // With the deleted post gone, the older kept post becomes the first row.
        waitUntil(() -> title(list(tab(main, 0)), 0).equals(kept));
        ResponsePost mine = call(cb -> ApiClient.getPostListByUser(1, 1, owner.getId(), cb));
        assertEquals(1, mine.getData().getRows().size());
    }

    // helpers

    private static UserModel user() throws Exception {
        // Four zero-padded digits after a fixed prefix, so serial 7 gives 13900030007.
        return signUp(String.format("1390003%04d", ++serial), "pass1234");
    }

    /** Publishes a post as the stored user (a paid one costs 3.00) and answers its id. */
    private static int publish(String content, boolean paid) throws Exception {
        // The URL depends only on the content, so a test can compute the same picture URL later
        // from the text alone.
        String origin = origin(content);
        // A paid post costs 3.00 and also gets a blurred cover at origin plus -blur.png; a free
        // one gets an empty blurred URL.
        call((RequestCallback<ResponseNone> cb) -> ApiClient.publishPaidPost(content, paid ? 3f : 0f, paid ? 5 : 6, 1,
                origin, 600, 300, paid ? origin + "-blur.png" : "", 600, 300, cb));
        // Assumes the user's list comes newest first, so row 0 of page 1 is the post just
        // published.
        int uid = Integer.parseInt(LoginInfo.getInstance().getUid());
        ResponsePost posts = call(cb -> ApiClient.getPostListByUser(1, 1, uid, cb));
        return posts.getData().getRows().get(0).getId();
    }

    private static String origin(String content) {
        return server.baseUrl() + "UGC/" + Math.abs(content.hashCode()) + ".png";
    }

    private static List<ResponsePost.RowsBean> favourites() throws Exception {
        ResponsePost posts = call(cb -> ApiClient.getFavoritePosts(1, 20, cb));
        return posts.getData().getRows();
    }

    private static List<ResponsePost.RowsBean> paidPosts(UserModel user) throws Exception {
        // Uses list type 3 for the given user, as opposed to the type 1 list publish reads, and
        // returns only the first page.
        ResponsePost posts = call(cb -> ApiClient.getPostListByUser(1, 3, user.getId(), cb));
        return posts.getData().getRows();
    }

    /** Opens Main as the stored user and waits for the square to show the post on top. */
    private static MainActivity feedShowing(String content) throws Exception {
        MainActivity main = launch(MainActivity.class);
        // title gives "" until row 0 is laid out, so the wait can compare strings from the start.
        waitUntil(() -> title(list(tab(main, 0)), 0).equals(content));
        return main;
    }

    private static HomeChannelFragment tab(MainActivity main, int position) {
        ViewPager pager = main.findViewById(R.id.home_viewPager);
        // Tab 0 is the feed every test opens on; tab 1 is the tab the tests open by its label to
        // see followed users' posts.
        return ((HomeChannelPagerAdapter) pager.getAdapter()).getFragment(position);
    }

    private static RecyclerView list(HomeChannelFragment fragment) {
        return fragment.getView().findViewById(R.id.swipe_recycler_recycler);
    }

    private static View firstRow(MainActivity main) {
        return row(list(tab(main, 0)), 0);
    }

    /** Taps the first feed row's comments and opens the detail it starts. */
    private static CommentActivity openDetail(MainActivity main) throws Exception {
        // The comments button starts the detail screen; the intent is taken, and removed, from the
        // started queue.
        click(firstRow(main).findViewById(R.id.item_home_footer_commentRoot));
        Intent intent = nextStarted();
        // the system hands the activity a copy of the intent (and of the post in it)
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // A parcel round trip gives the detail its own copy of the post, so the feed and the
        // detail never share one object, and the feed learns of changes only through the app's own
        // events.
        CommentActivity detail = launch(Intent.CREATOR.createFromParcel(parcel));
        // Recycled only after createFromParcel has read everything from it.
        parcel.recycle();
        return detail;
    }

    private static View header(CommentActivity detail) throws Exception {
        RecyclerView list = detail.findViewById(R.id.comment_detail_recycler);
        // Waits until the header row is bound before it is returned.
        waitUntil(() -> row(list, 0) != null);
        return row(list, 0);
    }

    /** The bound view of an adapter position, or null while it is not laid out. */
    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static String title(RecyclerView list, int position) {
        View row = row(list, position);
        return row == null ? "" : text(row, R.id.merge_content_title);
    }

    private static String footerText(RecyclerView list) {
        // The footer is the last adapter item; it counts only when it is a TextView, and otherwise
        // "" is returned.
        View footer = row(list, list.getAdapter().getItemCount() - 1);
        return footer instanceof TextView ? ((TextView) footer).getText().toString() : "";
    }

    /** The shown TextView with exactly this text, or null. */
    private static TextView withText(View root, String text) {
        // Hidden views and their subtrees are skipped, so text on an unseen tab or page never
        // matches.
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        // Depth-first in child order; the first match found is returned.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A showing dialog holding a view with the id. */
    private static Dialog dialogWith(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The first shown dialog that is still showing and holds the id wins; null if none
            // does.
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        return null;
    }

    private static void click(View view) throws Exception {
        assertNotNull(view);
        assertTrue(view.performClick());
        // Unlike tap, settle runs for a while afterwards, so responses to requests started by the
        // click can arrive.
        settle();
    }

    /** Taps the link text at the end of the view's text, as a finger would. */
    private static void tapLink(TextView view, String link) throws Exception {
        Layout layout = view.getLayout();
        // lastIndexOf finds the link at the end even if the same word appears earlier in the
        // title.
        int offset = view.getText().toString().lastIndexOf(link), line = layout.getLineForOffset(offset);
        // Padding turns layout coordinates into view coordinates; one pixel right of the link's
        // first character and halfway down its line lands inside the link.
        float x = view.getTotalPaddingLeft() + layout.getPrimaryHorizontal(offset) + 1;
        float y = view.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up at the same point 50 ms apart make a tap, not a long press or a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    private static void assertStarted(Class<? extends Activity> type) {
        // Consumes the next started intent, so each started activity can be checked only once.
        assertEquals(type.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * Drags the list down past the trigger distance and lets go. Robolectric plays the spinner's
     * view animation but leaves out View.onAnimationEnd, which frame drawing calls and on which the
     * layout starts its refresh; it is called here in its place.
     */
    private static void pull(SwipeRefreshLayout swipe) throws Exception {
        long t = SystemClock.uptimeMillis();
        // Each step is 40 dp in pixels; 8 steps move the finger 320 dp, so at density 1 it goes
        // from y = 10 to y = 330.
        float x = swipe.getWidth() / 2f, step = swipe.getResources().getDisplayMetrics().density * 40;
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 8; i++) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 10 + i * step, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, 10 + 8 * step, 0));
        settle();
        // onAnimationEnd is protected in View, so it is looked up there and made accessible;
        // invoking it on the child still runs the child's own version.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(swipe.getChildAt(1)); // the spinner, added after the list
    }
}
