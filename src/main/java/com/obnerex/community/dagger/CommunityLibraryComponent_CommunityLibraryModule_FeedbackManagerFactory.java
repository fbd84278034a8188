/*
 * Builds a FeedbackManager by resolving BuildManager, UserManager, Logger, AppCenterLogUploader
 * and LocalLogConsumer from their providers and passing them to the module's feedbackManager
 * method. No dependency is wrapped in Lazy here, so every get() resolves all five providers
 * immediately, and a failure in any of them stops creation at that point. The result is
 * null-checked before it is returned.
 */
package com.obnerex.community.dagger;

import com.meltafen.facades.build.BuildManager;
import com.obnerex.community.feedback.AppCenterLogUploader;
import com.obnerex.community.feedback.FeedbackManager;
import com.obnerex.community.feedback.LocalLogConsumer;
import com.obnerex.community.interfaces.Logger;
import com.obnerex.community.sdk.UserManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CommunityLibraryComponent_CommunityLibraryModule_FeedbackManagerFactory implements Factory<FeedbackManager> {
  private final CommunityLibraryComponent.CommunityLibraryModule module;

  private final Provider<BuildManager> buildManagerProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<AppCenterLogUploader> logUploaderProvider;

  private final Provider<LocalLogConsumer> localLogConsumerProvider;

  public CommunityLibraryComponent_CommunityLibraryModule_FeedbackManagerFactory(
      CommunityLibraryComponent.CommunityLibraryModule module,
      Provider<BuildManager> buildManagerProvider, Provider<UserManager> userManagerProvider,
      Provider<Logger> loggerProvider, Provider<AppCenterLogUploader> logUploaderProvider,
      Provider<LocalLogConsumer> localLogConsumerProvider) {
    this.module = module;
    this.buildManagerProvider = buildManagerProvider;
    this.userManagerProvider = userManagerProvider;
    this.loggerProvider = loggerProvider;
    this.logUploaderProvider = logUploaderProvider;
    this.localLogConsumerProvider = localLogConsumerProvider;
  }

  @Override
  public FeedbackManager get() {
    // Java evaluates the arguments left to right, so the providers are called in this order, one
    // get() each, and any side effects of creating these dependencies happen before the module
    // method runs.
    return proxyFeedbackManager(module, buildManagerProvider.get(), userManagerProvider.get(), loggerProvider.get(), logUploaderProvider.get(), localLogConsumerProvider.get());
  }

  public static CommunityLibraryComponent_CommunityLibraryModule_FeedbackManagerFactory create(
      CommunityLibraryComponent.CommunityLibraryModule module,
      Provider<BuildManager> buildManagerProvider, Provider<UserManager> userManagerProvider,
      Provider<Logger> loggerProvider, Provider<AppCenterLogUploader> logUploaderProvider,
      Provider<LocalLogConsumer> localLogConsumerProvider) {
    // Static counterpart of the constructor, letting wiring code build the factory from the module
    // and the five providers.
    return new CommunityLibraryComponent_CommunityLibraryModule_FeedbackManagerFactory(module, buildManagerProvider, userManagerProvider, loggerProvider, logUploaderProvider, localLogConsumerProvider);
  }

  public static FeedbackManager proxyFeedbackManager(
      CommunityLibraryComponent.CommunityLibraryModule instance, BuildManager buildManager,
      UserManager userManager, Logger logger, AppCenterLogUploader logUploader,
      LocalLogConsumer localLogConsumer) {
    // Throws a NullPointerException with this message if feedbackManager returns null; the five
    // arguments must stay in the module method's parameter order.
    return Preconditions.checkNotNull(instance.feedbackManager(buildManager, userManager, logger, logUploader, localLogConsumer), "Cannot return null from a non-@Nullable @Provides method");
  }
}
