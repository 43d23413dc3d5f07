/*
 * Receives network service discovery events and resolves each found service through a new
 * ServiceResolver, unless the printer manager has stopped. pending is shared between discovery
 * runs: a failed start, failed stop or finished stop each decrement it, and onDone runs once it
 * drops to zero or below.
 */
package app.bridge

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo

import printing.PrinterManager

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

class PrinterDiscoveryListener(
    private val printerManager: PrinterManager,
    private val nsdManager: NsdManager,
    private val cache: ConcurrentHashMap<String, PrinterDescriptor>,
    private val onPrinter: (Map<String, String?>) -> Unit,
    private val pending: AtomicInteger,
    private val onDone: () -> Unit,
    private val onError: (String) -> Unit,
) : NsdManager.DiscoveryListener {
    /**
     * Still counts the run as ended, so onDone is not left waiting on a discovery that never
     * began.
     */
    override fun onStartDiscoveryFailed(serviceType: String, errorCode: Int) {
        onError("Printer discovery could not start")
        if (pending.decrementAndGet() <= 0) onDone()
    }

    override fun onStopDiscoveryFailed(serviceType: String, errorCode: Int) {
        if (pending.decrementAndGet() <= 0) onDone()
    }

    override fun onDiscoveryStarted(regType: String) = Unit

    override fun onServiceFound(service: NsdServiceInfo) {
        if (printerManager.stopped.get()) return
        nsdManager.resolveService(service, ServiceResolver(cache, printerManager, onPrinter))
    }

    override fun onServiceLost(service: NsdServiceInfo) = Unit

    override fun onDiscoveryStopped(serviceType: String) {
        if (pending.decrementAndGet() <= 0) onDone()
    }

}
