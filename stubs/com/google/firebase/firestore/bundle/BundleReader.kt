// Stands in for Firestore's BundleReader: the documents and named queries of one bundle.
package com.google.firebase.firestore.bundle

class BundleReader(val documents: Map<String, Map<String, Any?>>, val namedQueries: Map<String, Any>)
