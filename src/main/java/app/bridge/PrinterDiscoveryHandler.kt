/*
 * Runs one printer discovery session for each listen, searching two DNS-SD service types with
 * NsdManager. The searches share a found map, a pending count and one finish closure that stops
 * discovery and ends the stream at most once. Printers and errors reach Flutter through
 * PrinterEventSink.
 */
package app.bridge

import android.content.Context
import android.net.nsd.NsdManager
import io.flutter.plugin.common.EventChannel
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class PrinterDiscoveryHandler(
  private val plugin: NativeChannelsPlugin,
) : EventChannel.StreamHandler {

  override fun onListen(arguments: Any?, events: EventChannel.EventSink) {
    val manager = plugin.printerManager
    val onPrinter = PrinterEventSink(plugin, events, 0)
    val onDone = { plugin.mainHandler.post { events.endOfStream() } }
    val onError = PrinterEventSink(plugin, events, 1)
    // Any earlier session is stopped before stopped is cleared, so the reset applies to the new
    // session.
    manager.stopDiscovery(false)
    manager.stopped.set(false)
    val nsdManager = manager.context.getSystemService(Context.NSD_SERVICE) as NsdManager
    val found = ConcurrentHashMap<String, PrinterDescriptor>()
    // One pending count per service type below.
    val pending = AtomicInteger(2)
    val finished = AtomicBoolean(false)
    val finish: () -> Unit = {
      if (finished.compareAndSet(false, true)) {
        manager.stopDiscovery(false)
        onDone()
      }
    }
    manager.finisher = finish
    // finish also runs after this delay, so the stream ends even if neither listener finishes.
    manager.handler.postDelayed({ finish() }, 7000L)
    for (serviceType in listOf("_ipps._tcp.", "_ipp._tcp.")) {
      val listener = PrinterDiscoveryListener(manager, nsdManager, found, { onPrinter(it) }, pending, finish, { onError(it) })
      synchronized(manager.listeners) {
        manager.listeners.add(listener)
      }
      try {
        nsdManager.discoverServices(serviceType, NsdManager.PROTOCOL_DNS_SD, listener)
      } catch (error: Exception) {
        onError("Printer discovery is unavailable")
        // A type that fails to start gives up its pending count here; if both fail, pending goes
        // from 2 to 1 to 0 and finish runs at once.
        if (pending.decrementAndGet() <= 0) {
          finish()
        }
      }
    }
  }

  override fun onCancel(arguments: Any?) {
    plugin.printerManager.stopDiscovery(false)
  }
}
