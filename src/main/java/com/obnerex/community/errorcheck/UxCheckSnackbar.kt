/*
 * Lets coroutines suspend until a Material snackbar is shown, its action is tapped or it is
 * dismissed. The setters only store text and duration. The next awaitShow or awaitAction reads
 * them when it builds a fresh Snackbar and records it for awaitDismiss.
 */
package com.obnerex.community.errorcheck

import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.snackbar.Snackbar
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * A snackbar for user-facing checks. Each show makes a new Snackbar, which replaces the previous one.
 */
class UxCheckSnackbar private constructor(private val coordinator: CoordinatorLayout) {
    companion object {
        @Suppress("UNUSED_PARAMETER")
        fun make(scope: CoroutineScope, coordinator: CoordinatorLayout) = UxCheckSnackbar(coordinator)
    }

    private var text = ""
    private var duration = Snackbar.LENGTH_INDEFINITE
    private var snackbar: Snackbar? = null

    // A message stays until it is dismissed.
    fun setModeMessage(text: String) {
        this.text = text
        duration = Snackbar.LENGTH_INDEFINITE
    }

    /**
     * Keeps the current duration, unlike setModeMessage.
     */
    fun setModeSuccess(text: String) {
        this.text = text
    }

    fun setDuration(duration: Int) {
        this.duration = duration
    }

    /**
     * Resumes once the snackbar reports it is on screen; the callback removes itself so it fires
     * only once.
     */
    suspend fun awaitShow() = suspendCancellableCoroutine<Unit> { continuation ->
        newSnackbar(text).addCallback(object : Snackbar.Callback() {
            override fun onShown(sb: Snackbar) {
                sb.removeCallback(this)
                continuation.resume(Unit)
            }
        }).show()
    }

    /**
     * Resumes on the first tap of the action; the isActive check stops a second tap or a cancelled
     * caller from being resumed again.
     */
    suspend fun awaitAction(actionText: String, messageText: String) = suspendCancellableCoroutine<Unit> { continuation ->
        newSnackbar(messageText).setAction(actionText) {
            if (continuation.isActive) continuation.resume(Unit)
        }.show()
    }

    suspend fun awaitDismiss() {
        // Returns at once when no snackbar was made or the last one is neither shown nor queued.
        val current = snackbar?.takeIf { it.isShownOrQueued } ?: return
        suspendCancellableCoroutine<Unit> { continuation ->
            current.addCallback(object : Snackbar.Callback() {
                override fun onDismissed(sb: Snackbar, event: Int) {
                    sb.removeCallback(this)
                    continuation.resume(Unit)
                }
            })
            current.dismiss()
        }
    }

    private fun newSnackbar(message: String) = Snackbar.make(coordinator, message, duration).also { snackbar = it }
}
