package com.meltafen.facade.dsl.v3.facade

import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.databind.SerializerProvider
import com.fasterxml.jackson.databind.ser.std.StdSerializer

// Writes the lower-case name ("android", "ios"), the spelling PlatformDeserializer reads back.
class PlatformSerializer: StdSerializer<Platform>(Platform::class.java) {
    override fun serialize(value: Platform, gen: JsonGenerator, provider: SerializerProvider?) {
        gen.writeString(value.name.lowercase())
    }
}
