/*
 * Yields every element of block, times over, and a count of zero or less yields nothing.
 */
package app.image

suspend fun <T> SequenceScope<T>.repeatCollect(times: Int, block: Iterable<T>) {
    for (repeats in 0 until times) {
        yieldAll(block)
    }
}
