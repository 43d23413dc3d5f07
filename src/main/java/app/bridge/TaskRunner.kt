package app.bridge

import app.bridge.NativeChannelsPlugin.Companion.replyOnce
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Runs a channel handler's [action] off the main thread and replies its value,
 * launch request or error to [result] at most once through [replyOnce].
 */
class TaskRunner(
  val action: () -> Any?,
  val result: MethodChannel.Result,
  val replied: AtomicBoolean,
  val plugin: NativeChannelsPlugin,
  val fallback: () -> Unit,
  val code: String?,
  val message: String?,
) : Runnable {

  /**
   * The catch order matters: the specific types must stay ahead of the generic Exception catch,
   * which would otherwise reply the caller's code instead.
   */
  override fun run() {
    try {
      when (val value = action()) {
        NoValue -> plugin.replyOnce(replied, fallback) { result.success(null) }
        MethodNotImplemented -> plugin.replyOnce(replied, fallback) { ErrorResultCallback(result, 1).invoke() }
        is LaunchRequest -> plugin.replyOnce(replied, fallback) {
          // This runs inside the posted reply block on the main thread, not on this worker.
          ShareLaunchCallback(value, result).invoke()
        }
        else -> plugin.replyOnce(replied, fallback) { result.success(value) }
      }
    } catch (error: PrinterException) {
      plugin.replyOnce(replied, fallback) {
        result.error(NativeErrors.ON_DEVICE_ERROR, error.displayMessage, null)
      }
    } catch (error: IntegrityException) {
      plugin.replyOnce(replied, fallback) { result.error(NativeErrors.ON_DEVICE_DENIED, null, null) }
    } catch (error: IllegalAppStateException) {
      plugin.replyOnce(replied, fallback) { result.error(NativeErrors.ON_DEVICE_ERROR, null, null) }
    } catch (error: ContactPermissionException) {
      plugin.replyOnce(replied, fallback) { ErrorResultCallback(result, 2).invoke() }
    } catch (error: SecurityException) {
      // A runtime permission the handler needed has not been granted.
      plugin.replyOnce(replied, fallback) { result.error(NativeErrors.ON_DEVICE_DENIED, null, null) }
    } catch (error: NoActivityException) {
      // Only this branch and PrinterException forward the exception's message. The other mapped
      // errors reply with a null or fixed message.
      plugin.replyOnce(replied, fallback) { result.error(NativeErrors.ON_DEVICE_BLOCKED, error.message, null) }
    } catch (error: NotInstalledException) {
      plugin.replyOnce(replied, fallback) { result.error(NativeErrors.ON_DEVICE_BLOCKED, null, null) }
    } catch (error: ContactIndexBuildingException) {
      plugin.replyOnce(replied, fallback) { ErrorResultCallback(result, 3).invoke() }
    } catch (error: IllegalArgumentException) {
      plugin.replyOnce(replied, fallback) { result.error(NativeErrors.ARGUMENT_ERROR, null, null) }
    } catch (error: Exception) {
      plugin.replyOnce(replied, fallback) {
        // A null caller code falls back to NATIVE_FAILED. The message may be null.
        result.error(code ?: NativeErrors.NATIVE_FAILED, message, null)
      }
    }
  }
}
