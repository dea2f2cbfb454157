/*
 * Gives the app one static entry point for signed HTTP requests. Each public request method turns
 * its arguments into a signature string with SignUtils, builds the matching Retrofit service
 * interface from the shared RetrofitClient, and queues the call asynchronously with the caller's
 * RequestCallback wrapped in a CallbackWrapper. It then returns the Call so the caller can cancel
 * it later. The static client is the only shared state: init or initWithToken must run first, and
 * each later request uses whichever client was set last. Requests with nothing to sign send
 * SignUtils.getSignSalt() as the signature, and several methods read the logged-in uid from
 * LoginInfo at call time instead of taking it as an argument.
 */
package app.api;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Application;
import android.support.annotation.RequiresPermission;

import api.service.AccountCheckApi;
import api.service.AlertApi;
import api.service.AlipayOrderApi;
import api.service.MessageReadApi;
import api.service.MyStatusApi;
import api.service.OAuthApi;
import api.service.OptionApi;
import api.service.OssTokenApi;
import api.service.PaidStatusPublishApi;
import api.service.PostCommentApi;
import api.service.PostCommentsApi;
import api.service.PostFavoriteApi;
import api.service.PostListApi;
import api.service.PostPraiseApi;
import api.service.PostStatusApi;
import api.service.PrivateCertApi;
import api.service.ReadNewsApi;
import api.service.RealNameApi;
import api.service.RechargeTypeApi;
import api.service.RegisterApi;
import api.service.ResetPasswordApi;
import api.service.SharePicApi;
import api.service.SquareStatusApi;
import api.service.StatusCommentsApi;
import api.service.StatusDeleteApi;
import api.service.StatusPayApi;
import api.service.StatusPublishApi;
import api.service.TagApi;
import api.service.TagSaveApi;
import api.service.TagStatusApi;
import api.service.ThirdLoginApi;
import api.service.ThirdPartyUnbindApi;
import api.service.UserFavoriteApi;
import api.service.UserInfoApi;
import api.service.UserMessageApi;
import api.service.UserShareApi;
import api.service.UserTaskApi;
import api.service.UserUpdateApi;
import api.service.VerificationCodeApi;
import api.service.WithdrawApi;
import api.service.WithdrawTypeApi;
import api.service.CopyrightReportApi;
import api.service.FeedbackApi;
import api.service.IncomeListApi;
import api.service.InviteCodeApi;
import api.service.InviteListApi;
import api.service.LoginApi;
import api.service.LogoutApi;

import callback.CallbackWrapper;
import callback.RequestCallback;

import network.RetrofitClient;

import com.seltavo.dl_android.api.body.BodyCommentPost;
import com.seltavo.dl_android.api.body.BodyFavourite;
import com.seltavo.dl_android.api.body.BodyFeedBack;
import com.seltavo.dl_android.api.body.BodyId;
import com.seltavo.dl_android.api.body.BodyInviteCode;
import com.seltavo.dl_android.api.body.BodyPostId;
import com.seltavo.dl_android.api.body.BodyPraiseItem;
import com.seltavo.dl_android.api.body.BodyPublishPayPost;
import com.seltavo.dl_android.api.body.BodyPublishPost;
import com.seltavo.dl_android.api.body.BodyReadNews;
import com.seltavo.dl_android.api.body.BodyRealName;
import com.seltavo.dl_android.api.body.BodyRegister;
import com.seltavo.dl_android.api.body.BodyShareSuccess;
import com.seltavo.dl_android.api.body.BodyTagSave;
import com.seltavo.dl_android.api.body.BodyThirdLogin;
import com.seltavo.dl_android.api.body.BodyTimeRead;
import com.seltavo.dl_android.api.body.BodyUpdatePost;
import com.seltavo.dl_android.api.body.BodyUserSave;
import com.seltavo.dl_android.api.body.BodyWithdraw;
import com.seltavo.dl_android.api.response.ResponseAlert;
import com.seltavo.dl_android.api.response.ResponseBonus;
import com.seltavo.dl_android.api.response.ResponseCheck;
import com.seltavo.dl_android.api.response.ResponseComment;
import com.seltavo.dl_android.api.response.ResponseComments;
import com.seltavo.dl_android.api.response.ResponseDetailContent;
import com.seltavo.dl_android.api.response.ResponseFansOrFollow;
import com.seltavo.dl_android.api.response.ResponseIncomeList;
import com.seltavo.dl_android.api.response.ResponseInviteList;
import com.seltavo.dl_android.api.response.ResponseLogin;
import com.seltavo.dl_android.api.response.ResponseMessage;
import com.seltavo.dl_android.api.response.ResponseNone;
import com.seltavo.dl_android.api.response.ResponseOAuth;
import com.seltavo.dl_android.api.response.ResponseOption;
import com.seltavo.dl_android.api.response.ResponseOssToken;
import com.seltavo.dl_android.api.response.ResponsePersonalBaseInfo;
import com.seltavo.dl_android.api.response.ResponsePost;
import com.seltavo.dl_android.api.response.ResponsePostRead;
import com.seltavo.dl_android.api.response.ResponseRechargeTypeList;
import com.seltavo.dl_android.api.response.ResponseRelation;
import com.seltavo.dl_android.api.response.ResponseResetPassword;
import com.seltavo.dl_android.api.response.ResponseShareMessage;
import com.seltavo.dl_android.api.response.ResponseSharePic;
import com.seltavo.dl_android.api.response.ResponseString;
import com.seltavo.dl_android.api.response.ResponseTag;
import com.seltavo.dl_android.api.response.ResponseTask;
import com.seltavo.dl_android.api.response.ResponseWithdrawList;
import com.seltavo.dl_android.model.LoginInfo;
import com.seltavo.dl_android.utils.CashFormatter;
import com.seltavo.dl_android.utils.SignUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import format.MoneyFormatter;

import retrofit2.Call;

public class ApiClient {

    /**
     * Set by init or initWithToken and read by every request method. Until one of those runs it is
     * null, so any request method throws NullPointerException at client.create.
     */
    private static RetrofitClient client;

    /**
     * Builds the client with the stored access token as a header. The base URL comes from the
     * dl.api.url system property when it is set, otherwise from the built-in default, so setting
     * that property before this call sends every request elsewhere.
     */
    public static void init(Application application) {
        LoginInfo loginInfo = LoginInfo.getInstance();
        String token = loginInfo.getAccessToken();
        HashMap<String, String> headers = createHeaders(application);
        // The header holds the token value read above. To send a different token later, call init
        // or initWithToken again.
        headers.put("DL-Token", token);
        client = RetrofitClient.of(application, System.getProperty("dl.api.url", "https://api.service.example"), headers);
    }

    /**
     * Replaces the shared client with one whose DL-Token header is the given token. It uses the
     * one-argument RetrofitClient.of, so unlike init it passes no Application and no base URL
     * here.
     */
    public static void initWithToken(Application application, String token) {
        HashMap<String, String> headers = createHeaders(application);
        headers.put("DL-Token", token);
        client = RetrofitClient.of(headers);
    }

    /**
     * Returns a new map on each call, so a client built earlier never has its headers changed by a
     * later init. Only User-Agent is set here, and both callers add DL-Token themselves.
     */
    private static HashMap<String, String> createHeaders(Application application) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("User-Agent", " SampleApp/android/1.1.0");
        return headers;
    }

    /**
     * Cancels each given call and skips null entries and calls already cancelled, so fields
     * holding Calls that were never started can be passed as they are. With no arguments the loop
     * does nothing, but passing a null array throws NullPointerException.
     */
    public static void cancelAll(Call... calls) {
        for (Call call : calls) {
            if (call != null && !call.isCanceled()) {
                call.cancel();
            }
        }
    }

    /**
     * Same loop as cancelAll over a list. The list itself must not be null, though null elements
     * are skipped.
     */
    public static void cancelAllList(ArrayList<Call> calls) {
        for (Call call : calls) {
            if (call != null && !call.isCanceled()) {
                call.cancel();
            }
        }
    }

    public static Call submitFeedback(String content,
                                      String contact,
                                      int contactType,
                                      RequestCallback<ResponseNone> callback) {
        // The pair names are the field names the signature covers, and the values must be the
        // exact strings sent. contactType goes in the body as an int but is signed as its decimal
        // string.
        String sign = SignUtils.signLowercaseMd5("content", content,
                "contact", contact,
                "contact_type", String.valueOf(contactType));
        // The body carries the same three values that were signed. When adding a field to one,
        // keep the body and the signed pairs in step.
        Call<ResponseNone> call = client.create(FeedbackApi.class).sendFeedback(sign, new BodyFeedBack(content,
                contact,
                contactType));
        // The request runs asynchronously, and results reach the caller's RequestCallback through
        // CallbackWrapper. The Call returned below is the handle cancelAll and cancelAllList
        // expect.
        client.enqueue(call, new CallbackWrapper<>(callback));
        return call;
    }

    /**
     * Lint's missing-permission check is suppressed inside this method, while RequiresPermission
     * passes the READ_PHONE_STATE requirement on to callers, who must hold it before calling.
     */
    @SuppressLint("MissingPermission")
    @RequiresPermission(value = Manifest.permission.READ_PHONE_STATE)
    public static Call getDeviceOption(String deviceToken, RequestCallback<ResponseOption> callback) {
        // The device token is signed under the name deviceCode and is the only value passed to the
        // service besides the signature.
        String sign = SignUtils.signLowercaseMd5("deviceCode", deviceToken);
        Call<ResponseOption> call = client.create(OptionApi.class).getOption(sign, deviceToken);
        client.enqueue(call, new CallbackWrapper<>(callback));
        return call;
    }

    /**
     * Signs the mobile number and password under mobile and user_pass, then passes the same two
     * strings to LoginApi.login.
     */
    public static Call login(String mobile, String password, RequestCallback<ResponseLogin> callback) {
        String sign = SignUtils.signLowercaseMd5("mobile", mobile, "user_pass", password);
        Call<ResponseLogin> call = client.create(LoginApi.class).login(sign, mobile, password);
        client.enqueue(call, new CallbackWrapper<>(callback));
        return call;
    }

    public static Call logout(RequestCallback<ResponseLogin> callback) {
        // Logout has no parameters, so the value from getSignSalt is sent as the signature.
        String sign = SignUtils.getSignSalt();
        Call<ResponseLogin> call = client.create(LogoutApi.class).logout(sign);
        client.enqueue(call, new CallbackWrapper<>(callback));
        return call;
    }

    public static Call sendSmsCode(String mobile, RequestCallback<ResponseNone> callback) {
        // Only the mobile number is signed and sent.
        String sign = SignUtils.signLowercaseMd5("mobile", mobile);
        Call<ResponseNone> call = client.create(VerificationCodeApi.class)
                .sendVerificationCode(sign, mobile);
        client.enqueue(call, new CallbackWrapper<>(callback));
        return call;
    }

    public static Call getTagList(String userId, RequestCallback<ResponseTag> callback) {
        // Signed with the salt only, so userId reaches the service without being covered by the
        // signature.
        String sign = SignUtils.getSignSalt();
        Call<ResponseTag> call = client.create(TagApi.class).getTag(sign, userId);
        client.enqueue(call, new CallbackWrapper<>(callback));
        return call;
    }

    public static Call saveTags(String userId, String tagIds, RequestCallback<ResponseNone> callback) {
        // Only tag_ids is signed; userId is sent without being part of the signature.
        String sign = SignUtils.signLowercaseMd5("tag_ids", tagIds);
        // The tag ids travel as one string, joined however the caller chose, and that string is
        // signed exactly as given.
        Call<ResponseNone> call = client.create(TagSaveApi.class).saveTag(sign, userId, new BodyTagSave(tagIds));
        client.enqueue(call, new CallbackWrapper<>(callback));
        return call;
    }

    public static Call register(String mobile, String password, String code, RequestCallback<ResponseOption> callback) {
        // register and resetPassword sign the same three fields under the same names and send the
        // same BodyRegister shape. They differ only in the service they call and the response
        // type.
        String sign = SignUtils.signLowercaseMd5(
                "mobile", mobile,
                "user_pass", password,
                "verificationCode", code
        );
        BodyRegister body = new BodyRegister(mobile, password, code);
        Call<ResponseOption> call = client.create(RegisterApi.class).register(sign, body);
        client.enqueue(call, new CallbackWrapper<>(callback));
        return call;
    }

    public static Call resetPassword(String mobile, String password, String code, RequestCallback<ResponseResetPassword> callback) {
        String sign = SignUtils.signLowercaseMd5(
                "mobile", mobile,
                "user_pass", password,
                "verificationCode", code
        );
        BodyRegister body = new BodyRegister(mobile, password, code);
        Call<ResponseResetPassword> call = client.create(ResetPasswordApi.class).resetPassword(sign, body);
        client.enqueue(call, new CallbackWrapper<>(callback));
        return call;
    }

    public static Call checkMobile(String mobile, RequestCallback<ResponseCheck> callback) {
        // The number is signed under mobile and passed unchanged to the account check service.
        String sign = SignUtils.signLowercaseMd5("mobile", mobile);
        Call<ResponseCheck> call = client.create(AccountCheckApi.class).checkMobile(sign, mobile);
        client.enqueue(call, new CallbackWrapper<>(callback));
        return call;
    }

    public static Call getUserProfile(String uid, RequestCallback<ResponseLogin> callback) {
        // Signed with the salt only, so uid is not part of the signature.
        String sign = SignUtils.getSignSalt();
        Call<ResponseLogin> call = client.create(UserInfoApi.class)
                .getUserProfile(sign, uid);
        client.enqueue(call, new CallbackWrapper<>(callback));
        return call;
    }

    public static Call getOssToken(String uid, RequestCallback<ResponseOssToken> callback) {
        // The uid is signed under userId in camel case, unlike the user_id name used by
        // getOAuthInfo and postComment. Use the name exactly as written for this endpoint.
        String sign = SignUtils.signLowercaseMd5("userId", uid);
        Call<ResponseOssToken> call = client.create(OssTokenApi.class).getOssToken(sign, uid);
        client.enqueue(call, new CallbackWrapper<>(callback));
        return call;
    }


    public static Call saveProfile(String avatar,
                                   String name,
                                   String signature,
                                   int gender,
                                   int constellation,
                                   RequestCallback<ResponseBonus> callback) {
        // The uid comes from LoginInfo when the call is made and is not signed. gender and
        // constellation go into the body as ints but are signed as decimal strings, so a gender of
        // 2 is signed as "2".
        BodyUserSave body = new BodyUserSave(avatar, name,
                signature, gender, constellation);
        String sign = SignUtils.signLowercaseMd5("avatar", avatar,
                "user_nickname", name,
                "signature", signature,
                "gender", String.valueOf(gender),
                "constellation", String.valueOf(constellation));
        Call<ResponseBonus> call = client.create(UserUpdateApi.class).updateUser(sign, LoginInfo.getInstance().getUid(), body);
        client.enqueue(call, new CallbackWrapper<>(callback));
        return call;
    }

    /**
     * Sends tagId and page to PostListApi as strings. getTagPosts sends the same two values as
     * ints to TagStatusApi and signs page unchanged.
     */
    public static Call getPostsByTag(int tagId,
                                     int page,
                                     RequestCallback<ResponsePost> callback) {
        String sign = SignUtils.signLowercaseMd5("tagId", String.valueOf(tagId),
                "page", page <= 0 ? "0" : String.valueOf(page));
        // A non-positive page is signed and sent as "0", for example -1 becomes "0", while a
        // positive one is sent as its decimal string.
        Call<ResponsePost> call = client.create(PostListApi.class).getPostsByTag(sign, String.valueOf(tagId), page <= 0 ? "0" : String.valueOf(page));
        client.enqueue(call, new CallbackWrapper<>(callback));
        return call;
    }

    /**
     * Unlike getPostsByTag, a zero or negative page is signed and sent as it is, so -1 stays "-1".
     */
    public static Call getTagPosts(int tagId,
                                   int page,
                                   RequestCallback<ResponsePost> callback) {
        String sign = SignUtils.signLowercaseMd5("tagId", String.valueOf(tagId),
                "page", String.valueOf(page));
        Call<ResponsePost> call = client.create(TagStatusApi.class).getTagStatuses(sign, tagId, page);
        client.enqueue(call, new CallbackWrapper<>(callback));
        return call;
    }

    public static Call getPostList(int page,
                                   int limit,
                                   int tagId,
                                   RequestCallback<ResponsePost> callback) {
        // The tagId argument is signed under the name type, and it takes the type position in the
        // SquareStatusApi call.
        String sign = SignUtils.signLowercaseMd5("page", String.valueOf(page),
                "limit", String.valueOf(limit),
                "type", String.valueOf(tagId));
        Call<ResponsePost> call = client.create(SquareStatusApi.class).getSquareStatuses(sign, page, limit, tagId);
        client.enqueue(call, new CallbackWrapper<>(callback));
        return call;
    }

    public static Call getTaskList(RequestCallback<ResponseTask> callback) {
        // The task, invite and income lists each sign only the salt and send the uid read from
        // LoginInfo at call time. Whatever getUid returns, including when no one is logged in, is
        // what gets sent.
        String sign = SignUtils.getSignSalt();
        Call<ResponseTask> call = client.create(UserTaskApi.class).getUserTasks(sign, LoginInfo.getInstance().getUid());
        client.enqueue(call, new CallbackWrapper<>(callback));
        return call;
    }

    public static Call getInviteList(RequestCallback<ResponseInviteList> callback) {
        String sign = SignUtils.getSignSalt();
        Call<ResponseInviteList> call = client.create(InviteListApi.class).getInviteList(sign, LoginInfo.getInstance().getUid());
        client.enqueue(call, new CallbackWrapper<>(callback));
        return call;
    }

    public static Call getIncomeList(RequestCallback<ResponseIncomeList> callback) {
        String sign = SignUtils.getSignSalt();
        Call<ResponseIncomeList> call = client.create(IncomeListApi.class).getIncomeList(sign, LoginInfo.getInstance().getUid());
        client.enqueue(call, new CallbackWrapper<>(callback));
        return call;
    }

    public static Call bindInviteCode(String inviteCode,
                                      RequestCallback<ResponseBonus> callback) {
        // The invite code is signed under invite_code and is the only value in the body.
        String sign = SignUtils.signLowercaseMd5("invite_code", inviteCode);
        Call<ResponseBonus> call = client.create(InviteCodeApi.class).inputInviteCode(sign, new BodyInviteCode(inviteCode));
        client.enqueue(call, new CallbackWrapper<>(callback));
        return call;
    }

    public static Call loginWithPlatform(SHARE_MEDIA platform,
                                         String appId,
                                         String openId,
                                         String unionId,
                                         String thirdParty,
                                         String nickname,
                                         String avatar,
                                         String response,
                                         RequestCallback<ResponseOption> callback) {
        // CashFormatter.getPlatform turns the share platform enum into a name string. That one
        // string is used in both the signature and the body, so the two always carry the same
        // text.
        String platformName = CashFormatter.getPlatform(platform);
        // The avatar is sent in the body but is not part of the signature
        String sign = SignUtils.signLowercaseMd5(
                "platform", platformName,
                "app_id", appId,
                "openid", openId,
                "union_id", unionId,
                "third_party", thirdParty,
                "nickname", nickname,
                "response", response);
        BodyThirdLogin body = new BodyThirdLogin(
                platformName,
                appId,
                openId,
                unionId,
                thirdParty,
                nickname,
                avatar,
                response);
        Call<ResponseOption> call = client.create(ThirdLoginApi.class)
                .thirdLogin(sign, body);
        client.enqueue(call, new CallbackWrapper<>(callback));
        return call;
    }

    public static Call getOAuthInfo(RequestCallback<ResponseOAuth> callback) {
        // The uid is read once, so the signed user_id and the value sent are the same string even
        // if LoginInfo changes in between.
        String uid = LoginInfo.getInstance().getUid();
        String sign = SignUtils.signLowercaseMd5("user_id", uid);
        Call<ResponseOAuth> call = client.create(OAuthApi.class).getOAuth(sign, uid);
        client.enqueue(call, new CallbackWrapper<>(callback));
        return call;
    }

    public static Call unbindThirdParty(String id, RequestCallback<ResponseNone> callback) {
        // The id is a string here and is signed and sent as given.
        String sign = SignUtils.signLowercaseMd5("id", id);
        Call<ResponseNone> call = client.create(ThirdPartyUnbindApi.class)
                .unbindThirdParty(sign, new BodyId(id));
        client.enqueue(call, new CallbackWrapper<>(callback));
        return call;
    }

    public static Call getMessages(int page, int limit, RequestCallback<ResponseMessage> callback) {
        // Appending "" to page and limit gives the same decimal strings as String.valueOf, so page
        // 3 is signed as "3". The uid is sent but not signed.
        String sign = SignUtils.signLowercaseMd5("page", page + "", "limit", limit + "");
        Call<ResponseMessage> call = client.create(UserMessageApi.class).getUserMessages(sign, LoginInfo.getInstance().getUid(), page, limit);
        client.enqueue(call, new CallbackWrapper<>(callback));
        return call;
    }

    public static Call getFavoritePosts(int page, int limit, RequestCallback<ResponsePost> callback) {
        // Signs like getMessages, covering page and limit only. The uid is taken from LoginInfo
        // and sent unsigned.
        String sign = SignUtils.signLowercaseMd5("page", page + "", "limit", limit + "");
        Call<ResponsePost> call = client.create(UserFavoriteApi.class).getUserFavorites(sign, LoginInfo.getInstance().getUid(), page, limit);
        client.enqueue(call, new CallbackWrapper<>(callback));
        return call;
    }

    public static Call setFavourite(int id, int cancel, RequestCallback<ResponseBonus> callback) {
        // The flag is signed under the name cancle as written. cancel goes into the body as an int
        // and is signed as its decimal string, so 1 is signed as "1".
        String sign = SignUtils.signLowercaseMd5("id", String.valueOf(id), "cancle", String.valueOf(cancel));
        Call<ResponseBonus> call = client.create(PostFavoriteApi.class).favoritePost(sign, new BodyFavourite(id, cancel));
        client.enqueue(call, new CallbackWrapper<>(callback));
        return call;
    }

    public static Call setPraise(String id, String commentId, int cancel, RequestCallback<ResponseNone> callback) {
        // Signs id, comment_id and cancle in that order. Both ids are strings passed on unchanged,
        // and cancel is signed as its decimal string.
        String sign = SignUtils.signLowercaseMd5("id", id, "comment_id", commentId, "cancle", String.valueOf(cancel));
        Call<ResponseNone> call = client.create(PostPraiseApi.class).praisePost(sign, new BodyPraiseItem(id, commentId, cancel));
        client.enqueue(call, new CallbackWrapper<>(callback));
        return call;
    }

    public static Call reportCopyright(int id, RequestCallback<ResponseNone> callback) {
        String sign = SignUtils.signLowercaseMd5("id", String.valueOf(id));
        // The int id becomes a decimal string once for the signature and again for BodyId, so both
        // carry the same text, for example 42 as "42".
        Call<ResponseNone> call = client.create(CopyrightReportApi.class).reportCopyright(sign, new BodyId(String.valueOf(id)));
        client.enqueue(call, new CallbackWrapper<>(callback));
        return call;
    }

    public static Call postComment(int id, String content, RequestCallback<ResponseNone> callback) {
        // The comment is attributed to the uid from LoginInfo, read once so the signature and the
        // body agree. comment_type is always 1 here, signed as "1" and sent as the int 1.
        String userId = LoginInfo.getInstance().getUid();
        String sign = SignUtils.signLowercaseMd5("id", String.valueOf(id),
                "content", content,
                "user_id", userId,
                "comment_type", String.valueOf(1));
        Call<ResponseNone> call = client.create(PostCommentApi.class).commentPost(sign, new BodyCommentPost(id,
                content,
                userId,
                1));
        client.enqueue(call, new CallbackWrapper<>(callback));
        return call;
    }

    public static Call getComments(int id,
                                   int page,
                                   int limit,
                                   RequestCallback<ResponseComments> callback) {
        // Signs the decimal strings of id, page and limit, then sends the three values as ints.
        String sign = SignUtils.signLowercaseMd5("id", String.valueOf(id),
                "page", String.valueOf(page),
                "limit", String.valueOf(limit));
        Call<ResponseComments> call = client.create(PostCommentsApi.class).getPostComments(sign, id, page, limit);
        client.enqueue(call, new CallbackWrapper<>(callback));
        return call;
    }

    public static Call reportShare(int postId, String platform, String userIds, RequestCallback<ResponseBonus> callback) {
        // Signing happens in two stages. signLowercaseSha first covers user_id, timestamp and
        // platform. Its result then becomes the signMd5 value inside the outer signLowercaseMd5
        // signature, which also covers the extra user ids (as more) and post_id. The inner value
        // must be computed first because it is one of the outer inputs.
        String uid = LoginInfo.getInstance().getUid();
        // The clock is read once and this one string is reused. Reading it again for the body or
        // for either signature would give a different millisecond value from the one signed.
        String timestamp = String.valueOf(System.currentTimeMillis());
        String signMd5 = SignUtils.signLowercaseSha("user_id", uid, "timestamp", timestamp, "platform", platform);
        String sign = SignUtils.signLowercaseMd5("timestamp", timestamp,
                "user_id", uid,
                "signMd5", signMd5,
                "platform", platform,
                "more", userIds,
                "post_id", String.valueOf(postId));
        // The body repeats every value that went into the outer signature and carries the inner
        // signature as signMd5. postId is converted to the same decimal string in both places.
        Call<ResponseBonus> call = client.create(UserInfoApi.class).reportShareSuccess(sign, new BodyShareSuccess(
                timestamp,
                String.valueOf(postId),
                uid,
                signMd5,
                platform,
                userIds));
        client.enqueue(call, new CallbackWrapper<>(callback));
        return call;
    }

    /**
     * Uses the same two-stage scheme as reportShare, over post_id, timestamp and url instead of
     * user and platform fields.
     */
    public static Call reportRead(int postId, String uri, RequestCallback<ResponseBonus> callback) {
        String timestamp = String.valueOf(System.currentTimeMillis());

        // The given url is sent encoded
        try {
            // Every Java platform must support UTF-8, so the catch is not expected to run. If it
            // did, the stack trace would be printed and the unencoded uri would be signed and
            // sent.
            uri = URLEncoder.encode(uri, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Computed after uri is encoded above, so both signatures and the body carry the
        // encoded value rather than the argument.
        String signMd5 = SignUtils.signLowercaseSha("post_id", String.valueOf(postId),
                "timestamp", timestamp,
                "url", uri);
        String sign = SignUtils.signLowercaseMd5("timestamp", timestamp,
                "post_id", String.valueOf(postId),
                "signMd5", signMd5,
                "url", uri);
        Call<ResponseBonus> call = client.create(ReadNewsApi.class).markNewsRead(sign, new BodyReadNews(
                timestamp,
                String.valueOf(postId),
                signMd5,
               uri));
        client.enqueue(call, new CallbackWrapper<>(callback));
        return call;
    }

    public static Call getConfig(RequestCallback<ResponseString> callback) {
        // Takes no arguments and signs only the salt.
        String sign = SignUtils.getSignSalt();
        Call<ResponseString> call = client.create(PrivateCertApi.class).getPrivateCert(sign);
        client.enqueue(call, new CallbackWrapper<>(callback));
        return call;
    }

    public static Call getProductInfo(int id, RequestCallback<ResponseString> callback) {
        // The product id is signed under product_id as a decimal string and sent to the order
        // service as an int.
        String sign = SignUtils.signLowercaseMd5("product_id", String.valueOf(id));
        Call<ResponseString> call = client.create(AlipayOrderApi.class).getAlipayOrder(sign, id);
        client.enqueue(call, new CallbackWrapper<>(callback));
        return call;
    }

    public static Call submitRealName(String realName,
                                      String idCard,
                                      RequestCallback<ResponseBonus> callback) {
        // The real name and ID number are signed under real_name and cardid. The uid from
        // LoginInfo is passed to the service separately and is not signed.
        String sign = SignUtils.signLowercaseMd5("real_name", realName,
                "cardid", idCard);
        Call<ResponseBonus> call = client.create(RealNameApi.class).updateRealName(sign, LoginInfo.getInstance().getUid(), new BodyRealName(realName, idCard));
        client.enqueue(call, new CallbackWrapper<>(callback));
        return call;
    }


    public static Call markMessageRead(int id, RequestCallback<ResponseNone> callback) {
        // Signs only the message id. The uid is sent alongside it without being signed.
        String sign = SignUtils.signLowercaseMd5("id", String.valueOf(id));
        Call<ResponseNone> call = client.create(MessageReadApi.class).markMessageRead(sign, LoginInfo.getInstance().getUid(), new BodyId(String.valueOf(id)));
        client.enqueue(call, new CallbackWrapper<>(callback));
        return call;
    }

    public static Call reportReadTime(long readTime, RequestCallback<ResponsePostRead> callback) {
        // Milliseconds rounded to the nearest second
        long timeInt = (readTime + 500) / 1000;
        // The signature uses the rounded seconds: 1499 ms gives 1999/1000 = 1, 1500 ms gives
        // 2000/1000 = 2, and -600 ms gives -100/1000 = 0 because Java integer division truncates
        // toward zero. The body gets the same value cast to int.
        String sign = SignUtils.signLowercaseMd5("second", String.valueOf(timeInt));
        Call<ResponsePostRead> call = client.create(PostStatusApi.class).recordPostRead(sign, new BodyTimeRead((int) timeInt));
        client.enqueue(call, new CallbackWrapper<>(callback));
        return call;
    }

    public static Call getMyPosts(int page, RequestCallback<ResponsePost> callback) {
        // The only value signed is page.
        String sign = SignUtils.signLowercaseMd5("page", String.valueOf(page));
        Call<ResponsePost> call = client.create(MyStatusApi.class).getMyStatuses(sign, page);
        client.enqueue(call, new CallbackWrapper<>(callback));
        return call;
    }

    public static Call hidePost(int id, RequestCallback<ResponseNone> callback) {
        // Calls StatusDeleteApi.deleteStatus with the id signed under post_id and sent as a
        // decimal string in BodyPostId.
        String sign = SignUtils.signLowercaseMd5("post_id", String.valueOf(id));
        Call<ResponseNone> call = client.create(StatusDeleteApi.class).deleteStatus(sign, new BodyPostId(String.valueOf(id)));
        client.enqueue(call, new CallbackWrapper<>(callback));
        return call;
    }

    public static Call publishPost(String content, ArrayList<BodyPublishPost.ImageUploadBean> list, RequestCallback<ResponseNone> callback) {
        // Only content is signed. The image list goes into the body as given and is not covered by
        // the signature.
        String sign = SignUtils.signLowercaseMd5("content", content);
        Call<ResponseNone> call = client.create(StatusPublishApi.class).publishStatus(sign, new BodyPublishPost(content, list ));
        client.enqueue(call, new CallbackWrapper<>(callback));
        return call;
    }

    public static Call publishPaidPost(String content,
                                       float price,
                                       int postType,
                                       int tagId,
                                       String originPic,
                                       int originWidth,
                                       int originHeight,
                                       String shadowPic,
                                       int shadowWidth,
                                       int shadowHeight, RequestCallback<ResponseNone> callback) {
        // Signs all ten content fields. price goes through MoneyFormatter.format for both the
        // signature and the body, so both carry the formatted text rather than the float. Widths
        // and heights are signed as decimal strings but sent as ints.
        String sign = SignUtils.signLowercaseMd5("content", content,
                "origin_pic", originPic,
                "origin_pic_width", String.valueOf(originWidth),
                "origin_pic_height", String.valueOf(originHeight),
                "blur_pic", shadowPic,
                "blur_pic_width", String.valueOf(shadowWidth),
                "blur_pic_height", String.valueOf(shadowHeight),
                "price", MoneyFormatter.format(price),
                "post_type", String.valueOf(postType),
                "tagId", String.valueOf(tagId));
        Call<ResponseNone> call = client.create(PaidStatusPublishApi.class)
                .publishPaidStatus(sign, new BodyPublishPayPost(content,
                        originPic,
                        shadowPic,
                        MoneyFormatter.format(price),
                        tagId,
                        postType,
                        originWidth,
                        originHeight,
                        shadowWidth,
                        shadowHeight));
        client.enqueue(call, new CallbackWrapper<>(callback));
        return call;
    }

    public static Call getShareMessage(String platform, RequestCallback<ResponseShareMessage> callback) {
        // The platform string is signed under share_type, while the uid from LoginInfo is sent
        // unsigned.
        String sign = SignUtils.signLowercaseMd5("share_type", platform);
        Call<ResponseShareMessage> call = client.create(UserShareApi.class).getUserShareMessage(sign, LoginInfo.getInstance().getUid(), platform);
        client.enqueue(call, new CallbackWrapper<>(callback));
        return call;
    }

    public static Call getAlerts(RequestCallback<ResponseAlert> callback) {
        // The salt is passed inline as the signature, since the request has no parameters.
        Call<ResponseAlert> call= client.create(AlertApi.class).getAlert(SignUtils.getSignSalt());
        client.enqueue(call, new CallbackWrapper<>(callback));
        return call;
    }

    public static Call getPostListByUser(int page, int type, int userId, RequestCallback<ResponsePost> callback) {
        // Signs page, type and user_id. userId is an int here, unlike the string uids read from
        // LoginInfo elsewhere in this class.
        String sign = SignUtils.signLowercaseMd5("page", String.valueOf(page),
                "type", String.valueOf(type),
                "user_id", String.valueOf(userId));
        Call<ResponsePost> call = client.create(SquareStatusApi.class).getUserStatuses(sign, page, type, userId);
        client.enqueue(call, new CallbackWrapper<>(callback));
        return call;
    }

    public static Call getCommentList(int type, int page, int limit, RequestCallback<ResponseComment> callback) {
        // Signs type, page and limit as decimal strings and passes them to the service as ints in
        // the same order.
        String sign = SignUtils.signLowercaseMd5("type", String.valueOf(type),
                "page", String.valueOf(page),
                "limit", String.valueOf(limit));
        Call<ResponseComment> call = client.create(StatusCommentsApi.class).getStatusComments(sign, type, page, limit);
        client.enqueue(call, new CallbackWrapper<>(callback));
        return call;
    }

    public static Call getContentDetail(int id, RequestCallback<ResponseDetailContent> callback) {
        // Fetches one post's detail from PostStatusApi, the same service that reportReadTime and
        // updatePost use. Only the id is signed.
        String sign = SignUtils.signLowercaseMd5("id", String.valueOf(id));
        Call<ResponseDetailContent> call = client.create(PostStatusApi.class).getPostStatus(sign, id);
        client.enqueue(call, new CallbackWrapper<>(callback));
        return call;
    }

    public static Call getRechargeTypes(RequestCallback<ResponseRechargeTypeList> callback) {
        // Has no parameters, so only the salt is signed. getWithdrawList below does the same
        // inline.
        String sign = SignUtils.getSignSalt();
        Call<ResponseRechargeTypeList> call = client.create(RechargeTypeApi.class).getRechargeTypes(sign);
        client.enqueue(call, new CallbackWrapper<>(callback));
        return call;
    }

    public static Call getWithdrawList(RequestCallback<ResponseWithdrawList> callback) {
        Call<ResponseWithdrawList> call = client.create(WithdrawTypeApi.class).getWithdrawTypes(SignUtils.getSignSalt());
        client.enqueue(call, new CallbackWrapper<>(callback));
        return call;
    }

    public static Call getPostExtra(String id, RequestCallback<ResponseString> callback) {
        // The signature is built inline from the post id under post_id, and the same string is
        // also sent in BodyPostId to the payStatus service.
        Call<ResponseString> call = client.create(StatusPayApi.class).payStatus(SignUtils.signLowercaseMd5("post_id", id), new BodyPostId(id));
        client.enqueue(call, new CallbackWrapper<>(callback));
        return call;
    }

    public static Call withdraw(int withDrawType, int withDrawId, RequestCallback<ResponseString> callback) {
        // The withdrawal type and id are signed under pay_type and product_id as decimal strings,
        // and the body carries them as ints.
        String sign = SignUtils.signLowercaseMd5("pay_type", String.valueOf(withDrawType), "product_id", String.valueOf(withDrawId));
        Call<ResponseString> call = client.create(WithdrawApi.class).withdraw(sign, new BodyWithdraw(withDrawType, withDrawId));
        client.enqueue(call, new CallbackWrapper<>(callback));
        return call;
    }

    public static Call getSharePic(int postId, RequestCallback<ResponseSharePic> callback) {
        // The post id is signed under post_id and sent as an int.
        String sign = SignUtils.signLowercaseMd5("post_id", String.valueOf(postId));
        Call<ResponseSharePic> call = client.create(SharePicApi.class).getSharePic(sign, postId);
        client.enqueue(call, new CallbackWrapper<>(callback));
        return call;
    }

    public static Call getPersonalInfo(int uid, RequestCallback<ResponsePersonalBaseInfo> callback) {
        // Unlike getUserProfile, the user id here is an int, and it is signed under user_id
        // instead of using the salt.
        String sign = SignUtils.signLowercaseMd5("user_id", String.valueOf(uid));
        Call<ResponsePersonalBaseInfo> call = client.create(UserInfoApi.class).getPersonalInfo(sign, uid);
        client.enqueue(call, new CallbackWrapper<>(callback));
        return call;
    }

    public static Call getFansOrFollows(int type, int userId, int page, int limit, RequestCallback<ResponseFansOrFollow> callback) {
        // The signature lists user_id first, while the service call takes type first. Each value
        // is signed as its decimal string.
        String sign = SignUtils.signLowercaseMd5("user_id", String.valueOf(userId),
                "type", String.valueOf(type),
                "page", String.valueOf(page),
                "limit", String.valueOf(limit));
        Call<ResponseFansOrFollow> call = client.create(UserInfoApi.class).getFansOrFollow(sign, type, userId, page, limit);
        client.enqueue(call, new CallbackWrapper<>(callback));
        return call;
    }

    public static Call getRelation(int type, int otherId, RequestCallback<ResponseRelation> callback) {
        // The other user's id is signed under other_uid, and type is signed after it.
        String sign = SignUtils.signLowercaseMd5("other_uid", String.valueOf(otherId),
                "type", String.valueOf(type));
        Call<ResponseRelation> call = client.create(UserInfoApi.class).getRelation(sign, otherId, type);
        client.enqueue(call, new CallbackWrapper<>(callback));
        return call;
    }

    public static Call updatePost(int id, int tagId, String content, String price, RequestCallback<ResponseNone> callback) {
        // price arrives already as a string and is signed and sent unchanged. publishPaidPost, by
        // contrast, formats a float with MoneyFormatter.
        String sign = SignUtils.signLowercaseMd5("id", String.valueOf(id), "tagId", String.valueOf(tagId), "content", content, "price", price);
        Call<ResponseNone> call = client.create(PostStatusApi.class).updatePost(sign, new BodyUpdatePost(id, tagId, content, price));
        client.enqueue(call, new CallbackWrapper<>(callback));
        return call;
    }
}
