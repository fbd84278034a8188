package com.obnerex.community.feedback

import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.connection.RealCall

/**
 * Sends this call's request with the header lines that populate adds, on the same client (so its
 * interceptors run too). A call's request is fixed, so a new call is made from it.
 */
suspend fun Call.await(populate: Request.Builder.() -> Unit = {}): Response =
    (this as RealCall).client.newCall(request().newBuilder().apply(populate).build()).enqueueAndAwait()

/**
 * The form for a function reference on Request, e.g. `Request::populate`: sends
 * populate(request()). The parameter type is wider than the builder form's, so a plain lambda
 * still resolves to that one; the function passed must take and return a Request.
 */
@Suppress("UNCHECKED_CAST")
@JvmName("awaitRequest")
suspend fun Call.await(populate: (Nothing) -> Any?): Response =
    (this as RealCall).client.newCall((populate as (Request) -> Request)(request())).enqueueAndAwait()

/**
 * Adds nothing: the request is sent as it was built.
 */
fun Request.populate(): Request = this

fun Response.bodyString(): String? = body?.string()

private suspend fun Call.enqueueAndAwait(): Response = suspendCancellableCoroutine { continuation ->
    continuation.invokeOnCancellation { cancel() }
    enqueue(object : Callback {
        override fun onResponse(call: Call, response: Response) = continuation.resume(response)
        override fun onFailure(call: Call, e: IOException) = continuation.resumeWithException(e)
    })
}
