/*
 * Supplies the CommunitySDKManager by passing the module's sdkManager method Lazy wrappers around
 * all four of its dependencies: DevActionManager, UserManager, DrawerManager and Logger. No
 * provider is called while get() runs, so building the SDK manager does not force any of those
 * dependencies to be created; each is resolved on its first use through the wrapper. The result is
 * null-checked before it is returned.
 */
package com.obnerex.community.dagger;

import com.obnerex.community.drawer.DrawerManager;
import com.obnerex.community.interfaces.Logger;
import com.obnerex.community.sdk.CommunitySDKManager;
import com.obnerex.community.sdk.DevActionManager;
import com.obnerex.community.sdk.UserManager;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CommunityLibraryComponent_CommunityLibraryModule_SdkManagerFactory implements Factory<CommunitySDKManager> {
  private final CommunityLibraryComponent.CommunityLibraryModule module;

  private final Provider<DevActionManager> devActionManagerProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<DrawerManager> drawerManagerProvider;

  private final Provider<Logger> loggerProvider;

  public CommunityLibraryComponent_CommunityLibraryModule_SdkManagerFactory(
      CommunityLibraryComponent.CommunityLibraryModule module,
      Provider<DevActionManager> devActionManagerProvider,
      Provider<UserManager> userManagerProvider, Provider<DrawerManager> drawerManagerProvider,
      Provider<Logger> loggerProvider) {
    this.module = module;
    this.devActionManagerProvider = devActionManagerProvider;
    this.userManagerProvider = userManagerProvider;
    this.drawerManagerProvider = drawerManagerProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public CommunitySDKManager get() {
    // Each DoubleCheck.lazy wrapper calls its provider once, on the first get(), using
    // double-checked locking, and returns the cached value thereafter; new wrappers are created on
    // every call to this method.
    return proxySdkManager(module, DoubleCheck.lazy(devActionManagerProvider), DoubleCheck.lazy(userManagerProvider), DoubleCheck.lazy(drawerManagerProvider), DoubleCheck.lazy(loggerProvider));
  }

  public static CommunityLibraryComponent_CommunityLibraryModule_SdkManagerFactory create(
      CommunityLibraryComponent.CommunityLibraryModule module,
      Provider<DevActionManager> devActionManagerProvider,
      Provider<UserManager> userManagerProvider, Provider<DrawerManager> drawerManagerProvider,
      Provider<Logger> loggerProvider) {
    // Static counterpart of the constructor, taking the same module and providers.
    return new CommunityLibraryComponent_CommunityLibraryModule_SdkManagerFactory(module, devActionManagerProvider, userManagerProvider, drawerManagerProvider, loggerProvider);
  }

  public static CommunitySDKManager proxySdkManager(
      CommunityLibraryComponent.CommunityLibraryModule instance,
      Lazy<DevActionManager> devActionManager, Lazy<UserManager> userManager,
      Lazy<DrawerManager> drawerManager, Lazy<Logger> logger) {
    // Rejects a null result from sdkManager with a NullPointerException carrying this message; the
    // four Lazy arguments keep the module method's parameter order.
    return Preconditions.checkNotNull(instance.sdkManager(devActionManager, userManager, drawerManager, logger), "Cannot return null from a non-@Nullable @Provides method");
  }
}
