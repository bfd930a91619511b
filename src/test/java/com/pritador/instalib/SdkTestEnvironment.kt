package com.pritador.instalib

import android.app.Application
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.pritador.instalib.database.InstaLibDatabase
import com.pritador.instalib.database.models.AppUserModel
import com.pritador.instalib.repositories.StatisticsRepository
import java.io.Closeable
import java.util.concurrent.Executors
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.instagram.InstagramStubServer

/**
 * The SDK as a test meets it behind the licence check: the stand-in Instagram server started on
 * [seedJson], InstalibSDK.apiBaseUrl pointed at it, [username] stored as the default app user with a
 * session cookie (as the app's login stores it), and InstalibSDK's database and repository set to a
 * real InstaLibDatabase and StatisticsRepository (initSdk run) for [app], the batch methods' wait set to
 * 0. Use [repository], then [close].
 */
class SdkTestEnvironment(
    seedJson: String,
    username: String,
    val app: Application = RuntimeEnvironment.getApplication()
) : Closeable {
    /**
     * Declared before the init block, so the server has started before baseUrl() is read there.
     */
    val server = InstagramStubServer(seedJson).apply { start() }
    val db: InstaLibDatabase
    val user = AppUserModel()

    /**
     * Read on every access, so it returns the repository put in place by the init block.
     */
    val repository: IRepository get() = InstalibSDK.repository

    init {
        InstalibSDK.apiBaseUrl = server.baseUrl()
        // No wait between batch requests; close puts back 3000 ms.
        InstalibSDK.batchRequestDelayMillis = 0
        // getInstance returns a shared instance; close clears INSTANCE so the next environment
        // builds a new one.
        db = InstaLibDatabase.getInstance(app)
        user.userId = server.pk(username)
        user.userName = username
        user.cookie = server.sessionCookie(username)
        user.isDefault = true
        val statisticsRepository = StatisticsRepository(app, db)
        // Static fields, hence the null receiver.
        sdkField("dbField").set(null, db)
        sdkField("repositoryField").set(null, statisticsRepository)
        background {
            // The uid comes from the insert's row id, and the row is in place before initSdk runs.
            user.uid = db.appUserDao().insert(user).toInt()
            statisticsRepository.initSdk()
        }
    }

    /** Runs [block] off the main thread and waits for it: Room refuses main-thread queries, as in the app. */
    fun <T> background(block: () -> T): T {
        // A fresh executor per call, shut down even if the block throws; get() rethrows the
        // block's failure wrapped in ExecutionException.
        val executor = Executors.newSingleThreadExecutor()
        try {
            return executor.submit(block).get()
        } finally {
            executor.shutdown()
        }
    }

    /** The first value [data] gets, idling the main looper (where callbacks and posts land) until then. */
    fun <T> await(data: LiveData<T>, timeoutSeconds: Long = 30): T? {
        val values = mutableListOf<T?>()
        val observer = Observer<T> { values += it }
        // Values are delivered on the main looper, which the loop below idles.
        data.observeForever(observer)
        val deadline = System.currentTimeMillis() + timeoutSeconds * 1000
        while (values.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // The observer is removed before the timeout check, so a failed wait leaves no observer
        // attached.
        data.removeObserver(observer)
        check(values.isNotEmpty()) { "no value within $timeoutSeconds s" }
        return values.first()
    }

    override fun close() {
        server.stop()
        InstalibSDK.apiBaseUrl = null
        InstalibSDK.batchRequestDelayMillis = 3000L
        db.close()
        // Without this, the next getInstance would return the closed database.
        InstaLibDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    }

    private fun sdkField(name: String) = InstalibSDK::class.java.getDeclaredField(name).apply { isAccessible = true }
}
