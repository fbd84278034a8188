/*
 * Drives PlaygroundSelectorActivity the way an app start reaches it. CommunitiesWebviewActivity
 * hands over to the selector, which shows either the EULA or the URL form. The tests cover
 * accepting the EULA once and having that acceptance persist, launching with a reachable community
 * URL, the error shown for each kind of bad URL, a coverage build's community list, and the
 * advanced-options toggle. awaitUntil polls until a condition holds, so every step that changes
 * the UI waits for its result before the test asserts on it.
 */
package com.obnerex.community.playground

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.*
import com.google.android.material.button.*
import com.google.android.material.textfield.*
import com.meltafen.facades.build.BuildManager
import com.obnerex.community.*
import com.obnerex.community.activity.*
import com.obnerex.community.dagger.*
import com.obnerex.community.library.R
import com.obnerex.community.marker.*
import com.salesforce.androidsdk.accounts.*
import com.salesforce.androidsdk.config.LoginServerManager
import java.net.*
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlaygroundSelectorTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * This is a getter so that it reads the current component each time; coverageBuildList
     * replaces it.
     */
    private val c get() = CommunityLibraryInjector.component
    private lateinit var s: PlaygroundSelectorActivity

    // From the app's start: the web view hands over to the selector.
    private fun open(accept: Boolean = true) {
        // Accepting the EULA first lets the selector open straight onto the URL form.
        if (accept) runBlocking { c.playgroundManager.acceptEula() }
        start<CommunitiesWebviewActivity>(Intent(app, CommunitiesWebviewActivity::class.java))
        // The web view activity starts the selector; the intent it started is launched here and
        // kept in s.
        awaitUntil { nextStarted()?.let { s = start(it) } != null }
        awaitUntil { shown(R.id.launchCommunityButton) || shown(R.id.playgroundEulaAgree) }
    }

    private fun <T : View> v(id: Int): T = s.findViewById(id)
    private fun shown(id: Int) = v<View>(id).isShown
    private fun text(id: Int) = v<EditText>(id).text.toString()
    private fun enter(url: String) {
        v<EditText>(R.id.urlInputEditText).setText(url)
        awaitUntil { true } // edits clear errors before the tap
        v<View>(R.id.launchCommunityButton).performClick()
    }

    @Test
    fun eulaOnce() {
        open(false)
        assertTrue(shown(R.id.playgroundEulaAgree))
        // Opening the asset throws if the EULA page the web view loaded is not packaged in the
        // app's assets.
        app.assets.open(shadowOf(v<WebView>(R.id.playgroundEulaWebView)).lastLoadedUrl.substringAfter("asset/"))
        v<View>(R.id.playgroundEulaAgree).performClick()
        awaitUntil { shown(R.id.launchCommunityButton) }
        // Acceptance is stored on the single PlaygroundSettings record in the ObjectBox store.
        assertTrue(c.boxStore.boxFor(PlaygroundSettings::class.java).all.single().eulaAccepted)
        assertEquals(GlobalMarker.PlaygroundAcceptedEula, GlobalMarkerScope.events.last().marker)
        // The second open skips the acceptance step, yet lands on the form, which shows that the
        // stored flag is read back.
        open(false)
        assertTrue(shown(R.id.launchCommunityButton))
    }

    @Test
    fun goodUrlLaunches() {
        val accounts = UserAccountManager.getInstance()
        accounts.currentUser = UserAccount("t", "", null)
        val server = MockWebServer().apply { enqueue(MockResponse()) }
        val url = "${server.url("/s/")}"
        val login = url.removeSuffix("s/")
        open()
        enter(url)
        awaitUntil { s.isFinishing }
        // Launching fetches the community page once before it accepts the URL.
        assertEquals("/s/", server.takeRequest().path)
        assertEquals(ValidCommunity(URL(url), URL(login), "Playground Community"), runBlocking { c.playgroundManager.getCommunity() })
        assertEquals(login, LoginServerManager(app).selectedLoginServer?.url)
        // A launch signs out the previous user and selects the derived login server.
        assertNull(accounts.currentUser)
        assertEquals(CommunitiesWebviewActivity::class.java.name, nextStarted()!!.component!!.className)
        // The next start refills empty fields.
        s = start(Intent(app, PlaygroundSelectorActivity::class.java))
        awaitUntil { text(R.id.loginUrlInputEditText) == login }
        assertEquals(url, text(R.id.urlInputEditText))
    }

    @Test
    fun badUrlsShowErrors() {
        val server = MockWebServer().apply { enqueue(MockResponse().setResponseCode(404)) }
        val closed = ServerSocket(0).use { it.localPort }
        val invalid = app.getString(R.string.playground_invalid_url_invalid_url)
        open()
        val field = v<TextInputLayout>(R.id.urlInputTextLayout)
        // The server has one 404 queued, so each URL in this list is entered only once.
        for ((url, error) in listOf(
            "" to app.getString(R.string.playground_invalid_url_empty_url),
            "x" to invalid,
            "http://a/x" to app.getString(R.string.playground_invalid_url_no_slash_s),
            "${server.url("/s/")}" to app.getString(R.string.community_request_failed_error_code, "404"),
            "http://127.0.0.1:$closed/s/" to app.getString(R.string.community_request_failed_error))) {
            enter(url)
            awaitUntil { field.error == error }
        }
        // Any edit clears the shown error.
        v<EditText>(R.id.urlInputEditText).append("x")
        awaitUntil { field.error.isNullOrEmpty() }
        v<EditText>(R.id.loginUrlInputEditText).setText("x")
        enter("")
        // A bad login URL is reported on its own field, and advanced options open so that the
        // field can be seen.
        awaitUntil { v<TextInputLayout>(R.id.loginUrlInputEditTextLayout).error == invalid }
        assertTrue(shown(R.id.advancedOptionsLayout))
    }

    @Test
    fun coverageBuildList() {
        val real = c
        // The shipped facade as a coverage build, via the module's own choice.
        val build = BuildManager(real.buildManager.facade.copy(buildType = "playgroundReleaseCoverage"))
        // The manager is built by the module's own factory from the coverage build, the real store
        // and the real boot config.
        val manager = CommunityLibraryComponent.CommunityLibraryModule(app).playgroundManager(real.boxStore, build, real.bootConfig)
        // This component delegates everything to the real one, except that after normal injection
        // the selector gets the coverage manager.
        CommunityLibraryInjector.component = object : CommunityLibraryComponent by real {
            override fun inject(injected: PlaygroundSelectorActivity) {
                real.inject(injected)
                injected.playgroundManager = manager
            }
        }
        open()
        v<Spinner>(R.id.communitySpinner).setSelection(1)
        val two = "https://playground-two.example.com/"
        // Choosing an entry fills the URL field with that entry's login URL plus "s/".
        awaitUntil { text(R.id.urlInputEditText) == two + "s/" }
        assertEquals(two, text(R.id.loginUrlInputEditText))
    }

    @Test
    fun advancedOptionsToggle() {
        open()
        assertFalse(shown(R.id.communitySpinner))
        val toggle = v<MaterialButton>(R.id.advancedOptionsToggleButton)
        // Three taps open, close and reopen the section; the icon is an up arrow while it is open
        // and a down arrow while it is closed.
        for (open in listOf(true, false, true)) {
            toggle.performClick()
            awaitUntil { shown(R.id.loginUrlInputEditText) == open }
            assertEquals(if (open) R.drawable.ic_keyboard_arrow_up_black_24dp else R.drawable.ic_keyboard_arrow_down_black_24dp,
                shadowOf(toggle.icon).createdFromResId)
        }
    }
}
