/*
 * Defines marker events and the helpers that build them. Each helper stamps the current time and a
 * fixed level and phase, then hands the event to the scope's onMarker. mark collects attributes
 * through a builder block, the warn and error helpers take a lambda returning a map, and start and
 * end carry none.
 */
package com.obnerex.community.marker

interface MarkerScope<T> {
    fun onMarker(event: MarkerEvent<T>)
}

/**
 * timeMillis defaults to the wall clock at construction, so copy keeps the original time.
 */
data class MarkerEvent<T>(
    val marker: T,
    val level: MarkerLevel,
    val phase: MarkerPhase,
    val attributes: Map<String, Any?>,
    val timeMillis: Long = System.currentTimeMillis()
)

enum class MarkerLevel { Info, Warn, Error }

enum class MarkerPhase { Point, Start, End }

class MarkerAttributes {
    val values = mutableMapOf<String, Any?>()
}

/**
 * Later pairs with the same key replace earlier ones.
 */
fun MarkerAttributes.setAttributes(vararg pairs: Pair<String, Any?>) {
    values.putAll(pairs)
}

private fun <T> MarkerScope<T>.emit(marker: T, level: MarkerLevel, phase: MarkerPhase, attributes: Map<String, Any?>) =
    onMarker(MarkerEvent(marker, level, phase, attributes))

fun <T> MarkerScope<T>.mark(marker: T, block: MarkerAttributes.() -> Unit = {}) =
    emit(marker, MarkerLevel.Info, MarkerPhase.Point, MarkerAttributes().apply(block).values)

fun <T> MarkerScope<T>.markWarn(marker: T, attributes: () -> Map<String, Any?> = { emptyMap() }) =
    emit(marker, MarkerLevel.Warn, MarkerPhase.Point, attributes())

fun <T> MarkerScope<T>.start(marker: T) =
    emit(marker, MarkerLevel.Info, MarkerPhase.Start, emptyMap())

fun <T> MarkerScope<T>.end(marker: T) =
    emit(marker, MarkerLevel.Info, MarkerPhase.End, emptyMap())

fun <T> MarkerScope<T>.endWarn(marker: T, attributes: () -> Map<String, Any?> = { emptyMap() }) =
    emit(marker, MarkerLevel.Warn, MarkerPhase.End, attributes())

fun <T> MarkerScope<T>.endError(marker: T, attributes: () -> Map<String, Any?> = { emptyMap() }) =
    emit(marker, MarkerLevel.Error, MarkerPhase.End, attributes())
