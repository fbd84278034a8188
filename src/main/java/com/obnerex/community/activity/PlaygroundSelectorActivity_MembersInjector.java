/*
 * Supplies a PlaygroundSelectorActivity with six dependencies: a playground manager, a BootConfig
 * and a LoginServerManager from the androidsdk config package, a user manager, a community SDK
 * manager and a logger. The injector is built once from providers through create or the
 * constructor. injectMembers then fills each activity instance by fetching from every provider and
 * writing the result through a matching static setter. All six values are fetched at injection
 * time; none is deferred.
 */
package com.obnerex.community.activity;

import com.obnerex.community.interfaces.Logger;
import com.obnerex.community.playground.PlaygroundManager;
import com.obnerex.community.sdk.CommunitySDKManager;
import com.obnerex.community.sdk.UserManager;
import com.salesforce.androidsdk.config.BootConfig;
import com.salesforce.androidsdk.config.LoginServerManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * @see PlaygroundSelectorActivity
 */
public final class PlaygroundSelectorActivity_MembersInjector
        implements MembersInjector<PlaygroundSelectorActivity> {
    /**
     * Providers are kept as given and first used in injectMembers, so one injector can fill any
     * number of activity instances.
     */
    private final Provider<PlaygroundManager> playgroundManagerProvider;
    private final Provider<BootConfig> bootConfigProvider;
    private final Provider<UserManager> userManagerProvider;
    private final Provider<CommunitySDKManager> sdkManagerProvider;
    private final Provider<LoginServerManager> loginServerManagerProvider;
    private final Provider<Logger> loggerProvider;

    public PlaygroundSelectorActivity_MembersInjector(
            Provider<PlaygroundManager> playgroundManagerProvider,
            Provider<BootConfig> bootConfigProvider,
            Provider<UserManager> userManagerProvider,
            Provider<CommunitySDKManager> sdkManagerProvider,
            Provider<LoginServerManager> loginServerManagerProvider,
            Provider<Logger> loggerProvider) {
        this.playgroundManagerProvider = playgroundManagerProvider;
        this.bootConfigProvider = bootConfigProvider;
        this.userManagerProvider = userManagerProvider;
        this.sdkManagerProvider = sdkManagerProvider;
        this.loginServerManagerProvider = loginServerManagerProvider;
        this.loggerProvider = loggerProvider;
    }

    /**
     * Passes the six providers through to the constructor in the same order, adding no validation.
     */
    public static MembersInjector<PlaygroundSelectorActivity> create(
            Provider<PlaygroundManager> playgroundManagerProvider,
            Provider<BootConfig> bootConfigProvider,
            Provider<UserManager> userManagerProvider,
            Provider<CommunitySDKManager> sdkManagerProvider,
            Provider<LoginServerManager> loginServerManagerProvider,
            Provider<Logger> loggerProvider) {
        return new PlaygroundSelectorActivity_MembersInjector(playgroundManagerProvider,
                bootConfigProvider,
                userManagerProvider,
                sdkManagerProvider,
                loginServerManagerProvider,
                loggerProvider);
    }

    /**
     * Runs in a fixed order, from the playground manager through to the logger. If one provider
     * throws, the fields after it stay unassigned. For example, a failure in the SDK manager
     * provider leaves the login server manager and logger unset.
     */
    @Override
    public void injectMembers(PlaygroundSelectorActivity instance) {
        injectPlaygroundManager(instance, playgroundManagerProvider.get());
        injectBootConfig(instance, bootConfigProvider.get());
        injectUserManager(instance, userManagerProvider.get());
        injectSdkManager(instance, sdkManagerProvider.get());
        injectLoginServerManager(instance, loginServerManagerProvider.get());
        injectLogger(instance, loggerProvider.get());
    }

    /**
     * Each setter assigns one non-private activity field directly and can be called alone without
     * affecting the other five.
     */
    public static void injectPlaygroundManager(PlaygroundSelectorActivity instance,
            PlaygroundManager playgroundManager) {
        instance.playgroundManager = playgroundManager;
    }

    public static void injectBootConfig(PlaygroundSelectorActivity instance,
            BootConfig bootConfig) {
        instance.bootConfig = bootConfig;
    }

    public static void injectUserManager(PlaygroundSelectorActivity instance,
            UserManager userManager) {
        instance.userManager = userManager;
    }

    public static void injectSdkManager(PlaygroundSelectorActivity instance,
            CommunitySDKManager sdkManager) {
        instance.sdkManager = sdkManager;
    }

    public static void injectLoginServerManager(PlaygroundSelectorActivity instance,
            LoginServerManager loginServerManager) {
        instance.loginServerManager = loginServerManager;
    }

    /**
     * Logger is injected last, so the activity cannot rely on logging having been set if any
     * earlier provider failed.
     */
    public static void injectLogger(PlaygroundSelectorActivity instance, Logger logger) {
        instance.logger = logger;
    }
}
