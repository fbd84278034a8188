package com.obnerex.community.app

import android.content.pm.ServiceInfo
import android.os.Bundle
import com.google.firebase.*
import com.meltafen.facades.build.BuildManager
import com.obnerex.community.awaitUntil
import com.obnerex.community.dagger.CommunityLibraryComponent.CommunityLibraryModule
import com.obnerex.community.facade.ownFacade
import com.obnerex.community.library.R
import com.obnerex.community.marker.*
import com.obnerex.community.marker.GlobalMarker.*
import com.obnerex.community.marker.MarkerLevel.*
import com.obnerex.community.marker.MarkerPhase.*
import com.salesforce.marketingcloud.MarketingCloudSdk
import kotlinx.coroutines.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MarketingCloudTest {
    private val app = RuntimeEnvironment.getApplication()
    private val mc = ownFacade().features.marketingCloud!!

    @After
    fun clearFirebase() = FirebaseApp.clearInstancesForTest()

    // Off the main thread, like the presenter.
    private fun startOwn() = GlobalScope.async {
        CommunityLibraryModule(app).marketingCloudManager(BuildManager(ownFacade())).initIfNeeded()
    }

    private fun tokenEvents() = GlobalMarkerScope.events.filter { it.marker == MarketingCloudFirebaseTokenReceived }

    private fun logged(m: GlobalMarker) = ShadowLog.getLogsForTag("Marker").any { it.msg.startsWith("$m ") }

    @Test
    fun startWithoutMarketingCloudOnlyWarns() {
        awaitUntil { logged(MarketingCloudInitialized) }
        val warn = GlobalMarkerScope.events.last { it.marker == MarketingCloudInitialized }
        assertEquals(listOf(Warn, Point, "marketingCloud not set in Facade Configuration"),
            warn.run { listOf(level, phase, attributes["reason"]) })
        assertTrue(FirebaseApp.getApps(app).isEmpty())
        assertFalse(logged(MarketingCloudFirebaseTokenReceived))
    }

    @Test
    fun startWithMarketingCloudSetsUp() {
        val run = startOwn()
        awaitUntil { run.isCompleted }
        val options = FirebaseApp.getInstance("MarketingCloudSdk").options
        assertEquals(mc.firebase.run { listOf(applicationId, apiKey, projectId) }, options.run { listOf(applicationId, apiKey, projectId) })
        lateinit var sdk: MarketingCloudSdk
        MarketingCloudSdk.requestSdk { sdk = it }
        assertEquals(listOf("${mc.pushApp.appId}", "tok", "http://127.0.0.1/mc", "7", R.drawable.ic_push_notification),
            sdk.marketingCloudConfig.run { listOf(applicationId, accessToken, marketingCloudServerUrl, mid, notificationCustomizationOptions!!.smallIconResId) })
        assertThrows(IllegalStateException::class.java) { runBlocking { run.await() } }
        val end = tokenEvents().last()
        assertEquals(listOf(Error, End, "java.lang.IllegalStateException"), end.run { listOf(level, phase, attributes["exception_class"]) })
        assertNull(sdk.pushMessageManager.pushToken)
    }

    @Test
    fun tokenIOExceptionBacksOff() {
        // As google-services and manifest merging would set up.
        shadowOf(app.packageManager).addOrUpdateService(ServiceInfo().apply {
            packageName = app.packageName; name = "com.google.firebase.components.ComponentDiscoveryService"
            metaData = Bundle().apply { for (r in listOf("iid.Registrar", "installations.FirebaseInstallationsRegistrar"))
                putString("com.google.firebase.components:com.google.firebase.$r", "com.google.firebase.components.ComponentRegistrar") }
        })
        FirebaseApp.initializeApp(app, mc.firebase.run { FirebaseOptions.Builder().setApplicationId(applicationId)
            .setApiKey(apiKey).setGcmSenderId(serverToken).setProjectId(projectId).build() })
        val before = tokenEvents().size
        val run = startOwn()
        try { awaitUntil(20_000) { tokenEvents().size >= before + 5 } } finally { run.cancel(); awaitUntil { run.isCompleted } }
        val (_, e1, s2, e2, s3) = tokenEvents().drop(before)
        assertEquals(listOf(Warn, End, "java.io.IOException"), e1.run { listOf(level, phase, attributes["exception_class"]) })
        assertTrue(s2.timeMillis - e1.timeMillis >= 1000 && s3.timeMillis - e2.timeMillis >= 2000)
    }

    @Test
    fun backoffDoublesFromBaseUpToMax() = assertEquals(listOf(1_000L, 2_000L, 256_000L, 300_000L, 300_000L),
        listOf(0L, 1L, 8L, 9L, 100L).map { exponentialBackoff(it, 1_000, 300_000) })

    @Test
    fun markerEndCarriesElapsedMs() {
        GlobalMarkerScope.start(CommunityWebkitUpgradeShown)
        Thread.sleep(20)
        GlobalMarkerScope.end(CommunityWebkitUpgradeShown)
        val (s, e) = GlobalMarkerScope.events.filter { it.marker == CommunityWebkitUpgradeShown }.takeLast(2)
        assertEquals(listOf(Start, End), listOf(s.phase, e.phase))
        assertEquals(e.timeMillis - s.timeMillis, e.attributes["elapsed_ms"])
    }
}
