// Stand-in for sentry-android-core's SentryGestureListener (an AAR), for its obfuscated scope steps a and d.
package io.sentry.android.core.internal.gestures

import io.sentry.IScope
import io.sentry.ITransaction

class SentryGestureListener {
    var activeTransaction: ITransaction? = null

    companion object {
        /** Binds the UI transaction to the scope unless the scope has one. */
        @JvmStatic
        fun a(scope: IScope, transaction: ITransaction, listener: SentryGestureListener) {
            listener.activeTransaction = transaction
            if (scope.transaction == null) scope.transaction = transaction
        }

        /** Clears the scope's transaction when it is the listener's own. */
        @JvmStatic
        fun d(scope: IScope, transaction: ITransaction?, listener: SentryGestureListener) {
            if (transaction != null && transaction == listener.activeTransaction) scope.clearTransaction()
        }
    }
}
