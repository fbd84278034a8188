/*
 * Populates nineteen fields of a CommunitiesWebviewActivity from eighteen javax.inject providers,
 * one of which feeds two fields. Callers build the injector with create or the constructor,
 * passing providers in a fixed order, then run injectMembers on each activity instance. Fifteen
 * fields get a value fetched at once from their provider. The other four get a Dagger Lazy wrapper
 * instead, so the web view engine, web view, chrome client and contacts fetcher are only built
 * when the activity first asks for them. Each static setter writes one field directly and can be
 * used alone.
 */
package com.obnerex.community.activity;

import com.meltafen.facades.build.BuildManager;
import com.obnerex.community.ailtn.AiltnJsInterface;
import com.obnerex.community.ailtn.NetworkConnectivity;
import com.obnerex.community.ailtn.SessionManager;
import com.obnerex.community.biometrics.Biometrics;
import com.obnerex.community.contacts.ContactsFetcher;
import com.obnerex.community.faultcheck.AccessFaultManager;
import com.obnerex.community.feedback.FeedbackManager;
import com.obnerex.community.interfaces.Logger;
import com.obnerex.community.playground.PlaygroundManager;
import com.obnerex.community.sdk.UserManager;
import com.obnerex.community.supercharger.WebviewSuperCharger;
import com.obnerex.community.webview.CommunityWebChromeClient;
import com.obnerex.community.webview.CommunityWebView;
import com.obnerex.community.webview.CommunityWebViewEngine;
import com.obnerex.community.webview.WebkitManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * @see CommunitiesWebviewActivity
 */
public final class CommunitiesWebviewActivity_MembersInjector
        implements MembersInjector<CommunitiesWebviewActivity> {
    /**
     * Providers are held unchanged and only queried inside injectMembers, so one injector can
     * serve many activity instances. Whether those instances share objects depends on what each
     * provider returns per get() call.
     */
    private final Provider<Logger> loggerProvider;
    private final Provider<CommunityWebViewEngine> communityWebViewEngineProvider;
    private final Provider<CommunityWebView> communityWebViewProvider;
    private final Provider<CommunityWebChromeClient> communityWebChromeClientProvider;
    private final Provider<DeepLinkManager> deepLinkManagerProvider;
    private final Provider<NetworkConnectivity> networkConnectivityProvider;
    private final Provider<WebkitManager> webkitManagerProvider;
    private final Provider<AiltnJsInterface> ailtnJsInterfaceProvider;
    private final Provider<SessionManager> sessionManagerProvider;
    private final Provider<WebviewSuperCharger> superChargerProvider;
    private final Provider<Biometrics> biometricsProvider;
    private final Provider<PlaygroundManager> playgroundManagerProvider;
    private final Provider<BuildManager> buildManagerProvider;
    private final Provider<CustomTabsManager> customTabsManagerProvider;
    private final Provider<FeedbackManager> feedbackManagerProvider;
    /**
     * Feeds two fields, faultManager and accessFaultManager, through two separate get() calls in
     * injectMembers.
     */
    private final Provider<AccessFaultManager> accessFaultManagerAndFaultManagerProvider;
    private final Provider<ContactsFetcher> contactsFetcherProvider;
    private final Provider<UserManager> userManagerProvider;

    /**
     * Every parameter has a distinct Provider type, so arguments passed in the wrong order fail to
     * compile rather than wiring fields to the wrong dependency.
     */
    public CommunitiesWebviewActivity_MembersInjector(Provider<Logger> loggerProvider,
            Provider<CommunityWebViewEngine> communityWebViewEngineProvider,
            Provider<CommunityWebView> communityWebViewProvider,
            Provider<CommunityWebChromeClient> communityWebChromeClientProvider,
            Provider<DeepLinkManager> deepLinkManagerProvider,
            Provider<NetworkConnectivity> networkConnectivityProvider,
            Provider<WebkitManager> webkitManagerProvider,
            Provider<AiltnJsInterface> ailtnJsInterfaceProvider,
            Provider<SessionManager> sessionManagerProvider,
            Provider<WebviewSuperCharger> superChargerProvider,
            Provider<Biometrics> biometricsProvider,
            Provider<PlaygroundManager> playgroundManagerProvider,
            Provider<BuildManager> buildManagerProvider,
            Provider<CustomTabsManager> customTabsManagerProvider,
            Provider<FeedbackManager> feedbackManagerProvider,
            Provider<AccessFaultManager> accessFaultManagerAndFaultManagerProvider,
            Provider<ContactsFetcher> contactsFetcherProvider,
            Provider<UserManager> userManagerProvider) {
        // The constructor only stores references and never calls a provider, so building the
        // injector does not create any dependency.
        this.loggerProvider = loggerProvider;
        this.communityWebViewEngineProvider = communityWebViewEngineProvider;
        this.communityWebViewProvider = communityWebViewProvider;
        this.communityWebChromeClientProvider = communityWebChromeClientProvider;
        this.deepLinkManagerProvider = deepLinkManagerProvider;
        this.networkConnectivityProvider = networkConnectivityProvider;
        this.webkitManagerProvider = webkitManagerProvider;
        this.ailtnJsInterfaceProvider = ailtnJsInterfaceProvider;
        this.sessionManagerProvider = sessionManagerProvider;
        this.superChargerProvider = superChargerProvider;
        this.biometricsProvider = biometricsProvider;
        this.playgroundManagerProvider = playgroundManagerProvider;
        this.buildManagerProvider = buildManagerProvider;
        this.customTabsManagerProvider = customTabsManagerProvider;
        this.feedbackManagerProvider = feedbackManagerProvider;
        this.accessFaultManagerAndFaultManagerProvider = accessFaultManagerAndFaultManagerProvider;
        this.contactsFetcherProvider = contactsFetcherProvider;
        this.userManagerProvider = userManagerProvider;
    }

    /**
     * Forwards its arguments unchanged and in the same order to the constructor. It adds no
     * checks, so a null provider only shows up when injectMembers reaches it.
     */
    public static MembersInjector<CommunitiesWebviewActivity> create(
            Provider<Logger> loggerProvider,
            Provider<CommunityWebViewEngine> communityWebViewEngineProvider,
            Provider<CommunityWebView> communityWebViewProvider,
            Provider<CommunityWebChromeClient> communityWebChromeClientProvider,
            Provider<DeepLinkManager> deepLinkManagerProvider,
            Provider<NetworkConnectivity> networkConnectivityProvider,
            Provider<WebkitManager> webkitManagerProvider,
            Provider<AiltnJsInterface> ailtnJsInterfaceProvider,
            Provider<SessionManager> sessionManagerProvider,
            Provider<WebviewSuperCharger> superChargerProvider,
            Provider<Biometrics> biometricsProvider,
            Provider<PlaygroundManager> playgroundManagerProvider,
            Provider<BuildManager> buildManagerProvider,
            Provider<CustomTabsManager> customTabsManagerProvider,
            Provider<FeedbackManager> feedbackManagerProvider,
            Provider<AccessFaultManager> accessFaultManagerAndFaultManagerProvider,
            Provider<ContactsFetcher> contactsFetcherProvider,
            Provider<UserManager> userManagerProvider) {
        return new CommunitiesWebviewActivity_MembersInjector(loggerProvider,
                communityWebViewEngineProvider,
                communityWebViewProvider,
                communityWebChromeClientProvider,
                deepLinkManagerProvider,
                networkConnectivityProvider,
                webkitManagerProvider,
                ailtnJsInterfaceProvider,
                sessionManagerProvider,
                superChargerProvider,
                biometricsProvider,
                playgroundManagerProvider,
                buildManagerProvider,
                customTabsManagerProvider,
                feedbackManagerProvider,
                accessFaultManagerAndFaultManagerProvider,
                contactsFetcherProvider,
                userManagerProvider);
    }

    /**
     * Assigns fields in the listed order; if a provider's get() throws, every field after that
     * point stays unset. The four lazy fields do not run their providers during this call.
     */
    @Override
    public void injectMembers(CommunitiesWebviewActivity instance) {
        injectLogger(instance, loggerProvider.get());
        // DoubleCheck.lazy wraps the provider so its get() runs on the first Lazy.get() and the
        // result is cached. For example, the activity calling get() three times builds one engine.
        // A new wrapper is made on each injectMembers call, so injecting the same activity again
        // starts with an empty cache.
        injectLazyCommunityWebViewEngine(instance, DoubleCheck.lazy(communityWebViewEngineProvider));
        injectLazyCommunityWebView(instance, DoubleCheck.lazy(communityWebViewProvider));
        injectLazyCommunityWebChromeClient(instance, DoubleCheck.lazy(communityWebChromeClientProvider));
        // From here to the end, every value except the contacts fetcher is obtained at once, so
        // these providers run while injectMembers executes.
        injectDeepLinkManager(instance, deepLinkManagerProvider.get());
        injectNetworkConnectivity(instance, networkConnectivityProvider.get());
        injectWebkitManager(instance, webkitManagerProvider.get());
        injectAiltnJsInterface(instance, ailtnJsInterfaceProvider.get());
        injectSessionManager(instance, sessionManagerProvider.get());
        injectSuperCharger(instance, superChargerProvider.get());
        injectBiometrics(instance, biometricsProvider.get());
        injectPlaygroundManager(instance, playgroundManagerProvider.get());
        injectBuildManager(instance, buildManagerProvider.get());
        injectCustomTabsManager(instance, customTabsManagerProvider.get());
        injectFeedbackManager(instance, feedbackManagerProvider.get());
        // get() is called here and again on the next line. faultManager and accessFaultManager
        // therefore point to one object only if the provider returns the same instance on repeated
        // calls; otherwise the activity holds two separate managers.
        injectFaultManager(instance, accessFaultManagerAndFaultManagerProvider.get());
        injectAccessFaultManager(instance, accessFaultManagerAndFaultManagerProvider.get());
        // The contacts fetcher is also deferred: nothing is built until the activity first calls
        // get() on this Lazy.
        injectLazyContactsFetcher(instance, DoubleCheck.lazy(contactsFetcherProvider));
        injectUserManager(instance, userManagerProvider.get());
    }

    /**
     * Each static setter writes straight into an activity field, which therefore cannot be
     * private. Calling one setter alone changes only that field.
     */
    public static void injectLogger(CommunitiesWebviewActivity instance, Logger logger) {
        instance.logger = logger;
    }

    /**
     * Stores the wrapper, not an engine. Code that reads it must call get(), and the first such
     * call builds the engine through the provider.
     */
    public static void injectLazyCommunityWebViewEngine(CommunitiesWebviewActivity instance,
            Lazy<CommunityWebViewEngine> lazyCommunityWebViewEngine) {
        instance.lazyCommunityWebViewEngine = lazyCommunityWebViewEngine;
    }

    /**
     * As with the engine, the web view is created on the first get() and the same object is
     * returned on later calls through this wrapper.
     */
    public static void injectLazyCommunityWebView(CommunitiesWebviewActivity instance,
            Lazy<CommunityWebView> lazyCommunityWebView) {
        instance.lazyCommunityWebView = lazyCommunityWebView;
    }

    public static void injectLazyCommunityWebChromeClient(CommunitiesWebviewActivity instance,
            Lazy<CommunityWebChromeClient> lazyCommunityWebChromeClient) {
        instance.lazyCommunityWebChromeClient = lazyCommunityWebChromeClient;
    }

    public static void injectDeepLinkManager(CommunitiesWebviewActivity instance,
            DeepLinkManager deepLinkManager) {
        instance.deepLinkManager = deepLinkManager;
    }

    public static void injectNetworkConnectivity(CommunitiesWebviewActivity instance,
            NetworkConnectivity networkConnectivity) {
        instance.networkConnectivity = networkConnectivity;
    }

    public static void injectWebkitManager(CommunitiesWebviewActivity instance,
            WebkitManager webkitManager) {
        instance.webkitManager = webkitManager;
    }

    public static void injectAiltnJsInterface(CommunitiesWebviewActivity instance,
            AiltnJsInterface ailtnJsInterface) {
        instance.ailtnJsInterface = ailtnJsInterface;
    }

    public static void injectSessionManager(CommunitiesWebviewActivity instance,
            SessionManager sessionManager) {
        instance.sessionManager = sessionManager;
    }

    public static void injectSuperCharger(CommunitiesWebviewActivity instance,
            WebviewSuperCharger superCharger) {
        instance.superCharger = superCharger;
    }

    public static void injectBiometrics(CommunitiesWebviewActivity instance,
            Biometrics biometrics) {
        instance.biometrics = biometrics;
    }

    public static void injectPlaygroundManager(CommunitiesWebviewActivity instance,
            PlaygroundManager playgroundManager) {
        instance.playgroundManager = playgroundManager;
    }

    public static void injectBuildManager(CommunitiesWebviewActivity instance,
            BuildManager buildManager) {
        instance.buildManager = buildManager;
    }

    public static void injectCustomTabsManager(CommunitiesWebviewActivity instance,
            CustomTabsManager customTabsManager) {
        instance.customTabsManager = customTabsManager;
    }

    public static void injectFeedbackManager(CommunitiesWebviewActivity instance,
            FeedbackManager feedbackManager) {
        instance.feedbackManager = feedbackManager;
    }

    /**
     * Sets faultManager only. accessFaultManager has its own setter, so using this one alone
     * leaves the other field untouched.
     */
    public static void injectFaultManager(CommunitiesWebviewActivity instance,
            AccessFaultManager faultManager) {
        instance.faultManager = faultManager;
    }

    public static void injectAccessFaultManager(CommunitiesWebviewActivity instance,
            AccessFaultManager accessFaultManager) {
        instance.accessFaultManager = accessFaultManager;
    }

    /**
     * Stores only the wrapper; reading contacts requires get(), which builds the fetcher on first
     * use.
     */
    public static void injectLazyContactsFetcher(CommunitiesWebviewActivity instance,
            Lazy<ContactsFetcher> lazyContactsFetcher) {
        instance.lazyContactsFetcher = lazyContactsFetcher;
    }

    /**
     * This is the last field injectMembers assigns, so a throw from any earlier eager provider
     * leaves it unset.
     */
    public static void injectUserManager(CommunitiesWebviewActivity instance,
            UserManager userManager) {
        instance.userManager = userManager;
    }
}
