// Stand-in for jipp's attribute tag (renamed in this build).
package attributes;

public final class EncodingTag {
}
