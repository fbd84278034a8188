/*
 * Robolectric tests of the community web view activity and its splash. Each test opens the
 * activity with a chosen WebView version, with or without a stored community, then moves the main
 * looper's clock forward and checks the shown texts, the markers and the next started activity.
 * The open helper stores the community before create, runs an optional setUp between create and
 * start, and waits until the activity finishes or its web view has loaded a URL. Delays are driven
 * by idleFor, so no real time passes.
 */
package com.obnerex.community.activity

import android.content.*
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.meltafen.facade.extensions.BuildTypeX
import com.meltafen.facades.build.BuildManager
import com.obnerex.community.*
import com.obnerex.community.ailtn.AiltnJsInterface
import com.obnerex.community.dagger.CommunityLibraryInjector
import com.obnerex.community.library.R
import com.obnerex.community.marker.*
import com.obnerex.community.playground.PlaygroundManagerForPublisher
import com.salesforce.androidsdk.accounts.*
import com.salesforce.androidsdk.config.BootConfig
import java.net.URL
import java.time.Duration
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWebView

/**
 * The community URL stored by open(); the loaded-URL checks compare against it.
 */
private const val PAGE = "https://c.example.com/s/"

@RunWith(RobolectricTestRunner::class)
class CommunitiesWebviewActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * version is what the WebView package reports; with community false nothing is stored, so the
     * activity is expected to finish and open the selector.
     */
    private fun open(version: String = "100.0", community: Boolean = true, setUp: CommunitiesWebviewActivity.() -> Unit = {}): CommunitiesWebviewActivity {
        ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply { versionName = version })
        // setCommunity suspends, so it is run blocking, and it runs before create so the activity
        // finds it.
        if (community) runBlocking { CommunityLibraryInjector.component.playgroundManager.setCommunity(URL(PAGE), URL(PAGE), "C") }
        val c = Robolectric.buildActivity(CommunitiesWebviewActivity::class.java).create()
        c.get().setUp()
        // Waits for either outcome: the activity finishing because it has no community, or a URL
        // being loaded.
        return c.start().resume().visible().get().also { a -> awaitUntil { a.isFinishing || web(a).lastLoadedUrl != null } }
    }

    private fun web(a: CommunitiesWebviewActivity) = shadowOf(a.lazyCommunityWebView.get())
    /**
     * Advances the main looper's clock by ms and runs every task that comes due, so the splash
     * delays elapse at once.
     */
    private fun after(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun CommunitiesWebviewActivity.texts() = visibleTexts(window.decorView)
    /**
     * True when the resource's text is among the shown TextViews.
     */
    private fun CommunitiesWebviewActivity.sees(id: Int) = getString(id) in texts()
    private fun CommunitiesWebviewActivity.splash() = findViewById<View>(R.id.splashContainer).isShown
    /**
     * Makes the call the page would make on the ailtn bridge, which ends the splash in the tests
     * below.
     */
    private fun CommunitiesWebviewActivity.pageLoads() = (web(this).getJavascriptInterface("ailtn") as AiltnJsInterface).onCommunityLoaded()
    /**
     * Depth-first search for a TextView with exactly this text, shown or not; it clicks the first
     * match and returns whether a click listener ran.
     */
    private fun View.click(text: String): Boolean = if (this is TextView && this.text.toString() == text) performClick()
        else this is ViewGroup && (0 until childCount).any { getChildAt(it).click(text) }
    private fun CommunitiesWebviewActivity.tap(id: Int) = window.decorView.click(getString(id))
    /**
     * Reports the active network as lost to every callback registered with the connectivity
     * manager.
     */
    private fun offline() = app.getSystemService(ConnectivityManager::class.java).let { cm ->
        shadowOf(cm).networkCallbacks.forEach { it.onLost(cm.activeNetwork!!) }
    }

    @Test
    fun opensSelectorWithoutCommunityElseLoadsIt() {
        // With no stored community the activity finishes and starts the playground selector.
        assertTrue(open(community = false).isFinishing)
        assertEquals(PlaygroundSelectorActivity::class.java.name, nextStarted()!!.component!!.className)
        assertEquals(PAGE, web(open()).lastLoadedUrl)
    }

    @Test
    fun splashShowsProgressUntilThePageCalls() {
        val a = open()
        // At 1.1 s the splash and its loading label are shown.
        after(1_100)
        assertTrue(a.splash() && a.sees(R.string.splash_loading_label))
        assertEquals(GlobalMarker.CommunitySplashShown, GlobalMarkerScope.events.last().marker)
        // At 5.1 s the label has moved on to still loading.
        after(4_000)
        assertTrue(a.sees(R.string.splash_still_loading_label))
        a.pageLoads()
        after(1_000)
        // After the page call the splash is gone, the web view is shown and the progress label no
        // longer appears.
        assertTrue(!a.splash() && a.lazyCommunityWebView.get().isShown && !a.sees(R.string.splash_still_loading_label))
        assertEquals(GlobalMarker.CommunitySplashHidden, GlobalMarkerScope.events.last().marker)
    }

    @Test
    fun playgroundTimeoutOffersGoBackAndConfirmsLateLoad() {
        val a = open()
        // At 12 s the timeout has passed: the splash is replaced by the not-loaded message.
        after(12_000)
        assertTrue(!a.splash() && a.sees(R.string.ux_problem_playground_community_not_loaded))
        offline() // ranks below the timeout: ignored
        after(1_000)
        assertTrue(!a.splash() && !a.sees(R.string.splash_device_offline))
        // A load that comes after the timeout still goes through and is confirmed with its own
        // message.
        a.pageLoads()
        after(2_000)
        assertTrue(a.sees(R.string.ux_check_community_loaded))
        // A second activity times out the same way and is used to test go back, which opens the
        // selector.
        val b = open()
        after(12_000)
        b.tap(R.string.ux_check_recover_go_back)
        after(1_000)
        assertEquals(PlaygroundSelectorActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun publisherLoadsBootPageAndRetriesAfterTimeout() {
        val a = open(community = false) {
            // Set between create and start: a null build type and a publisher manager make the
            // activity load the boot config's start page rather than a stored community.
            buildManager = BuildManager(buildManager.facade.copy(buildType = null))
            playgroundManager = PlaygroundManagerForPublisher(BuildTypeX.Publisher, BootConfig.getBootConfig(app))
        }
        val boot = BootConfig.getBootConfig(app).unauthenticatedStartPage
        assertEquals(boot, web(a).lastLoadedUrl)
        after(12_000)
        assertTrue(a.sees(R.string.ux_problem_community_not_loaded))
        // Loads a blank page, so the check after retry shows that the boot page was loaded again.
        a.lazyCommunityWebView.get().loadUrl("about:blank")
        a.tap(R.string.ux_check_recover_retry)
        after(1_000)
        assertEquals(boot, web(a).lastLoadedUrl)
        assertTrue(a.splash()) // a new run of the splash
    }

    @Test
    fun offlineTextStaysUntilTheTimeout() {
        val a = open()
        after(2_000)
        // Goes offline at 2 s; at 8 s the offline text is shown in place of the still-loading
        // label and the splash stays up.
        offline()
        after(6_000)
        assertTrue(a.splash() && a.sees(R.string.splash_device_offline) && !a.sees(R.string.splash_still_loading_label))
        a.pageLoads() // its snackbar goes, so the next activity's can show
        after(1_000)
        // With no active network before the next open, the second activity starts offline and
        // shows the offline text within 1 s.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val b = open()
        after(1_000)
        assertTrue(b.splash() && b.sees(R.string.splash_device_offline))
    }

    @Test
    fun apiDisabledMessageStaysUntilTheTimeout() {
        val server = MockWebServer()
        // The server answers the API check with 403 and the API_DISABLED_FOR_ORG error code.
        server.enqueue(MockResponse().setResponseCode(403).setBody("""[{"errorCode":"API_DISABLED_FOR_ORG","message":"off"}]"""))
        // The user's instance URL points at the mock server, with the trailing slash dropped.
        UserAccountManager.getInstance().currentUser = UserAccount("t", server.url("/").toString().dropLast(1), null)
        val a = open()
        // The app's first request goes to the API version root.
        assertEquals("/services/data/v55.0/", server.takeRequest().path)
        // Waits in real time, because the check goes over a socket rather than through the looper.
        awaitUntil { GlobalMarkerScope.events.any { it.marker == GlobalMarker.CommunitySplashHiddenSurfaceApiDisabled } }
        after(1_500)
        assertTrue(!a.splash() && a.sees(R.string.ux_problem_api_access_disabled))
        // The disabled message stays until 11 s, and the loading label does not come back.
        after(8_000)
        assertTrue(a.sees(R.string.ux_problem_api_access_disabled) && !a.sees(R.string.splash_loading_label))
        after(2_000)
        // After the timeout the not-loaded message appears.
        assertTrue(a.sees(R.string.ux_problem_playground_community_not_loaded))
        // Clears the shared user and server so later tests start clean.
        UserAccountManager.getInstance().currentUser = null
        server.shutdown()
    }

    @Test
    fun oldWebViewAsksForUpdateAndOpensStore() {
        // Opens with WebView 60.1, below the minimum of 70, checks the version text and the update
        // button, clicks it and returns the intent that was started.
        fun update(): Intent {
            val a = open("60.1")
            after(1_000)
            assertTrue(a.getString(R.string.webkit_version, "60.1") in a.texts() && a.findViewById<View>(R.id.invalidWebkitUpdate).isShown)
            a.findViewById<View>(R.id.invalidWebkitUpdate).performClick()
            after(100)
            return nextStarted()!!
        }
        // Starting an intent that no activity resolves does not fail by default, so the store's
        // market-scheme intent is the one started.
        assertEquals("market://details?id=com.android.chrome", update().dataString)
        // From here, starting an intent that no activity resolves throws, so the market intent
        // fails and the https intent that follows it is started, since a store activity is
        // registered for https views.
        shadowOf(app).checkActivities(true)
        val store = ComponentName(app, "Store")
        shadowOf(app.packageManager).run {
            addActivityIfNotPresent(store)
            addIntentFilterForActivity(store, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https") })
        }
        assertEquals("https://play.google.com/store/apps/details?id=com.android.chrome", update().dataString)
    }
}
