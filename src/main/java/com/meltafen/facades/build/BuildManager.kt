package com.meltafen.facades.build

import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.SerializationFeature
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue
import com.meltafen.facade.dsl.Facade3
import java.io.File

/**
 * The facade defaults to the classpath resource facade.json, or the file that the system property
 * "facade" names; a run can also hand in another Facade3.
 */
class BuildManager(val facade: Facade3 = read()) {
    companion object {
        // The feature classes without fields would make writing fail otherwise.
        val mapper: ObjectMapper = jacksonObjectMapper().configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false)

        private fun read(): Facade3 = (System.getProperty("facade")?.let { File(it).inputStream() }
            ?: BuildManager::class.java.getResourceAsStream("/facade.json")!!).use { mapper.readValue(it) }
    }
}
