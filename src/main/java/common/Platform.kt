package common

/** The same as mediautil.Platform. */
typealias Platform = mediautil.Platform
