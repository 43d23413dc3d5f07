package app.bridge

/**
 * The device failed an integrity check; TaskRunner replies ON_DEVICE_DENIED.
 */
class IntegrityException : Exception()
