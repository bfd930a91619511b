/*
 * A local stand-in for Instagram's i.instagram.com and www.instagram.com web/API endpoints, for
 * tests and tries of the app. It is not Instagram's code: it keeps its own small state and answers
 * the endpoints the app's jobs call from that state (no canned answers), on 127.0.0.1 over plain HTTP.
 *
 * The app sends every Instagram request here with the original path and query unchanged, so the
 * routes are told apart by path alone (both hosts map to this one server):
 *   i  GET  /api/v1/accounts/current_user              GET  /api/v1/users/{id}/info[/]
 *   i  GET  /api/v1/friendships/{id}/followers|following  (?max_id, ?query; paged by next_max_id)
 *   i  GET  /api/v1/friendships/show/{id}              POST /api/v1/friendships/show_many/ (form user_ids)
 *   i  POST /api/v1/friendships/create/{id}/ , destroy/{id}/
 *   i  GET  /api/v1/friendships/smart_groups/most_seen_in_feed/   GET /api/v1/friendships/besties/
 *   i  GET  /api/v1/feed/user/{id} (paged)   GET /api/v1/feed/user/{id}/reel_media/   GET /api/v1/feed/reels_tray/
 *   i  POST /api/v1/feed/reels_media/ (signed_body {"user_ids":[...]}: archiveDay:*, user pks, highlight:*)
 *   i  GET  /api/v1/media/{id}/likers/ , comments/ (paged by next_min_id), list_reel_media_viewer/ (paged)
 *   i  GET  /api/v1/archive/reel/day_shells/   GET /api/v1/feed/liked/   GET /api/v1/usertags/{id}/feed/
 *   i  GET  /api/v1/users/blocked_list/        GET /accounts/access_tool/current_follow_requests?__a=1[&cursor=]
 *   w  GET  /graphql/query/?query_hash=...&variables=<json>: user posts e769aa13... (and d496eb54...), IGTV bc78b344...,
 *           post by shortcode 2b0673e0..., highlights c9100bf9..., highlight items 52a36e78...,
 *           followers c76146de..., following d04b0a86... (paged by after/end_cursor)
 *   w  GET  /tv/{shortcode}/?__a=1 and /p/{shortcode}/?__a=1    GET /web/search/topsearch/?query=    GET /{username}/?__a=1
 *      GET|POST /accounts/login/ (and POST /accounts/login/ajax/)   GET /   GET /media/{file}
 * Trailing slashes are optional; POST bodies are read as form data whatever the Content-Type says.
 *
 * Who asks comes from the Cookie header (sessionid, and ds_user_id if sent, which must match).
 * Without a valid session the API routes answer 403 {"message":"login_required","status":"fail"};
 * search, /{username}/?__a=1, the login page, / and /media/ also work anonymously. Sessions come
 * from the login form or from sessionCookie(username).
 * Paging cursors (next_max_id, next_min_id, end_cursor, cursor) are offsets into the current list;
 * they are absent (graphql: end_cursor "") on the last page.
 *
 * SEED FORMAT (JSON; every key optional; accounts are referred to by username; lists are oldest first):
 * {
 *   "now": 1700000000,            fixed clock in epoch seconds (default: real time; see setClock)
 *   "pageSize": 3,                page size of every paged route (default 3)
 *   "pageSizes": {"followers": 2} per-route override; keys: followers, following, feed, posts (graphql),
 *                                 igtv, comments, viewers, day_shells, requests, besties, blocked, liked, usertags
 *   "mostSeenDays": 30,           window of most_seen_in_feed (followees ranked by their posts in it)
 *   "accounts": [{"username": "alice", "password": "pw", "pk": 1000000001, "full_name": "Alice",
 *                 "email": "...", "biography": "...", "picture": "alice.png", "is_private": false,
 *                 "is_verified": false}],          pk defaults to 1000000001 upwards; no password = no form login
 *   "follows":  [["bob", "alice"]],   follower, followee (an accepted follow, also on private accounts)
 *   "requests": [["dave", "carol"]],  pending follow request: requester, private account
 *   "blocks":   [["carol", "bob"]],   blocker, blocked (removes follows both ways, as Instagram does)
 *   "besties":  [["alice", "bob"]],   owner, close friend
 *   "posts": [{"pk": 3000000001, "owner": "alice", "code": "<shortcode>", "type": "image|video|carousel",
 *              "children": ["image", "video"],     carousel items, required for a carousel
 *              "igtv": false, "title": "IGTV title", "caption": "text", "views": 12, "duration": 10.0,
 *              "ago": 3600 | "taken_at": 1700000000,   default: one hour apart, the last one newest
 *              "likes": ["bob"], "tags": ["carol"],
 *              "comments": [{"pk": 7000000001, "user": "bob", "text": "nice", "ago": 60 | "taken_at": ...}]}],
 *   "stories": [{"pk": 5000000001, "owner": "alice", "type": "image|video", "duration": 5.0,
 *                "ago": 600 | "taken_at": ...,     active for 24 hours, then archived (default: minutes ago)
 *                "viewers": ["bob", "carol"]}],    in viewing order
 *   "highlights": [{"id": 9000000001, "owner": "alice", "title": "Trip", "stories": [5000000001]}]
 * }
 * An "igtv" post is a video with product type igtv; all posts are in the feed and posts grid, IGTV
 * posts also in the IGTV list. Ids: v1 user pk numeric, graphql ids strings, media ids "<pk>_<ownerPk>".
 *
 * Use from tests: new InstagramStubServer(seedJson).start() (free port), baseUrl(), sessionCookie("alice"),
 * the mutation methods below between requests, stop(). By hand:
 *   java -cp gson-2.8.9.jar:<classes> stub.instagram.InstagramStubServer stubs/instagram/seed-example.json 8765
 */
package stub.instagram;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import stub.instagram.Store.Account;
import stub.instagram.Store.Highlight;
import stub.instagram.Store.Page;
import stub.instagram.Store.Post;
import stub.instagram.Store.Rel;
import stub.instagram.Store.Story;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static java.nio.charset.StandardCharsets.UTF_8;
import static stub.instagram.Shapes.m;

public final class InstagramStubServer {
    static final String POSTS = "e769aa130647d2354c40ea6a439bfc08", IGTV = "bc78b344a68ed16dd5d7f264681c4c76",
            POST_DETAIL = "2b0673e0dc4580674a88d426fe00ea90", HIGHLIGHTS = "c9100bf9110dd6361671f113dd02e7d6",
            HIGHLIGHT_ITEMS = "52a36e788a02a3c612742ed5146f1676", MEDIAS = "d496eb541e5c789274548bf473cc553e",
            FOLLOWERS = "c76146de99bb02f6415203be841dd25a", FOLLOWING = "d04b0a864b4b54837c0d870b0e77e076";
    private static final List<String> RESERVED = List.of("api", "accounts", "graphql", "web", "p", "tv", "media", "explore");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Store st;
    private final SecureRandom random = new SecureRandom();
    private volatile HttpServer http;
    private int laterPageStatus;

    /** A server seeded from seed JSON (see the top comment); null or "" gives an empty state. */
    public InstagramStubServer(String seedJson) { st = new Store(seedJson); }

    /** A server seeded from a seed file. */
    public InstagramStubServer(Path seedFile) throws IOException { this(Files.readString(seedFile)); }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: InstagramStubServer <seed.json> [port]");
            System.exit(2);
        }
        InstagramStubServer s = new InstagramStubServer(Path.of(args[0]));
        s.start(args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("Instagram stand-in listening on " + s.baseUrl() + " (sign in at " + s.baseUrl() + "/accounts/login/)");
    }

    // ---- lifecycle ----

    /** Binds 127.0.0.1 on a free port; returns the port. */
    public int start() throws IOException { return start(0); }

    /** Binds 127.0.0.1 on the given port (0 = a free one); returns the port. */
    public int start(int port) throws IOException {
        HttpServer h = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        h.createContext("/", this::handle);
        h.start();
        http = h;
        return port();
    }

    public int port() { return http.getAddress().getPort(); }

    /** http://127.0.0.1:port, the base of every URL the server hands out. */
    public String baseUrl() { return "http://127.0.0.1:" + port(); }

    public void stop() {
        HttpServer h = http;
        if (h != null) h.stop(0);
    }

    // ---- sessions ----

    /** A new session for the account, as a Cookie header value "sessionid=...; ds_user_id=<pk>; csrftoken=...". */
    public synchronized String sessionCookie(String username) {
        String[] s = newSession(st.acc(username));
        return "sessionid=" + s[0] + "; ds_user_id=" + st.acc(username).pk + "; csrftoken=" + s[1];
    }

    /** Ends every session of the account (its cookies then get login_required). */
    public synchronized void endSessions(String username) { st.sessions.values().removeIf(pk -> pk == st.acc(username).pk); }

    private String[] newSession(Account a) {
        String sid = hex(16), csrf = hex(16);
        st.sessions.put(sid, a.pk);
        return new String[]{sid, csrf};
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    // ---- state changes for tests ----

    /** Adds an account (same object as a seed account); returns its pk. */
    public synchronized long addAccount(String accountJson) { return st.addAccount(obj(accountJson)).pk; }

    public synchronized void setPrivate(String username, boolean isPrivate) { st.acc(username).isPrivate = isPrivate; }

    /** follower follows followee; a pending request when followee is private (as the app's follow does). */
    public synchronized void follow(String follower, String followee) {
        Account t = st.acc(followee);
        st.follow(st.acc(follower).pk, t.pk, t.isPrivate);
    }

    /** The private account accepts requester's pending request. */
    public synchronized void acceptRequest(String account, String requester) {
        Rel r = Store.rel(st.follows, st.acc(requester).pk, st.acc(account).pk);
        if (r != null) r.requested = false;
    }

    /** Ends a follow or cancels a pending request. */
    public synchronized void unfollow(String follower, String followee) { st.unfollow(st.acc(follower).pk, st.acc(followee).pk); }

    public synchronized void block(String blocker, String blocked) { st.block(st.acc(blocker).pk, st.acc(blocked).pk); }

    public synchronized void unblock(String blocker, String blocked) { st.blocks.remove(Store.rel(st.blocks, st.acc(blocker).pk, st.acc(blocked).pk)); }

    /** Closes (deactivates) the account: its follows, likes, comments and story views go, its profile answers 404 to everyone. */
    public synchronized void closeAccount(String username) {
        long pk = st.acc(username).pk;
        st.accounts.remove(pk);
        st.follows.removeIf(r -> r.from == pk || r.to == pk);
        for (Store.Post p : st.posts.values()) { p.likes.remove(pk); p.comments.removeIf(c -> c.user == pk); }
        for (Store.Story s : st.stories.values()) s.viewers.remove(pk);
    }

    public synchronized void addBestie(String owner, String member) {
        long o = st.acc(owner).pk, b = st.acc(member).pk;
        if (!st.bestie(o, b)) st.besties.add(new Rel(o, b, false, ++st.seq, st.now()));
    }

    public synchronized void removeBestie(String owner, String member) { st.besties.remove(Store.rel(st.besties, st.acc(owner).pk, st.acc(member).pk)); }

    /** Adds a post (same object as a seed post; taken now unless it says otherwise); returns its pk. */
    public synchronized long addPost(String postJson) { return st.addPost(obj(postJson), st.now()).pk; }

    public synchronized void deletePost(long postPk) { st.posts.remove(postPk); }

    public synchronized void like(String username, long postPk) { post(postPk).likes.putIfAbsent(st.acc(username).pk, ++st.seq); }

    public synchronized void unlike(String username, long postPk) { post(postPk).likes.remove(st.acc(username).pk); }

    /** Same as {@link #unlike}. */
    public void deleteLike(String username, long postPk) { unlike(username, postPk); }

    /** Adds a comment now; returns its pk. */
    public synchronized long addComment(String username, long postPk, String text) {
        return st.addComment(post(postPk), st.acc(username).pk, text, st.now(), 0).pk;
    }

    public synchronized void deleteComment(long commentPk) {
        for (Post p : st.posts.values()) p.comments.removeIf(c -> c.pk == commentPk);
    }

    public synchronized void setViews(long postPk, long views) { post(postPk).views = views; }

    public synchronized void tag(long postPk, String username) {
        Post p = post(postPk);
        long u = st.acc(username).pk;
        if (!p.tags.contains(u)) p.tags.add(u);
    }

    public synchronized void untag(long postPk, String username) { post(postPk).tags.remove(st.acc(username).pk); }

    /** Posts a story ("image" or "video") taken now; returns its pk. */
    public long postStory(String owner, String type) { return postStory(owner, type, 0); }

    /** Posts a story taken agoSeconds before now (over 86400 = already archived); returns its pk. */
    public synchronized long postStory(String owner, String type, long agoSeconds) {
        JsonObject o = new JsonObject();
        o.addProperty("owner", owner);
        o.addProperty("type", type);
        o.addProperty("ago", agoSeconds);
        return st.addStory(o, st.now()).pk;
    }

    public synchronized void deleteStory(long storyPk) {
        st.stories.remove(storyPk);
        for (Highlight h : st.highlights.values()) h.stories.remove(storyPk);
    }

    /** viewer views the story now (once; later calls change nothing). */
    public synchronized void addStoryViewer(long storyPk, String viewer) {
        Story s = st.stories.get(storyPk);
        if (s == null) throw new IllegalArgumentException("unknown story " + storyPk);
        s.viewers.putIfAbsent(st.acc(viewer).pk, st.now());
    }

    /** Adds a highlight of the owner's stories; returns its id. */
    public synchronized long addHighlight(String owner, String title, long... storyPks) {
        JsonObject o = new JsonObject();
        o.addProperty("owner", owner);
        o.addProperty("title", title);
        JsonArray a = new JsonArray();
        for (long pk : storyPks) a.add(pk);
        o.add("stories", a);
        return st.addHighlight(o).id;
    }

    public synchronized void deleteHighlight(long id) { st.highlights.remove(id); }

    /** From now on a request for a later page (a max_id, min_id or cursor parameter, or graphql variables with an
     *  "after" cursor) answers this HTTP status, as when Instagram refuses one mid-way; 0 answers them again. */
    public synchronized void failLaterPages(int status) { laterPageStatus = status; }

    /** Fixes the clock at epochSeconds; null returns to real time. */
    public synchronized void setClock(Long epochSeconds) { st.clock = epochSeconds; }

    public synchronized long now() { return st.now(); }

    public synchronized long pk(String username) { return st.acc(username).pk; }

    public synchronized String shortcode(long postPk) { return post(postPk).code; }

    /** The v1 media id "<pk>_<ownerPk>" of a post. */
    public synchronized String mediaId(long postPk) { return postPk + "_" + post(postPk).owner; }

    /** The v1 story id "<pk>_<ownerPk>". */
    public synchronized String storyId(long storyPk) { return storyPk + "_" + st.stories.get(storyPk).owner; }

    private Post post(long pk) {
        Post p = st.posts.get(pk);
        if (p == null) throw new IllegalArgumentException("unknown post " + pk);
        return p;
    }

    private static JsonObject obj(String json) { return JsonParser.parseString(json).getAsJsonObject(); }

    // ---- HTTP plumbing ----

    /** An HTTP error answered as {"message":..., "status":"fail"}. */
    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String message) { super(message, null, false, false); this.code = code; }
    }

    private record Resp(int code, String type, byte[] body, List<String[]> headers) {}

    private static final class Req {
        String method, uri;
        List<String> seg;
        Map<String, String> q, form, cookies = new HashMap<>();
        long viewer;
    }

    private static Resp json(int code, Object o) {
        return new Resp(code, "application/json; charset=utf-8", GSON.toJson(o).getBytes(UTF_8), List.of());
    }

    private void handle(HttpExchange ex) {
        try {
            Resp resp;
            try {
                Req r = read(ex);
                synchronized (this) { resp = route(r); }
            } catch (Fail f) {
                resp = json(f.code, m("message", f.getMessage(), "status", "fail"));
            } catch (RuntimeException e) {
                e.printStackTrace();
                resp = json(500, m("message", String.valueOf(e), "status", "fail"));
            }
            for (String[] h : resp.headers()) ex.getResponseHeaders().add(h[0], h[1]);
            ex.getResponseHeaders().set("Content-Type", resp.type());
            ex.sendResponseHeaders(resp.code(), resp.body().length == 0 ? -1 : resp.body().length);
            if (resp.body().length > 0) ex.getResponseBody().write(resp.body());
        } catch (IOException e) {
            // the client went away
        } finally {
            ex.close();
        }
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        URI u = ex.getRequestURI();
        r.method = ex.getRequestMethod().toUpperCase();
        r.uri = u.toString();
        r.seg = Arrays.stream(u.getPath().split("/")).map(String::trim).filter(s -> !s.isEmpty()).toList();
        r.q = form(u.getRawQuery());
        String body = new String(ex.getRequestBody().readAllBytes(), UTF_8).trim();
        r.form = body.startsWith("{") ? jsonForm(body) : form(body);
        for (String h : ex.getRequestHeaders().getOrDefault("Cookie", List.of()))
            for (String c : h.split(";")) {
                int i = c.indexOf('=');
                if (i > 0) r.cookies.put(c.substring(0, i).trim(), c.substring(i + 1).trim());
            }
        return r;
    }

    private static Map<String, String> form(String s) {
        Map<String, String> map = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return map;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            try {
                map.putIfAbsent(URLDecoder.decode(k, UTF_8), URLDecoder.decode(v, UTF_8));
            } catch (IllegalArgumentException e) {
                map.putIfAbsent(k, v);
            }
        }
        return map;
    }

    private static Map<String, String> jsonForm(String body) {
        Map<String, String> map = new LinkedHashMap<>();
        try {
            for (Map.Entry<String, JsonElement> e : obj(body).entrySet())
                map.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        } catch (RuntimeException e) {
            map.put("body", body);
        }
        return map;
    }

    private long viewerOf(Map<String, String> cookies) {
        Long pk = cookies.get("sessionid") == null ? null : st.sessions.get(cookies.get("sessionid"));
        if (pk == null || !st.accounts.containsKey(pk)) return 0;
        String ds = cookies.get("ds_user_id");
        return ds == null || ds.equals(String.valueOf(pk)) ? pk : 0;
    }

    private static boolean is(List<String> p, String... pattern) {
        if (p.size() != pattern.length) return false;
        for (int i = 0; i < pattern.length; i++) if (!pattern[i].equals("*") && !pattern[i].equals(p.get(i))) return false;
        return true;
    }

    private static void need(Req r) { if (r.viewer == 0) throw new Fail(403, "login_required"); }

    private static void post(Req r) { if (!r.method.equals("POST")) throw new Fail(405, "Method not allowed"); }

    private static long id(String s) {
        long id = idOr0(s);
        if (id == 0) throw new Fail(404, "Not found");
        return id;
    }

    /** The leading number of "<pk>" or "<pk>_<ownerPk>" (spaces trimmed), or 0. */
    private static long idOr0(String s) {
        try {
            return Long.parseLong(s.trim().split("_")[0]);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    // ---- routing ----

    private Resp route(Req r) {
        r.viewer = viewerOf(r.cookies);
        if (laterPageStatus != 0 && (r.q.containsKey("max_id") || r.q.containsKey("min_id") || r.q.containsKey("cursor")
                || r.q.getOrDefault("variables", "").matches("(?s).*\"after\"\\s*:\\s*\"[^\"]+\".*")))
            throw new Fail(laterPageStatus, "Please wait a few minutes before you try again.");
        Shapes v = new Shapes(st, baseUrl(), r.viewer);
        List<String> s = r.seg;
        if (s.isEmpty()) return home(r);
        if (is(s, "media", "*")) return file(s.get(1));
        if (is(s, "accounts", "login") || is(s, "accounts", "login", "ajax")) return login(r);
        if (is(s, "web", "search", "topsearch")) return json(200, search(r, v));
        if (s.size() == 1 && !RESERVED.contains(s.get(0))) return json(200, profile(s.get(0), v));
        Object o = null;
        if (is(s, "accounts", "access_tool", "current_follow_requests")) { need(r); o = followRequests(r, v); }
        else if (s.size() > 2 && s.get(0).equals("api") && s.get(1).equals("v1")) { need(r); o = api(r, s.subList(2, s.size()), v); }
        else if (is(s, "graphql", "query")) { need(r); o = graphql(r, v); }
        else if ((is(s, "tv", "*") || is(s, "p", "*"))) { need(r); o = m("graphql", m("shortcode_media", v.shortcodeMedia(visiblePost(st.byCode(s.get(1)), r)))); }
        if (o != null) return json(200, o);
        System.err.println("[instagram-stub] 404 " + r.method + " " + r.uri + " form=" + r.form);
        return json(404, m("message", "Page not found", "status", "fail"));
    }

    private Object api(Req r, List<String> p, Shapes v) {
        if (is(p, "accounts", "current_user")) return m("user", v.me(st.accounts.get(r.viewer)), "status", "ok");
        if (is(p, "users", "*", "info")) return m("user", v.userInfo(user(p.get(1), r)), "status", "ok");
        if (is(p, "users", "blocked_list")) return blockedList(r, v);
        if (is(p, "friendships", "show", "*")) return ok(v.friendship(user(p.get(2), r)));
        if (is(p, "friendships", "show_many")) { post(r); return showMany(r, v); }
        if (is(p, "friendships", "create", "*") || is(p, "friendships", "destroy", "*")) { post(r); return followChange(r, p, v); }
        if (is(p, "friendships", "besties")) return besties(r, v);
        if (is(p, "friendships", "smart_groups", "most_seen_in_feed")) return mostSeen(r, v);
        if (is(p, "friendships", "*", "followers") || is(p, "friendships", "*", "following")) return friends(r, p, v);
        if (is(p, "feed", "user", "*")) return userFeed(r, p.get(2), v);
        if (is(p, "feed", "user", "*", "reel_media")) {
            Account a = visible(user(p.get(2), r), r);
            Map<String, Object> reel = v.reel(a.pk, "user_reel", a, st.storiesOf(a.pk, true), null);
            reel.put("status", "ok");
            return reel;
        }
        if (is(p, "feed", "reels_tray")) return reelsTray(r, v);
        if (is(p, "feed", "reels_media")) { post(r); return reelsMedia(r, v); }
        if (is(p, "feed", "liked")) return liked(r, v);
        if (is(p, "media", "*", "likers")) return likers(r, p.get(1), v);
        if (is(p, "media", "*", "comments")) return comments(r, p.get(1), v);
        if (is(p, "media", "*", "list_reel_media_viewer")) return storyViewers(r, p.get(1), v);
        if (is(p, "archive", "reel", "day_shells")) return dayShells(r);
        if (is(p, "usertags", "*", "feed")) return usertags(r, p.get(1), v);
        return null;
    }

    private static Map<String, Object> ok(Map<String, Object> o) {
        o.put("status", "ok");
        return o;
    }

    /** The account, or 404 when it does not exist or blocks the viewer. */
    private Account user(String id, Req r) {
        Account a = st.accounts.get(id(id));
        if (a == null || st.hidden(r.viewer, a.pk)) throw new Fail(404, "User not found");
        return a;
    }

    /** The account, or 403 when it is private and the viewer does not follow it. */
    private Account visible(Account a, Req r) {
        if (!st.canSee(r.viewer, a)) throw new Fail(403, "Not authorized to view user");
        return a;
    }

    private Post visiblePost(Post p, Req r) {
        if (p == null || st.hidden(r.viewer, p.owner)) throw new Fail(404, "Media not found or unavailable");
        visible(st.accounts.get(p.owner), r);
        return p;
    }

    private List<Map<String, Object>> users(List<Account> list, Shapes v) { return list.stream().map(v::user).toList(); }

    private List<Account> unhidden(List<Account> list, Req r) { return list.stream().filter(a -> !st.hidden(r.viewer, a.pk)).toList(); }

    // ---- friendships ----

    private Object friends(Req r, List<String> p, Shapes v) {
        Account a = visible(user(p.get(1), r), r);
        List<Account> all = unhidden(p.get(2).equals("followers") ? st.followers(a.pk) : st.following(a.pk), r);
        String q = r.q.getOrDefault("query", "").trim().toLowerCase();
        if (!q.isEmpty()) all = all.stream().filter(x -> (x.username + " " + x.fullName).toLowerCase().contains(q)).toList();
        int size = st.size(p.get(2));
        Page<Account> page = Page.of(all, r.q.get("max_id"), size);
        return m("users", users(page.items(), v), "big_list", page.next() != null, "page_size", size,
                "next_max_id", page.next(), "status", "ok");
    }

    private Object showMany(Req r, Shapes v) {
        Map<String, Object> statuses = new LinkedHashMap<>();
        for (String id : r.form.getOrDefault("user_ids", "").split("[\\s,\\[\\]\"]+")) {
            if (id.isEmpty()) continue;
            Account a = st.accounts.get(idOr0(id));
            if (a != null) statuses.put(String.valueOf(a.pk), v.friendshipShort(a));
        }
        return m("friendship_statuses", statuses, "status", "ok");
    }

    private Object followChange(Req r, List<String> p, Shapes v) {
        Account a = user(p.get(2), r);
        if (p.get(1).equals("create")) {
            if (a.pk == r.viewer || st.blocks(r.viewer, a.pk)) throw new Fail(400, "You can't follow this account");
            st.follow(r.viewer, a.pk, a.isPrivate);
        } else st.unfollow(r.viewer, a.pk);
        return m("friendship_status", v.friendship(a), "status", "ok");
    }

    private Object besties(Req r, Shapes v) {
        List<Account> all = unhidden(Store.newest(st.besties, b -> b.from == r.viewer).stream().map(b -> st.accounts.get(b.to)).toList(), r);
        Page<Account> page = Page.of(all, r.q.get("max_id"), st.size("besties"));
        return m("users", page.items().stream().map(a -> {
            Map<String, Object> u = v.user(a);
            u.putAll(m("is_bestie", true, "friendship_status", v.friendshipShort(a)));
            return u;
        }).toList(), "big_list", page.next() != null, "page_size", st.size("besties"), "next_max_id", page.next(), "status", "ok");
    }

    private Object blockedList(Req r, Shapes v) {
        Page<Rel> page = Page.of(Store.newest(st.blocks, b -> b.from == r.viewer), r.q.get("max_id"), st.size("blocked"));
        return m("blocked_list", page.items().stream().map(b -> {
            Account a = st.accounts.get(b.to);
            return m("user_id", a.pk, "username", a.username, "full_name", a.fullName, "profile_pic_url", v.pic(a), "block_at", b.at);
        }).toList(), "page_size", st.size("blocked"), "next_max_id", page.next(), "status", "ok");
    }

    private Object followRequests(Req r, Shapes v) {
        Page<Rel> page = Page.of(Store.newest(st.follows, f -> f.from == r.viewer && f.requested), r.q.get("cursor"), st.size("requests"));
        List<Object> items = page.items().stream().map(f -> (Object) m("text", st.accounts.get(f.to).username,
                "timestamp", String.valueOf(f.at))).toList();
        return m("page_name", "current_follow_requests", "is_blocked", false,
                "data", m("link", "", "data", items, "cursor", page.next()));
    }

    private Object mostSeen(Req r, Shapes v) {
        long since = st.now() - Store.DAY * st.mostSeenDays;
        Map<Account, Long> counts = new LinkedHashMap<>();
        for (Account a : unhidden(st.following(r.viewer), r)) {
            long n = st.postsOf(a.pk).stream().filter(p -> p.takenAt >= since).count();
            if (n > 0) counts.put(a, n);
        }
        List<Account> ranked = counts.keySet().stream().sorted(Comparator.comparing((Account a) -> -counts.get(a))).limit(50).toList();
        return m("users", users(ranked, v), "status", "ok");
    }

    private Object search(Req r, Shapes v) {
        String q = r.q.getOrDefault("query", "").trim().toLowerCase();
        List<Account> found = q.isEmpty() ? List.of() : st.accounts.values().stream()
                .filter(a -> !st.hidden(r.viewer, a.pk) && rank(a, q) < 3)
                .sorted(Comparator.comparingInt((Account a) -> rank(a, q))
                        .thenComparing(a -> !st.follows(r.viewer, a.pk)).thenComparing(a -> a.username))
                .limit(50).toList();
        List<Object> users = new ArrayList<>();
        for (Account a : found) {
            Map<String, Object> u = v.user(a);
            if (r.viewer != 0) u.put("friendship_status", v.friendshipShort(a));
            users.add(m("position", users.size(), "user", u));
        }
        // Places and hashtags are always empty lists here; Instagram's topsearch also returns the
        // places and hashtags that match the query.
        return m("users", users, "places", List.of(), "hashtags", List.of(), "has_more", false,
                "rank_token", r.q.getOrDefault("rank_token", ""), "clear_client_cache", false, "status", "ok");
    }

    /** 0 exact username, 1 prefix of username or full name, 2 contained, 3 no match. */
    private static int rank(Account a, String q) {
        String u = a.username.toLowerCase(), n = a.fullName.toLowerCase();
        if (u.equals(q)) return 0;
        if (u.startsWith(q) || n.startsWith(q)) return 1;
        return u.contains(q) || n.contains(q) ? 2 : 3;
    }

    private Object profile(String username, Shapes v) {
        Account a = st.byName(username);
        if (a == null || st.hidden(v.viewer, a.pk)) throw new Fail(404, "User not found");
        return m("graphql", m("user", v.webUser(a)), "logging_page_id", "profilePage_" + a.pk);
    }

    // ---- posts ----

    private Map<String, Object> items(Page<Post> page, int total, Shapes v) {
        return m("items", page.items().stream().map(v::media).toList(), "num_results", page.items().size(),
                "more_available", page.next() != null, "next_max_id", page.next(), "total_count", total,
                "auto_load_more_enabled", true, "status", "ok");
    }

    private Object userFeed(Req r, String id, Shapes v) {
        List<Post> all = st.postsOf(visible(user(id, r), r).pk);
        return items(Page.of(all, r.q.get("max_id"), st.size("feed")), all.size(), v);
    }

    private Object liked(Req r, Shapes v) {
        List<Post> all = st.posts.values().stream()
                .filter(p -> p.likes.containsKey(r.viewer) && st.canSee(r.viewer, st.accounts.get(p.owner)))
                .sorted(Comparator.comparingLong((Post p) -> -p.likes.get(r.viewer))).toList();
        return items(Page.of(all, r.q.get("max_id"), st.size("liked")), all.size(), v);
    }

    private Object usertags(Req r, String id, Shapes v) {
        long pk = visible(user(id, r), r).pk;
        List<Post> all = st.posts.values().stream()
                .filter(p -> p.tags.contains(pk) && st.canSee(r.viewer, st.accounts.get(p.owner)))
                .sorted(Comparator.comparingLong((Post p) -> -p.takenAt)).toList();
        Map<String, Object> o = items(Page.of(all, r.q.get("max_id"), st.size("usertags")), all.size(), v);
        o.put("requires_review", false);
        return o;
    }

    private Object likers(Req r, String id, Shapes v) {
        Post p = visiblePost(st.posts.get(id(id)), r);
        List<Account> all = new ArrayList<>(p.likes.keySet().stream().map(st.accounts::get).toList());
        java.util.Collections.reverse(all);
        all = unhidden(all, r);
        return m("users", users(all, v), "user_count", all.size(), "status", "ok");
    }

    private Object comments(Req r, String id, Shapes v) {
        Post p = visiblePost(st.posts.get(id(id)), r);
        List<Store.Comment> all = p.comments.stream().filter(c -> !st.hidden(r.viewer, c.user))
                .sorted(Comparator.comparingLong((Store.Comment c) -> c.createdAt).thenComparingLong(c -> c.seq)).toList();
        Page<Store.Comment> page = Page.of(all, r.q.get("min_id"), st.size("comments"));
        return m("comments", page.items().stream().map(v::comment).toList(), "comment_count", all.size(),
                "caption", v.caption(p), "has_more_comments", page.next() != null, "next_min_id", page.next(),
                "has_more_headload_comments", false, "comment_likes_enabled", true, "initiate_at_top", true, "status", "ok");
    }

    // ---- stories ----

    private Object reelsTray(Req r, Shapes v) {
        List<Map<String, Object>> tray = new ArrayList<>();
        for (Account a : unhidden(st.following(r.viewer), r)) {
            List<Story> items = st.storiesOf(a.pk, true);
            if (items.isEmpty()) continue;
            Map<String, Object> reel = v.reel(a.pk, "user_reel", a, items, null);
            reel.remove("items");
            tray.add(reel);
        }
        tray.sort(Comparator.comparingLong(t -> -(Long) t.get("latest_reel_media")));
        for (int i = 0; i < tray.size(); i++) tray.get(i).put("ranked_position", i + 1);
        return m("tray", tray, "status", "ok");
    }

    private Object storyViewers(Req r, String id, Shapes v) {
        Story s = st.stories.get(id(id));
        if (s == null) throw new Fail(404, "Media not found or unavailable");
        if (s.owner != r.viewer) throw new Fail(403, "Not authorized to view viewers");
        List<Account> all = new ArrayList<>(s.viewers.keySet().stream().map(st.accounts::get).toList());
        java.util.Collections.reverse(all);
        Page<Account> page = Page.of(all, r.q.get("max_id"), st.size("viewers"));
        return m("users", users(page.items(), v), "next_max_id", page.next(), "user_count", all.size(),
                "total_viewer_count", all.size(), "status", "ok");
    }

    private static long day(long t) { return t - Math.floorMod(t, Store.DAY); }

    private Object dayShells(Req r) {
        Map<Long, List<Story>> days = new LinkedHashMap<>();
        List<Story> expired = new ArrayList<>(st.storiesOf(r.viewer, false));
        java.util.Collections.reverse(expired);
        for (Story s : expired) days.computeIfAbsent(day(s.takenAt), d -> new ArrayList<>()).add(s);
        List<Object> shells = days.entrySet().stream().map(e -> (Object) m("id", "archiveDay:" + e.getKey(),
                "reel_type", "archive_day_reel", "timestamp", e.getKey(), "media_count", e.getValue().size(),
                "latest_reel_media", e.getValue().get(0).takenAt)).toList();
        Page<Object> page = Page.of(shells, r.q.get("max_id"), st.size("day_shells"));
        return m("items", page.items(), "num_results", page.items().size(), "more_available", page.next() != null,
                "next_max_id", page.next(), "status", "ok");
    }

    /** The reel ids of feed/reels_media: signed_body "<sig>.<json>" or a bare json, else form user_ids. */
    private static List<String> reelIds(Req r) {
        String body = r.form.getOrDefault("signed_body", "");
        JsonElement ids = null;
        if (body.contains("{")) {
            JsonObject o = obj(body.substring(body.indexOf('{')));
            for (String k : List.of("user_ids", "reel_ids", "reels")) if (ids == null && o.has(k)) ids = o.get(k);
        }
        String text = ids == null ? r.form.getOrDefault("user_ids", r.form.getOrDefault("reel_ids", ""))
                : ids.isJsonPrimitive() ? ids.getAsString() : null;
        List<String> out = new ArrayList<>();
        if (text != null) {
            for (String s : text.split("[\\s,\\[\\]\"]+")) if (!s.isEmpty()) out.add(s);
        } else if (ids.isJsonArray()) {
            for (JsonElement e : ids.getAsJsonArray()) out.add(e.getAsString().trim());
        } else out.addAll(ids.getAsJsonObject().keySet());
        return out;
    }

    private Object reelsMedia(Req r, Shapes v) {
        Map<String, Object> reels = new LinkedHashMap<>();
        Account me = st.accounts.get(r.viewer);
        for (String id : reelIds(r)) {
            Map<String, Object> reel;
            if (id.startsWith("archiveDay:")) {
                long d = idOr0(id.substring(11));
                reel = v.reel(id, "archive_day_reel", me, st.storiesOf(r.viewer, false).stream().filter(s -> day(s.takenAt) == d).toList(), null);
            } else if (id.startsWith("highlight:")) {
                Highlight h = st.highlights.get(idOr0(id.substring(10)));
                Account o = h == null ? null : st.accounts.get(h.owner);
                boolean see = o != null && st.canSee(r.viewer, o);
                reel = v.reel(id, "highlight_reel", see ? o : me, see ? highlightStories(h) : List.of(), see ? h.title : null);
            } else {
                Account o = st.accounts.get(idOr0(id));
                boolean see = o != null && st.canSee(r.viewer, o);
                reel = v.reel(see ? (Object) o.pk : id, "user_reel", see ? o : me, see ? st.storiesOf(o.pk, true) : List.of(), null);
            }
            reels.put(id, reel);
        }
        return m("reels", reels, "reels_media", new ArrayList<>(reels.values()), "status", "ok");
    }

    private List<Story> highlightStories(Highlight h) {
        return h.stories.stream().map(st.stories::get).filter(Objects::nonNull).toList();
    }

    // ---- graphql ----

    private Object graphql(Req r, Shapes v) {
        JsonObject vars;
        try {
            vars = obj(r.q.getOrDefault("variables", "{}"));
        } catch (RuntimeException e) {
            throw new Fail(400, "invalid variables");
        }
        String hash = r.q.getOrDefault("query_hash", "");
        switch (hash) {
            case POSTS, IGTV, MEDIAS: {
                Account a = st.accounts.get(idOr0(Store.str(vars, "id", Store.str(vars, "user_id", ""))));
                if (a == null || st.hidden(r.viewer, a.pk)) return m("data", m(), "status", "ok");
                boolean igtv = hash.equals(IGTV);
                List<Post> all = st.postsOf(a.pk).stream().filter(p -> !igtv || p.igtv).toList();
                int size = st.size(igtv ? "igtv" : "posts"), first = (int) Store.num(vars, "first", size);
                Page<Post> page = st.canSee(r.viewer, a) ? Page.of(all, Store.str(vars, "after", ""), Math.min(size, Math.max(1, first)))
                        : new Page<>(List.of(), null);
                Map<String, Object> edge = m("count", all.size(), "page_info", Shapes.pageInfo(page.next()),
                        "edges", page.items().stream().map(p -> m("node", v.node(p))).toList());
                return m("data", m("user", m(igtv ? "edge_felix_video_timeline" : "edge_owner_to_timeline_media", edge)), "status", "ok");
            }
            case FOLLOWERS, FOLLOWING: {
                Account a = st.accounts.get(idOr0(Store.str(vars, "id", "")));
                if (a == null || st.hidden(r.viewer, a.pk)) return m("data", m(), "status", "ok");
                boolean followers = hash.equals(FOLLOWERS);
                List<Account> all = !st.canSee(r.viewer, a) ? List.of() : unhidden(followers ? st.followers(a.pk) : st.following(a.pk), r);
                Page<Account> page = Page.of(all, Store.str(vars, "after", ""), st.size(followers ? "followers" : "following"));
                Map<String, Object> edge = m("count", all.size(), "page_info", Shapes.pageInfo(page.next()),
                        "edges", page.items().stream().map(x -> m("node", m("id", String.valueOf(x.pk), "username", x.username,
                                "full_name", x.fullName, "profile_pic_url", v.pic(x), "is_private", x.isPrivate, "is_verified", x.verified,
                                "followed_by_viewer", st.follows(r.viewer, x.pk), "requested_by_viewer", st.requested(r.viewer, x.pk)))).toList());
                return m("data", m("user", m(followers ? "edge_followed_by" : "edge_follow", edge)), "status", "ok");
            }
            case POST_DETAIL: {
                Post p = st.byCode(Store.str(vars, "shortcode", ""));
                boolean see = p != null && st.canSee(r.viewer, st.accounts.get(p.owner));
                return m("data", m("shortcode_media", see ? v.shortcodeMedia(p) : null), "status", "ok");
            }
            case HIGHLIGHTS: {
                Account a = st.accounts.get(idOr0(Store.str(vars, "user_id", Store.str(vars, "id", ""))));
                if (a == null || st.hidden(r.viewer, a.pk)) return m("data", m(), "status", "ok");
                List<Object> edges = !st.canSee(r.viewer, a) ? List.of() : st.highlights.values().stream()
                        .filter(h -> h.owner == a.pk && !highlightStories(h).isEmpty())
                        .sorted(Comparator.comparingLong((Highlight h) -> -h.seq)).map(h -> {
                            String cover = v.img(highlightStories(h).get(0));
                            return (Object) m("node", m("__typename", "GraphHighlightReel", "id", String.valueOf(h.id), "title", h.title,
                                    "cover_media", m("thumbnail_src", cover), "cover_media_cropped_thumbnail", m("url", cover),
                                    "owner", m("__typename", "GraphUser", "id", String.valueOf(a.pk), "username", a.username, "profile_pic_url", v.pic(a))));
                        }).toList();
                return m("data", m("user", m("edge_highlight_reels", m("edges", edges))), "status", "ok");
            }
            case HIGHLIGHT_ITEMS: {
                List<Object> reels = new ArrayList<>();
                for (String k : List.of("highlight_reel_ids", "reel_ids"))
                    for (JsonElement e : Store.arr(vars, k)) {
                        String id = e.getAsString().trim().replace("highlight:", "");
                        Highlight h = st.highlights.get(idOr0(id));
                        Account o = st.accounts.get(h != null ? h.owner : idOr0(id));
                        if (o == null || !st.canSee(r.viewer, o)) continue;
                        List<Story> items = h != null ? highlightStories(h) : st.storiesOf(o.pk, true);
                        reels.add(m("__typename", h != null ? "GraphHighlightReel" : "GraphReel", "id", id,
                                "title", h != null ? h.title : null,
                                "latest_reel_media", items.stream().mapToLong(s -> s.takenAt).max().orElse(0),
                                "owner", m("__typename", "GraphUser", "id", String.valueOf(o.pk), "username", o.username, "profile_pic_url", v.pic(o)),
                                "items", items.stream().map(v::gqlStory).toList()));
                    }
                return m("data", m("reels_media", reels), "status", "ok");
            }
            default:
                return null;
        }
    }

    // ---- web pages and files ----

    private Resp html(int code, String body) {
        String page = "<!doctype html><html><head><meta charset=\"utf-8\"><title>Instagram stand-in</title></head><body>"
                + body + "</body></html>";
        return new Resp(code, "text/html; charset=utf-8", page.getBytes(UTF_8), List.of());
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private Resp home(Req r) {
        if (r.viewer == 0) return new Resp(302, "text/plain", new byte[0], List.<String[]>of(new String[]{"Location", "/accounts/login/"}));
        return html(200, "<p>Signed in as @" + esc(st.accounts.get(r.viewer).username) + "</p>");
    }

    private Resp loginForm(String error) {
        return html(200, "<h1>Log in</h1>" + (error == null ? "" : "<p id=\"error\">" + esc(error) + "</p>")
                + "<form method=\"post\" action=\"/accounts/login/\">"
                + "<label>Username <input name=\"username\" autocomplete=\"username\"></label><br>"
                + "<label>Password <input name=\"password\" type=\"password\" autocomplete=\"current-password\"></label><br>"
                + "<button type=\"submit\">Log in</button></form>");
    }

    private Resp login(Req r) {
        // The ajax path gets the same HTML form or redirect as the form post; Instagram's ajax
        // login answers JSON instead.
        if (!r.method.equals("POST")) return loginForm(null);
        String pw = r.form.get("password"), enc = r.form.get("enc_password");
        // Whatever the version field says, the last part is compared as the plain password, and a
        // value without colons is taken whole. With the limit of 4,
        // "#PWD_INSTAGRAM_BROWSER:0:1700000000:a:b" gives "a:b". Instagram's browser login sends
        // version 10 with the password encrypted.
        if (pw == null && enc != null) pw = enc.split(":", 4)[enc.split(":", 4).length - 1]; // #PWD_INSTAGRAM_BROWSER:0:<time>:<password>
        Account a = st.byName(r.form.getOrDefault("username", ""));
        if (a == null) return loginForm("The username you entered doesn't belong to an account.");
        if (a.password == null || !a.password.equals(pw)) return loginForm("Sorry, your password was incorrect.");
        String[] s = newSession(a);
        // No Secure or Domain attribute: over plain HTTP a client would not send a Secure cookie
        // back, and the cookies stay with 127.0.0.1. Instagram's session cookies are Secure and
        // set for its own domain.
        return new Resp(302, "text/plain", new byte[0], List.of(new String[]{"Location", "/"},
                new String[]{"Set-Cookie", "sessionid=" + s[0] + "; Path=/; HttpOnly"},
                new String[]{"Set-Cookie", "ds_user_id=" + a.pk + "; Path=/"},
                new String[]{"Set-Cookie", "csrftoken=" + s[1] + "; Path=/"}));
    }

    /** /media/{name}: a tiny PNG (colour from the name) for images, a few MP4 bytes for *.mp4. */
    private Resp file(String name) {
        if (!name.matches("[A-Za-z0-9._-]+")) return json(404, m("message", "Not found", "status", "fail"));
        // Only a 24-byte ftyp box, with no moov or mdat, so no player can play it; Instagram
        // serves whole videos.
        if (name.endsWith(".mp4")) {
            byte[] ftyp = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
            return new Resp(200, "video/mp4", ftyp, List.of());
        }
        // Every image is an 8x8 one-colour PNG whatever its name asks for. The colour is the low
        // 24 bits of name.hashCode(), so one name always gets the same colour.
        return new Resp(200, "image/png", png(name.hashCode() & 0xffffff), List.of());
    }

    static byte[] png(int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < 8; y++) {
                    z.write(0);
                    for (int x = 0; x < 8; x++) { z.write(rgb >> 16); z.write(rgb >> 8); z.write(rgb); }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", new byte[]{0, 0, 0, 8, 0, 0, 0, 8, 8, 2, 0, 0, 0});
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(UTF_8));
        crc.update(data);
        d.writeInt(data.length);
        d.writeBytes(type);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}
