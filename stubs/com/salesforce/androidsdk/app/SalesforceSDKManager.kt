// Stand-in for the Salesforce Mobile SDK's SalesforceSDKManager (not served): the app context, activity classes and push hook.
package com.salesforce.androidsdk.app

import android.app.Activity
import android.content.Context
import com.salesforce.androidsdk.config.LoginServerManager
import com.salesforce.androidsdk.push.PushNotificationInterface

class SalesforceSDKManager private constructor(
    val appContext: Context,
    val mainActivityClass: Class<out Activity>,
    val loginActivityClass: Class<out Activity>
) {
    val loginServerManager = LoginServerManager(appContext)

    @Volatile
    var pushNotificationReceiver: PushNotificationInterface? = null

    companion object {
        @Volatile
        private var instance: SalesforceSDKManager? = null

        @JvmStatic
        fun initNative(context: Context, mainActivity: Class<out Activity>, loginActivity: Class<out Activity>) {
            instance = SalesforceSDKManager(context.applicationContext, mainActivity, loginActivity)
        }

        @JvmStatic
        fun getInstance(): SalesforceSDKManager = instance!!
    }
}
