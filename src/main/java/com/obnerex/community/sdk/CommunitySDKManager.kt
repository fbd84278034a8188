package com.obnerex.community.sdk

import android.app.Activity
import android.app.Application
import android.net.ConnectivityManager
import com.obnerex.community.drawer.DrawerManager
import com.obnerex.community.interfaces.Logger
import com.obnerex.community.marker.GlobalMarkerScope
import com.obnerex.community.push.PushPresenter
import com.salesforce.androidsdk.app.SalesforceSDKManager
import com.salesforce.androidsdk.config.LoginServerManager
import dagger.Lazy

/**
 * Starts the SDK stand-in, registers the PushPresenter as its push receiver and hands it the app's
 * developer-menu entries.
 */
class CommunitySDKManager(
    private val application: Application,
    mainActivity: Class<out Activity>,
    loginActivity: Class<out Activity>,
    lazyDevActionManager: Lazy<DevActionManager>,
    lazyUserManager: Lazy<UserManager>,
    lazyDrawerManager: Lazy<DrawerManager>,
    lazyLogger: Lazy<Logger>
) {
    init {
        SalesforceSDKManager.initNative(application, mainActivity, loginActivity)
        SalesforceSDKManager.getInstance().pushNotificationReceiver =
            PushPresenter(lazyUserManager, lazyDrawerManager, GlobalMarkerScope)
        // Read when the menu opens: the entries need objects that need this one.
        SalesforceSDKManager.getInstance().devActions = { lazyDevActionManager.get().devActions }
    }

    val loginServerManager: LoginServerManager
        get() = SalesforceSDKManager.getInstance().loginServerManager

    @Suppress("DEPRECATION")
    fun hasNetwork(): Boolean =
        application.getSystemService(ConnectivityManager::class.java).activeNetworkInfo?.isConnected == true
}
