// Stand-in for the Salesforce Mobile SDK's PushNotificationInterface (not served): the receiver of push data.
package com.salesforce.androidsdk.push

interface PushNotificationInterface {
    fun onPushMessageReceived(data: Map<String, String>)
}
