/*
 * Bundles a printer's descriptor with its format support and readiness flags.
 */
package app.bridge

data class PrinterCapabilities(
    val info: PrinterDescriptor,
    val supportsPdf: Boolean,
    val supportsPwgRaster: Boolean,
    val supportsFourBySix: Boolean,
    val ready: Boolean,
)
