// Stand-in for sentry-android-replay's PersistableLinkedList (an AAR), for its obfuscated step a: a recording is added and persisted to the cache.
package io.sentry.android.replay.util

import io.sentry.ReplayRecording
import io.sentry.android.replay.ReplayCache
import java.util.LinkedList

class PersistableLinkedList : LinkedList<ReplayRecording>() {
    companion object {
        @JvmStatic
        fun a(list: PersistableLinkedList, recording: ReplayRecording, cache: ReplayCache) {
            list.add(recording)
            cache.recordings.add(recording)
        }
    }
}
