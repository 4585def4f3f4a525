// Stand-in for Firestore's Transaction: the writes it holds; Function is the body run in it.
package com.google.firebase.firestore

class Transaction {
    val writes = mutableMapOf<String, Any?>()

    fun interface Function {
        fun apply(transaction: Transaction): Any?
    }
}
