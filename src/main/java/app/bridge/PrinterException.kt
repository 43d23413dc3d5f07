package app.bridge

/**
 * detail is carried separately from the message, and cause may be null.
 */
class PrinterException(
    cause: Exception?,
    val detail: String?,
    val displayMessage: String,
) : Exception(displayMessage, cause)
