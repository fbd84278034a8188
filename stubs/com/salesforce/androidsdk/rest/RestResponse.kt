// Stand-in for the Salesforce Mobile SDK's RestResponse (not served): status code and the fully read body.
package com.salesforce.androidsdk.rest

import java.io.InputStream

class RestResponse(val statusCode: Int, private val body: ByteArray) {
    val isSuccess: Boolean get() = statusCode in 200..299

    fun asInputStream(): InputStream = body.inputStream()

    fun asString(): String = String(body, Charsets.UTF_8)
}
