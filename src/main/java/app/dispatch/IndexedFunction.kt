package app.dispatch

/** A function slot picked by [kind]. */
class IndexedFunction(val kind: Int)
