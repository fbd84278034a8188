/*
 * Follows a real launch under Robolectric: it starts the launcher's activity, takes the intent
 * that activity starts next, opens that intent as the selector, and checks that the selector's
 * EULA web view holds the bundled page and that the agree text is shown.
 */
package com.obnerex.community

import android.content.Intent
import android.webkit.WebView
import com.obnerex.community.activity.CommunitiesWebviewActivity
import com.obnerex.community.activity.PlaygroundSelectorActivity
import com.obnerex.community.library.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Starts the shipped app from its launcher and prints what the first screen shows: the README's
 * start command runs this test alone.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun shippedPlaygroundBuildOpensTheSelectorWithItsEula() {
        val app = RuntimeEnvironment.getApplication()
        // Falls back to the web view activity when the package gives no launcher intent.
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: Intent(app, CommunitiesWebviewActivity::class.java)
        start<CommunitiesWebviewActivity>(launcher)
        var next: Intent? = null
        // Polls until the first activity asks to start another one; the intent is kept in next, so
        // next is non-null once the wait returns.
        awaitUntil { nextStarted()?.also { next = it } != null }
        val selector = start<PlaygroundSelectorActivity>(next!!)
        val eula = selector.findViewById<WebView>(R.id.playgroundEulaWebView)
        // isShown checks the view and all of its parents, so this waits until the whole chain is
        // visible.
        awaitUntil { eula.isShown }
        val root = selector.window.decorView
        println("Screen: ${selector.javaClass.simpleName}")
        println("EULA page: ${shadowOf(eula).lastLoadedUrl}")
        // The output is printed before the asserts, so it appears even when they fail.
        visibleTexts(root).forEach { println("Text: $it") }
        assertTrue(shadowOf(eula).lastLoadedUrl.endsWith("/android_asset/playground_eula.html"))
        assertTrue(visibleTexts(root).contains(app.getString(R.string.playground_eula_agree)))
    }
}
