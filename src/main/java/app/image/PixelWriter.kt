/*
 * Writes one pixel's bytes from input, starting at offset, to the stream, with the length set by
 * the color space.
 */
package app.image

import java.io.OutputStream

class PixelWriter(
    val colorSpace: ColorSpace
) : (ByteArray, Int, OutputStream) -> Unit {

    override fun invoke(input: ByteArray, offset: Int, output: OutputStream) {
        val bytesPerPixel = colorSpace.bytesPerPixel()
        output.write(input, offset, bytesPerPixel)
    }
}
