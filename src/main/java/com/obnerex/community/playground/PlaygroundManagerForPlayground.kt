/*
 * Keeps the playground settings in a single ObjectBox row. Reads and writes start from the first
 * stored row or a fresh one, and writes store it back with box.put, so a fresh row with id 0 is
 * inserted and later puts update it. All store access runs on Dispatchers.IO.
 */
package com.obnerex.community.playground

import com.meltafen.facade.extensions.BuildTypeX
import io.objectbox.BoxStore
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PlaygroundManagerForPlayground(
    boxStore: BoxStore,
    private val type: BuildTypeX.Playground
) : PlaygroundManager {

    private val box = boxStore.boxFor(PlaygroundSettings::class.java)

    // The first stored row, or a new one that the next put stores.
    private fun settings(): PlaygroundSettings = box.all.firstOrNull() ?: PlaygroundSettings()

    override suspend fun getCommunity(): PlaygroundCommunity = withContext(Dispatchers.IO) {
        val settings = settings()
        val communityUrl = settings.communityUrl
        val loginUrl = settings.loginUrl
        // Both URLs are required; a missing name becomes empty text.
        if (communityUrl != null && loginUrl != null) {
            ValidCommunity(URL(communityUrl), URL(loginUrl), settings.name ?: "")
        } else {
            NoCommunity
        }
    }

    override suspend fun setCommunity(communityUrl: URL, loginUrl: URL, name: String) {
        withContext(Dispatchers.IO) {
            // Updates only the three community fields and keeps eulaAccepted.
            box.put(settings().apply {
                this.communityUrl = communityUrl.toString()
                this.loginUrl = loginUrl.toString()
                this.name = name
            })
        }
    }

    /**
     * True until both URLs are stored.
     */
    override suspend fun shouldSetCommunity(): Boolean = getCommunity() !is ValidCommunity

    override suspend fun getUnauthenticatedStartUrl(): URL =
        (getCommunity() as? ValidCommunity)?.communityUrl ?: throw IllegalStateException("No playground community set")

    override suspend fun acceptEula() {
        withContext(Dispatchers.IO) { box.put(settings().apply { eulaAccepted = true }) }
    }

    /**
     * True until acceptEula has stored acceptance; a missing row counts as not accepted.
     */
    override suspend fun shouldAcceptEula(): Boolean = withContext(Dispatchers.IO) { !settings().eulaAccepted }

    override fun getEulaHtml(): URL = URL("file:///android_asset/playground_eula.html")

    override fun getMode(): BuildTypeX = type
}
