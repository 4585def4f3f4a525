package app.playback

/** A player whose internals keep skip-silence (n0) and tell listeners of changes through l. */
class ExoPlayerHolder(val player: Player) {
    class Player(@JvmField val a: Impl)

    class Impl {
        @JvmField var n0 = false
        @JvmField val l = ListenerSet()
    }

    /** Sends each event, with its id, to every listener. */
    class ListenerSet {
        val listeners = ArrayList<(Int, Any) -> Unit>()

        fun e(eventId: Int, event: Any) {
            for (l in ArrayList(listeners)) l(eventId, event)
        }
    }
}
