// Stand-in for an obfuscated class of a barcode-scanner plug-in (not served): holds its event sink.
package scanner;

import io.flutter.plugin.common.EventChannel;

public class BarcodeSink {
    public EventChannel.EventSink eventSink;
}
