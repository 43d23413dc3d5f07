// Stand-in for FlutterFire's generated CloudFunctionsHostApi (minified, not served): its companion's e() gives the message codec, one token object here since the engine stand-in passes objects without a codec.
package io.flutter.plugins.firebase.functions;

public interface CloudFunctionsHostApi {
    Companion Companion = new Companion();

    final class Companion {
        private final Object codec = new Object();

        public Object e() {
            return codec;
        }
    }
}
