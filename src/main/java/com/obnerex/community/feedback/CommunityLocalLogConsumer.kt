package com.obnerex.community.feedback

import android.app.Application
import com.meltafen.facade.extensions.BuildTypeX
import com.meltafen.facade.extensions.getBuildTypeX
import com.meltafen.facades.build.BuildManager
import com.obnerex.community.marker.GlobalMarkerScope
import com.obnerex.community.playground.PlaygroundManager
import com.obnerex.community.playground.ValidCommunity
import kotlinx.coroutines.runBlocking

/**
 * A header about the app and its build, then the newest marker events, one per line. When the
 * text is too long the oldest events go first; the header is cut only when it alone is too long.
 */
class CommunityLocalLogConsumer(
    private val application: Application,
    private val buildManager: BuildManager,
    private val playgroundManager: PlaygroundManager
) : LocalLogConsumer {

    override fun consumeUnified(maxBytes: Int): String {
        val header = headerLines().joinToString("") { "$it\n" }.cutToBytes(maxBytes)
        var left = maxBytes - header.toByteArray().size
        val events = ArrayDeque<String>()
        for (event in GlobalMarkerScope.events.asReversed()) {
            val line = "${event.timeMillis} ${event.level} ${event.phase} ${event.marker} ${event.attributes}\n"
            left -= line.toByteArray().size
            if (left < 0) break
            events.addFirst(line)
        }
        return header + events.joinToString("")
    }

    private fun headerLines(): List<String> {
        val public = buildManager.facade.public
        val type = buildManager.facade.getBuildTypeX()
        val lines = mutableListOf(
            "App: ${public.name}",
            "Id: ${public.id}",
            "Version: ${public.version} (${public.versionCode})",
            "Build type: ${type::class.java.simpleName}"
        )
        if (type is BuildTypeX.Playground) {
            (runBlocking { playgroundManager.getCommunity() } as? ValidCommunity)?.let {
                lines += "Community: ${it.name} ${it.communityUrl} ${it.loginUrl}"
            }
        }
        return lines
    }

    // Cuts before a character that would cross maxBytes, so no character is split.
    private fun String.cutToBytes(maxBytes: Int): String {
        val bytes = toByteArray()
        if (bytes.size <= maxBytes) return this
        var end = maxBytes
        while (end > 0 && bytes[end].toInt() and 0xC0 == 0x80) end--
        return String(bytes, 0, end)
    }
}
