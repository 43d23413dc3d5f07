/*
 * The two outcomes of a save: stored now, or already present.
 */
package app.bridge;

public enum SaveResult {
  SAVED,
  ALREADY_EXISTS;

  private SaveResult() {}
}
