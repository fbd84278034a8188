package com.obnerex.community.sfdcid

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonValue

/**
 * A Salesforce record id, read from and written as a plain JSON string.
 */
data class SfdcId @JsonCreator(mode = JsonCreator.Mode.DELEGATING) constructor(@get:JsonValue val value: String) {
    override fun toString() = value
}
