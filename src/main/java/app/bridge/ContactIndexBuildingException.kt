package app.bridge

/**
 * The contact index has no snapshot yet; the caller is told to try again later.
 */
class ContactIndexBuildingException(message: String) : Exception(message)
