/*
 * Holds a required name and id, plus an optional version and versionCode.
 */
package com.meltafen.facade.dsl.v3.facade

data class Public(
    val name: String,
    val id: String,
    val version: String?,
    val versionCode: Int?
)
