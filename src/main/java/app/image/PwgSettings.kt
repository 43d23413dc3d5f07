package app.image

/**
 * What PwgWriter needs besides the pages: how they are output.
 */
class PwgSettings(val output: OutputSettings)
