/*
 * Fills the three dependency fields of a CommunitiesLoginActivity: session manager, build manager
 * and logger. A caller builds the injector once through create or the constructor, then calls
 * injectMembers on each activity instance. That method asks each javax.inject provider for a value
 * and passes it to a matching static setter that writes the activity field directly.
 */
package com.obnerex.community.activity;

import com.meltafen.facades.build.BuildManager;
import com.obnerex.community.ailtn.SessionManager;
import com.obnerex.community.interfaces.Logger;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * @see CommunitiesLoginActivity
 */
public final class CommunitiesLoginActivity_MembersInjector
        implements MembersInjector<CommunitiesLoginActivity> {
    private final Provider<SessionManager> sessionManagerProvider;
    private final Provider<BuildManager> buildManagerProvider;
    private final Provider<Logger> loggerProvider;

    public CommunitiesLoginActivity_MembersInjector(
            Provider<SessionManager> sessionManagerProvider,
            Provider<BuildManager> buildManagerProvider,
            Provider<Logger> loggerProvider) {
        this.sessionManagerProvider = sessionManagerProvider;
        this.buildManagerProvider = buildManagerProvider;
        this.loggerProvider = loggerProvider;
    }

    public static MembersInjector<CommunitiesLoginActivity> create(
            Provider<SessionManager> sessionManagerProvider,
            Provider<BuildManager> buildManagerProvider,
            Provider<Logger> loggerProvider) {
        return new CommunitiesLoginActivity_MembersInjector(sessionManagerProvider,
                buildManagerProvider,
                loggerProvider);
    }

    /**
     * Fetches and assigns in the order session, build, logger, so if a provider's get() throws,
     * the fields after it stay unassigned. A null instance fails with a NullPointerException at
     * the first field write.
     */
    @Override
    public void injectMembers(CommunitiesLoginActivity instance) {
        injectSessionManager(instance, sessionManagerProvider.get());
        injectBuildManager(instance, buildManagerProvider.get());
        injectLogger(instance, loggerProvider.get());
    }

    /**
     * Each static setter writes one non-private activity field and can be called by itself,
     * leaving the other two fields as they were.
     */
    public static void injectSessionManager(CommunitiesLoginActivity instance,
            SessionManager sessionManager) {
        instance.sessionManager = sessionManager;
    }

    public static void injectBuildManager(CommunitiesLoginActivity instance,
            BuildManager buildManager) {
        instance.buildManager = buildManager;
    }

    public static void injectLogger(CommunitiesLoginActivity instance, Logger logger) {
        instance.logger = logger;
    }
}
