package app.bridge

/**
 * A contact account identity: its [name] and [type].
 */
data class WritableContactAccount(val name: String?, val type: String?)
