// Stand-in for FlutterFire Database's plugin and Flutter API, for their obfuscated bodies: t (a task's outcome handed to the callback once), b (a channel reply handed on).
package io.flutter.plugins.firebase.database

import com.google.android.gms.tasks.Task
import kotlin.jvm.internal.Ref

class FirebaseDatabasePlugin {
    companion object {
        @JvmStatic
        fun t(handled: Ref.BooleanRef, task: Task<*>, callback: Function1<*, *>) {
            if (handled.element) return
            handled.element = true
            @Suppress("UNCHECKED_CAST")
            (callback as Function1<Any?, Any?>).invoke(task.exception ?: task.result)
        }
    }
}

class FirebaseDatabaseFlutterApi {
    companion object {
        @JvmStatic
        fun b(callback: Function1<*, *>, channelName: String, reply: Any?) {
            @Suppress("UNCHECKED_CAST")
            (callback as Function1<Any?, Any?>).invoke(reply ?: IllegalStateException("Unable to establish connection on channel: $channelName"))
        }
    }
}
