/*
 * Produces requested rows of pixel bytes, either by reading a Bitmap and converting each pixel to
 * the requested color space, or by asking a wrapped transform for rows and reordering them in
 * place. Mode 0 mirrors each row, mode 1 flips rows vertically, mode 2 rotates 180 degrees, and
 * any other mode reads the bitmap. The flip and the rotation ask the source for the mirror-image
 * row range and then reverse it. The output buffer's size, not rowCount, sets how many rows are
 * reordered.
 */
package app.image

import android.graphics.Bitmap
import android.graphics.Color

class ImageOrienter : ImageTransform {
    /**
     * Chooses the branch in transform. Modes 0 to 2 need source to be an ImageTransform, and other
     * modes need a Bitmap, or the cast fails.
     */
    private val mode: Int
    private val source: Any

    constructor(source: ImageTransform, width: Int, height: Int, mode: Int) : super(width, height) {
        this.mode = mode
        this.source = source
    }

    /**
     * The fixed mode 3 falls into the else branch, which reads pixels straight from this bitmap.
     */
    constructor(bitmap: Bitmap) : super(bitmap.width, bitmap.height) {
        this.mode = 3
        this.source = bitmap
    }

    override fun transform(startRow: Int, rowCount: Int, colorSpace: ColorSpace, output: ByteArray) {
        when (mode) {
            // Mirror each row horizontally
            0 -> {
                (source as ImageTransform).transform(startRow, rowCount, colorSpace, output)
                val bpp = colorSpace.bytesPerPixel()
                // This is the row count in the buffer. For example, 1200 bytes at width 100 with 3
                // bytes per pixel gives 4 rows.
                val rows = output.size / (width * bpp)
                for (row in 0 until rows) {
                    // Only the left half is walked, and with an odd width the centre pixel stays
                    // in place.
                    for (col in 0 until width / 2) {
                        val leftIndex = (row * width + col) * bpp
                        val rightIndex = (row * width + (width - col - 1)) * bpp

                        if (bpp == 1) {
                            val temp = output[leftIndex]
                            output[leftIndex] = output[rightIndex]
                            output[rightIndex] = temp
                        } else {
                            // The left pixel is saved first because the next copy overwrites it.
                            val leftBytes = output.copyOfRange(leftIndex, leftIndex + bpp)
                            System.arraycopy(output, rightIndex, output, leftIndex, bpp)
                            System.arraycopy(leftBytes, 0, output, rightIndex, bpp)
                        }
                    }
                }
            }
            // Flip vertically: read the mirrored rows and swap whole rows
            1 -> {
                (source as ImageTransform).transform(height - startRow - rowCount, rowCount, colorSpace, output)
                // Here, as in mode 2, the source was asked for rows from height-startRow-rowCount
                // onward. With height 10, startRow 2 and rowCount 3 that is source rows 5 to 7,
                // and reversing them gives rows 7, 6, 5, which mirror rows 2, 3, 4.
                val bpp = colorSpace.bytesPerPixel()
                val rows = output.size / (width * bpp)
                // Each top-half row swaps with its counterpart, and with an odd row count the
                // middle row stays put.
                for (row in 0 until rows / 2) {
                    val topStart = row * width * bpp
                    val bottomStart = (rows - row - 1) * width * bpp
                    val rowLength = bpp * width

                    // A row is a single byte only when width is 1 and each pixel takes one byte.
                    if (rowLength == 1) {
                        val temp = output[topStart]
                        output[topStart] = output[bottomStart]
                        output[bottomStart] = temp
                    } else {
                        val topBytes = output.copyOfRange(topStart, topStart + rowLength)
                        System.arraycopy(output, bottomStart, output, topStart, rowLength)
                        System.arraycopy(topBytes, 0, output, bottomStart, rowLength)
                    }
                }
            }
            // Rotate by 180 degrees: swap pixels point-symmetrically
            2 -> {
                (source as ImageTransform).transform(height - startRow - rowCount, rowCount, colorSpace, output)
                val bpp = colorSpace.bytesPerPixel()
                val rows = output.size / (width * bpp)
                for (row in 0 until rows / 2) {
                    for (col in 0 until width) {
                        val leftIndex = (row * width + col) * bpp
                        // Pixel (row, col) pairs with (rows-row-1, width-col-1). With 3 rows and
                        // width 4, row 0 col 0 maps to pixel 11, the last one.
                        val rightIndex = ((rows - row) * width - col - 1) * bpp

                        if (bpp == 1) {
                            val temp = output[leftIndex]
                            output[leftIndex] = output[rightIndex]
                            output[rightIndex] = temp
                        } else {
                            val leftBytes = output.copyOfRange(leftIndex, leftIndex + bpp)
                            System.arraycopy(output, rightIndex, output, leftIndex, bpp)
                            System.arraycopy(leftBytes, 0, output, rightIndex, bpp)
                        }
                    }
                }

                // With an odd row count the middle row only needs to be mirrored
                if (rows % 2 != 0) {
                    // Only half of the middle row is walked, since swapping every column would
                    // undo the mirror.
                    for (col in 0 until width / 2) {
                        val middleRow = rows / 2
                        val leftIndex = (middleRow * width + col) * bpp
                        val rightIndex = (middleRow * width + (width - col - 1)) * bpp

                        if (bpp == 1) {
                            val temp = output[leftIndex]
                            output[leftIndex] = output[rightIndex]
                            output[rightIndex] = temp
                        } else {
                            val leftBytes = output.copyOfRange(leftIndex, leftIndex + bpp)
                            System.arraycopy(output, rightIndex, output, leftIndex, bpp)
                            System.arraycopy(leftBytes, 0, output, rightIndex, bpp)
                        }
                    }
                }
            }
            // Read pixels straight from the bitmap and convert them to the color space
            else -> {
                // The bitmap is read with a stride of width, so the rows arrive packed with no
                // gaps.
                val totalPixels = width * rowCount
                val pixels = IntArray(totalPixels)
                (source as Bitmap).getPixels(pixels, 0, width, 0, startRow, width, rowCount)

                var index = 0
                for (i in 0 until totalPixels) {
                    val pixel = pixels[i]
                    // Channel values from 0 to 255 become signed bytes with the same bits, so 255
                    // is stored as -1.
                    val red = Color.red(pixel).toByte()
                    val green = Color.green(pixel).toByte()
                    val blue = Color.blue(pixel).toByte()

                    when (colorSpace) {
                        ColorSpace.Grayscale -> {
                            // The weights are integers per hundred, so pure red 255 gives
                            // 30*255/100 = 76.
                            val gray = (30 * Color.red(pixel) + 59 * Color.green(pixel) + 11 * Color.blue(pixel)) / 100
                            output[index] = gray.toByte()
                            index++
                        }
                        ColorSpace.Rgb -> {
                            output[index] = red
                            output[index + 1] = green
                            output[index + 2] = blue
                            index += 3
                        }
                        ColorSpace.Rgba -> {
                            output[index] = red
                            output[index + 1] = green
                            output[index + 2] = blue
                            // Alpha is always written as opaque 0xFF, whatever the bitmap's alpha
                            // is.
                            output[index + 3] = 0xFF.toByte()
                            index += 4
                        }
                    }
                }
            }
        }
    }
}
