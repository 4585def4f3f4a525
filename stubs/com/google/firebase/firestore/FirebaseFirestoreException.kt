// Stands in for Firestore's FirebaseFirestoreException.
package com.google.firebase.firestore

class FirebaseFirestoreException(message: String) : Exception(message)
