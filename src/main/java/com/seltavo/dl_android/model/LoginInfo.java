/*
 * Keeps the current user in one process-wide object backed by the `dl_user` SharedPreferences
 * file. The first `getInstance` call builds it, loads any saved fields into a shared static
 * `UserModel`, and only then publishes it. `setUserInfo`, `clear` and `logout` go through
 * `saveInstance`, which writes the model's fields and then reads the file back into the same
 * model. The same file also holds a channel JSON string and a saved version code, read and written
 * separately.
 */
package com.seltavo.dl_android.model;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.seltavo.dl_android.DLApp;
import com.seltavo.dl_android.R;
import com.midero.libcommon.utils.AppUtils;

public class LoginInfo {

    private static final String TAG = "LoginInfo";
    /**
     * One file holds the user fields, the channel JSON and the saved version code.
     */
    public static final String SP_NAME = "dl_user";

    public static final String IS_FIRST_INSTALL = "IS_FIRST_INSTALL";
    private static final String VERSION_SAVED = "VERSION_SAVED";
    private static final String CHANNEL_JSON = "CHANNEL_JSON";


    /**
     * The string values are the keys actually stored on disk; the numbered constant names only
     * group them. Changing a value makes data saved under the old key unreachable.
     */
    private static final String _1_USER_ID_INT = "USER_ID";
    private static final String _2_ACCESS_TOKEN_STRING = "ACCESS_TOKEN";
    private static final String _3_TOKEN_STATUS_INT = "TOKEN_STATUS";
    private static final String _4_USER_TYPE_INT = "USER_TYPE";
    private static final String _5_GENDER_INT = "GENDER";
    private static final String _6_GENDER_TEXT = "GENDER_TEXT";
    private static final String _7_SCORE_INT = "SCORE";
    private static final String _8_SCORE_TOTAL_INT = "SCORE_TOTAL";
    private static final String _9_BALANCE_STRING = "BALANCE";
    private static final String _10_CASH_TOTAL_FLOAT = "CASH_TOTAL";
    private static final String _11_USER_STATUS_INT = "USER_STATUS";

    private static final String _12_CONSTELLATION_INT = "CONSTELLATION";
    private static final String _13_CONSTELLATION_TEXT = "CONSTELLATION_TEXT";
    private static final String _14_USER_LOGIN_STRING = "USER_LOGIN";
    private static final String _15_USER_NICKNAME = "USER_NICKNAME";
    private static final String _16_USER_EMAIL = "USER_EMAIL";
    private static final String _17_AVATAR = "AVATAR";
    private static final String _18_LAST_LOGIN_TIME = "LAST_LOGIN_TIME";
    private static final String _19_CREATE_TIME = "CREATE_TIME";
    private static final String _20_UPDATE_TIME = "UPDATE_TIME";
    private static final String _21_INVITE_CODE = "INVITE_CODE";
    private static final String _22_SIGNATURE = "SIGNATURE";
    private static final String _23_MOBILE = "MOBILE";
    private static final String _24_ID_NAME = "ID_NAME";
    private static final String _25_ID_NO = "ID_NO";
    private static final String _26_NUM_CONTENT = "CONTENT";
    private static final String _27_NUM_FANS = "FANS";
    private static final String _28_NUM_FOLLOW = "FOLLOW";

    /**
     * `volatile` makes other threads see the instance only after it is fully built and loaded, as
     * double-checked locking in `getInstance` requires.
     */
    private static volatile LoginInfo instance;
    /**
     * Static and replaced whole by `setUserInfo`. A model obtained earlier from `getUserBean` is
     * not updated when another one is set.
     */
    private static UserModel userBean;

    /**
     * Starts with an empty model; `getLoginInfo` fills it only if a user id was saved before.
     */
    private LoginInfo() {
        userBean = new UserModel();
    }

    /**
     * Makes the given model the shared one and persists it at once, returning this for chaining. A
     * null model fails in `saveInstance` on its first getter call.
     */
    public LoginInfo setUserInfo(UserModel userBean, Context context) {
        LoginInfo.userBean = userBean;
        saveInstance(context);
        return this;
    }

    /**
     * The first call reads preferences on the calling thread, using the application from `DLApp`.
     * Later calls return the cached object without locking.
     */
    public static LoginInfo getInstance() {
        if (instance == null) {
            synchronized (LoginInfo.class) {
                if (instance == null) {
                    // Published only once the saved values are loaded.
                    LoginInfo loginInfo = new LoginInfo();
                    loginInfo.getLoginInfo(DLApp.getInstance());
                    instance = loginInfo;
                }
            }
        }
        return instance;
    }

    public String getAccessToken() {
        return userBean.getAccess_token();
    }

    public UserModel getUserBean() {
        return userBean;
    }

    public String getUid() {
        return String.valueOf(userBean.getId());
    }

    /**
     * Token status 10 means logged in. `clear`, `logout` and the load default all use 5, which
     * reads as logged out.
     */
    public boolean isLogin() {
        return userBean.getToken_status() == 10;
    }

    /**
     * Any non-empty mobile string counts as bound; the number's format is not checked.
     */
    public boolean isBindPhone() {
        return !TextUtils.isEmpty(userBean.getMobile());
    }


    /**
     * 保存用户信息
     *
     * @param context
     */
    public void saveInstance(Context context) {
        // All puts are batched in one editor and committed together by the `apply` at the end.
        SharedPreferences.Editor sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        sp.putInt(_1_USER_ID_INT, userBean.getId());
        String token = userBean.getAccess_token();
        // A blank token is not written, so the last non-empty token stays in the file. This is the
        // case after `clear` or `logout`.
        if (!TextUtils.isEmpty(token)) {
            sp.putString(_2_ACCESS_TOKEN_STRING, token);
        }
        sp.putInt(_3_TOKEN_STATUS_INT, userBean.getToken_status());
        sp.putInt(_4_USER_TYPE_INT, userBean.getUser_type());
        sp.putInt(_5_GENDER_INT, userBean.getGender());
        sp.putString(_6_GENDER_TEXT, userBean.getGender_text());
        sp.putInt(_7_SCORE_INT, userBean.getScore());
        sp.putInt(_8_SCORE_TOTAL_INT, userBean.getScore_total());
        sp.putString(_9_BALANCE_STRING, userBean.getBalance());
        sp.putFloat(_10_CASH_TOTAL_FLOAT, userBean.getCash_total());
        sp.putInt(_11_USER_STATUS_INT, userBean.getUser_status());
        sp.putInt(_12_CONSTELLATION_INT, userBean.getConstellation());
        sp.putString(_13_CONSTELLATION_TEXT, userBean.getConstellation_text());
        sp.putString(_14_USER_LOGIN_STRING, userBean.getUser_login());
        sp.putString(_15_USER_NICKNAME, userBean.getUser_nickname());
        sp.putString(_16_USER_EMAIL, userBean.getUser_email());
        sp.putString(_17_AVATAR, userBean.getAvatar());
        sp.putString(_18_LAST_LOGIN_TIME, userBean.getLast_login_time());
        sp.putString(_19_CREATE_TIME, userBean.getCreate_time());
        sp.putString(_20_UPDATE_TIME, userBean.getUpdate_time());
        sp.putString(_22_SIGNATURE, userBean.getSignature());
        sp.putString(_21_INVITE_CODE, userBean.getInvite_code());
        sp.putString(_23_MOBILE, userBean.getMobile());
        sp.putString(_24_ID_NAME, userBean.getReal_name());
        sp.putString(_25_ID_NO, userBean.getCardid());
        sp.putInt(_26_NUM_CONTENT, userBean.getContent_num());
        sp.putInt(_27_NUM_FANS, userBean.getFans_num());
        sp.putInt(_28_NUM_FOLLOW, userBean.getConcern_num());
        // `apply` updates the in-memory preferences at once and writes to disk in the background.
        // The reload below therefore sees these values.
        sp.apply();
        // Reloads the model from the file just written. For example, a model with an empty token
        // gets the previously stored token back, because that key was skipped above.
        getLoginInfo(AppUtils.getApp());
    }


    /**
     * 清除用户数据、使其未登录
     *
     * @param context
     */
    public void clear(Context context) {
        // Only these fields are reset. Id, token, mobile and the other profile fields stay, so
        // `getUid` still returns the old id and `isBindPhone` can still be true. The nickname
        // becomes the localized not-logged-in string.
        userBean.setToken_status(5);
        userBean.setUser_nickname(context.getString(R.string.no_login));
        userBean.setScore_total(0);
        userBean.setScore(0);
        userBean.setToken_status(5);
        userBean.setBalance("0.00");
        userBean.setCash_total(0F);
        userBean.setAvatar("");
        userBean.setConcern_num(0);
        userBean.setFans_num(0);
        userBean.setContent_num(0);
        saveInstance(context);
    }

    //读取用户信息 ，从 ： /data/data/com.seltavo.dl_android/shared_prefs/dl_user.xml
    private void getLoginInfo(Application context) {
        // Does nothing when no user id was saved, e.g. on first launch, leaving the model empty.
        // Missing keys fall back to the defaults below; for example, a missing status gives 5, so
        // the user counts as logged out.
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        if (!sp.contains(_1_USER_ID_INT)) {
            return;
        }
        userBean.setId(sp.getInt(_1_USER_ID_INT, -1));
        userBean.setAccess_token(sp.getString(_2_ACCESS_TOKEN_STRING, ""));
        userBean.setToken_status(sp.getInt(_3_TOKEN_STATUS_INT, 5));
        userBean.setUser_type(sp.getInt(_4_USER_TYPE_INT, -1));
        userBean.setGender(sp.getInt(_5_GENDER_INT, -1));
        userBean.setGender_text(sp.getString(_6_GENDER_TEXT, ""));
        userBean.setScore(sp.getInt(_7_SCORE_INT, 0));
        userBean.setScore_total(sp.getInt(_8_SCORE_TOTAL_INT, 0));
        userBean.setBalance(sp.getString(_9_BALANCE_STRING, "0.00"));
        userBean.setCash_total(sp.getFloat(_10_CASH_TOTAL_FLOAT, 0F));
        userBean.setUser_status(sp.getInt(_11_USER_STATUS_INT, -1));
        userBean.setConstellation(sp.getInt(_12_CONSTELLATION_INT, -1));
        userBean.setConstellation_text(sp.getString(_13_CONSTELLATION_TEXT, ""));
        userBean.setUser_login(sp.getString(_14_USER_LOGIN_STRING, ""));
        userBean.setUser_nickname(sp.getString(_15_USER_NICKNAME, ""));
        userBean.setUser_email(sp.getString(_16_USER_EMAIL, ""));
        userBean.setAvatar(sp.getString(_17_AVATAR, ""));
        userBean.setLast_login_time(sp.getString(_18_LAST_LOGIN_TIME, ""));
        userBean.setCreate_time(sp.getString(_19_CREATE_TIME, ""));
        userBean.setUpdate_time(sp.getString(_20_UPDATE_TIME, ""));
        userBean.setInvite_code(sp.getString(_21_INVITE_CODE, ""));
        userBean.setSignature(sp.getString(_22_SIGNATURE, ""));
        userBean.setMobile(sp.getString(_23_MOBILE, ""));
        userBean.setReal_name(sp.getString(_24_ID_NAME, ""));
        userBean.setCardid(sp.getString(_25_ID_NO, ""));
        userBean.setContent_num(sp.getInt(_26_NUM_CONTENT, 0));
        userBean.setFans_num(sp.getInt(_27_NUM_FANS, 0));
        userBean.setConcern_num(sp.getInt(_28_NUM_FOLLOW, 0));
    }

    /**
     * 保存渠道数据
     *
     * @param context
     */
    public void setChannelJson(String channelJson, Context context) {
        // Null or empty input is ignored, and the earlier saved value is kept.
        if (TextUtils.isEmpty(channelJson)) return;
        SharedPreferences.Editor sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        sp.putString(CHANNEL_JSON, channelJson);
        sp.apply();
    }

    /**
     * 获取渠道数据
     *
     * @param context
     */
    public String getChannelJson(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // Both the missing-key branch and the default give an empty string when nothing is saved.
        if (!sp.contains(CHANNEL_JSON)) {
            return "";
        }
        return sp.getString(CHANNEL_JSON, "");
    }

    /**
     * 获取该软件已保存的版本
     *
     * @param context
     * @return
     */
    public int getSavedVersionCode(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // Returns 1 when no version was saved.
        if (!sp.contains(VERSION_SAVED)) {
            return 1;
        }
        return sp.getInt(VERSION_SAVED, 1);
    }

    /**
     * 保存该软件的版本，版本号不大于1时不保存
     *
     * @param context
     * @param versionCode
     */
    public void setSavedVersionCode(Context context, int versionCode) {
        // Codes of 1 or less are not stored, matching the default of 1 on read. Saving 1 leaves no
        // key and reads back as 1; saving 3 reads back as 3.
        if (versionCode <= 1) return;
        SharedPreferences.Editor sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        sp.putInt(VERSION_SAVED, versionCode);
        sp.apply();
    }

    /**
     * Marks the given model logged out, then makes it the shared model and persists it. Unlike
     * `clear`, every other field keeps the caller's values.
     */
    public void logout(Context context, UserModel userModel){
        userModel.setToken_status(5);
        LoginInfo.getInstance().setUserInfo(userModel,context);

    }
}
