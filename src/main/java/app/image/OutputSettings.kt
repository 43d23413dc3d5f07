/*
 * Groups output options, defaulting to RGB, one-sided, automatic source, one copy, not reversed.
 */
package app.image

data class OutputSettings(
    val colorSpace: ColorSpace = ColorSpace.Rgb,
    val sides: String = "one-sided",
    val source: String = "auto",
    val quality: Int? = null,
    val reversed: Boolean = false,
    val copies: Int = 1,
    val jobPagesPerSet: Int? = null,
)
