/*
 * Drives the settings screen under Robolectric and checks three of its preferences: clearing the
 * search history, switching the language, and opening the privacy and terms pages. The activity is
 * built once per test through the lazy controller, and the fragment is looked up again on every
 * access, so after a recreate the tests see the new activity's fragment. Database work goes
 * through env.background, and main-thread effects are released by idling the main looper.
 */
package com.branolix.app.view.activities

import android.webkit.WebView
import android.widget.TextView
import androidx.preference.ListPreference
import androidx.preference.Preference
import com.branolix.app.AppPreferences
import com.branolix.app.R
import com.branolix.app.TestApp
import com.branolix.app.models.SearchHistoryEntityModel
import com.branolix.app.view.fragments.PrivacyPolicyFragment
import com.branolix.app.view.fragments.SettingsFragment
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class SettingsActivityTest {
    /**
     * A getter, not a stored value, so each use reads whatever environment TestApp holds at that
     * moment.
     */
    private val env get() = TestApp.app.env
    /**
     * Built on first use, and JUnit makes a new test instance for each test, so each test gets its
     * own activity.
     */
    private val controller by lazy { Robolectric.buildActivity(SettingsActivity::class.java).setup() }
    private val fragment get() =
        controller.get().supportFragmentManager.findFragmentById(R.id.settings_container) as SettingsFragment

    @Test
    fun clearSearchHistoryEmptiesTheStoredHistory() {
        val dao = AppPreferences.db.searchHistoryDao()
        env.background {
            // Two rows with userIds 1 and 2, both owned by 7, which is the owner whose count is
            // read before and after the click.
            for (id in 1L..2L) dao.insertSearchHistory(SearchHistoryEntityModel().apply { userId = id; ownerUserId = 7 })
        }
        assertEquals(2, env.background { dao.getSearchHistory(7) }.size)

        fragment.findPreference<Preference>("clear_search")!!.performClick()
        // The clear ends in a toast, so the main looper is pumped in 100 ms slices, with short
        // sleeps that give the background side time, until a toast appears or 10 seconds pass.
        val deadline = System.currentTimeMillis() + 10_000
        while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
        assertEquals(controller.get().getString(R.string.pref_search_history_clear), ShadowToast.getTextOfLatestToast())
        assertEquals(0, env.background { dao.getSearchHistory(7) }.size)
    }

    @Test
    fun languageChangeRecreatesTheScreenInThatLanguage() {
        val before = controller.get()
        assertEquals("Settings", before.getString(R.string.preferences_title_settings))
        val language = fragment.findPreference<ListPreference>("applanguage")!!
        // As the preference's list dialog does on a choice.
        if (language.callChangeListener("de")) language.value = "de"
        ShadowLooper.idleMainLooper()

        // A different instance proves the language change recreated the activity rather than only
        // updating it.
        assertNotSame(before, controller.get())
        assertEquals("Einstellungen", controller.get().getString(R.string.preferences_title_settings))
        // The flag the main screen restarts on.
        assertTrue(AppPreferences.appStorage.getBoolean("LanguageChange", false))
    }

    @Test
    fun privacyAndTermsPagesLoadTheirUrls() {
        val app = TestApp.app
        for ((key, url, title) in listOf(
            Triple("privacy", R.string.privacy_policy_url, R.string.purchase_dialog_privacy),
            Triple("disclaimer", R.string.terms_conditions_url, R.string.purchase_dialog_terms))) {
            fragment.findPreference<Preference>(key)!!.performClick()
            ShadowLooper.idleMainLooper()
            val page = fragment.childFragmentManager.findFragmentByTag("privacy_policy") as PrivacyPolicyFragment
            val root = page.requireView()
            assertEquals(app.getString(url), shadowOf(root.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
            assertEquals(app.getString(title), root.findViewById<TextView>(R.id.tv_main_tool_fullname).text)
            // Dismissed and idled so that the next pass finds only the newly opened page under the
            // same tag.
            page.dismiss()
            ShadowLooper.idleMainLooper()
        }
    }
}
