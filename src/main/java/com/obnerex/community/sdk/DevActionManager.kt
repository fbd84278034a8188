package com.obnerex.community.sdk

import android.app.Application
import com.meltafen.facades.build.BuildManager
import com.obnerex.community.feedback.FeedbackManager
import com.obnerex.community.playground.PlaygroundManager
import com.salesforce.androidsdk.config.LoginServerManager
import dagger.Lazy
import kotlinx.coroutines.CoroutineScope

/**
 * Nothing calls a member yet; only the module constructs it.
 */
@Suppress("UNUSED_PARAMETER")
class DevActionManager(
    application: Application,
    buildManager: BuildManager,
    lazyLoginServerManager: Lazy<LoginServerManager>,
    lazyUserManager: Lazy<UserManager>,
    lazyPlaygroundManager: Lazy<PlaygroundManager>,
    scope: CoroutineScope,
    feedbackManager: FeedbackManager
)
