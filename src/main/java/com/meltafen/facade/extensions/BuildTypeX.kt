/*
 * Maps a facade's build type text to a build variant. "playground" gives Playground.Release,
 * "playgroundReleaseCoverage" gives Playground.ReleaseCoverage, and any other text, including an
 * empty one, gives Publisher.
 */
package com.meltafen.facade.extensions

import com.meltafen.facade.dsl.Facade
import com.meltafen.facade.dsl.Facade3

sealed class BuildTypeX {
    object Publisher : BuildTypeX()

    sealed class Playground : BuildTypeX() {
        object Release : Playground()
        object ReleaseCoverage : Playground()
    }
}

fun Facade.getBuildTypeX(): BuildTypeX = when (this) {
    is Facade3 -> when (buildType) {
        "playground" -> BuildTypeX.Playground.Release
        "playgroundReleaseCoverage" -> BuildTypeX.Playground.ReleaseCoverage
        else -> BuildTypeX.Publisher
    }
}
