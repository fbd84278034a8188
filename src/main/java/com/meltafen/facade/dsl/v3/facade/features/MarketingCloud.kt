/*
 * Settings for the marketing cloud feature: the Firebase project's keys and ids, plus a push app's
 * id, token, server URL and mid.
 */
package com.meltafen.facade.dsl.v3.facade.features

import java.net.URL
import java.util.UUID

data class MarketingCloud(val firebase: Firebase, val pushApp: PushApp) {
    data class Firebase(val serverToken: String, val applicationId: String, val apiKey: String, val projectId: String)
    data class PushApp(val appId: UUID, val accessToken: String, val serverUrl: URL, val mid: String)
}
