// Stand-in for Firestore's client and query: an aggregate query answered from the documents it holds.
package com.google.firebase.firestore.core

import com.google.android.gms.tasks.TaskCompletionSource

class Query(val documents: List<Map<String, Any?>>)

class FirestoreClient {
    companion object {
        /** Counts the query's documents for each aggregate asked. */
        @JvmStatic
        fun k(client: FirestoreClient, query: Query, aggregates: List<*>, source: TaskCompletionSource<*>) {
            @Suppress("UNCHECKED_CAST")
            (source as TaskCompletionSource<Any?>).setResult(aggregates.associateWith { query.documents.size })
        }
    }
}
