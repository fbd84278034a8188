/*
 * The stored playground community, or NoCommunity when none is set.
 */
package com.obnerex.community.playground

import java.net.URL

sealed class PlaygroundCommunity

data class ValidCommunity(val communityUrl: URL, val loginUrl: URL, val name: String) : PlaygroundCommunity()

object NoCommunity : PlaygroundCommunity()
