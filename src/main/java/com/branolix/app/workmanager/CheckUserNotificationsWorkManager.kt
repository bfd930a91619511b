/*
 * Posts at most one local notification per run, and only while isLifecycleResumed is false and
 * local time is between 10:00 and 22:00. It reads notifications and stalker candidates from the
 * repository and picks the first matching case in a fixed priority order. Each post records its
 * time under one preference key that all cooldowns share. The work always reports success.
 */
package com.branolix.app.workmanager

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.branolix.app.App
import com.branolix.app.AppPreferences
import com.branolix.app.R
import com.branolix.app.utils.NotificationHelper
import com.pritador.instalib.IRepository
import com.pritador.instalib.InstalibSDK
import com.pritador.instalib.enums.NotificationTypes
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class CheckUserNotificationsWorkManager(val appContext: Context, workParams: WorkerParameters) : CoroutineWorker(appContext, workParams) {

    private val repository: IRepository = InstalibSDK.repository

    /**
     * Builds today's 10:00:00.000 and, 12 hours later, 22:00:00.000 in the default time zone; both
     * ends are inclusive, so 22:00:00.000 counts and 22:00:00.001 does not.
     */
    private fun isActiveHours(): Boolean {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, 10)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        val startTime = calendar.timeInMillis
        calendar.add(Calendar.HOUR_OF_DAY, 12)
        val endTime = calendar.timeInMillis
        val currentTime = Calendar.getInstance().timeInMillis
        return startTime <= currentTime && endTime >= currentTime
    }

    private val isLifecycleResumed: Boolean
        get() = App.instance.appLifecycle().getCurrentState()

    override suspend fun doWork(): Result = coroutineScope {

        Log.d("WorkManagerLog", "CheckUserNotificationsWorkManager")

        // If either check fails, nothing is read or posted, but success is still returned, so
        // WorkManager does not retry the skipped run.
        if (!isLifecycleResumed && isActiveHours()) {
            // The async block is awaited at once, so its body finishes before success is returned.
            async {
                val notifications = repository.getNotifications()
                val blockedYouNotifications = notifications.filter { it.type == NotificationTypes.BLOKCED_FOLLOWERS }
                val startedFollowingYouNotifications = notifications.filter { it.type == NotificationTypes.NEW_FOLLOWERS }
                val stoppedFollowingYouNotifications = notifications.filter { it.type == NotificationTypes.LOST_FOLLOWERS }

                val stalkerCandidates = repository.getStalkerCandidates()
                val hasUnseenStalkers = stalkerCandidates.any { !it.stalkerCandidateEntityModel.isSeen }

                // This one timestamp backs every cooldown below: the stalker branch and all three
                // follower branches write it, so a post from any of them delays the others.
                val lastStalkerNotificationTime = AppPreferences.appStorage.getObject("LastStalkerNotificationTime", Date::class.java, null)

                // Integer division truncates to whole minutes: last post at 09:00 and now 17:00:59
                // gives 480, which is not above 480, so this is false; at 17:01 it gives 481, so
                // true. It is also false outside 10:00–22:00.
                val noStalkerNotificationWithin8Hours = !(
                        (lastStalkerNotificationTime != null && ((Date().time - lastStalkerNotificationTime.time) / (60 * 1000)) <= (60 * 8)) ||
                        !isActiveHours()
                )
                // True when no time is stored or more than 120 whole minutes have passed, e.g. 121
                // minutes after the last post.
                val noNotificationWithin2Hours = (
                        lastStalkerNotificationTime == null ||
                        ((Date().time - lastStalkerNotificationTime.time) / (60 * 1000)) > (60 * 2)
                )

                // Only the first true branch posts: unseen stalkers win over blocked, then lost,
                // then new follower events.
                if (hasUnseenStalkers && noStalkerNotificationWithin8Hours) {
                    AppPreferences.appStorage.storeObject("LastStalkerNotificationTime", Date())
                    NotificationHelper.showNotification(applicationContext, appContext.getString(R.string.notification_title_new_profile_viewer), appContext.getString(R.string.notification_subtitle_new_profile_viewer))
                }
                else if (blockedYouNotifications.isNotEmpty() && noNotificationWithin2Hours) {
                    // Stored entries of this type are deleted before the post, and the shared
                    // timestamp is written after it.
                    repository.deleteNotification(NotificationTypes.BLOKCED_FOLLOWERS)
                    NotificationHelper.showNotification(applicationContext, appContext.getString(R.string.notification_blocked_you_title), appContext.getString(R.string.notification_blocked_you_subtitle))
                    AppPreferences.appStorage.storeObject("LastStalkerNotificationTime", Date())
                }
                else if (stoppedFollowingYouNotifications.isNotEmpty() && noNotificationWithin2Hours) {
                    repository.deleteNotification(NotificationTypes.LOST_FOLLOWERS)
                    NotificationHelper.showNotification(applicationContext, appContext.getString(R.string.notification_stopped_following_you_title), appContext.getString(R.string.notification_stopped_following_you_subtitle))
                    AppPreferences.appStorage.storeObject("LastStalkerNotificationTime", Date())
                }
                else if (startedFollowingYouNotifications.isNotEmpty() && noNotificationWithin2Hours) {
                    repository.deleteNotification(NotificationTypes.NEW_FOLLOWERS)
                    NotificationHelper.showNotification(applicationContext, appContext.getString(R.string.notification_started_following_you_title), appContext.getString(R.string.notification_started_following_you_subtitle))
                    AppPreferences.appStorage.storeObject("LastStalkerNotificationTime", Date())
                }
                else {
                    // With no stored last-open time this reminder never fires. Otherwise it needs
                    // more than 1440 whole minutes since that time, and storing the current time
                    // makes the next reminder wait another day.
                    val lastOpen = AppPreferences.appStorage.getObject("AppLastOpenTime", Date::class.java, null)
                    if (lastOpen != null && (Date().time - lastOpen.time) / (60 * 1000) > (60 * 24) && isActiveHours()) {
                        AppPreferences.appStorage.storeObject("AppLastOpenTime", Date())
                        NotificationHelper.showNotification(applicationContext, appContext.getString(R.string.notification_title_come_on), appContext.getString(R.string.notification_subtitle_comne_on))
                    }
                }
            }.await()
        }

        Result.success()
    }
}
