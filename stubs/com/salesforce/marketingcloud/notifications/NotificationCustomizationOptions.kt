// Stand-in for the Marketing Cloud SDK's NotificationCustomizationOptions (not served): the small icon resource.
package com.salesforce.marketingcloud.notifications

class NotificationCustomizationOptions private constructor(val smallIconResId: Int) {
    companion object {
        @JvmStatic
        fun create(smallIconResId: Int): NotificationCustomizationOptions = NotificationCustomizationOptions(smallIconResId)
    }
}
