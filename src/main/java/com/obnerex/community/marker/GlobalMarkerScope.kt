/*
 * Records each marker event in a history capped at 500 and echoes it to logcat. A Start stores its
 * time per marker, and the next End of that marker consumes it, so a repeated Start overwrites the
 * earlier time. The history and the start times change only under the object's lock.
 */
package com.obnerex.community.marker

import android.util.Log

object GlobalMarkerScope : MarkerScope<GlobalMarker> {
    private const val TAG = "Marker"
    private const val MAX_EVENTS = 500

    private val startTimes = mutableMapOf<GlobalMarker, Long>()
    private val recent = ArrayDeque<MarkerEvent<GlobalMarker>>()

    // Newest last.
    val events: List<MarkerEvent<GlobalMarker>>
        get() = synchronized(this) { recent.toList() }

    override fun onMarker(event: MarkerEvent<GlobalMarker>) {
        val recorded = synchronized(this) {
            val withElapsed = when (event.phase) {
                MarkerPhase.Point -> event
                MarkerPhase.Start -> event.also { startTimes[it.marker] = it.timeMillis }
                // For example, a Start at 1000 then an End at 1250 adds elapsed_ms 250; an End
                // without a stored start is kept unchanged.
                MarkerPhase.End -> startTimes.remove(event.marker)
                    ?.let { started -> event.copy(attributes = event.attributes + ("elapsed_ms" to (event.timeMillis - started))) }
                    ?: event
            }
            recent.addLast(withElapsed)
            if (recent.size > MAX_EVENTS) recent.removeFirst()
            withElapsed
        }
        val priority = when (recorded.level) {
            MarkerLevel.Info -> Log.INFO
            MarkerLevel.Warn -> Log.WARN
            MarkerLevel.Error -> Log.ERROR
        }
        Log.println(priority, TAG, "${recorded.marker} ${recorded.phase} ${recorded.attributes}")
    }
}
