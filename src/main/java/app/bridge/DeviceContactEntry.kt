package app.bridge

/**
 * One device contact row ready for matching: the display [name], its
 * [normalizedName], the [phone], and the [nameWords] split once from
 * [normalizedName].
 */
data class DeviceContactEntry(
  val name: String,
  val normalizedName: String,
  val phone: String,
  // Split on whitespace runs; empty tokens drop out so a name made only of
  // spaces has no words rather than one empty word.
  val nameWords: List<String> = normalizedName
    .split("\\s+".toRegex())
    .filter { it.isNotEmpty() },
)
