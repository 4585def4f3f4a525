// Stand-in for the Flutter engine's BinaryMessenger: a register of channel handlers by name,
// and the way back to the Dart side for calls and events that start on the Android side.
package io.flutter.plugin.common;

/**
 * Passes plain objects; Flutter's messenger sends encoded ByteBuffer messages.
 */
public interface BinaryMessenger {
    /** Sets (or, with null, clears) the MethodCallHandler or StreamHandler of a channel. */
    void setMessageHandler(String channel, Object handler);

    /** Sends a message from the Android side to the Dart side of a channel. */
    void send(String channel, Object message);
}
