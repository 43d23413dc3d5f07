/*
 * Fills the whole output buffer with 0xFF bytes, ignoring the row range and color space.
 */
package app.image

import java.util.Arrays

class OpaqueFiller(
    width: Int,
    height: Int
) : ImageTransform(
    width = width,
    height = height
) {
    override fun transform(startRow: Int, rowCount: Int, colorSpace: ColorSpace, output: ByteArray) {
        Arrays.fill(output, 0, output.size, (-1).toByte())
    }
}
