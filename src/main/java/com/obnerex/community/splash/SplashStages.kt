package com.obnerex.community.splash

import com.obnerex.community.app.Connectivity
import com.obnerex.community.faultcheck.AccessFaultManager
import com.obnerex.community.webview.WebkitManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * Runs the checks side by side until the community has loaded; then sends the success stage and
 * closes the channel.
 */
@OptIn(ExperimentalCoroutinesApi::class)
fun produceSplashStages(
    scope: CoroutineScope,
    awaitCommunityLoaded: suspend () -> Unit,
    awaitWebkitVersion: suspend () -> WebkitManager.Version,
    awaitAccessResult: suspend () -> AccessFaultManager.AccessResult,
    connectivityFlow: () -> Flow<Connectivity>,
    timing: Timing
): ReceiveChannel<Stage> = scope.produce {
    // Once an error stage is sent, the progress stages no longer come, so they do not cover its message.
    var errorSent = false
    suspend fun sendError(error: Stage.Error) {
        errorSent = true
        send(error)
    }
    send(Stage.Start)
    send(Stage.Loading)
    launch {
        delay(timing.stillLoading)
        if (!errorSent) send(Stage.StillLoading)
        delay(timing.lastTry - timing.stillLoading)
        if (!errorSent) send(Stage.LastTryLoading)
        delay(timing.timeout - timing.lastTry)
        sendError(Stage.Error.LoadingTimedOut)
    }
    launch {
        val version = awaitWebkitVersion()
        if (version.isBelowMinimum) sendError(Stage.Error.WebkitVersionTooLow(version.name))
    }
    launch {
        if (awaitAccessResult() is AccessFaultManager.AccessResult.ApiDisabled) sendError(Stage.Error.SurfaceApiDisabled)
    }
    launch {
        // An initial Connected state sends nothing; every change to Disconnected sends once.
        connectivityFlow().distinctUntilChanged().collect { connectivity ->
            if (connectivity == Connectivity.Disconnected) sendError(Stage.Error.NetworkConnectivityLost)
        }
    }
    awaitCommunityLoaded()
    coroutineContext.cancelChildren()
    send(Stage.Success.JavaScriptCallbackInvoked)
    // Closed at once, without waiting for a cancelled check that is still blocked.
    channel.close()
}
