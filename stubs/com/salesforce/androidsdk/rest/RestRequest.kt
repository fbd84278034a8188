// Stand-in for the Salesforce Mobile SDK's RestRequest (not served): method, path below the instance server, JSON body.
package com.salesforce.androidsdk.rest

import com.fasterxml.jackson.databind.ObjectMapper

class RestRequest(val method: RestMethod, val path: String, val body: String?) {
    enum class RestMethod { GET, POST }

    companion object {
        @JvmStatic
        fun getRequestForCreate(apiVersion: String, objectType: String, fields: Map<String, Any?>): RestRequest =
            RestRequest(
                RestMethod.POST,
                "/services/data/$apiVersion/sobjects/$objectType/",
                ObjectMapper().writeValueAsString(fields)
            )

        @JvmStatic
        fun getRequestForGet(path: String): RestRequest = RestRequest(RestMethod.GET, path, null)
    }
}
