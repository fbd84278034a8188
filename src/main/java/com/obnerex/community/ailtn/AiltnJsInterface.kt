package com.obnerex.community.ailtn

import android.webkit.JavascriptInterface
import kotlinx.coroutines.CompletableDeferred

/**
 * Added to the community web view as "ailtn"; the page calls onCommunityLoaded once it has loaded.
 */
class AiltnJsInterface {
    private val communityLoaded = CompletableDeferred<Unit>()

    // Called on the web view's JavaScript bridge thread.
    @JavascriptInterface
    fun onCommunityLoaded() {
        communityLoaded.complete(Unit)
    }

    suspend fun awaitCommunityLoaded() = communityLoaded.await()
}
