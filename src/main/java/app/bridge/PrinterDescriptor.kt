/*
 * Identifies a printer by display name, IPP URL, protocol and service name.
 */
package app.bridge

data class PrinterDescriptor(
    val displayName: String,
    val ippUrl: String,
    val protocol: String,
    val serviceName: String?,
    val trustedCertificateFingerprint: String?,
)
