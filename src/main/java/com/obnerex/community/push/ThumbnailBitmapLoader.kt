package com.obnerex.community.push

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.fasterxml.jackson.databind.ObjectMapper
import com.obnerex.community.marker.GlobalMarker
import com.obnerex.community.marker.MarkerScope
import com.obnerex.community.sdk.User
import com.obnerex.community.sdk.UserManager
import com.salesforce.androidsdk.rest.ApiVersionStrings
import com.salesforce.androidsdk.rest.RestRequest
import dagger.Lazy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Loads the large icon of a push notification. Any failure gives null, so the notification is
 * shown without an image.
 */
class ThumbnailBitmapLoader(
    private val lazyUserManager: Lazy<UserManager>,
    markerScope: MarkerScope<GlobalMarker>
) : MarkerScope<GlobalMarker> by markerScope {

    private val plainClient by lazy { OkHttpClient() }

    private val loggedInUser: User.LoggedIn? get() = lazyUserManager.get().user as? User.LoggedIn

    /**
     * Downloads with the logged-in user's client (which sends the user's token), else a plain one.
     */
    suspend fun load(imageUrl: String): Bitmap? = withContext(Dispatchers.IO) {
        try {
            val client = loggedInUser?.restClient?.okHttpClient ?: plainClient
            client.newCall(Request.Builder().url(imageUrl).build()).execute().use { response ->
                if (response.isSuccessful) BitmapFactory.decodeStream(response.body!!.byteStream()) else null
            }
        } catch (error: Exception) {
            null
        }
    }

    /**
     * The image named by the notification's "image" field, for a logged-in user.
     */
    suspend fun loadFromId(notificationId: String?): Bitmap? {
        if (notificationId == null) return null
        val user = loggedInUser ?: return null
        val imageUrl = withContext(Dispatchers.IO) {
            try {
                val path = "/services/data/${ApiVersionStrings.getVersionNumber(null)}/connect/notifications/$notificationId"
                val response = user.restClient.sendSync(RestRequest.getRequestForGet(path))
                if (response.isSuccess) ObjectMapper().readTree(response.asInputStream()).path("image").textValue() else null
            } catch (error: Exception) {
                null
            }
        } ?: return null
        return load(imageUrl)
    }
}
