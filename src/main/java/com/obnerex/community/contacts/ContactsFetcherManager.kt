/*
 * Turns a contact chosen in the system picker into a new contact record on the server, and reports
 * the outcome as a ContactPickedResult. onContactPicked runs its local checks in order and returns
 * at the first one that fails, so makeRequest is reached only when all of them pass.
 */
package com.obnerex.community.contacts

import android.content.Context
import android.content.Intent
import android.provider.Settings

import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue
import com.obnerex.community.sdk.User
import com.salesforce.androidsdk.rest.ApiVersionStrings
import com.salesforce.androidsdk.rest.RestRequest

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ContactsFetcherManager(private val context: Context, private val user: User.LoggedIn) {

    suspend fun onContactPicked(data: Intent?): ContactPickedResult {
        // A null intent, a missing URI or a URI with no path segment all end as
        // InvalidContactSelection.
        val id = data?.data?.lastPathSegment ?: return ContactPickedResult.NotImported.InvalidContactSelection

        val airplaneMode = Settings.System.getInt(context.contentResolver, Settings.Global.AIRPLANE_MODE_ON, 0)
        // Only airplane mode is checked here, and any non-zero value counts as offline.
        if (airplaneMode != 0) return ContactPickedResult.NotImported.IsOffline

        val payload = ContactsFetcherPayloadBuilder().buildPayload(context.contentResolver, id)
        // An empty field map from the builder is reported as NoLastName, and nothing is sent.
        if (payload.isEmpty()) return ContactPickedResult.NotImported.NoLastName

        return when (val result = makeRequest(payload)) {
            is ImportContactResult.Ok -> ContactPickedResult.Imported(result.id)
            is ImportContactResult.Error -> {
                // Only the DUPLICATES_DETECTED code gets its own result; any other code is passed
                // on with its message as NetworkError.
                when (result.errorCode) {
                    "DUPLICATES_DETECTED" -> ContactPickedResult.NotImported.DuplicateContact
                    else -> ContactPickedResult.NotImported.NetworkError(result.message, result.errorCode)
                }
            }
        }
    }

    /**
     * Runs the blocking sendSync call on Dispatchers.IO. A success body is read as one Ok object;
     * an error body is read as an array, and only its first entry is used.
     */
    internal suspend fun makeRequest(contactFields: Map<String, String>): ImportContactResult = withContext(Dispatchers.IO) {
        // Prepare request
        val request = RestRequest.getRequestForCreate(ApiVersionStrings.getVersionNumber(context), "contact", contactFields)
        val restClient = user.restClient

        // Make request
        val response = restClient.sendSync(request)

        return@withContext jacksonObjectMapper().let {
            when {
                response.isSuccess -> it.readValue<ImportContactResult.Ok>(response.asInputStream())
                else -> it.readValue<Array<ImportContactResult.Error>>(response.asInputStream())[0]
            }
        }
    }
}
