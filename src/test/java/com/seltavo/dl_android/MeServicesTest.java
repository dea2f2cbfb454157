/*
 * Each test signs up or picks a user through ApiClient, seeds data such as posts, comments and
 * follows, launches a screen, and then polls its view tree with waitUntil until the asynchronous
 * replies have been drawn. signUp, user() and as() change which user is stored and whose token
 * later requests carry, so the order of these calls decides who owns each post, comment and
 * follow. The helpers at the end search the views: rows keeps only message rows, withText finds a
 * TextView by its exact text, row climbs from a view to its list row, and loaded reads the URL the
 * web view under X5WebView last loaded.
 */
package com.seltavo.dl_android;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.seltavo.dl_android.api.response.ResponseBonus;
import com.seltavo.dl_android.api.response.ResponseLogin;
import com.seltavo.dl_android.api.response.ResponseMessage;
import com.seltavo.dl_android.api.response.ResponseNone;
import com.seltavo.dl_android.api.response.ResponsePost;
import com.seltavo.dl_android.api.response.ResponseRelation;
import com.seltavo.dl_android.model.LoginInfo;
import com.seltavo.dl_android.model.UserModel;
import com.seltavo.dl_android.utils.CommonUtils;
import com.seltavo.dl_android.widgets.X5WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiClient;
import callback.RequestCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Recharge, the message centre, my comments and my content, feedback, and the web
 * pages on the X5 web view, against the backend stand-in.
 */
public class MeServicesTest extends AppTestBase {
    /**
     * A counter shared by every test in this class and never reset, so each phone() call gives a
     * number not used earlier in the same run.
     */
    private static int serial;

    private static String phone() {
        // The counter is incremented before formatting: the first call turns serial 0 into 1 and
        // returns "13900060001". The 1390006 prefix keeps these numbers apart from MineTest's
        // 1390005 numbers.
        return String.format("1390006%04d", ++serial);
    }

    // ---------------------------------------------------------------- recharge

    @Test
    public void rechargeListsProductsAndLeavesTheOrderUnpaid() throws Exception {
        // The user is kept so that its id can be used to read the profile from the backend after
        // the order.
        UserModel user = signUp(phone(), "pass1234");
        RechargeActivity recharge = launch(RechargeActivity.class);
        RecyclerView products = recharge.findViewById(R.id.recharge_recycler);
        // The product rows come from a request, so the test waits until all three are laid out
        // before reading them.
        waitUntil(() -> products.getChildCount() == 3);
        // A new account shows its balance with two decimals, here "0.00".
        assertEquals(app().getString(R.string.current_dou_coin_balance, "0.00"), text(recharge, R.id.recharge_tv_balance));
        // Index 1 is the second product row, which the test expects to be 300 coins for ¥30.00.
        assertEquals("300 coins", text(products.getChildAt(1), R.id.item_recharge_coin));
        assertEquals("¥30.00", text(products.getChildAt(1), R.id.item_recharge_money));

        // Clicking a product selects it and places an order. The order text names product_id=2,
        // which ties the second row to product id 2.
        products.getChildAt(1).performClick();
        waitUntil(() -> text(recharge, R.id.recharge_tv_order).contains("product_id=2"));
        // Selection is exclusive: once the second row is picked, the first row is no longer
        // selected.
        assertTrue(products.getChildAt(1).isSelected());
        assertFalse(products.getChildAt(0).isSelected());
        assertTrue(text(recharge, R.id.recharge_tv_order).endsWith("it stays unpaid."));
        // billing answers unpaid: nothing is credited
        UserModel after = call((RequestCallback<ResponseLogin> cb) -> ApiClient.getUserProfile(String.valueOf(user.getId()), cb)).getData();
        assertEquals("0.00", after.getBalance());
    }

    // ---------------------------------------------------------------- message centre

    @Test
    public void messagesAreListedOpenedAndMarkedRead() throws Exception {
        // Mo signs up last at this point, so Mo is the stored user and the next publish creates
        // Mo's post.
        UserModel me = user("Mo25");
        int post = publish("msg post");
        // Otto becomes the stored user, so the comment and the relation call below are sent as
        // Otto.
        UserModel other = user("Otto25");
        call((RequestCallback<ResponseNone> cb) -> ApiClient.postComment(post, "nice one", cb));
        // Going by the asserts below, this call leaves Mo a follow message from Otto.
        call((RequestCallback<ResponseRelation> cb) -> ApiClient.getRelation(1, me.getId(), cb));
        // Mo is switched back in so that the message centre lists Mo's messages rather than
        // Otto's.
        as(me);

        MsgCenterActivity centre = launch(MsgCenterActivity.class);
        RecyclerView list = centre.findViewById(R.id.msg_recycler);
        // The list holds two messages, the follow row first and the comment row second. Footer
        // rows are skipped by rows().
        waitUntil(() -> rows(list).size() == 2);
        View follow = rows(list).get(0), comment = rows(list).get(1);
        assertEquals("New follower", text(follow, R.id.item_message_title));
        assertEquals("Otto25 followed you", text(follow, R.id.item_message_content));
        assertEquals("Otto25: nice one", text(comment, R.id.item_message_content));
        // Both messages start out unread, so both show the dot.
        assertTrue(dot(follow) && dot(comment));

        // opening a message follows its link and marks it read
        follow.performClick();
        // The click opens the message's deep link, which carries the follower's user id.
        Intent opened = nextStarted();
        assertEquals("exampleapp://personal?userId=" + other.getId(), opened.getDataString());
        // Resolving the link through the package manager checks that the manifest sends it to
        // PersonalActivity.
        ResolveInfo handler = app().getPackageManager().resolveActivity(opened, 0);
        assertEquals(PersonalActivity.class.getName(), handler.activityInfo.name);
        // Marking a message read goes through a request, hence the wait. Only the opened row loses
        // its dot.
        waitUntil(() -> !dot(rows(list).get(0)));
        assertTrue(dot(rows(list).get(1)));
        // The backend's unread count drops from 2 to 1.
        assertEquals(1, messages().getNewMessage());

        // The header's right-hand text marks everything read. The backend count then falls to 0
        // and the text turns gray.
        centre.findViewById(R.id.header_right_tv).performClick();
        waitUntil(() -> !dot(rows(list).get(1)));
        assertEquals(0, messages().getNewMessage());
        assertEquals(centre.getResources().getColor(R.color.text_gray_999),
                ((TextView) centre.findViewById(R.id.header_right_tv)).getCurrentTextColor());
    }

    @Test
    public void noMessagesShowsTheEmptyView() throws Exception {
        signUp(phone(), "pass1234");
        MsgCenterActivity centre = launch(MsgCenterActivity.class);
        // The empty hint view is only in the tree once the empty reply has arrived, so its
        // presence is the thing waited on.
        waitUntil(() -> centre.findViewById(R.id.view_empty_hint_tv) != null);
        assertTrue(rows(centre.findViewById(R.id.msg_recycler)).isEmpty());
    }

    // ---------------------------------------------------------------- my comments, my content

    @Test
    public void myCommentsShowSentAndReceivedComments() throws Exception {
        // Mia posts first. Olga then signs up, posts, and comments on Mia's post as the stored
        // user. as(me) switches back so that Mia comments on Olga's post.
        UserModel me = user("Mia26");
        int mine = publish("mine 26");
        user("Olga26");
        int theirs = publish("theirs 26");
        call((RequestCallback<ResponseNone> cb) -> ApiClient.postComment(mine, "from Olga", cb));
        as(me);
        call((RequestCallback<ResponseNone> cb) -> ApiClient.postComment(theirs, "from Mia", cb));

        MyCommentsActivity comments = launch(MyCommentsActivity.class);
        assertEquals(app().getString(R.string.my_comments), text(comments, R.id.header_title_tv));
        View pager = comments.findViewById(R.id.my_comments_viewPager);
        // The first tab lists the comments Mia sent.
        waitUntil(() -> withText(pager, "from Mia") != null);
        View sent = row(withText(pager, "from Mia"));
        assertEquals("Mia26", text(sent, R.id.item_my_comment_name));
        // Before the second tab is chosen, Olga's comment appears nowhere in the pager.
        assertNull(withText(pager, "from Olga"));

        // The tab is found by its title text and clicked. By the asserts that follow, this is the
        // tab for received comments.
        withText(comments.findViewById(R.id.my_comments_tabLayout), "我收到的").performClick();
        // isShown is checked as well as presence, so the page holding Olga's comment must actually
        // be on screen.
        waitUntil(() -> withText(pager, "from Olga") != null && withText(pager, "from Olga").isShown());
        assertEquals("Olga26", text(row(withText(pager, "from Olga")), R.id.item_my_comment_name));
    }

    @Test
    public void myContentListsOwnPostsAndEmptyTabs() throws Exception {
        signUp(phone(), "pass1234");
        // The user's own post must appear on the first tab of My Content.
        publish("content 26");
        MyContentActivity content = launch(MyContentActivity.class);
        View pager = content.findViewById(R.id.my_content_viewPager);
        waitUntil(() -> withText(pager, "content 26") != null);
        assertTrue(withText(pager, "content 26").isShown());
        // likes and paid are empty for a new user
        withText(content.findViewById(R.id.my_content_tabLayout), "喜欢").performClick();
        // A new user has no likes, so that tab shows the nothing_here_yet text once its reply has
        // arrived.
        waitUntil(() -> withText(pager, app().getString(R.string.nothing_here_yet)) != null
                && withText(pager, app().getString(R.string.nothing_here_yet)).isShown());
    }

    @Test
    public void leavingMyContentBeforeAnEmptyTabArrives() throws Exception {
        signUp(phone(), "pass1234");
        // A controller is kept instead of calling launch, so that the test can walk the activity
        // through its lifecycle itself.
        ActivityController<MyContentActivity> controller = Robolectric.buildActivity(MyContentActivity.class).setup();
        settle();
        // the likes tab asks for its list, and the user leaves before it comes back empty
        withText(controller.get().findViewById(R.id.my_content_tabLayout), "喜欢").performClick();
        // Pause, stop and destroy run in lifecycle order, all before the tab's reply is processed.
        controller.pause().stop().destroy();
        // settle lets the late empty reply reach the destroyed activity.
        settle();
    }

    // ---------------------------------------------------------------- feedback

    @Test
    public void feedbackWithAnEmailIsSent() throws Exception {
        signUp(phone(), "pass1234");
        FeedbackActivity feedback = launch(FeedbackActivity.class);
        type(feedback, R.id.feedback_et_input, "The app is lovely");
        // The row's root takes the tap. Checking email unchecks phone, so only one contact type
        // can be chosen.
        tap(feedback.findViewById(R.id.feedback_cb_email_root));
        assertTrue(((android.widget.CheckBox) feedback.findViewById(R.id.feedback_cb_email)).isChecked());
        assertFalse(((android.widget.CheckBox) feedback.findViewById(R.id.feedback_cb_phone)).isChecked());
        type(feedback, R.id.feedback_et_contact, "mia@mail.example");
        tap(feedback.findViewById(R.id.feedback_btn_commit));
        // On a successful send the activity finishes and shows the success toast.
        waitUntil(feedback::isFinishing);
        assertEquals(app().getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackRefusesEmptyContentAndBadContacts() throws Exception {
        signUp(phone(), "pass1234");
        FeedbackActivity feedback = launch(FeedbackActivity.class);
        View commit = feedback.findViewById(R.id.feedback_btn_commit);
        // With no content at all, content is checked first, before any contact.
        tap(commit);
        assertEquals(app().getString(R.string.input_something_first), ShadowToast.getTextOfLatestToast());

        type(feedback, R.id.feedback_et_input, "Something");
        // No contact type has been tapped yet, so the contact is checked as a phone number, and a
        // seven-digit value is refused.
        type(feedback, R.id.feedback_et_contact, "1234567");
        tap(commit);
        assertEquals(app().getString(R.string.please_input_right_phone), ShadowToast.getTextOfLatestToast());

        tap(feedback.findViewById(R.id.feedback_cb_email_root));
        // Once email is chosen, "mia@mail" is refused as an email address.
        type(feedback, R.id.feedback_et_contact, "mia@mail");
        tap(commit);
        assertEquals(app().getString(R.string.please_input_right_email), ShadowToast.getTextOfLatestToast());

        tap(feedback.findViewById(R.id.feedback_cb_wechat_root));
        // With WeChat chosen and an empty contact, the user is prompted to enter a WeChat id.
        type(feedback, R.id.feedback_et_contact, "");
        tap(commit);
        assertEquals(app().getString(R.string.input_wechat_we_reply), ShadowToast.getTextOfLatestToast());
        // Letting pending work run shows that none of the refused attempts sent anything or closed
        // the screen.
        settle();
        assertFalse(feedback.isFinishing());
    }

    // ---------------------------------------------------------------- web pages

    @Test
    public void webActivityLoadsTheGivenUrlOrTheDefaultPage() throws Exception {
        // A bare Activity serves only as the context that calls WebActivity.start.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String page = server.baseUrl() + "files/sample.bin";
        // start fires an intent. nextStarted takes it and launch runs WebActivity with it.
        WebActivity.start(host, page);
        WebActivity web = launch(nextStarted());
        waitUntil(() -> page.equals(loaded(web, R.id.web_webView)));

        // A null URL makes the page fall back to the default address asserted below.
        WebActivity.start(host, null);
        WebActivity blank = launch(nextStarted());
        waitUntil(() -> "https://www.chatapp.example".equals(loaded(blank, R.id.web_webView)));
    }

    @Test
    public void planetPageCarriesTheTokenAndOpensOtherLinksInAMissionPage() throws Exception {
        UserModel user = signUp(phone(), "pass1234");
        WebPlanetActivity planet = launch(WebPlanetActivity.class);
        // The task page URL carries the stored user's access token followed by deviceType=android.
        String task = "https://m.planet.example/vue/post/task?access_token=" + user.getAccess_token() + "&deviceType=android";
        assertEquals(task, loaded(planet, R.id.mission_h5_webView));

        // a link on the task page stays in the view
        android.webkit.WebView view = systemView(planet, R.id.mission_h5_webView);
        String taskLink = "https://m.planet.example/vue/post/task?step=2";
        // shouldOverrideUrlLoading returns true for both kinds of link. A task-page link is loaded
        // into the same view and starts no activity.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, taskLink));
        assertEquals(taskLink, loaded(planet, R.id.mission_h5_webView));
        assertNull(nextStarted());

        // any other page opens in WebMissionActivity, which loads it
        String other = server.baseUrl() + "files/alert.png";
        // Any other link is handled by starting WebMissionActivity. The planet view keeps the task
        // link as its last URL.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, other));
        assertEquals(taskLink, loaded(planet, R.id.mission_h5_webView));
        Intent opened = nextStarted();
        assertEquals(WebMissionActivity.class.getName(), opened.getComponent().getClassName());
        WebMissionActivity mission = launch(opened);
        assertEquals(other, loaded(mission, R.id.web_webView));

        // a site link gets the token and keeps its query values as they were sent
        assertEquals("https://m.site.example/p?access_token=" + user.getAccess_token() + "&q=a%26b%3Dc",
                CommonUtils.appendAccessToken("https://m.site.example/p?q=a%26b%3Dc"));
    }

    @Test
    public void planetPageForAGuestHasAnEmptyToken() throws Exception {
        // A guest has no token, so the parameter is sent with nothing after "access_token=".
        guest();
        WebPlanetActivity planet = launch(WebPlanetActivity.class);
        assertEquals("https://m.planet.example/vue/post/task?access_token=&deviceType=android",
                loaded(planet, R.id.mission_h5_webView));

        // A fullscreen video takes the page's place, then gives it back.
        android.webkit.WebChromeClient chrome = shadowOf(systemView(planet, R.id.mission_h5_webView)).getWebChromeClient();
        View video = new View(planet);
        // Showing a custom view replaces the swipe container with the video view. Hiding it
        // detaches the video and puts the container back.
        chrome.onShowCustomView(video, () -> { });
        assertNull(planet.findViewById(R.id.mission_h5_swipe));
        chrome.onHideCustomView();
        assertNull(video.getParent());
        assertNotNull(planet.findViewById(R.id.mission_h5_swipe));
    }

    // ---------------------------------------------------------------- helpers

    /** Signs up a new user with a nickname; it stays the stored user. */
    private static UserModel user(String nickname) throws Exception {
        // After signUp the new user is the stored one. saveProfile is then sent as that user, with
        // the nickname and empty or zero values for the other fields.
        UserModel user = signUp(phone(), "pass1234");
        call((RequestCallback<ResponseBonus> cb) -> ApiClient.saveProfile("", nickname, "", 0, 0, cb));
        return user;
    }

    /** Makes an earlier signed-up user the stored one again. */
    private static void as(UserModel user) {
        // Both the stored user and ApiClient's token are reset, so later screens and requests act
        // as the same user.
        LoginInfo.getInstance().setUserInfo(user, app());
        ApiClient.initWithToken(DLApp.getInstance(), user.getAccess_token());
    }

    /** Publishes a free post as the stored user and answers its id. */
    private static int publish(String content) throws Exception {
        // Each post gets its own origin URL. Calling phone() here also advances the shared
        // counter.
        String origin = server.baseUrl() + "UGC/" + phone() + ".png";
        // A price of 0f makes the post free.
        call((RequestCallback<ResponseNone> cb) -> ApiClient.publishPaidPost(content, 0f, 6, 1,
                origin, 600, 300, "", 600, 300, cb));
        int uid = Integer.parseInt(LoginInfo.getInstance().getUid());
        // A page of one row is requested for the stored user, and its only row is taken to be the
        // post just published.
        ResponsePost posts = call((RequestCallback<ResponsePost> cb) -> ApiClient.getPostListByUser(1, 1, uid, cb));
        return posts.getData().getRows().get(0).getId();
    }

    private static ResponseMessage.MessageData messages() throws Exception {
        // Only the first 20 messages are fetched. The tests read the unread count, getNewMessage,
        // from this reply.
        return call((RequestCallback<ResponseMessage> cb) -> ApiClient.getMessages(1, 20, cb)).getData();
    }

    /** The message rows of the list (without the load-more footer). */
    private static List<View> rows(RecyclerView list) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows holding a message title count, which leaves out the load-more footer.
            if (list.getChildAt(i).findViewById(R.id.item_message_title) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    private static boolean dot(View row) {
        // A message counts as unread only while its dot is VISIBLE; GONE and INVISIBLE both count
        // as read.
        return row.findViewById(R.id.item_message_unread_dot).getVisibility() == View.VISIBLE;
    }

    /** The list row that holds the view. */
    private static View row(View view) {
        // The view must sit inside a RecyclerView: the loop climbs until the parent is the list
        // itself and returns that child.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static TextView withText(View root, String text) {
        // The search is depth-first and visits the root before its children, in child order. Only
        // an exact match of the whole text counts, and null is returned when nothing matches.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static android.webkit.WebView systemView(Activity activity, int id) {
        X5WebView x5 = activity.findViewById(id);
        // The assert fails at once if the activity has no X5 view with this id.
        assertNotNull(x5);
        return (android.webkit.WebView) x5.getView();
    }

    /** The URL the X5 view last asked its system web view to load. */
    private static String loaded(Activity activity, int id) {
        return shadowOf(systemView(activity, id)).getLastLoadedUrl();
    }
}
