package com.pritador.instalib.repositories

import android.util.Log
import com.pritador.instalib.database.models.StalkerCandidateEntityModel
import com.pritador.instalib.database.models.StoryModel
import com.pritador.instalib.database.models.StoryViewerModel
import com.pritador.instalib.models.UserShort
import java.io.IOException

// The story batches: the account's stories as story rows, their viewers (kept after a story
// expires, and refreshed for archived stories), per user the number of the account's stories
// watched, and viewers who do not follow the account as stalker candidates.

/** Every viewer of one of the account's stories, newest first. */
private suspend fun StatisticsRepository.fetchViewers(storyId: String): List<UserShort> {
    val api = retrofitClient.statisticsApi
    // Viewers without a pk are dropped.
    return pages({ api.getStoryViewers(storyId, it) }, { it.next_max_id }).flatMap { it.users.orEmpty() }.filter { it.pk != null }
}

/** Adds the viewers of a story not stored yet (a stored viewer keeps the time first seen). */
private fun StatisticsRepository.storeViewers(owner: Long, storyId: String, viewers: List<UserShort>) {
    storeUsers(viewers)
    // Only viewers not stored yet are inserted, so a stored viewer keeps its original row.
    val stored = db.storyDao().getStoryViewers(storyId).map { it.storyViewer.userId }.toSet()
    db.storyDao().insertAllViewers(viewers.filter { it.pk !in stored }.map { viewer ->
        StoryViewerModel().also { it.ownerUserId = owner; it.userId = viewer.pk!!; it.storyId = storyId }
    })
}

/** Recounts storiesWatchedCount over all stored stories; [viewers] who do not follow the account become stalker candidates. */
private fun StatisticsRepository.storeStoryCounts(owner: Long, viewers: List<UserShort>) {
    val dao = db.storyDao()
    // Archived stories count too, so a viewer of an expired story keeps counting.
    val watched = (dao.getActiveStories(owner) + dao.getArchivedStories(owner))
        .flatMap { story -> dao.getStoryViewers(story.storyId).map { it.storyViewer.userId } }
    val rows = engagedRows(owner)
    rows.count(watched.groupingBy { it }.eachCount().mapValues { it.value.toLong() }) { storiesWatchedCount = it }
    save(rows)
    // Without a follower snapshot every viewer would look like a non-follower, so no candidates
    // are added.
    if (!rows.hasSnapshot) return
    val candidates = db.stalkerCandidateDao()
    for (userId in viewers.mapNotNull { it.pk }.toSet()) {
        // Skips the owner, followers and users already stored as candidates.
        if (userId == owner || rows.row(userId).isFollower || candidates.getStalkerCandidate(owner, userId) != null) continue
        candidates.insert(StalkerCandidateEntityModel(userId, owner))
    }
}

/** The account's active stories (feed/user/{id}/reel_media/) with their viewers; stored stories no longer active become archived. */
internal suspend fun StatisticsRepository.storeStories(owner: Long) {
    // A failure here ends the batch before any story is archived.
    val items = retrofitClient.statisticsApi.getUserStories(owner).bodyOrThrow().items.orEmpty()
    val dao = db.storyDao()
    val active = items.map { it.id }.toSet()
    // Stories no longer in the reel are archived before the new ones are stored.
    dao.getActiveStories(owner).filter { it.storyId !in active }.forEach {
        it.isArchived = true
        dao.updateStory(it)
    }
    val viewers = ArrayList<UserShort>()
    for (item in items) {
        pause()
        val users = fetchViewers(item.id)
        // A stored story is reused, so fields not set below keep their values.
        val story = dao.getStoryById(item.id) ?: StoryModel()
        story.storyId = item.id
        story.userId = owner
        story.type = item.media_type
        story.expireAt = item.expiring_at ?: 0
        // The larger of the reported count and the viewers fetched: 40 reported and 42 fetched
        // gives 42.
        story.viewCount = maxOf(item.total_viewer_count ?: item.viewer_count ?: 0, users.size)
        story.videoDuration = item.video_duration
        story.thumbnailUrl = item.image_versions2?.candidates?.firstOrNull()?.url
        // A video uses its first video version; an image uses its last candidate, while the
        // thumbnail takes the first.
        story.sourceUrl = if (item.media_type == 2) item.video_versions?.firstOrNull()?.url else item.image_versions2?.candidates?.lastOrNull()?.url
        story.isArchived = false
        dao.insertStories(listOf(story))
        storeViewers(owner, item.id, users)
        viewers += users
    }
    storeStoryCounts(owner, viewers)
}

/** The viewers of archived stories ("<pk>_<owner>" ids, spaces trimmed); each stored story is marked refreshed after archive. */
internal suspend fun StatisticsRepository.storeArchivedViewers(owner: Long, storyIds: List<String>) {
    val dao = db.storyDao()
    val viewers = ArrayList<UserShort>()
    // Ids are trimmed and blanks dropped before indexing, so only the first real id skips the
    // wait.
    for ((index, storyId) in storyIds.map { it.trim() }.filter { it.isNotEmpty() }.withIndex()) {
        if (index > 0) pause()
        // A story whose viewers can no longer be listed is left as it is.
        val users = try {
            fetchViewers(storyId)
        } catch (e: IOException) {
            Log.d("archivedViewers", e.toString())
            continue
        }
        storeViewers(owner, storyId, users)
        // The viewers are stored even when no story row exists. Only a stored story is updated.
        dao.getStoryById(storyId)?.let {
            // viewCount never goes down.
            it.viewCount = maxOf(it.viewCount, users.size)
            it.isArchived = true
            it.isRefreshViewsAfterArchive = true
            dao.updateStory(it)
        }
        viewers += users
    }
    storeStoryCounts(owner, viewers)
}
