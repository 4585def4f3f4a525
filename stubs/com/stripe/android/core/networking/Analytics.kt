// Stands in for the Stripe Android SDK's analytics V2 storage and its sending worker.
package com.stripe.android.core.networking

import android.content.Context

class AnalyticsRequestV2Storage {
    val requests = ArrayList<String>()
}

class SendAnalyticsRequestV2Worker {
    companion object {
        /** Sends (here: takes out) every stored request and gives them back. */
        fun a(storage: AnalyticsRequestV2Storage, context: Context): Any? {
            val sent = ArrayList(storage.requests)
            storage.requests.clear()
            return sent
        }
    }
}
