package channel

import io.flutter.plugin.common.MethodChannel

/**
 * A reply still owed to Dart.
 */
class PendingReply(val callback: MethodChannel.Result)

/**
 * The channel errors are reported on.
 */
class ErrorNotifier(val channel: MethodChannel?)
