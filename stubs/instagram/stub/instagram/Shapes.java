package stub.instagram;

import stub.instagram.Store.Account;
import stub.instagram.Store.Child;
import stub.instagram.Store.Comment;
import stub.instagram.Store.Post;
import stub.instagram.Store.Story;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the JSON objects of the Instagram stand-in from its state, as one viewer sees them.
 * v1 (i.instagram.com/api/v1) objects carry numeric pks and "<pk>_<ownerPk>" media ids; graphql
 * and web objects carry string ids. Media URLs point at the stand-in's /media/ route.
 */
final class Shapes {
    final Store st;
    final String base;
    final long viewer;

    Shapes(Store st, String base, long viewer) { this.st = st; this.base = base; this.viewer = viewer; }

    /** An ordered JSON object; pairs whose value is null are left out. */
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    // ---- URLs ----

    String url(String file) { return base + "/media/" + file; }
    String pic(Account a) { return url(a.picture != null ? a.picture : "u_" + a.pk + ".png"); }
    String img(Post p) { return p.carousel() ? url("c_" + p.children.get(0).pk + ".png") : url("p_" + p.pk + ".png"); }
    String vid(Post p) { return url("p_" + p.pk + ".mp4"); }
    String img(Child c) { return url("c_" + c.pk + ".png"); }
    String vid(Child c) { return url("c_" + c.pk + ".mp4"); }
    String img(Story s) { return url("s_" + s.pk + ".png"); }
    String vid(Story s) { return url("s_" + s.pk + ".mp4"); }

    Map<String, Object> images(String url, int w, int h) {
        return m("candidates", List.of(m("width", w, "height", h, "url", url, "scans_profile", "e35"),
                m("width", 320, "height", h * 320 / w, "url", url, "scans_profile", "e35")));
    }

    List<Object> videos(String url, long id, int w, int h) {
        return List.of(m("type", 101, "width", w, "height", h, "url", url, "id", id + "v"));
    }

    List<Object> resources(String url, int w, int h) {
        List<Object> l = new ArrayList<>();
        for (int cw : new int[]{640, 750, 1080}) l.add(m("src", url, "config_width", cw, "config_height", h * cw / w));
        return l;
    }

    // ---- users ----

    long latestReel(long pk) { return st.storiesOf(pk, true).stream().mapToLong(s -> s.takenAt).max().orElse(0); }

    /** The short v1 user (UserShort / User). */
    Map<String, Object> user(Account a) {
        return m("pk", a.pk, "username", a.username, "full_name", a.fullName, "is_private", a.isPrivate,
                "is_verified", a.verified, "profile_pic_url", pic(a), "profile_pic_id", a.pk + "_" + a.pk,
                "has_anonymous_profile_picture", false, "latest_reel_media", latestReel(a.pk));
    }

    /** accounts/current_user's user. */
    Map<String, Object> me(Account a) {
        Map<String, Object> u = user(a);
        u.put("email", a.email);
        u.put("biography", a.biography);
        return u;
    }

    /** users/{id}/info's user (FriendModel). */
    Map<String, Object> userInfo(Account a) {
        Map<String, Object> u = user(a);
        long media = st.posts.values().stream().filter(p -> p.owner == a.pk).count();
        long igtv = st.posts.values().stream().filter(p -> p.owner == a.pk && p.igtv).count();
        long tagged = st.posts.values().stream().filter(p -> p.tags.contains(a.pk)).count();
        // external_url is always empty and is_business always false here, whatever the account is,
        // while Instagram reports the account's own link and business flag.
        u.putAll(m("biography", a.biography, "external_url", "", "is_business", false,
                "follower_count", st.followers(a.pk).size(), "following_count", st.following(a.pk).size(),
                "media_count", media, "total_igtv_videos", igtv, "usertags_count", tagged,
                "has_highlight_reels", st.highlights.values().stream().anyMatch(h -> h.owner == a.pk),
                "hd_profile_pic_url_info", m("url", pic(a), "width", 320, "height", 320),
                "hd_profile_pic_versions", List.of(m("url", pic(a), "width", 320, "height", 320))));
        return u;
    }

    /** The viewer's relation to an account, as friendships/show, create and destroy give it. */
    Map<String, Object> friendship(Account t) {
        return m("following", st.follows(viewer, t.pk), "followed_by", st.follows(t.pk, viewer),
                "blocking", st.blocks(viewer, t.pk), "muting", false, "is_private", t.isPrivate,
                "incoming_request", st.requested(t.pk, viewer), "outgoing_request", st.requested(viewer, t.pk),
                "is_bestie", st.bestie(viewer, t.pk), "is_restricted", false);
    }

    /** The short friendship of show_many and search results. */
    Map<String, Object> friendshipShort(Account t) {
        Map<String, Object> f = friendship(t);
        f.keySet().retainAll(List.of("following", "incoming_request", "is_bestie", "is_private", "is_restricted", "outgoing_request"));
        return f;
    }

    /** The graphql / web user of /{username}/?__a=1. */
    Map<String, Object> webUser(Account a) {
        return m("id", String.valueOf(a.pk), "username", a.username, "full_name", a.fullName, "biography", a.biography,
                "profile_pic_url", pic(a), "profile_pic_url_hd", pic(a), "is_private", a.isPrivate, "is_verified", a.verified,
                "edge_followed_by", m("count", st.followers(a.pk).size()), "edge_follow", m("count", st.following(a.pk).size()),
                "edge_owner_to_timeline_media", m("count", st.postsOf(a.pk).size()),
                "followed_by_viewer", st.follows(viewer, a.pk), "follows_viewer", st.follows(a.pk, viewer),
                "requested_by_viewer", st.requested(viewer, a.pk), "blocked_by_viewer", st.blocks(viewer, a.pk));
    }

    Map<String, Object> owner(Account a) {
        return m("id", String.valueOf(a.pk), "username", a.username, "full_name", a.fullName,
                "profile_pic_url", pic(a), "is_private", a.isPrivate, "is_verified", a.verified);
    }

    // ---- v1 media ----

    Map<String, Object> caption(Post p) {
        return p.caption.isEmpty() ? null : m("pk", p.pk, "user_id", p.owner, "text", p.caption, "type", 1,
                "created_at", p.takenAt, "created_at_utc", p.takenAt, "content_type", "comment", "status", "Active",
                "bit_flags", 0, "media_id", p.pk, "user", user(st.accounts.get(p.owner)));
    }

    Map<String, Object> comment(Comment c) {
        return m("pk", c.pk, "user_id", c.user, "text", c.text, "type", 0, "created_at", c.createdAt,
                "created_at_utc", c.createdAt, "content_type", "comment", "status", "Active", "bit_flags", 0,
                "media_id", c.post, "user", user(st.accounts.get(c.user)));
    }

    /** A v1 media item (feed/user, feed/liked, usertags). */
    Map<String, Object> media(Post p) {
        int type = p.carousel() ? 8 : p.video() ? 2 : 1;
        Map<String, Object> x = m("id", p.pk + "_" + p.owner, "pk", p.pk, "code", p.code, "media_type", type,
                "product_type", p.igtv ? "igtv" : type == 8 ? "carousel_container" : "feed",
                "taken_at", p.takenAt, "user", user(st.accounts.get(p.owner)), "caption", caption(p),
                "like_count", p.likes.size(), "has_liked", p.likes.containsKey(viewer),
                "comment_count", p.comments.size(), "comment_likes_enabled", true, "photo_of_you", p.tags.contains(viewer));
        if (type != 8) x.putAll(m("image_versions2", images(img(p), 1080, 1080), "original_width", 1080, "original_height", 1080));
        if (type == 2) x.putAll(m("video_versions", videos(vid(p), p.pk, 1080, 1080), "video_duration", p.duration,
                "view_count", p.views, "play_count", p.views, "has_audio", true));
        if (p.igtv) x.put("title", p.title);
        if (type == 8) {
            List<Object> cs = new ArrayList<>();
            for (Child c : p.children) {
                Map<String, Object> cm = m("id", c.pk + "_" + p.owner, "pk", c.pk, "media_type", c.video ? 2 : 1,
                        "image_versions2", images(img(c), 1080, 1080), "original_width", 1080, "original_height", 1080,
                        "carousel_parent_id", p.pk + "_" + p.owner);
                if (c.video) cm.putAll(m("video_versions", videos(vid(c), c.pk, 1080, 1080), "video_duration", p.duration));
                cs.add(cm);
            }
            x.putAll(m("carousel_media_count", cs.size(), "carousel_media", cs));
        }
        // Every tag is placed at the fixed centre position 0.5, 0.5, while Instagram returns the
        // spot where each user was tagged on the image.
        if (!p.tags.isEmpty()) x.put("usertags", m("in", p.tags.stream().map(t -> m("user", user(st.accounts.get(t)),
                "position", List.of(0.5, 0.5))).toList()));
        return x;
    }

    // ---- v1 stories ----

    /** A v1 story item; the owner alone gets viewer counts. */
    Map<String, Object> story(Story s) {
        Map<String, Object> x = m("id", s.pk + "_" + s.owner, "pk", s.pk, "media_type", s.video ? 2 : 1,
                "product_type", "story", "taken_at", s.takenAt, "expiring_at", s.takenAt + Store.DAY,
                "user", user(st.accounts.get(s.owner)), "image_versions2", images(img(s), 1080, 1920),
                "original_width", 1080, "original_height", 1920);
        if (s.video) x.putAll(m("video_versions", videos(vid(s), s.pk, 1080, 1920), "video_duration", s.duration));
        if (viewer == s.owner) {
            List<Long> vs = new ArrayList<>(s.viewers.keySet());
            java.util.Collections.reverse(vs);
            x.putAll(m("viewer_count", vs.size(), "total_viewer_count", vs.size(),
                    "viewers", vs.stream().limit(3).map(v -> user(st.accounts.get(v))).toList()));
        }
        return x;
    }

    /** A v1 reel: a user's active stories, an archive day or a highlight. */
    Map<String, Object> reel(Object id, String type, Account owner, List<Story> items, String title) {
        long latest = items.stream().mapToLong(s -> s.takenAt).max().orElse(0);
        long seen = items.stream().filter(s -> s.viewers.containsKey(viewer)).mapToLong(s -> s.takenAt).max().orElse(0);
        return m("id", id, "reel_type", type, "title", title, "user", user(owner),
                "items", items.stream().map(this::story).toList(), "media_count", items.size(),
                "media_ids", items.stream().map(s -> s.pk).toList(), "latest_reel_media", latest,
                "expiring_at", latest == 0 ? 0 : latest + Store.DAY, "seen", seen, "can_reply", true, "can_reshare", true);
    }

    // ---- graphql ----

    static Map<String, Object> captionEdges(String text) {
        return m("edges", text.isEmpty() ? List.of() : List.of(m("node", m("text", text))));
    }

    static Map<String, Object> pageInfo(String next) {
        return m("has_next_page", next != null, "end_cursor", next == null ? "" : next);
    }

    /** A graphql timeline node (user posts, IGTV). */
    Map<String, Object> node(Post p) {
        String type = p.carousel() ? "GraphSidecar" : p.video() ? "GraphVideo" : "GraphImage";
        Account o = st.accounts.get(p.owner);
        Map<String, Object> x = m("__typename", type, "id", String.valueOf(p.pk), "shortcode", p.code,
                "dimensions", m("height", 1080, "width", 1080), "display_url", img(p), "thumbnail_src", img(p),
                "thumbnail_resources", List.of(m("src", img(p), "config_width", 150, "config_height", 150),
                        m("src", img(p), "config_width", 640, "config_height", 640)),
                "is_video", p.video(), "edge_media_to_caption", captionEdges(p.caption),
                "edge_media_to_comment", m("count", p.comments.size()),
                "edge_media_preview_like", m("count", p.likes.size()), "edge_liked_by", m("count", p.likes.size()),
                "taken_at_timestamp", p.takenAt, "owner", m("id", String.valueOf(o.pk), "username", o.username),
                "product_type", p.igtv ? "igtv" : p.carousel() ? "carousel_container" : "feed",
                "title", p.title, "comments_disabled", false);
        if (p.video()) x.putAll(m("video_view_count", p.views, "video_duration", p.duration));
        return x;
    }

    /** The graphql shortcode_media of the post detail query and /tv/{shortcode}/?__a=1. */
    Map<String, Object> shortcodeMedia(Post p) {
        Map<String, Object> x = node(p);
        x.putAll(m("owner", owner(st.accounts.get(p.owner)), "display_resources", resources(img(p), 1080, 1080),
                "video_url", p.video() ? vid(p) : null, "viewer_has_liked", p.likes.containsKey(viewer),
                "viewer_has_saved", false, "viewer_has_saved_to_collection", false,
                "viewer_in_photo_of_you", p.tags.contains(viewer),
                "edge_media_preview_like", m("count", p.likes.size(), "edges", List.of()),
                "edge_media_preview_comment", m("count", p.comments.size(), "edges", List.of()),
                "edge_media_to_tagged_user", m("edges", p.tags.stream().map(t -> {
                    Account a = st.accounts.get(t);
                    return m("node", m("user", m("id", String.valueOf(a.pk), "username", a.username, "full_name", a.fullName,
                            "profile_pic_url", pic(a), "is_verified", a.verified), "x", 0.5, "y", 0.5));
                }).toList())));
        if (p.carousel()) x.put("edge_sidecar_to_children", m("edges", p.children.stream().map(c -> m("node",
                m("__typename", c.video ? "GraphVideo" : "GraphImage", "id", String.valueOf(c.pk), "shortcode", p.code,
                        "dimensions", m("height", 1080, "width", 1080), "display_url", img(c),
                        "display_resources", resources(img(c), 1080, 1080), "is_video", c.video,
                        "video_url", c.video ? vid(c) : null, "edge_media_to_tagged_user", m("edges", List.of())))).toList()));
        return x;
    }

    /** A graphql story item (highlight items). */
    Map<String, Object> gqlStory(Story s) {
        Account o = st.accounts.get(s.owner);
        Map<String, Object> x = m("__typename", s.video ? "GraphStoryVideo" : "GraphStoryImage", "id", String.valueOf(s.pk),
                "dimensions", m("height", 1920, "width", 1080), "display_url", img(s),
                "display_resources", resources(img(s), 1080, 1920), "taken_at_timestamp", s.takenAt,
                "expiring_at_timestamp", s.takenAt + Store.DAY, "is_video", s.video,
                "owner", m("id", String.valueOf(o.pk), "username", o.username));
        if (s.video) x.putAll(m("video_duration", s.duration, "video_resources", List.of(
                m("src", vid(s), "config_width", 640, "config_height", 1136, "mime_type", "video/mp4", "profile", "BASELINE"),
                m("src", vid(s), "config_width", 1080, "config_height", 1920, "mime_type", "video/mp4", "profile", "MAIN"))));
        return x;
    }
}
