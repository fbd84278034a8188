/*
 * Top-level facade description for schema 3, serialized by Jackson with null fields omitted, so
 * buildType is absent when unset; schema defaults to 3 and platform to Android.
 */
package com.meltafen.facade.dsl

import com.fasterxml.jackson.annotation.JsonInclude
import com.meltafen.facade.dsl.v3.facade.Features
import com.meltafen.facade.dsl.v3.facade.Platform
import com.meltafen.facade.dsl.v3.facade.Public

@JsonInclude(JsonInclude.Include.NON_NULL)
data class Facade3(
    val public    : Public,
    val features  : Features,
    val buildType : String?  = null,
    val schema    : Int      = 3,
    val platform  : Platform = Platform.Android
): Facade()
