package app.image

/**
 * A document: its pages in order, all rendered at dpi dots per inch.
 */
abstract class Pixels : Iterable<ImageTransform> {
    abstract val dpi: Int
}
