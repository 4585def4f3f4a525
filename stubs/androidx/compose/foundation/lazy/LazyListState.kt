// Stands in for Compose's LazyListState: the first visible item.
package androidx.compose.foundation.lazy

class LazyListState(val firstVisibleItemIndex: Int)
