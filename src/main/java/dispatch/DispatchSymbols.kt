/*
 * REUSABLE_CLAIMED is a unique Any instance, so it is compared by identity.
 */
package dispatch

/**
 * Marker states of a [DispatchedContinuation].
 */
object DispatchSymbols {
    @JvmField
    val REUSABLE_CLAIMED: Any = Any()
}
