package com.pritador.instalib

import android.app.Application
import android.util.Log
import androidx.annotation.Keep
import com.pritador.instalib.database.InstaLibDatabase
import com.pritador.instalib.repositories.StatisticsRepository
import com.pritador.instalib.utils.CheckLicenseUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Keep
class InstalibSDK {
    @Keep
    companion object {
        private var dbField: InstaLibDatabase? = null
        /**
         * Reading db before initSDK has run throws instead of returning null.
         */
        val db get() = dbField ?: throw Exception("You should initSDK before.")

        private var repositoryField: StatisticsRepository? = null
        val repository: IRepository get() = repositoryField ?: throw Exception("You should initSDK before.")

        /**
         * In minutes: 60 * 10 is 600 minutes (10 hours), and 23 * 60 is 1380 minutes.
         */
        var mediaRefreshIntervalAsMinute = 60 * 10
        var followerRefreshIntervalAsMinute = 180
        var storyRefreshIntervalAsMinute = 20
        var likedFeedRefreshIntervalAsMinute = 23 * 60
        var taggedFeedRefreshIntervalAsMinute = 23 * 60

        /** The wait in milliseconds between two requests of a batch method (IRepository's *Batch, getLastFollowerChanges). */
        var batchRequestDelayMillis = 3000L

        /**
         * When set (e.g. "http://127.0.0.1:8765"), every Instagram request goes to this scheme, host and
         * port instead, with its path and query unchanged. Null (the default) leaves the requests alone.
         */
        var apiBaseUrl: String? = null

        /**
         * db and repository are set before this returns, so they can be read right after the call.
         * The callback runs on the main thread once repository.initSdk finishes, and is only ever
         * passed true. checkR runs in the background and is not awaited.
         */
        fun initSDK(application: Application, licenseKey: String, callback: ((Boolean) -> Unit)) {
            CheckLicenseUtils.check(application, licenseKey)
            GlobalScope.launch {
                CheckLicenseUtils.checkR(application, licenseKey)
            }
            Log.d("initSDK", "sdk is inited")
            dbField = InstaLibDatabase.getInstance(application)
            repositoryField = StatisticsRepository(application, db)
            GlobalScope.launch {
                repositoryField!!.initSdk()
                withContext(Dispatchers.Main) { callback.invoke(true) }
            }
        }
    }
}
