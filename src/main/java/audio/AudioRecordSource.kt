/*
 * Holds a source's state number, starting at 1, with the executor and callback it reports through.
 */
package audio

import common.ChannelCallback
import java.util.concurrent.Executor

/** An audio source; [state] holds its ordinal plus one (1 configured, 2 started, 3 stopped, ...). */
class AudioRecordSource {
    var state: Int = 1
    var callbackExecutor: Executor? = null
    var callback: ChannelCallback? = null
}
