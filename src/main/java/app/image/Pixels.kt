package app.image

/**
 * A document: its pages in order, all rendered at sizeHint dots per inch.
 */
abstract class Pixels : Iterable<ImageTransform> {
    abstract val sizeHint: Int
}
