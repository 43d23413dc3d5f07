package app.image

import java.io.OutputStream
import java.nio.ByteBuffer

/**
 * Writes a document as a PWG Raster file (PWG 5102.4): the "RaS2" sync word, then per page a
 * 1796-byte big-endian header and the page's lines, compressed as the standard describes.
 */
class PwgWriter(private val output: OutputStream, private val settings: PwgSettings) {

    fun write(document: Pixels) {
        val options = settings.output
        require(options.colorSpace != ColorSpace.Rgba) { "PWG Raster has no alpha channel" }
        // Two-sided output gets a blank last page when the count is odd, so each copy starts on a
        // new sheet; copies repeat the whole (possibly reversed) sequence.
        val pages = document.toList()
            .let { if (options.sides != "one-sided" && it.size % 2 == 1) PaddingFunction(document) else it }
            .let { if (options.reversed) it.reversed() else it }
        val printed = sequence { repeatCollect(options.copies, pages) }.toList()
        output.write("RaS2".toByteArray(Charsets.US_ASCII))
        for (page in printed) {
            writeHeader(page, document.dpi, printed.size)
            writeLines(page)
        }
    }

    // Offsets and values are those of PWG 5102.4 section 4.3; every field not set stays zero.
    private fun writeHeader(page: ImageTransform, dpi: Int, pageCount: Int) {
        val options = settings.output
        val bytes = options.colorSpace.bytesPerPixel()
        val header = ByteBuffer.allocate(1796).put("PwgRaster".toByteArray(Charsets.US_ASCII))
        header.putInt(272, if (options.sides == "one-sided") 0 else 1) // Duplex
        header.putInt(276, dpi).putInt(280, dpi) // HWResolution
        header.putInt(352, page.width * 72 / dpi).putInt(356, page.height * 72 / dpi) // PageSize, points
        header.putInt(368, if (options.sides == "two-sided-short-edge") 1 else 0) // Tumble
        header.putInt(372, page.width).putInt(376, page.height)
        header.putInt(384, 8).putInt(388, 8 * bytes).putInt(392, page.width * bytes) // bits per colour and pixel, BytesPerLine
        // ColorOrder (396) stays 0, chunky. ColorSpace is sGray (18) or sRGB (19).
        header.putInt(400, if (bytes == 1) 18 else 19).putInt(420, bytes) // NumColors
        header.putInt(452, pageCount).putInt(456, 1).putInt(460, 1) // TotalPageCount, Cross/FeedTransform
        header.putInt(484, options.quality ?: 0) // PrintQuality, 0 for the printer's default
        output.write(header.array())
    }

    // Equal consecutive lines are sent once, with a count of up to 255 more.
    private fun writeLines(page: ImageTransform) {
        val colorSpace = settings.output.colorSpace
        val rows = (0 until page.height).asSequence().map { row ->
            ByteArray(page.width * colorSpace.bytesPerPixel()).also { page.transform(row, 1, colorSpace, it) }
        }
        var line: ByteArray? = null
        var repeats = 0
        for (row in rows) {
            if (line != null && repeats < 255 && row.contentEquals(line)) {
                repeats++
            } else {
                line?.let { writeLine(it, repeats) }
                line = row
                repeats = 0
            }
        }
        line?.let { writeLine(it, repeats) }
    }

    /**
     * The line repeat byte, then runs of at most 128 pixels: count - 1 and one pixel for a repeated
     * pixel, or 1 - count (a negative byte) and the pixels themselves for a literal run.
     */
    private fun writeLine(line: ByteArray, repeats: Int) {
        val colorSpace = settings.output.colorSpace
        val bytes = colorSpace.bytesPerPixel()
        val writePixel = PixelWriter(colorSpace)
        val width = line.size / bytes
        fun same(a: Int, b: Int) = (0 until bytes).all { line[a * bytes + it] == line[b * bytes + it] }
        output.write(repeats)
        var x = 0
        while (x < width) {
            var run = 1
            while (x + run < width && run < 128 && same(x, x + run)) run++
            if (run > 1) {
                output.write(run - 1)
                writePixel(line, x * bytes, output)
            } else {
                // A literal run stops before two equal pixels, which start a repeated run.
                while (x + run < width && run < 128 && (x + run + 1 == width || !same(x + run, x + run + 1))) run++
                output.write(1 - run)
                for (i in x until x + run) writePixel(line, i * bytes, output)
            }
            x += run
        }
    }
}
