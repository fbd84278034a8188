/*
 * Uploads collected local logs to App Center as a crash report in two HTTP steps: a GET to the
 * crash_reports endpoint returns JSON holding an upload URL, then a JSON POST to that URL carries
 * the report built by buildUploadRequest. Both requests go through one OkHttp client whose
 * interceptor adds the install-id and app-secret headers. Every outcome, including unexpected
 * exceptions, comes back as an UploadResult, except coroutine cancellation, which is rethrown.
 */
package com.obnerex.community.feedback

import android.app.Application
import android.util.Log
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue
import com.microsoft.appcenter.AppCenter
import com.meltafen.facades.build.BuildManager
import com.obnerex.community.interfaces.Logger
import com.obnerex.community.marker.GlobalMarker
import com.obnerex.community.marker.MarkerScope
import com.salesforce.androidsdk.analytics.SalesforceAnalyticsManager
import com.salesforce.androidsdk.analytics.model.DeviceAppAttributes
import java.util.UUID
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.BufferedSink

class AppCenterLogUploader(
    internal val application: Application,
    private val logger: Logger,
    private val buildManager: BuildManager,
    internal val localLogConsumer: LocalLogConsumer,
    markerScope: MarkerScope<GlobalMarker>
) : MarkerScope<GlobalMarker> by markerScope {

    /**
     * The interceptor runs on every request sent through this client, so both the upload URL
     * lookup and the POST carry these headers; the install id is fetched with a blocking get on
     * the calling IO thread.
     */
    private val client = OkHttpClient()
        .newBuilder()
        .addInterceptor { chain ->
            chain.proceed(
                chain.request().newBuilder()
                    .header(
                        "install-id",
                        AppCenter
                            .getInstallId()
                            .get()
                            .toString()
                    )
                    .header(
                        "app-secret",
                        buildManager
                            .facade
                            .features
                            .crashes
                            .appCenter
                            ?.appSecret
                            ?.toString() ?: ""
                    )
                    .build()
            )
        }
        .build()

    private val mapper = jacksonObjectMapper()

    /**
     * Null when the build has no App Center crash configuration; both names are captured once, at
     * construction.
     */
    private val ownerName = buildManager
        .facade
        .features
        .crashes
        .appCenter
        ?.owner

    private val appName = buildManager
        .facade
        .features
        .crashes
        .appCenter
        ?.name

    // Host of the first request; a run can point it at a local stand-in server.
    var appCenterHost = "https://api.appcenter.ms"

    /**
     * A getter, so each read queries the analytics manager again rather than caching the
     * attributes.
     */
    internal val deviceAttributes: DeviceAppAttributes get() = SalesforceAnalyticsManager.getDeviceAppAttributes()

    suspend fun upload(): UploadResult = withContext(Dispatchers.IO) {
        try {
            // Get the upload URL required for the HTTPS POST request that uploads the collected logs to App Center.
            val getUploadUrl = "$appCenterHost/v0.1/apps/$ownerName/$appName/crash_reports".toHttpUrl()

            val uploadUrlRequest = Request.Builder().url(getUploadUrl).build()
            // The same id goes out as the id header on the URL lookup and into the report body,
            // linking the two requests.
            val uniqueId = UUID.randomUUID()
            val uploadUrlResponse: Response = client.newCall(uploadUrlRequest).await {
                header("id", uniqueId.toString())
            }

            // A failed lookup ends the upload here, before any logs are read or sent.
            if (!uploadUrlResponse.isSuccessful) {
                return@withContext UploadResult.Failure(
                    "Cannot get upload URL by the reason: " + uploadUrlResponse.bodyString()
                )
            }

            // use closes the response body once the JSON is parsed; its upload_url field is the
            // POST target below.
            val uploadLogByFeedback = uploadUrlResponse.body!!.use {
                mapper.readValue<UploadLogByFeedback>(it.byteStream())
            }

            // Then send the collected logs to App Center through an HTTPS POST request.

            val requestBody = mapper.writeValueAsString(buildUploadRequest(uniqueId))
                .run { object : RequestBody() {
                    override fun contentType(): MediaType? = "application/json".toMediaTypeOrNull()
                    /**
                     * Writes the JSON string's UTF-8 bytes, matching the charset named in the
                     * Content-Type header.
                     */
                    override fun writeTo(sink: BufferedSink) { sink.write(toByteArray()) }
                } }

            val uploadResponse: Response = client
                .newCall(
                    Request.Builder()
                        .method("POST", requestBody)
                        .url(uploadLogByFeedback.upload_url.toHttpUrl())
                        .header("Content-Type", "application/json; charset=utf-8")
                        .build()
                )
                .await(Request::populate)

            // The success body is not needed but is closed to release the connection.
            if (uploadResponse.isSuccessful) {
                uploadResponse.close()
                Log.i("SimpleCustomAppCenter", "Successfully sent log.")
                UploadResult.Success
            } else {
                val error = uploadResponse.bodyString().toString()
                Log.e("CrashAnalyticsError", "Error sending log: $error")
                UploadResult.Failure(error)
            }
        } catch (cancellation: CancellationException) {
            // Rethrown so coroutine cancellation propagates instead of being reported as an upload
            // failure.
            throw cancellation
        } catch (error: Throwable) {
            // Any other throwable, such as a network error, a JSON parse error or a missing
            // response body, becomes a Failure.
            Log.e("SimpleCustomAppCenter", "Error uploading crash report: .android_crash_report.json", error)
            UploadResult.Failure(error)
        }
    }
}
