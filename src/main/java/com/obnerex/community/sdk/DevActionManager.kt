package com.obnerex.community.sdk

import android.app.Application
import com.meltafen.facades.build.BuildManager
import com.obnerex.community.R
import com.obnerex.community.feedback.FeedbackManager
import com.obnerex.community.playground.PlaygroundManager
import com.salesforce.androidsdk.config.LoginServerManager
import dagger.Lazy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The app's entries for the SDK's developer menu.
 */
@Suppress("UNUSED_PARAMETER")
class DevActionManager(
    private val application: Application,
    private val buildManager: BuildManager,
    lazyLoginServerManager: Lazy<LoginServerManager>,
    lazyUserManager: Lazy<UserManager>,
    lazyPlaygroundManager: Lazy<PlaygroundManager>,
    private val scope: CoroutineScope,
    private val feedbackManager: FeedbackManager
) {
    /** Each entry's shown name and what it runs: "Send event logs" when the build has App Center. */
    val devActions: Map<String, () -> Unit>
        get() = if (buildManager.facade.features.crashes.appCenter == null) emptyMap()
        else mapOf(application.getString(R.string.send_event_logs) to { sendEventLogs() })

    private fun sendEventLogs() {
        scope.launch { feedbackManager.uploadLocalLog() }
    }
}
