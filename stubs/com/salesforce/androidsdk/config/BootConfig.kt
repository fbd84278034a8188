// Stand-in for the Salesforce Mobile SDK's BootConfig (not served): the start pages from the app's string resources.
package com.salesforce.androidsdk.config

import android.content.Context

class BootConfig(val startPage: String, val unauthenticatedStartPage: String) {
    companion object {
        @JvmStatic
        fun getBootConfig(context: Context): BootConfig {
            fun read(name: String) =
                context.getString(context.resources.getIdentifier(name, "string", context.packageName))
            return BootConfig(read("startPage"), read("unauthenticatedStartPage"))
        }
    }
}
