/*
 * Runs produceSplashStages with fakes for loading, the WebKit version, the access check and
 * connectivity, plus a Timing of 1, 5 and 10 seconds. It does this under runTest's virtual clock,
 * so currentTime gives the exact moment at which each stage was sent.
 */
package com.obnerex.community.splash

import com.obnerex.community.app.Connectivity
import com.obnerex.community.app.Connectivity.*
import com.obnerex.community.faultcheck.AccessFaultManager.AccessResult
import com.obnerex.community.faultcheck.AccessFaultManager.AccessResult.*
import com.obnerex.community.splash.Stage.*
import com.obnerex.community.webview.WebkitManager
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.test.*
import org.junit.Assert.assertEquals
import org.junit.Test

class SplashStagesTest {
    /**
     * A null loadAt leaves loading suspended forever; otherwise loading completes after loadAt
     * virtual milliseconds. The connectivity flow replays the given values.
     */
    private fun TestScope.stages(loadAt: Long?, version: String, access: AccessResult, vararg net: Connectivity) =
        produceSplashStages(this, { if (loadAt == null) awaitCancellation() else delay(loadAt) },
            { WebkitManager.Version(version) }, { access },
            { flowOf(*net) }, Timing(1_000, 5_000, 10_000))

    @Test
    fun timersStopOnceLoadedAndTheChannelCloses() = runTest {
        val seen = mutableListOf<Pair<Long, Stage>>()
        // Loading ends at 6,000, after the 1,000 and 5,000 timers but before the 10,000 timeout.
        // The channel then closes, which ends the loop.
        for (s in stages(6_000, "100.0", Granted, Connected)) seen += currentTime to s
        assertEquals(listOf(0L to Start, 0L to Loading, 1_000L to StillLoading, 5_000L to LastTryLoading,
            6_000L to Success.JavaScriptCallbackInvoked), seen)
    }

    @Test
    fun errorsAndTimeoutWhileNotLoaded() = runTest {
        // Of the three Disconnected values, the repeated one adds no stage, so two
        // NetworkConnectivityLost stages appear.
        val ch = stages(null, "60.1", ApiDisabled, Connected, Disconnected, Disconnected, Connected, Disconnected)
        // Loading never finishes here, so the test takes exactly seven stages and then cancels the
        // producer.
        val seen = List(7) { ch.receive().let { s -> currentTime to s } }
        ch.cancel()
        // After an error, no progress stage comes to cover its message; the timeout still does.
        assertEquals(listOf(0L to Start, 0L to Loading, 0L to Stage.Error.WebkitVersionTooLow("60.1"), 0L to Stage.Error.SurfaceApiDisabled,
            0L to Stage.Error.NetworkConnectivityLost, 0L to Stage.Error.NetworkConnectivityLost, 10_000L to Stage.Error.LoadingTimedOut), seen)
    }
}
