package futures

/** The same callback as FutureCallback, for any value. */
typealias FutureListener = FutureCallback<Any?>
