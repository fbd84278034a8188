package com.obnerex.community.sdk

import android.content.Intent
import com.salesforce.androidsdk.accounts.UserAccount
import com.salesforce.androidsdk.accounts.UserAccountManager
import com.salesforce.androidsdk.app.SalesforceSDKManager
import com.salesforce.androidsdk.rest.RestClient
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Future

// Taking sdkManager makes it start the SDK stand-in, which holds the login activity class, first.
class UserManager(@Suppress("UNUSED_PARAMETER") sdkManager: CommunitySDKManager) {
    // Read from the account manager on every access.
    val user: User
        get() = UserAccountManager.getInstance().currentUser
            ?.let { User.LoggedIn(it, RestClient(it)) }
            ?: User.LoggedOut

    // Signing out is synchronous here, so the returned Future is already complete.
    fun logout(account: UserAccount?, showLoginPage: Boolean): Future<*> {
        UserAccountManager.getInstance().signoutUser(account)
        if (showLoginPage) {
            val sdk = SalesforceSDKManager.getInstance()
            sdk.appContext.startActivity(
                Intent(sdk.appContext, sdk.loginActivityClass).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
        return CompletableFuture.completedFuture(Unit)
    }
}
