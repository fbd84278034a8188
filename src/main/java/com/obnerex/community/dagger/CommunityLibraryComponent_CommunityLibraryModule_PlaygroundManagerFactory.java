/*
 * Produces a PlaygroundManager from an ObjectBox BoxStore, a BuildManager and a BootConfig, each
 * obtained eagerly from its provider and handed to the module's playgroundManager method. Every
 * get() repeats the resolution and the module call; the factory itself holds only the module and
 * the three providers.
 */
package com.obnerex.community.dagger;

import com.meltafen.facades.build.BuildManager;
import com.obnerex.community.playground.PlaygroundManager;
import com.salesforce.androidsdk.config.BootConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.objectbox.BoxStore;

import javax.inject.Provider;

public final class CommunityLibraryComponent_CommunityLibraryModule_PlaygroundManagerFactory implements Factory<PlaygroundManager> {
  private final CommunityLibraryComponent.CommunityLibraryModule module;

  private final Provider<BoxStore> boxStoreProvider;

  private final Provider<BuildManager> buildManagerProvider;

  private final Provider<BootConfig> bootConfigProvider;

  public CommunityLibraryComponent_CommunityLibraryModule_PlaygroundManagerFactory(
      CommunityLibraryComponent.CommunityLibraryModule module,
      Provider<BoxStore> boxStoreProvider, Provider<BuildManager> buildManagerProvider,
      Provider<BootConfig> bootConfigProvider) {
    this.module = module;
    this.boxStoreProvider = boxStoreProvider;
    this.buildManagerProvider = buildManagerProvider;
    this.bootConfigProvider = bootConfigProvider;
  }

  @Override
  public PlaygroundManager get() {
    // All three providers are called left to right before playgroundManager runs, so an exception
    // from any of them prevents the module method from being invoked at all.
    return proxyPlaygroundManager(module, boxStoreProvider.get(), buildManagerProvider.get(), bootConfigProvider.get());
  }

  public static CommunityLibraryComponent_CommunityLibraryModule_PlaygroundManagerFactory create(
      CommunityLibraryComponent.CommunityLibraryModule module,
      Provider<BoxStore> boxStoreProvider, Provider<BuildManager> buildManagerProvider,
      Provider<BootConfig> bootConfigProvider) {
    // Equivalent to calling the constructor with the same module and providers.
    return new CommunityLibraryComponent_CommunityLibraryModule_PlaygroundManagerFactory(module, boxStoreProvider, buildManagerProvider, bootConfigProvider);
  }

  public static PlaygroundManager proxyPlaygroundManager(
      CommunityLibraryComponent.CommunityLibraryModule instance, BoxStore boxStore,
      BuildManager buildManager, BootConfig bootConfig) {
    // A null returned by playgroundManager is rejected with a NullPointerException carrying this
    // message.
    return Preconditions.checkNotNull(instance.playgroundManager(boxStore, buildManager, bootConfig), "Cannot return null from a non-@Nullable @Provides method");
  }
}
