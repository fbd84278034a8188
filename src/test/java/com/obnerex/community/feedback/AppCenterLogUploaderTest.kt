/*
 * Exercises the App Center upload in two steps: a GET to App Center's crash_reports endpoint
 * returns an upload_url, and a POST then sends a JSON report carrying the local event log to that
 * URL. Both requests carry the install-id and app-secret headers. Each failure becomes an
 * UploadResult.Failure, which holds either the server's text or the exception. Cancellation must
 * reach the caller. The tests also check that the local log keeps its newest events within a byte
 * limit, and that the SDK's developer menu offers a "Send event logs" entry once the build enables
 * App Center.
 */
package com.obnerex.community.feedback

import com.meltafen.facade.dsl.v3.facade.features.Crashes
import com.meltafen.facades.build.BuildManager
import com.microsoft.appcenter.AppCenter
import com.obnerex.community.activity.CommunitiesWebviewActivity
import com.obnerex.community.dagger.CommunityLibraryComponent.CommunityLibraryModule
import com.obnerex.community.dagger.CommunityLibraryInjector
import com.obnerex.community.marker.GlobalMarker
import com.obnerex.community.marker.GlobalMarkerScope
import com.obnerex.community.marker.mark
import com.obnerex.community.marker.setAttributes
import com.obnerex.community.restartAppWith
import com.obnerex.community.start
import com.obnerex.community.facade.ownFacade
import com.salesforce.androidsdk.app.SalesforceSDKManager
import java.net.ConnectException
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.mockwebserver.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AppCenterLogUploaderTest {
    private val server = MockWebServer()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A fresh secret on each run feeds both the build's App Center settings and
     * AppCenter.configure in setUp.
     */
    private val secret = UUID.randomUUID()
    private val c = CommunityLibraryInjector.component
    private val module = CommunityLibraryModule(app)
    /**
     * Copies the shipped facade, changing only its crash reporting to App Center with this test's
     * secret.
     */
    private val build = c.buildManager.facade.run {
        BuildManager(copy(features = features.copy(crashes = Crashes(Crashes.AppCenter(secret, "own", "app")))))
    }
    /**
     * The log consumer and uploader are built straight from the module with this build, so they do
     * not use the component's own instances.
     */
    private val log = module.localLogConsumer(build, c.playgroundManager)
    private val uploader = module.appCenterLogUploader(c.logger, build, log)

    @Before
    fun setUp() {
        // The install-id header needs App Center configured, as an app does with its secret.
        AppCenter.configure(app, "$secret")
        // Every App Center call goes to the local server; the server answers queued responses in
        // the order they were enqueued.
        uploader.appCenterHost = "http://127.0.0.1:${server.port}"
    }

    @After
    fun tearDown() = server.shutdown()

    private fun answer(code: Int, body: String = "") = server.enqueue(MockResponse().setResponseCode(code).setBody(body))
    /**
     * First-step answer: its upload_url points back at /up on the same server, so both steps can
     * be checked here.
     */
    private fun uploadUrlAnswer() = answer(200, """{"upload_url":"${server.url("/up")}"}""")
    private fun upload() = runBlocking { uploader.upload() }

    // The launcher activity, with the SDK's developer menu opened on it: its entries.
    private fun devMenu(): ShadowAlertDialog {
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        SalesforceSDKManager.getInstance().showDevMenu(start<CommunitiesWebviewActivity>(launcher))
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun sendEventLogsFromTheDevMenuUploadsTheLocalLog() {
        assertEquals(0, devMenu().items.size) // the shipped build has no App Center section
        // The restart replaces the component, so the host has to be set again on the new feedback
        // manager's uploader in the next line.
        restartAppWith(ownFacade()).startJob.cancel() // else its token retries mark into later tests
        CommunityLibraryInjector.component.feedbackManager.logUploader.appCenterHost = "http://127.0.0.1:${server.port}"
        uploadUrlAnswer()
        answer(201)
        val menu = devMenu()
        assertEquals(listOf("Send event logs"), menu.items.map { it.toString() })
        menu.clickOnItem(0)
        // Each wait lasts up to 10 seconds; a request that never arrives gives null, and !! turns
        // that into a failure.
        val first = server.takeRequest(10, TimeUnit.SECONDS)!!
        val second = server.takeRequest(10, TimeUnit.SECONDS)!!
        assertEquals("GET /v0.1/apps/me/app/crash_reports HTTP/1.1", first.requestLine)
        assertEquals("POST /up HTTP/1.1", second.requestLine)
        val installId = AppCenter.getInstallId().get().toString()
        for (r in listOf(first, second)) {
            assertEquals(installId, r.getHeader("install-id"))
            assertEquals("${ownFacade().features.crashes.appCenter!!.appSecret}", r.getHeader("app-secret"))
        }
        // The report's managedError and errorAttachment must both reuse the id that the first
        // request sent as a header.
        val report = BuildManager.mapper.readTree(second.body.readUtf8())
        val id = first.getHeader("id")
        assertEquals(id, report["managedError"]["id"].asText())
        assertEquals(id, report["errorAttachment"]["id"].asText())
        assertEquals("Android", report["managedError"]["device"]["osName"].asText())
        assertTrue(report["errorAttachment"]["data"].asText().startsWith("App: Mine\n"))
    }

    @Test
    fun failuresCarryServerTextOrException() {
        answer(403, "no such app")
        // A failure in the first step prefixes the server's body with "Cannot get upload URL by
        // the reason: ".
        assertEquals(UploadResult.Failure("Cannot get upload URL by the reason: no such app"), upload())
        uploadUrlAnswer()
        answer(500, "storage down")
        // A failure in the second step passes the server's body through unchanged.
        assertEquals(UploadResult.Failure("storage down"), upload())
        server.shutdown()
        // Once the server is shut down, nothing listens on its port, so the connect exception
        // itself is kept as the cause.
        assertTrue((upload() as UploadResult.Failure).cause is ConnectException)
    }

    @Test
    fun cancellationIsNotSwallowed() {
        // NO_RESPONSE leaves the request hanging, so only the 500 ms timeout can end the upload.
        server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE))
        // The caller gets the cancellation; a swallowed one would also be logged as an upload error.
        assertNull(runBlocking { withTimeoutOrNull(500) { uploader.upload() } })
        assertEquals(emptyList<Any>(), ShadowLog.getLogsForTag("SimpleCustomAppCenter"))
    }

    @Test
    fun logKeepsNewestEventsWithinByteLimit() {
        // Each attribute holds "é", which takes two bytes in UTF-8, so the limit is checked in
        // bytes rather than characters.
        repeat(40) { GlobalMarkerScope.mark(GlobalMarker.PlaygroundUrlEntered) { setAttributes("n" to "é$it") } }
        val text = log.consumeUnified(500)
        assertTrue(text.toByteArray().size <= 500)
        assertTrue(text.startsWith("App: Community Playground\n"))
        // The events are trimmed from the oldest end: event 39 stays and event 0 is dropped.
        assertTrue(text.endsWith("{n=é39}\n"))
        assertFalse(text.contains("{n=é0}"))
        // With a limit of 10, even the header line is cut: "App: Commu" is exactly 10 bytes.
        assertEquals("App: Commu", log.consumeUnified(10))
    }
}
