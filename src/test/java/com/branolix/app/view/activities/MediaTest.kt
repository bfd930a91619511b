/*
 * Tests the Media tab's ranked grids and the post viewer. setUp starts the test WorkManager, sets
 * the current user, records an ad as shown just now, subscribes, and adds an account and three
 * posts with known counts: IMG has 3 likes and 1 comment, VID 1 like and 3 comments, CARO 2 likes
 * and 2 comments. The grid assertions are these counts ranked. Every activity opened through start
 * is kept in activities so tearDown can close its downloader and destroy it. tearDown also clears
 * the static currentUser and the BillingRepository singleton, so each test starts from a new one.
 * The tests count a grid's laid-out children, and that count depends on how tall the configured
 * screen is.
 */
package com.branolix.app.view.activities

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.work.testing.WorkManagerTestInitHelper
import com.branolix.app.AppPreferences
import com.branolix.app.R
import com.branolix.app.TestApp
import com.branolix.app.ViewIds
import com.branolix.app.purchaseResult
import com.branolix.app.utils.BillingRepository
import com.branolix.app.view.fragments.MediaFragment
import com.branolix.app.view.fragments.MediaListFragment
import com.branolix.app.view.fragments.PostCaptionSheet
import com.branolix.app.view.fragments.PurchaseDialogFragment
import com.branolix.app.waitFor
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The Media tab's best/worst grids (J31, J32) and the post viewer (J41) over the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class, qualifiers = "h1000dp")
class MediaTest {
    private val env get() = TestApp.app.env
    /**
     * Controllers of every activity started here, destroyed in tearDown.
     */
    private val activities = mutableListOf<ActivityController<out BaseActivity>>()

    @Before
    fun setUp() {
        WorkManagerTestInitHelper.initializeTestWorkManager(TestApp.app)
        // A static field, reset to null in tearDown.
        BaseActivity.currentUser = env.user
        // Within 30 s of the last ad: no interstitial in between.
        AppPreferences.appStorage.storeString("FACEBOOK_ADS_LAST_SHOW", System.currentTimeMillis().toString())
        // Subscribed (the menus open the grids, no banner ads start).
        purchaseResult(true)
        // A third account, so carol can appear among the posts' likes and comments.
        env.server.addAccount("""{"username": "carol"}""")
        env.server.addPost("""{"owner": "alice", "code": "IMG", "caption": "trip #sea and #sun_2", "likes": ["alice", "bob", "carol"], "comments": [{"user": "bob", "text": "a"}]}""")
        env.server.addPost("""{"owner": "alice", "code": "VID", "type": "video", "likes": ["bob"],
            "comments": [{"user": "bob", "text": "a"}, {"user": "carol", "text": "b"}, {"user": "bob", "text": "c"}]}""")
        env.server.addPost("""{"owner": "alice", "code": "CARO", "type": "carousel", "children": ["image", "video"], "caption": "at sea",
            "likes": ["bob", "carol"], "comments": [{"user": "bob", "text": "a"}, {"user": "carol", "text": "b"}]}""")
    }

    @After
    fun tearDown() {
        // Closes the downloader first, then drives each activity to destroyed.
        activities.forEach { it.get().downloadHelper?.getDownloader()?.close(); it.pause().stop().destroy() }
        BaseActivity.currentUser = null
        // Cleared by reflection so the next test's purchase flow builds a new repository.
        BillingRepository::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    }

    private fun <T : BaseActivity> start(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().also { activities += it }.get()

    /**
     * Opens the viewer on the post with shortcode code, passed through the postType and
     * postShortcode extras.
     */
    private fun postView(code: String) =
        start(PostViewActivity::class.java, Intent(TestApp.app, PostViewActivity::class.java).putExtra("postType", "post").putExtra("postShortcode", code))

    private val dao get() = AppPreferences.db.downloadDao()

    /**
     * Depth first, root before its children.
     */
    private fun views(root: View): Sequence<View> =
        sequenceOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { views(g.getChildAt(it)) } } ?: emptySequence())

    /** Taps the menu row titled [title]. */
    private fun tap(root: View, title: Int) {
        // The first TextView whose text equals the string resource title.
        val text = views(root).first { (it as? TextView)?.text == root.context.getString(title) }
        // Climbs from the label to the first ancestor that has a click listener, since the label
        // itself need not be clickable.
        generateSequence(text) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
    }

    /**
     * The `!!` fails if nothing was copied to the clipboard.
     */
    private fun clip() = (TestApp.app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()

    @Test
    fun bestAndWorstGridsRankStoredMediaAndOpenACarouselThatDownloads() {
        // Loads alice's media into the repository synchronously: runBlocking runs inside
        // background, off the main thread.
        env.background { runBlocking { env.repository.getUserMediaDataOnlyBatch(env.user.userId) } }
        val main = start(MainActivity::class.java)
        main.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.nav_media
        shadowOf(Looper.getMainLooper()).idle()
        val nav = main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager
        // Null until a MediaListFragment is the shown destination.
        val grid = { (nav.primaryNavigationFragment as? MediaListFragment)?.view?.findViewById<RecyclerView>(ViewIds.mediaListRecyclerView) }
        // Reads the TextView with the given id from each laid-out cell, in grid order.
        val cells = { id: Int -> grid()!!.let { g -> (0 until g.childCount).map { g.getChildAt(it).findViewById<TextView>(id).text.toString() } } }

        // The refresh chain is still queued (its network constraint unmet under the test WorkManager): the loading overlay shows.
        assertEquals(View.VISIBLE, nav.primaryNavigationFragment!!.requireView().findViewById<View>(ViewIds.lyt_data_loading).visibility)
        // Without premium a menu opens the paywall, not the grid.
        purchaseResult(false)
        // Taps while unsubscribed, which opens the paywall dialog tagged "show".
        tap(nav.primaryNavigationFragment!!.requireView(), R.string.media_title_most_liked)
        shadowOf(Looper.getMainLooper()).idle()
        (nav.primaryNavigationFragment!!.childFragmentManager.findFragmentByTag("show") as PurchaseDialogFragment).dismissNow()
        // Still on the menu: no grid was opened.
        assertTrue(nav.primaryNavigationFragment is MediaFragment)
        purchaseResult(true)
        tap(nav.primaryNavigationFragment!!.requireView(), R.string.media_title_most_liked)
        // Ranked by likes: IMG has 3, CARO 2 and VID 1.
        waitFor { grid()?.childCount == 3 }
        assertEquals(listOf("3", "2", "1"), cells(ViewIds.txt_like_count))
        // The type indicator is hidden only for the single image, IMG.
        assertEquals(listOf(View.GONE, View.VISIBLE, View.VISIBLE), (0..2).map { grid()!!.getChildAt(it).findViewById<View>(ViewIds.img_type_indicator).visibility })

        // Back to the menu before opening the second grid.
        main.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        tap(nav.primaryNavigationFragment!!.requireView(), R.string.media_title_least_commented)
        waitFor { grid()?.childCount == 3 }
        // Comments ascending: IMG has 1, CARO 2 and VID 3, so cell 1 is CARO.
        assertEquals(listOf("1", "2", "3"), cells(ViewIds.txt_comment_count))

        // The carousel, opened from the grid, loads from the server: an image page and a video page.
        grid()!!.getChildAt(1).performClick()
        // Robolectric only records the intent, so the test starts the viewer from it.
        val post = start(PostViewActivity::class.java, shadowOf(main).nextStartedActivity)
        val pager = post.findViewById<ViewPager>(ViewIds.viewpager)
        waitFor { post.pageFragments.size == 2 }
        assertEquals(View.VISIBLE, pager.visibility)
        assertEquals("1/2", post.findViewById<TextView>(ViewIds.txt_pager_count).text.toString())
        val pages = (0..1).map { post.pageFragments[it]!!.requireView() }
            .map { page -> listOf(ViewIds.img_post, ViewIds.playerView).map { page.findViewById<View>(it).visibility } }
        assertEquals(listOf(listOf(View.VISIBLE, View.GONE), listOf(View.GONE, View.VISIBLE)), pages)
        // Changing the page updates the counter at once, with no idling.
        pager.currentItem = 1
        assertEquals("2/2", post.findViewById<TextView>(ViewIds.txt_pager_count).text.toString())
        // The video page has a player attached.
        assertTrue(post.pageFragments[1]!!.requireView().findViewById<PlayerView>(ViewIds.playerView).player != null)

        post.findViewById<View>(ViewIds.img_tool_download).performClick()
        waitFor { env.background { dao.getAllDownloadedPosts() }.isNotEmpty() }
        // The single downloaded post together with its download rows.
        val saved = env.background { dao.getPostWithDownloads(dao.getAllDownloadedPosts().single().uid) }
        assertEquals("at sea", saved.post.text)
        // One row per carousel child, in the children's order.
        assertEquals(listOf("GraphImage", "GraphVideo"), saved.downloads.map { it.type })
    }

    @Test
    fun imageCaptionActionsShareRepostAndVideoPost() {
        val image = postView("IMG")
        waitFor { image.findViewById<View>(ViewIds.img_post).visibility == View.VISIBLE }
        // A single image shows neither the player nor the pager.
        assertEquals(listOf(View.GONE, View.GONE), listOf(ViewIds.playerView, ViewIds.viewpager).map { image.findViewById<View>(it).visibility })
        image.findViewById<View>(ViewIds.btn_copy_text).performClick()
        // Copy text copies the whole caption.
        assertEquals("trip #sea and #sun_2", clip())
        image.findViewById<View>(ViewIds.btn_copy_hastag).performClick()
        // Copy hashtags keeps only the tags, joined by single spaces; #sun_2 stays whole, with its
        // underscore and digit.
        assertEquals("#sea #sun_2", clip())
        // Opens the caption sheet, found below by its tag "caption".
        image.findViewById<View>(ViewIds.btn_info).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = (image.supportFragmentManager.findFragmentByTag("caption") as PostCaptionSheet).requireView()
        assertEquals("trip #sea and #sun_2", sheet.findViewById<TextView>(ViewIds.txt_caption).text.toString())
        sheet.findViewById<View>(ViewIds.btn_copy).performClick()
        assertEquals("trip #sea and #sun_2", clip())
        sheet.findViewById<View>(ViewIds.btn_copy_hash).performClick()
        assertEquals("#sea #sun_2", clip())

        // Sharing downloads the post first and shares the file once it is there; a repost then shares it at once, to Instagram.
        image.findViewById<View>(ViewIds.nav_share).performClick()
        // Sharing first downloads the post, so the chooser starts only once the file is there.
        waitFor { shadowOf(image).peekNextStartedActivity() != null }
        // The chooser wraps the send intent in EXTRA_INTENT.
        val shared = shadowOf(image).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // An image send with no package, so any app can receive it.
        assertEquals(listOf(Intent.ACTION_SEND, "image/*", null), listOf(shared.action, shared.type, shared.`package`))
        // The file is shared as a content URI.
        assertEquals("content", shared.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!.scheme)
        image.findViewById<View>(ViewIds.nav_repost).performClick()
        waitFor { shadowOf(image).peekNextStartedActivity() != null }
        // The repost targets the package com.instagram.android.
        assertEquals("com.instagram.android", shadowOf(image).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.`package`)
        // Downloading it again only warns.
        image.findViewById<View>(ViewIds.img_tool_download).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == image.getString(R.string.file_already_downloaded_warning) }
        // The second download request added no row.
        assertEquals(1, env.background { dao.getAllDownloadedPosts() }.size)

        // A video plays in the player once its thumbnail has loaded.
        val video = postView("VID")
        // Ready once the player is attached to the view.
        waitFor { video.findViewById<PlayerView>(ViewIds.playerView).player != null }
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(ViewIds.img_post, ViewIds.playerView).map { video.findViewById<View>(it).visibility })
    }
}
