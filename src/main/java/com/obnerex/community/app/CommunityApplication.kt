package com.obnerex.community.app

import android.app.Application
import com.google.firebase.FirebaseApp
import com.microsoft.appcenter.AppCenter
import com.obnerex.community.dagger.CommunityLibraryComponent
import com.obnerex.community.dagger.CommunityLibraryInjector
import com.obnerex.community.dagger.DaggerCommunityLibraryComponent
import kotlinx.coroutines.Job

class CommunityApplication : Application() {
    /** The start-up work: the marketing cloud set-up, with its token retries. */
    lateinit var startJob: Job

    override fun onCreate() {
        super.onCreate()
        val component = DaggerCommunityLibraryComponent.builder()
            .communityLibraryModule(CommunityLibraryComponent.CommunityLibraryModule(this))
            .build()
        CommunityLibraryInjector.component = component
        // The SDK is set up at app start, so its push hook exists before any activity opens.
        component.sdkManager
        // The log uploader's interceptor reads App Center's install id, which needs App Center set up.
        component.buildManager.facade.features.crashes.appCenter?.let { AppCenter.configure(this, it.appSecret.toString()) }
        // The default FirebaseApp from its settings in res/values, as Firebase's init provider sets it up
        // on a device.
        FirebaseApp.initializeApp(this)
        startJob = CommunitiesAppPresenter().start()
    }
}
