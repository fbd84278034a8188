/*
 * Supplies a DevActionManager by calling the module's devActionManager method with dependencies
 * pulled from the stored providers. BuildManager and FeedbackManager are resolved eagerly on every
 * get(), while LoginServerManager, UserManager and PlaygroundManager are passed as Lazy wrappers,
 * so they are resolved only when the manager first asks for them. The factory keeps no instance of
 * its own: each get() calls the module method again, and a null result is turned into an
 * exception.
 */
package com.obnerex.community.dagger;

import com.meltafen.facades.build.BuildManager;
import com.obnerex.community.feedback.FeedbackManager;
import com.obnerex.community.playground.PlaygroundManager;
import com.obnerex.community.sdk.DevActionManager;
import com.obnerex.community.sdk.UserManager;
import com.salesforce.androidsdk.config.LoginServerManager;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CommunityLibraryComponent_CommunityLibraryModule_DevActionManagerFactory implements Factory<DevActionManager> {
  /**
   * Module whose devActionManager method does the actual construction; the static proxy takes it
   * as an explicit argument, so callers without a factory instance can make the same call.
   */
  private final CommunityLibraryComponent.CommunityLibraryModule module;

  private final Provider<BuildManager> buildManagerProvider;

  private final Provider<LoginServerManager> loginServerManagerProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<PlaygroundManager> playgroundManagerProvider;

  private final Provider<FeedbackManager> feedbackManagerProvider;

  public CommunityLibraryComponent_CommunityLibraryModule_DevActionManagerFactory(
      CommunityLibraryComponent.CommunityLibraryModule module,
      Provider<BuildManager> buildManagerProvider,
      Provider<LoginServerManager> loginServerManagerProvider,
      Provider<UserManager> userManagerProvider,
      Provider<PlaygroundManager> playgroundManagerProvider,
      Provider<FeedbackManager> feedbackManagerProvider) {
    this.module = module;
    this.buildManagerProvider = buildManagerProvider;
    this.loginServerManagerProvider = loginServerManagerProvider;
    this.userManagerProvider = userManagerProvider;
    this.playgroundManagerProvider = playgroundManagerProvider;
    this.feedbackManagerProvider = feedbackManagerProvider;
  }

  @Override
  public DevActionManager get() {
    // Argument order must match the module method's parameters. Each DoubleCheck.lazy wrapper
    // calls its provider at most once, on its first get(), and returns the cached value
    // afterwards; fresh wrappers are built on every call here, so cached values are never shared
    // between wrappers.
    return proxyDevActionManager(module, buildManagerProvider.get(), DoubleCheck.lazy(loginServerManagerProvider), DoubleCheck.lazy(userManagerProvider), DoubleCheck.lazy(playgroundManagerProvider), feedbackManagerProvider.get());
  }

  /**
   * Static entry point that behaves the same as the constructor.
   */
  public static CommunityLibraryComponent_CommunityLibraryModule_DevActionManagerFactory create(
      CommunityLibraryComponent.CommunityLibraryModule module,
      Provider<BuildManager> buildManagerProvider,
      Provider<LoginServerManager> loginServerManagerProvider,
      Provider<UserManager> userManagerProvider,
      Provider<PlaygroundManager> playgroundManagerProvider,
      Provider<FeedbackManager> feedbackManagerProvider) {
    return new CommunityLibraryComponent_CommunityLibraryModule_DevActionManagerFactory(module, buildManagerProvider, loginServerManagerProvider, userManagerProvider, playgroundManagerProvider, feedbackManagerProvider);
  }

  public static DevActionManager proxyDevActionManager(
      CommunityLibraryComponent.CommunityLibraryModule instance, BuildManager buildManager,
      Lazy<LoginServerManager> loginServerManager, Lazy<UserManager> userManager,
      Lazy<PlaygroundManager> playgroundManager, FeedbackManager feedbackManager) {
    // A null from the module method raises a NullPointerException with this message instead of
    // passing null on to whoever injected the manager.
    return Preconditions.checkNotNull(instance.devActionManager(buildManager, loginServerManager, userManager, playgroundManager, feedbackManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
