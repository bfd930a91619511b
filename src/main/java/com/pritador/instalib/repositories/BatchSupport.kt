package com.pritador.instalib.repositories

import com.pritador.instalib.InstalibSDK
import com.pritador.instalib.database.models.EngagedUserModel
import com.pritador.instalib.database.models.EngagedUserWithMetadataModel
import com.pritador.instalib.database.models.InstaUserMetadataModel
import com.pritador.instalib.database.models.UserStatsModel
import com.pritador.instalib.models.UserShort
import java.io.IOException
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.delay
import retrofit2.Call

// Helpers the batch methods (IRepository's *Batch and getLastFollowerChanges) share.

/** The account a batch gathers: the user id its caller passes, else the signed-in account. */
internal fun StatisticsRepository.ownerOf(userId: Long?): Long? = userId ?: currentUser?.userId

/** The wait between two requests of a batch. */
internal suspend fun pause() = delay(InstalibSDK.batchRequestDelayMillis)

/** The body of a successful response; a failed one ends the batch with an IOException. */
internal fun <T> Call<T>.bodyOrThrow(): T {
    val response = execute()
    // body() is null for any non-2xx response, and for a 2xx without a body. Either way the batch
    // ends with an IOException that names the path and the HTTP code.
    return response.body() ?: throw IOException("${request().url.encodedPath}: HTTP ${response.code()}")
}

/**
 * Every page of a paged route, first to last: [fetch] gets the page after a cursor (null for the
 * first), [next] reads the next cursor (null or empty on the last page). Stops early once [enough] holds.
 */
internal suspend fun <P> pages(fetch: (String?) -> Call<P>, next: (P) -> String?, enough: (List<P>) -> Boolean = { false }): List<P> {
    val result = ArrayList<P>()
    var cursor: String? = null
    do {
        // There is no wait before the first page. Each later page waits batchRequestDelayMillis
        // first.
        if (result.isNotEmpty()) pause()
        val page = fetch(cursor).bodyOrThrow()
        result += page
        cursor = next(page)
    } while (!cursor.isNullOrEmpty() && !enough(result))
    return result
}

/** The user as the users table keeps it. */
internal fun UserShort.metadata() = InstaUserMetadataModel().also {
    it.userId = pk
    it.userName = username
    it.fullName = full_name
    it.profilePictureUrl = profile_pic_url
    it.isPrivate = is_private
    it.isVerified = is_verified
}

/** Stores the users' metadata (the newest wins). */
internal fun StatisticsRepository.storeUsers(users: List<UserShort>) =
    db.engagedUserDao().inserUsers(users.filter { it.pk != null }.distinctBy { it.pk }.map { it.metadata() })

/** The owner's engaged-user rows by user id, to change in place and write back with [save]. */
internal class EngagedRows(private val owner: Long, rows: List<EngagedUserWithMetadataModel>) {
    // row() adds new users to this same map, so save() writes them along with the stored rows.
    val byUser = rows.associateTo(LinkedHashMap()) { it.engagedUserModel.userId to it.engagedUserModel }

    /** The stored metadata of the users who had a row. */
    val users = rows.associate { it.engagedUserModel.userId to it.userMetadataModel }

    /** Whether a follower snapshot was stored before (so changes against it mean something). */
    val hasSnapshot = byUser.values.any { it.isFollower || it.isYouFollowing || it.isUnfollower || it.isBlockMe }

    /** The row of [userId], a new one (no flags, no counts) when the owner has none yet. */
    fun row(userId: Long) = byUser.getOrPut(userId) { EngagedUserModel().also { it.userId = userId; it.ownerUserId = owner } }

    /** Sets one counter of every row: [counts] by user id (the owner left out), 0 for the others. */
    fun count(counts: Map<Long, Long>, set: EngagedUserModel.(Long) -> Unit) {
        // Every row is reset first. A user missing from [counts] drops to 0 instead of keeping the
        // count from an earlier run.
        byUser.values.forEach { it.set(0) }
        // The owner's own id never gets a row through counting.
        counts.forEach { (userId, count) -> if (userId != owner) row(userId).set(count) }
    }
}

internal fun StatisticsRepository.engagedRows(owner: Long) =
    EngagedRows(owner, db.engagedUserDao().getEngagedUsersWithMetadata(owner))

internal fun StatisticsRepository.save(rows: EngagedRows) = db.engagedUserDao().insertEngagedUsers(rows.byUser.values.toList())

/** Today's stats row of the owner from the dashboard counts, as RefreshUserStatsWorkManager stores it. */
internal fun StatisticsRepository.storeDailyStats(owner: Long) {
    // The callers save their rows before this runs, so the dashboard counts include the current
    // run.
    val model = db.userStatsDao().getDashboardStats(owner)
    val today = Calendar.getInstance()
    db.userStatsDao().insert(UserStatsModel().apply {
        userId = owner
        // The local date as yyyyMMdd digits. Calendar.MONTH is 0-based, so March 5 ends in 0305.
        dateId = "%d%02d%02d".format(today[Calendar.YEAR], today[Calendar.MONTH] + 1, today[Calendar.DAY_OF_MONTH]).toLong()
        followers = model.followerCount.toLong()
        followings = model.followingCount.toLong()
        gainedFollowers = model.newFollowerCount.toLong()
        lostFollowers = model.lostFollowerCount.toLong()
        blockingMeFollowers = model.blockFollowerCount.toLong()
        totalComments = model.totalCommentCount.toLong()
        totalLikes = model.totalLikeCount.toLong()
        totalPosts = model.totalMediaCount.toLong()
        logDate = Date()
    })
}
