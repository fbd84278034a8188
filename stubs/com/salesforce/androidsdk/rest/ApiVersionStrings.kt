// Stand-in for the Salesforce Mobile SDK's ApiVersionStrings (not served): a fixed REST API version.
package com.salesforce.androidsdk.rest

import android.content.Context

class ApiVersionStrings {
    companion object {
        @JvmStatic
        fun getVersionNumber(context: Context?): String = "v55.0"
    }
}
