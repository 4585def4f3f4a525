// Stand-in for Firestore's AggregateQuery: the query it aggregates.
package com.google.firebase.firestore

import com.google.firebase.firestore.core.Query

class AggregateQuery(val query: Query)
