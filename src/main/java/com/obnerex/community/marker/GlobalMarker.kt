/*
 * Names of the app-wide events recorded through GlobalMarkerScope, covering playground setup, the
 * community splash, push and Marketing Cloud setup.
 */
package com.obnerex.community.marker

enum class GlobalMarker {
    PlaygroundAcceptedEula,
    PlaygroundUrlEntered,
    CommunitySplashShown,
    CommunityJavaScriptCallbackInvoked,
    CommunitySplashHidden,
    CommunitySplashHiddenViaTimeout,
    CommunitySplashHiddenSurfaceApiDisabled,
    CommunityWebkitUpgradeShown,
    MarketingCloudInitialized,
    MarketingCloudFirebaseTokenReceived,
    PushOsNotificationShown
}
