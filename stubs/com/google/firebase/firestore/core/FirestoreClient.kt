// Stand-in for Firestore's client and query: aggregate queries ("count", "sum:field", "average:field") answered from the documents the query holds.
package com.google.firebase.firestore.core

import com.google.android.gms.tasks.TaskCompletionSource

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
    }
}
