package app.image

/**
 * One page of width × height pixels that renders its rows on demand.
 */
abstract class ImageTransform(val width: Int, val height: Int) {
    /**
     * Fills output with rowCount rows from startRow, bytesPerPixel bytes per pixel of colorSpace.
     */
    abstract fun transform(startRow: Int, rowCount: Int, colorSpace: ColorSpace, output: ByteArray)
}
