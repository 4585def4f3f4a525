package callbacks

/** The same as listeners.OpenListener. */
typealias OpenListener = listeners.OpenListener
