// Stand-in for the Salesforce Mobile SDK's SalesforceSDKManager (not served): the app context, activity classes, push hook
// and developer menu. The SDK opens its developer menu on a shake; here a run opens it with showDevMenu(activity).
package com.salesforce.androidsdk.app

import android.app.Activity
import android.app.AlertDialog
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

    /** The app's developer-menu entries: shown name and what it runs. */
    @Volatile
    var devActions: () -> Map<String, () -> Unit> = { emptyMap() }

    /** The developer menu: a plain list of the app's entries; a tap runs one. */
    fun showDevMenu(activity: Activity) {
        val actions = devActions().entries.toList()
        AlertDialog.Builder(activity)
            .setTitle("Developer menu")
            .setItems(actions.map { it.key }.toTypedArray()) { _, which -> actions[which].value() }
            .show()
    }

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
