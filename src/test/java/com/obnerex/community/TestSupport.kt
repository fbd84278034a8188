package com.obnerex.community

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.meltafen.facade.dsl.Facade3
import com.meltafen.facades.build.BuildManager
import com.obnerex.community.app.CommunityApplication
import com.obnerex.community.dagger.CommunityLibraryInjector
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment

/** Runs the main looper (and lets background work finish) until [done] holds, or fails after [timeoutMs]. */
fun awaitUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
        Thread.sleep(10)
    }
}

/** Starts an activity the way the system would, from an intent, and runs it to the resumed state. */
fun <T : Activity> start(intent: Intent): T {
    @Suppress("UNCHECKED_CAST")
    val cls = Class.forName(intent.component!!.className) as Class<T>
    return Robolectric.buildActivity(cls, intent).setup().get()
}

/** The next activity the app asked to start, if any. */
fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

/** The texts a user sees: every shown TextView under [view], in layout order. */
fun visibleTexts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
    view is TextView && view.text.isNotEmpty() -> listOf(view.text.toString())
    else -> emptyList()
}

/** Starts the app again as it starts, with [facade] in place of the shipped one (the "facade" setting). */
fun restartAppWith(facade: Facade3): CommunityApplication {
    val file = File.createTempFile("facade", ".json").apply { deleteOnExit(); writeText(BuildManager.mapper.writeValueAsString(facade)) }
    System.setProperty("facade", file.path)
    CommunityLibraryInjector.component.boxStore.close() // as the old process would end
    try {
        return (RuntimeEnvironment.getApplication() as CommunityApplication).apply { onCreate() }
    } finally {
        System.clearProperty("facade")
    }
}
