/*
 * Tests the facade model. It reads the shipped facade and ownFacade and writes JSON without nulls,
 * picks a playground manager from buildType, checks Color parsing, printing and clamped
 * arithmetic, and checks that bad input is rejected. ownFacade parses inline JSON, with more
 * appended inside the top-level object, and MarketingCloudTest reuses it.
 */
package com.obnerex.community.facade

import com.fasterxml.jackson.databind.JsonMappingException
import com.fasterxml.jackson.module.kotlin.readValue
import com.meltafen.facade.dsl.Facade3
import com.meltafen.facade.dsl.v3.Color
import com.meltafen.facade.dsl.v3.facade.Platform
import com.meltafen.facade.dsl.v3.facade.Public
import com.meltafen.facade.extensions.BuildTypeX.Playground
import com.meltafen.facade.extensions.BuildTypeX.Publisher
import com.meltafen.facades.build.BuildManager
import com.meltafen.facades.build.BuildManager.Companion.mapper
import com.obnerex.community.dagger.CommunityLibraryComponent.CommunityLibraryModule
import com.obnerex.community.dagger.CommunityLibraryInjector
import com.obnerex.community.playground.PlaygroundManagerForPlayground
import com.obnerex.community.playground.PlaygroundManagerForPublisher
import java.util.UUID
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Random for each run; used both as the App Center secret and as the push app id.
 */
private val ID = UUID.randomUUID()

// A facade of one's own, with a marketing cloud and an App Center section; no schema or platform.
fun ownFacade(more: String = "") = mapper.readValue<Facade3>("""{"public":{"name":"Mine","id":"my.app"},
"features":{"auth":{},"ailtn":{},"push":{},"branding":{},"crashes":{"appCenter":{"appSecret":"$ID","owner":"me","name":"app"}},
"marketingCloud":{"firebase":{"serverToken":"42","applicationId":"1:42:android:ab","apiKey":"${"A".repeat(39)}","projectId":"proj"},
"pushApp":{"appId":"$ID","accessToken":"tok","serverUrl":"http://127.0.0.1/mc","mid":"7"}}}$more}""")

@RunWith(RobolectricTestRunner::class)
class FacadeTest {
    @Test
    fun readsShippedAndOwnFacades() {
        val shipped = BuildManager().facade
        assertEquals(Public("Community Playground", "com.obnerex.community", "1.0", 1), shipped.public)
        assertEquals(Platform.Android, shipped.platform)
        val written = mapper.writeValueAsString(shipped)
        // The written JSON names the platform in lower case and leaves out null fields.
        assertTrue(written, written.contains("\"platform\":\"android\"") && !written.contains("null"))
        val own = BuildManager(ownFacade()).facade
        // ownFacade gives no schema or platform, yet they read as 3 and Android; its version stays
        // null.
        assertEquals(listOf(3, Platform.Android, null, "7", "me"), listOf(own.schema, own.platform, own.public.version,
            own.features.marketingCloud!!.pushApp.mid, own.features.crashes.appCenter!!.owner))
        // more is placed before the final brace, which adds a platform key.
        assertEquals(Platform.Ios, ownFacade(""","platform":"ios"""").platform)
    }

    @Test
    fun buildTypeChoosesPlaygroundManager() {
        val c = CommunityLibraryInjector.component
        val module = CommunityLibraryModule(c.application)
        // Both playground build types give a playground mode; publisher and null both give
        // Publisher.
        mapOf("playground" to Playground.Release, "playgroundReleaseCoverage" to Playground.ReleaseCoverage,
            "publisher" to Publisher, null to Publisher).forEach { (type, mode) ->
            val manager = module.playgroundManager(c.boxStore, BuildManager(ownFacade().copy(buildType = type)), c.bootConfig)
            assertSame(mode, manager.getMode())
            assertTrue(if (mode == Publisher) manager is PlaygroundManagerForPublisher else manager is PlaygroundManagerForPlayground)
        }
    }

    @Test
    fun colorParsesPrintsAndClamps() {
        // Hex reads as red, green and blue in that order; printing gives upper case.
        val red = mapper.readValue<Color>("\"#FF0800\"")
        assertEquals(Color(255, 8, 0), red)
        assertEquals("#FF0800", red.toString())
        assertEquals("\"#0A0B0C\"", mapper.writeValueAsString(Color("#0a0b0c")))
        // Each channel is scaled and clamped: 255*1.5 stays 255 and 8*1.5 gives 12; a negative
        // factor clamps every channel to 0.
        assertEquals(Color(255, 12, 0), red * 1.5f)
        assertEquals(Color(0, 0, 0), red * -1f)
        // Addition clamps too: 255+255 gives 255 and 8+8 gives 16.
        assertEquals(Color(255, 16, 0), red + red)
    }

    @Test
    fun errorCases() {
        // Platform names are case sensitive: IOS fails, with an IllegalArgumentException as the
        // cause.
        val ios = assertThrows(JsonMappingException::class.java) { ownFacade(""","platform":"IOS"""") }
        assertTrue(ios.cause is IllegalArgumentException)
        // Channels outside 0 to 255 are rejected at construction.
        for (rgb in listOf(intArrayOf(256, 0, 0), intArrayOf(0, -1, 0), intArrayOf(0, 0, 300)))
            assertThrows(IllegalArgumentException::class.java) { Color(rgb[0], rgb[1], rgb[2]) }
    }
}
