// Stands in for Crashlytics' CrashlyticsCore: keeps the non-fatal exceptions recorded, with their custom keys.
package com.google.firebase.crashlytics.internal.common

class CrashlyticsCore {
    val nonFatals = ArrayList<Pair<Throwable, Map<*, *>>>()

    companion object {
        @JvmStatic
        fun i(core: CrashlyticsCore, error: Throwable, keys: Map<*, *>) {
            core.nonFatals.add(error to keys)
        }
    }
}
