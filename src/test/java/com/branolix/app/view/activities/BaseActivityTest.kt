/*
 * Drives BaseActivity with TestApp, whose env carries the SDK environment seeded with alice's
 * account and post. The activity is built lazily on first use, and tearDown always touches it to
 * close Fetch's downloader, so every test ends up creating one. Database work goes through
 * env.background, and waiting is done with waitFor, which idles the main looper until a condition
 * holds. The tests cover start-up halting at the licence check, a downloaded post ending up as a
 * thumbnail, a MediaStore entry and rows, the ad path running its action even without an ad, and
 * logout moving to the next account and then clearing the session.
 */
package com.branolix.app.view.activities

import android.net.Uri
import android.os.Environment
import com.branolix.app.AppPreferences
import com.branolix.app.TestApp
import com.branolix.app.waitFor
import com.pritador.instalib.InstalibSDK
import com.pritador.instalib.database.models.AppUserModel
import com.pritador.instalib.utils.CheckLicenseUtils
import com.tonyodev.fetch2.AbstractFetchListener
import com.tonyodev.fetch2.Download
import java.io.File
import java.net.URL
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class BaseActivityTest {
    private val env get() = TestApp.app.env
    private val activity by lazy { Robolectric.buildActivity(BaseActivity::class.java).setup().get() }

    @After
    fun tearDown() {
        // Closes Fetch so its download threads do not outlive the test.
        activity.downloadHelper?.getDownloader()?.close()
    }

    /** Idles the main looper (and Robolectric's clock) in steps until [done] or the timeout. */

    @Test
    fun appStartsOnlyAsFarAsTheLicenceCheck() {
        // The `!!` fails the test if App.onCreate finished without throwing.
        val refusal = TestApp.app.licenceRefusal!!
        // The same stack-frame test TestApp.onCreate uses to decide which exception to keep.
        assertTrue(refusal.stackTrace.any { it.className.startsWith(CheckLicenseUtils::class.java.name) })
        // The app's own parts were set up before the SDK refused to start.
        assertEquals(false, AppPreferences.appStorage.getBoolean("IS_USER_PREMIUM", false))
        // Only has to return without throwing: the app's own database was set up before the
        // refusal.
        AppPreferences.db.downloadDao()
    }

    @Test
    fun downloadedPostEndsAsAFileAndRows() {
        val post = env.background { env.repository.getPostDetailSync("POSTA") }
        val completed = mutableListOf<Download>()
        // Registered before downloadPost so no completion can be missed.
        activity.downloadHelper!!.getDownloader()!!.addListener(object : AbstractFetchListener() {
            override fun onCompleted(download: Download) { completed += download }
        })
        activity.downloadPost(post)

        val dao = AppPreferences.db.downloadDao()
        val thumbs = File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "instasaver_thumb")
        // Ready once exactly one non-empty thumbnail exists and a post row is stored; a missing
        // folder or several files make the elvis yield 0, so it keeps waiting.
        waitFor { thumbs.listFiles()?.singleOrNull()?.length() ?: 0 > 0 && env.background { dao.getAllDownloadedPosts() }.isNotEmpty() }

        val thumb = thumbs.listFiles()!!.single()
        // Bytes 1 to 3 of a PNG file's signature spell "PNG".
        assertEquals("PNG", String(thumb.readBytes(), 1, 3))
        val row = env.background { dao.getAllDownloadedPosts() }.single()
        assertEquals(listOf(post.id, "alice", thumb.path), listOf(row.postId, row.username, row.thumbnailPath))
        val media = env.background { dao.getPostWithDownloads(row.uid) }.downloads.single()
        assertEquals(listOf(post.sourceUrl, "GraphImage"), listOf(media.sourceUrl, media.type))
        // The media itself: Fetch completes its download into the MediaStore entry with the bytes the server serves.
        waitFor { completed.any { it.getGroup() == 0 } }
        // The stored sourcePath is exactly the file Fetch wrote into, a content URI.
        assertEquals(media.sourcePath, completed.single { it.getGroup() == 0 }.getFile())
        val served = URL(post.sourceUrl).readBytes()
        // Read through the content resolver because the media lives as a MediaStore entry, not a
        // plain file.
        assertArrayEquals(served, activity.contentResolver.openInputStream(Uri.parse(media.sourcePath))!!.use { it.readBytes() })
    }

    @Test
    fun interstitialWithNoAdAvailableStillRunsTheAction() {
        var runs = 0
        activity.showAdWithFrequencyCap { runs++ }
        // A longer timeout than the default: the action runs only after loading the ad has failed.
        waitFor(30_000) { runs == 1 }
        // After the action, no ad counts as showing.
        assertEquals(false, BaseActivity.adShowing)
    }

    @Test
    fun logoutSwitchesToTheNextAccountThenClearsTheSession() {
        val alice = env.user
        // A second account, signed in with the server's own session cookie for bob, so a switch to
        // it can succeed.
        val bob = AppUserModel().apply { userId = env.server.pk("bob"); userName = "bob"; cookie = env.server.sessionCookie("bob") }
        env.background { bob.uid = env.db.appUserDao().insert(bob).toInt() }
        // The app's preferences name alice as the current session before logout.
        AppPreferences.appStorage.storeInt("CurrentUserId", alice.uid)
        AppPreferences.appStorage.storeString("InstaCookies", alice.cookie!!)

        // First logout: alice is removed and bob remains, so the app goes back to MainActivity as
        // bob.
        activity.logout()
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(MAIN_ACTIVITY, shadowOf(activity).nextStartedActivity.component?.className)
        assertEquals(listOf("bob"), env.background { InstalibSDK.repository.getAllUsers() }.map { it.userName })
        assertEquals("bob", env.background { InstalibSDK.repository.getDefaultAppUser() }?.userName)
        assertEquals(bob.cookie, AppPreferences.appStorage.getString("InstaCookies", null))
        assertEquals(bob.uid.toLong(), AppPreferences.appStorage.getLong("CurrentUserId", 0L))

        // Second logout: no account is left, so the app clears the cookie and starts
        // SplashActivity.
        activity.logout()
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(SPLASH_ACTIVITY, shadowOf(activity).nextStartedActivity.component?.className)
        assertEquals(0, env.background { InstalibSDK.repository.getAllUsers() }.size)
        assertNull(AppPreferences.appStorage.getString("InstaCookies", null))
    }

    private companion object {
        /**
         * Compared as strings against the started intent's component class name.
         */
        const val MAIN_ACTIVITY = "com.branolix.app.view.activities.MainActivity"
        const val SPLASH_ACTIVITY = "com.branolix.app.view.activities.SplashActivity"
    }
}
