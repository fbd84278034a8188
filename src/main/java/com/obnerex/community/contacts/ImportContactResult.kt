package com.obnerex.community.contacts

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * The REST create response: the new record's id, or one entry of the error array.
 */
sealed class ImportContactResult {
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Ok(val id: String) : ImportContactResult()

    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Error(val message: String, val errorCode: String) : ImportContactResult()
}
