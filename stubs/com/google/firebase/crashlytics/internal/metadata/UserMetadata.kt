// Stand-in for Crashlytics' UserMetadata: the session's id, custom keys and rollouts, kept in memory.
package com.google.firebase.crashlytics.internal.metadata

class UserMetadata {
    var sessionId: String? = null
    var keys: Map<*, *> = emptyMap<Any, Any>()
    var rollouts: List<*> = emptyList<Any>()

    companion object {
        /** Writes the metadata of a new session. */
        @JvmStatic
        fun c(metadata: UserMetadata, sessionId: String, keys: Map<*, *>, rollouts: List<*>) {
            metadata.sessionId = sessionId
            metadata.keys = keys
            metadata.rollouts = rollouts
        }
    }
}
