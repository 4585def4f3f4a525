// Stand-in for Sentry's PersistingScopeObserver, for its obfuscated static b (the trace-persisting step of setTrace); it keeps what it persists by file name.
package io.sentry.cache

import io.sentry.IScope
import io.sentry.SentryOptions
import io.sentry.SpanContext

class PersistingScopeObserver(val options: SentryOptions) {
    val stored = mutableMapOf<String, Any?>()

    companion object {
        const val TRACE_FILENAME = "trace.json"

        /** Persists the trace of the scope's span context. */
        @JvmStatic
        fun b(observer: PersistingScopeObserver, spanContext: SpanContext, scope: IScope) {
            observer.stored[TRACE_FILENAME] = spanContext
        }
    }
}
