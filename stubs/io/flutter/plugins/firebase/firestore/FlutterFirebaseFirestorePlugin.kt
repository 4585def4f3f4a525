// Stand-in for FlutterFire Firestore's plugin and its generated types: named-query and aggregate bodies over in-memory queries.
package io.flutter.plugins.firebase.firestore

import com.google.firebase.firestore.AggregateQuery

class GeneratedAndroidFirebaseFirestore {
    class FirestorePigeonFirebaseApp(val appName: String) {
        val namedQueries = mutableMapOf<String, List<Map<String, Any?>>>()
        val bundles = mutableListOf<String>()
        var indexManager: String? = null
    }

    class PigeonGetOptions

    class PersistenceCacheIndexManagerRequest(val request: String)

    enum class AggregateSource { SERVER }

    interface Result<T> {
        fun success(result: T)
        fun error(error: Throwable)
    }
}

class FlutterFirebaseFirestorePlugin {
    val transactions = mutableMapOf<String, com.google.firebase.firestore.Transaction>()

    companion object {
        /** Which of the names are loaded named queries. */
        @JvmStatic
        fun H(app: GeneratedAndroidFirebaseFirestore.FirestorePigeonFirebaseApp, names: List<String>, result: GeneratedAndroidFirebaseFirestore.Result<MutableList<String>>) {
            result.success(names.filter { app.namedQueries.containsKey(it) }.toMutableList())
        }

        /** Applies the persistence index-manager request (enable, disable or delete auto index creation). */
        @JvmStatic
        fun y(app: GeneratedAndroidFirebaseFirestore.FirestorePigeonFirebaseApp, request: GeneratedAndroidFirebaseFirestore.PersistenceCacheIndexManagerRequest, result: GeneratedAndroidFirebaseFirestore.Result<Void>) {
            // Only stores the request; Firestore's index manager would enable, disable or delete
            // automatic index creation.
            app.indexManager = request.request
            @Suppress("UNCHECKED_CAST")
            (result as GeneratedAndroidFirebaseFirestore.Result<Void?>).success(null)
        }

        /** Loads a bundle into the app. */
        @JvmStatic
        fun L(app: GeneratedAndroidFirebaseFirestore.FirestorePigeonFirebaseApp, bundle: String, result: GeneratedAndroidFirebaseFirestore.Result<Void>) {
            app.bundles.add(bundle)
            @Suppress("UNCHECKED_CAST")
            (result as GeneratedAndroidFirebaseFirestore.Result<Void?>).success(null)
        }

        /** Keeps the started transaction under its id. */
        @JvmStatic
        fun K(plugin: FlutterFirebaseFirestorePlugin, transactionId: String, transaction: com.google.firebase.firestore.Transaction) {
            plugin.transactions[transactionId] = transaction
        }

        @JvmStatic
        fun Q(app: GeneratedAndroidFirebaseFirestore.FirestorePigeonFirebaseApp, name: String, result: GeneratedAndroidFirebaseFirestore.Result<*>, options: GeneratedAndroidFirebaseFirestore.PigeonGetOptions) {
            @Suppress("UNCHECKED_CAST")
            val r = result as GeneratedAndroidFirebaseFirestore.Result<Any?>
            // The options are ignored here; FlutterFire uses them to pick cache or server and how
            // to read server timestamps.
            val docs = app.namedQueries[name]
            if (docs == null) r.error(IllegalArgumentException("Named query has not been found: $name")) else r.success(docs)
        }

        @JvmStatic
        fun M(query: AggregateQuery, source: GeneratedAndroidFirebaseFirestore.AggregateSource, queries: List<*>, result: GeneratedAndroidFirebaseFirestore.Result<*>) {
            @Suppress("UNCHECKED_CAST")
            val r = result as GeneratedAndroidFirebaseFirestore.Result<Any?>
            try {
                r.success(queries.map { query.query.aggregate(it) })
            } catch (e: IllegalArgumentException) {
                r.error(e)
            }
        }
    }
}
