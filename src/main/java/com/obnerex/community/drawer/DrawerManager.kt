package com.obnerex.community.drawer

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.obnerex.community.activity.CommunitiesWebviewActivity

/**
 * Posts the app's notifications to the system notification drawer.
 */
class DrawerManager(private val application: Application) {

    enum class Channel(val id: String, val title: String) {
        Push("push", "Push notifications")
    }

    /**
     * Builds a notification on channel (created first if missing) with setup, and posts it
     * under notificationId, replacing any notification already posted under that id.
     */
    suspend fun notify(notificationId: Int, channel: Channel, setup: suspend NotificationCompat.Builder.() -> Unit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = application.getSystemService(NotificationManager::class.java)
            if (manager.getNotificationChannel(channel.id) == null) {
                manager.createNotificationChannel(
                    NotificationChannel(channel.id, channel.title, NotificationManager.IMPORTANCE_DEFAULT)
                )
            }
        }
        val builder = NotificationCompat.Builder(application, channel.id)
        builder.setup()
        NotificationManagerCompat.from(application).notify(notificationId, builder.build())
    }

    /**
     * A PendingIntent that opens CommunitiesWebviewActivity with the intent that setup shapes.
     */
    fun openCommunityActivity(setup: Intent.() -> Unit): PendingIntent =
        PendingIntent.getActivity(
            application,
            0,
            Intent(application, CommunitiesWebviewActivity::class.java).apply(setup),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
}
