/*
 * Holds a fixed list of four app identifiers, built once in the static initializer.
 */
package app.bridge;

import collections.ListUtils;

import java.util.List;

public abstract class SharedAppNames {
  public static final List<String> knownApps;

  static {
    knownApps = ListUtils.listOf(new String[] {"sim", "whatsapp", "telegram", "skype"});
  }
}
