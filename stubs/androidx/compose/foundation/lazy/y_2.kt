// Stands in for Compose's LazyListState (obfuscated y_2): the first visible item.
package androidx.compose.foundation.lazy

class y_2(val firstVisibleItemIndex: Int)
