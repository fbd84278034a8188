/*
 * Feeds push data maps to the SDK's push receiver and inspects what PushPresenter posts. Each
 * shown notification is keyed by the push timestamp. It takes its title from alertTitle (or from
 * alert when the title is empty), its text from alert and its big text from alertBody. A large
 * icon is fetched with the current account's bearer token, either from the image of the
 * notification named by nid or from imageUrl. The content intent opens CommunitiesWebviewActivity
 * at the community URL plus the sid. A push carrying _sid SFMC is not shown.
 */
package com.obnerex.community.push

import android.app.Notification
import android.app.NotificationManager
import android.graphics.Bitmap
import androidx.core.app.NotificationCompat
import com.obnerex.community.activity.CommunitiesWebviewActivity
import com.obnerex.community.awaitUntil
import com.obnerex.community.marker.GlobalMarker.PushOsNotificationShown
import com.obnerex.community.marker.GlobalMarkerScope
import com.salesforce.androidsdk.accounts.UserAccount
import com.salesforce.androidsdk.accounts.UserAccountManager
import com.salesforce.androidsdk.app.SalesforceSDKManager
import okhttp3.mockwebserver.*
import okio.Buffer
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNotificationManager

@RunWith(RobolectricTestRunner::class)
class PushPresenterTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The server is started eagerly so that its URL is known while the test is being constructed.
     */
    private val server = MockWebServer().apply { start() }
    /**
     * The trailing slash is trimmed so that "$url/img" gives /img.
     */
    private val url = server.url("/").toString().trimEnd('/')

    @After
    fun tearDown() {
        UserAccountManager.getInstance().currentUser = null
        server.shutdown()
    }

    /**
     * Extra pairs replace base keys of the same name, because map + map keeps the right-hand
     * values.
     */
    private fun data(ts: Long, vararg extra: Pair<String, String>) = mapOf(
        "oid" to "00D1", "uid" to "0051", "sid" to "0D51", "alertTitle" to "Ann", "alertBody" to "Long body",
        "alert" to "Short", "timestamp" to "$ts", "notifType" to "post") + extra

    // Hands data in as the stand-in's push hook does; waits until shown pushes are marked.
    private fun push(vararg data: Map<String, String>, shown: Int = data.size): ShadowNotificationManager {
        // Only markers from this call count, so notifications marked by earlier tests are ignored.
        val t0 = System.currentTimeMillis()
        data.forEach { SalesforceSDKManager.getInstance().pushNotificationReceiver!!.onPushMessageReceived(it) }
        awaitUntil { GlobalMarkerScope.events.count { it.marker == PushOsNotificationShown && it.timeMillis >= t0 } >= shown }
        return shadowOf(app.getSystemService(NotificationManager::class.java))
    }

    @Test
    fun pushShowsNotificationThatOpensTheCommunity() {
        // Each response gets a clone of the buffer, since a Buffer is emptied once it is read.
        val png = Buffer().also { Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it.outputStream()) }
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when {
                // Any request without the current user's token gets a 401, so an icon appears only
                // if the token was sent.
                request.getHeader("Authorization") != "Bearer tok" -> MockResponse().setResponseCode(401)
                request.path!!.endsWith("/connect/notifications/0ML1") -> MockResponse().setBody("""{"image":"$url/img"}""")
                request.path == "/img" -> MockResponse().setBody(png.clone())
                else -> MockResponse().setResponseCode(404)
            }
        }
        UserAccountManager.getInstance().currentUser = UserAccount("tok", url, "https://c.example/s")
        // Notification ids 7 and 8 come from the timestamps. The first push finds its image
        // through the nid lookup, and the second through imageUrl directly.
        val nm = push(data(7, "nid" to "0ML1"), data(8, "imageUrl" to "$url/img"))
        assertNotNull(nm.getNotification(8).getLargeIcon())
        val n = nm.getNotification(7)
        val extras = NotificationCompat.getExtras(n)!!
        assertEquals("push", n.channelId)
        assertEquals("Ann", extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Short", extras.getString(Notification.EXTRA_TEXT))
        assertEquals("Long body", extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString())
        assertTrue(n.flags and Notification.FLAG_AUTO_CANCEL != 0)
        assertNotNull(n.getLargeIcon())
        val intent = shadowOf(n.contentIntent).savedIntent
        assertEquals(CommunitiesWebviewActivity::class.java.name, intent.component!!.className)
        assertTrue(intent.getBooleanExtra(PushPresenter.IS_PUSH, false))
        // The data is the account's community URL, then "/", then the sid value 0D51.
        assertEquals("https://c.example/s/0D51", intent.dataString)
    }

    @Test
    fun bodyAloneIsTitleMarketingCloudPushIsSkippedAndMissingImageLeavesNoIcon() {
        UserAccountManager.getInstance().currentUser = null
        // The only queued answer is a 404 for the imageUrl fetch, so no icon can be built.
        server.enqueue(MockResponse().setResponseCode(404))
        // The SFMC push shows nothing, so the wait expects only one marker.
        val nm = push(data(9, "_sid" to "SFMC"), data(10, "alertTitle" to "", "alert" to "Long body", "imageUrl" to "$url/x"), shown = 1)
        assertEquals(1, nm.size())
        val n = nm.getNotification(10)
        // With an empty alertTitle, alert becomes the title and no separate text is set.
        assertEquals("Long body", NotificationCompat.getExtras(n)!!.getString(Notification.EXTRA_TITLE))
        assertNull(NotificationCompat.getExtras(n)!!.getCharSequence(Notification.EXTRA_TEXT))
        assertNull(n.getLargeIcon())
        // Without a current user there is no community URL, so the intent carries no data.
        assertNull(shadowOf(n.contentIntent).savedIntent.data)
    }
}
