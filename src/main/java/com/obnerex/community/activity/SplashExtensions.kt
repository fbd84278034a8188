/*
 * Drives the community screen's splash sequence. startSplash reads stages from produceSplashStages
 * and turns each one into a view change, a snackbar or a marker, using setSplashMode to cross-fade
 * the web view, the splash container and the webkit upgrade views. Errors are ranked by
 * getPriority, and the custom compareTo decides whether a new error replaces the one last handled
 * in a run. A loading timeout launches a restart prompt through awaitRestart; when that returns,
 * the stage channel is cancelled and shouldRestart makes the outer loop start a fresh run.
 * openWebkitOnPlayStore is reached only after the upgrade button is clicked.
 */
package com.obnerex.community.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.snackbar.Snackbar
import com.meltafen.facade.extensions.BuildTypeX
import com.meltafen.facade.extensions.getBuildTypeX
import com.obnerex.community.R
import com.obnerex.community.app.Connectivity
import com.obnerex.community.app.networkConnectivityFlow
import com.obnerex.community.errorcheck.UxCheckSnackbar
import com.obnerex.community.faultcheck.AccessFaultManager
import com.obnerex.community.library.R as LibraryR
import com.obnerex.community.marker.GlobalMarker
import com.obnerex.community.marker.mark
import com.obnerex.community.marker.markWarn
import com.obnerex.community.splash.AnchoredSnackbar
import com.obnerex.community.splash.Stage
import com.obnerex.community.splash.Timing
import com.obnerex.community.splash.produceSplashStages
import com.obnerex.community.view.awaitClick
import com.obnerex.community.view.fadeIn
import com.obnerex.community.view.fadeOut
import com.obnerex.community.webview.WebkitManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow

/**
 * Picks the prompt by build type. In each handled branch the action is awaited first, then the
 * dismissal, and only then does the activity go back to the playground or reload the community.
 * Any other build type returns at once without showing anything.
 */
private suspend fun UxCheckSnackbar.awaitRestart(activity: CommunitiesWebviewActivity) = when (activity.buildManager.facade.getBuildTypeX()) {
    is BuildTypeX.Playground -> {
        awaitAction(
            activity.getString(R.string.ux_check_recover_go_back),
            activity.getString(R.string.ux_problem_playground_community_not_loaded)
        )
        awaitDismiss()
        activity.startPlaygroundActivity()
    }
    is BuildTypeX.Publisher -> {
        awaitAction(
            activity.getString(R.string.ux_check_recover_retry),
            activity.getString(R.string.ux_problem_community_not_loaded)
        )
        awaitDismiss()
        activity.loadCommunity()
    }
    else -> {
        /**
         * Other build types are not restarted.
         */
    }
}

private fun openWebkitOnPlayStore(activity: CommunitiesWebviewActivity) {
    // API levels up to 23 get the standalone WebView package and later ones get the Chrome
    // package; the chosen id goes into both store URIs below.
    val packageName = when (Build.VERSION.SDK_INT) {
        in 0..23 -> "com.google.android.webview"
        else -> "com.android.chrome"
    }
    // The market scheme is tried first; if no activity handles it, the same package is opened
    // through the web store URL instead.
    try {
        activity.startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=$packageName")
            )
        )
    } catch (e: ActivityNotFoundException) {
        activity.startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
            )
        )
    }
}

/**
 * Helper for managing visibilities of all elements during a state type change.
 */
private suspend fun CommunitiesWebviewActivity.setSplashMode(mode: SplashMode) = coroutineScope {
    // Every branch runs its fades as sibling coroutines in this scope, and joinAll suspends until
    // all of them finish, so callers continue only after the 500 ms transitions are done.
    when (mode) {
        SplashMode.Webkit -> {
            val splash = findViewById<ConstraintLayout>(LibraryR.id.splashContainer)
            // Gives the container an opaque background for the upgrade view; the Splash branch
            // sets it back to null once its fades finish.
            splash.setBackgroundColor(getColor(LibraryR.color.safeBackground))

            // The message and button are made fully opaque and visible before the container fades
            // in, so they appear with it instead of running their own fade.
            findViewById<TextView>(LibraryR.id.invalidWebkitMessage).apply {
                alpha = 1.0F
                visibility = View.VISIBLE
            }
            findViewById<Button>(LibraryR.id.invalidWebkitUpdate).apply {
                alpha = 1.0F
                visibility = View.VISIBLE
            }
            joinAll(
                launch { lazyCommunityWebView.get().fadeOut(500) },
                launch { splash.fadeIn(500) }
            )
        }
        SplashMode.Splash -> {
            joinAll(
                launch { lazyCommunityWebView.get().fadeOut(500) },
                launch { findViewById<ConstraintLayout>(LibraryR.id.splashContainer).fadeIn(500) },
                launch { findViewById<TextView>(LibraryR.id.invalidWebkitMessage).fadeOut(500) },
                launch { findViewById<Button>(LibraryR.id.invalidWebkitUpdate).fadeOut(500) }
            )
            // Cleared only after joinAll, so the background set by the Webkit branch stays during
            // the fade-out of the upgrade views.
            findViewById<ConstraintLayout>(LibraryR.id.splashContainer).background = null
        }
        SplashMode.Content -> {
            joinAll(
                launch { lazyCommunityWebView.get().fadeIn(500) },
                launch { findViewById<ConstraintLayout>(LibraryR.id.splashContainer).fadeOut(500) }
            )
        }
    }
}

/**
 * Maps each error to a fixed rank, from 1 for LoadingTimedOut to 4 for WebkitVersionTooLow. The
 * when is exhaustive, so a new error subtype must be given a rank here.
 */
private fun Stage.Error.getPriority() = when (this) {
    Stage.Error.LoadingTimedOut -> 1
    Stage.Error.NetworkConnectivityLost -> 2
    Stage.Error.SurfaceApiDisabled -> 3
    is Stage.Error.WebkitVersionTooLow -> 4
}

/**
 * Backs the stage >= lastErrorStage check, which holds when the result is 0 or 1. A null previous
 * error always passes, equal ranks give 0, and a previous rank higher than this one gives 1.
 * Example: after WebkitVersionTooLow (4), a LoadingTimedOut (1) compares as 1 and is handled,
 * while after LoadingTimedOut a WebkitVersionTooLow compares as -1 and is skipped.
 */
private operator fun Stage.Error.compareTo(other: Stage.Error?): Int {
    return when {
        other == null -> 1
        other.getPriority() < this.getPriority() -> -1
        other.getPriority() <= this.getPriority() -> 0
        else -> 1
    }
}

/**
 * True only for rank 1, that is LoadingTimedOut, so only that error gets a success confirmation
 * once the JavaScript callback arrives.
 */
private fun Stage.Error.isDismissableByJavaScriptCallback(): Boolean {
    return this.getPriority() <= 1
}

/**
 * The awaiting steps, the connectivity source and the timing are parameters whose defaults come
 * from the activity. Each run passes them unchanged to produceSplashStages.
 */
fun CommunitiesWebviewActivity.startSplash(
    awaitCommunityLoaded: suspend () -> Unit = { ailtnJsInterface.awaitCommunityLoaded() },
    awaitWebkitVersion: suspend () -> WebkitManager.Version = { webkitManager.getVersion() },
    awaitAccessResult: suspend () -> AccessFaultManager.AccessResult = { faultManager.performApiAccessCheck() },
    connectivityFlow: () -> Flow<Connectivity> = { application.networkConnectivityFlow() },
    timing: Timing = Timing(1_000, 5_000, 10_000)
) = launch {
    // Both snackbars are created once on the same coordinator and are reused across restarts.
    val anchoredSnackbar =
        AnchoredSnackbar.Factory.make(findViewById<CoordinatorLayout>(LibraryR.id.coordinator), Snackbar.LENGTH_INDEFINITE)
    val uxCheckSnackbar = UxCheckSnackbar.make(this, findViewById<CoordinatorLayout>(LibraryR.id.coordinator))

    // Starts true so the first run happens. lastErrorStage lives outside the loop, but the Start
    // stage clears it for each run.
    var shouldRestart = true
    var lastErrorStage: Stage.Error? = null
    while (shouldRestart) {
        // Only the retry action sets this again while the run's stages are read.
        shouldRestart = false
        val splashStages: ReceiveChannel<Stage> = produceSplashStages(
            this,
            awaitCommunityLoaded,
            awaitWebkitVersion,
            awaitAccessResult,
            connectivityFlow,
            timing
        )
        // A run whose stages the retry action cancelled ends like a finished one, so the next run can start.
        while (true) {
            // A closed or cancelled channel gives null here and ends the run; whether another run
            // follows depends only on shouldRestart.
            val stage = splashStages.receiveCatching().getOrNull() ?: break
            when (stage) {
                Stage.Start -> {
                    /**
                     * Reset the observed error value to provide ordinal ranking across multiple runs.
                     */
                    lastErrorStage = null
                }
                Stage.Loading -> {
                    mark(GlobalMarker.CommunitySplashShown)
                    setSplashMode(SplashMode.Splash)
                }
                Stage.StillLoading -> {
                    anchoredSnackbar.setText(R.string.splash_loading_label)
                    anchoredSnackbar.showIfNotShown()
                    anchoredSnackbar.showLoadingIndicator()
                }
                // Only the text changes here; showing the snackbar and its indicator is left to
                // the StillLoading stage.
                Stage.LastTryLoading -> {
                    anchoredSnackbar.updateText(R.string.splash_still_loading_label)
                }
                Stage.Success.JavaScriptCallbackInvoked -> {
                    mark(GlobalMarker.CommunityJavaScriptCallbackInvoked)
                    anchoredSnackbar.dismiss()
                    mark(GlobalMarker.CommunitySplashHidden)
                    setSplashMode(SplashMode.Content)
                    // A null lastErrorStage yields false, so a load with no earlier error goes
                    // straight to content without a confirmation.
                    val shouldConfirmSuccess = lastErrorStage?.isDismissableByJavaScriptCallback() ?: false
                    if (shouldConfirmSuccess) {
                        /**
                         * The confirmation is only shown when the last error was a loading timeout.
                         */
                        uxCheckSnackbar.awaitDismiss()
                        // A short pause after awaitDismiss separates the earlier prompt from the
                        // success message shown on the same snackbar.
                        delay(500)
                        uxCheckSnackbar.setModeSuccess(getString(R.string.ux_check_community_loaded))
                        uxCheckSnackbar.setDuration(Snackbar.LENGTH_LONG)
                        uxCheckSnackbar.awaitShow()
                    }
                }
                is Stage.Error -> {
                    // Skipped errors leave lastErrorStage unchanged, so the error last handled in
                    // a run keeps deciding what may follow.
                    if (stage >= lastErrorStage) {
                        anchoredSnackbar.dismiss()
                        when (stage) {
                            Stage.Error.LoadingTimedOut -> {
                                markWarn(GlobalMarker.CommunitySplashHiddenViaTimeout)
                                setSplashMode(SplashMode.Content)
                                delay(1_000)
                                uxCheckSnackbar.setModeMessage(getString(R.string.ux_problem_community_not_loaded))
                                // Launched as a child so the stage loop keeps reading, and a
                                // JavaScriptCallbackInvoked stage that arrives while the prompt
                                // waits is still handled. When awaitRestart returns, cancelling
                                // the channel ends the inner loop, and shouldRestart sends the
                                // outer loop into a new run.
                                launch {
                                    uxCheckSnackbar.awaitRestart(this@startSplash)
                                    splashStages.cancel()
                                    shouldRestart = true
                                }
                            }
                            Stage.Error.SurfaceApiDisabled -> {
                                markWarn(GlobalMarker.CommunitySplashHiddenSurfaceApiDisabled)
                                setSplashMode(SplashMode.Content)
                                delay(1_000)
                                uxCheckSnackbar.setModeMessage(getString(R.string.ux_problem_api_access_disabled))
                                // Awaited inline, so no further stage is read until this call
                                // returns, and no restart is offered for this error.
                                uxCheckSnackbar.awaitShow()
                            }
                            Stage.Error.NetworkConnectivityLost -> {
                                // The splash comes back instead of the content, and the offline
                                // text replaces the loading label. The run continues, so a later
                                // stage can still move on.
                                setSplashMode(SplashMode.Splash)
                                anchoredSnackbar.setText(R.string.splash_device_offline)
                                anchoredSnackbar.showIfNotShown()
                            }
                            is Stage.Error.WebkitVersionTooLow -> {
                                markWarn(GlobalMarker.CommunityWebkitUpgradeShown)
                                findViewById<TextView>(LibraryR.id.invalidWebkitMessage).text =
                                    getString(R.string.webkit_version, stage.version ?: "0")
                                setSplashMode(SplashMode.Webkit)
                                // Suspends the stage loop until the update button is clicked; the
                                // store is opened after that, and lastErrorStage is set only
                                // afterwards.
                                findViewById<Button>(LibraryR.id.invalidWebkitUpdate).awaitClick()
                                openWebkitOnPlayStore(this@startSplash)
                            }
                        }
                        // Recorded for the next comparison in this run; the Start stage of the
                        // next run resets it.
                        lastErrorStage = stage
                    }
                }
            }
        }
    }
}
