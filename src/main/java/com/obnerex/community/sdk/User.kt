/*
 * Current account state: logged out, or an account with its REST client.
 */
package com.obnerex.community.sdk

import com.salesforce.androidsdk.accounts.UserAccount
import com.salesforce.androidsdk.rest.RestClient

sealed class User {
    data class LoggedIn(val userAccount: UserAccount, val restClient: RestClient) : User()
    object LoggedOut : User()
}
