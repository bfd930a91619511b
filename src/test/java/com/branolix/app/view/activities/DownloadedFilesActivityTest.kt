/*
 * Drives DownloadedFilesActivity: posts are downloaded through the activity itself, and the tests
 * follow them into the list and detail fragments of its nav host. shown returns the nav host's
 * current destination, list and listed read its RecyclerView and adapter, filesOf collects a
 * post's thumbnail path and media paths, and onDisk checks each of these, plain files by existence
 * and content URIs against Robolectric's record of deleted URIs. downloadRows reads the
 * DownloadEntity table with raw SQL, so download rows left behind by a deleted post would still
 * show. Each test checks that a delete removes the post from the list, the database and the disk
 * together.
 */
package com.branolix.app.view.activities

import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.work.testing.WorkManagerTestInitHelper
import com.branolix.app.AppPreferences
import com.branolix.app.R
import com.branolix.app.TestApp
import com.branolix.app.ViewIds
import com.branolix.app.adapters.DownloadedPostsAdapter
import com.branolix.app.view.fragments.DownloadFileDetailFragment
import com.branolix.app.view.fragments.DownloadPagerFragment
import com.branolix.app.view.fragments.DownloadedFileListFragment
import com.branolix.app.waitFor
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class DownloadedFilesActivityTest {
    private val env get() = TestApp.app.env
    private val dao get() = AppPreferences.db.downloadDao()
    /**
     * Lazy, so the test WorkManager is initialised in setUp before the activity and its fragments
     * observe work.
     */
    private val controller by lazy { Robolectric.buildActivity(DownloadedFilesActivity::class.java).setup() }
    private val activity get() = controller.get()

    /** The fragments watch the app's workers; WorkManager's own start-up provider is not in the manifest. */
    @Before
    fun setUp() = WorkManagerTestInitHelper.initializeTestWorkManager(TestApp.app)

    @After
    fun tearDown() {
        // Closes Fetch's downloader so its threads end with the test.
        activity.downloadHelper?.getDownloader()?.close()
    }

    /**
     * The nav host's primary navigation fragment is the destination currently shown.
     */
    private fun shown(): Fragment? =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.childFragmentManager?.primaryNavigationFragment

    private fun list() = shown()!!.requireView().findViewById<RecyclerView>(ViewIds.userListRecyclerView)
    /**
     * The `!!` fails if the adapter has no list loaded yet.
     */
    private fun listed() = (list().adapter as DownloadedPostsAdapter).getDownloadedPosts()!!.map { it.postId }

    /** Downloads the posts through the app; the list reloads as the downloads complete. */
    private fun download(vararg codes: String): List<String?> {
        // Each post is fetched off the main thread and then handed to downloadPost; the ids come
        // back in the same order as codes.
        val ids = codes.map { env.background { env.repository.getPostDetailSync(it) }.also(activity::downloadPost).id }
        // Compared as sets because the test does not rely on the list's order.
        waitFor { shown() is DownloadedFileListFragment && listed().toSet() == ids.toSet() }
        return ids
    }

    /** The thumbnail file and the MediaStore entries of the downloaded post [uid]. */
    private fun filesOf(uid: Int) = env.background { dao.getPostWithDownloads(uid) }.let { p ->
        listOf(p.post.thumbnailPath) + p.downloads.map { it.sourcePath }
    }

    /** Whether the file is still there: thumbnails are files, media are MediaStore entries until deleted. */
    private fun onDisk(path: String?) =
        if (path!!.startsWith("content:")) Uri.parse(path) !in shadowOf(TestApp.app.contentResolver).deletedUris
        else File(path).exists()

    /**
     * Raw SQL bypasses the DAO, so it also sees download rows whose post is gone.
     */
    private fun downloadRows() = env.background {
        AppPreferences.db.openHelper.readableDatabase.query("SELECT post_id FROM DownloadEntity").use { c ->
            generateSequence { if (c.moveToNext()) c.getLong(0) else null }.toList()
        }
    }

    @Test
    fun listShowsDownloadedPostsAndDeleteRemovesOneFromListDatabaseAndDisk() {
        env.server.addPost("""{"owner": "alice", "code": "POSTB", "type": "video", "caption": "clip"}""")
        // a is deleted below, and b must survive the delete untouched.
        val (a, b) = download("POSTA", "POSTB")
        val rows = env.background { dao.getAllDownloadedPosts() }
        val gone = rows.single { it.postId == a }
        val kept = rows.single { it.postId == b }
        val goneFiles = filesOf(gone.uid)
        // Two paths for an image post, its thumbnail and one media entry, and both must exist
        // before the delete.
        assertTrue(goneFiles.size == 2 && goneFiles.all(::onDisk))
        val at = listed().indexOf(a)
        list().scrollToPosition(at)
        // A RecyclerView binds only rows near the screen, so the test scrolls to the row and waits
        // for it to be bound.
        waitFor { list().findViewHolderForAdapterPosition(at) != null }

        val row = list().findViewHolderForAdapterPosition(at)!!.itemView
        // The caption from the seeded POSTA.
        assertEquals("hi", row.findViewById<TextView>(ViewIds.expandable_text).text.toString())
        row.findViewById<View>(ViewIds.img_delete).performClick()

        // Both the list and the disk must drop the post before the database is checked.
        waitFor { listed() == listOf(b) && goneFiles.none(::onDisk) }
        assertEquals(listOf(b), env.background { dao.getAllDownloadedPosts() }.map { it.postId })
        // Only the kept post's uid remains in DownloadEntity, so the deleted post's download rows
        // went with it.
        assertEquals(listOf(kept.uid.toLong()), downloadRows())
        assertTrue(filesOf(kept.uid).all(::onDisk))
    }

    @Test
    fun detailShowsThePostsFilesAndDeleteReturnsToAnEmptyList() {
        // A carousel with two children, so the detail pager has two pages.
        env.server.addPost("""{"owner": "alice", "code": "CARO", "type": "carousel", "children": ["image", "video"]}""")
        download("CARO")
        val uid = env.background { dao.getAllDownloadedPosts() }.single().uid
        // Three paths: the thumbnail plus one entry for each child.
        val files = filesOf(uid)
        waitFor { list().childCount == 1 }
        list().getChildAt(0).performClick()

        // Ready once the detail fragment has built both page fragments.
        waitFor { (shown() as? DownloadFileDetailFragment)?.pageFragments?.size == 2 }
        val root = { shown()!!.requireView() }
        assertEquals(View.VISIBLE, root().findViewById<ViewPager>(ViewIds.viewpager).visibility)
        assertEquals("1/2", root().findViewById<TextView>(ViewIds.txt_pager_count).text.toString())
        // an image page and a video page, also when the screen is recreated (as on rotation)
        val pages = { shown()!!.childFragmentManager.fragments.filterIsInstance<DownloadPagerFragment>()
            .map { page -> listOf(ViewIds.img_post, ViewIds.playerView).map { page.view?.findViewById<View>(it)?.visibility } } }
        // One entry per page, each holding the visibilities of [img_post, playerView]: the image
        // page shows only the image, the video page only the player.
        val imageAndVideo = listOf(listOf(View.VISIBLE, View.GONE), listOf(View.GONE, View.VISIBLE))
        assertEquals(imageAndVideo, pages())
        // Recreating the activity must rebuild the detail destination with the same two pages.
        controller.recreate()
        waitFor { shown() is DownloadFileDetailFragment && pages() == imageAndVideo }

        root().findViewById<View>(ViewIds.btn_delete).performClick()
        // The delete returns to the list, and every file of the post is gone.
        waitFor { shown() is DownloadedFileListFragment && files.none(::onDisk) }
        waitFor { shown()!!.requireView().findViewById<View>(ViewIds.lyt_empty).visibility == View.VISIBLE }
        assertEquals(0, env.background { dao.getAllDownloadedPosts() }.size)
        // No download rows are left behind either.
        assertEquals(emptyList<Long>(), downloadRows())
    }
}
