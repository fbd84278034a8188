package com.obnerex.community.faultcheck

import com.fasterxml.jackson.databind.ObjectMapper
import com.obnerex.community.sdk.User
import com.obnerex.community.sdk.UserManager
import com.salesforce.androidsdk.rest.ApiVersionStrings
import com.salesforce.androidsdk.rest.RestRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AccessFaultManager(private val userManager: UserManager) {
    sealed class AccessResult {
        object Granted : AccessResult()
        object ApiDisabled : AccessResult()
        object NotChecked : AccessResult()
    }

    /**
     * Asks the logged-in user's REST client for the REST API root. Only a 403 whose first error
     * says the API is disabled for the org counts as ApiDisabled; no user or any other failure is
     * NotChecked.
     */
    suspend fun performApiAccessCheck(): AccessResult = withContext(Dispatchers.IO) {
        val user = userManager.user as? User.LoggedIn ?: return@withContext AccessResult.NotChecked
        runCatching {
            val path = "/services/data/${ApiVersionStrings.getVersionNumber(null)}/"
            val response = user.restClient.sendSync(RestRequest.getRequestForGet(path))
            when {
                response.isSuccess -> AccessResult.Granted
                response.statusCode == 403 &&
                    ObjectMapper().readTree(response.asString()).path(0).path("errorCode").asText() == "API_DISABLED_FOR_ORG" ->
                    AccessResult.ApiDisabled
                else -> AccessResult.NotChecked
            }
        }.getOrDefault(AccessResult.NotChecked)
    }
}
