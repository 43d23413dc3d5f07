// Stand-in for an obfuscated class of a barcode-scanner plug-in (not served): holds the result awaiting a reply.
package scanner;

import io.flutter.plugin.common.MethodChannel;

public class ScannerHandler {
    public MethodChannel.Result pendingResult;
}
