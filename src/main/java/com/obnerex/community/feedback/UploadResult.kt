/*
 * Outcome of a log upload.
 */
package com.obnerex.community.feedback

sealed class UploadResult {
    object Success : UploadResult()

    data class Failure(val message: String, val cause: Throwable? = null) : UploadResult() {
        /**
         * Uses the cause's toString as the message.
         */
        constructor(cause: Throwable) : this(cause.toString(), cause)
    }
}
