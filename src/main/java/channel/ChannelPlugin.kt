/*
 * Holds a Flutter MethodChannel that stays null until one is set.
 */
package channel

import io.flutter.plugin.common.MethodChannel

/** A plugin's channel to Dart; null while the plugin is detached. */
class ChannelPlugin {
    var channel: MethodChannel? = null
}
