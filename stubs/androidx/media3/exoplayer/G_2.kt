// Stands in for media3's ExoPlayer (obfuscated G_2): its current timeline (E()) and the period it is on.
package androidx.media3.exoplayer

import timeline.TimelinePeriod

class G_2 {
    var timeline: TimelinePeriod? = null
    var currentPeriodUid: Any? = null

    fun E(): TimelinePeriod? = timeline
}
