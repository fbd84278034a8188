package com.obnerex.community.app

import android.app.Application
import com.obnerex.community.dagger.CommunityLibraryComponent
import com.obnerex.community.dagger.CommunityLibraryInjector
import com.obnerex.community.dagger.DaggerCommunityLibraryComponent

class CommunityApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        CommunityLibraryInjector.component = DaggerCommunityLibraryComponent.builder()
            .communityLibraryModule(CommunityLibraryComponent.CommunityLibraryModule(this))
            .build()
        CommunitiesAppPresenter().start()
    }
}
