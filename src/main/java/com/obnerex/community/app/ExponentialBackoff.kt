package com.obnerex.community.app

/**
 * base·2^attempt, at most max.
 */
fun exponentialBackoff(attempt: Long, base: Long, max: Long): Long {
    val shift = attempt.coerceIn(0, 62).toInt()
    // base·2^shift > max exactly when base > max / 2^shift; this comparison cannot overflow.
    return if (base > max shr shift) max else base shl shift
}
