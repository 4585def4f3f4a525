// Stand-in for Flutter's DartExecutor: the engine's messenger. It keeps the handler of each channel
// and hands what the Android side sends to whoever plays the Dart side (io.flutter.DartSide).
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

public class DartExecutor implements BinaryMessenger {
    /** The Dart side's way out for engines made from now on. */
    public static BiConsumer<String, Object> newEngineReceiver;
    /**
     * Holds each handler object as given; Flutter's channels register byte-decoding wrappers here
     * instead.
     */
    private final Map<String, Object> handlers = new HashMap<>();
    private BiConsumer<String, Object> dartReceiver = newEngineReceiver;

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public void setMessageHandler(String channel, Object handler) {
        if (handler == null) handlers.remove(channel);
        else handlers.put(channel, handler);
    }

    @Override
    public void send(String channel, Object message) {
        if (dartReceiver != null) dartReceiver.accept(channel, message);
    }

    /** The handler set on a channel, or null: the Dart side's way in. */
    public Object getMessageHandler(String channel) {
        return handlers.get(channel);
    }

    /** Where messages from the Android side go: the Dart side's way out. */
    public void setDartReceiver(BiConsumer<String, Object> receiver) {
        dartReceiver = receiver;
    }
}
