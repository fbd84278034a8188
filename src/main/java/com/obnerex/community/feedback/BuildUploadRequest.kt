/*
 * Builds the crash report payload for the uploader: a managed error and a log attachment that
 * share one device description, one timestamp and the caller's id.
 */
package com.obnerex.community.feedback

import android.os.Process
import android.os.SystemClock
import androidx.core.os.ConfigurationCompat
import java.util.UUID

internal suspend fun AppCenterLogUploader.buildUploadRequest(uniqueId: UUID): UploadRequest {
    val device = deviceAttributes.let {
        UploadRequest.Device(
            "6.5",
            6050000.toString(),
            it.osName,
            it.osVersion,
            it.deviceModel,
            ConfigurationCompat
                .getLocales(application.resources.configuration)[0]
        )
    }
    // now stamps both parts; the launch time is now minus process uptime, e.g. now 1,000,000,
    // elapsed 50,000 and process start 20,000 give 970,000.
    val now = System.currentTimeMillis()
    return UploadRequest(
        UploadRequest.ManagedError(
            now,
            now - (SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime()),
            uniqueId,
            application.packageName,
            device,
            uniqueId,
            UploadRequest.ManagedError.ErrorException("UploadLogByFeedback")
        ),
        UploadRequest.ErrorAttachment(
            now,
            uniqueId,
            localLogConsumer.consumeUnified(7_000_000),
            device
        )
    )
}
