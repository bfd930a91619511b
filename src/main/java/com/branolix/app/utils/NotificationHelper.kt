/*
 * Posts one auto-cancelling notification that opens SplashActivity when tapped. On API 26 and
 * newer it first registers a high-importance channel and builds against that channel. Older
 * versions use the builder without a channel. If the notification service is unavailable, nothing
 * is posted.
 */
package com.branolix.app.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.branolix.app.R
import com.branolix.app.view.activities.SplashActivity

class NotificationHelper {
    companion object {
        fun showNotification(
            context: Context,
            title: String,
            content: String,
            notificationIdProvided: Int? = null
        ) {
            // Without an id, a random value from 0 to 999 is used, so two calls may collide and
            // the later one replaces the earlier. Passing the same id on purpose updates a single
            // notification.
            val notificationId: Int = notificationIdProvided ?: (Math.random() * 1000).toInt()

            val notificationManager = context.getSystemService(
                Context.NOTIFICATION_SERVICE
            ) as NotificationManager?

            val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channelId = "insight_for_instagram"
                val channel = NotificationChannel(
                    channelId, "Insights for Instagram Notifications", NotificationManager.IMPORTANCE_HIGH
                )
                channel.description = "Insights for Instagram App"
                // Creating a channel whose id already exists is allowed, so calling this every
                // time still leaves one channel.
                notificationManager?.createNotificationChannel(channel)



                NotificationCompat.Builder(context, channelId)
            } else {
                NotificationCompat.Builder(context)
            }

            val intent = Intent(context, SplashActivity::class.java)
            // Request code 0 with the same intent gives every notification the same PendingIntent.
            // FLAG_IMMUTABLE is required on newer API targets.
            builder.setContentIntent(
                PendingIntent.getActivity(
                    context, 0,
                    intent, Intent.FLAG_ACTIVITY_NEW_TASK or PendingIntent.FLAG_IMMUTABLE
                )
            )
            builder.setSmallIcon(R.mipmap.ic_launcher)
            builder.setAutoCancel(true)
            builder.setContentTitle(title)
            builder.setContentText(content)

            val notification: Notification = builder.build()
            notificationManager?.notify(notificationId, notification)
        }
    }
}
