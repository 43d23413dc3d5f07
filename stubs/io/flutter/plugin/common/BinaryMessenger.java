// Stand-in for the Flutter engine's binary messenger, which is not served. The Dart side is not here:
// calls and stream listens arrive as objects (no message codec) and go to the handler set on the channel's name.
package io.flutter.plugin.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> methodHandlers = new ConcurrentHashMap<>();
    private final Map<String, EventChannel.StreamHandler> streamHandlers = new ConcurrentHashMap<>();
    private final Map<String, EventChannel.EventSink> listeners = new ConcurrentHashMap<>();

    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) methodHandlers.remove(channel); else methodHandlers.put(channel, handler);
    }

    void setStreamHandler(String channel, EventChannel.StreamHandler handler) {
        if (handler == null) streamHandlers.remove(channel); else streamHandlers.put(channel, handler);
    }

    /** Sends a method call on a channel; a channel without a handler answers not implemented, as the engine does. */
    public void invokeMethod(String channel, String method, Object arguments, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = methodHandlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            handler.onMethodCall(new MethodCall(method, arguments), result);
        }
    }

    /**
     * Starts listening on an event channel; returns false when no stream handler is set on it. As in the
     * engine, events sent after the listen is cancelled or its stream has ended are dropped.
     */
    public boolean listen(String channel, Object arguments, EventChannel.EventSink sink) {
        EventChannel.StreamHandler handler = streamHandlers.get(channel);
        if (handler == null) return false;
        EventChannel.EventSink current = new EventChannel.EventSink() {
            @Override
            public void success(Object event) {
                if (listeners.get(channel) == this) sink.success(event);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                if (listeners.get(channel) == this) sink.error(errorCode, errorMessage, errorDetails);
            }

            @Override
            public void endOfStream() {
                if (listeners.remove(channel, this)) sink.endOfStream();
            }
        };
        listeners.put(channel, current);
        handler.onListen(arguments, current);
        return true;
    }

    public void cancel(String channel, Object arguments) {
        listeners.remove(channel);
        EventChannel.StreamHandler handler = streamHandlers.get(channel);
        if (handler != null) handler.onCancel(arguments);
    }
}
