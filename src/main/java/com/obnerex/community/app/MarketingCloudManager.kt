/*
 * Configures Firebase and the Marketing Cloud SDK from an optional facade configuration, then
 * fetches a Firebase messaging token and hands it to the SDK for push delivery. initIfNeeded is
 * the entry point: with no configuration it records a warning marker and stops. Otherwise it
 * initializes a named FirebaseApp and the SDK from the two private builders, then runs a one-shot
 * flow that fetches the token. IOException failures are retried after a backoff delay, and every
 * attempt reports start and end markers through the delegated MarkerScope.
 */
package com.obnerex.community.app

import android.app.Application
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.iid.FirebaseInstanceId
import com.meltafen.facade.dsl.v3.facade.features.MarketingCloud
import com.obnerex.community.marker.GlobalMarker
import com.obnerex.community.marker.GlobalMarker.MarketingCloudFirebaseTokenReceived
import com.obnerex.community.marker.GlobalMarker.MarketingCloudInitialized
import com.obnerex.community.marker.MarkerScope
import com.obnerex.community.marker.end
import com.obnerex.community.marker.endError
import com.obnerex.community.marker.endWarn
import com.obnerex.community.marker.markWarn
import com.obnerex.community.marker.start
import com.salesforce.marketingcloud.MarketingCloudConfig
import com.salesforce.marketingcloud.MarketingCloudSdk
import com.salesforce.marketingcloud.notifications.NotificationCustomizationOptions
import java.io.IOException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.retryWhen

/**
 * Marker calls such as start, end and markWarn are delegated to the injected markerScope.
 */
class MarketingCloudManager(
    private val application: Application,
    private val marketingCloud: MarketingCloud?,
    markerScope: MarkerScope<GlobalMarker>,
) : MarkerScope<GlobalMarker> by markerScope {
    /**
     * Suspends through retry delays, so it must be called from a coroutine; a non-IO failure is
     * rethrown by retryWhen out of this call.
     */
    suspend fun initIfNeeded() {
        if (marketingCloud == null) {
            markWarn(MarketingCloudInitialized) {
                mapOf(
                    "reason" to "marketingCloud not set in Facade Configuration",
                )
            }
            return
        }

        val firebaseOptions = getFirebaseOptions(marketingCloud)
        // A named app is created here, so it does not replace the default FirebaseApp.
        FirebaseApp.initializeApp(application, firebaseOptions, "MarketingCloudSdk")

        val mcConfig = getMarketingCloudConfig(marketingCloud)
        // The empty callback ignores the SDK's initialization result.
        MarketingCloudSdk.init(application, mcConfig) { }

        // Retry with backoff in case of network failures
        flow<Unit> {
            // Runs again on every retry, so each attempt opens its own marker and closes it with
            // end, endWarn or endError.
            start(MarketingCloudFirebaseTokenReceived)
            val firebaseInstanceId = FirebaseInstanceId.getInstance()
            // Blocking call whose IOException is caught by retryWhen below; the configured
            // serverToken is passed as the first argument.
            val token = firebaseInstanceId.getToken(marketingCloud.firebase.serverToken, "FCM")

            // A null token throws nothing, so the flow simply completes without a retry.
            if (token == null) {
                endError(MarketingCloudFirebaseTokenReceived)
                return@flow
            } else {
                end(MarketingCloudFirebaseTokenReceived)
                // The SDK instance is delivered to this callback, and the token is stored there.
                MarketingCloudSdk.requestSdk { sdk ->
                    sdk.pushMessageManager.setPushToken(token)
                }
            }
        }
            .retryWhen { cause, attempt ->
                when (cause) {
                    is IOException -> {
                        endWarn(MarketingCloudFirebaseTokenReceived) {
                            mapOf(
                                "exception_class" to cause::class.java.name,
                                "exception_message" to cause.message, // This may be null
                            )
                        }
                        // Waits for the value exponentialBackoff returns for this attempt number,
                        // which retryWhen counts from 0 on the first retry; the other arguments
                        // are 1_000 and 5 * 60_000.
                        delay(exponentialBackoff(attempt, 1_000, 5 * 60_000))
                        true
                    }
                    else -> {
                        // A non-network failure.
                        endError(MarketingCloudFirebaseTokenReceived) {
                            mapOf(
                                "exception_class" to cause::class.java.name,
                                "exception_message" to cause.message, // This may be null
                            )
                        }
                        // Returning false makes retryWhen rethrow cause, ending collect with that
                        // exception.
                        false // We do not want to retry
                    }
                }
            }.collect() // Fires off the request
    }

    private fun getFirebaseOptions(marketingCloud: MarketingCloud): FirebaseOptions {
        return FirebaseOptions.Builder()
            .setApplicationId(marketingCloud.firebase.applicationId)
            .setApiKey(marketingCloud.firebase.apiKey)
            .setProjectId(marketingCloud.firebase.projectId)
            .build()
    }

    /**
     * appId and serverUrl are converted to strings because the builder takes them as text.
     */
    private fun getMarketingCloudConfig(marketingCloud: MarketingCloud): MarketingCloudConfig {
        return MarketingCloudConfig.builder().apply {
            setApplicationId(marketingCloud.pushApp.appId.toString())
            setAccessToken(marketingCloud.pushApp.accessToken)
            setMarketingCloudServerUrl(marketingCloud.pushApp.serverUrl.toString())
            setMid(marketingCloud.pushApp.mid)
            setNotificationCustomizationOptions(
                NotificationCustomizationOptions.create(com.obnerex.community.library.R.drawable.ic_push_notification)
            )
        }.build(application)
    }
}
