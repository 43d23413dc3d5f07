package app.bridge

import android.Manifest
import app.bridge.NativeChannelsPlugin.Companion.runOnExecutor
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.ExecutorService

/**
 * Runs each call of one channel off the main thread, on that channel's [executor], as the
 * ChannelCallTask [branch]; TaskRunner replies once.
 */
open class ChannelHandlers(
  private val plugin: NativeChannelsPlugin,
  private val executor: ExecutorService,
  private val branch: Int,
) : MethodChannel.MethodCallHandler {

  override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
    plugin.runOnExecutor(executor, result, null, null, ChannelCallTask(call, plugin, branch))
  }
}

class ContactHandlers(private val plugin: NativeChannelsPlugin) : ChannelHandlers(plugin, plugin.contactsExecutor, 0) {

  // Every contacts method works on the device's contacts, so none runs without READ_CONTACTS.
  override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
    if (plugin.hasPermission(Manifest.permission.READ_CONTACTS)) {
      super.onMethodCall(call, result)
    } else {
      ErrorResultCallback(result, 4).invoke()
    }
  }
}

class WhatsAppBackgroundUploadHandlers(plugin: NativeChannelsPlugin) : ChannelHandlers(plugin, plugin.uploadExecutor, 1)

class PrinterSettingsHandlers(plugin: NativeChannelsPlugin) : ChannelHandlers(plugin, plugin.printerExecutor, 2)

class WhatsAppHandlers(plugin: NativeChannelsPlugin) : ChannelHandlers(plugin, plugin.whatsappExecutor, 3)
