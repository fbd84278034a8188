// Stand-in for the Salesforce Mobile SDK's SalesforceAnalyticsManager (not served): device attributes from android.os.Build.
package com.salesforce.androidsdk.analytics

import android.os.Build
import com.salesforce.androidsdk.analytics.model.DeviceAppAttributes

class SalesforceAnalyticsManager {
    companion object {
        @JvmStatic
        fun getDeviceAppAttributes(): DeviceAppAttributes =
            DeviceAppAttributes("Android", Build.VERSION.RELEASE, Build.MODEL)
    }
}
