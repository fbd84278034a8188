package com.obnerex.community.sdk

import android.content.Intent
import com.salesforce.androidsdk.accounts.UserAccount
import com.salesforce.androidsdk.accounts.UserAccountManager
import com.salesforce.androidsdk.rest.RestClient
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Future

class UserManager(private val sdkManager: CommunitySDKManager) {
    // Read from the account manager on every access.
    val user: User
        get() = UserAccountManager.getInstance().currentUser
            ?.let { User.LoggedIn(it, RestClient(it)) }
            ?: User.LoggedOut

    // Signing out is synchronous here, so the returned Future is already complete.
    fun logout(account: UserAccount?, showLoginPage: Boolean): Future<*> {
        UserAccountManager.getInstance().signoutUser(account)
        if (showLoginPage) {
            val context = sdkManager.application.applicationContext
            context.startActivity(
                Intent(context, sdkManager.loginActivity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
        return CompletableFuture.completedFuture(Unit)
    }
}
