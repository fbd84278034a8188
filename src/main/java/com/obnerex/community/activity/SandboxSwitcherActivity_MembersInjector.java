/*
 * Fills three fields of a SandboxSwitcherActivity: login server manager, user manager and build
 * manager. Callers create the injector once with one provider per dependency, then call
 * injectMembers on each activity. That method fetches a value from each provider immediately and
 * writes it through a static setter that assigns the field directly.
 */
package com.obnerex.community.activity;

import com.meltafen.facades.build.BuildManager;
import com.obnerex.community.sdk.UserManager;
import com.salesforce.androidsdk.config.LoginServerManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * @see SandboxSwitcherActivity
 */
public final class SandboxSwitcherActivity_MembersInjector
        implements MembersInjector<SandboxSwitcherActivity> {
    private final Provider<LoginServerManager> loginServerManagerProvider;
    private final Provider<UserManager> userManagerProvider;
    private final Provider<BuildManager> buildManagerProvider;

    public SandboxSwitcherActivity_MembersInjector(
            Provider<LoginServerManager> loginServerManagerProvider,
            Provider<UserManager> userManagerProvider,
            Provider<BuildManager> buildManagerProvider) {
        this.loginServerManagerProvider = loginServerManagerProvider;
        this.userManagerProvider = userManagerProvider;
        this.buildManagerProvider = buildManagerProvider;
    }

    public static MembersInjector<SandboxSwitcherActivity> create(
            Provider<LoginServerManager> loginServerManagerProvider,
            Provider<UserManager> userManagerProvider,
            Provider<BuildManager> buildManagerProvider) {
        return new SandboxSwitcherActivity_MembersInjector(loginServerManagerProvider,
                userManagerProvider,
                buildManagerProvider);
    }

    /**
     * Assigns in the order login server, user, build. If a provider's get() throws, the remaining
     * fields stay unset, and a null instance fails at the first assignment.
     */
    @Override
    public void injectMembers(SandboxSwitcherActivity instance) {
        injectLoginServerManager(instance, loginServerManagerProvider.get());
        injectUserManager(instance, userManagerProvider.get());
        injectBuildManager(instance, buildManagerProvider.get());
    }

    /**
     * Each static setter writes one non-private field and can be used on its own, leaving the
     * other fields unchanged.
     */
    public static void injectLoginServerManager(SandboxSwitcherActivity instance,
            LoginServerManager loginServerManager) {
        instance.loginServerManager = loginServerManager;
    }

    public static void injectUserManager(SandboxSwitcherActivity instance,
            UserManager userManager) {
        instance.userManager = userManager;
    }

    public static void injectBuildManager(SandboxSwitcherActivity instance,
            BuildManager buildManager) {
        instance.buildManager = buildManager;
    }
}
