// Stands in for Compose's Color (obfuscated H_2): an ARGB value.
package androidx.compose.ui.graphics

data class H_2(val argb: Long)
