/*
 * Forwards discovery output to the main thread: kind 0 takes a printer Map and any other kind an
 * error String, each handed to TaskDispatcher through mainHandler.
 */
package app.bridge

import io.flutter.plugin.common.EventChannel

class PrinterEventSink(val plugin: NativeChannelsPlugin, val sink: EventChannel.EventSink, val kind: Int) : (Any?) -> Any? {

  override fun invoke(payload: Any?): Any? {
    when (kind) {
      0 -> {
        val printer = payload as Map<*, *>
        plugin.mainHandler.post(TaskDispatcher(1, sink, printer))
      }

      else -> {
        val message = payload as String
        plugin.mainHandler.post(TaskDispatcher(2, sink, message))
      }
    }
    return Unit
  }
}
