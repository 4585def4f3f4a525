/*
 * Tracks capture sessions as they are created and opened. SessionStates turns a state into a
 * switch index or its name. A SessionController holds a session's state, lock and opener. Each
 * SynchronizedSession adds itself to its camera's SessionRepository when built and holds its
 * surfaces until configured. Readers take a copy of the creating set under the repository lock.
 */
package capture

import androidx.camera.core.impl.b0_2

/** The states of a capture session. */
enum class SessionState { UNINITIALIZED, INITIALIZED, GET_SURFACE, OPENING, OPENED, CLOSED, RELEASING, RELEASED }

/**
 * For example UNINITIALIZED gives index 1 and OPENED, ordinal 4, gives 5.
 */
object SessionStates {
    /** The switch index of a state: its ordinal + 1. */
    @JvmStatic
    fun index(state: SessionState): Int = state.ordinal + 1

    @JvmStatic
    fun label(state: SessionState): String = state.name
}

/** Opens sessions until stopped. */
class SessionOpener {
    @JvmField
    var stopped = false

    fun stop() {
        stopped = true
    }
}

/** A capture session being opened: its lock, opener and state. */
class SessionController(@JvmField var state: SessionState) {
    @JvmField
    val lock = Any()
    @JvmField
    val opener = SessionOpener()

    /** Ends the session: it is released. */
    fun finishClose() {
        // Goes straight to RELEASED whatever the current state, skipping CLOSED and RELEASING.
        state = SessionState.RELEASED
    }
}

/** Told once a session is closed. */
class CloseTracker {
    @JvmField
    var closed = false

    fun onClosed() {
        closed = true
    }
}

/** The sessions of a camera being created, in order. */
class SessionRepository {
    @JvmField
    val lock = Any()
    @JvmField
    val creating = LinkedHashSet<SynchronizedSession>()

    /**
     * Copies under the lock, so callers can walk the list while sessions are added elsewhere, and
     * see them in creation order.
     */
    fun creatingSessions(): List<SynchronizedSession> = synchronized(lock) { ArrayList(creating) }
}

/** A session opened with others of its camera; it holds surfaces until it is configured. */
class SynchronizedSession(@JvmField val repository: SessionRepository, surfaces: MutableList<b0_2>?) {
    @JvmField
    val lock = Any()
    /**
     * Null when the session was given no surfaces.
     */
    @JvmField
    var deferredSurfaces: MutableList<b0_2>? = surfaces
    @JvmField
    val closeTracker = CloseTracker()

    init {
        // Registers under the repository lock, so creatingSessions never sees a half-added set.
        synchronized(repository.lock) { repository.creating.add(this) }
    }
}
