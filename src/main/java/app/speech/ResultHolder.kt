package app.speech

import io.flutter.plugin.common.MethodChannel

/**
 * A method call's result, answered on the main thread.
 */
class ResultHolder(val result: MethodChannel.Result)
