// Stand-in for an obfuscated exception of a barcode-scanner plug-in (not served).
package scanner;

public class AlreadyStartedException extends Exception {
}
