package com.pritador.instalib.repositories

import com.pritador.instalib.database.models.EngagedUserModel
import com.pritador.instalib.database.models.MediaCommenterModel
import com.pritador.instalib.database.models.MediaLikerModel
import com.pritador.instalib.database.models.MediaModel
import com.pritador.instalib.models.MediaItemModel
import com.pritador.instalib.models.queryhashmodels.MediaNodeModel
import java.util.UUID

// The media batches: the account's posts as media rows (type, thumbnail, likes, comments, views),
// per post its likers and comments (a like or comment gone since the last run is kept, marked
// isDelete), and per user the counts the engagement reports read: likes and comments on the
// account's posts, tags in them, posts of theirs the account liked or is tagged in.

/** One of the account's posts as a media row (uid 0: not stored yet) and the users tagged in it (null: not known). */
internal class Post(val media: MediaModel, val tagged: List<Long>?)

private fun MediaItemModel.post(owner: Long) = Post(MediaModel().also {
    /**
     * Without an id, one is built as "<pk>_<owner>", the same form as the graphql rows.
     */
    it.mediaId = id ?: "${pk}_$owner"
    it.shortcode = code
    it.userId = owner
    it.ownerUserId = owner
    /**
     * 2 and 8 map to the graphql type names. Any other value, null included, is an image.
     */
    it.type = when (media_type) { 2 -> "GraphVideo"; 8 -> "GraphSidecar"; else -> "GraphImage" }
    /**
     * A carousel without its own images uses the first candidate of its first child.
     */
    it.thumbnailUrl = (image_versions2 ?: carousel_media?.firstOrNull()?.image_versions2)?.candidates?.firstOrNull()?.url
    it.takenAt = taken_at
    it.likeCount = like_count ?: 0
    it.commentCount = comment_count ?: 0
    /**
     * view_count is used first, then play_count, narrowed from Long to Int.
     */
    it.viewCount = (view_count ?: play_count ?: 0).toInt()
    it.isTaggedYou = photo_of_you == true
}, usertags?.`in`.orEmpty().mapNotNull { it.user?.pk })

/**
 * Graphql nodes carry no tags, so tagged is null. storeMediaCounts counts such a post as having no
 * tags.
 */
private fun MediaNodeModel.post(owner: Long) = Post(MediaModel().also {
    // The owner suffix makes these ids match the v1 "<pk>_<owner>" ids.
    it.mediaId = "${id}_$owner"
    it.shortcode = shortcode
    it.userId = owner
    it.ownerUserId = owner
    it.type = __typename
    it.thumbnailUrl = thumbnail_src ?: display_url
    it.takenAt = taken_at_timestamp
    it.likeCount = edge_liked_by?.count ?: edge_media_preview_like?.count ?: 0
    it.commentCount = edge_media_to_comment?.count ?: 0
    it.viewCount = (video_view_count ?: 0).toInt()
}, null)

/** The account's posts from feed/user/{id}, newest first; only the first page when [newestOnly]. */
internal suspend fun StatisticsRepository.fetchPosts(owner: Long, newestOnly: Boolean): List<Post> {
    val api = retrofitClient.statisticsApi
    // [enough] returns newestOnly on every page, so with newestOnly only one page is fetched.
    return pages({ api.getUserMedias(owner, it) }, { it.next_max_id }, { newestOnly }).flatMap { it.items.orEmpty() }.map { it.post(owner) }
}

/** The account's posts from the graphql media query (d496eb54...). */
internal suspend fun StatisticsRepository.fetchPostsQueryHash(owner: Long): List<Post> {
    val api = retrofitClient.statisticsApi
    // Asks for 12 posts a page.
    return pages({ api.getUserMediasQueryHash("{\"id\":\"$owner\",\"first\":12,\"after\":\"${it ?: ""}\"}") }, { page ->
        page.data?.user?.edge_owner_to_timeline_media?.page_info?.takeIf { it.has_next_page == true }?.end_cursor
    }).flatMap { it.data?.user?.edge_owner_to_timeline_media?.edges.orEmpty() }.mapNotNull { it.node?.post(owner) }
}

/**
 * Stores [posts] as the owner's media rows (a stored row keeps its uid and last detail update) and
 * returns them. When [complete] (the whole list), stored posts missing from it are marked deleted.
 */
internal fun StatisticsRepository.storePosts(owner: Long, posts: List<Post>, complete: Boolean): List<MediaModel> {
    val dao = db.mediaDao()
    val stored = dao.getUserMedias(owner).associateBy { it.mediaId }
    val result = posts.map { post ->
        post.media.also { media ->
            val row = stored[media.mediaId]
            if (row == null) {
                // The id returned by insert becomes uid, so later updates of the returned row hit
                // the stored one.
                media.uid = dao.insert(media).toInt()
            } else {
                media.uid = row.uid
                // The feed does not carry lastUpdateDate or isSaved. Copying them keeps
                // updateMedia from overwriting them.
                media.lastUpdateDate = row.lastUpdateDate
                media.isSaved = row.isSaved
                dao.updateMedia(media)
            }
        }
    }
    // Only a whole list can show a post is gone. After a first-page-only run, older posts would
    // otherwise be marked deleted.
    if (complete) {
        val listed = posts.map { it.media.mediaId }.toSet()
        stored.values.filter { !it.isDeleted && it.mediaId !in listed }.forEach {
            it.isDeleted = true
            dao.updateMedia(it)
        }
    }
    return result
}

/**
 * Stores the likers and comments of one post: new ones are added, those gone since the last run
 * are marked isDelete (a like back again is unmarked), and the post's lastUpdateDate is set.
 */
internal suspend fun StatisticsRepository.storeDetails(owner: Long, media: MediaModel) {
    val api = retrofitClient.statisticsApi
    val mediaId = media.mediaId!!
    // The likers come from one request, not pages.
    val likers = api.getMediaLikers(mediaId).bodyOrThrow().users.orEmpty().filter { it.pk != null }
    pause()
    val comments = pages({ api.getMediaComments(mediaId, it) }, { it.next_min_id }).flatMap { it.comments.orEmpty() }.filter { it.pk != null }
    val dao = db.mediaDao()
    // The requests run before the transaction, so it is not held during network waits. A failure
    // inside it leaves the previous likers, comments and lastUpdateDate in place.
    db.runInTransaction(Runnable {
        storeUsers(likers + comments.mapNotNull { it.user })
        val liked = likers.map { it.pk!! }.toSet()
        val stored = dao.getLikersUserIds(mediaId, owner).toSet()
        for (userId in stored - liked) {
            dao.getLikerUserByMediaId(mediaId, userId)?.let { it.isDelete = true; dao.updateMediaLiker(it) }
        }
        // A user back in the likers may still have a stored row. That row is unmarked rather than
        // doubled.
        for (userId in liked - stored) {
            val row = dao.getLikerUserByMediaId(mediaId, userId)
            if (row != null) {
                row.isDelete = false
                dao.updateMediaLiker(row)
            } else {
                dao.insert(MediaLikerModel().also { it.mediaId = mediaId; it.userId = userId; it.ownerUserId = owner })
            }
        }
        val commented = comments.map { it.pk!! }.toSet()
        for (comment in dao.getCommentersUsers(mediaId, owner)) {
            if (comment.commentId in commented) continue
            comment.isDelete = true
            dao.updateMediaCommenter(comment)
        }
        for (comment in comments) {
            dao.insert(MediaCommenterModel().also {
                it.commentId = comment.pk!!
                // Falls back to the pk of the comment's user, then to 0.
                it.userId = comment.user_id ?: comment.user?.pk ?: 0
                it.commentText = comment.text
                it.mediaId = mediaId
                it.createdAt = comment.created_at
                it.ownerUserId = owner
            })
        }
        // lastUpdateDate is set only once the likers and comments are written.
        media.lastUpdateDate = System.currentTimeMillis()
        dao.updateMedia(media)
    })
}

/** The details of each post, with the batch's wait before each. */
internal suspend fun StatisticsRepository.storeDetails(owner: Long, medias: List<MediaModel>) {
    for (media in medias) {
        // Even the first post waits, since the post list was fetched just before.
        pause()
        storeDetails(owner, media)
    }
}

/**
 * Sets the owner's per-user counts of likes and comments on the account's posts from the stored
 * likers and comments, and of tags in them from [posts] when their tags are known.
 */
internal fun StatisticsRepository.storeMediaCounts(owner: Long, posts: List<Post>?) {
    val dao = db.mediaDao()
    val rows = engagedRows(owner)
    // Likes and comments are recounted from every stored row on each run.
    rows.count(dao.getMediaLikerCounts(owner).associate { it.userId to it.count }) { likedPostsCount = it }
    rows.count(dao.getMediaCommentersCounts(owner).associate { it.userId to it.count }) { commentedPostsCount = it }
    // With null [posts], taggedPostsCount is left as it is. distinct counts a user tagged twice in
    // one post once: tags [A, A, B] and [A] give A 2 and B 1.
    if (posts != null) rows.count(countBy(posts.flatMap { it.tagged.orEmpty().distinct() })) { taggedPostsCount = it }
    save(rows)
}

/**
 * For example, [5, 5, 7] gives {5=2, 7=1}.
 */
private fun countBy(userIds: List<Long>) = userIds.groupingBy { it }.eachCount().mapValues { it.value.toLong() }

/** Per owner of the [items] (posts of others), how many there are, into the counter [set]. */
private fun StatisticsRepository.storeFeedCounts(owner: Long, items: List<MediaItemModel>, set: EngagedUserModel.(Long) -> Unit) {
    // A user appears once for each post of theirs, which is what gets counted.
    val users = items.mapNotNull { it.user }.filter { it.pk != null }
    // The users and their counts are written together or not at all.
    db.runInTransaction(Runnable {
        storeUsers(users)
        val rows = engagedRows(owner)
        rows.count(countBy(users.map { it.pk!! }), set)
        save(rows)
    })
}

/** The posts the signed-in account liked (feed/liked/), counted per owner as youLikedPostsCount. */
internal suspend fun StatisticsRepository.storeLikedFeeds(owner: Long) {
    val api = retrofitClient.statisticsApi
    // feed/liked takes no user id, so every page of it is read.
    storeFeedCounts(owner, pages({ api.getLikedFeeds(it) }, { it.next_max_id }).flatMap { it.items.orEmpty() }) { youLikedPostsCount = it }
}

/** The posts the account is tagged in (usertags/{id}/feed/), counted per owner as taggedYouPostsCount. */
internal suspend fun StatisticsRepository.storeTaggedFeeds(owner: Long) {
    val api = retrofitClient.statisticsApi
    val rankToken = "${owner}_${UUID.randomUUID()}"
    storeFeedCounts(owner, pages({ api.getUserTaggedFeedList(owner, rankToken, it) }, { it.next_max_id }).flatMap { it.items.orEmpty() }) { taggedYouPostsCount = it }
}
