/*
 * Holds a player whose impl keeps a skip-silence flag and its listener set.
 */
package app.playback

/** A player whose internals keep skip-silence and tell listeners of changes through their listener set. */
class ExoPlayerHolder(val player: Player) {
    class Player(@JvmField val impl: Impl)

    class Impl {
        @JvmField var skipSilenceEnabled = false
        @JvmField val listeners = ListenerSet()
    }

    /** Sends each event, with its id, to every listener. */
    class ListenerSet {
        val listeners = ArrayList<(Int, Any) -> Unit>()

        fun sendEvent(eventId: Int, event: Any) {
            // Iterating over a copy lets a listener add or remove listeners during delivery
            // without a ConcurrentModificationException; those changes take effect from the next
            // event.
            for (listener in ArrayList(listeners)) listener(eventId, event)
        }
    }
}
