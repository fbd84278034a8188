package com.obnerex.community.feedback

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * The answer to the first App Center request: where to POST the report.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class UploadLogByFeedback(val upload_url: String)
