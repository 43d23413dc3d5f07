package app.bridge

/**
 * The call needs the app's activity, which is gone.
 */
class NoActivityException : Exception("The app is no longer active")
