/*
 * Suspending helpers for views: one waits for a single click, and the fades suspend until the
 * alpha animation ends, cancelling the animation when the caller is cancelled.
 */
package com.obnerex.community.view

import android.view.View
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Resumes on the next click; the listener is removed after it or on cancellation.
 */
suspend fun View.awaitClick() = suspendCancellableCoroutine<Unit> { continuation ->
    setOnClickListener {
        setOnClickListener(null)
        continuation.resume(Unit)
    }
    continuation.invokeOnCancellation { setOnClickListener(null) }
}

suspend fun View.fadeIn(durationMs: Long) {
    // Made visible first, so the fade runs on a shown view.
    visibility = View.VISIBLE
    animateAlpha(1f, durationMs)
}

suspend fun View.fadeOut(durationMs: Long) {
    animateAlpha(0f, durationMs)
    // Reached only after the fade completes; on cancellation this line is skipped and the view
    // stays visible.
    visibility = View.GONE
}

private suspend fun View.animateAlpha(target: Float, durationMs: Long) = suspendCancellableCoroutine<Unit> { continuation ->
    animate().alpha(target).setDuration(durationMs).withEndAction { continuation.resume(Unit) }
    continuation.invokeOnCancellation { animate().cancel() }
}
