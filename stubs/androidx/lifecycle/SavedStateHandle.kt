// Stands in for androidx.lifecycle's SavedStateHandle: saved values by key.
package androidx.lifecycle

class SavedStateHandle(val values: Map<String, Any?>)
