/*
 * Helpers for the playground selector. One reads a URL field into a validation result. Others turn
 * text edits and lifecycle starts into flows that the selector's loops collect. Each flow adds its
 * listener or observer when collection begins and removes it in awaitClose when the collector is
 * cancelled.
 */
package com.obnerex.community.activity

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.google.android.material.textfield.TextInputLayout
import com.obnerex.community.library.R
import java.net.MalformedURLException
import java.net.URL
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.merge

enum class Layout { None, CommunitySelection, Eula }

/**
 * Because T is covariant, a failure typed Validation<Nothing>, such as TextAsUrlValidation, fits
 * wherever a Validation<URL> is expected.
 */
sealed class Validation<out T> {
    data class Ok<T>(val value: T) : Validation<T>()
}

sealed class TextAsUrlValidation : Validation<Nothing>() {
    object Empty : TextAsUrlValidation()
    object InvalidUrl : TextAsUrlValidation()
}

fun getTextAsUrl(editText: EditText): Validation<URL> {
    // Null text becomes empty and surrounding spaces are trimmed, so a field holding only spaces
    // reports Empty.
    val text = editText.text?.toString()?.trim().orEmpty()
    if (text.isEmpty()) return TextAsUrlValidation.Empty
    return try {
        Validation.Ok(URL(text))
    } catch (e: MalformedURLException) {
        TextAsUrlValidation.InvalidUrl
    }
}

/**
 * Until cancelled, each edit of either URL field clears the errors with resetUIState.
 */
suspend fun PlaygroundSelectorActivity.loopResetUIState() {
    merge(
        findViewById<EditText>(R.id.urlInputEditText).textChanges(),
        findViewById<EditText>(R.id.loginUrlInputEditText).textChanges()
    ).collect { resetUIState() }
}

/**
 * Until cancelled, runs fill each time the activity starts with the layout's field empty.
 */
suspend fun PlaygroundSelectorActivity.loopUrlMode(layout: TextInputLayout, fill: suspend () -> Unit) {
    lifecycle.starts().collect {
        if (layout.editText?.text.isNullOrEmpty()) fill()
    }
}

private fun EditText.textChanges(): Flow<Unit> = callbackFlow {
    val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        override fun afterTextChanged(s: Editable?) {
            // trySend never suspends in this callback. If the flow's buffer is full, the signal is
            // dropped.
            trySend(Unit)
        }
    }
    addTextChangedListener(watcher)
    awaitClose { removeTextChangedListener(watcher) }
}

// An observer added after the start still receives ON_START at once, as the lifecycle catches it up.
private fun Lifecycle.starts(): Flow<Unit> = callbackFlow {
    val observer = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_START) trySend(Unit)
    }
    addObserver(observer)
    awaitClose { removeObserver(observer) }
}
