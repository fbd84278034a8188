/*
 * Lists the outcomes a connection probe can report, carrying the HTTP status code or the throwable
 * where a case needs one.
 */
package com.obnerex.community.faultcheck

sealed class TestConnectionResult {
    object Success : TestConnectionResult()
    data class HttpError(val code: Int) : TestConnectionResult()
    object UnknownHost : TestConnectionResult()
    data class NotConnectable(val cause: Throwable) : TestConnectionResult()
    object CertificateChainIncomplete : TestConnectionResult()
    object CertificateInvalid : TestConnectionResult()
}
