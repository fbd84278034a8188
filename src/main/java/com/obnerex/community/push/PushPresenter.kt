/*
 * Receives push messages from the Salesforce SDK and skips Marketing Cloud ones. It converts each
 * remaining string map into a Payload and posts it as an Android notification on the Push channel
 * through DrawerManager. The large icon comes from ThumbnailBitmapLoader. Tapping the notification
 * opens the community activity with IS_PUSH set and, for a logged-in user, a URI pointing at the
 * source record. After the notification is posted, PushOsNotificationShown is recorded through the
 * delegated MarkerScope.
 */
package com.obnerex.community.push

import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationCompat
import com.fasterxml.jackson.databind.ObjectMapper
import com.obnerex.community.drawer.DrawerManager
import com.obnerex.community.library.R
import com.obnerex.community.marker.GlobalMarker
import com.obnerex.community.marker.MarkerScope
import com.obnerex.community.marker.mark
import com.obnerex.community.sdk.User
import com.obnerex.community.sdk.UserManager
import com.salesforce.androidsdk.push.PushNotificationInterface
import com.salesforce.marketingcloud.messages.push.PushMessageManager
import dagger.Lazy
import javax.inject.Singleton
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

@Singleton
internal class PushPresenter(
    private val lazyUserManager: Lazy<UserManager>,
    private val lazyDrawerManager: Lazy<DrawerManager>,
    private val markerScope: MarkerScope<GlobalMarker>
) : MarkerScope<GlobalMarker> by markerScope,
    PushNotificationInterface {

    @Suppress("MemberVisibilityCanBePrivate")
    companion object {
        /**
         * Intent extra key, set to true on intents launched from a push notification.
         */
        const val IS_PUSH = "isPush"
    }

    private val thumbnailBitmapLoader = ThumbnailBitmapLoader(
        lazyUserManager,
        markerScope
    )

    private fun isMarketingCloudPush(data: Map<String, String>): Boolean =
        PushMessageManager.isMarketingCloudPush(data)

    override fun onPushMessageReceived(data: Map<String, String>) {
        // The SDK callback does not suspend, so the suspending present runs in a coroutine on
        // GlobalScope.
        GlobalScope.launch {
            // Marketing Cloud pushes are not community notifications
            if (!isMarketingCloudPush(data)) {
                // Jackson maps each string entry to the Payload field with the same JSON name. A
                // conversion that fails throws inside the launched coroutine, and no notification
                // is shown.
                present(ObjectMapper().convertValue(data, Payload::class.java))
            }
        }
    }

    private suspend fun present(payload: Payload): DrawerManager =
        coroutineScope {
            lazyDrawerManager.get().apply {
                // Only the low 32 bits of the timestamp are kept. Two pushes whose timestamps
                // share those bits get the same id, and the later one replaces the earlier.
                notify(
                    notificationId = payload.timestamp.toInt(),
                    channel = DrawerManager.Channel.Push
                ) {
                    setSmallIcon(R.drawable.ic_push_notification)

                    // If the title is empty and the alert text equals the body, the body becomes a
                    // single-line title. For example, title "", alert "New reply" and body "New
                    // reply" show only "New reply".
                    if (payload.title.isEmpty() && payload.summary == payload.body) {
                        setContentTitle(payload.body)
                    } else {
                        setContentTitle(payload.title)
                        setContentText(payload.summary)
                        setStyle(
                            NotificationCompat.BigTextStyle()
                                .bigText(payload.body)
                        )
                    }

                    setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    setAutoCancel(true)

                    // A present imageUrl takes precedence. Otherwise the icon is looked up by
                    // notificationId, which may itself be null.
                    val largeIcon = if (payload.imageUrl != null) {
                        thumbnailBitmapLoader.load(imageUrl = payload.imageUrl)
                    } else {
                        thumbnailBitmapLoader.loadFromId(payload.notificationId)
                    }

                    setLargeIcon(largeIcon)

                    setContentIntent(
                        openCommunityActivity {
                            putExtra(IS_PUSH, true)

                            // The data URI is set only for a logged-in user: the community URL,
                            // then "/", then sourceId.
                            action = Intent.ACTION_VIEW

                            (lazyUserManager.get().user as? User.LoggedIn)
                                ?.let { user ->
                                    data =
                                        Uri.parse("${user.userAccount.communityUrl}/${payload.sourceId}")
                                }
                        }
                    )
                }

                // This is recorded after notify returns, and because it sits inside apply, present
                // still returns the DrawerManager.
                mark(GlobalMarker.PushOsNotificationShown)
            }
        }
}
