package stub.instagram;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The state of the Instagram stand-in (see {@link InstagramStubServer} for the seed format):
 * accounts, follows and follow requests, blocks, close friends, posts, comments, stories with
 * viewers, highlights and sessions, plus the queries the routes share. Not thread-safe by itself;
 * the server guards it with its own lock.
 */
final class Store {
    static final class Account {
        long pk;
        String username, fullName, email, biography, picture, password;
        boolean isPrivate, verified;
    }

    /** A directed relation: follow (active or requested), block, or close friend. */
    static final class Rel {
        final long from, to, seq, at;
        boolean requested;

        Rel(long from, long to, boolean requested, long seq, long at) {
            this.from = from; this.to = to; this.requested = requested; this.seq = seq; this.at = at;
        }
    }

    static final class Post {
        long pk, owner, takenAt, views;
        String code, type, caption, title;   // type: image | video | carousel
        boolean igtv;
        double duration;
        final List<Child> children = new ArrayList<>();
        final Map<Long, Long> likes = new LinkedHashMap<>();   // user pk -> sequence (like order)
        final List<Comment> comments = new ArrayList<>();
        final List<Long> tags = new ArrayList<>();              // tagged user pks

        boolean video() { return type.equals("video"); }
        boolean carousel() { return type.equals("carousel"); }
    }

    static final class Child { long pk; boolean video; }

    static final class Comment { long pk, post, user, createdAt, seq; String text; }

    static final class Story {
        long pk, owner, takenAt;
        boolean video;
        double duration;
        final Map<Long, Long> viewers = new LinkedHashMap<>(); // viewer pk -> viewed at (view order)
    }

    static final class Highlight { long id, owner, seq; String title; final List<Long> stories = new ArrayList<>(); }

    /** One page of a list and the cursor of the next page (null on the last page). */
    record Page<T>(List<T> items, String next) {
        /**
         * Cursors are plain decimal offsets into the full list, where Instagram uses opaque
         * cursors. A null, blank or non-numeric cursor falls back to the first page, and a size
         * below 1 is raised to 1.
         */
        static <T> Page<T> of(List<T> all, String cursor, int size) {
            int off = 0;
            try { off = Math.max(0, Integer.parseInt(cursor.trim())); } catch (RuntimeException e) { /* first page */ }
            int end = Math.min(all.size(), off + Math.max(1, size));
            List<T> items = off >= all.size() ? List.of() : new ArrayList<>(all.subList(off, end));
            return new Page<>(items, end < all.size() ? String.valueOf(end) : null);
        }
    }

    static final long DAY = 86400;

    final Map<Long, Account> accounts = new LinkedHashMap<>();
    final List<Rel> follows = new ArrayList<>(), blocks = new ArrayList<>(), besties = new ArrayList<>();
    final Map<Long, Post> posts = new LinkedHashMap<>();
    final Map<Long, Story> stories = new LinkedHashMap<>();
    final Map<Long, Highlight> highlights = new LinkedHashMap<>();
    final Map<String, Long> sessions = new HashMap<>();          // sessionid -> account pk
    final Map<String, Integer> pageSizes = new HashMap<>();
    int pageSize = 3, mostSeenDays = 30;
    Long clock;                                                   // fixed "now" in epoch seconds, or null
    long seq;
    long nextAccount = 1000000001L, nextPost = 3000000001L, nextChild = 4000000001L,
            nextStory = 5000000001L, nextComment = 7000000001L, nextHighlight = 9000000001L;

    Store(String seedJson) {
        JsonObject o = JsonParser.parseString(seedJson == null || seedJson.isBlank() ? "{}" : seedJson).getAsJsonObject();
        if (o.has("now")) clock = o.get("now").getAsLong();
        pageSize = (int) num(o, "pageSize", 3);
        mostSeenDays = (int) num(o, "mostSeenDays", 30);
        if (o.has("pageSizes"))
            for (Map.Entry<String, JsonElement> e : o.getAsJsonObject("pageSizes").entrySet())
                pageSizes.put(e.getKey(), e.getValue().getAsInt());
        for (JsonElement e : arr(o, "accounts")) addAccount(e.getAsJsonObject());
        for (JsonElement e : arr(o, "follows")) follow(pair(e, 0), pair(e, 1), false);
        for (JsonElement e : arr(o, "requests")) follow(pair(e, 0), pair(e, 1), true);
        for (JsonElement e : arr(o, "blocks")) block(pair(e, 0), pair(e, 1));
        for (JsonElement e : arr(o, "besties")) besties.add(new Rel(pair(e, 0), pair(e, 1), false, ++seq, now()));
        JsonArray ps = arr(o, "posts"), ss = arr(o, "stories");
        for (int i = 0; i < ps.size(); i++) addPost(ps.get(i).getAsJsonObject(), now() - 3600L * (ps.size() - i));
        for (int i = 0; i < ss.size(); i++) addStory(ss.get(i).getAsJsonObject(), now() - 60L * (ss.size() - i));
        for (JsonElement e : arr(o, "highlights")) addHighlight(e.getAsJsonObject());
    }

    // ---- seed / JSON helpers ----

    static JsonArray arr(JsonObject o, String k) { return o.has(k) ? o.getAsJsonArray(k) : new JsonArray(); }
    static String str(JsonObject o, String k, String d) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : d; }
    static long num(JsonObject o, String k, long d) { return o.has(k) ? o.get(k).getAsLong() : d; }
    static double dbl(JsonObject o, String k, double d) { return o.has(k) ? o.get(k).getAsDouble() : d; }
    static boolean bool(JsonObject o, String k) { return o.has(k) && o.get(k).getAsBoolean(); }

    private long pair(JsonElement e, int i) { return acc(e.getAsJsonArray().get(i).getAsString()).pk; }

    private long time(JsonObject o, long def) {
        if (o.has("taken_at")) return o.get("taken_at").getAsLong();
        if (o.has("ago")) return now() - o.get("ago").getAsLong();
        return def;
    }

    /** Instagram's shortcode alphabet: the pk in base 64. */
    static String shortcode(long pk) {
        String abc = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";
        StringBuilder sb = new StringBuilder();
        for (long v = pk; v > 0; v /= 64) sb.insert(0, abc.charAt((int) (v % 64)));
        return sb.toString();
    }

    Account addAccount(JsonObject o) {
        Account a = new Account();
        a.pk = o.has("pk") ? o.get("pk").getAsLong() : nextAccount;
        nextAccount = Math.max(nextAccount, a.pk + 1);
        a.username = str(o, "username", null);
        if (a.username == null || byName(a.username) != null || accounts.containsKey(a.pk))
            throw new IllegalArgumentException("account needs a new username and pk: " + o);
        a.fullName = str(o, "full_name", a.username);
        a.email = str(o, "email", a.username + "@example.com");
        a.biography = str(o, "biography", "");
        a.picture = str(o, "picture", null);
        a.password = str(o, "password", null);
        a.isPrivate = bool(o, "is_private");
        a.verified = bool(o, "is_verified");
        accounts.put(a.pk, a);
        return a;
    }

    Post addPost(JsonObject o, long defTime) {
        Post p = new Post();
        p.pk = o.has("pk") ? o.get("pk").getAsLong() : nextPost;
        nextPost = Math.max(nextPost, p.pk + 1);
        p.owner = acc(str(o, "owner", null)).pk;
        p.igtv = bool(o, "igtv");
        p.type = p.igtv ? "video" : str(o, "type", "image");
        if (!List.of("image", "video", "carousel").contains(p.type)) throw new IllegalArgumentException("post type: " + p.type);
        p.code = str(o, "code", shortcode(p.pk));
        p.caption = str(o, "caption", "");
        p.title = str(o, "title", "");
        p.takenAt = time(o, defTime);
        p.views = num(o, "views", 0);
        p.duration = dbl(o, "duration", 10);
        for (JsonElement c : arr(o, "children")) {
            Child ch = new Child();
            ch.pk = nextChild++;
            ch.video = c.getAsString().equals("video");
            p.children.add(ch);
        }
        if (p.carousel() && p.children.isEmpty()) throw new IllegalArgumentException("carousel needs children: " + o);
        for (JsonElement l : arr(o, "likes")) p.likes.put(acc(l.getAsString()).pk, ++seq);
        JsonArray cs = arr(o, "comments");
        for (int i = 0; i < cs.size(); i++) {
            JsonObject c = cs.get(i).getAsJsonObject();
            addComment(p, acc(str(c, "user", null)).pk, str(c, "text", ""), time(c, p.takenAt + 60L * (i + 1)),
                    c.has("pk") ? c.get("pk").getAsLong() : 0);
        }
        for (JsonElement t : arr(o, "tags")) p.tags.add(acc(t.getAsString()).pk);
        if (posts.containsKey(p.pk) || byCode(p.code) != null) throw new IllegalArgumentException("duplicate post: " + o);
        posts.put(p.pk, p);
        return p;
    }

    Comment addComment(Post p, long user, String text, long at, long pk) {
        Comment c = new Comment();
        c.pk = pk != 0 ? pk : nextComment;
        nextComment = Math.max(nextComment, c.pk + 1);
        c.post = p.pk; c.user = user; c.text = text; c.createdAt = at; c.seq = ++seq;
        p.comments.add(c);
        return c;
    }

    Story addStory(JsonObject o, long defTime) {
        Story s = new Story();
        s.pk = o.has("pk") ? o.get("pk").getAsLong() : nextStory;
        nextStory = Math.max(nextStory, s.pk + 1);
        s.owner = acc(str(o, "owner", null)).pk;
        s.video = str(o, "type", "image").equals("video");
        s.takenAt = time(o, defTime);
        s.duration = dbl(o, "duration", 5);
        JsonArray vs = arr(o, "viewers");
        for (int i = 0; i < vs.size(); i++) s.viewers.put(acc(vs.get(i).getAsString()).pk, s.takenAt + i + 1);
        stories.put(s.pk, s);
        return s;
    }

    Highlight addHighlight(JsonObject o) {
        Highlight h = new Highlight();
        h.id = o.has("id") ? o.get("id").getAsLong() : nextHighlight;
        nextHighlight = Math.max(nextHighlight, h.id + 1);
        h.owner = acc(str(o, "owner", null)).pk;
        h.title = str(o, "title", "");
        h.seq = ++seq;
        for (JsonElement e : arr(o, "stories")) {
            Story s = stories.get(e.getAsLong());
            if (s == null || s.owner != h.owner) throw new IllegalArgumentException("highlight story not the owner's: " + e);
            h.stories.add(s.pk);
        }
        highlights.put(h.id, h);
        return h;
    }

    // ---- relations ----

    long now() { return clock != null ? clock : System.currentTimeMillis() / 1000; }

    int size(String route) { return pageSizes.getOrDefault(route, pageSize); }

    Account acc(String username) {
        Account a = username == null ? null : byName(username);
        if (a == null) throw new IllegalArgumentException("unknown account: " + username);
        return a;
    }

    Account byName(String username) {
        for (Account a : accounts.values()) if (a.username.equalsIgnoreCase(username)) return a;
        return null;
    }

    Post byCode(String code) {
        for (Post p : posts.values()) if (p.code.equals(code)) return p;
        return null;
    }

    static Rel rel(List<Rel> list, long from, long to) {
        for (Rel r : list) if (r.from == from && r.to == to) return r;
        return null;
    }

    boolean follows(long a, long b) { Rel r = rel(follows, a, b); return r != null && !r.requested; }
    boolean requested(long a, long b) { Rel r = rel(follows, a, b); return r != null && r.requested; }
    boolean blocks(long a, long b) { return rel(blocks, a, b) != null; }
    boolean bestie(long owner, long member) { return rel(besties, owner, member) != null; }

    /** Accounts that block the viewer are invisible to it. */
    boolean hidden(long viewer, long target) { return viewer != 0 && blocks(target, viewer); }

    /** Whether the viewer may see the account's lists, posts and stories. */
    boolean canSee(long viewer, Account t) {
        return !hidden(viewer, t.pk) && (!t.isPrivate || viewer == t.pk || follows(viewer, t.pk));
    }

    /** A new follow; pending when the target is private and {@code request} says it may be. */
    void follow(long a, long b, boolean request) {
        Rel r = rel(follows, a, b);
        if (r != null && !r.requested) return;
        follows.remove(r);
        follows.add(new Rel(a, b, request, ++seq, now()));
    }

    void unfollow(long a, long b) { follows.remove(rel(follows, a, b)); }

    /** Blocking removes follows, requests and close-friend entries both ways, as Instagram does. */
    void block(long a, long b) {
        if (blocks(a, b)) return;
        unfollow(a, b); unfollow(b, a);
        besties.remove(rel(besties, a, b)); besties.remove(rel(besties, b, a));
        blocks.add(new Rel(a, b, false, ++seq, now()));
    }

    /** Relations matching, newest first. */
    static List<Rel> newest(List<Rel> list, java.util.function.Predicate<Rel> p) {
        return list.stream().filter(p).sorted(Comparator.comparingLong((Rel r) -> r.seq).reversed()).toList();
    }

    List<Account> followers(long pk) {
        return newest(follows, r -> r.to == pk && !r.requested).stream().map(r -> accounts.get(r.from)).toList();
    }

    List<Account> following(long pk) {
        return newest(follows, r -> r.from == pk && !r.requested).stream().map(r -> accounts.get(r.to)).toList();
    }

    /** Posts of an account, newest first. */
    List<Post> postsOf(long owner) {
        return posts.values().stream().filter(p -> p.owner == owner)
                .sorted(Comparator.comparingLong((Post p) -> p.takenAt).thenComparingLong(p -> p.pk).reversed()).toList();
    }

    boolean active(Story s) { return now() < s.takenAt + DAY; }

    /** Stories of an account, oldest first, active (true) or expired (false). */
    List<Story> storiesOf(long owner, boolean active) {
        return stories.values().stream().filter(s -> s.owner == owner && active(s) == active)
                .sorted(Comparator.comparingLong((Story s) -> s.takenAt).thenComparingLong(s -> s.pk)).toList();
    }
}
