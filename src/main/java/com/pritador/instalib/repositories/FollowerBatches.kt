package com.pritador.instalib.repositories

import android.util.Log
import com.pritador.instalib.database.models.NotificationEntityModel
import com.pritador.instalib.enums.NotificationTypes
import com.pritador.instalib.models.User
import com.pritador.instalib.models.UserShort
import java.io.IOException
import java.util.UUID
import retrofit2.Call

// The follower batches: the account's followers and followings stored as a snapshot in the
// engaged-user rows (isFollower, isYouFollowing), changed against the previous snapshot:
// isNewFollower marks who started following after the first snapshot, isUnfollower who stopped,
// isBlockMe who stopped and blocked the account. Each mark stays until that user's relation
// changes again. The counters of the rows (likes, comments, ...) are kept.

/** The account's followers and followings, newest first. */
internal class Friends(val followers: List<User>, val followings: List<User>)

/** Both lists from friendships/{id}/followers and /following. */
internal suspend fun StatisticsRepository.fetchFriends(owner: Long): Friends {
    val api = retrofitClient.statisticsApi
    /**
     * Both lists of a run share this token, and each run makes a new random one.
     */
    val rankToken = "${owner}_${UUID.randomUUID()}"
    val followers = pages({ api.getUserFollowers(owner, rankToken, it) }, { it.next_max_id }).flatMap { it.users.orEmpty() }
    pause()
    val followings = pages({ api.getUserFollowing(owner, rankToken, it) }, { it.next_max_id }).flatMap { it.users.orEmpty() }
    return Friends(followers, followings)
}

private fun user(pk: Long?, username: String?, fullName: String?, picture: String?, isPrivate: Boolean?, isVerified: Boolean?) =
    UserShort(username, null, picture, isPrivate, isVerified, pk, fullName, null, null, null)

/** Both lists from the graphql follower (c76146de...) and following (d04b0a86...) queries. */
internal suspend fun StatisticsRepository.fetchFriendsQueryHash(owner: Long): Friends {
    val api = retrofitClient.statisticsApi
    // Asks for 100 users a page. An empty after asks for the first page.
    fun variables(after: String?) = "{\"id\":\"$owner\",\"include_reel\":false,\"fetch_mutual\":false,\"first\":100,\"after\":\"${after ?: ""}\"}"
    val followers = pages({ api.getUserFollowersQueryHash(variables(it)) }, { page ->
        page.data?.user?.edge_followed_by?.page_info?.takeIf { it.has_next_page == true }?.end_cursor
    }).flatMap { it.data?.user?.edge_followed_by?.edges.orEmpty() }.mapNotNull { it.node }
        .map { user(it.id, it.username, it.full_name, it.profile_pic_url, it.is_private, it.is_verified) }
    pause()
    val followings = pages({ api.getUserFollowingQueryHash(variables(it)) }, { page ->
        page.data?.user?.edge_follow?.page_info?.takeIf { it.has_next_page == true }?.end_cursor
    }).flatMap { it.data?.user?.edge_follow?.edges.orEmpty() }.mapNotNull { it.node }
        .map { user(it.id, it.username, it.full_name, it.profile_pic_url, it.is_private, it.is_verified) }
    return Friends(followers, followings)
}

/**
 * Stores [friends] as the owner's snapshot. With [full], a follower who left is looked up: still
 * visible to the account means unfollowed, visible only without the account's session means the
 * follower blocked it, not visible at all marks the account closed; the changes are also queued
 * as notifications and today's stats row is written. Without it, every follower who left counts
 * as unfollowed.
 */
internal suspend fun StatisticsRepository.storeFriends(owner: Long, friends: Friends, full: Boolean) {
    val rows = engagedRows(owner)
    // With no earlier snapshot, everyone found becomes a follower, but no one is marked new and
    // nothing counts as gained.
    val first = !rows.hasSnapshot
    val followers = friends.followers.mapNotNull { it.pk }.toSet()
    val followings = friends.followings.mapNotNull { it.pk }.toSet()
    // Taken before the loop below sets isFollower. Only users who were followers in the previous
    // snapshot can be lost.
    val lost = rows.byUser.values.filter { it.isFollower && it.userId !in followers }.map { it.userId }
    var gained = 0
    for (userId in followers) {
        val row = rows.row(userId)
        // A user who already was a follower keeps all their marks. Marks change only when the
        // relation changes.
        if (!row.isFollower) {
            row.isNewFollower = !first
            row.isUnfollower = false
            row.isBlockMe = false
            if (!first) gained++
        }
        row.isFollower = true
    }
    // Creates rows for the followings, so the next line sets isYouFollowing on them. Every other
    // row has it cleared.
    followings.forEach { rows.row(it) }
    rows.byUser.values.forEach { it.isYouFollowing = it.userId in followings }
    storeUsers(friends.followers + friends.followings)

    var unfollowers = 0
    var blockers = 0
    for (userId in lost) {
        val row = rows.row(userId)
        row.isFollower = false
        row.isNewFollower = false
        val user = rows.users[userId]
        val name = user?.userName
        // The wait comes only before a lookup that is actually made.
        if (full && name != null) pause()
        when {
            // Order matters: the signed-in lookup runs first, and only a 404 there leads to the
            // anonymous one. Without [full] or a stored username, the user counts as unfollowed
            // without any request.
            !full || name == null || found(retrofitClient.statisticsApi.getUserInfo(name)) -> {
                row.isUnfollower = true
                unfollowers++
            }
            // Visible without the session but not to the account.
            found(retrofitClient.anonymousInstaApi.getUserInfo(name)) -> {
                row.isBlockMe = true
                blockers++
            }
            else -> db.engagedUserDao().updateUser(user.apply { isAccountDeletedOrDisabled = true })
        }
    }
    // Rows are saved before the notifications and stats, so storeDailyStats reads the new flags.
    // Without [full] the work stops here.
    save(rows)
    if (!full) return
    val notifications = db.notificationDao()
    if (gained > 0) notifications.insert(NotificationEntityModel(owner, NotificationTypes.NEW_FOLLOWERS))
    if (unfollowers > 0) notifications.insert(NotificationEntityModel(owner, NotificationTypes.LOST_FOLLOWERS))
    if (blockers > 0) notifications.insert(NotificationEntityModel(owner, NotificationTypes.BLOKCED_FOLLOWERS))
    storeDailyStats(owner)
}

/** Whether a profile answers (true) or is not found (false); another failure ends the batch. */
private fun found(call: Call<*>): Boolean {
    val response = call.execute()
    // A 404 is an answer here, not a failure.
    if (response.code() == 404) return false
    if (!response.isSuccessful) throw IOException("${call.request().url.encodedPath}: HTTP ${response.code()}")
    return true
}

/** Runs a follower batch of the account [userId]; false when there is no account or a request or store failed. */
internal suspend fun StatisticsRepository.followerBatch(userId: Long?, batch: suspend (Long) -> Unit): Boolean {
    // With no user id and no signed-in account, this returns false before any request.
    val owner = ownerOf(userId) ?: return false
    return try {
        batch(owner)
        true
    } catch (e: Exception) {
        Log.d("followerBatch", e.toString())
        false
    }
}

/**
 * The newest [count] followers (the first pages, newest first): those the snapshot does not hold
 * as followers yet become new followers (and a notification), the rest of the snapshot stays.
 */
internal suspend fun StatisticsRepository.storeLastFollowers(owner: Long, count: Int) {
    val api = retrofitClient.statisticsApi
    val rankToken = "${owner}_${UUID.randomUUID()}"
    // Fetching stops once the pages hold [count] users, and take trims the rest. For example,
    // count 30 with pages of 25 fetches two pages and keeps 30 of the 50 users.
    val newest = pages({ api.getUserFollowers(owner, rankToken, it) }, { it.next_max_id }, { list -> list.sumOf { it.users.orEmpty().size } >= count })
        .flatMap { it.users.orEmpty() }.take(count).filter { it.pk != null }
    val rows = engagedRows(owner)
    val first = !rows.hasSnapshot
    var gained = 0
    for (user in newest) {
        val row = rows.row(user.pk!!)
        // This only adds followers. Followers missing from these pages are left alone, so no one
        // is marked lost here.
        if (row.isFollower) continue
        row.isFollower = true
        row.isNewFollower = !first
        row.isUnfollower = false
        row.isBlockMe = false
        if (!first) gained++
    }
    storeUsers(newest)
    save(rows)
    if (gained > 0) db.notificationDao().insert(NotificationEntityModel(owner, NotificationTypes.NEW_FOLLOWERS))
}
