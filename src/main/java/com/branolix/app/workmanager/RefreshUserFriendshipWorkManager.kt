/*
 * Refreshes the signed-in user's followers and followings as a foreground data-sync job, throttled
 * by a per-user last-success time. doWork exits early when there is no user or the last run was
 * recent. Otherwise it shows a low-importance notification and promotes the worker to the
 * foreground before doing network work. The fetch runs only if isConnectedToInternet passes, which
 * needs both a usable transport and a resolvable host. The time is recorded only when the refresh
 * succeeds; a failure is logged to Crashlytics and reported as Result.failure.
 */
package com.branolix.app.workmanager

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.work.BackoffPolicy
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.branolix.app.App
import com.branolix.app.AppPreferences
import com.branolix.app.R
import com.branolix.app.view.activities.BaseActivity
import com.pritador.instalib.IRepository
import com.pritador.instalib.InstalibSDK
import java.net.InetAddress
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class RefreshUserFriendshipWorkManager(private val appContext: Context, workParams: WorkerParameters) : CoroutineWorker(appContext, workParams){
  private val notificationManager = appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
  /**
   * setForeground and notify both use this id, so they refer to the same single notification.
   */
  private val notificationId = 1701
  private val repository: IRepository = InstalibSDK.repository

  private fun createNotificationChannel() {
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
      // Skipping an existing channel keeps repeated runs from recreating it.
      if (notificationManager.getNotificationChannel("Job progress") == null) {
        val channel = NotificationChannel("Job progress", "ForegroundWorker", NotificationManager.IMPORTANCE_LOW)
        notificationManager.createNotificationChannel(channel)
      }
    }
  }

  private val isAppLifecycleResumed: Boolean
    get() = App.getAppLifecycle().getCurrentState()

  private val isNetworkAvailable: Boolean
    private get() {
      val connectivityManager = appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
      // On M and later, a network counts only if it has a cellular, Wi-Fi or VPN transport; any
      // other transport returns false. Older releases accept a connection that is still being set
      // up.
      return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val nw = connectivityManager.activeNetwork ?: return false
        val actNw = connectivityManager.getNetworkCapabilities(nw) ?: return false
        actNw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
            actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
            actNw.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
      } else {
        val nwInfo = connectivityManager.activeNetworkInfo ?: return false
        nwInfo.isConnectedOrConnecting
      }
    }

  private fun scheduleCheckUserNotificationsWork() {
    val work = OneTimeWorkRequest.Builder(CheckUserNotificationsWorkManager::class.java)
      .addTag("TAG_CHECK_NOTIF_DATA")
      .setBackoffCriteria(
        BackoffPolicy.LINEAR,
        10000L,
        TimeUnit.MILLISECONDS
      )
      .build()
    WorkManager.getInstance(applicationContext).enqueue(work)
  }

  override suspend fun doWork(): Result = coroutineScope {
    Log.d("WorkManagerLog", "RefreshUserFriendshipWorkManager")
    if(BaseActivity.currentUser == null) return@coroutineScope Result.success()

    // refresh analytic data validation
    val lastSuccessTime = AppPreferences.appStorage.getLong("${BaseActivity.currentUser?.userId}_LastSuccessFollowerTask", 0);

    // Integer division gives whole minutes, so 90,000 ms counts as 1. A stored 0 makes the elapsed
    // time huge, so the refresh is never skipped.
    if( lastSuccessTime != null && (Date().time - lastSuccessTime) / 60000 <= InstalibSDK.followerRefreshIntervalAsMinute){
      return@coroutineScope Result.success()
    }

    // create notification
    var foregroundTitle = appContext.getString(R.string.analytics_progress_notification_follower)
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
      createNotificationChannel()
    }

    var builder = NotificationCompat.Builder(applicationContext, "Job progress")
    builder.setContentTitle("InPlus analyzer")
    builder.setTicker("InPlus analyzer")
    builder.setContentText(foregroundTitle)
    builder.setSmallIcon(R.mipmap.ic_launcher)
    builder.setOngoing(true)

    var notification = builder.build()
    setForeground(ForegroundInfo(notificationId, notification, android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC));
    notificationManager.notify(notificationId, notification)

    // refresh follower data
    val isRefreshCompletedWithoutErrors: Boolean = async {
      if(!isConnectedToInternet) return@async false

      repository.getUserFollowersAndFollowingsBatch(BaseActivity.currentUser?.userId)
    }.await()

    // The follow-up notification check is queued only when the app lifecycle reports not resumed.
    if(!isAppLifecycleResumed) scheduleCheckUserNotificationsWork()

    // The running flag is cleared on both outcomes, before the result is chosen.
    AppPreferences.appStorage.remove("RunningTaskForFollowers")
    if(isRefreshCompletedWithoutErrors){
      // save success datetime
      AppPreferences.appStorage.storeString("${BaseActivity.currentUser?.userId}_LastSuccessFollowerTask", Date().time.toString())
      return@coroutineScope Result.success()
    } else {
      FirebaseCrashlytics.getInstance().log("RefreshUserFriendshipWorkManager, failed")
      return@coroutineScope Result.failure()
    }
  }

  fun getContext(): Context {
    return appContext
  }

  val isConnectedToInternet: Boolean
    get() {
      var isConnectedToInternet = false
      if (isNetworkAvailable) {
        try {
          // Resolves the host of the configured API base URL, or a fallback host when no URL is
          // set. A lookup failure throws, which is swallowed and leaves the result false.
          val address = InetAddress.getByName(InstalibSDK.apiBaseUrl?.let { java.net.URI(it).host } ?: "google.com")
          if (!address.equals("")) { isConnectedToInternet = true }
        } catch (e: Exception) {
        }
      }
      return isConnectedToInternet
    }

}
