// Stand-in for the Salesforce Mobile SDK's UserAccountManager (not served): holds the current account; sign-in is not rebuilt.
package com.salesforce.androidsdk.accounts

class UserAccountManager private constructor() {
    @Volatile
    var currentUser: UserAccount? = null

    fun signoutUser(account: UserAccount?) {
        if (account == null || account == currentUser) currentUser = null
    }

    companion object {
        private val instance = UserAccountManager()

        @JvmStatic
        fun getInstance(): UserAccountManager = instance
    }
}
