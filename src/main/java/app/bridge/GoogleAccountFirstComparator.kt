package app.bridge

import java.util.Comparator

// Sorts accounts of type "com.google" ahead of all others.
class GoogleAccountFirstComparator : Comparator<Any?> {

  override fun compare(first: Any?, second: Any?): Int {
    // Arguments are swapped so that true ("com.google") sorts before false.
    return compareValues(((second as WritableContactAccount).type == "com.google"), ((first as WritableContactAccount).type == "com.google"))
  }
}
