// Stand-in for the Salesforce Mobile SDK's RestClient (not served): real HTTP with the account's token.
package com.salesforce.androidsdk.rest

import com.salesforce.androidsdk.accounts.UserAccount
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class RestClient(val account: UserAccount) {
    // Adds the Authorization header to every request; usable directly for raw downloads.
    val okHttpClient: OkHttpClient = sharedClient.newBuilder()
        .addInterceptor { chain ->
            chain.proceed(
                chain.request().newBuilder().header("Authorization", "Bearer ${account.authToken}").build()
            )
        }
        .build()

    fun sendSync(request: RestRequest): RestResponse {
        val httpRequest = Request.Builder()
            .url(account.instanceServer + request.path)
            .method(request.method.name, request.body?.toRequestBody("application/json".toMediaType()))
            .build()
        return okHttpClient.newCall(httpRequest).execute().use {
            RestResponse(it.code, it.body?.bytes() ?: ByteArray(0))
        }
    }

    private companion object {
        // One connection pool for all clients.
        val sharedClient = OkHttpClient()
    }
}
