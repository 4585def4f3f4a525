// Stand-in for FlutterFire Firestore's plugin and its generated types: named-query and aggregate bodies over in-memory queries.
package io.flutter.plugins.firebase.firestore

import com.google.firebase.firestore.AggregateQuery

class GeneratedAndroidFirebaseFirestore {
    class FirestorePigeonFirebaseApp(val appName: String) {
        val namedQueries = mutableMapOf<String, List<Map<String, Any?>>>()
    }

    class PigeonGetOptions

    enum class AggregateSource { SERVER }

    interface Result<T> {
        fun success(result: T)
        fun error(error: Throwable)
    }
}

class FlutterFirebaseFirestorePlugin {
    companion object {
        @JvmStatic
        fun Q(app: GeneratedAndroidFirebaseFirestore.FirestorePigeonFirebaseApp, name: String, result: GeneratedAndroidFirebaseFirestore.Result<*>, options: GeneratedAndroidFirebaseFirestore.PigeonGetOptions) {
            @Suppress("UNCHECKED_CAST")
            val r = result as GeneratedAndroidFirebaseFirestore.Result<Any?>
            val docs = app.namedQueries[name]
            if (docs == null) r.error(IllegalArgumentException("Named query has not been found: $name")) else r.success(docs)
        }

        @JvmStatic
        fun M(query: AggregateQuery, source: GeneratedAndroidFirebaseFirestore.AggregateSource, queries: List<*>, result: GeneratedAndroidFirebaseFirestore.Result<*>) {
            @Suppress("UNCHECKED_CAST")
            (result as GeneratedAndroidFirebaseFirestore.Result<Any?>).success(queries.map { query.query.documents.size })
        }
    }
}
