/*
 * The activity fills its fields from the app component and puts the community web view into its
 * layout. On its main scope it then either hands over to the playground selector or loads the
 * community and starts the splash. The activity is itself the coroutine scope and cancels it in
 * onDestroy, so the start-up coroutine and a pending URL load stop with it. loadCommunity turns on
 * JavaScript and adds two bridge objects, "ailtn" and "contacts", before the page loads. The
 * contacts bridge is given this activity as its host.
 */
package com.obnerex.community.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import com.meltafen.facades.build.BuildManager
import com.obnerex.community.ailtn.AiltnJsInterface
import com.obnerex.community.ailtn.NetworkConnectivity
import com.obnerex.community.ailtn.SessionManager
import com.obnerex.community.biometrics.Biometrics
import com.obnerex.community.contacts.ContactsFetcher
import com.obnerex.community.dagger.CommunityLibraryInjector
import com.obnerex.community.faultcheck.AccessFaultManager
import com.obnerex.community.feedback.FeedbackManager
import com.obnerex.community.interfaces.Logger
import com.obnerex.community.library.R
import com.obnerex.community.marker.GlobalMarker
import com.obnerex.community.marker.GlobalMarkerScope
import com.obnerex.community.marker.MarkerScope
import com.obnerex.community.playground.PlaygroundManager
import com.obnerex.community.sdk.UserManager
import com.obnerex.community.supercharger.WebviewSuperCharger
import com.obnerex.community.webview.CommunityWebChromeClient
import com.obnerex.community.webview.CommunityWebView
import com.obnerex.community.webview.CommunityWebViewEngine
import com.obnerex.community.webview.WebkitManager
import dagger.Lazy
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Shows the community in a web view, behind the splash that SplashExtensions drives.
 */
class CommunitiesWebviewActivity : ComponentActivity(), CoroutineScope by MainScope(),
    MarkerScope<GlobalMarker> by GlobalMarkerScope {
    @Inject lateinit var logger: Logger
    @Inject lateinit var lazyCommunityWebViewEngine: Lazy<CommunityWebViewEngine>
    /**
     * Dagger's Lazy builds on the first get and returns that same instance afterwards, so onCreate
     * and loadCommunity work on one web view.
     */
    @Inject lateinit var lazyCommunityWebView: Lazy<CommunityWebView>
    @Inject lateinit var lazyCommunityWebChromeClient: Lazy<CommunityWebChromeClient>
    @Inject lateinit var deepLinkManager: DeepLinkManager
    @Inject lateinit var networkConnectivity: NetworkConnectivity
    @Inject lateinit var webkitManager: WebkitManager
    @Inject lateinit var ailtnJsInterface: AiltnJsInterface
    @Inject lateinit var sessionManager: SessionManager
    @Inject lateinit var superCharger: WebviewSuperCharger
    @Inject lateinit var biometrics: Biometrics
    @Inject lateinit var playgroundManager: PlaygroundManager
    @Inject lateinit var buildManager: BuildManager
    @Inject lateinit var customTabsManager: CustomTabsManager
    @Inject lateinit var feedbackManager: FeedbackManager
    @Inject lateinit var faultManager: AccessFaultManager
    @Inject lateinit var accessFaultManager: AccessFaultManager
    @Inject lateinit var lazyContactsFetcher: Lazy<ContactsFetcher>
    @Inject lateinit var userManager: UserManager

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes first because the theme, layout and coroutine below all use the injected
        // fields. The Application must already have set the component.
        CommunityLibraryInjector.component.inject(this)
        // The theme is set before super.onCreate and setContentView, so the window and the
        // inflated layout use it.
        setTheme(R.style.Theme_CommunityPlayground)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_communities_webview)
        // This get creates the web view, and loadCommunity later configures that same instance.
        findViewById<FrameLayout>(R.id.webViewContainer).addView(
            lazyCommunityWebView.get(),
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        // Launched on the main scope, so the choice below runs after onCreate returns and is
        // cancelled along with the activity.
        launch {
            // If the playground manager asks for a community to be chosen, the selector replaces
            // this activity. Otherwise the page load is started before the splash.
            if (playgroundManager.shouldSetCommunity()) {
                startPlaygroundActivity()
            } else {
                loadCommunity()
                startSplash()
            }
        }
    }

    override fun onDestroy() {
        // Cancels the MainScope job, which stops the start-up and load coroutines that are still
        // pending.
        cancel()
        super.onDestroy()
    }

    fun startPlaygroundActivity() {
        startActivity(Intent(this, PlaygroundSelectorActivity::class.java))
        // Finishing removes this activity from the back stack, so pressing back in the selector
        // does not return here.
        finish()
    }

    /**
     * Adding an interface again under the same name replaces the earlier one, so reloads are safe.
     */
    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    fun loadCommunity() {
        // The Lazy returns the instance that onCreate already added to the layout.
        val webView = lazyCommunityWebView.get()
        // JavaScript must be on for the page to call the bridge objects added next.
        webView.settings.javaScriptEnabled = true
        // Bridge objects become visible to the page on its next load, which is why they are added
        // before loadUrl.
        webView.addJavascriptInterface(ailtnJsInterface, "ailtn")
        // The fetcher needs its activity set before the page calls importContact. It uses the
        // activity for the user, permissions, pickers and dialogs.
        webView.addJavascriptInterface(lazyContactsFetcher.get().also { it.activity = this }, "contacts")
        // The start URL is read inside a coroutine, so loadUrl runs later on the main thread,
        // after this method has returned.
        launch { webView.loadUrl(playgroundManager.getUnauthenticatedStartUrl().toString()) }
    }
}
