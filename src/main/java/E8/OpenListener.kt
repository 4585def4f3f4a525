package E8

/** The same as listeners.OpenListener. */
typealias OpenListener = listeners.OpenListener
