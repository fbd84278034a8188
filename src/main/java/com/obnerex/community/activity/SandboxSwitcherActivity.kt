/*
 * An activity that takes the login server manager, user manager and build manager from the app
 * component before super.onCreate.
 */
package com.obnerex.community.activity

import android.os.Bundle
import androidx.activity.ComponentActivity
import com.meltafen.facades.build.BuildManager
import com.obnerex.community.dagger.CommunityLibraryInjector
import com.obnerex.community.sdk.UserManager
import com.salesforce.androidsdk.config.LoginServerManager
import javax.inject.Inject

class SandboxSwitcherActivity : ComponentActivity() {
    /**
     * The component builds this manager from the SDK manager, so the first injection also brings
     * up the SDK manager.
     */
    @Inject lateinit var loginServerManager: LoginServerManager
    @Inject lateinit var userManager: UserManager
    @Inject lateinit var buildManager: BuildManager

    override fun onCreate(savedInstanceState: Bundle?) {
        CommunityLibraryInjector.component.inject(this)
        super.onCreate(savedInstanceState)
    }
}
