/*
 * An RGB color that Jackson reads from a "#RRGGBB" string through the hex constructor and writes
 * back through toString, with scaling and addition clamped to the 0..255 channel range.
 */
package com.meltafen.facade.dsl.v3

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.databind.annotation.JsonSerialize
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer

@JsonSerialize(using = ToStringSerializer::class)
data class Color(val r: Int, val g: Int, val b: Int) {

    /**
     * Out-of-range channels throw IllegalArgumentException; the operators clamp each channel
     * first, so their results never trip these checks.
     */
    init {
        require(r in 0..255)
        require(g in 0..255)
        require(b in 0..255)
    }

    // Parses a "#RRGGBB" hex string
    @Suppress("unused")
    @JsonCreator
    constructor(hexValue: String): this(
        r = hexValue.substring(1).toInt(16).and(0xff0000).shr(16),
        g = hexValue.substring(1).toInt(16).and(0x00ff00).shr(8),
        b = hexValue.substring(1).toInt(16).and(0x0000ff)
    )

    /**
     * Each channel is scaled, then truncated and clamped, e.g. r=200 times 1.5 gives 300.0, which
     * becomes 255.
     */
    operator fun times(value: Float): Color = Color((r * value).bound(), (g * value).bound(), (b * value).bound())
    operator fun plus(other: Color): Color = Color((r + other.r).bound(), (g + other.g).bound(), (b + other.b).bound())

    /**
     * Splits each channel into its high and low nibble and prints each nibble as one uppercase hex
     * digit, so a channel of 10 renders as 0A.
     */
    override fun toString(): String = "#${ByteArray(6).let {
        it[0] = r.shr(4).and(0xf).toByte()
        it[1] = r.and(0xf).toByte()
        it[2] = g.shr(4).and(0xf).toByte()
        it[3] = g.and(0xf).toByte()
        it[4] = b.shr(4).and(0xf).toByte()
        it[5] = b.and(0xf).toByte()
        it.joinToString("") { value -> String.format("%X", value) }
    }}"
}

private fun Int.bound(): Int = toFloat().bound()

// Clamps the value into the 0..255 channel range
private fun Float.bound(): Int = when {
    this < 0 -> 0
    this > 255 -> 255
    else -> toInt()
}
