/*
 * Checks how TaskRunner turns a handler's return value or thrown exception into exactly one
 * MethodChannel reply, recorded as text by a fake result. Each case builds a runner with its own
 * fresh replied flag and runs it on the test thread. It then drains the Robolectric main looper so
 * the posted reply lands before it is read. The second test shares one flag between two runners
 * and also drives runOnExecutor with an executor that is already shut down.
 */
package app.bridge

import android.os.Looper
import app.bridge.NativeChannelsPlugin.Companion.runOnExecutor
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TaskRunnerTest {
  private val plugin = NativeChannelsPlugin()
  private val replies = ArrayList<String>()
  private val result = object : MethodChannel.Result {
    override fun success(result: Any?) { replies += "success $result" }
    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { replies += "error $errorCode: $errorMessage" }
    override fun notImplemented() { replies += "notImplemented" }
  }

  /**
   * single() makes a case fail unless exactly one reply arrived; clearing the list lets the next
   * case start empty.
   */
  private fun reply(code: String? = null, action: () -> Any?): String {
    TaskRunner(action, result, AtomicBoolean(false), plugin, {}, code, "caller message").run()
    shadowOf(Looper.getMainLooper()).idle()
    return replies.single().also { replies.clear() }
  }

  @Test
  fun mapsValuesAndErrorsToReplies() {
    assertEquals("success null", reply { NoValue })
    assertEquals("success 7", reply { 7 })
    assertEquals("notImplemented", reply { MethodNotImplemented })
    assertEquals("error ON_DEVICE_ERROR: The printer is not ready", reply { throw PrinterException(null, "PRINTER_OFFLINE", "The printer is not ready") })
    assertEquals("error ON_DEVICE_DENIED: null", reply { throw IntegrityException() })
    assertEquals("error ON_DEVICE_ERROR: null", reply { throw IllegalAppStateException("x") })
    assertEquals("error CONTACTS_WRITE_PERMISSION_DENIED: Contacts write permission is required", reply { throw ContactPermissionException() })
    assertEquals("error ON_DEVICE_DENIED: null", reply { throw SecurityException("x") })
    assertEquals("error ON_DEVICE_BLOCKED: The app is no longer active", reply { throw NoActivityException() })
    assertEquals("error ON_DEVICE_BLOCKED: null", reply { throw NotInstalledException("business") })
    assertEquals("error CONTACT_INDEX_BUILDING: Phone contacts are still being prepared", reply { throw ContactIndexBuildingException("building") })
    assertEquals("error ARGUMENT_ERROR: null", reply { throw IllegalArgumentException("x") })
    // An exception with no mapping of its own falls back to NATIVE_FAILED with the caller's
    // message, or to the code passed in, as the next line shows.
    assertEquals("error NATIVE_FAILED: caller message", reply { throw IllegalStateException("x") })
    assertEquals("error SOME_CODE: caller message", reply("SOME_CODE") { throw RuntimeException("x") })
  }

  @Test
  fun repliesOnceAndAnswersWhenTheExecutorIsGone() {
    val replied = AtomicBoolean(false)
    // Both runners share replied, so only the first, with value 1, is expected to answer.
    TaskRunner({ 1 }, result, replied, plugin, {}, null, null).run()
    TaskRunner({ 2 }, result, replied, plugin, {}, null, null).run()
    // shutdownNow leaves an executor that rejects tasks, so the expected reply is an error rather
    // than 3.
    val executor = Executors.newSingleThreadExecutor().apply { shutdownNow() }
    plugin.runOnExecutor(executor, result, null, null) { 3 }
    shadowOf(Looper.getMainLooper()).idle()
    assertEquals(listOf("success 1", "error NATIVE_FAILED: Native executor unavailable"), replies)
  }
}
