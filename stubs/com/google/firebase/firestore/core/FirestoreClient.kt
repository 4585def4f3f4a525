// Stands in for Firestore's FirestoreClient and Query: a local store in memory (documents by path, named queries); an aggregate query answered from the documents it holds.
package com.google.firebase.firestore.core

import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.firestore.LoadBundleTask
import com.google.firebase.firestore.bundle.BundleReader

class Query(val documents: List<Map<String, Any?>>)

class FirestoreClient {
    val documents = LinkedHashMap<String, Map<String, Any?>>()
    val namedQueries = HashMap<String, Any>()
    var networkEnabled = true

    companion object {
        /** Counts the query's documents for each aggregate asked. */
        @JvmStatic
        fun k(client: FirestoreClient, query: Query, aggregates: List<*>, source: TaskCompletionSource<*>) {
            @Suppress("UNCHECKED_CAST")
            (source as TaskCompletionSource<Any?>).setResult(aggregates.associateWith { query.documents.size })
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
