package com.obnerex.community.faultcheck

import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL
import java.net.UnknownHostException
import java.security.cert.CertPathBuilderException
import java.security.cert.CertPathValidatorException
import java.security.cert.CertificateException
import javax.net.ssl.SSLHandshakeException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs on the IO dispatcher because HttpURLConnection blocks. Only the connect timeout is set, so
 * the read timeout stays at its default.
 */
suspend fun testConnection(url: URL, timeoutMs: Int = 4_000): TestConnectionResult = withContext(Dispatchers.IO) {
    runCatching {
        val conn = url.openConnection() as HttpURLConnection
        conn.connectTimeout = timeoutMs
        // Reading responseCode performs the connect and the request, so every network failure is
        // thrown here and mapped in getOrElse. The connection is closed once the code is read.
        val responseCode = try { conn.responseCode } finally { conn.disconnect() }
        // Any status other than 200, including redirects and 204, counts as HttpError.
        if (responseCode != HttpURLConnection.HTTP_OK) {
            TestConnectionResult.HttpError(responseCode)
        } else {
            TestConnectionResult.Success
        }
    }.getOrElse { error ->
        when (error) {
            is UnknownHostException -> {
                TestConnectionResult.UnknownHost
            }
            is SocketTimeoutException -> {
                TestConnectionResult.NotConnectable(error)
            }
            is SSLHandshakeException -> {
                error.getConnectionResult()
            }
            else -> {
                TestConnectionResult.NotConnectable(error)
            }
        }
    }
}

/**
 * Sorts a handshake failure by its cause chain: certificate path problems become ChainIncomplete
 * or Invalid, and a non-certificate cause or no cause becomes NotConnectable.
 */
private fun SSLHandshakeException.getConnectionResult(): TestConnectionResult =
    cause?.let { throwable ->
        when (throwable) {
            is CertificateException -> {
                when (val t = throwable.cause) {
                    null -> {
                        // it's certificate issue, but we cannot handle it
                        TestConnectionResult.CertificateInvalid
                    }
                    is CertPathBuilderException -> {
                        // no cert trust to find CA — indicate incomplete chain
                        TestConnectionResult.CertificateChainIncomplete
                    }
                    is CertPathValidatorException -> {
                        // A validator failure with no cause of its own is treated like the builder
                        // case, as a missing trust anchor.
                        if (t.cause == null) {
                            // no cert trust to find CA — indicate incomplete chain
                            TestConnectionResult.CertificateChainIncomplete
                        } else {
                            TestConnectionResult.CertificateInvalid
                        }
                    }
                    else -> {
                        // it's certificate issue, but we cannot handle it
                        TestConnectionResult.CertificateInvalid
                    }
                }
            }
            is CertPathValidatorException -> {
                TestConnectionResult.CertificateInvalid
            }
            else -> {
                // unknown error, but not a certificate one
                TestConnectionResult.NotConnectable(this)
            }
        }
    } ?: TestConnectionResult.NotConnectable(this) // handshake failed without a cause
