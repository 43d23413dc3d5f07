package app.bridge

/**
 * Error codes sent to the Flutter side with a failed reply.
 */
object NativeErrors {
  const val NATIVE_FAILED = "NATIVE_FAILED"
  const val ON_DEVICE_ERROR = "ON_DEVICE_ERROR"
  const val ON_DEVICE_DENIED = "ON_DEVICE_DENIED"
  const val ON_DEVICE_BLOCKED = "ON_DEVICE_BLOCKED"
  const val ARGUMENT_ERROR = "ARGUMENT_ERROR"
}
