package app.links

/**
 * The last link the app was opened with.
 */
object LinkHandler {
    var uri: Any? = null
}
