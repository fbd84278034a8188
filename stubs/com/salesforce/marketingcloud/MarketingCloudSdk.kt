// Stand-in for the Marketing Cloud SDK's MarketingCloudSdk (not served): keeps the config and one instance.
package com.salesforce.marketingcloud

import android.content.Context
import com.salesforce.marketingcloud.messages.push.PushMessageManager

class InitializationStatus(val isUsable: Boolean)

class MarketingCloudSdk private constructor(val marketingCloudConfig: MarketingCloudConfig) {
    val pushMessageManager = PushMessageManager()

    companion object {
        @Volatile
        private var instance: MarketingCloudSdk? = null

        @JvmStatic
        fun init(context: Context, config: MarketingCloudConfig, listener: (InitializationStatus) -> Unit) {
            // Always reports usable at once, unlike the SDK, whose background initialisation can
            // fail.
            instance = MarketingCloudSdk(config)
            listener(InitializationStatus(true))
        }

        @JvmStatic
        fun requestSdk(callback: (MarketingCloudSdk) -> Unit) {
            callback(instance ?: throw IllegalStateException("MarketingCloudSdk is not initialised"))
        }
    }
}
