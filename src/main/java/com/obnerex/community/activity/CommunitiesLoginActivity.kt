/*
 * An activity that takes its session manager, build manager and logger from the app's component
 * and does nothing else.
 */
package com.obnerex.community.activity

import android.os.Bundle
import androidx.activity.ComponentActivity
import com.meltafen.facades.build.BuildManager
import com.obnerex.community.ailtn.SessionManager
import com.obnerex.community.dagger.CommunityLibraryInjector
import com.obnerex.community.interfaces.Logger
import javax.inject.Inject

class CommunitiesLoginActivity : ComponentActivity() {
    @Inject lateinit var sessionManager: SessionManager
    @Inject lateinit var buildManager: BuildManager
    @Inject lateinit var logger: Logger

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the fields are set before the base class
        // restores any saved state.
        CommunityLibraryInjector.component.inject(this)
        super.onCreate(savedInstanceState)
    }
}
