// Stand-in for the Marketing Cloud SDK's PushMessageManager (not served): keeps the push token.
package com.salesforce.marketingcloud.messages.push

class PushMessageManager {
    @Volatile
    private var token: String? = null

    val pushToken: String? get() = token

    fun setPushToken(token: String) {
        this.token = token
    }

    companion object {
        @JvmStatic
        fun isMarketingCloudPush(data: Map<String, String>): Boolean = data["_sid"] == "SFMC"
    }
}
