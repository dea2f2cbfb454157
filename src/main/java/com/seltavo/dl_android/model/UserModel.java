/*
 * Holds one user's account, profile and counter fields as plain values, with a getter and setter
 * for each and no other logic. The setters store what they are given without checks, so any value
 * parsed into a field comes back out unchanged. MineFragment reads the avatar, nickname and
 * balance from the instance that LoginInfo holds.
 */
package com.seltavo.dl_android.model;

/**
 * The user as the server sends it (the field names are the JSON keys) and as LoginInfo stores it.
 * token_status 10 means logged in, 5 logged out; balance is a string such as "0.00".
 */
public class UserModel {

    /**
     * The user's numeric id.
     */
    private int id;
    /**
     * The token string as received; nothing in this class reads it.
     */
    private String access_token;
    private int token_status;
    private int user_type;
    /**
     * The number form of gender_text; each setter updates only its own field, so callers keep both
     * in step.
     */
    private int gender;
    private String gender_text;
    /**
     * score and score_total are separate ints, and no setter derives one from the other.
     */
    private int score;
    private int score_total;
    /**
     * Kept as the server's string. MineFragment shows it as-is on the card and parses it to a
     * float for the withdraw screen, where empty counts as 0.
     */
    private String balance;
    /**
     * A float, unlike balance, so it needs no parsing before arithmetic.
     */
    private float cash_total;
    private int user_status;
    /**
     * The number form of constellation_text; as with gender, the two fields are stored apart.
     */
    private int constellation;
    private String constellation_text;
    private String user_login;
    /**
     * Shown on the Mine card when the user is logged in.
     */
    private String user_nickname;
    private String user_email;
    /**
     * Passed as-is to ImageLoader.loadAvatar on the Mine card.
     */
    private String avatar;
    /**
     * The time fields stay strings as received; no code here parses them.
     */
    private String last_login_time;
    private String create_time;
    private String update_time;
    /**
     * Kept as a received string, like the profile fields below it.
     */
    private String invite_code;
    private String signature;
    private String mobile;
    private String real_name;
    private String cardid;
    /**
     * These three counters are ints stored as received, with no bounds checks.
     */
    private int content_num;
    private int fans_num;
    private int concern_num;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public int getToken_status() {
        return token_status;
    }

    public void setToken_status(int token_status) {
        this.token_status = token_status;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getGender_text() {
        return gender_text;
    }

    public void setGender_text(String gender_text) {
        this.gender_text = gender_text;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getScore_total() {
        return score_total;
    }

    public void setScore_total(int score_total) {
        this.score_total = score_total;
    }

    /**
     * May be null or empty if the server sent none; MineFragment checks for that before parsing.
     */
    public String getBalance() {
        return balance;
    }

    /**
     * No format check happens here, so a value that is not a number reaches whichever caller
     * parses it.
     */
    public void setBalance(String balance) {
        this.balance = balance;
    }

    public float getCash_total() {
        return cash_total;
    }

    public void setCash_total(float cash_total) {
        this.cash_total = cash_total;
    }

    public int getUser_status() {
        return user_status;
    }

    public void setUser_status(int user_status) {
        this.user_status = user_status;
    }

    public int getConstellation() {
        return constellation;
    }

    public void setConstellation(int constellation) {
        this.constellation = constellation;
    }

    public String getConstellation_text() {
        return constellation_text;
    }

    public void setConstellation_text(String constellation_text) {
        this.constellation_text = constellation_text;
    }

    public String getUser_login() {
        return user_login;
    }

    public void setUser_login(String user_login) {
        this.user_login = user_login;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getUser_email() {
        return user_email;
    }

    public void setUser_email(String user_email) {
        this.user_email = user_email;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getLast_login_time() {
        return last_login_time;
    }

    public void setLast_login_time(String last_login_time) {
        this.last_login_time = last_login_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getCardid() {
        return cardid;
    }

    public void setCardid(String cardid) {
        this.cardid = cardid;
    }

    public int getContent_num() {
        return content_num;
    }

    public void setContent_num(int content_num) {
        this.content_num = content_num;
    }

    public int getFans_num() {
        return fans_num;
    }

    public void setFans_num(int fans_num) {
        this.fans_num = fans_num;
    }

    public int getConcern_num() {
        return concern_num;
    }

    public void setConcern_num(int concern_num) {
        this.concern_num = concern_num;
    }
}
