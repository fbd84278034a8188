package com.obnerex.community.feedback

import com.fasterxml.jackson.databind.annotation.JsonSerialize
import com.fasterxml.jackson.databind.util.StdConverter
import java.util.Locale
import java.util.UUID

/**
 * The JSON body POSTed to the upload URL: one managed error and the local log attached to it.
 * Timestamps are epoch milliseconds.
 */
data class UploadRequest(
    val managedError: ManagedError,
    val errorAttachment: ErrorAttachment
) {
    data class Device(
        val sdkVersion: String,
        val sdkBuild: String,
        val osName: String,
        val osVersion: String,
        val model: String,
        @get:JsonSerialize(converter = LanguageTag::class) val locale: Locale
    )

    data class ManagedError(
        val timestamp: Long,
        val appLaunchTimestamp: Long,
        val id: UUID,
        val processName: String,
        val device: Device,
        val reportId: UUID,
        val exception: ErrorException
    ) {
        data class ErrorException(val type: String)
    }

    data class ErrorAttachment(
        val timestamp: Long,
        val id: UUID,
        val data: String,
        val device: Device
    ) {
        val contentType: String get() = "text/plain"
    }

    // Writes a Locale as its language tag ("en-US") instead of Jackson's default "en_US".
    private class LanguageTag : StdConverter<Locale, String>() {
        override fun convert(value: Locale): String = value.toLanguageTag()
    }
}
