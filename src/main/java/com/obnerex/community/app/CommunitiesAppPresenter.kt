/*
 * Injects itself from the component and launches the marketing cloud set-up on the given scope. It
 * returns the job so that callers can await or cancel it.
 */
package com.obnerex.community.app

import com.obnerex.community.dagger.CommunityLibraryInjector
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * App-wide start-up work, begun once by the Application.
 */
class CommunitiesAppPresenter(private val scope: CoroutineScope = GlobalScope) {
    @Inject lateinit var marketingCloudManager: MarketingCloudManager

    fun start(): Job {
        CommunityLibraryInjector.component.inject(this)
        return scope.launch { marketingCloudManager.initIfNeeded() }
    }
}
