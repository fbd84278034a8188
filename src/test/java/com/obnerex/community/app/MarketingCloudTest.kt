/*
 * Tests marketing cloud start-up through the markers it logs. With the shipped facade start-up
 * only warns and leaves the default Firebase app. Restarting with ownFacade sets up a second
 * Firebase app and the SDK config from the facade, and requests a token that fails and is retried
 * after a backoff. It also checks exponentialBackoff's cap and that an end marker carries its
 * elapsed time.
 */
package com.obnerex.community.app

import com.google.firebase.*
import com.obnerex.community.awaitUntil
import com.obnerex.community.restartAppWith
import com.obnerex.community.facade.ownFacade
import com.obnerex.community.library.R
import com.obnerex.community.marker.*
import com.obnerex.community.marker.GlobalMarker.*
import com.obnerex.community.marker.MarkerLevel.*
import com.obnerex.community.marker.MarkerPhase.*
import com.salesforce.marketingcloud.MarketingCloudSdk
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.runBlocking
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MarketingCloudTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The marketing cloud section of ownFacade, which the SDK config is compared against.
     */
    private val mc = ownFacade().features.marketingCloud!!

    /**
     * Firebase apps are held per process, so they are cleared after each test to keep them out of
     * the next one.
     */
    @After
    fun clearFirebase() = FirebaseApp.clearInstancesForTest()

    private fun tokenEvents() = GlobalMarkerScope.events.filter { it.marker == MarketingCloudFirebaseTokenReceived }

    /**
     * Matches log lines tagged Marker that begin with the marker's name and a space.
     */
    private fun logged(m: GlobalMarker) = ShadowLog.getLogsForTag("Marker").any { it.msg.startsWith("$m ") }

    @Test
    fun startWithoutMarketingCloudOnlyWarns() {
        awaitUntil { logged(MarketingCloudInitialized) }
        val warn = GlobalMarkerScope.events.last { it.marker == MarketingCloudInitialized }
        assertEquals(listOf(Warn, Point, "marketingCloud not set in Facade Configuration"),
            warn.run { listOf(level, phase, attributes["reason"]) })
        assertEquals(listOf(FirebaseApp.DEFAULT_APP_NAME), FirebaseApp.getApps(app).map { it.name })
        assertFalse(logged(MarketingCloudFirebaseTokenReceived))
    }

    @Test
    fun startWithMarketingCloudSetsUpAndRetriesTheToken() {
        FirebaseApp.clearInstancesForTest()
        // Counts the earlier token events, since the event list is shared across app starts.
        val before = tokenEvents().size
        val started = restartAppWith(ownFacade())
        // Waits for start, failure and retry start; the start job is then cancelled, so retries
        // stop before the checks run.
        try { awaitUntil(10_000) { tokenEvents().size >= before + 3 } } finally { runBlocking { started.startJob.cancelAndJoin() } }
        val options = FirebaseApp.getInstance("MarketingCloudSdk").options
        assertEquals(mc.firebase.run { listOf(applicationId, apiKey, projectId) }, options.run { listOf(applicationId, apiKey, projectId) })
        lateinit var sdk: MarketingCloudSdk
        MarketingCloudSdk.requestSdk { sdk = it }
        assertEquals(listOf("${mc.pushApp.appId}", "tok", "http://127.0.0.1/mc", "7", R.drawable.ic_push_notification),
            sdk.marketingCloudConfig.run { listOf(applicationId, accessToken, marketingCloudServerUrl, mid, notificationCustomizationOptions!!.smallIconResId) })
        // No Google Play services here: the token request fails with an IOException, and is tried again after 1 s.
        val (s1, e1, s2) = tokenEvents().drop(before)
        assertEquals(listOf(Start, Warn, End, "java.io.IOException", "MISSING_INSTANCEID_SERVICE", Start),
            listOf(s1.phase, e1.level, e1.phase, e1.attributes["exception_class"], e1.attributes["exception_message"], s2.phase))
        assertTrue(s2.timeMillis - e1.timeMillis >= 1000)
        assertNull(sdk.pushMessageManager.pushToken)
    }

    @Test
    fun backoffDoublesFromBaseUpToMax() = assertEquals(listOf(1_000L, 2_000L, 256_000L, 300_000L, 300_000L),
        listOf(0L, 1L, 8L, 9L, 100L).map { exponentialBackoff(it, 1_000, 300_000) })

    @Test
    fun markerEndCarriesElapsedMs() {
        GlobalMarkerScope.start(CommunityWebkitUpgradeShown)
        // The sleep keeps a clear gap between start and end.
        Thread.sleep(20)
        GlobalMarkerScope.end(CommunityWebkitUpgradeShown)
        val (s, e) = GlobalMarkerScope.events.filter { it.marker == CommunityWebkitUpgradeShown }.takeLast(2)
        assertEquals(listOf(Start, End), listOf(s.phase, e.phase))
        // elapsed_ms equals the difference between the two events' timestamps.
        assertEquals(e.timeMillis - s.timeMillis, e.attributes["elapsed_ms"])
    }
}
