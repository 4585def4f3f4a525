// Stands in for Firestore's FirestoreClient and Query: a local store in memory (documents by path, named queries); aggregate queries ("count", "sum:field", "average:field") answered from the documents the query holds.
package com.google.firebase.firestore.core

import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.firestore.LoadBundleTask
import com.google.firebase.firestore.bundle.BundleReader

class Query(val documents: List<Map<String, Any?>>) {
    /** The value of one aggregate over the documents. */
    fun aggregate(spec: Any?): Any? {
        val parts = spec.toString().split(':', limit = 2)
        val values = if (parts.size == 2) documents.mapNotNull { (it[parts[1]] as? Number)?.toDouble() } else emptyList()
        return when (parts[0]) {
            "count" -> documents.size.toLong()
            "sum" -> values.sum()
            "average" -> if (values.isEmpty()) null else values.average()
            else -> throw IllegalArgumentException("Unknown aggregate: $spec")
        }
    }
}

class FirestoreClient {
    val documents = LinkedHashMap<String, Map<String, Any?>>()
    val namedQueries = HashMap<String, Any>()
    var networkEnabled = true

    companion object {
        /** Runs the aggregates over the query; an unknown one fails the task. */
        @JvmStatic
        fun k(client: FirestoreClient, query: Query, aggregates: List<*>, source: TaskCompletionSource<*>) {
            @Suppress("UNCHECKED_CAST")
            val task = source as TaskCompletionSource<Any?>
            try {
                task.setResult(aggregates.associateWith { query.aggregate(it) })
            } catch (e: IllegalArgumentException) {
                task.setException(e)
            }
        }

        /** Turns the (simulated) network on or off. */
        @JvmStatic
        fun l(client: FirestoreClient, enabled: Boolean) {
            client.networkEnabled = enabled
        }

        /** Loads a bundle into the store; the task gets the document count, or the failure. */
        @JvmStatic
        fun c(client: FirestoreClient, reader: BundleReader?, task: LoadBundleTask) {
            try {
                val bundle = reader!!
                client.documents.putAll(bundle.documents)
                client.namedQueries.putAll(bundle.namedQueries)
                task.finish(bundle.documents.size, null)
            } catch (e: Exception) {
                task.finish(null, e)
            }
        }

        /** Applies writes, each a path with its data (null deletes). */
        @JvmStatic
        fun e(client: FirestoreClient, mutations: List<*>, tcs: TaskCompletionSource<*>) {
            @Suppress("UNCHECKED_CAST")
            val source = tcs as TaskCompletionSource<Any?>
            try {
                for (m in mutations) {
                    val (path, data) = m as Pair<*, *>
                    if (data == null) client.documents.remove(path as String)
                    else client.documents[path as String] = (data as Map<*, *>).entries.associate { it.key as String to it.value }
                }
                source.setResult(null)
            } catch (e: Exception) {
                source.setException(e)
            }
        }

        /** The named query, or null when the store has none by that name. */
        @JvmStatic
        fun i(client: FirestoreClient, name: String, tcs: TaskCompletionSource<*>) {
            @Suppress("UNCHECKED_CAST")
            (tcs as TaskCompletionSource<Any?>).setResult(client.namedQueries[name])
        }
    }
}
