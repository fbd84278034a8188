/*
 * Checks that testConnection sorts each way a URL can answer or fail into one
 * TestConnectionResult: a 2xx success, an HTTP error code, an unknown host, a refused or timed-out
 * connect, and TLS certificates that do not verify. Each case gets its own throwaway MockWebServer
 * or local socket, so the cases do not depend on one another.
 */
package com.obnerex.community.faultcheck

import com.obnerex.community.faultcheck.TestConnectionResult.*
import java.net.*
import javax.net.ssl.HttpsURLConnection
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.*
import okhttp3.tls.*
import org.junit.Assert.*
import org.junit.Test

class TestConnectionTest {
    /**
     * Calling url() starts the server, which answers exactly one request with the given code; with
     * a certificate it serves HTTPS using that certificate alone as its chain.
     */
    private fun serve(code: Int, cert: HeldCertificate? = null) = MockWebServer().apply {
        cert?.let { useHttps(HandshakeCertificates.Builder().heldCertificate(it).build().sslSocketFactory(), false) }
        enqueue(MockResponse().setResponseCode(code))
    }.url("/s/")

    /**
     * The target is turned into a URL through its string form, so it accepts both an HttpUrl and a
     * plain string; ms is the timeout handed to testConnection.
     */
    private fun test(url: Any, ms: Int = 4000) = runBlocking { testConnection(URL("$url"), ms) }

    @Test
    fun answersAndFailures() {
        assertEquals(Success, test(serve(200)))
        assertEquals(HttpError(503), test(serve(503)))
        assertEquals(UnknownHost, test("http://nohost.invalid/"))
        // The socket is bound to a free port and closed at once, so nothing listens there and a
        // connect is refused.
        val closed = ServerSocket(0).use { it.localPort }
        assertTrue(test("http://127.0.0.1:$closed/") is NotConnectable)
        // A full backlog leaves a connect unanswered until it times out.
        ServerSocket(0, 1).use { full ->
            repeat(3) { runCatching { Socket().connect(full.localSocketAddress, 100) } }
            // The 200 ms limit makes the unanswered connect end quickly, and the timeout must
            // arrive as the cause inside NotConnectable.
            assertTrue((test("http://127.0.0.1:${full.localPort}/", 200) as NotConnectable).cause is SocketTimeoutException)
        }
    }

    @Test
    fun certificatesThatDoNotVerify() {
        // A self-signed leaf without its issuer is not trusted by the default trust store.
        assertEquals(CertificateChainIncomplete, test(serve(200, HeldCertificate.Builder().build())))
        // An expired leaf of a trusted root.
        val root = HeldCertificate.Builder().certificateAuthority(0).build()
        // validityInterval takes epoch milliseconds, so a window of 1 to 2 ms ended long ago.
        val expired = HeldCertificate.Builder().signedBy(root).validityInterval(1, 2).build()
        val default = HttpsURLConnection.getDefaultSSLSocketFactory()
        // With the root trusted by the default factory, the chain builds and only the expiry
        // fails.
        HttpsURLConnection.setDefaultSSLSocketFactory(HandshakeCertificates.Builder().addTrustedCertificate(root.certificate).build().sslSocketFactory())
        assertEquals(CertificateInvalid, test(serve(200, expired)))
        HttpsURLConnection.setDefaultSSLSocketFactory(default)
    }
}
