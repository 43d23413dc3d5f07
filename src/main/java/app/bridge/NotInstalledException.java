/*
 * The message depends on app: "business" selects one wording, and any other string selects the
 * other. A null app throws NullPointerException.
 */
package app.bridge;

public final class NotInstalledException extends Exception {
  public NotInstalledException(String app) {
    super(
        app.equals("business") ? "WhatsApp Business is not installed" : "Personal WhatsApp is not installed");
  }
}
