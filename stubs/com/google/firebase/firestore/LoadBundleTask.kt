// Stands in for Firestore's LoadBundleTask: a task whose result is the number of documents loaded.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task

class LoadBundleTask : Task<Int>()
