package app.bridge

/**
 * Returned by a handler that succeeded with nothing to send; TaskRunner replies null.
 */
object NoValue
