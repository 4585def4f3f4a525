// Stand-ins for sentry-android-replay (an AAR): the replay cache (recordings kept in memory) and the view-hierarchy node.
package io.sentry.android.replay

import io.sentry.ReplayRecording

class ReplayCache {
    val recordings = mutableListOf<ReplayRecording>()
}
