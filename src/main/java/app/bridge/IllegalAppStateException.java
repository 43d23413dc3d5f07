/*
 * An IllegalStateException subtype that only passes its message to the parent.
 */
package app.bridge;

public final class IllegalAppStateException extends IllegalStateException {
  public IllegalAppStateException(String message) {
    super(message);
  }
}
