package com.obnerex.community.splash

import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.annotation.StringRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.snackbar.Snackbar

/**
 * One Material Snackbar in the coordinator at a time. A dismissed one slides out while a new one
 * is made on next use, so a text set right after a dismissal is shown.
 */
class AnchoredSnackbar private constructor(private val coordinator: CoordinatorLayout, private val duration: Int) {
    object Factory {
        fun make(coordinator: CoordinatorLayout, duration: Int) = AnchoredSnackbar(coordinator, duration)
    }

    private var current: Snackbar? = null
    private val snackbar: Snackbar
        get() = current ?: Snackbar.make(coordinator, "", duration).also { current = it }
    private var loadingIndicatorAdded = false

    fun setText(@StringRes text: Int) {
        snackbar.setText(text)
    }

    fun showIfNotShown() {
        if (!snackbar.isShown) snackbar.show()
    }

    fun showLoadingIndicator() {
        if (loadingIndicatorAdded) return
        // The first child of the snackbar view is the content row holding the text and action.
        ((snackbar.view as ViewGroup).getChildAt(0) as ViewGroup)
            .addView(ProgressBar(coordinator.context).apply { isIndeterminate = true })
        loadingIndicatorAdded = true
    }

    fun updateText(@StringRes text: Int) = setText(text)

    fun dismiss() {
        current?.dismiss()
        current = null
        loadingIndicatorAdded = false
    }
}
