/*
 * Dagger modules that supply the app's shared services. Every provider except ailtnJsInterface is
 * @Singleton, so the component builds each of those once and hands the same instance to every
 * injection site. accessFaultManager is built from the UserManager that the component itself
 * provides.
 */
package com.obnerex.community.dagger

import com.obnerex.community.ailtn.AiltnJsInterface
import com.obnerex.community.ailtn.NetworkConnectivity
import com.obnerex.community.ailtn.SessionManager
import com.obnerex.community.biometrics.Biometrics
import com.obnerex.community.faultcheck.AccessFaultManager
import com.obnerex.community.interfaces.Logger
import com.obnerex.community.sdk.UserManager
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class AiltnModule {
    @Provides
    @Singleton
    fun sessionManager(): SessionManager = SessionManager()

    @Provides
    @Singleton
    fun networkConnectivity(): NetworkConnectivity = NetworkConnectivity()

    // Unscoped: each web view activity waits for its own page's callback.
    @Provides
    fun ailtnJsInterface(): AiltnJsInterface = AiltnJsInterface()
}

@Module
class StatusModule {
    @Provides
    @Singleton
    fun accessFaultManager(userManager: UserManager): AccessFaultManager = AccessFaultManager(userManager)
}

@Module
class LoggingModule {
    /**
     * Logger declares no members, so an empty anonymous object satisfies it.
     */
    @Provides
    @Singleton
    fun logger(): Logger = object : Logger {}
}

@Module
class BiometricsModule {
    @Provides
    @Singleton
    fun biometrics(): Biometrics = Biometrics()
}
