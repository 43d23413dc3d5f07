package app.bridge

import android.app.Activity
import android.content.Intent

/**
 * A handler-returned request to start a prepared [intent] from [activity].
 */
data class LaunchRequest(
  @JvmField val activity: Activity,
  @JvmField val intent: Intent,
)
