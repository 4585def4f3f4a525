package common

import io.flutter.plugin.common.MethodChannel

/** A callback holder: the channel a plugin hops onto, or the callback an audio source was given. */
class ChannelCallback(val channel: MethodChannel?)
