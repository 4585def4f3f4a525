// Stands in for media3's analytics collector (obfuscated V_2): c holds the period queue tracker and the player.
package androidx.media3.exoplayer

import support.PeriodQueueTracker

class V_2(@JvmField val c: Analytics) {
    class Analytics(val periodTracker: PeriodQueueTracker, val player: G_2)
}
