package com.branolix.app

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.startup.InitializationProvider
import java.util.concurrent.TimeUnit
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * The README's start command, `mvn -B -o test -Dtest=AppStart` (its name is no test's, so `mvn test` leaves it
 * out): the app as the host starts it, the real App and then the manifest's launcher activity, and what its
 * screens show. Without the owner's licence App.onCreate stops at the licence check, and the run ends with
 * that refusal.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class AppStart {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The system creates the manifest's providers at start, Robolectric does not: androidx.startup's brings up
        // WorkManager.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        // Null when the manifest has no launcher activity. The elvis return in the loop then ends
        // the run before any screen starts.
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        // The launcher, then the screens it leads to, as the system would start them.
        repeat(3) {
            @Suppress("UNCHECKED_CAST")
            val activity = Class.forName(intent?.component?.className ?: return) as Class<Activity>
            val screen = Robolectric.buildActivity(activity, intent).setup().get()
            // Runs posted and delayed work up to five seconds ahead, so the screen's texts and its
            // next started activity are in place before they are read.
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
            println("${activity.simpleName} shows: ${texts(screen.window.decorView)}")
            intent = shadowOf(screen).nextStartedActivity
        }
    }

    /**
     * Every TextView's text, depth first in child order. Blank texts are dropped, and other view
     * kinds add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
