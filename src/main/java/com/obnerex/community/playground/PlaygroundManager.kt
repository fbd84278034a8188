/*
 * Stores and reads the playground build's chosen community and EULA acceptance, and gives the
 * start URL, the EULA page and the build mode.
 */
package com.obnerex.community.playground

import com.meltafen.facade.extensions.BuildTypeX
import java.net.URL

interface PlaygroundManager {
    suspend fun getCommunity(): PlaygroundCommunity
    suspend fun setCommunity(communityUrl: URL, loginUrl: URL, name: String)
    suspend fun shouldSetCommunity(): Boolean
    suspend fun getUnauthenticatedStartUrl(): URL
    suspend fun acceptEula()
    suspend fun shouldAcceptEula(): Boolean
    fun getEulaHtml(): URL
    fun getMode(): BuildTypeX
}
