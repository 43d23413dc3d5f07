/*
 * Turns a resolved IPP or IPPS service into a printer URL and reports it through onPrinter,
 * caching one descriptor per address, port and path.
 */
package app.bridge

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo

import printing.PrinterManager

import java.util.concurrent.ConcurrentHashMap

class ServiceResolver(
    private val cache: ConcurrentHashMap<String, PrinterDescriptor>,
    private val printerManager: PrinterManager,
    private val onPrinter: (Map<String, String?>) -> Unit,
) : NsdManager.ResolveListener {
    override fun onResolveFailed(serviceInfo: NsdServiceInfo, errorCode: Int) = Unit

    override fun onServiceResolved(info: NsdServiceInfo) {
        // Services with no address are ignored, as are failed resolutions.
        val address = info.host?.hostAddress ?: return
        // Use the host name only when it differs from the address and carries no scope id.
        val hostName = info.host?.hostName?.trim()?.trimEnd('.')
            ?.takeIf { it.isNotEmpty() && it != address && '%' !in it }
        val destination = hostName ?: address
        val isTls = info.serviceType.contains("_ipps")
        val protocol = if (isTls) "ipps" else "ipp"
        // Taken from the rp attribute with slashes trimmed, defaulting to ipp/print when absent or
        // empty.
        val path = info.attributes["rp"]?.toString(Charsets.UTF_8)?.trim()?.trimStart('/')?.ifEmpty { null } ?: "ipp/print"
        val host = if (':' in destination) "[$destination]" else destination
        val url = "$protocol://$host:${info.port}/$path"
        val displayName = info.attributes["ty"]
            ?.toString(Charsets.UTF_8)
            ?.takeIf { !it.isBlank() }
            ?: info.serviceName
        // The key ignores protocol, so an ipp and an ipps service on the same address, port and
        // path share one entry.
        val key = "$address:${info.port}/${path.lowercase()}"
        val descriptor = PrinterDescriptor(displayName, url, protocol, info.serviceName, null)
        // The first descriptor stored for a key wins; later resolutions report that cached one.
        val result = cache.compute(key) { _, current ->
            current ?: descriptor
        } ?: descriptor
        if (!printerManager.stopped.get()) onPrinter.invoke(
            mapOf(
                "displayName" to result.displayName,
                "ippUrl" to result.ippUrl,
                "protocol" to result.protocol,
                "serviceName" to result.serviceName,
            ),
        )
    }

}
