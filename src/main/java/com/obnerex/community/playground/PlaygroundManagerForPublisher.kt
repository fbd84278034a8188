/*
 * Implements PlaygroundManager for the publisher build, where community selection and EULA
 * acceptance are never needed. The query methods answer false and the matching actions throw
 * UnsupportedOperationException. The start URL comes from the boot config, and the reported mode
 * is the injected publisher build type.
 */
package com.obnerex.community.playground

import com.meltafen.facade.extensions.BuildTypeX
import com.salesforce.androidsdk.config.BootConfig
import java.net.URL

internal class PlaygroundManagerForPublisher(
    private val buildTypeX: BuildTypeX.Publisher,
    private val bootConfig: BootConfig
) : PlaygroundManager {

    override suspend fun getCommunity(): PlaygroundCommunity {
        throw UnsupportedOperationException()
    }

    override suspend fun setCommunity(
        communityUrl: URL,
        loginUrl: URL,
        name: String
    ) {
        throw UnsupportedOperationException()
    }

    override suspend fun shouldSetCommunity(): Boolean =
        false

    /**
     * The URL constructor throws MalformedURLException if the configured page is not a valid URL.
     */
    override suspend fun getUnauthenticatedStartUrl(): URL =
        URL(bootConfig.unauthenticatedStartPage)

    override suspend fun acceptEula() {
        throw UnsupportedOperationException()
    }

    override suspend fun shouldAcceptEula(): Boolean =
        false

    override fun getEulaHtml(): Nothing {
        throw UnsupportedOperationException()
    }

    override fun getMode(): BuildTypeX =
        buildTypeX
}
