package app.image

import java.io.OutputStream

class FileWriter(
    val transform: ColorSpace
) : (ByteArray, Int, OutputStream) -> Unit {

    /**
     * Writes exactly one pixel: bytesPerPixel bytes starting at offset.
     */
    override fun invoke(input: ByteArray, offset: Int, output: OutputStream) {
        val width = transform.bytesPerPixel()
        output.write(input, offset, width)
    }
}
