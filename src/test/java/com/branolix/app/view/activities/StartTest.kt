package com.branolix.app.view.activities

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.branolix.app.R
import com.branolix.app.TestApp
import com.branolix.app.view.fragments.LoginDialogFragment
import com.branolix.app.waitFor
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.net.HttpURLConnection
import java.net.URL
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
import org.robolectric.shadows.ShadowDialog

/** The start (J2-J4, J7, J8): splash, sign-in, first analysis, main screen, forced update. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class StartTest {
    /**
     * Read on every use, because another test class replaces the app's env.
     */
    private val env get() = TestApp.app.env

    /**
     * Activities here enqueue workers, so a test WorkManager must exist before any screen is
     * built.
     */
    @Before
    fun setUp() = WorkManagerTestInitHelper.initializeTestWorkManager(TestApp.app)

    @After
    fun tearDown() {
        // A forced-update value set by one test must not reach the next test's main screen.
        FirebaseRemoteConfig.serverValues.clear()
        // Mobile Ads keeps its state across tests: the screens' ad start-up and loads (offline, they fail in some
        // seconds) must end here, or the next test's ads never answer (2 s were too few, 6 s enough); and the
        // screens' shared ad flag must not reach the next test either.
        val settled = System.currentTimeMillis() + 8_000
        waitFor(30_000) { System.currentTimeMillis() > settled }
        BaseActivity.adShowing = false
    }

    /** The intent [activity] starts next (waiting for it), checked to open [expected]. */
    private fun nextStarted(activity: Activity, expected: Class<out Activity>): Intent {
        // Peek leaves the intent in place; the read below takes it off, so a second call waits for
        // the next start.
        waitFor(30_000) { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity.also { assertEquals(expected.name, it.component?.className) }
    }

    private fun splashNext(expected: Class<out Activity>) =
        nextStarted(Robolectric.buildActivity(SplashActivity::class.java).setup().get(), expected)

    @Test
    fun noStoredAccountSignsInThenRunsTheFirstAnalysisIntoTheMainScreen() {
        // With no stored account, the splash must send to the intro screen.
        env.background { env.db.appUserDao().deleteByUserId(env.user.uid.toLong()) }
        splashNext(IntroActivity::class.java)
        env.server.addAccount("""{"username": "carol", "password": "pw", "full_name": "Carol"}""")

        val intro = Robolectric.buildActivity(IntroActivity::class.java).setup().get()
        intro.findViewById<View>(R.id.btn_login).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val login = intro.supportFragmentManager.findFragmentByTag("login") as LoginDialogFragment
        val webView = login.requireView().findViewById<WebView>(R.id.webview)
        assertEquals(env.server.baseUrl() + "/accounts/login/", shadowOf(webView).lastLoadedUrl)

        // The browser's part: the form is sent, the answer's cookies go to the WebView's store, the next page finishes.
        val form = URL(env.server.baseUrl() + "/accounts/login/").openConnection() as HttpURLConnection
        // Redirects are not followed, so the Set-Cookie headers read below are the login answer's
        // own.
        form.instanceFollowRedirects = false
        form.doOutput = true
        form.outputStream.use { it.write("username=carol&password=pw".toByteArray()) }
        form.headerFields.filterKeys { it.equals("Set-Cookie", true) }.values.flatten()
            .forEach { CookieManager.getInstance().setCookie(env.server.baseUrl(), it) }
        // Finishing on the base URL after the form is what ends the sign-in here.
        shadowOf(webView).webViewClient.onPageFinished(webView, env.server.baseUrl() + "/")

        nextStarted(intro, InitialAnalyzeActivity::class.java)
        val user = env.background { env.repository.getAllUsers() }.single()
        // The only stored account is the signed-in one, and it becomes the default.
        assertEquals(listOf("carol", env.server.pk("carol"), true), listOf(user.userName, user.userId, user.isDefault))
        assertTrue(user.cookie!!.contains("sessionid="))
        assertEquals(user.uid, BaseActivity.currentUser?.uid)

        val analyze = Robolectric.buildActivity(InitialAnalyzeActivity::class.java).setup().get()
        val workManager = WorkManager.getInstance(analyze)
        val workers = { workManager.getWorkInfosByTag("AllWorkers").get() }
        // Enqueued workers stay enqueued until their constraints are marked met, so every pass
        // marks the newly enqueued ones.
        waitFor(60_000) {
            // The workers need a network; the test driver says it is there.
            workers().filter { it.state == WorkInfo.State.ENQUEUED }
                .forEach { WorkManagerTestInitHelper.getTestDriver(analyze)!!.setAllConstraintsMet(it.id) }
            shadowOf(analyze).peekNextStartedActivity() != null
        }
        nextStarted(analyze, MainActivity::class.java)
        // Its progress line runs on one timer: no new one each second. Timer threads are numbered in the order they
        // start, and older ones may end meanwhile (a collected Timer's thread ends), so only a higher number is new.
        val timers = { Thread.getAllStackTraces().keys.mapNotNull { it.name.removePrefix("Timer-").toIntOrNull() } }
        // Without any Timer thread this is -1, so any timer started later counts as new.
        val lastTimer = timers().maxOrNull() ?: -1
        Thread.sleep(2_500)
        assertEquals(emptyList<Int>(), timers().filter { it > lastTimer })
        assertTrue(workers().count { it.state == WorkInfo.State.SUCCEEDED } >= 2)
        // The progress line shown depends on how far the workers got when the main screen opened.
        val progress = listOf(R.string.analyzer_start, R.string.analyzer_followers, R.string.analyzer_posts, R.string.analyzer_stories)
        assertTrue(analyze.findViewById<TextView>(R.id.fadingTextView).text in progress.map { analyze.getString(it) })
    }

    @Test
    fun storedAccountOpensTheMainScreenWithItsFourTabs() {
        // The splash's intent is passed on, so the main screen gets its extras.
        val controller = Robolectric.buildActivity(MainActivity::class.java, splashNext(MainActivity::class.java)).setup()
        // The paywall shown and closed on Home, then a recreate (an added account, a configuration change).
        shadowOf(Looper.getMainLooper()).idle()
        // The first primary fragment is the nav host; its own primary fragment is the tab shown.
        val home = controller.get().supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!!
        home.requireView().findViewById<View>(R.id.lyt_blockme_followers).performClick()
        waitFor { home.childFragmentManager.findFragmentByTag("show") != null }
        (home.childFragmentManager.findFragmentByTag("show") as DialogFragment).dismissNow()
        // A recreate gives a new activity; the tab checks below run on it.
        val main = controller.recreate().get()
        val nav = main.findViewById<BottomNavigationView>(R.id.bottom_nav)
        val shown = listOf(R.id.nav_main, R.id.nav_engagement, R.id.nav_media, R.id.nav_story).map { tab ->
            nav.selectedItemId = tab
            shadowOf(Looper.getMainLooper()).idle()
            val host = main.supportFragmentManager.primaryNavigationFragment!!
            host.childFragmentManager.primaryNavigationFragment!!.javaClass.simpleName
        }
        assertEquals(listOf("HomeFragment", "EngagementFragment", "MediaFragment", "StoriesFragment"), shown)
    }

    @Test
    fun requiredUpdateFromRemoteConfigShowsTheForcedUpdateDialog() {
        FirebaseRemoteConfig.serverValues += mapOf("android_update_me_current_version" to "9.9.9", "android_update_me_required" to "true")
        val main = Robolectric.buildActivity(MainActivity::class.java, splashNext(MainActivity::class.java)).setup().get()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(main.getString(R.string.force_update_message), dialog.findViewById<TextView>(android.R.id.message)!!.text)
        // The update is forced, so the dialog keeps no button that declines it.
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).visibility)
    }
}
