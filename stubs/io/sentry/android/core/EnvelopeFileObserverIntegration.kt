// Stand-in for Sentry Android's EnvelopeFileObserverIntegration and BuildInfoProvider: registering the outbox path.
package io.sentry.android.core

import io.sentry.IScopes
import io.sentry.SentryOptions

/**
 * This class is empty in this stub, unlike Sentry's BuildInfoProvider, which reports the device's
 * SDK version and build details.
 */
class BuildInfoProvider

class EnvelopeFileObserverIntegration {
    var observedPath: String? = null

    companion object {
        @JvmStatic
        fun b(integration: EnvelopeFileObserverIntegration, scopes: IScopes, options: SentryOptions, path: String) {
            integration.observedPath = path
        }
    }
}
