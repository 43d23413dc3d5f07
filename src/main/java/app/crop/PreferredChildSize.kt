/*
 * Bundles an optional pre-scaling crop rectangle with two child sizes.
 */
package app.crop

import android.graphics.Rect
import android.util.Size

data class PreferredChildSize(
    val cropRectBeforeScaling: Rect?,
    val childSizeToScale: Size,
    val originalSelectedChildSize: Size,
)
