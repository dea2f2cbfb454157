/*
 * Every record takes its id from a counter that starts at 1 and only grows, so ids are never
 * reused, and lookups such as visiblePost and contentNum skip posts flagged deleted. A session
 * maps its token to a user id, and a guest is user 0, which is built on the fly by guestJson and
 * never put in users. Responses are built with obj, whose LinkedHashMap keeps keys in the order
 * they are passed. Sums stay in hundredths until money or amount scale them by two places, so 1250
 * becomes "12.50" or 12.5. postPage rounds total_pages up: 7 posts at limit 3 gives 3 pages, page
 * 3 holds one row, and page 4 is empty.
 */
package backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The backend stand-in's in-memory state (users, sessions, posts, comments, messages, stored
 * objects) and the JSON shapes the app's response classes read. Money is kept in hundredths.
 */
final class Store {
    static final String[] GENDERS = {"保密", "男", "女"};
    static final String[] CONSTELLATIONS = {"保密", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座",
            "处女座", "天秤座", "天蝎座", "射手座", "魔羯座", "水瓶座", "双鱼座"};
    /** Channel tags (catalogue): id is index + 1, as in the app's res/raw/channels. Tag 1 is the default. */
    static final String[] TAGS = {"Home", "Funny", "Pets", "Travel"};
    static final List<Integer> DEFAULT_TAGS = Arrays.asList(1, 2, 3);
    /** Recharge and withdraw products (catalogue): {id, coin, price in hundredths of a yuan}. */
    static final long[][] RECHARGE = {{1, 60, 600}, {2, 300, 3000}, {3, 980, 9800}};
    static final long[][] WITHDRAW = {{1, 100, 1000}, {2, 500, 5000}, {3, 1000, 10000}};
    static final int UNREAD = 5, READ = 10;
    static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJ"
            + "AAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static final class User {
        final int id;
        String mobile = "", password = "", login = "", nickname = "", avatar = "", signature = "", email = "";
        String inviteCode = "", realName = "", cardId = "", createTime = now(), updateTime = now(), lastLoginTime = "";
        int userType, gender, constellation, invitedBy;
        long balance, cashTotal;
        final Set<Integer> tags = new LinkedHashSet<>(DEFAULT_TAGS);
        final LinkedHashSet<Integer> follows = new LinkedHashSet<>(), fans = new LinkedHashSet<>();
        final LinkedHashSet<Integer> favourites = new LinkedHashSet<>(), paid = new LinkedHashSet<>();
        final Set<String> bonuses = new HashSet<>();
        final List<Score> scores = new ArrayList<>();
        final List<Map<String, Object>> balanceList = new ArrayList<>();

        User(int id) {
            this.id = id;
        }
    }

    static final class Score {
        final int score;
        final String action, time = now();
        final LocalDate day = LocalDate.now();

        Score(int score, String action) {
            this.score = score;
            this.action = action;
        }
    }

    static final class Pic {
        final String url;
        final int width, height;

        Pic(String url, int width, int height) {
            this.url = url;
            this.width = width;
            this.height = height;
        }
    }

    static final class Post {
        final int id, userId;
        int postType, tagId = 1, view;
        long price;
        String content = "", sharePic = "";
        final String publishTime = now();
        boolean deleted;
        final List<Pic> origin = new ArrayList<>(), blur = new ArrayList<>();
        final Set<Integer> reports = new LinkedHashSet<>();

        Post(int id, int userId) {
            this.id = id;
            this.userId = userId;
        }
    }

    static final class Comment {
        final int id, postId, userId;
        final String content, time = now();
        final Set<Integer> praisedBy = new LinkedHashSet<>();

        Comment(int id, int postId, int userId, String content) {
            this.id = id;
            this.postId = postId;
            this.userId = userId;
            this.content = content;
        }
    }

    static final class Message {
        final int id, userId, type;
        final String title, content, scheme, time = now();
        int status = UNREAD;
        String readTime = "";

        Message(int id, int userId, int type, String title, String content, String scheme) {
            this.id = id;
            this.userId = userId;
            this.type = type;
            this.title = title;
            this.content = content;
            this.scheme = scheme;
        }
    }

    /** A third-party login bound to a user. */
    static final class Binding {
        final int id;
        int userId;
        final String platform, openid, unionId, appId, nickname, avatar, time = now();

        Binding(int id, int userId, String platform, String openid, String unionId, String appId, String nickname, String avatar) {
            this.id = id;
            this.userId = userId;
            this.platform = platform;
            this.openid = openid;
            this.unionId = unionId;
            this.appId = appId;
            this.nickname = nickname;
            this.avatar = avatar;
        }
    }

    /** A DL-Token: userId 0 is a guest (token_status 5), any other a logged-in user (10). */
    static final class Session {
        final String token = UUID.randomUUID().toString().replace("-", "");
        final int userId;

        Session(int userId) {
            this.userId = userId;
        }
    }

    final Random random = new Random();
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, String> guestTokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<Integer, Post> posts = new LinkedHashMap<>();
    final List<Comment> comments = new ArrayList<>();
    final List<Message> messages = new ArrayList<>();
    final List<Binding> bindings = new ArrayList<>();
    final List<Map<String, Object>> feedback = new ArrayList<>();
    final List<Map<String, Object>> orders = new ArrayList<>();
    final Set<String> alerted = new HashSet<>();
    final Map<String, Long> readSeconds = new HashMap<>();
    final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    final Map<String, String> objectTypes = new ConcurrentHashMap<>();
    final String privateCert = UUID.randomUUID().toString();
    private int nextUser = 1, nextPost = 1, nextComment = 1, nextMessage = 1, nextBinding = 1, nextOrder = 1;

    Store() {
        byte[] sample = new byte[64 * 1024];
        for (int i = 0; i < sample.length; i++) sample[i] = (byte) (i * 31 + 7);
        putObject("files/sample.bin", sample, "application/octet-stream");
        putObject("files/alert.png", PNG, "image/png");
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String money(long hundredths) {
        return BigDecimal.valueOf(hundredths, 2).toPlainString();
    }

    static double amount(long hundredths) {
        return BigDecimal.valueOf(hundredths, 2).doubleValue();
    }

    /** "12.5" -> 1250; throws NumberFormatException for text that is not a number. */
    static long hundredths(String text) {
        return new BigDecimal(text.trim()).movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValueExact();
    }

    static String tagName(int id) {
        return id >= 1 && id <= TAGS.length ? TAGS[id - 1] : null;
    }

    void putObject(String key, byte[] data, String type) {
        objects.put(key, data);
        objectTypes.put(key, type == null ? "application/octet-stream" : type);
    }

    // ---- users and sessions

    User newUser(int userType) {
        User u = new User(nextUser++);
        u.userType = userType;
        u.inviteCode = Integer.toString(u.id + 60466176, 36).toUpperCase(); // 36^5: six characters
        users.put(u.id, u);
        return u;
    }

    User byMobile(String mobile) {
        if (mobile.isEmpty()) return null;
        for (User u : users.values()) if (mobile.equals(u.mobile)) return u;
        return null;
    }

    Session newSession(int userId) {
        Session s = new Session(userId);
        sessions.put(s.token, s);
        return s;
    }

    Session login(User u) {
        u.lastLoginTime = now();
        return newSession(u.id);
    }

    void dropSessions(int userId) {
        sessions.values().removeIf(s -> s.userId == userId);
    }

    int contentNum(User u) {
        int n = 0;
        for (Post p : posts.values()) if (p.userId == u.id && !p.deleted) n++;
        return n;
    }

    int scoreOn(User u, LocalDate day) {
        int n = 0;
        for (Score s : u.scores) if (day == null || s.day.equals(day)) n += s.score;
        return n;
    }

    /** Awards a one-time score under key; answers the Bonus shape {cash, score}. */
    Map<String, Object> bonusOnce(User u, String key, int score, String action) {
        if (!u.bonuses.add(key)) return obj("cash", 0.0, "score", 0);
        u.scores.add(new Score(score, action));
        return obj("cash", 0.0, "score", score);
    }

    void changeBalance(User u, long change, String description, String remark) {
        u.balance += change;
        u.balanceList.add(obj("change", amount(change), "description", description, "create_time", now(), "remark", remark));
    }

    void message(int userId, int type, String title, String content, String scheme) {
        messages.add(new Message(nextMessage++, userId, type, title, content, scheme));
    }

    /** 3 both follow, 1 viewer follows target, 4 not followed, 0 the viewer's own account. */
    int relation(User viewer, User target) {
        if (viewer == null) return 4;
        if (viewer.id == target.id) return 0;
        if (viewer.follows.contains(target.id)) return target.follows.contains(viewer.id) ? 3 : 1;
        return 4;
    }

    // ---- posts and comments

    Post newPost(int userId) {
        Post p = new Post(nextPost++, userId);
        posts.put(p.id, p);
        return p;
    }

    Post visiblePost(int id) {
        Post p = posts.get(id);
        return p == null || p.deleted ? null : p;
    }

    Comment newComment(int postId, int userId, String content) {
        Comment c = new Comment(nextComment++, postId, userId, content);
        comments.add(c);
        return c;
    }

    /** Comments of a post, newest first. */
    List<Comment> commentsOf(int postId) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments) if (c.postId == postId) list.add(0, c);
        return list;
    }

    Binding newBinding(int userId, String platform, String openid, String unionId, String appId, String nickname, String avatar) {
        Binding b = new Binding(nextBinding++, userId, platform, openid, unionId, appId, nickname, avatar);
        bindings.add(b);
        return b;
    }

    String newOrderNo() {
        return String.format("DL%08d", nextOrder++);
    }

    static String cover(Post p) {
        List<Pic> pics = p.postType == 5 && !p.blur.isEmpty() ? p.blur : p.origin;
        return pics.isEmpty() ? "" : pics.get(0).url;
    }

    // ---- JSON shapes

    Map<String, Object> userJson(User u, String token, int tokenStatus) {
        return obj("id", u.id, "access_token", token, "token_status", tokenStatus, "user_type", u.userType,
                "gender", u.gender, "gender_text", GENDERS[u.gender],
                "score", scoreOn(u, LocalDate.now()), "score_total", scoreOn(u, null),
                "balance", money(u.balance), "cash_total", amount(u.cashTotal), "user_status", 1,
                "constellation", u.constellation, "constellation_text", CONSTELLATIONS[u.constellation],
                "user_login", u.login, "user_nickname", u.nickname, "user_email", u.email, "avatar", u.avatar,
                "last_login_time", u.lastLoginTime, "create_time", u.createTime, "update_time", u.updateTime,
                "invite_code", u.inviteCode, "signature", u.signature, "mobile", u.mobile,
                "real_name", u.realName, "cardid", u.cardId, "content_num", contentNum(u),
                "fans_num", u.fans.size(), "concern_num", u.follows.size());
    }

    Map<String, Object> guestJson(String token) {
        return userJson(new User(0), token, 5);
    }

    static List<Object> pics(List<Pic> pics) {
        List<Object> list = new ArrayList<>();
        for (Pic p : pics) {
            Map<String, Object> geo = obj("width", p.width, "height", p.height);
            list.add(obj("url", p.url, "geo", geo, "large", obj("url", p.url, "geo", geo)));
        }
        return list;
    }

    Map<String, Object> row(Post p, User viewer) {
        User author = users.get(p.userId);
        List<Comment> all = commentsOf(p.id);
        List<Object> latest = new ArrayList<>();
        for (Comment c : all.subList(0, Math.min(3, all.size()))) {
            latest.add(obj("user_id", c.userId, "id", c.id, "content", c.content,
                    "user_nickname", users.get(c.userId).nickname));
        }
        return obj("id", p.id, "post_type", p.postType, "status", 1, "user_id", p.userId, "title", "",
                "content", p.content, "comment", all.size(), "view", p.view, "price", money(p.price),
                "publish_time", p.publishTime,
                "isPay", viewer != null && viewer.paid.contains(p.id) ? 1 : 0,
                "isFavorite", viewer != null && viewer.favourites.contains(p.id) ? 1 : 0,
                "user", obj("user_name", author.nickname, "user_avatar", author.avatar),
                "more", obj("share_pic", p.sharePic, "blur_pic", pics(p.blur), "origin_pic", pics(p.origin)),
                "tag", Collections.singletonList(obj("id", p.tagId, "tag_name", tagName(p.tagId))),
                "comment_list", latest);
    }

    /** The Post shape {total, page, total_pages, rows} for one page (1-based) of a list. */
    Map<String, Object> postPage(List<Post> list, int page, int limit, User viewer) {
        List<Object> rows = new ArrayList<>();
        for (Post p : slice(list, page, limit)) rows.add(row(p, viewer));
        return obj("total", list.size(), "page", page, "total_pages", (list.size() + limit - 1) / limit, "rows", rows);
    }

    static <T> List<T> slice(List<T> list, int page, int limit) {
        int from = Math.max(0, (page - 1) * limit);
        return from >= list.size() ? Collections.emptyList() : list.subList(from, Math.min(list.size(), from + limit));
    }
}
