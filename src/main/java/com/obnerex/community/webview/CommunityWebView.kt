/*
 * A WebView subclass that adds nothing, built from a context alone.
 */
package com.obnerex.community.webview

import android.content.Context
import android.webkit.WebView

class CommunityWebView(context: Context) : WebView(context)
