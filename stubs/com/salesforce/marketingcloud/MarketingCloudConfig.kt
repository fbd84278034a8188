// Stand-in for the Marketing Cloud SDK's MarketingCloudConfig (not served): keeps the values it is built with.
package com.salesforce.marketingcloud

import android.content.Context
import com.salesforce.marketingcloud.notifications.NotificationCustomizationOptions

class MarketingCloudConfig private constructor(
    val applicationId: String?,
    val accessToken: String?,
    val marketingCloudServerUrl: String?,
    val mid: String?,
    val notificationCustomizationOptions: NotificationCustomizationOptions?
) {
    class Builder {
        private var applicationId: String? = null
        private var accessToken: String? = null
        private var marketingCloudServerUrl: String? = null
        private var mid: String? = null
        private var notificationCustomizationOptions: NotificationCustomizationOptions? = null

        fun setApplicationId(applicationId: String) = apply { this.applicationId = applicationId }
        fun setAccessToken(accessToken: String) = apply { this.accessToken = accessToken }
        fun setMarketingCloudServerUrl(url: String) = apply { marketingCloudServerUrl = url }
        fun setMid(mid: String) = apply { this.mid = mid }
        fun setNotificationCustomizationOptions(options: NotificationCustomizationOptions) =
            apply { notificationCustomizationOptions = options }

        /**
         * Ignores the context and checks nothing, unlike the SDK's build, which rejects missing
         * required values such as the application ID.
         */
        fun build(context: Context): MarketingCloudConfig = MarketingCloudConfig(
            applicationId, accessToken, marketingCloudServerUrl, mid, notificationCustomizationOptions
        )
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
