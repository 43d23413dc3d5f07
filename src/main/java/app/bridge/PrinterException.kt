package app.bridge

/**
 * code is carried separately from the message, and cause may be null.
 */
class PrinterException(
    cause: Exception?,
    val code: String?,
    val displayMessage: String,
) : Exception(displayMessage, cause)
