/*
 * Builds the app's object graph. The builder takes the library module and creates the other four
 * modules itself, and initialize wires one provider per binding. Most providers cache their
 * object, so the first get builds it and every later get returns it. The ailtn JS interface
 * provider and the per-activity objects passed to the web view injector are not cached. Accessors
 * and inject methods only read these providers, so they depend on initialize having run, and the
 * constructor runs it last.
 */
package com.obnerex.community.dagger;

import android.app.Application;

import com.meltafen.facades.build.BuildManager;
import com.obnerex.community.activity.CommunitiesLoginActivity;
import com.obnerex.community.activity.CommunitiesLoginActivity_MembersInjector;
import com.obnerex.community.activity.CommunitiesWebviewActivity;
import com.obnerex.community.activity.CommunitiesWebviewActivity_MembersInjector;
import com.obnerex.community.activity.CustomTabsManager;
import com.obnerex.community.activity.DeepLinkManager;
import com.obnerex.community.activity.PlaygroundSelectorActivity;
import com.obnerex.community.activity.PlaygroundSelectorActivity_MembersInjector;
import com.obnerex.community.activity.SandboxSwitcherActivity;
import com.obnerex.community.activity.SandboxSwitcherActivity_MembersInjector;
import com.obnerex.community.ailtn.AiltnJsInterface;
import com.obnerex.community.ailtn.NetworkConnectivity;
import com.obnerex.community.ailtn.SessionManager;
import com.obnerex.community.app.CommunitiesAppPresenter;
import com.obnerex.community.app.MarketingCloudManager;
import com.obnerex.community.biometrics.Biometrics;
import com.obnerex.community.contacts.ContactsFetcher;
import com.obnerex.community.drawer.DrawerManager;
import com.obnerex.community.faultcheck.AccessFaultManager;
import com.obnerex.community.feedback.AppCenterLogUploader;
import com.obnerex.community.feedback.FeedbackManager;
import com.obnerex.community.feedback.LocalLogConsumer;
import com.obnerex.community.interfaces.Logger;
import com.obnerex.community.playground.PlaygroundManager;
import com.obnerex.community.sdk.CommunitySDKManager;
import com.obnerex.community.sdk.DevActionManager;
import com.obnerex.community.sdk.UserManager;
import com.obnerex.community.supercharger.WebviewSuperCharger;
import com.obnerex.community.webview.CommunityWebChromeClient;
import com.obnerex.community.webview.CommunityWebView;
import com.obnerex.community.webview.CommunityWebViewEngine;
import com.obnerex.community.webview.WebkitManager;
import com.salesforce.androidsdk.config.BootConfig;
import com.salesforce.androidsdk.config.LoginServerManager;

import dagger.MembersInjector;
import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.objectbox.BoxStore;

import javax.inject.Provider;

/**
 * Written by hand in the form Dagger generates (no annotation processor runs in this build).
 * Singleton bindings are wrapped in DoubleCheck; the SDK manager goes through a DelegateFactory
 * because the bindings that need it are made before it.
 */
public final class DaggerCommunityLibraryComponent implements CommunityLibraryComponent {
  /**
   * Supplied by the caller; it is the one module the builder requires.
   */
  private final CommunityLibraryComponent.CommunityLibraryModule module;
  /**
   * Made by build with no-argument constructors.
   */
  private final AiltnModule ailtnModule;
  private final StatusModule statusModule;
  private final LoggingModule loggingModule;
  private final BiometricsModule biometricsModule;

  private Provider<Application> applicationProvider;
  private Provider<BoxStore> boxstoreProvider;
  private Provider<BuildManager> buildManagerProvider;
  private Provider<WebkitManager> webkitManagerProvider;
  private Provider<DrawerManager> drawerManagerProvider;
  private Provider<Logger> loggerProvider;
  private Provider<SessionManager> sessionManagerProvider;
  private Provider<NetworkConnectivity> networkConnectivityProvider;
  private Provider<AiltnJsInterface> ailtnJsInterfaceProvider;
  private Provider<Biometrics> biometricsProvider;
  private Provider<WebviewSuperCharger> webviewSuperChargerProvider;
  /**
   * Stays an unfilled placeholder until initialize sets its delegate. A get before then throws.
   */
  private Provider<CommunitySDKManager> sdkManagerProvider;
  private Provider<UserManager> userManagerProvider;
  private Provider<LoginServerManager> loginServerManagerProvider;
  private Provider<BootConfig> bootConfigProvider;
  private Provider<PlaygroundManager> playgroundManagerProvider;
  private Provider<LocalLogConsumer> localLogConsumerProvider;
  private Provider<AppCenterLogUploader> appCenterLogUploaderProvider;
  private Provider<FeedbackManager> feedbackManagerProvider;
  private Provider<DevActionManager> devActionManagerProvider;
  private Provider<MarketingCloudManager> marketingCloudManagerProvider;
  private Provider<AccessFaultManager> accessFaultManagerProvider;
  /**
   * One injector per activity type, used by the matching inject method.
   */
  private MembersInjector<CommunitiesWebviewActivity> communitiesWebviewActivityMembersInjector;
  private MembersInjector<CommunitiesLoginActivity> communitiesLoginActivityMembersInjector;
  private MembersInjector<PlaygroundSelectorActivity> playgroundSelectorActivityMembersInjector;
  private MembersInjector<SandboxSwitcherActivity> sandboxSwitcherActivityMembersInjector;

  /**
   * The modules are copied from the builder first because initialize reads them.
   */
  private DaggerCommunityLibraryComponent(Builder builder) {
    this.module = builder.communityLibraryModule;
    this.ailtnModule = builder.ailtnModule;
    this.statusModule = builder.statusModule;
    this.loggingModule = builder.loggingModule;
    this.biometricsModule = builder.biometricsModule;
    initialize();
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * DoubleCheck caches the first result and locks, so concurrent first calls still build a single
   * instance.
   */
  private static <T> Provider<T> singleton(Provider<T> provider) {
    return DoubleCheck.provider(provider);
  }

  private void initialize() {
    // Method references to the module, so nothing is created until the first get.
    this.applicationProvider = singleton(module::application);
    this.boxstoreProvider = singleton(module::boxstore);
    this.buildManagerProvider = singleton(module::buildManager);
    this.webkitManagerProvider = singleton(module::webkitManager);
    this.drawerManagerProvider = singleton(module::drawerManager);
    this.loggerProvider = singleton(loggingModule::logger);
    this.sessionManagerProvider = singleton(ailtnModule::sessionManager);
    this.networkConnectivityProvider = singleton(ailtnModule::networkConnectivity);
    // Not wrapped, so each get calls the module again and each web view activity receives its own
    // call's result.
    this.ailtnJsInterfaceProvider = ailtnModule::ailtnJsInterface;
    this.biometricsProvider = singleton(biometricsModule::biometrics);
    this.webviewSuperChargerProvider = singleton(WebviewSuperCharger::new);
    // A placeholder: the SDK manager's factory needs the dev action and user managers, and they in
    // turn reach the SDK manager. They receive this placeholder now, and the real provider is set
    // further down.
    this.sdkManagerProvider = new DelegateFactory<>();
    // The lambda defers sdkManagerProvider.get() to the user manager's first get, by which time
    // the delegate has been set.
    this.userManagerProvider = singleton(() -> module.userManager(sdkManagerProvider.get()));
    this.loginServerManagerProvider = singleton(() -> module.loginServerManager(sdkManagerProvider.get()));
    this.bootConfigProvider = singleton(() -> module.bootConfig(sdkManagerProvider.get()));
    this.playgroundManagerProvider = singleton(CommunityLibraryComponent_CommunityLibraryModule_PlaygroundManagerFactory.create(module, boxstoreProvider, buildManagerProvider, bootConfigProvider));
    this.localLogConsumerProvider = singleton(() -> module.localLogConsumer(buildManagerProvider.get(), playgroundManagerProvider.get()));
    // The uploader's first get builds the logger, build manager and local log consumer. The log
    // consumer in turn builds the playground manager, which receives the box store, build manager
    // and boot config providers.
    this.appCenterLogUploaderProvider = singleton(() -> module.appCenterLogUploader(loggerProvider.get(), buildManagerProvider.get(), localLogConsumerProvider.get()));
    this.feedbackManagerProvider = singleton(CommunityLibraryComponent_CommunityLibraryModule_FeedbackManagerFactory.create(module, buildManagerProvider, userManagerProvider, loggerProvider, appCenterLogUploaderProvider, localLogConsumerProvider));
    // The dev action manager receives the login server and user manager providers, both of which
    // go through the SDK manager placeholder.
    this.devActionManagerProvider = singleton(CommunityLibraryComponent_CommunityLibraryModule_DevActionManagerFactory.create(module, buildManagerProvider, loginServerManagerProvider, userManagerProvider, playgroundManagerProvider, feedbackManagerProvider));
    // Sets the real, cached SDK manager provider once every provider its factory takes exists.
    // Calling setDelegate a second time throws.
    DelegateFactory.setDelegate(sdkManagerProvider, singleton(CommunityLibraryComponent_CommunityLibraryModule_SdkManagerFactory.create(module, devActionManagerProvider, userManagerProvider, drawerManagerProvider, loggerProvider)));
    // Built from the build manager alone. This is the manager that inject(CommunitiesAppPresenter)
    // hands out.
    this.marketingCloudManagerProvider = singleton(() -> module.marketingCloudManager(buildManagerProvider.get()));
    this.accessFaultManagerProvider = singleton(() -> statusModule.accessFaultManager(userManagerProvider.get()));
    // The engine, web view, chrome client, deep link, custom tabs and contacts fetcher providers
    // are not cached. Each get makes a new object, so each activity gets its own. The web view is
    // built with the Application, not the activity, as its context.
    this.communitiesWebviewActivityMembersInjector = CommunitiesWebviewActivity_MembersInjector.create(loggerProvider,
        CommunityWebViewEngine::new,
        () -> new CommunityWebView(applicationProvider.get()),
        CommunityWebChromeClient::new,
        DeepLinkManager::new,
        networkConnectivityProvider,
        webkitManagerProvider,
        ailtnJsInterfaceProvider,
        sessionManagerProvider,
        webviewSuperChargerProvider,
        biometricsProvider,
        playgroundManagerProvider,
        buildManagerProvider,
        CustomTabsManager::new,
        feedbackManagerProvider,
        accessFaultManagerProvider,
        ContactsFetcher::new,
        userManagerProvider);
    this.communitiesLoginActivityMembersInjector = CommunitiesLoginActivity_MembersInjector.create(sessionManagerProvider, buildManagerProvider, loggerProvider);
    // The selector also receives the SDK manager through the placeholder, which is filled by this
    // point.
    this.playgroundSelectorActivityMembersInjector = PlaygroundSelectorActivity_MembersInjector.create(playgroundManagerProvider, bootConfigProvider, userManagerProvider, sdkManagerProvider, loginServerManagerProvider, loggerProvider);
    this.sandboxSwitcherActivityMembersInjector = SandboxSwitcherActivity_MembersInjector.create(loginServerManagerProvider, userManagerProvider, buildManagerProvider);
  }

  /**
   * Each accessor calls get on its provider, so the first call builds the object along with
   * whatever it needs.
   */
  @Override public BoxStore getBoxStore() { return boxstoreProvider.get(); }
  @Override public BootConfig getBootConfig() { return bootConfigProvider.get(); }
  @Override public SessionManager getSessionManager() { return sessionManagerProvider.get(); }
  @Override public BuildManager getBuildManager() { return buildManagerProvider.get(); }
  @Override public Application getApplication() { return applicationProvider.get(); }
  /**
   * Reading this builds the SDK manager through its factory. The Application reads it once at
   * start.
   */
  @Override public CommunitySDKManager getSdkManager() { return sdkManagerProvider.get(); }
  @Override public DevActionManager getDevActionManager() { return devActionManagerProvider.get(); }
  @Override public Biometrics getBiometrics() { return biometricsProvider.get(); }
  @Override public UserManager getUserManager() { return userManagerProvider.get(); }
  @Override public PlaygroundManager getPlaygroundManager() { return playgroundManagerProvider.get(); }
  @Override public WebkitManager getWebkitManager() { return webkitManagerProvider.get(); }
  @Override public WebviewSuperCharger getWebviewSuperCharger() { return webviewSuperChargerProvider.get(); }
  @Override public NetworkConnectivity getNetworkConnectivity() { return networkConnectivityProvider.get(); }
  @Override public Logger getLogger() { return loggerProvider.get(); }
  @Override public FeedbackManager getFeedbackManager() { return feedbackManagerProvider.get(); }

  /**
   * Each inject fills the fields that the activity's member injector covers.
   */
  @Override public void inject(SandboxSwitcherActivity injected) { sandboxSwitcherActivityMembersInjector.injectMembers(injected); }
  @Override public void inject(CommunitiesWebviewActivity injected) { communitiesWebviewActivityMembersInjector.injectMembers(injected); }
  @Override public void inject(CommunitiesLoginActivity injected) { communitiesLoginActivityMembersInjector.injectMembers(injected); }
  @Override public void inject(PlaygroundSelectorActivity injected) { playgroundSelectorActivityMembersInjector.injectMembers(injected); }

  /**
   * Filled directly rather than through a member injector. marketingCloudManager is the one field
   * set, taken from its cached provider, so every presenter gets the same manager.
   */
  @Override
  public void inject(CommunitiesAppPresenter injected) {
    injected.marketingCloudManager = marketingCloudManagerProvider.get();
  }

  public static final class Builder {
    private CommunityLibraryComponent.CommunityLibraryModule communityLibraryModule;
    private AiltnModule ailtnModule;
    private StatusModule statusModule;
    private LoggingModule loggingModule;
    private BiometricsModule biometricsModule;

    private Builder() {
    }

    public Builder communityLibraryModule(CommunityLibraryComponent.CommunityLibraryModule communityLibraryModule) {
      // Rejects null with a NullPointerException.
      this.communityLibraryModule = Preconditions.checkNotNull(communityLibraryModule);
      return this;
    }

    public CommunityLibraryComponent build() {
      // Throws IllegalStateException if communityLibraryModule was never set.
      Preconditions.checkBuilderRequirement(communityLibraryModule, CommunityLibraryComponent.CommunityLibraryModule.class);
      // The other four modules are always created here, because the builder has no setters for
      // them.
      ailtnModule = new AiltnModule();
      statusModule = new StatusModule();
      loggingModule = new LoggingModule();
      biometricsModule = new BiometricsModule();
      // The constructor copies the modules and runs initialize, so the returned component is fully
      // wired.
      return new DaggerCommunityLibraryComponent(this);
    }
  }
}
