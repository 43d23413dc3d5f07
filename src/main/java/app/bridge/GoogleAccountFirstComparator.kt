package app.bridge

import java.util.Comparator

// Sorts accounts of type "com.google" ahead of all others.
class GoogleAccountFirstComparator : Comparator<Any?> {

  override fun compare(foo: Any?, bar: Any?): Int {
    // Arguments are swapped so that true ("com.google") sorts before false.
    return compareValues(((bar as WritableContactAccount).type == "com.google"), ((foo as WritableContactAccount).type == "com.google"))
  }
}
