/*
 * Models every state the splash can report: four progress stages, one success case and four error
 * cases, where only the webkit error carries data, a version name that may be null; Timing holds
 * the thresholds the progress and timeout steps wait for.
 */
package com.obnerex.community.splash

sealed class Stage {
    object Start : Stage()
    object Loading : Stage()
    object StillLoading : Stage()
    object LastTryLoading : Stage()

    sealed class Success : Stage() {
        object JavaScriptCallbackInvoked : Success()
    }

    sealed class Error : Stage() {
        object LoadingTimedOut : Error()
        object NetworkConnectivityLost : Error()
        object SurfaceApiDisabled : Error()
        data class WebkitVersionTooLow(val version: String?) : Error()
    }
}

/**
 * Times in ms from the start of a run.
 */
data class Timing(val stillLoading: Long, val lastTry: Long, val timeout: Long)
