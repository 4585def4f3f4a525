// Stands in for an obfuscated Compose runtime holder (w1_2): a composition-local value.
package androidx.compose.runtime

class w1_2(val value: Any?)
