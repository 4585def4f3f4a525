/*
 * Tracks the queue's periods and the playing, reading and current ones, and which of them the last
 * timeline given to update holds. periodsInTimeline changes only in update, so update must run
 * again after those fields change.
 */
package support

import androidx.media3.exoplayer.G_2
import com.google.common.collect.ImmutableList
import source.PeriodKey
import timeline.TimelinePeriod

/** The playback queue's media periods: which one plays, which one is read ahead, and the player's current one. */
class PeriodQueueTracker {
    var queue: ImmutableList<*>? = null
    var playingId: PeriodKey? = null
    var readingId: PeriodKey? = null
    var currentId: PeriodKey? = null
    var timeline: TimelinePeriod? = null
    /** The tracked periods that [timeline] holds. */
    val periodsInTimeline = LinkedHashSet<PeriodKey>()

    fun update(timeline: TimelinePeriod?) {
        this.timeline = timeline
        periodsInTimeline.clear()
        if (timeline == null) return
        // filterIsInstance drops null slots and queue items that are not PeriodKeys.
        val tracked = ((queue ?: emptyList<Any?>()) + listOf(playingId, readingId, currentId)).filterIsInstance<PeriodKey>()
        // The LinkedHashSet keeps first-seen order (queue, playing, reading, current) and holds
        // each duplicate once.
        tracked.filterTo(periodsInTimeline) { timeline.contains(it.uid) }
    }

    companion object {
        /** The queued period the player is on; with an empty queue, the playing one if the player is on it. */
        @JvmStatic
        fun resolveCurrent(player: Any?, queue: ImmutableList<PeriodKey>?, playingId: PeriodKey?, timeline: TimelinePeriod?): PeriodKey? {
            val uid = (player as G_2).currentPeriodUid ?: return null
            queue?.firstOrNull { it.uid == uid }?.let { return it }
            // A queue [A with uid 1] and a player on uid 2 give null, even when playingId has uid
            // 2.
            return if (queue.isNullOrEmpty() && playingId?.uid == uid) playingId else null
        }
    }
}
