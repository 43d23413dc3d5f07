/*
 * Returns the input images followed by one OpaqueFiller that takes its width and height from the
 * first image.
 */
package app.image

object PaddingFunction : (Pixels) -> List<ImageTransform> {
    override fun invoke(images: Pixels): List<ImageTransform> {
        val first = images.first()
        val padding = listOf(
            OpaqueFiller(
                width = first.width,
                height = first.height
            )
        )
        return images + padding
    }
}
