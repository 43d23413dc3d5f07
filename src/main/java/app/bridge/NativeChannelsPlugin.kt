/*
 * Flutter plugin that connects four method channels and one event channel to handler objects. Each
 * handler is built with this plugin, so it can read the shared context, printerManager,
 * contactIndex, activity, mainHandler and executors. Handlers push blocking work through
 * runOnExecutor, which wraps it in a TaskRunner on the given executor and routes every reply
 * through replyOnce onto the main thread. All lateinit fields are set in onAttachedToEngine, so
 * nothing may read them before that call. onDetachedFromEngine unhooks the handlers, stops printer
 * discovery, tears down the contact index and shuts down all five executors.
 */
package app.bridge

import android.Manifest
import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.database.ContentObserver
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import printing.PrinterManager

class NativeChannelsPlugin : FlutterPlugin, ActivityAware {
  lateinit var context: Context
  lateinit var printerManager: PrinterManager
  lateinit var contactIndex: ContactIndex
  var activity: Activity? = null
  private lateinit var contactsChannel: MethodChannel
  private lateinit var printerChannel: MethodChannel
  private lateinit var whatsappChannel: MethodChannel
  private lateinit var uploadChannel: MethodChannel
  private lateinit var discoveryEvents: EventChannel
  /**
   * Bound to the main looper at construction, so anything posted here runs on the main thread.
   */
  val mainHandler = Handler(Looper.getMainLooper())

  // Single-thread executors so slow work never pins the main thread; all of
  // them are shut down with the engine below.
  val contactsExecutor: ExecutorService = Executors.newSingleThreadExecutor()
  val whatsappExecutor: ExecutorService = Executors.newSingleThreadExecutor()
  val printerExecutor: ExecutorService = Executors.newSingleThreadExecutor()
  val uploadExecutor: ExecutorService = Executors.newSingleThreadExecutor()
  val discoveryExecutor: ExecutorService = Executors.newSingleThreadExecutor()
  val busy = AtomicBoolean(false)

  /**
   * Reads the lateinit context, so calling this before onAttachedToEngine throws.
   */
  fun hasPermission(permission: String): Boolean =
    ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

  fun saveUploadState(sessionId: String, state: String) {
    // Blank ids are dropped, so no entry is written under a key built from whitespace.
    if (sessionId.isBlank()) return
    // Stored as "<sessionId>.state" in private preferences; apply writes to disk in the background
    // without blocking the caller.
    context.getSharedPreferences("rk_native_uploads", Context.MODE_PRIVATE)
      .edit().putString(sessionId + ".state", state).apply()
  }

  override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    // The context must be set first, because the index, the printer manager and hasPermission
    // below all read it.
    context = binding.applicationContext
    contactIndex = ContactIndex(context)
    printerManager = PrinterManager(context)
    contactsChannel = MethodChannel(binding.binaryMessenger, CONTACTS_CHANNEL)
    printerChannel = MethodChannel(binding.binaryMessenger, PRINTER_CHANNEL)
    whatsappChannel = MethodChannel(binding.binaryMessenger, WHATSAPP_CHANNEL)
    uploadChannel = MethodChannel(binding.binaryMessenger, UPLOAD_CHANNEL)
    discoveryEvents = EventChannel(binding.binaryMessenger, DISCOVERY_CHANNEL)
    contactsChannel.setMethodCallHandler(ContactHandlers(this))
    printerChannel.setMethodCallHandler(PrinterSettingsHandlers(this))
    whatsappChannel.setMethodCallHandler(WhatsAppHandlers(this))
    uploadChannel.setMethodCallHandler(WhatsAppBackgroundUploadHandlers(this))
    discoveryEvents.setStreamHandler(PrinterDiscoveryHandler(this))
    // Contact work is only begun at attach when READ_CONTACTS is already granted; otherwise
    // contactIndex is left untouched here.
    if (hasPermission(Manifest.permission.READ_CONTACTS)) {
      contactIndex.status(force = false)
    }
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    contactsChannel.setMethodCallHandler(null)
    printerChannel.setMethodCallHandler(null)
    whatsappChannel.setMethodCallHandler(null)
    uploadChannel.setMethodCallHandler(null)
    discoveryEvents.setStreamHandler(null)
    printerManager.stopDiscovery(false)
    // Any exception from unregistering the observer is swallowed, so the teardown steps after it
    // still run.
    runCatching {
      (contactIndex.resolver as ContentResolver).unregisterContentObserver(contactIndex.changeObserver as ContentObserver)
    }
    (contactIndex.mainHandler as Handler).removeCallbacks(contactIndex.refreshTask as Runnable)
    // failed is set under the index lock before its executor is stopped.
    synchronized(contactIndex.lock) {
      contactIndex.failed = true
    }
    (contactIndex.executor as ExecutorService).shutdownNow()
    // The index's entriesFuture and contacts reference are cleared so no entries outlive the
    // engine.
    contactIndex.entriesFuture = null
    (contactIndex.contacts as AtomicReference<*>).set(null)
    // After shutdownNow, running tasks are interrupted, and any later runOnExecutor call on these
    // executors is rejected and answered with an error instead of being run.
    contactsExecutor.shutdownNow()
    whatsappExecutor.shutdownNow()
    printerExecutor.shutdownNow()
    uploadExecutor.shutdownNow()
    discoveryExecutor.shutdownNow()
  }

  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    // activity is null between the config-change detach and reattach, and after
    // onDetachedFromActivity, so readers must handle null.
    activity = binding.activity
  }

  override fun onDetachedFromActivityForConfigChanges() {
    activity = null
  }

  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    activity = binding.activity
  }

  override fun onDetachedFromActivity() {
    activity = null
  }

  internal companion object {
    /**
     * Channel names must match the names used on the Flutter side exactly, or that side finds no
     * handler.
     */
    private const val CONTACTS_CHANNEL = "com.ixdatix.app/contacts"
    private const val PRINTER_CHANNEL = "com.ixdatix.app/printer"
    private const val WHATSAPP_CHANNEL = "com.ixdatix.app/whatsapp"
    private const val UPLOAD_CHANNEL = "com.ixdatix.app/uploads"
    private const val DISCOVERY_CHANNEL = "com.ixdatix.app/printer_discovery"

    /**
     * No-ops when [replied] has already been set, so only the first caller of
     * a task's success/failure callbacks replies; every later one is ignored
     * (a [MethodChannel.Result] must not be replied to twice). Posted to
     * [mainHandler], so safe from any thread.
     */
    fun NativeChannelsPlugin.replyOnce(replied: AtomicBoolean, fallback: () -> Unit, block: () -> Unit) {
      // compareAndSet flips replied before posting, so when two threads race here only one of them
      // posts.
      if (replied.compareAndSet(false, true)) {
        mainHandler.post(TaskDispatcher(0, block, fallback))
      }
    }

    /**
     * Runs [action] on [executor], or replies a clean native error to [result]
     * if [executor] has already been shut down.
     */
    fun NativeChannelsPlugin.runOnExecutor(executor: ExecutorService, result: MethodChannel.Result, code: String?, message: String?, action: () -> Any?) {
      // replied is created fresh for each call, so each result gets its own at-most-once guard,
      // shared by TaskRunner and the rejection branch below.
      val fallback: () -> Unit = {}
      val replied = AtomicBoolean(false)
      try {
        executor.execute(TaskRunner(
          action = action,
          result = result,
          replied = replied,
          plugin = this,
          fallback = fallback,
          code = code,
          message = message,
        ))
      } catch (error: RejectedExecutionException) {
        // Reached when execute throws, for example after onDetachedFromEngine has shut the
        // executor down; the action never runs in that case.
        replyOnce(replied, fallback) { result.error(NativeErrors.NATIVE_FAILED, "Native executor unavailable", null) }
      }
    }
  }
}
