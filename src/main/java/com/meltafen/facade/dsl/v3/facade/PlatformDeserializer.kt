/*
 * Turns a JSON string value into a Platform.
 */
package com.meltafen.facade.dsl.v3.facade

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.deser.std.StdDeserializer

class PlatformDeserializer: StdDeserializer<Platform>(Platform::class.java) {
    /**
     * Capitalizes the first letter before valueOf, so "ios" gives Ios, while unmatched text such
     * as "IOS" throws.
     */
    override fun deserialize(p: JsonParser?, ctxt: DeserializationContext?): Platform? =
        p?.valueAsString?.let { Platform.valueOf(it.capitalize()) }
}
