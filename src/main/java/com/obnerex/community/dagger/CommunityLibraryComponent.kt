/*
 * Declares the app-wide Dagger graph: a singleton component that hands out shared managers and
 * injects fields into the listed activities and presenter. CommunityLibraryModule is built with
 * the Application and creates each of its managers once, passing them into one another. Several
 * providers take dagger.Lazy handles so that managers that need each other, such as
 * CommunitySDKManager and UserManager, can still be built; the lazy side is created only when
 * first used.
 */
package com.obnerex.community.dagger

import android.app.Application

import com.meltafen.facade.extensions.BuildTypeX
import com.meltafen.facade.extensions.getBuildTypeX
import com.meltafen.facades.build.BuildManager
import com.obnerex.community.MyObjectBox
import com.obnerex.community.activity.CommunitiesLoginActivity
import com.obnerex.community.activity.CommunitiesWebviewActivity
import com.obnerex.community.activity.PlaygroundSelectorActivity
import com.obnerex.community.activity.SandboxSwitcherActivity
import com.obnerex.community.ailtn.NetworkConnectivity
import com.obnerex.community.ailtn.SessionManager
import com.obnerex.community.app.CommunitiesAppPresenter
import com.obnerex.community.app.MarketingCloudManager
import com.obnerex.community.biometrics.Biometrics
import com.obnerex.community.drawer.DrawerManager
import com.obnerex.community.feedback.AppCenterLogUploader
import com.obnerex.community.feedback.CommunityLocalLogConsumer
import com.obnerex.community.feedback.FeedbackManager
import com.obnerex.community.feedback.LocalLogConsumer
import com.obnerex.community.interfaces.Logger
import com.obnerex.community.marker.GlobalMarkerScope
import com.obnerex.community.playground.PlaygroundManager
import com.obnerex.community.playground.PlaygroundManagerForPlayground
import com.obnerex.community.playground.PlaygroundManagerForPublisher
import com.obnerex.community.sdk.CommunitySDKManager
import com.obnerex.community.sdk.DevActionManager
import com.obnerex.community.sdk.UserManager
import com.obnerex.community.supercharger.WebviewSuperCharger
import com.obnerex.community.webview.WebkitManager
import com.salesforce.androidsdk.config.BootConfig
import com.salesforce.androidsdk.config.LoginServerManager

import dagger.Component
import dagger.Lazy
import dagger.Module
import dagger.Provides

import io.objectbox.BoxStore

import javax.inject.Singleton

import kotlinx.coroutines.GlobalScope

@Singleton
@Component(
    modules = [
        CommunityLibraryComponent.CommunityLibraryModule::class,
        AiltnModule::class,
        StatusModule::class,
        LoggingModule::class,
        BiometricsModule::class
    ]
)
interface CommunityLibraryComponent {
    val boxStore: BoxStore
    val bootConfig: BootConfig
    val sessionManager: SessionManager
    val buildManager: BuildManager
    val application: Application
    val sdkManager: CommunitySDKManager
    val devActionManager: DevActionManager
    val biometrics: Biometrics
    val userManager: UserManager
    val playgroundManager: PlaygroundManager
    val webkitManager: WebkitManager
    val webviewSuperCharger: WebviewSuperCharger
    val networkConnectivity: NetworkConnectivity
    val logger: Logger
    val feedbackManager: FeedbackManager

    /**
     * Member injection for classes Dagger does not construct; callers must run it before they use
     * the injected fields.
     */
    fun inject(injected: SandboxSwitcherActivity)
    fun inject(injected: CommunitiesWebviewActivity)
    fun inject(injected: CommunitiesLoginActivity)
    fun inject(injected: PlaygroundSelectorActivity)
    fun inject(injected: CommunitiesAppPresenter)

    /**
     * Keeps the Application passed at construction and hands it to most providers.
     */
    @Module
    open class CommunityLibraryModule(private val application: Application) {
        @Provides
        @Singleton
        fun application(): Application = this.application

        // Open, so a subclass of the module can return a different BoxStore; the singleton scope
        // builds the store only once per component.
        @Provides
        @Singleton
        open fun boxstore(): BoxStore = MyObjectBox.builder().androidContext(application).build()

        @Provides
        @Singleton
        fun webkitManager(): WebkitManager = WebkitManager()

        // The facade's build type picks the implementation: Publisher builds get one that uses
        // BootConfig, and Playground builds get one backed by the BoxStore. The when has no else
        // branch, so it must cover every BuildTypeX case.
        @Provides
        @Singleton
        fun playgroundManager(boxStore: BoxStore, buildManager: BuildManager, bootConfig: BootConfig): PlaygroundManager = when (val type = buildManager.facade.getBuildTypeX()) {
            is BuildTypeX.Publisher -> PlaygroundManagerForPublisher(type, bootConfig)
            is BuildTypeX.Playground -> PlaygroundManagerForPlayground(boxStore, type)
        }

        @Provides
        @Singleton
        fun buildManager(): BuildManager = BuildManager()

        @Provides
        @Singleton
        fun drawerManager(): DrawerManager = DrawerManager(application)

        // LocalLogConsumer needs PlaygroundManager, which needs BootConfig and therefore
        // CommunitySDKManager, so building FeedbackManager builds that whole chain first.
        @Provides
        @Singleton
        fun feedbackManager(
                buildManager: BuildManager,
                userManager: UserManager,
                logger: Logger,
                logUploader: AppCenterLogUploader,
                localLogConsumer: LocalLogConsumer
        ): FeedbackManager = FeedbackManager(application, buildManager, userManager, logger, logUploader, localLogConsumer, GlobalMarkerScope)

        // Gets the same LocalLogConsumer singleton as FeedbackManager.
        @Provides
        @Singleton
        fun appCenterLogUploader(
                logger: Logger,
                buildManager: BuildManager,
                localLogConsumer: LocalLogConsumer
        ): AppCenterLogUploader = AppCenterLogUploader(application, logger, buildManager, localLogConsumer, GlobalMarkerScope)

        // Bound to the LocalLogConsumer interface, so FeedbackManager and AppCenterLogUploader
        // share one CommunityLocalLogConsumer.
        @Provides
        @Singleton
        fun localLogConsumer(
                buildManager: BuildManager,
                playgroundManager: PlaygroundManager
        ): LocalLogConsumer = CommunityLocalLogConsumer(application, buildManager, playgroundManager)

        // Every manager comes in as Lazy because UserManager and DevActionManager depend on
        // CommunitySDKManager, directly or through BootConfig and LoginServerManager. Eager
        // parameters would form a cycle; nothing behind these handles is created until get is
        // called.
        @Provides
        @Singleton
        fun sdkManager(
                lazyDevActionManager: Lazy<DevActionManager>,
                lazyUserManager: Lazy<UserManager>,
                lazyDrawerManager: Lazy<DrawerManager>,
                lazyLogger: Lazy<Logger>
        ): CommunitySDKManager = CommunitySDKManager(application,
                CommunitiesWebviewActivity::class.java,
                CommunitiesLoginActivity::class.java,
                lazyDevActionManager,
                lazyUserManager,
                lazyDrawerManager,
                lazyLogger
        )

        // The sdkManager parameter is never read, but asking for it makes Dagger create
        // CommunitySDKManager before BootConfig.getBootConfig runs.
        @Provides
        @Singleton
        fun bootConfig(
                salesforcesdkManager: CommunitySDKManager
        ): BootConfig = BootConfig.getBootConfig(application)


        // LoginServerManager, UserManager and PlaygroundManager come in lazily, while
        // FeedbackManager is built eagerly along with everything it needs.
        @Provides
        @Singleton
        fun devActionManager(
                buildManager: BuildManager,
                lazyLoginServerManager: Lazy<LoginServerManager>,
                lazyUserManager: Lazy<UserManager>,
                lazyPlaygroundManager: Lazy<PlaygroundManager>,
                feedbackManager: FeedbackManager
        ): DevActionManager = DevActionManager(application, buildManager, lazyLoginServerManager, lazyUserManager, lazyPlaygroundManager, GlobalScope, feedbackManager)

        // Passes only the build facade's marketingCloud feature setting, not the whole
        // BuildManager.
        @Provides
        @Singleton
        fun marketingCloudManager(
                buildManager: BuildManager
        ): MarketingCloudManager = MarketingCloudManager(application, buildManager.facade.features.marketingCloud, GlobalMarkerScope)

        // Building UserManager builds CommunitySDKManager first; that manager holds UserManager
        // only through a Lazy handle, so the two can refer to each other.
        @Provides
        @Singleton
        fun userManager(
                sdkManager: CommunitySDKManager
        ): UserManager = UserManager(sdkManager)

        // Returns the instance CommunitySDKManager already holds instead of making a new one, so
        // the singleton scope only caches that reference.
        @Provides
        @Singleton
        fun loginServerManager(
                sdkManager: CommunitySDKManager
        ): LoginServerManager = sdkManager.loginServerManager
    }
}
