// Stand-in for an obfuscated print-plug-in callback (not served): told when a print task finished.
package printing;

public interface PrintCallback {
    void onPrintFinished(PrintTask task, boolean success, String message);
}
