/*
 * Tests the app's Room database under Robolectric: one test round-trips search history and
 * downloaded posts through the DAOs, the other reopens an existing database file. Every query runs
 * inside background, which submits the block to a new single-thread executor and blocks on its
 * Future, so a failed assertion inside it surfaces wrapped in an ExecutionException. The second
 * test clears the singleton INSTANCE field by reflection before and after, so each getInstance
 * builds a fresh database and no later test gets a closed one.
 */
package com.branolix.app.database

import android.database.sqlite.SQLiteDatabase
import com.branolix.app.models.DownloadEntity
import com.branolix.app.models.DownloadedPostEntityModel
import com.branolix.app.models.SearchHistoryEntityModel
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FollowerStatisticsDatabaseTest {

    /** Room refuses queries on the main thread, as in the app. */
    private fun <T> background(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

    @Test
    fun searchHistoryAndDownloadsRoundTrip() {
        val db = FollowerStatisticsDatabase.getInstance(RuntimeEnvironment.getApplication())
        background {
            val search = SearchHistoryEntityModel().apply { userId = 7; userName = "anna"; fullName = "Anna"; ownerUserId = 1 }
            db.searchHistoryDao().insertSearchHistory(search)
            // Same object inserted again with only fullName changed; the next assertion expects
            // one row with the new name, so the DAO must replace the row, not add one.
            db.searchHistoryDao().insertSearchHistory(search.apply { fullName = "Anna B" })
            val history = db.searchHistoryDao().getSearchHistory(1)
            assertEquals(listOf("Anna B"), history.map { it.fullName })
            // Owner 2 has nothing: the history is read per owner id.
            assertEquals(0, db.searchHistoryDao().getSearchHistory(2).size)

            // The returned Long is the new post's uid, used as the downloads' parent key.
            val postUid = db.downloadDao().insertDownloadedPostEntity(
                DownloadedPostEntityModel(7, "anna", "Anna", null, "p1", "http://t", "/t.jpg", 3, "caption", "GraphSidecar", "http://p/1")
            )
            // The third row points at postUid + 1, a post that does not exist, so it must not
            // appear under postUid.
            db.downloadDao().insertAllDownloads(arrayListOf(
                DownloadEntity(postUid, "http://a", "/a.jpg", "image", 4),
                DownloadEntity(postUid, "http://b", "/b.mp4", "video", 5),
                DownloadEntity(postUid + 1, "http://c", "/c.jpg", "image", 6)
            ))
            val withDownloads = db.downloadDao().getPostWithDownloads(postUid.toInt())
            assertEquals("p1", withDownloads.post.postId)
            // Sorted because the relation's order is not fixed; mapNotNull drops rows without a
            // sourcePath.
            assertEquals(listOf("/a.jpg", "/b.mp4"), withDownloads.downloads.mapNotNull { it.sourcePath }.sorted())

            // Downloads are deleted before their parent post.
            db.downloadDao().deleteAllDownloads(withDownloads.downloads)
            db.downloadDao().deleteDownloadedPost(withDownloads.post)
            assertEquals(0, db.downloadDao().getAllDownloadedPosts().size)
            db.searchHistoryDao().deleteAllSearchHistory()
            assertEquals(0, db.searchHistoryDao().getSearchHistory(1).size)
        }
    }

    @Test
    fun aDatabaseFileOfTheDeclaredVersionOpens() {
        val app = RuntimeEnvironment.getApplication()
        val instance = FollowerStatisticsDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
        instance.set(null, null)
        // The first open creates the file on disk.
        background { FollowerStatisticsDatabase.getInstance(app).searchHistoryDao().getSearchHistory(1) }
        // Closed and forgotten so the file can be opened raw below.
        FollowerStatisticsDatabase.getInstance(app).close()
        instance.set(null, null)
        // the file as an installed app keeps it, at the version @Database declares (2)
        SQLiteDatabase.openDatabase(app.getDatabasePath("follower-statistics-db").path, null, SQLiteDatabase.OPEN_READWRITE).use { it.version = 2 }
        // Opening a file already at the declared version runs no migration; the query must still
        // succeed and return nothing.
        assertEquals(0, background { FollowerStatisticsDatabase.getInstance(app).searchHistoryDao().getSearchHistory(1) }.size)
        FollowerStatisticsDatabase.getInstance(app).close()
        instance.set(null, null)
    }
}
