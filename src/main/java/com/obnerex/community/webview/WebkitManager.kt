/*
 * Reads the installed WebView package's version name on the main thread and compares its major
 * number with 70; any failure while reading gives a null name, which counts as below the minimum.
 */
package com.obnerex.community.webview

import android.webkit.WebView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WebkitManager {
    companion object {
        const val MINIMUM_MAJOR_VERSION = 70
    }

    /**
     * A missing or unreadable version name counts as major version 0.
     */
    data class Version(val name: String?) {
        /**
         * Takes the text before the first dot: "60.1" gives 60, which is below 70.
         */
        val isBelowMinimum: Boolean
            get() = (name?.substringBefore('.')?.toIntOrNull() ?: 0) < MINIMUM_MAJOR_VERSION
    }

    suspend fun getVersion(): Version = withContext(Dispatchers.Main) {
        Version(runCatching { WebView.getCurrentWebViewPackage()?.versionName }.getOrNull())
    }
}
