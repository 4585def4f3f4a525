/*
 * Adds the Bluetooth plugin and then the overlay-window plugin to the engine's plugin registry,
 * creating new plugin instances on every call.
 */
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Registers the Flutter plugins of the app with the engine.
 */
public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine flutterEngine) {
        flutterEngine.getPlugins().add(new app.bluetooth.JieliBlePlugin());
        flutterEngine.getPlugins().add(new flutter.overlay.window.flutter_overlay_window.FlutterOverlayWindowPlugin());
    }
}
