/*
 * Checks two things: that the login and sandbox screens are injected with the very same instances
 * the component holds, and that a logout clears the current user, leaves User.LoggedOut and starts
 * CommunitiesLoginActivity. tearDown clears the current account so that no signed-in state leaks
 * into later tests.
 */
package com.obnerex.community.sdk

import android.content.Intent
import com.obnerex.community.activity.CommunitiesLoginActivity
import com.obnerex.community.activity.SandboxSwitcherActivity
import com.obnerex.community.dagger.CommunityLibraryInjector
import com.obnerex.community.nextStarted
import com.obnerex.community.start
import com.salesforce.androidsdk.accounts.UserAccount
import com.salesforce.androidsdk.accounts.UserAccountManager
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LoginAndLogoutTest {
    private val app = RuntimeEnvironment.getApplication()
    private val c = CommunityLibraryInjector.component

    @After
    fun tearDown() {
        UserAccountManager.getInstance().currentUser = null
    }

    @Test
    fun loginAndSandboxScreensGetTheAppsSingletons() {
        val login = start<CommunitiesLoginActivity>(Intent(app, CommunitiesLoginActivity::class.java))
        // assertSame checks identity: an equal but separate instance would fail.
        assertSame(c.sessionManager, login.sessionManager)
        assertSame(c.buildManager, login.buildManager)
        assertSame(c.logger, login.logger)
        val sandbox = start<SandboxSwitcherActivity>(Intent(app, SandboxSwitcherActivity::class.java))
        assertSame(c.sdkManager.loginServerManager, sandbox.loginServerManager)
        assertSame(c.userManager, sandbox.userManager)
        assertSame(c.buildManager, sandbox.buildManager)
    }

    @Test
    fun logoutSignsOutAndOpensTheLoginScreen() {
        // The account has a token and an instance server but no community URL.
        val account = UserAccount("tok", "http://127.0.0.1:1", null)
        UserAccountManager.getInstance().currentUser = account
        assertTrue(c.userManager.user is User.LoggedIn)
        // logout returns a future; get waits up to 5 seconds and throws if it has not finished by
        // then.
        c.userManager.logout(account, true).get(5, TimeUnit.SECONDS)
        assertSame(User.LoggedOut, c.userManager.user)
        val next = nextStarted()!!
        assertEquals(CommunitiesLoginActivity::class.java.name, next.component!!.className)
        // Launching the captured intent shows that the login screen starts from it.
        start<CommunitiesLoginActivity>(next)
    }
}
