package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

import backend.Store.Binding;
import backend.Store.Comment;
import backend.Store.Message;
import backend.Store.Pic;
import backend.Store.Post;
import backend.Store.Session;
import backend.Store.User;

import static backend.Store.obj;

/**
 * The endpoints of the backend stand-in, one method per route, working on a Store. Each returns
 * the answer's data or throws Failure with the answer's code.
 */
final class Api {
    static final int BAD_REQUEST = 400, TOKEN_INVALID = 401, FORBIDDEN = 403, NOT_FOUND = 404, ALREADY_PAID = 409;
    static final String VERSION = "1.1.0";
    private static final int PAGE_SIZE = 20;
    /** Post-reading seconds after which api/Post/read answers with an alert. */
    private static final long READ_ALERT_SECONDS = 300;

    /** An answer with a code other than 200. */
    static class Failure extends RuntimeException {
        final int code;

        Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** No route for the method and path (answered with HTTP 404 as well). */
    static final class NoRoute extends Failure {
        NoRoute(String what) {
            super(NOT_FOUND, "no such endpoint: " + what);
        }
    }

    /** One request: path parameters, query (and form) parameters, JSON body and DL-Token. */
    static final class Req {
        final List<String> params = new ArrayList<>();
        final Map<String, String> query;
        final JsonObject body;
        final String token;

        Req(Map<String, String> query, JsonObject body, String token) {
            this.query = query;
            this.body = body;
            this.token = token;
        }

        String q(String name) {
            String v = query.get(name);
            return v == null ? "" : v;
        }

        int qi(String name, int def) {
            return q(name).isEmpty() ? def : number(name, q(name));
        }

        String b(String name) {
            JsonElement e = body.get(name);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        int bi(String name) {
            return number(name, b(name));
        }

        String param(int i) {
            return params.get(i);
        }

        private static int number(String name, String v) {
            try {
                return Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                throw new Failure(BAD_REQUEST, name + " is not a number");
            }
        }
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final Function<Req, Object> handler;

        Route(String method, String pattern, Function<Req, Object> handler) {
            this.method = method;
            this.segments = pattern.split("/");
            this.handler = handler;
        }
    }

    private final Store s;
    private final BackendServer server;
    private final List<Route> routes = new ArrayList<>();

    Api(Store store, BackendServer server) {
        this.s = store;
        this.server = server;
        on("GET", "api/Open/option", this::option);
        on("POST", "api/Open/login", this::login);
        on("PUT", "api/Open/logout", this::logout);
        on("GET", "api/Open/verificationCode", this::sendSmsCode);
        on("GET", "api/Open/check", r -> obj("check_status", s.byMobile(r.q("mobile")) != null ? 1 : 0));
        on("PUT", "api/Open/register", this::register);
        on("PUT", "api/Open/resetPassword", this::resetPassword);
        on("PUT", "api/Open/thirdLogin", this::thirdLogin);
        on("PUT", "api/Open/thirdPartyUnbind", this::unbind);
        on("GET", "api/Open/alert", this::alert);
        on("GET", "api/Tag/{uid}", this::tags);
        on("PUT", "api/Tag/{uid}", this::saveTags);
        on("GET", "api/Aliyun/OSSToken", this::ossToken);
        on("GET", "api/User/favorite/{uid}", r -> {
            User u = me(r, r.param(0));
            return s.postPage(posts(u.favourites), r.qi("page", 1), r.qi("limit", PAGE_SIZE), u);
        });
        on("GET", "api/User/task/{uid}", this::tasks);
        on("GET", "api/User/inviteList/{uid}", this::inviteList);
        on("GET", "api/User/incomeList/{uid}", this::income);
        on("POST", "api/User/inputInviteCode", this::inputInviteCode);
        on("GET", "api/User/oauth/{uid}", this::oauth);
        on("GET", "api/User/message/{uid}", this::messages);
        on("PUT", "api/User/messageRead/{uid}", this::messageRead);
        on("POST", "api/User/readNews", this::readNews);
        on("POST", "api/User/shareSuccess", this::shareSuccess);
        on("GET", "api/User/share/{uid}", this::shareMessage);
        on("PUT", "api/User/realName/{uid}", this::realName);
        on("POST", "api/User/feedback", this::feedback);
        on("GET", "api/User/{uid}", r -> s.userJson(me(r, r.param(0)), r.token, 10));
        on("PUT", "api/User/{uid}", this::saveProfile);
        on("GET", "api/user/mainInfo", this::mainInfo);
        on("GET", "api/user/concern", this::concern);
        on("GET", "api/user/fansOrConcern", this::fansOrConcern);
        on("GET", "api/Post/status", this::detail);
        on("POST", "api/Post/updatePost", this::updatePost);
        on("POST", "api/Post/read", this::readTime);
        on("GET", "api/Post/comments", this::comments);
        on("POST", "api/Post/comment", this::comment);
        on("POST", "api/Post/favorite", this::favourite);
        on("POST", "api/Post/praise", this::praise);
        on("POST", "api/Post/copyrightReport", r -> {
            post(r.bi("id")).reports.add(me(r).id);
            return null;
        });
        on("GET", "api/Post", this::tagPosts);
        on("GET", "api/Status/square", this::square);
        on("GET", "api/Status/content", this::userContent);
        on("GET", "api/Status/index", this::tagPosts);
        on("GET", "api/Status/my", r -> {
            User u = me(r);
            return s.postPage(postsBy(u.id), r.qi("page", 1), PAGE_SIZE, u);
        });
        on("GET", "api/Status/comments", this::myComments);
        on("GET", "api/Status/sharePic", this::sharePic);
        on("POST", "api/Status", this::publish);
        on("POST", "api/Status/publish", this::publishPaid);
        on("DELETE", "api/Status/delete", this::hidePost);
        on("POST", "api/Status/pay", this::pay);
        on("GET", "api/Pay/privateCert", r -> s.privateCert);
        on("GET", "api/Pay/alipay", this::alipayOrder);
        on("GET", "api/Pay/rechargeTypeList", r -> products(Store.RECHARGE));
        on("GET", "api/Pay/withdrawTypeList", r -> products(Store.WITHDRAW));
        on("POST", "api/Pay/withdraw", this::withdraw);
    }

    private void on(String method, String pattern, Function<Req, Object> handler) {
        routes.add(new Route(method, pattern, handler));
    }

    /** Runs the route for method and path (without the leading slash). */
    Object handle(String method, String path, Req r) {
        String[] parts = path.split("/");
        for (Route route : routes) {
            if (!route.method.equals(method) || route.segments.length != parts.length) continue;
            r.params.clear();
            boolean match = true;
            for (int i = 0; i < parts.length && match; i++) {
                if (route.segments[i].startsWith("{")) r.params.add(parts[i]);
                else match = route.segments[i].equals(parts[i]);
            }
            if (match) return route.handler.apply(r);
        }
        throw new NoRoute(method + " " + path);
    }

    // ---- who is asking

    private Session session(Req r) {
        return r.token == null ? null : s.sessions.get(r.token);
    }

    /** The logged-in user, or null for guests and unknown tokens. */
    private User viewer(Req r) {
        Session x = session(r);
        return x == null || x.userId == 0 ? null : s.users.get(x.userId);
    }

    private User me(Req r) {
        Session x = session(r);
        if (x == null) throw new Failure(TOKEN_INVALID, "token invalid");
        if (x.userId == 0) throw new Failure(FORBIDDEN, "please log in first");
        return s.users.get(x.userId);
    }

    /** The logged-in user, who must be the one a {uid} path segment or user_id field names. */
    private User me(Req r, String uid) {
        User u = me(r);
        if (!String.valueOf(u.id).equals(uid.trim())) throw new Failure(FORBIDDEN, "not your account");
        return u;
    }

    private static Failure bad(String msg) {
        return new Failure(BAD_REQUEST, msg);
    }

    private User user(int id) {
        User u = s.users.get(id);
        if (u == null) throw new Failure(NOT_FOUND, "no such user");
        return u;
    }

    private Post post(int id) {
        Post p = s.visiblePost(id);
        if (p == null) throw new Failure(NOT_FOUND, "no such post");
        return p;
    }

    private Post ownPost(Req r, int id) {
        Post p = post(id);
        if (p.userId != me(r).id) throw new Failure(FORBIDDEN, "not your post");
        return p;
    }

    // ---- accounts

    private Map<String, Object> option(Req r) {
        String device = r.q("deviceCode");
        if (device.isEmpty()) throw bad("deviceCode missing");
        String token = s.guestTokens.get(device);
        if (token == null || !s.sessions.containsKey(token)) {
            token = s.newSession(0).token;
            s.guestTokens.put(device, token);
        }
        return optionData(token, 5, s.guestJson(token));
    }

    private static Map<String, Object> optionData(String token, int status, Map<String, Object> user) {
        return obj("access_token", token, "version", VERSION, "token_status", status, "user", user);
    }

    private Object login(Req r) {
        User u = s.byMobile(r.q("mobile"));
        if (u == null || u.password.isEmpty() || !u.password.equals(r.q("user_pass"))) {
            throw bad("wrong mobile or password");
        }
        return s.userJson(u, s.login(u).token, 10);
    }

    private Object logout(Req r) {
        Session x = session(r);
        if (x != null && x.userId != 0) s.sessions.remove(x.token);
        return s.guestJson(s.newSession(0).token);
    }

    private Object sendSmsCode(Req r) {
        String mobile = r.q("mobile");
        if (mobile.isEmpty()) throw bad("mobile missing");
        String code = String.format("%06d", s.random.nextInt(1000000));
        s.smsCodes.put(mobile, code);
        System.out.println("[backend] SMS to " + mobile + ": verification code " + code);
        return null;
    }

    private void checkSmsCode(String mobile, String code) {
        if (code.isEmpty() || !code.equals(s.smsCodes.get(mobile))) throw bad("wrong verification code");
    }

    /**
     * Logs in or registers by SMS code; a logged-in user without a mobile binds it instead, or, when
     * the mobile has an account, hands that account its third-party logins and signs in as it (no
     * password needed then: the account keeps its own).
     */
    private Object register(Req r) {
        String mobile = r.b("mobile"), pass = r.b("user_pass");
        checkSmsCode(mobile, r.b("verificationCode"));
        User existing = s.byMobile(mobile), caller = viewer(r), u;
        if (pass.isEmpty() && existing == null) throw bad("password missing");
        String token;
        if (caller != null && caller.mobile.isEmpty() && existing == null) {
            u = caller;
            token = r.token;
        } else {
            if (caller != null && caller.mobile.isEmpty()) {
                for (Binding b : s.bindings) if (b.userId == caller.id) b.userId = existing.id;
            }
            u = existing != null ? existing : s.newUser(1);
            if (u.login.isEmpty()) u.login = mobile;
            token = s.login(u).token;
        }
        s.smsCodes.remove(mobile);
        u.mobile = mobile;
        if (!pass.isEmpty()) u.password = pass;
        u.updateTime = Store.now();
        return optionData(token, 10, s.userJson(u, token, 10));
    }

    /** Sets a new password, ends every session of the user and answers a guest token. */
    private Object resetPassword(Req r) {
        String mobile = r.b("mobile"), pass = r.b("user_pass");
        User u = s.byMobile(mobile);
        if (u == null) throw bad("mobile not registered");
        checkSmsCode(mobile, r.b("verificationCode"));
        if (pass.isEmpty()) throw bad("password missing");
        s.smsCodes.remove(mobile);
        u.password = pass;
        u.updateTime = Store.now();
        s.dropSessions(u.id);
        return obj("access_token", s.newSession(0).token, "token_status", 5);
    }

    private Object thirdLogin(Req r) {
        String platform = r.b("platform"), openid = r.b("openid"), unionId = r.b("union_id");
        if (openid.isEmpty() && unionId.isEmpty()) throw bad("openid missing");
        Binding found = null;
        for (Binding b : s.bindings) {
            if (b.platform.equals(platform) && ((!openid.isEmpty() && openid.equals(b.openid))
                    || (!unionId.isEmpty() && unionId.equals(b.unionId)))) {
                found = b;
                break;
            }
        }
        User u;
        if (found == null) {
            u = s.newUser(2);
            u.login = platform + "_" + (openid.isEmpty() ? unionId : openid);
            u.nickname = r.b("nickname");
            u.avatar = r.b("avatar");
            s.newBinding(u.id, platform, openid, unionId, r.b("app_id"), u.nickname, u.avatar);
        } else {
            u = s.users.get(found.userId);
        }
        String token = s.login(u).token;
        return optionData(token, 10, s.userJson(u, token, 10));
    }

    private Object unbind(Req r) {
        User u = me(r);
        Binding target = null;
        int count = 0;
        for (Binding b : s.bindings) {
            if (b.userId != u.id) continue;
            count++;
            if (String.valueOf(b.id).equals(r.b("id"))) target = b;
        }
        if (target == null) throw new Failure(NOT_FOUND, "no such binding");
        if (u.mobile.isEmpty() && count == 1) throw bad("bind a mobile before removing the last login");
        s.bindings.remove(target);
        return null;
    }

    private Object oauth(Req r) {
        User u = me(r, r.param(0));
        List<Object> list = new ArrayList<>();
        for (Binding b : s.bindings) {
            if (b.userId != u.id) continue;
            list.add(obj("id", String.valueOf(b.id), "app_platform", b.platform, "nickname", b.nickname,
                    "avatar", b.avatar, "user_id", String.valueOf(b.userId), "app_id", b.appId, "create_time", b.time));
        }
        return list;
    }

    /** The home alert: shown once to each token. */
    private Object alert(Req r) {
        boolean first = s.alerted.add(r.token == null ? "" : r.token);
        return obj("alertImg", server.baseUrl() + "files/alert.png", "redirectScheme", "exampleapp://main?tabId=1",
                "isAlert", first);
    }

    private Object tags(Req r) {
        User u = s.users.get(number(r.param(0)));
        Set<Integer> selected = u != null ? u.tags : new LinkedHashSet<>(Store.DEFAULT_TAGS);
        List<Object> list = new ArrayList<>();
        for (int id = 1; id <= Store.TAGS.length; id++) {
            list.add(obj("id", id, "selected", selected.contains(id) ? 1 : 0, "tag_name", Store.tagName(id)));
        }
        return list;
    }

    private Object saveTags(Req r) {
        User u = me(r, r.param(0));
        Set<Integer> ids = new LinkedHashSet<>();
        for (String part : r.b("tag_ids").split("[^0-9]+")) {
            if (part.isEmpty()) continue;
            int id = Integer.parseInt(part);
            if (Store.tagName(id) == null) throw bad("no such tag: " + id);
            ids.add(id);
        }
        u.tags.clear();
        u.tags.addAll(ids);
        return null;
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private Object saveProfile(Req r) {
        User u = me(r, r.param(0));
        int gender = r.bi("gender"), constellation = r.bi("constellation");
        if (gender < 0 || gender >= Store.GENDERS.length) throw bad("bad gender");
        if (constellation < 0 || constellation >= Store.CONSTELLATIONS.length) throw bad("bad constellation");
        // Empty avatar or nickname keeps the current one (the app sends "" for what it leaves unset).
        if (!r.b("avatar").isEmpty()) u.avatar = r.b("avatar");
        if (!r.b("user_nickname").isEmpty()) u.nickname = r.b("user_nickname");
        u.signature = r.b("signature");
        u.gender = gender;
        u.constellation = constellation;
        u.updateTime = Store.now();
        if (u.avatar.isEmpty() || u.nickname.isEmpty()) return obj("cash", 0.0, "score", 0);
        return s.bonusOnce(u, "profile", 50, "Complete the profile");
    }

    private Object realName(Req r) {
        User u = me(r, r.param(0));
        String name = r.b("real_name"), card = r.b("cardid");
        if (name.isEmpty() || card.isEmpty()) throw bad("name and id card number are needed");
        if (!u.realName.isEmpty()) throw bad("real name already verified");
        u.realName = name;
        u.cardId = card;
        return s.bonusOnce(u, "realName", 100, "Verify the real name");
    }

    private Object inputInviteCode(Req r) {
        User u = me(r);
        String code = r.b("invite_code").trim();
        User inviter = null;
        for (User x : s.users.values()) if (x.inviteCode.equalsIgnoreCase(code) && !code.isEmpty()) inviter = x;
        if (inviter == null) throw bad("no such invite code");
        if (inviter.id == u.id) throw bad("this is your own invite code");
        if (u.invitedBy != 0) throw bad("an invite code was entered already");
        u.invitedBy = inviter.id;
        s.bonusOnce(inviter, "invited:" + u.id, 100, "Invite a friend");
        return s.bonusOnce(u, "inviteCode", 100, "Enter an invite code");
    }

    private Object inviteList(Req r) {
        User u = me(r, r.param(0));
        List<Object> list = new ArrayList<>();
        for (User x : s.users.values()) {
            if (x.invitedBy == u.id) {
                list.add(obj("user_id", x.id, "user_nickname", x.nickname, "avatar", x.avatar, "create_time", x.createTime));
            }
        }
        return list;
    }

    /** Tasks with status 1 once done: one-time ones, and daily reading and sharing. */
    private Object tasks(Req r) {
        User u = me(r, r.param(0));
        LocalDate today = LocalDate.now();
        boolean readToday = false, sharedToday = false;
        for (Store.Score sc : u.scores) {
            if (!sc.day.equals(today)) continue;
            readToday |= sc.action.startsWith("Read");
            sharedToday |= sc.action.startsWith("Share");
        }
        return List.of(
                task(1, "Complete the profile", 50, u.bonuses.contains("profile")),
                task(2, "Verify the real name", 100, u.bonuses.contains("realName")),
                task(3, "Enter an invite code", 100, u.bonuses.contains("inviteCode")),
                task(4, "Read a post", 5, readToday),
                task(5, "Share a post", 10, sharedToday));
    }

    private static Map<String, Object> task(int id, String title, int score, boolean done) {
        return obj("id", id, "title", title, "score", score, "status", done ? 1 : 0);
    }

    private Object readNews(Req r) {
        User u = me(r);
        Post p = post(r.bi("post_id"));
        return s.bonusOnce(u, "read:" + p.id, 5, "Read a post");
    }

    private Object shareSuccess(Req r) {
        User u = me(r, r.b("user_id"));
        Post p = post(r.bi("post_id"));
        return s.bonusOnce(u, "share:" + p.id + ":" + r.b("platform"), 10, "Share a post");
    }

    private Object shareMessage(Req r) {
        User u = me(r, r.param(0));
        return obj("title", (u.nickname.isEmpty() ? "A friend" : u.nickname) + " invites you",
                "description", "Invite code " + u.inviteCode,
                "icon_url", u.avatar.isEmpty() ? server.baseUrl() + "files/alert.png" : u.avatar,
                "share_url", server.baseUrl() + "invite?invite_code=" + u.inviteCode + "&share_type=" + r.q("share_type"));
    }

    private Object feedback(Req r) {
        if (r.b("content").trim().isEmpty()) throw bad("content missing");
        User u = viewer(r);
        s.feedback.add(obj("user_id", u == null ? 0 : u.id, "content", r.b("content"), "contact", r.b("contact"),
                "contact_type", r.b("contact_type"), "image", r.b("image"), "create_time", Store.now()));
        return null;
    }

    private Object ossToken(Req r) {
        me(r, r.q("userId"));
        String base = server.baseUrl();
        return obj("Credentials", obj("SecurityToken", UUID.randomUUID().toString(),
                        "AccessKeyId", "STS." + Long.toHexString(s.random.nextLong()),
                        "AccessKeySecret", UUID.randomUUID().toString().replace("-", "")),
                "OSSDomain", base.substring(0, base.length() - 1));
    }

    // ---- income, messages

    private Object income(Req r) {
        User u = me(r, r.param(0));
        List<Object> scores = new ArrayList<>();
        for (Store.Score sc : u.scores) scores.add(0, obj("score", sc.score, "action", sc.action, "create_time", sc.time));
        List<Object> balance = new ArrayList<>(u.balanceList);
        Collections.reverse(balance);
        return obj("scoreList", scores, "balanceList", balance, "balance", Store.amount(u.balance),
                "score", s.scoreOn(u, LocalDate.now()), "score_total", s.scoreOn(u, null),
                "score_yesterday", s.scoreOn(u, LocalDate.now().minusDays(1)),
                "cash_total", Store.amount(u.cashTotal), "score_cash_yesterday", 0.0);
    }

    private Object messages(Req r) {
        User u = me(r, r.param(0));
        List<Message> mine = new ArrayList<>();
        int unread = 0;
        for (Message m : s.messages) {
            if (m.userId != u.id) continue;
            mine.add(0, m);
            if (m.status != Store.READ) unread++;
        }
        List<Object> rows = new ArrayList<>();
        for (Message m : Store.slice(mine, r.qi("page", 1), r.qi("limit", PAGE_SIZE))) {
            rows.add(obj("id", m.id, "message_type", m.type, "status", m.status, "create_time", m.time,
                    "title", m.title, "content", m.content, "read_time", m.readTime, "scheme", m.scheme));
        }
        return obj("rows", rows, "total", mine.size(), "newMessage", unread);
    }

    /** Marks one message read, or all of them for id "-1". */
    private Object messageRead(Req r) {
        User u = me(r, r.param(0));
        String id = r.b("id").trim();
        boolean found = false;
        for (Message m : s.messages) {
            if (m.userId != u.id || !(id.equals("-1") || id.equals(String.valueOf(m.id)))) continue;
            found = true;
            if (m.status != Store.READ) {
                m.status = Store.READ;
                m.readTime = Store.now();
            }
        }
        if (!found && !id.equals("-1")) throw new Failure(NOT_FOUND, "no such message");
        return null;
    }

    // ---- people

    private Object mainInfo(Req r) {
        User u = user(r.qi("user_id", 0));
        return obj("avatar", u.avatar, "user_nickname", u.nickname, "signature", u.signature,
                "content_num", s.contentNum(u), "fans_num", u.fans.size(), "concern_num", u.follows.size(),
                "relation", s.relation(viewer(r), u));
    }

    /** type 1 follows other_uid, 2 unfollows; answers the new relation. */
    private Object concern(Req r) {
        User u = me(r), other = user(r.qi("other_uid", 0));
        if (other.id == u.id) throw bad("you cannot follow yourself");
        int type = r.qi("type", 0);
        if (type == 1) {
            if (u.follows.add(other.id)) {
                other.fans.add(u.id);
                s.message(other.id, 2, "New follower", (u.nickname.isEmpty() ? "Someone" : u.nickname) + " followed you",
                        "exampleapp://personal?userId=" + u.id);
            }
        } else if (type == 2) {
            u.follows.remove(other.id);
            other.fans.remove(u.id);
        } else {
            throw bad("bad type");
        }
        return obj("relation", s.relation(u, other));
    }

    /** type 10 lists the fans of user_id, 5 the users it follows; newest first. */
    private Object fansOrConcern(Req r) {
        int type = r.qi("type", 0);
        User u = user(r.qi("user_id", 0));
        if (type != 10 && type != 5) throw bad("bad type");
        List<Integer> ids = new ArrayList<>(type == 10 ? u.fans : u.follows);
        Collections.reverse(ids);
        User viewer = viewer(r);
        List<Object> list = new ArrayList<>();
        for (int id : Store.slice(ids, r.qi("page", 1), r.qi("limit", PAGE_SIZE))) {
            User x = s.users.get(id);
            list.add(obj("relation", s.relation(viewer, x), "redirect_uid", x.id, "avatar", x.avatar,
                    "user_nickname", x.nickname));
        }
        return list;
    }

    // ---- posts

    /** Visible posts among ids, newest addition first. */
    private List<Post> posts(Set<Integer> ids) {
        List<Post> list = new ArrayList<>();
        for (int id : ids) {
            Post p = s.visiblePost(id);
            if (p != null) list.add(0, p);
        }
        return list;
    }

    private List<Post> postsWhere(java.util.function.Predicate<Post> keep) {
        List<Post> list = new ArrayList<>();
        for (Post p : s.posts.values()) if (!p.deleted && keep.test(p)) list.add(0, p);
        return list;
    }

    private List<Post> postsBy(int userId) {
        return postsWhere(p -> p.userId == userId);
    }

    /** Tag 1 (Home) holds every post; other tags the posts published under them. */
    private Object tagPosts(Req r) {
        int tagId = r.qi("tagId", 1), page = Math.max(1, r.qi("page", 1));
        return s.postPage(postsWhere(p -> tagId == 1 || p.tagId == tagId), page, PAGE_SIZE, viewer(r));
    }

    /** type 1 is the square (every post), 2 the posts of the users the viewer follows. */
    private Object square(Req r) {
        User viewer = viewer(r);
        List<Post> list = r.qi("type", 1) != 2 ? postsWhere(p -> true)
                : viewer == null ? new ArrayList<>() : postsWhere(p -> viewer.follows.contains(p.userId));
        return s.postPage(list, r.qi("page", 1), r.qi("limit", PAGE_SIZE), viewer);
    }

    /** type 1 the user's posts, 2 the posts they like, 3 the posts they paid for (own list only). */
    private Object userContent(Req r) {
        User u = user(r.qi("user_id", 0)), viewer = viewer(r);
        int type = r.qi("type", 1);
        List<Post> list;
        if (type == 1) list = postsBy(u.id);
        else if (type == 2) list = posts(u.favourites);
        else if (type == 3) {
            if (viewer == null || viewer.id != u.id) throw new Failure(FORBIDDEN, "the paid list is private");
            list = posts(u.paid);
        } else throw bad("bad type");
        return s.postPage(list, r.qi("page", 1), PAGE_SIZE, viewer);
    }

    private Object detail(Req r) {
        Post p = post(r.qi("id", 0));
        p.view++;
        return s.row(p, viewer(r));
    }

    private Object updatePost(Req r) {
        Post p = ownPost(r, r.bi("id"));
        int tagId = r.bi("tagId");
        if (Store.tagName(tagId) == null) throw bad("no such tag");
        if (p.postType == 5) p.price = price(r.b("price"));
        p.tagId = tagId;
        p.content = r.b("content");
        return null;
    }

    private static long price(String text) {
        long price;
        try {
            price = Store.hundredths(text);
        } catch (RuntimeException e) {
            throw bad("bad price");
        }
        if (price <= 0) throw bad("a paid post needs a price");
        return price;
    }

    /** A free post with any number of pictures. */
    private Object publish(Req r) {
        User u = me(r);
        JsonElement images = r.body.get("images");
        List<Pic> pics = new ArrayList<>();
        if (images != null && images.isJsonArray()) {
            for (JsonElement e : (JsonArray) images) {
                JsonObject o = e.getAsJsonObject();
                pics.add(new Pic(o.get("url").getAsString(), o.has("width") ? o.get("width").getAsInt() : 0,
                        o.has("height") ? o.get("height").getAsInt() : 0));
            }
        }
        if (pics.isEmpty() && r.b("content").trim().isEmpty()) throw bad("nothing to publish");
        Post p = s.newPost(u.id);
        p.postType = 6;
        p.content = r.b("content");
        p.origin.addAll(pics);
        return null;
    }

    /** post_type 5 is paid (blurred picture and price), 6 free. */
    private Object publishPaid(Req r) {
        User u = me(r);
        int type = r.bi("post_type"), tagId = r.bi("tagId");
        if (type != 5 && type != 6) throw bad("bad post_type");
        if (r.b("origin_pic").isEmpty()) throw bad("picture missing");
        if (Store.tagName(tagId) == null) throw bad("no such tag");
        long price = 0;
        if (type == 5) {
            if (r.b("blur_pic").isEmpty()) throw bad("blurred picture missing");
            price = price(r.b("price"));
        }
        Post p = s.newPost(u.id);
        p.postType = type;
        p.tagId = tagId;
        p.price = price;
        p.content = r.b("content");
        p.origin.add(new Pic(r.b("origin_pic"), r.bi("origin_pic_width"), r.bi("origin_pic_height")));
        if (type == 5) p.blur.add(new Pic(r.b("blur_pic"), r.bi("blur_pic_width"), r.bi("blur_pic_height")));
        return null;
    }

    private Object hidePost(Req r) {
        ownPost(r, r.bi("post_id")).deleted = true;
        return null;
    }

    /** The share picture, made from the post's cover on first request and served by this server. */
    private Object sharePic(Req r) {
        Post p = post(r.qi("post_id", 0));
        if (p.sharePic.isEmpty()) {
            String cover = Store.cover(p), base = server.baseUrl();
            byte[] bytes = cover.startsWith(base) ? s.objects.get(cover.substring(base.length())) : null;
            String key = "share/" + p.id + (bytes != null ? ".jpg" : ".png");
            s.putObject(key, bytes != null ? bytes : Store.PNG, bytes != null ? "image/jpeg" : "image/png");
            p.sharePic = base + key;
        }
        return obj("share_pic", p.sharePic);
    }

    private Object comments(Req r) {
        Post p = post(r.qi("id", 0));
        User viewer = viewer(r);
        List<Comment> all = s.commentsOf(p.id);
        List<Object> rows = new ArrayList<>();
        for (Comment c : Store.slice(all, r.qi("page", 1), r.qi("limit", PAGE_SIZE))) {
            User author = s.users.get(c.userId);
            rows.add(obj("id", c.id, "isPraise", viewer != null && c.praisedBy.contains(viewer.id) ? 1 : 0,
                    "content", c.content, "create_time", c.time, "praise", String.valueOf(c.praisedBy.size()),
                    "user", obj("avatar", author.avatar, "user_nickname", author.nickname)));
        }
        return obj("total", all.size(), "rows", rows);
    }

    private Object comment(Req r) {
        User u = me(r, r.b("user_id"));
        Post p = post(r.bi("id"));
        String content = r.b("content").trim();
        if (content.isEmpty()) throw bad("comment is empty");
        s.newComment(p.id, u.id, content);
        if (p.userId != u.id) {
            s.message(p.userId, 1, "New comment", (u.nickname.isEmpty() ? "Someone" : u.nickname) + ": " + content,
                    "exampleapp://personal?userId=" + p.userId + "&tabId=1");
        }
        return null;
    }

    /** Type 1 the comments the user wrote, 2 those others wrote on the user's posts; newest first. */
    private Object myComments(Req r) {
        User u = me(r);
        int type = r.qi("type", 1);
        if (type != 1 && type != 2) throw bad("bad type");
        List<Comment> list = new ArrayList<>();
        for (Comment c : s.comments) {
            Post p = s.visiblePost(c.postId);
            if (p == null) continue;
            if (type == 1 ? c.userId == u.id : p.userId == u.id && c.userId != u.id) list.add(0, c);
        }
        List<Object> rows = new ArrayList<>();
        for (Comment c : Store.slice(list, r.qi("page", 1), r.qi("limit", PAGE_SIZE))) {
            User author = s.users.get(c.userId);
            rows.add(obj("id", c.id, "content", c.content, "cover", Store.cover(s.posts.get(c.postId)),
                    "create_time", c.time, "post_id", String.valueOf(c.postId),
                    "user", obj("user_nickname", author.nickname, "avatar", author.avatar)));
        }
        return obj("total", list.size(), "rows", rows);
    }

    /** cancle 1 removes the post from the user's likes, 0 adds it. */
    private Object favourite(Req r) {
        User u = me(r);
        Post p = post(r.bi("id"));
        if (r.bi("cancle") == 1) {
            u.favourites.remove(p.id);
            return obj("cash", 0.0, "score", 0);
        }
        u.favourites.add(p.id);
        return s.bonusOnce(u, "like:" + p.id, 1, "Like a post");
    }

    private Object praise(Req r) {
        User u = me(r);
        int id = r.bi("comment_id");
        Comment c = null;
        for (Comment x : s.comments) if (x.id == id) c = x;
        if (c == null || s.visiblePost(c.postId) == null) throw new Failure(NOT_FOUND, "no such comment");
        if (r.bi("cancle") == 1) c.praisedBy.remove(u.id);
        else c.praisedBy.add(u.id);
        return null;
    }

    /** Reading time per user (or token); every READ_ALERT_SECONDS of it answers an alert. */
    private Object readTime(Req r) {
        User u = viewer(r);
        String key = u != null ? "user:" + u.id : "token:" + r.token;
        long before = s.readSeconds.getOrDefault(key, 0L), after = before + Math.max(0, r.bi("second"));
        s.readSeconds.put(key, after);
        boolean alert = after / READ_ALERT_SECONDS > before / READ_ALERT_SECONDS;
        return obj("isAlert", alert, "alert", obj("alertImg", server.baseUrl() + "files/alert.png",
                "redirectScheme", "exampleapp://action/read"));
    }

    // ---- money

    /** Moves the price from the payer's balance to the author's; answers the payer's new balance. */
    private Object pay(Req r) {
        User u = me(r);
        Post p = post(r.bi("post_id"));
        if (p.postType != 5) throw bad("this post is free");
        if (p.userId == u.id) throw bad("this is your own post");
        if (u.paid.contains(p.id)) throw new Failure(ALREADY_PAID, "already paid");
        if (u.balance < p.price) throw bad("balance too low");
        User author = s.users.get(p.userId);
        s.changeBalance(u, -p.price, "Paid for post " + p.id, "");
        s.changeBalance(author, p.price, "Post " + p.id + " sold", "");
        author.cashTotal += p.price;
        u.paid.add(p.id);
        s.message(author.id, 3, "Post purchased", (u.nickname.isEmpty() ? "Someone" : u.nickname)
                + " paid " + Store.money(p.price) + " for your post", "exampleapp://personal?userId=" + author.id + "&tabId=1");
        return Store.money(u.balance);
    }

    private static Object products(long[][] catalogue) {
        List<Object> products = new ArrayList<>();
        for (long[] p : catalogue) products.add(obj("id", (int) p[0], "coin", (int) p[1], "price", Store.money(p[2])));
        return obj("pay_method", List.of(obj("pay_type", 10, "status", 10), obj("pay_type", 15, "status", 10)),
                "product", products);
    }

    private static long[] product(long[][] catalogue, int id) {
        for (long[] p : catalogue) if (p[0] == id) return p;
        throw bad("no such product");
    }

    /** Billing: records an unpaid order and answers its order string. Nothing is ever credited. */
    private Object alipayOrder(Req r) {
        User u = me(r);
        long[] p = product(Store.RECHARGE, r.qi("product_id", 0));
        String no = s.newOrderNo();
        s.orders.add(obj("out_trade_no", no, "user_id", u.id, "product_id", (int) p[0], "status", "unpaid"));
        return "out_trade_no=" + no + "&product_id=" + p[0] + "&subject=" + p[1] + "+coins&total_amount=" + Store.money(p[2]);
    }

    private Object withdraw(Req r) {
        User u = me(r);
        int payType = r.bi("pay_type");
        if (payType != 10 && payType != 15) throw bad("bad pay_type");
        long[] p = product(Store.WITHDRAW, r.bi("product_id"));
        long coins = p[1] * 100;
        if (coins > u.balance) throw bad("balance too low");
        s.changeBalance(u, -coins, "Withdraw " + Store.money(p[2]), payType == 10 ? "Alipay" : "WeChat");
        return Store.money(u.balance);
    }

    /** Adds to a user's balance (the test's own credit); answers the new balance. */
    String credit(int userId, long hundredths) {
        User u = user(userId);
        s.changeBalance(u, hundredths, "Credit", "");
        return Store.money(u.balance);
    }
}
