/*
 * An injectable class with no members, built by an empty constructor.
 */
package com.obnerex.community.webview

import javax.inject.Inject

class CommunityWebChromeClient @Inject constructor()
