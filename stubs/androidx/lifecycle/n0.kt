// Stands in for androidx.lifecycle's SavedStateHandle (obfuscated n0): saved values by key.
package androidx.lifecycle

class n0(val values: Map<String, Any?>)
