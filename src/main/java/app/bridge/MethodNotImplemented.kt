package app.bridge

/**
 * Returned for a method name a channel branch does not know; TaskRunner replies notImplemented.
 */
object MethodNotImplemented
