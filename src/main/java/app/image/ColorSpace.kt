package app.image

/**
 * Pixel layouts a page can be rendered in: 1, 3 or 4 bytes per pixel, 8 bits per colour.
 */
enum class ColorSpace(private val bytes: Int) {
    Grayscale(1),
    Rgb(3),
    Rgba(4);

    fun bytesPerPixel(): Int = bytes
}
