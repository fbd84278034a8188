/*
 * Entry point for sending feedback; uploading the local log is handed wholly to the
 * AppCenterLogUploader, whose UploadResult is returned unchanged.
 */
package com.obnerex.community.feedback

import android.app.Application
import com.meltafen.facades.build.BuildManager
import com.obnerex.community.interfaces.Logger
import com.obnerex.community.marker.GlobalMarker
import com.obnerex.community.marker.MarkerScope
import com.obnerex.community.sdk.UserManager

/**
 * logUploader is internal, so code elsewhere in this module can reach the same uploader.
 */
class FeedbackManager(
    private val application: Application,
    private val buildManager: BuildManager,
    private val userManager: UserManager,
    private val logger: Logger,
    internal val logUploader: AppCenterLogUploader,
    private val localLogConsumer: LocalLogConsumer,
    private val markerScope: MarkerScope<GlobalMarker>
) {
    /** Uploads the local log to App Center. */
    suspend fun uploadLocalLog(): UploadResult = logUploader.upload()
}
