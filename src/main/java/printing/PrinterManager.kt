package printing

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.nsd.NsdManager
import android.os.Handler
import android.os.Looper
import app.bridge.PrinterCapabilities
import app.bridge.PrinterDescriptor
import app.bridge.PrinterException
import app.bridge.PlatformTrustManager
import com.hp.jipp.encoding.IppInputStream
import com.hp.jipp.encoding.IppOutputStream
import com.hp.jipp.encoding.IppPacket
import com.hp.jipp.encoding.Tag
import com.hp.jipp.model.PrinterState
import com.hp.jipp.model.Types
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URI
import java.net.URISyntaxException
import java.net.UnknownHostException
import java.security.MessageDigest
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import java.util.concurrent.atomic.AtomicBoolean
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLException
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSocket
import javax.net.ssl.X509TrustManager

/**
 * Talks IPP to network printers (ipp over plain HTTP, ipps over TLS) and holds the state of the
 * printer discovery stream.
 */
class PrinterManager(val context: Context) {
    val handler = Handler(Looper.getMainLooper())
    val stopped = AtomicBoolean(false)
    // Ends the current discovery run; each listen sets its own.
    @Volatile var finisher: (() -> Unit)? = null
    val listeners = ArrayList<NsdManager.DiscoveryListener>()
    var active = false
    @JvmField var callback: Any? = null

    /**
     * Stops every discovery still held, so none outlives a cancel, a new listen or a detach. Unless
     * [silent], the current run is also ended: its finisher runs and is dropped, so the run's late
     * callbacks or timeout can no longer stop a later run.
     */
    fun stopDiscovery(silent: Boolean) {
        stopped.set(true)
        val nsdManager = context.getSystemService(Context.NSD_SERVICE) as NsdManager
        val running = synchronized(listeners) { listeners.toList().also { listeners.clear() } }
        // A listener whose discovery failed to start is not registered, and stopping it throws.
        running.forEach { runCatching { nsdManager.stopServiceDiscovery(it) } }
        if (!silent) finisher.also { finisher = null }?.invoke()
    }

    /**
     * Get-Printer-Attributes. Ready unless printer-state is stopped or printer-is-accepting-jobs is
     * false; 4 × 6 only when media-supported lists exactly na_index-4x6_4x6in.
     */
    fun validatePrinter(ippUrl: String, displayName: String?, serviceName: String?, trustedFingerprint: String?): PrinterCapabilities {
        val uri = parsePrinterUri(ippUrl)
        val request = IppPacket.getPrinterAttributes(
            uri, Types.printerState, Types.printerIsAcceptingJobs, Types.documentFormatSupported, Types.mediaSupported,
        ).build()
        val response = sendIppRequest(uri, request, null, trustedFingerprint)
        checkResponse(response)
        val formats = response.getValues(Tag.printerAttributes, Types.documentFormatSupported)
        return PrinterCapabilities(
            PrinterDescriptor(
                displayName?.ifBlank { null } ?: serviceName ?: uri.host,
                uri.toString(),
                uri.scheme,
                serviceName,
                trustedFingerprint?.ifBlank { null },
            ),
            "application/pdf" in formats,
            "image/pwg-raster" in formats,
            FOUR_BY_SIX in response.getStrings(Tag.printerAttributes, Types.mediaSupported),
            response.getValue(Tag.printerAttributes, Types.printerState) != PrinterState.stopped &&
                response.getValue(Tag.printerAttributes, Types.printerIsAcceptingJobs) != false,
        )
    }

    /**
     * Connects to [address] and completes a TLS handshake with [uri]'s host. Given [trust], it decides
     * and, as for HTTPS, the certificate must be issued for the host; otherwise only a certificate
     * with [trustedFingerprint] passes, and with neither, any certificate passes so that it can be
     * inspected: send nothing over such a socket.
     */
    fun openTlsSocket(uri: URI, address: InetAddress, trustedFingerprint: String?, trust: X509TrustManager?): SSLSocket = network {
        val tls = SSLContext.getInstance("TLS")
        tls.init(null, arrayOf(trust ?: CertificatePin(trustedFingerprint)), null)
        val host = uri.host.trim('[', ']')
        val socket = tls.socketFactory.createSocket(connect(address, uri.port), host, uri.port, true) as SSLSocket
        try {
            socket.startHandshake()
            if (trust != null && !HttpsURLConnection.getDefaultHostnameVerifier().verify(host, socket.session)) {
                throw SSLPeerUnverifiedException("The printer's certificate is not issued for $host")
            }
        } catch (error: IOException) {
            socket.close()
            throw error
        }
        socket
    }

    /**
     * POSTs [request], followed by [document] when given, as application/ipp over HTTP/1.1 to the
     * printer, and returns its IPP response. For ipps with [fingerprint], the printer's certificate
     * must have it; without one, the platform's default trust decides. A fingerprint needs ipps.
     */
    fun sendIppRequest(uri: URI, request: IppPacket, document: File?, fingerprint: String?): IppPacket = network {
        val pin = fingerprint?.ifBlank { null }
        val address = resolveAddresses(uri).first()
        val socket = when {
            uri.scheme == "ipps" -> openTlsSocket(uri, address, pin, if (pin == null) PlatformTrustManager() else null)
            pin != null -> throw PrinterException(null, "CERTIFICATE_ERROR", "A trusted certificate needs an ipps printer address")
            else -> connect(address, uri.port)
        }
        socket.use {
            val body = ByteArrayOutputStream().also { IppOutputStream(it).write(request) }.toByteArray()
            val output = it.getOutputStream().buffered()
            output.write(
                ("POST ${uri.rawPath} HTTP/1.1\r\nHost: ${uri.host}:${uri.port}\r\nContent-Type: application/ipp\r\n" +
                    "Content-Length: ${body.size + (document?.length() ?: 0L)}\r\nConnection: close\r\n\r\n").toByteArray(Charsets.US_ASCII),
            )
            output.write(body)
            document?.inputStream()?.use { file -> file.copyTo(output) }
            output.flush()
            val input = it.getInputStream().buffered()
            val status = input.readLine().split(' ').getOrNull(1)
            var chunked = false
            while (true) {
                val header = input.readLine().lowercase()
                if (header.isEmpty()) break
                if (header.startsWith("transfer-encoding:") && "chunked" in header) chunked = true
            }
            if (status != "200") throw PrinterException(null, "PRINTER_OFFLINE", "The printer answered HTTP $status")
            IppInputStream(if (chunked) input.dechunk() else input).readPacket()
        }
    }

    // With a fingerprint only a leaf certificate that has it passes; without one, any chain passes.
    private class CertificatePin(private val fingerprint: String?) : X509TrustManager {
        override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) = throw CertificateException("Client certificates are not checked here")

        override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {
            val actual = certificateFingerprint(chain[0]).replace(":", "")
            if (fingerprint != null && actual != fingerprint.filter { it.isLetterOrDigit() }.uppercase()) {
                throw CertificateException("The printer's certificate does not have the trusted fingerprint")
            }
        }

        override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
    }

    companion object {
        private const val FOUR_BY_SIX = "na_index-4x6_4x6in"
        private const val TIMEOUT_MS = 15_000

        /**
         * Parses and checks a printer URL, normalised to a lower-case scheme, port 631 when none is
         * given and /ipp/print for an empty path; user info, query and fragment are dropped.
         */
        fun parsePrinterUri(text: String): URI {
            val uri = try {
                URI(text.trim())
            } catch (error: URISyntaxException) {
                throw PrinterException(error, "INVALID_PRINTER", "The printer address is not valid")
            }
            checkPrinterUri(uri)
            return URI(uri.scheme.lowercase(), null, uri.host, if (uri.port == -1) 631 else uri.port, uri.path.ifEmpty { "/ipp/print" }, null, null)
        }

        fun checkPrinterUri(uri: URI) {
            if (uri.scheme?.lowercase() !in setOf("ipp", "ipps") || uri.host.isNullOrEmpty()) {
                throw PrinterException(null, "INVALID_PRINTER", "The printer address must be an ipp or ipps URL")
            }
        }

        fun resolveAddresses(uri: URI): List<InetAddress> = try {
            InetAddress.getAllByName(uri.host.trim('[', ']')).toList()
        } catch (error: UnknownHostException) {
            throw PrinterException(error, "PRINTER_OFFLINE", "The printer address could not be resolved")
        }

        // SHA-256 of the DER-encoded certificate, as upper-case hex byte pairs joined by colons ("3F:A0:...").
        fun certificateFingerprint(certificate: X509Certificate): String =
            MessageDigest.getInstance("SHA-256").digest(certificate.encoded).joinToString(":") { "%02X".format(it) }

        // IPP status codes up to 0x00FF are the successful ones.
        fun checkResponse(response: IppPacket) {
            if (response.code > 0xFF) {
                throw PrinterException(
                    null,
                    "PRINTER_ERROR",
                    response.getString(Tag.operationAttributes, Types.statusMessage) ?: "The printer refused the request (${response.status.name})",
                )
            }
        }

        fun decodePageBitmap(file: File): Bitmap = BitmapFactory.decodeFile(file.path)
            ?: throw PrinterException(null, "UNSUPPORTED_FORMAT", "Rendered print page could not be read")

        // Print-Job for one document of [mimeType].
        fun printJobRequest(uri: URI, jobName: String, mimeType: String): IppPacket = IppPacket.printJob(uri)
            .putOperationAttributes(Types.jobName.of(jobName), Types.documentFormat.of(mimeType))
            .build()

        private fun connect(address: InetAddress, port: Int) =
            Socket().apply { soTimeout = TIMEOUT_MS; connect(InetSocketAddress(address, port), TIMEOUT_MS) }

        // SSL failures (the certificate check among them) are certificate errors; other I/O failures mean offline.
        private inline fun <T> network(block: () -> T): T = try {
            block()
        } catch (error: SSLException) {
            throw PrinterException(error, "CERTIFICATE_ERROR", "The printer's certificate was not accepted")
        } catch (error: IOException) {
            throw PrinterException(error, "PRINTER_OFFLINE", "The printer could not be reached")
        }

        private fun InputStream.readLine(): String =
            generateSequence { read().takeIf { it >= 0 && it != '\n'.code } }.map { it.toChar() }.joinToString("").trimEnd('\r')

        // Reads a chunked HTTP body through its last, empty chunk.
        private fun InputStream.dechunk(): InputStream {
            val body = ByteArrayOutputStream()
            while (true) {
                val size = readLine().substringBefore(';').trim().toIntOrNull(16) ?: throw IOException("Bad chunk size")
                if (size == 0) return body.toByteArray().inputStream()
                body.write(ByteArray(size).also { DataInputStream(this).readFully(it) })
                readLine()
            }
        }
    }
}
