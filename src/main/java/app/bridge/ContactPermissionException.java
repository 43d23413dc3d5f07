/*
 * An unchecked SecurityException subtype that adds no message, cause or members.
 */
package app.bridge;

public final class ContactPermissionException extends SecurityException {}
