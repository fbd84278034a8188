// Stand-in for the Salesforce Mobile SDK's UserAccount (not served): the signed-in account's token and servers.
package com.salesforce.androidsdk.accounts

data class UserAccount(val authToken: String, val instanceServer: String, val communityUrl: String?)
