/*
 * Target platform, written and read through the custom PlatformSerializer and
 * PlatformDeserializer.
 */
package com.meltafen.facade.dsl.v3.facade

import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.fasterxml.jackson.databind.annotation.JsonSerialize

@JsonSerialize(using = PlatformSerializer::class)
@JsonDeserialize(using = PlatformDeserializer::class)
enum class Platform {
    Android, Ios
}
